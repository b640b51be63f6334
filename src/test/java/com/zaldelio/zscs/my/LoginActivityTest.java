/*
 * Exercises the phone-and-code login screen against the test server. Asking for a code starts a
 * countdown on the request button, and a correct code stores the phone and id and opens the home
 * page. Bad input is refused with a toast before any request, and a wrong code leaves nothing
 * stored. Incoming code SMS fill the code field, and a login sends a greeting that shows in the
 * contacts list. The helpers share the screen field, so sendCode must run before logIn.
 */
package com.zaldelio.zscs.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.yzxIM.IMManager;
import com.zaldelio.zscs.AppTestBase;
import com.zaldelio.zscs.HomePageActivity;
import com.zaldelio.zscs.LianXiRenActivity;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {
	private LoginActivity screen;

	/**
	 * The number 1234567 pads to 01234567, giving 15901234567, so each call most likely yields a
	 * phone the server has not seen before.
	 */
	static String freshPhone() {
		return String.format("159%08d", System.nanoTime() / 1000 % 100000000);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void type(String phone, String code) {
		((TextView) screen.findViewById(R.id.ed_login_phone)).setText(phone);
		((TextView) screen.findViewById(R.id.ed_login_yanzheng)).setText(code);
	}

	private void sendCode(String phone) throws Exception {
		screen = Robolectric.setupActivity(LoginActivity.class);
		type(phone, "");
		screen.findViewById(R.id.tv_login_huoqu_yanzheng).performClick();
		// The button text ending in the countdown suffix shows that the code request went through
		// and the countdown has started.
		waitFor(() -> text(R.id.tv_login_huoqu_yanzheng).endsWith("秒后重发"));
	}

	/** Waits until the login request has come back (its loading dialog closes). */
	private Intent logIn(String code) throws Exception {
		((TextView) screen.findViewById(R.id.ed_login_yanzheng)).setText(code);
		screen.findViewById(R.id.bt_login).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// This gives null when the login started no activity, which is how wrongCodeIsRefused
		// detects a refused code.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void sendsCodeCountsDownAndLogsInBackHome() throws Exception {
		String phone = freshPhone();
		sendCode(phone);
		View get = screen.findViewById(R.id.tv_login_huoqu_yanzheng);
		assertFalse(get.isClickable());
		// Advancing the paused main looper by 61 seconds runs the whole countdown, after which the
		// button must read its retry text and be clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", text(R.id.tv_login_huoqu_yanzheng));
		assertTrue(get.isClickable());
		Intent home = logIn(server.codeFor(phone));
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("home", home.getStringExtra("tag"));
		assertEquals(phone, CommonUtil.getphone(app()));
		assertFalse(CommonUtil.getID(app()).isEmpty());
		screen.findViewById(R.id.tv_login_guize).performClick();
		assertEquals(UserAgreementActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusesBadPhoneCodeOrAgreementWithAToast() {
		screen = Robolectric.setupActivity(LoginActivity.class);
		// Each row holds a phone, a code and the expected toast. The third phone has spaces, yet
		// its toast is about the missing code, so the phone check passes with the spaces. The
		// fourth row has a three-digit code.
		String[][] cases = { { "", "1234", "请输入手机号" }, { "1380000000", "1234", "请输入正确的11位手机号" },
				{ "138 0000 0000", "", "请输入验证码" }, { "13800000000", "123", "请输入4位验证码" } };
		for (String[] c : cases) {
			type(c[0], c[1]);
			screen.findViewById(R.id.bt_login).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// Only phone errors are also checked on the get-code button, which looks at the phone
			// but not the code.
			if (c[2].contains("手机号")) {
				screen.findViewById(R.id.tv_login_huoqu_yanzheng).performClick();
				assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			}
		}
		type("13800000000", "1234");
		((CheckBox) screen.findViewById(R.id.cb_login_guize)).setChecked(false);
		screen.findViewById(R.id.bt_login).performClick();
		assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		String phone = freshPhone();
		sendCode(phone);
		// This picks a four-digit code that cannot match the issued one: 1000, or 1001 when 1000
		// was issued.
		assertNull(logIn(server.codeFor(phone).equals("1000") ? "1001" : "1000"));
		// A refused login must leave the stored phone empty.
		assertEquals("", CommonUtil.getphone(app()));
	}

	@Test
	public void codeSmsFromServiceNumberFillsCodeField() throws Exception {
		screen = Robolectric.setupActivity(LoginActivity.class);
		// The first three messages are all ignored: a personal sender, a service number with no
		// code, and a code not followed by a comma. The field fills only from 1065502 or 12520
		// with the full pattern.
		sms("13912345678", "验证码:1111,请勿泄露");
		sms("1065502", "您好,欢迎光临");
		sms("12520", "验证码:2222");
		assertEquals("", text(R.id.ed_login_yanzheng));
		sms("1065502", "验证码:3456,5分钟内有效");
		assertEquals("3456", text(R.id.ed_login_yanzheng));
		sms("12520", "验证码:7890,");
		assertEquals("7890", text(R.id.ed_login_yanzheng));
		// Filling the code leaves the phone field untouched.
		assertEquals("", text(R.id.ed_login_phone));
	}

	private void sms(String from, String body) throws Exception {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// The third byte is the sender's digit count, for example 7 for 1065502.
		pdu.write(new byte[] { 0, 4, (byte) from.length(), (byte) 0x81 });
		String d = from.length() % 2 == 0 ? from : from + "F";
		// Digits are written as nibble-swapped pairs, padded with F when the count is odd. For
		// example, 1065502F gives the bytes 0x01, 0x56, 0x05 and 0xF2.
		for (int i = 0; i < d.length(); i += 2) {
			pdu.write(Integer.parseInt("" + d.charAt(i + 1) + d.charAt(i), 16));
		}
		byte[] ud = body.getBytes("UTF-16BE");
		// The body goes as UTF-16BE, with its byte length as the last header byte, for example 14
		// for a seven-character body.
		pdu.write(new byte[] { 0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0, (byte) ud.length });
		pdu.write(ud);
		app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu.toByteArray() }));
		// Idling the main looper runs the app's receiver before the caller checks the field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginGreetsStoreOwnerShownInMessages() throws Exception {
		String owner = freshPhone(), phone = freshPhone();
		CommonUtil.setXiaoqu(app(), 1, "东城便民超市", "00:00", "24:00", "东城便民超市", owner, "东四北大街1号", 1, "北京市");
		sendCode(phone);
		logIn(server.codeFor(phone));
		// The conversation title is the owner's phone with a leading 0. The stub IMManager lists
		// the newest first, so index 0 is the greeting sent on login.
		waitFor(() -> IMManager.getInstance(app()).getConversationList().size() > 0
				&& ("0" + owner).equals(IMManager.getInstance(app()).getConversationList().get(0).getConversationTitle()));
		ListView list = Robolectric.setupActivity(LianXiRenActivity.class).findViewById(R.id.lv_lxr);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("0" + owner, ((TextView) row.findViewById(R.id.tv_lxr_name)).getText().toString());
		assertEquals("小店棒棒哒", ((TextView) row.findViewById(R.id.tv_lxr_neirong)).getText().toString());
		TextView count = row.findViewById(R.id.tv_lxr_count);
		// The unread count of 1 comes from the stub IMManager, which adds one for each message
		// sent.
		assertEquals("1", count.getText().toString());
		assertEquals(View.VISIBLE, count.getVisibility());
	}
}
