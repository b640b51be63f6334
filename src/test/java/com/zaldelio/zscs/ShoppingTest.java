/*
 * Exercises the market tab, the product detail screen and the cart tab of HomePageActivity under
 * Robolectric, reading goods from the server at server.url() and checking the cart rows kept by
 * DBManager. Each test builds screens through start() and open(), presses buttons with tap() or
 * tapRow(), then compares on-screen text via rows() and text() and stored counts via num(). After
 * each change the badge on the third tab is read back, which also fixes how a count of zero hides
 * it. start() assigns home, so badge(), tab() and any home lookup need start() to have run first.
 */
package com.zaldelio.zscs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.zscs.activity.ShangpinxinxiActivity;
import com.zaldelio.zscs.activity.XiaDanActivity;
import com.zaldelio.zscs.adapters.MarketLvAdapter;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpUtil;
import com.zaldelio.zscs.common.JsonUtil;
import com.zaldelio.zscs.market.Commodity;
import com.zaldelio.zscs.my.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Market tab, product detail, cart tab, and the cart badge they drive. */
public class ShoppingTest extends AppTestBase {
	private HomePageActivity home;

	@Test
	public void marketListsCategoriesAndGoodsAndOpensProduct() throws Exception {
		chooseStore();
		// selectIndex is static, so a value left by an earlier test would carry over; the colour
		// checks below expect category row 0 to be the selected one.
		MarketLvAdapter.selectIndex = 0;
		start();
		HomePageActivity.setcurrTab("market");
		waitFor(() -> home.findViewById(R.id.lv_market_right) != null);
		ListView left = home.findViewById(R.id.lv_market_left), right = home.findViewById(R.id.lv_market_right);
		waitFor(() -> right.getAdapter() != null);
		assertEquals("东城便民超市", text(home, R.id.tv_market_store));
		// rows() appends a space after every row, hence the trailing space in each expected
		// string.
		assertEquals("饮料 零食 日用品 ", rows(left, R.id.tv_item_name));
		assertEquals("可口可乐 农夫山泉 鲜橙汁 ", rows(right, R.id.tv_goods_name));
		// The selected category row is white and the others 0xFFEEEEEE; after the click on row 1
		// that row turns white instead.
		assertEquals(Color.WHITE, color(left, 0));
		assertEquals(0xFFEEEEEE, color(left, 1));
		assertEquals(0xFFFFF3E0, color(right, 0));
		// Choosing category row 1 reloads the right list, so the wait is on its count reaching 2
		// rather than on the adapter existing.
		shadowOf(left).performItemClick(1);
		waitFor(() -> right.getAdapter().getCount() == 2);
		assertEquals("原味薯片 苏打饼干 ", rows(right, R.id.tv_goods_name));
		assertEquals(Color.WHITE, color(left, 1));
		// One click both highlights goods row 1 and starts the detail screen with that Commodity
		// as a serializable extra; 105 is the second goods of category row 1.
		shadowOf(right).performItemClick(1);
		assertEquals(0xFFFFF3E0, color(right, 1));
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ShangpinxinxiActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("105", ((Commodity) intent.getSerializableExtra("commodity")).getId());
	}

