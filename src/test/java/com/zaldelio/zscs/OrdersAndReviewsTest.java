/*
 * Exercises the order list, order details, order evaluation and store review screens under
 * Robolectric against the stub shop server. Tests find rows by order number through nos, at and
 * row, which rebuild row views from the adapter inside the PullToRefreshListView. look flattens a
 * row to state, left button and right button, so one assertion covers all three. Paging is driven
 * by calling the list's registered OnRefreshListener2 directly through pull. place seeds orders
 * for a fresh phone by posting straight to the server's order endpoint, so the paging and details
 * tests start from a known count.
 */
package com.zaldelio.zscs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.zscs.activity.*;
import com.zaldelio.zscs.adapters.PinglunAdapter;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpGetJsonData;
import com.zaldelio.zscs.entity.Order;
import com.zaldelio.zscs.home.Assess;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrdersAndReviewsTest extends AppTestBase {

	@Test
	public void ordersOfferTheActionOfTheirStateAndOpenTheirScreens() throws Exception {
		login();
		OrderActivity a = Robolectric.setupActivity(OrderActivity.class);
		// Waits for an order expected on the first tab, so the list has loaded before any row is
		// read.
		waitFor(() -> at(a, "20250312000004") >= 0);
		// For these states only the right-hand button shows, and its text depends on the state.
		assertEquals("配送中||确认收货", look(a, "20250314000006"));
		assertEquals("已支付||催一下", look(a, "20250313000005"));
		assertEquals("已支付||催一下", look(a, "20250312000004"));
		// The goods sit in a GridView inside the row; its count and its first item's name and
		// quantity are checked in one string.
		Adapter goods = ((GridView) row(a, "20250313000005").findViewById(R.id.gridview)).getAdapter();
		assertEquals("3 原味薯片×2", goods.getCount() + " " + text(goods.getView(0, null, null), R.id.tv_grid_name));
		tap(a, "20250312000004", R.id.tv_order_lv_item_queding);
		assertEquals("催单消息已发出", ShadowToast.getTextOfLatestToast());
		// details taps the row's whole area, then builds OrderXqActivity from the intent that tap
		// started.
		OrderXqActivity d = details(a, "20250314000006");
		assertEquals("配送中", text(d, R.id.tv_order_xq_state));
		assertEquals(View.GONE, d.findViewById(R.id.ll_order_xq).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.li_order_pingjia).getVisibility());
		// Confirming receipt asks first. Once confirmed, the order leaves this tab and shows up on
		// the tv_jieshu tab with an evaluation button.
		tap(a, "20250314000006", R.id.tv_order_lv_item_queding);
		confirm("真的确认收货吗？");
		waitFor(() -> at(a, "20250314000006") < 0);
		a.findViewById(R.id.tv_jieshu).performClick();
		waitFor(() -> at(a, "20250301000001") >= 0);
		assertEquals("配送成功||去评价", look(a, "20250314000006"));
		// A rejected order and an already evaluated one both show no buttons.
		assertEquals("已拒绝||", look(a, "20250305000002"));
		assertEquals("配送成功||", look(a, "20250301000001"));
		tap(a, "20250314000006", R.id.tv_order_lv_item_queding);
		// The evaluation screen receives the order number as order_no.
		Intent i = next(a, PingjiaOrderActivity.class);
		assertEquals("20250314000006", i.getStringExtra("order_no"));
		OrderXqActivity x = details(a, "20250301000001");
		assertEquals("配送成功", text(x, R.id.tv_order_xq_state));
		// An evaluated order hides ll_order_xq and shows the evaluation block with its saved
		// scores and text.
		assertEquals(View.GONE, x.findViewById(R.id.ll_order_xq).getVisibility());
		assertEquals(View.VISIBLE, x.findViewById(R.id.li_order_pingjia).getVisibility());
		assertEquals(80, ((RatingBar) x.findViewById(R.id.bar_order_xq_fuwu)).getProgress());
		assertEquals(60, ((RatingBar) x.findViewById(R.id.bar_order_xq_peisong)).getProgress());
		assertEquals("还不错，下次再来。", text(x, R.id.tv_order_xq_pingjia_content));
	}

	@Test
	public void pagingStopsAtTheCountAndCancelRemovesTheOrder() throws Exception {
		// Seeds 21 unpaid orders for a phone used only by this test, so pages of 10 give 10, 10
		// and 1 rows.
		for (int i = 0; i < 21; i++) {
			place("13508080801", "9.00");
		}
		CommonUtil.setphone(app(), "13508080801");
		OrderActivity a = Robolectric.setupActivity(OrderActivity.class);
		PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv_order_me);
		waitFor(() -> nos(a).size() == 10);
		// The empty-list text stays hidden while the list has rows.
		assertEquals(View.GONE, a.findViewById(R.id.tv_order_me_meile).getVisibility());
		// The first row is kept for the cancel step below; unpaid orders show both buttons.
		String no = nos(a).get(0);
		assertEquals("待付款|取消订单|去支付", look(a, no));
		// a next page that fails keeps the list, and the next pull-up asks for that page again
		System.setProperty("zscs.server", server.url() + "/down");
		pull(lv, false);
		// mGetData is the activity's private field for the running load, and waiting for it to be
		// null waits for the failed request to end.
		waitFor(() -> ReflectionHelpers.getField(a, "mGetData") == null);
		System.setProperty("zscs.server", server.url());
		assertEquals(10, nos(a).size());
		pull(lv, false);
		waitFor(() -> nos(a).size() == 20);
		// Twenty distinct numbers show the retried request brought page 2, with no row repeated
		// from page 1.
		assertEquals(20, new java.util.HashSet<String>(nos(a)).size());
		pull(lv, false);
		waitFor(() -> nos(a).size() == 21);
		pull(lv, false);
		// A pull past the last row toasts and leaves the list in pull-from-start mode, which turns
		// pull-up off.
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, lv.getMode());
		// Pull-down reloads from page 1 and drops the list back to 10 rows.
		pull(lv, true);
		waitFor(() -> nos(a).size() == 10);
		// Cancelling asks for confirmation and then leaves 9 rows, without that order number.
		tap(a, no, R.id.tv_order_lv_item_quxiao);
		confirm("确认删除该订单吗？");
		waitFor(() -> nos(a).size() == 9 && !nos(a).contains(no));
		pull(lv, false);
		waitFor(() -> nos(a).size() > 9);
		// Nine kept rows plus a second page of 10 from the 20 remaining orders give 19, not 20.
		assertEquals(19, nos(a).size());
		// This phone has no orders on the tv_jieshu tab, so that list is empty and the empty-list
		// text shows.
		a.findViewById(R.id.tv_jieshu).performClick();
		waitFor(() -> nos(a).isEmpty());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_order_me_meile).getVisibility());
	}

	@Test
	public void detailsShowAmountsDiscountGoodsAndPay() throws Exception {
		// One order paying 35.60: the total 30.60 plus the fare 5.00 equals that amount, and the
		// discount field reads 0.0.
		place("13508080802", "35.60");
		CommonUtil.setphone(app(), "13508080802");
		OrderActivity a = Robolectric.setupActivity(OrderActivity.class);
		waitFor(() -> nos(a).size() == 1);
		Order o = (Order) inner(a, R.id.lv_order_me).getItem(0);
		OrderXqActivity x = details(a, o.getOrder_no());
		assertEquals(o.getOrder_no(), text(x, R.id.tv_order_xq_order_hao));
		assertEquals("待付款", text(x, R.id.tv_order_xq_state));
		assertEquals(o.getOrder_time(), text(x, R.id.tv_order_xq_xiadan));
		assertEquals("30.60", text(x, R.id.tv_order_xq_price));
		assertEquals("35.60", text(x, R.id.tv_order_xq_sf));
		assertEquals("0.0", text(x, R.id.tv_order_xq_youhuiquan));
		assertEquals("请放门卫室", text(x, R.id.tv_order_xq_beizhu));
		assertEquals(View.GONE, x.findViewById(R.id.li_order_pingjia).getVisibility());
		ListView goods = (ListView) x.findViewById(R.id.lv_order_xq_shangpin);
		View g = goods.getAdapter().getView(0, null, goods);
		// The goods row shows the name, count and unit price of the posted detail line.
		assertEquals("可口可乐 2 4.50", text(g, R.id.tv_order_xq_lv_shangpin_name) + " " + text(g, R.id.tv_order_lv_num) + " " + text(g, R.id.tv_order_lv_price));
		// The pay button passes the paid amount as realMoney and closes the details; the row's
		// right button instead passes the order number as order_hao.
		x.findViewById(R.id.tv_order_xq_zhifu).performClick();
		assertEquals("35.60", next(x, ZiFuActivity.class).getStringExtra("realMoney"));
		assertTrue(x.isFinishing());
		tap(a, o.getOrder_no(), R.id.tv_order_lv_item_queding);
		assertEquals(o.getOrder_no(), next(a, ZiFuActivity.class).getStringExtra("order_hao"));
	}

	@Test
	public void evaluatingPostsStarScoresAndTheListReloads() throws Exception {
		login();
		OrderActivity a = Robolectric.setupActivity(OrderActivity.class);
		a.findViewById(R.id.tv_jieshu).performClick();
		waitFor(() -> at(a, "20250301000001") >= 0);
		// The order to evaluate sits on page 2 of the tv_jieshu tab, reached by one pull-up.
		pull((PullToRefreshListView) a.findViewById(R.id.lv_order_me), false);
		waitFor(() -> nos(a).size() > 10);
		tap(a, "20250310000003", R.id.tv_order_lv_item_queding);
		Intent i = next(a, PingjiaOrderActivity.class);
		PingjiaOrderActivity e = Robolectric.buildActivity(PingjiaOrderActivity.class, i).setup().get();
		RatingBar fw = (RatingBar) e.findViewById(R.id.bar_wufu_taidu), ps = (RatingBar) e.findViewById(R.id.bar_peisong_sudu);
		String[] words = { "很差", "较差", "一般", "较好", "很好" };
		// Each star value from 1 to 5 maps to one of five words, and the two bars run in opposite
		// order so every word is checked on both. The loop ends with 5 stars for service and 1 for
		// delivery, which are the values submitted.
		for (int s = 1; s <= 5; s++) {
			fw.setRating(s);
			ps.setRating(6 - s);
			assertEquals(words[s - 1], text(e, R.id.tv_fuwu_pinjia));
			assertEquals(words[5 - s], text(e, R.id.tv_peisong_pinjia));
		}
		((EditText) e.findViewById(R.id.ed_pingjia_content)).setText("送得快");
		e.findViewById(R.id.bt_pingjia_order).performClick();
		waitFor(() -> e.isFinishing());
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// Feeds the evaluation screen's result code back to OrderActivity. The reload that follows
		// brings the list back to its first 10 rows and removes the row's evaluate button.
		shadowOf(a).receiveResult(i, shadowOf(e).getResultCode(), null);
		waitFor(() -> "配送成功||".equals(look(a, "20250310000003")));
		assertEquals(10, nos(a).size());
		OrderXqActivity x = details(a, "20250310000003");
		// Five and one stars read back as 100 and 20, which is 20 progress per star, matching the
		// 80 and 60 seen for 4 and 3 stars earlier.
		assertEquals(100, ((RatingBar) x.findViewById(R.id.bar_order_xq_fuwu)).getProgress());
		assertEquals(20, ((RatingBar) x.findViewById(R.id.bar_order_xq_peisong)).getProgress());
		assertEquals("送得快", text(x, R.id.tv_order_xq_pingjia_content));
	}

	@Test
	public void storeReviewsShowCountMaskedPhonesAndScoreWords() throws Exception {
		chooseStore();
		PingjiaActivity p = Robolectric.setupActivity(PingjiaActivity.class);
		// At least 3 reviews are awaited; the header count is then compared with the adapter's
		// actual count, so added reviews do not break it.
		waitFor(() -> inner(p, R.id.lv_pingjia).getCount() >= 3);
		Adapter ad = inner(p, R.id.lv_pingjia);
		assertEquals("买家评论(" + ad.getCount() + ")", text(p, R.id.im_home_pingjia));
		int r = 0;
		// The row is found by nickname rather than position, so extra reviews do not shift the
		// check.
		while (!"小王".equals(((Assess) ad.getItem(r)).getNickname())) {
			r++;
		}
		View v = ad.getView(r, null, null);
		// The phone shows its first three and last four digits with four asterisks between, and
		// the date text, once trimmed, shows only year, month and day.
		assertEquals("小王 137****0001 2025-03-01 送货很快，东西新鲜。", text(v, R.id.tv_pinglun_name) + " " + text(v, R.id.tv_pinglun_dianhua) + " " + text(v, R.id.tv_pinglun_riqi).trim() + " " + text(v, R.id.tv_pinglun));
		assertEquals(100, ((RatingBar) v.findViewById(R.id.rb_pinglun_sudu)).getProgress());
		assertEquals(80, ((RatingBar) v.findViewById(R.id.rb_pinglun_taidu)).getProgress());
		// All of the store's reviews fit in one page, so the first pull-up already reports no more
		// data.
		pull((PullToRefreshListView) p.findViewById(R.id.lv_pingjia), false);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scoreWordsFollowTheirBuckets() {
		// The boundaries are 30, 50, 70 and 90, each checked from both sides (29/30, 49/50, 69/70,
		// 89/90), with 0 and 100 as the ends. Service takes the values in reverse, so k = 2 checks
		// speed 30 against w[2] and service 89 against w[7].
		int[] s = { 0, 29, 30, 49, 50, 69, 70, 89, 90, 100 };
		String[] w = { "差", "差", "一般", "一般", "好", "好", "很好", "很好", "非常好", "非常好" };
		List<Assess> l = new ArrayList<Assess>();
		for (int k = 0; k < 10; k++) {
			Assess x = new Assess();
			// Phone and date are set only so that getView can format them; their text is not
			// checked here.
			x.setPhone("13912345678");
			x.setDate("2025-01-01 08:00:00");
			x.setSpeed(s[k]);
			x.setService(s[9 - k]);
			l.add(x);
		}
		PinglunAdapter ad = new PinglunAdapter(app(), l);
		for (int k = 0; k < 10; k++) {
			View v = ad.getView(k, null, null);
			assertEquals(w[k] + w[9 - k], text(v, R.id.tv_pinglun_sudu_hao) + text(v, R.id.tv_pinglun_taidu_hao));
		}
	}

	/** Places an order of two colas for the phone, total 30.60 and fare 5.00, paid as given. */
	private static void place(String phone, String paid) throws Exception {
		// The order lines go in detail as a JSON array of string fields, and the whole order is
		// posted as one form field named param.
		JSONObject cola = new JSONObject().put("goods_id", "101").put("goods_num", "2").put("goods_price", "4.50");
		JSONObject o = new JSONObject().put("phone", phone).put("price", "30.60").put("picking_price", "5.00").put("real_money", paid).put("remark", "请放门卫室").put("detail", new JSONArray().put(cola));
		// Posts with a null context straight to the stub server's order endpoint, without going
		// through any app screen.
		new HttpGetJsonData(null, Collections.singletonMap("param", o.toString()), server.url() + "/api/store/order").mHttpPostData();
	}

	private static Adapter inner(Activity a, int id) {
		Adapter ad = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView().getAdapter();
		// The inner ListView may wrap the adapter in a HeaderViewListAdapter for header or footer
		// views; the wrapped adapter holds the Order or Assess items.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	private static List<String> nos(OrderActivity a) {
		// Rebuilt on every call from the current adapter, so waitFor sees each reload.
		List<String> nos = new ArrayList<String>();
		Adapter ad = inner(a, R.id.lv_order_me);
		for (int i = 0; i < ad.getCount(); i++) {
			nos.add(((Order) ad.getItem(i)).getOrder_no());
		}
		return nos;
	}

	private static int at(OrderActivity a, String no) {
		// Returns -1 when the order is not listed, which the waits use to detect removal.
		return nos(a).indexOf(no);
	}

	private static View row(OrderActivity a, String no) {
		// The order must be listed: at() gives -1 otherwise, and getView then receives an invalid
		// position.
		return inner(a, R.id.lv_order_me).getView(at(a, no), null, null);
	}

	/** State text | left button | right button of the order's row (empty when hidden). */
	private static String look(OrderActivity a, String no) {
		View r = row(a, no);
		// Hidden buttons give empty text, so a row with only the right button reads as state, two
		// bars, then the right text.
		return text(r, R.id.tv_order_lv_item_state) + "|" + shown(r, R.id.tv_order_lv_item_quxiao) + "|" + shown(r, R.id.tv_order_lv_item_queding);
	}

	private static String shown(View r, int id) {
		// GONE and INVISIBLE both count as hidden.
		return r.findViewById(id).getVisibility() == View.VISIBLE ? text(r, id) : "";
	}

	private static void tap(OrderActivity a, String no, int id) {
		row(a, no).findViewById(id).performClick();
		// Runs queued main-thread work, so a toast, dialog or started activity from the click can
		// be checked at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static OrderXqActivity details(OrderActivity a, String no) {
		tap(a, no, R.id.order_all_llt);
		// next consumes the started intent and checks its target before the details screen is
		// built from it.
		return Robolectric.buildActivity(OrderXqActivity.class, next(a, OrderXqActivity.class)).setup().get();
	}

	private static void confirm(String title) {
		// Checks the latest alert dialog's title view, then presses its tv_dialog_queding view.
		Dialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, text(d.findViewById(R.id.tv_dialog_title)));
		d.findViewById(R.id.tv_dialog_queding).performClick();
	}

	private static Intent next(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Calls the listener the list calls when pulled down (true) or up. */
	@SuppressWarnings("unchecked")
	private static void pull(PullToRefreshListView lv, boolean down) throws Exception {
		// Reads the private listener field by reflection so pulls can run without touch events;
		// the list must have been given an OnRefreshListener2 for this to reach the activity's
		// handlers.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(lv);
		if (down) {
			l.onPullDownToRefresh(lv);
		} else {
			l.onPullUpToRefresh(lv);
		}
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String text(View v, int id) {
		return text(v.findViewById(id));
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}
}
