/*
 * Drives the order-confirmation screen XiaDanActivity under Robolectric against the server at
 * server.url(): from a filled cart through confirming to the payment screen, freight and coupon
 * arithmetic, field checks before confirming, the closed-hours dialog and the delivery time
 * picker. Tests seed state directly: cart() writes rows into the local database, signIn() logs in
 * through the app's own HTTP helper, and CommonUtil setters store the store and contact details.
 * open() starts the screen with only a znum amount and waits for the coupon count, so use() acts
 * on loaded coupons. orders() reads placed orders back from the server to check what was sent.
 */
package com.zaldelio.zscs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.zscs.activity.XiaDanActivity;
import com.zaldelio.zscs.activity.ZiFuActivity;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpGetJsonData;
import com.zaldelio.zscs.views.CustomDialog;
import com.zaldelio.zscs.views.OSPicker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class XiaDanActivityTest extends AppTestBase {

	@Test
	public void placesOrderFromCartAndOpensPayment() throws Exception {
		signIn("17707000001");
		chooseStore();
		// 2 × 4.50 + 5 × 6.50 = 9 + 32.5 = 41.5, the znum the cart passes on.
		cart(101, 2, "4.50", "1");
		cart(104, 5, "6.50", "1");
		CommonUtil.setSname(app(), "李四");
		CommonUtil.setSphone(app(), "17707000001");
		CommonUtil.setSaddress(app(), "东四北大街5号");
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		HomePageActivity.setcurrTab("cart");
		waitFor(() -> true);
		home.findViewById(R.id.tv_cart_something_jiesuan).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(41.5f, started.getFloatExtra("znum", 0), 0);
		XiaDanActivity a = Robolectric.buildActivity(XiaDanActivity.class, started).setup().get();
		assertEquals("东城便民超市", text(a, R.id.tv_firm_xiaoqu));
		assertEquals("41.5", text(a, R.id.tv_firm_price));
		// Freight is 0 because 41.5 is above the free-delivery threshold seen in
		// fareThresholdAndCouponRules.
		assertEquals("0", text(a, R.id.tv_firm_freight));
		assertEquals("41.5", text(a, R.id.tv_firm_real_price));
		assertEquals("李四", text(a, R.id.et_film_name));
		assertEquals("东四北大街5号", text(a, R.id.et_firm_address));
		assertNull(customDialog());
		a.findViewById(R.id.rl_firm_give_time).performClick();
		((OSPicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sp_songhuo_sudu)).performItemClick(null, 58, 58);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_songhuo_qd).performClick();
		a.findViewById(R.id.rl_firm_give_time).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_songhuo_qx).performClick();
		a.findViewById(R.id.tv_firm_queren).performClick();
		// Placing the order runs asynchronously, so the wait is on the payment screen being
		// started.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(ZiFuActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("41.5", pay.getStringExtra("realMoney"));
		assertEquals(35, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		DBManager db = new DBManager(a);
		// A placed order empties the local cart table and sends the "action.refreshFriend"
		// broadcast.
		assertEquals(0, db.queryCount());
		db.closeDB();
		assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "action.refreshFriend".equals(i.getAction())));
		JSONObject order = orders("17707000001").getJSONObject(0);
		assertEquals(order.getString("order_no"), pay.getStringExtra("order_hao"));
		assertEquals("1 41.5 41.5 14:15-14:30", order.getString("store_id") + " " + order.getString("price") + " " + order.getString("real_money") + " " + order.getString("picking_type"));
		assertEquals("0", order.getString("picking_price"));
		assertEquals("东四北大街5号", order.getString("address"));
		JSONArray detail = order.getJSONArray("detail");
		assertEquals(2, detail.length());
		assertEquals("101 2 4.50 104 5 6.50", row(detail, 0) + " " + row(detail, 1));
		ZiFuActivity z = Robolectric.buildActivity(ZiFuActivity.class, pay).setup().get();
		assertTrue(text(z, R.id.tv_zifu_order_hao).contains(order.getString("order_no")));
		assertTrue(text(z, R.id.tv_zifu_money).contains("41.5"));
		// Hands result 35 back to the home screen, which then shows the empty-cart view holding
		// bt_cart.
		shadowOf(home).receiveResult(started, 35, null);
		waitFor(() -> home.findViewById(R.id.bt_cart) != null);
	}

	@Test
	public void fareThresholdAndCouponRules() throws Exception {
		signIn("17707000002");
		chooseStore();
		XiaDanActivity a = open(30f);
		assertEquals("0", text(a, R.id.tv_firm_freight));
		assertEquals("30.0", text(a, R.id.tv_firm_real_price));
		// At 30.0 freight is 0 and two coupons are listed.
		assertEquals("(还有2张)", text(a, R.id.tv_firm_coupon_num));
		// Row 0 takes 5 off (25.0) and row 1 takes 8 (22.0, coupon label "8"); row 2 cannot be
		// used, giving a toast and resetting the total to 30.0 and the coupon to 0.
		assertEquals("25.0", use(a, 0));
		assertEquals("22.0", use(a, 1));
		assertEquals("8", text(a, R.id.tv_firm_coupon_price));
		use(a, 2);
		assertEquals(a.getString(R.string.buneng_shiyong), ShadowToast.getTextOfLatestToast());
		assertEquals("30.0 0", text(a, R.id.tv_firm_real_price) + " " + text(a, R.id.tv_firm_coupon_price));
		// Below 30 a 5.00 freight is added, 29.5 + 5 = 34.5, and coupons come off that: 34.5 − 5 =
		// 29.5, 34.5 − 8 = 26.5.
		a = open(29.5f);
		assertEquals("5.00", text(a, R.id.tv_firm_freight));
		assertEquals("34.5", text(a, R.id.tv_firm_real_price));
		assertEquals("29.5", use(a, 0));
		assertEquals("26.5", use(a, 1));
		// At 12 only one coupon is counted; row 1 gives 12 + 5.00 − 6.0 = 11.0.
		a = open(12f);
		assertEquals("(还有1张)", text(a, R.id.tv_firm_coupon_num));
		assertEquals("11.0", use(a, 1));
		assertEquals("6.0", text(a, R.id.tv_firm_coupon_price));
		assertEquals("5.00", text(a, R.id.tv_firm_freight));
	}

	@Test
	public void confirmChecksEachFieldThenThePausedStore() throws Exception {
		// Store 3 is open 00:00–24:00, so only the fields and the store's paused state can stop
		// the order.
		CommonUtil.setXiaoqu(app(), 3, "朝阳果蔬小店", "00:00", "24:00", "朝阳果蔬小店", "13900000003", "朝阳区团结湖路3号", 1, "北京市");
		cart(301, 1, "8.00", "3");
		XiaDanActivity a = open(8f);
		int[] fields = { R.id.et_film_name, R.id.et_firm_phone, R.id.et_firm_address, 0 };
		int[] toasts = { R.string.xiadan_qingshuru_sname, R.string.xiadan_qing_shuru_sphone, R.string.xiadan_qing_shuru_saddress,
				R.string.xiaodian_yijing_zanting };
		// Each pass confirms, waits for the expected toast, then fills the field that toast asked
		// for; the fourth pass finds every field filled and gets the paused-store toast, with no
		// field to fill.
		for (int i = 0; i < 4; i++) {
			// Clearing toasts first keeps an earlier identical toast from satisfying the wait.
			ShadowToast.reset();
			a.findViewById(R.id.tv_firm_queren).performClick();
			String expected = a.getString(toasts[i]);
			waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
			if (i < 3) {
				((TextView) a.findViewById(fields[i])).setText("x1");
			}
		}
		assertEquals(0, CommonUtil.getState(a));
		assertNull(shadowOf(a).getNextStartedActivity());
		// a store the server no longer knows places no order
		CommonUtil.setXiaoqu(app(), 99, "x", "00:00", "24:00", "x", "", "", 1, "");
		// With store id 99 confirming yields the "错误" toast and starts nothing.
		a.findViewById(R.id.tv_firm_queren).performClick();
		waitFor(() -> "错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void closedHoursDialogAndAddressFromServer() throws Exception {
		login();
		// Equal opening and closing times of 00:00 bring up the closed dialog showing those hours.
		CommonUtil.setXiaoqu(app(), 1, "东城便民超市", "00:00", "00:00", "东城便民超市", "13900000001", "东城区东四北大街1号", 1, "北京市");
		XiaDanActivity a = open(10f);
		Dialog d = customDialog();
		assertEquals("小区已经打烊", text(d, R.id.tv_dialog_title));
		assertEquals("营业时间00:00-00:00", text(d, R.id.tv_dialog_message));
		// Name and phone arrive from the server after login, so the test waits; the address lands
		// in CommonUtil rather than being checked on screen.
		waitFor(() -> text(a, R.id.et_film_name).length() > 0);
		assertEquals("张三", text(a, R.id.et_film_name));
		assertEquals("13800000000", text(a, R.id.et_firm_phone));
		assertEquals("东城区东四北大街100号2单元301", CommonUtil.getSaddress(a));
	}

	@Test
	public void deliveryTimeSlots() throws Exception {
		chooseStore();
		XiaDanActivity a = open(10f);
		assertEquals("尽快送达", text(a, R.id.tv_firm_give_time));
		a.findViewById(R.id.rl_firm_give_time).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		OSPicker picker = (OSPicker) d.findViewById(R.id.sp_songhuo_sudu);
		// 97 entries: 96 quarter-hours with "尽快送达" inserted at 48, so 0–47 cover 0:00–12:00 and
		// 49–96 cover 12:00–00:00; slot 58 is nine after 12:00-12:15 at 49, giving 14:15-14:30.
		assertEquals(97, picker.getAdapter().getCount());
		assertEquals("0:00-0:15", picker.getAdapter().getItem(0));
		assertEquals("11:45-12:00", picker.getAdapter().getItem(47));
		assertEquals("尽快送达", picker.getAdapter().getItem(48));
		assertEquals("23:45-00:00", picker.getAdapter().getItem(96));
		picker.performItemClick(null, 58, 58);
		d.findViewById(R.id.tv_dialog_songhuo_qd).performClick();
		assertEquals("14:15-14:30", text(a, R.id.tv_firm_give_time));
	}

	private XiaDanActivity open(float znum) throws Exception {
		// The intent carries only znum, as the cart's checkout button would pass.
		XiaDanActivity a = Robolectric.buildActivity(XiaDanActivity.class, new Intent().putExtra("znum", znum)).setup().get();
		waitFor(() -> text(a, R.id.tv_firm_coupon_num).length() > 0);
		return a;
	}

	/** Picks the coupon row in the coupon dialog; returns the amount to pay. */
	private String use(XiaDanActivity a, int row) throws Exception {
		a.findViewById(R.id.rl_xiadan_youhui).performClick();
		ListView lv = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_coupun);
		lv.getAdapter().getView(row, null, lv).performClick();
		waitFor(() -> true);
		return text(a, R.id.tv_firm_real_price);
	}

	private static String text(Object o, int id) {
		// Takes a Dialog or an Activity; any other type fails the cast.
		return String.valueOf(((TextView) (o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((android.app.Activity) o).findViewById(id))).getText());
	}

	private static Dialog customDialog() {
		// Returns the first shown CustomDialog, or null if none.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomDialog).findFirst().orElse(null);
	}

	/**
	 * Writes a cart row straight into the database without any screen, with the store id as a
	 * string, and closes the database afterwards.
	 */
	private void cart(int id, int num, String price, String store) {
		CartContentVO c = new CartContentVO();
		c.setShangpin_id(id);
		c.setNum(num);
		c.setPrice(price);
		c.setStore_id(store);
		DBManager db = new DBManager(app());
		db.addshishi(c);
		db.closeDB();
	}

	/**
	 * Requests a code, reads it back with server.codeFor, logs in with it, and stores the returned
	 * data.id and the phone in CommonUtil.
	 */
	private void signIn(String phone) throws Exception {
		post("sendcode", "phone", phone);
		String code = server.codeFor(phone);
		CommonUtil.setID(app(), new JSONObject(post("logincheck", "phone", phone, "code", code)).getJSONObject("data").getString("id"));
		CommonUtil.setphone(app(), phone);
	}

	/**
	 * kv alternates key and value for a POST to /api/user/<path>; an odd count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String post(String path, String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return new HttpGetJsonData(app(), m, server.url() + "/api/user/" + path).mHttpPostData();
	}

	private JSONArray orders(String phone) throws Exception {
		// Reads only page 1 of orders with state=0.
		String r = new HttpGetJsonData(app(), null, server.url() + "/api/store/userorder?state=0&page=1&phone=" + phone).mHttpGetData();
		return new JSONObject(r).getJSONObject("data").getJSONArray("list");
	}

	private static String row(JSONArray a, int i) throws Exception {
		JSONObject o = a.getJSONObject(i);
		// Joins goods id, count and price so two detail rows compare as one string.
		return o.get("goods_id") + " " + o.get("goods_num") + " " + o.get("goods_price");
	}
}
