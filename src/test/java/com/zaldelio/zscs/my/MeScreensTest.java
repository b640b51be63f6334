/*
 * Runs each screen reached from the me tab end to end against the test server. open taps a view on
 * the home page's me tab, builds the started screen from its intent and waits for its first load.
 * Tests then fill fields and submit, checking the toast, that the screen finishes, and where the
 * data shows up: the order page, the feedback list or the me tab. Each test stores its own fixed
 * phone number first. A final test checks that every form refuses empty input and stays open.
 */
package com.zaldelio.zscs.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.zscs.*;
import com.zaldelio.zscs.activity.*;
import com.zaldelio.zscs.common.*;
import com.zaldelio.zscs.constant.Constant;
import com.zaldelio.zscs.my.jiazhengbaojie.BaoJieActivity;
import com.zaldelio.zscs.shansongkuaidi.SskdActivity;
import com.zaldelio.zscs.youhuiquan.YouhuiquanActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeScreensTest extends AppTestBase {
	private HomePageActivity home;
	/**
	 * This is the intent open saw last. newNicknameReachesTheMeTab hands it back to home as the
	 * result.
	 */
	private Intent started;

	/** Opens the me tab, taps the view and starts the screen it asks for; waits for its first load. */
	private <T extends Activity> T open(int id, Class<T> cls) throws Exception {
		home = Robolectric.setupActivity(HomePageActivity.class);
		HomePageActivity.setcurrTab("me");
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(id).performClick();
		started = shadowOf(home).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, started).setup().get();
		// settle reads the latest dialog, so it must follow the setup that shows the screen's
		// loading dialog.
		settle();
		return a;
	}

	/** Waits until the loading dialog of the last started task is gone. */
	private static void settle() throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog is captured once. If it is null or not a ProgressDialog, the instanceof check
		// fails and the wait ends at once.
		waitFor(() -> !(d instanceof ProgressDialog && d.isShowing()));
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the button; the screen must finish with the toast. */
	private static void submit(Activity a, int id, String toast) throws Exception {
		a.findViewById(id).performClick();
		// Waiting for the screen to finish first means the toast read next comes from the
		// completed submit.
		waitFor(a::isFinishing);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void couponsListTheNewUsersCoupons() throws Exception {
		String phone = "17010100001";
		Map<String, String> m = new HashMap<String, String>();
		m.put("phone", phone);
		// This requests a code and logs in through the HTTP helper directly, so the server knows
		// this phone as a logged-in new user before the coupon list loads.
		new HttpGetJsonData(app(), m, Constant.MSG_URL_SEND).mHttpPostData();
		m.put("code", server.codeFor(phone));
		new HttpGetJsonData(app(), m, Constant.LOGIN_URL).mHttpPostData();
		CommonUtil.setphone(app(), phone);
		ListView lv = open(R.id.rl_me_coupon, YouhuiquanActivity.class).findViewById(R.id.lv_youhuiquan);
		// Three coupons are expected for the new user, and the first row shows its minimum-spend
		// label.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("满20元可用", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_coupon_item_money)).getText());
	}

	@Test
	public void addressIsSavedAndReachesTheOrderPage() throws Exception {
		CommonUtil.setphone(app(), "17010100002");
		chooseStore();
		// A stored address must prefill the field before any edit.
		CommonUtil.setSaddress(app(), "旧地址");
		ShouHuoAddressActivity a = open(R.id.rl_me_address, ShouHuoAddressActivity.class);
		assertEquals("旧地址", text(a, R.id.et_address_address));
		type(a, R.id.et_address_name, "张三");
		type(a, R.id.et_address_phone, "13511112222");
		type(a, R.id.et_address_address, "东城区1号楼");
		submit(a, R.id.bt_address_save, "保存成功");
		// A new order page reads the saved name, phone and address, so the save reached the
		// storage that page uses.
		XiaDanActivity x = Robolectric.buildActivity(XiaDanActivity.class).setup().get();
		assertEquals("张三", text(x, R.id.et_film_name));
		assertEquals("13511112222", text(x, R.id.et_firm_phone));
		assertEquals("东城区1号楼", text(x, R.id.et_firm_address));
		// with nothing stored on the device the screen shows the server's address
		CommonUtil.setSname(app(), "");
		CommonUtil.setSphone(app(), "");
		CommonUtil.setSaddress(app(), "");
		// The save also reached the server: a fresh screen with empty local values waits for its
		// load in settle and shows the server's copy.
		a = Robolectric.buildActivity(ShouHuoAddressActivity.class).setup().get();
		settle();
		assertEquals("东城区1号楼", text(a, R.id.et_address_address));
	}

	@Test
	public void feedbackIsSentAndListed() throws Exception {
		CommonUtil.setphone(app(), "17010100003");
		FanKuiActivity a = open(R.id.rl_me_fankui, FanKuiActivity.class);
		ListView lv = a.findViewById(R.id.lv_fankui);
		// A new phone has no feedback yet, so the list starts empty.
		assertEquals(0, lv.getAdapter().getCount());
		type(a, R.id.et_fankui_content, "希望多进水果");
		a.findViewById(R.id.bt_fankui_submit).performClick();
		// Submitting reloads the list; the wait ends when the one entry appears, and the input
		// must then be cleared.
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("希望多进水果", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_my_jianyi_content)).getText());
		assertEquals("", text(a, R.id.et_fankui_content));
	}

	@Test
	public void housekeepingIsBooked() throws Exception {
		CommonUtil.setphone(app(), "17010100004");
		BaoJieActivity a = open(R.id.rl_me_baojie, BaoJieActivity.class);
		ListView lv = a.findViewById(R.id.lv_baojie_type);
		assertEquals("深度保洁", lv.getAdapter().getItem(1));
		// Clicking index 1 selects the deep-cleaning type, which emptyFieldsAreRefused shows is
		// required before submitting.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		type(a, R.id.et_baojie_address, "东城区1号楼");
		type(a, R.id.et_baojie_time, "明天上午");
		submit(a, R.id.bt_baojie_submit, "预约成功");
	}

	@Test
	public void flashDeliveryIsRequested() throws Exception {
		CommonUtil.setphone(app(), "17010100005");
		SskdActivity a = open(R.id.rl_me_kuaidi, SskdActivity.class);
		type(a, R.id.et_sskd_ji_address, "东城区1号楼");
		type(a, R.id.et_sskd_ji_phone, "13511112222");
		type(a, R.id.et_sskd_shou_address, "朝阳区2号楼");
		type(a, R.id.et_sskd_shou_phone, "13533334444");
		submit(a, R.id.bt_sskd_submit, "下单成功");
	}

	@Test
	public void shopApplicationIsSent() throws Exception {
		CommonUtil.setphone(app(), "17010100006");
		SqKdActivity a = open(R.id.rl_me_shenqing, SqKdActivity.class);
		type(a, R.id.et_sqkd_name, "新开小店");
		type(a, R.id.et_sqkd_phone, "13511112222");
		type(a, R.id.et_sqkd_address, "朝阳区2号楼");
		submit(a, R.id.bt_sqkd_submit, "申请已提交");
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception {
		login();
		AboutUsActivity a = open(R.id.rl_me_guanyu, AboutUsActivity.class);
		assertEquals("社区超市", text(a, R.id.tv_about_name));
		assertEquals("版本 1.0", text(a, R.id.tv_about_version));
	}

	@Test
	public void newNicknameReachesTheMeTab() throws Exception {
		CommonUtil.setphone(app(), "17010100007");
		GeRenXinXiActivity a = open(R.id.im_me_head, GeRenXinXiActivity.class);
		assertEquals("17010100007", text(a, R.id.tv_geren_phone));
		type(a, R.id.et_geren_nickname, "小李");
		submit(a, R.id.bt_geren_save, "修改成功");
		// The result code 200 is fed back to home by hand, because a screen built with
		// buildActivity does not return its result to home by itself.
		assertEquals(200, shadowOf(a).getResultCode());
		shadowOf(home).receiveResult(started, 200, null);
		waitFor(() -> "小李".equals(text(home, R.id.tv_me_nick)));
	}

	@Test
	public void emptyFieldsAreRefused() throws Exception {
		CommonUtil.setphone(app(), "17010100008");
		// Each case holds a screen, its submit button and the expected toast. Each screen is built
		// directly, with no parent screen.
		Object[][] cases = { { FanKuiActivity.class, R.id.bt_fankui_submit, "请输入反馈内容" },
				{ ShouHuoAddressActivity.class, R.id.bt_address_save, "请输入收货人" },
				{ BaoJieActivity.class, R.id.bt_baojie_submit, "请选择服务类型" },
				{ SskdActivity.class, R.id.bt_sskd_submit, "请填写寄件和收件的地址和电话" },
				{ SqKdActivity.class, R.id.bt_sqkd_submit, "请填写完整的申请信息" },
				{ GeRenXinXiActivity.class, R.id.bt_geren_save, "请输入昵称" } };
		for (Object[] c : cases) {
			// This is an unchecked cast, since every first column holds an Activity class.
			Activity a = Robolectric.buildActivity((Class<? extends Activity>) c[0]).setup().get();
			settle();
			a.findViewById((Integer) c[1]).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// A refused submit must keep the screen open.
			assertFalse(a.isFinishing());
		}
	}
}
