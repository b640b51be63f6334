/*
 * Drives the store-choosing screens under Robolectric against the stub shop server. It covers the
 * home tab with and without a chosen store, a paused store's redirect, and three ways to pick a
 * store: nearby by location, by place lists, and by name. Each of the three picking tests ends in
 * confirm, which taps a row and the dialog's tv_dialog_queding twice, first logged out and then
 * logged in. It then checks what CommonUtil, the cart table, the market adapters' static indexes
 * and the IM conversation list hold afterwards.
 */
package com.zaldelio.zscs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yzxIM.IMManager;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxtcp.UCSManager;
import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.dingwei.DingweiAdapter;
import com.zaldelio.dingwei.LeftAdapter;
import com.zaldelio.dingwei.ShoudongxuanzeActivity;
import com.zaldelio.dingwei.SousuoxiaoquActivity;
import com.zaldelio.dingwei.Store;
import com.zaldelio.dingwei.Storexy;
import com.zaldelio.dingwei.XiaoquActivity;
import com.zaldelio.dingwei.XuanzequyuActivity;
import com.zaldelio.zscs.activity.PingjiaActivity;
import com.zaldelio.zscs.activity.QiandaoActivity;
import com.zaldelio.zscs.activity.SqKdActivity;
import com.zaldelio.zscs.adapters.MarketHlvAdapter;
import com.zaldelio.zscs.adapters.MarketLvAdapter;
import com.zaldelio.zscs.common.BaseApp;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.home.ZtyyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

public class ChooseStoreTest extends AppTestBase {