	@Test
	public void productShowsGoodsAndAddsToCartWithBadge() throws Exception {
		login();
		start();
		// With the cart empty the badge starts out GONE.
		assertEquals(View.GONE, badge().getVisibility());
		Activity p = open(11, "101");
		assertEquals("可口可乐 4.50 5.00 500ml×2 20", text(p, R.id.tv_shangpin_name) + " " + text(p, R.id.tv_shangpin_price)
				+ " " + text(p, R.id.tv_shangpin_old_price) + " " + text(p, R.id.tv_shangpin_format) + " " + text(p, R.id.tv_shangpin_kucun));
		TextView old = p.findViewById(R.id.tv_shangpin_old_price);
		// The old price is visible and drawn with the strike-through paint flag.
		assertTrue(old.isShown() && (old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertTrue(p.findViewById(R.id.iv_shangpin_tejia).isShown());
		assertFalse(p.findViewById(R.id.iv_shangpin_shouwan).isShown());
		// One add writes a cart row with num 1, reveals the count and minus controls, and shows
		// the badge with "1".
		tap(p, R.id.im_shangpin_add, 1);
		assertEquals(1, num("101"));
		assertTrue(p.findViewById(R.id.tv_shangpin_num).isShown() && p.findViewById(R.id.im_shangpin_jian).isShown());
		assertEquals("1", badge().getText().toString());
		assertEquals(View.VISIBLE, badge().getVisibility());
	}

	@Test
	public void addWhenLoggedOutOpensLogin() throws Exception {
		// No login() here, so add opens LoginActivity and writes no cart row.
		Activity p = open(11, "102");
		tap(p, R.id.im_shangpin_add, 1);
		assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, num("102"));
	}

	@Test
	public void addStopsAtStockAndOfferLimitWithPrompts() throws Exception {
		login();
		Activity p = open(12, "104");
		// For 104, one tap on add and two on add2 reach 3 with no dialog; the fourth tap brings
		// the stock prompt and the count stays at 3.
		tap(p, R.id.im_shangpin_add, 1);
		tap(p, R.id.im_shangpin_add2, 2);
		assertNull(ShadowDialog.getLatestDialog());
		tap(p, R.id.im_shangpin_add2, 1);
		assertEquals("库存不够了,看看其他商品吧", prompt());
		assertEquals(3, num("104"));
		assertEquals("3", text(p, R.id.tv_shangpin_num));
		// 101 stops at 2 with the purchase-limit prompt, though its stock text reads 20.
		p = open(11, "101");
		tap(p, R.id.im_shangpin_add, 1);
		tap(p, R.id.im_shangpin_add2, 2);
		assertEquals("此商品仅限购2件，看看其他商品吧", prompt());
		assertEquals(2, num("101"));
		// 103 shows the sold-out mark; even the first add brings the stock prompt, stores nothing
		// and leaves the add button in place.
		p = open(11, "103");
		assertTrue(p.findViewById(R.id.iv_shangpin_shouwan).isShown());
		tap(p, R.id.im_shangpin_add, 1);
		assertEquals("库存不够了,看看其他商品吧", prompt());
		assertEquals(0, num("103"));
		assertTrue(p.findViewById(R.id.im_shangpin_add).isShown());
	}

	@Test
	public void minusLowersCountAndRemovesRowAtZeroHidingBadge() throws Exception {
		login();
		start();
		// Adds one from a first detail screen, then opens a second one to check it reads the
		// stored count of 1.
		tap(open(11, "102"), R.id.im_shangpin_add, 1);
		Activity p = open(11, "102");
		assertEquals("1", text(p, R.id.tv_shangpin_num));
		tap(p, R.id.im_shangpin_add2, 1);
		// Plus one then minus one returns to 1, and the badge stays visible.
		tap(p, R.id.im_shangpin_jian, 1);
		assertEquals(1, num("102"));
		assertEquals("1", text(p, R.id.tv_shangpin_num));
		assertEquals(View.VISIBLE, badge().getVisibility());
		// Minus at 1 deletes the row, swaps the controls back to add only and hides the badge.
		tap(p, R.id.im_shangpin_jian, 1);
		assertNull(new DBManager(app()).queryshangpin_id("102"));
		assertTrue(p.findViewById(R.id.im_shangpin_add).isShown() && !p.findViewById(R.id.im_shangpin_jian).isShown());
		assertEquals(View.GONE, badge().getVisibility());
	}

	@Test
	@Config(qualifiers = "de-rDE") // a locale whose decimal separator is a comma
	public void cartListsRowsWithTotalAndChecksOut() throws Exception {
		chooseStore();
		login();
		start();
		tap(open(11, "101"), R.id.im_shangpin_add, 1);
		tap(open(12, "105"), R.id.im_shangpin_add, 1);
		assertEquals("2", badge().getText().toString());
		HomePageActivity.setcurrTab("cart");
		waitFor(() -> true);
		ListView lv = home.findViewById(R.id.lv_cart_something);
		assertEquals("可口可乐 苏打饼干 ", rows(lv, R.id.tv_cart_item_name));
		assertEquals("￥4.50 ￥12.80 ", rows(lv, R.id.tv_cart_item_price));
		assertEquals("1 1 ", rows(lv, R.id.tv_cart_item_num));
		// 4.50 + 12.80 = 17.30, written with a dot even under the comma locale.
		assertEquals("17.30", text(home, R.id.tv_cart_something_price));
		assertEquals("满30.00元免运费", text(home, R.id.tv_cart_something_free));
		home.findViewById(R.id.tv_cart_something_jiesuan).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(XiaDanActivity.class.getName(), intent.getComponent().getClassName());
		// The extra is a boxed float, so 17.3f is compared as a Float object.
		assertEquals(17.3f, intent.getExtras().get("znum"));
	}

	@Test
	public void cartButtonsRecomputeRoundedTotalAndEmptyCartLeadsToMarket() throws Exception {
		login();
		// A zero threshold makes the cart show the free-delivery label instead of the amount to
		// reach.
		CommonUtil.setLimit(app(), "0.00", "0");
		start();
		Activity p = open(12, "105");
		tap(p, R.id.im_shangpin_add, 1);
		// 1 + 2 = 3 units at 12.80 gives 38.40.
		tap(p, R.id.im_shangpin_add2, 2);
		HomePageActivity.setcurrTab("cart");
		waitFor(() -> true);
		ListView lv = home.findViewById(R.id.lv_cart_something);
		assertEquals("免运费", text(home, R.id.tv_cart_something_free));
		assertEquals("38.40", text(home, R.id.tv_cart_something_price));
		// One more gives 4 × 12.80 = 51.20.
		tapRow(lv, R.id.tv_cart_item_add, 1);
		assertEquals(4, num("105"));
		assertEquals("51.20", text(home, R.id.tv_cart_something_price));
		tapRow(lv, R.id.tv_cart_item_jian, 1);
		assertEquals("38.40", text(home, R.id.tv_cart_something_price));
		// Three minus taps take 3 to 0, which deletes the row, switches the current tab to "home"
		// and hides the badge.
		tapRow(lv, R.id.tv_cart_item_jian, 3);
		assertEquals(0, num("105"));
		assertEquals("home", tab());
		assertEquals(View.GONE, badge().getVisibility());
		HomePageActivity.setcurrTab("cart");
		waitFor(() -> true);
		// Reopened, the cart shows the empty layout: no list, the empty message, and bt_cart
		// leading to the market tab.
		assertNull(home.findViewById(R.id.lv_cart_something));
		assertEquals("购物车还是空的，快去逛逛吧", text(home, R.id.tv_cart_something_gouwu));
		home.findViewById(R.id.bt_cart).performClick();
		assertEquals("market", tab());
	}

	private void start() {
		// setupActivity takes the activity through create, start and resume before the tests read
		// views.
		home = Robolectric.setupActivity(HomePageActivity.class);
	}

	private ShangpinxinxiActivity open(int category, String id) {
		// Fetches category goods for storeid=1 and builds a detail screen for the first commodity
		// with the matching id; an absent id ends in an AssertionError naming it.
		for (Commodity c : JsonUtil.CommodityList(HttpUtil.getJsonStrFromNet(server.url() + "/api/store/categorygoods?storeid=1&id=" + category))) {
			if (c.getId().equals(id)) {
				Intent intent = new Intent(app(), ShangpinxinxiActivity.class).putExtra("commodity", c);
				return Robolectric.buildActivity(ShangpinxinxiActivity.class, intent).setup().get();
			}
		}
		throw new AssertionError(id);
	}

	/**
	 * The view is looked up again for every click, and waitFor runs once after all clicks.
	 */
	private static void tap(Activity a, int id, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			a.findViewById(id).performClick();
		}
		waitFor(() -> true);
	}

	/**
	 * Always taps row 0, building a new row view each time via getView with a null convertView.
	 */
	private static void tapRow(ListView lv, int id, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			lv.getAdapter().getView(0, null, lv).findViewById(id).performClick();
		}
		waitFor(() -> true);
	}

	private int num(String id) {
		CartContentVO row = new DBManager(app()).queryshangpin_id(id);
		// A missing row counts as 0.
		return row == null ? 0 : row.getNum();
	}

	private TextView badge() {
		// Tab index 2 holds the cart tab whose count view is the badge.
		return ((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(2).findViewById(R.id.tv_tabhost_sl);
	}

	private String tab() {
		return ((TabHost) home.findViewById(R.id.tabhost)).getCurrentTabTag();
	}

	private static String prompt() {
		// Throws NullPointerException if no dialog has been shown yet.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String rows(ListView lv, int id) {
		String s = "";
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			s += ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText() + " ";
		}
		return s;
	}

	private static int color(ListView lv, int i) {
		// The row background must be a ColorDrawable, otherwise the cast fails.
		return ((ColorDrawable) lv.getAdapter().getView(i, null, lv).getBackground()).getColor();
	}
}