	/**
	 * Each opens() call consumes the intent it checks, so the final assertNull shows the second
	 * HomePageActivity, built with an open store, starts no screen of its own.
	 */
	@Test
	public void homeTabShowsPromptOrStoreAndOpensEntries() {
		HomePageActivity a = Robolectric.setupActivity(HomePageActivity.class);
		assertEquals("请先选择您的小区", text(a.findViewById(R.id.tv_home_store_name)));
		opens(a, R.id.tv_home_choose, XuanzequyuActivity.class);
		opens(a, R.id.tv_home_qiandao, QiandaoActivity.class);
		opens(a, R.id.tv_home_pingjia, PingjiaActivity.class);
		opens(a, R.id.tv_home_xiaoxi, LianXiRenActivity.class);
		chooseStore();
		a = Robolectric.setupActivity(HomePageActivity.class);
		assertEquals("东城便民超市", text(a.findViewById(R.id.tv_home_store_name)));
		assertEquals("营业时间 00:00-24:00", text(a.findViewById(R.id.tv_home_store_time)));
		assertEquals("东城区东四北大街1号", text(a.findViewById(R.id.tv_home_store_address)));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void pausedStoreOpensZtyyWhoseButtonOpensChooser() {
		// The last argument is 0 here where chooseStore passes 1; with it, HomePageActivity starts
		// ZtyyActivity straight away instead of showing the store.
		CommonUtil.setXiaoqu(app(), 3, "朝阳果蔬小店", "00:00", "24:00", "朝阳果蔬小店", "13900000003", "朝阳区团结湖路3号", 0, "北京市");
		HomePageActivity a = Robolectric.setupActivity(HomePageActivity.class);
		assertEquals(ZtyyActivity.class.getName(), next(a));
		ZtyyActivity z = Robolectric.setupActivity(ZtyyActivity.class);
		// The button is found by position as the second child of the layout root, so reordering
		// that layout breaks this step.
		ViewGroup root = (ViewGroup) ((ViewGroup) z.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(1).performClick();
		assertEquals(XuanzequyuActivity.class.getName(), next(z));
		assertTrue(z.isFinishing());
	}

	@Test
	public void nearbyListsStoresWithDistanceAndConfirmSavesOne() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		// The GPS fix is placed on the shadow LocationManager before the activity is created; the
		// list gets its adapter only after stores arrive, which is what waitFor polls.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		XuanzequyuActivity a = Robolectric.setupActivity(XuanzequyuActivity.class);
		ListView lv = a.findViewById(R.id.lv_dingwei_xuanze);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("定位成功，请选择您的小区", text(a.findViewById(R.id.tv_xuanze_dingwei)));
		assertEquals(3, lv.getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("朝阳社区超市", text(row.findViewById(R.id.tv_dingwei_name)));
		// The distance text is a literal prefix, the distance and "km"; the hand-built Storexy
		// below checks the same format with a plain "0.5".
		assertEquals("距离3.39km", text(row.findViewById(R.id.tv_dingwei_juli)));
		Storexy near = new Storexy();
		near.setStore(new Store());
		near.setDistance("0.5");
		row = new DingweiAdapter(a, Collections.singletonList(near)).getView(0, null, lv);
		assertEquals("距离0.5km", text(row.findViewById(R.id.tv_dingwei_juli)));
		// the screen's options reach the client (initLocation() before start())
		Object option = ReflectionHelpers.getField(((BaseApp) app()).mLocationClient, "option");
		// The scan span is read from the private option object of BaseApp's location client by
		// reflection, so renaming either field breaks this check.
		assertEquals(1000, (int) ReflectionHelpers.getField(option, "scanSpan"));
		// Row 0 of the nearby list is store 1, the same store chooseStore uses.
		confirm(a, lv, 0, 1, "30.00", "5.00", "13900000001");
	}

	@Test
	public void nearbyWithoutFixFailsAndButtonsOpenScreens() throws Exception {
		// No location is simulated here, so the screen ends in its failure text; waitFor is needed
		// because that text arrives only after the location attempt.
		XuanzequyuActivity a = Robolectric.setupActivity(XuanzequyuActivity.class);
		waitFor(() -> "定位失败，请手动选择".equals(text(a.findViewById(R.id.tv_xuanze_dingwei))));
		opens(a, R.id.tvshoudongxuanze, ShoudongxuanzeActivity.class);
		opens(a, R.id.tv_cell_search, SousuoxiaoquActivity.class);
		opens(a, R.id.bt_xuanze_shenqing, SqKdActivity.class);
		a.findViewById(R.id.tv_xuanze_quxiao).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void byPlaceCityOpensDistrictsWithFirstHighlightedAndItsStores() throws Exception {
		ShoudongxuanzeActivity s = Robolectric.setupActivity(ShoudongxuanzeActivity.class);
		ListView left = s.findViewById(R.id.lv_shoudong_left), right = s.findViewById(R.id.lv_shoudong_right);
		// The left list starts with 3 rows and the right list with 2. Tapping left row 1 reloads
		// the right list to 1 row and moves the static LeftAdapter.selectIndex to 1.
		waitFor(() -> left.getCount() == 3 && right.getCount() == 2);
		assertEquals("北京郊区", name(right, 1));
		click(left, 1);
		waitFor(() -> right.getCount() == 1);
		assertEquals(1, LeftAdapter.selectIndex);
		click(right, 0);
		// Picking a right-hand row starts XiaoquActivity with cs_id 3 and puts selectIndex back to
		// 0; because the field is static, it would otherwise carry over to the next visit.
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(0, LeftAdapter.selectIndex);
		assertEquals(3, i.getIntExtra("cs_id", 0));
		// The captured intent drives XiaoquActivity, whose first left row is checked along with
		// the single store listed for it.
		XiaoquActivity x = Robolectric.buildActivity(XiaoquActivity.class, i).setup().get();
		assertEquals("廊坊市", text(x.findViewById(R.id.tv_xiaoqu_name)));
		ListView stores = x.findViewById(R.id.lv_xiaoqu_right);
		waitFor(() -> stores.getCount() == 1);
		assertEquals("广阳区", name(x.findViewById(R.id.lv_xiaoqu_left), 0));
		assertEquals("廊坊万家超市", name(stores, 0));
		confirm(x, stores, 0, 4, "30.00", "5.00", "13900000004");
	}

	@Test
	public void byNameListsMatchesAndConfirmSavesOne() throws Exception {
		SousuoxiaoquActivity a = Robolectric.setupActivity(SousuoxiaoquActivity.class);
		EditText et = a.findViewById(R.id.et_sousuoxiaoqu);
		// The query keeps a trailing space and still yields exactly two stores; the search runs
		// from the keyboard's search action, not a button.
		et.setText("朝阳 ");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView lv = a.findViewById(R.id.lv_xuanzexiaoqu);
		waitFor(() -> lv.getCount() == 2);
		assertEquals("朝阳社区超市", name(lv, 0));
		confirm(a, lv, 1, 3, "30.00", "5.00", "13900000003");
	}

	/**
	 * Confirms a row logged out, then logged in: each saves the store, empties the cart, resets
	 * the market highlights and goes home; only the second greets the owner.
	 */
	private void confirm(Activity a, ListView lv, int row, int id, String limit, String fare, String owner)
			throws Exception {
		// Records the IM connection state and connects, so messages to the store owner can be
		// counted; the finally block restores the recorded state.
		boolean was = UCSManager.isConnected();
		UCSManager.connect("token", r -> {
		});
		// A baseline taken before either pass, since the owner's conversation may already hold
		// unread messages.
		int sent = sent(owner);
		DBManager db = new DBManager(app());
		try {
			// Pass 0 runs logged out, and pass 1 runs after the login() at the end of pass 0. Each
			// pass starts from a non-empty cart with both market indexes at 3, so their resets are
			// visible.
			for (int pass = 0; pass < 2; pass++) {
				CartContentVO vo = new CartContentVO();
				vo.setShangpin_id(101);
				db.addshishi(vo);
				MarketLvAdapter.selectIndex = MarketHlvAdapter.selectIndexhv = 3;
				click(lv, row);
				// Presses the positive view of the latest dialog, which is the one the row tap
				// just opened.
				ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_queding).performClick();
				assertEquals(id, CommonUtil.getStoreid(app()));
				// The three values are compared as one string; for example, limit "30.00" and fare
				// "5.00" give "30.005.00" followed by the owner phone.
				assertEquals(limit + fare + owner, CommonUtil.getLimit(app()) + CommonUtil.getFare(app()) + CommonUtil.getDzPhone(app()));
				assertTrue(db.query().isEmpty());
				// Both indexes were set to 3 above, and one assertion on their sum checks that
				// both came back to 0.
				assertEquals(0, MarketLvAdapter.selectIndex + MarketHlvAdapter.selectIndexhv);
				// peek leaves the intent in place, so next(a) on the following line can still
				// consume it.
				assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(a).peekNextStartedActivity().getFlags());
				assertEquals(HomePageActivity.class.getName(), next(a));
				login();
			}
			// Only the logged-in pass should message the owner. waitFor sees the count rise, the
			// 100 ms sleep gives a second message time to land, and the equality then rejects
			// anything beyond exactly one.
			waitFor(() -> sent(owner) > sent);
			Thread.sleep(100);
			assertEquals(sent + 1, sent(owner));
		} finally {
			db.closeDB();
			// Reconnects with "token" when a connection existed before, otherwise with an empty
			// token.
			UCSManager.connect(was ? "token" : "", r -> {
			});
		}
	}

	/**
	 * Returns the unread count of the conversation titled "0" followed by the owner phone, or 0
	 * when no such conversation exists.
	 */
	private int sent(String owner) {
		for (ConversationInfo c : IMManager.getInstance(app()).getConversationList()) {
			if (c.getConversationTitle().equals("0" + owner)) {
				return c.getMsgUnRead();
			}
		}
		return 0;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each check sees only the starts
	 * made after the previous one.
	 */
	private static void opens(Activity a, int id, Class<?> screen) {
		a.findViewById(id).performClick();
		assertEquals(screen.getName(), next(a));
	}

	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static void click(ListView lv, int i) {
		// Builds a fresh row view and passes i as both position and id, so handlers that read
		// either get the same value.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	private static String name(ListView lv, int i) {
		// Builds a new row view from the adapter instead of reading an on-screen child, so rows
		// that are not laid out can be read too.
		return text(lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_item_name));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
