/*
 * Checks the me tab of the home screen in both login states. When logged out, opening the tab
 * starts the login screen for a result, and a login closed without success sends the user back to
 * the home tab. When logged in, the tab shows phone, nickname and photo, and each row starts its
 * own screen. The logout button asks first and clears the stored user only on confirm. openMeTab
 * must run before text or tab, since both read the fields it sets.
 */
package com.zaldelio.zscs.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zaldelio.zscs.AppTestBase;
import com.zaldelio.zscs.HomePageActivity;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.activity.*;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.my.jiazhengbaojie.BaoJieActivity;
import com.zaldelio.zscs.shansongkuaidi.SskdActivity;
import com.zaldelio.zscs.youhuiquan.YouhuiquanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class MeFragmentTest extends AppTestBase {
	private HomePageActivity home;
	private View me;

	private void openMeTab() {
		home = Robolectric.setupActivity(HomePageActivity.class);
		HomePageActivity.setcurrTab("me");
		// Idling the main looper runs the tab switch, so the fragment tagged me has a view to
		// fetch.
		shadowOf(Looper.getMainLooper()).idle();
		me = home.getSupportFragmentManager().findFragmentByTag("me").getView();
	}

	private String text(int id) {
		return ((TextView) me.findViewById(id)).getText().toString();
	}

	private String tab() {
		return ((TabHost) home.findViewById(R.id.tabhost)).getCurrentTabTag();
	}

	@Test
	public void loggedOutOpensLoginThenGoesHome() {
		openMeTab();
		IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Only the low 16 bits are compared, because a request started from a fragment carries the
		// fragment's index in the upper bits.
		assertEquals(5, login.requestCode & 0xffff);
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
		screen.finish();
		// A login screen finished without logging in sets result code 5. Feeding that back to home
		// must switch it to the home tab.
		assertEquals(5, shadowOf(screen).getResultCode());
		shadowOf(home).receiveResult(login.intent, 5, null);
		assertEquals("home", tab());
	}

	@Test
	public void loggedInShowsUserAndEachRowOpensItsScreen() throws Exception {
		login();
		CommonUtil.setphoto(app(), server.url() + "/download/zscs.apk");
		// The photo task runs as it starts, so it sees the photo URL only when that is set first;
		// Robolectric's legacy graphics decode any download to a bitmap.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		openMeTab();
		waitFor(() -> text(R.id.tv_me_phone).equals(PHONE));
		assertEquals("未设置昵称", text(R.id.tv_me_nick));
		assertNotNull(((BitmapDrawable) ((ImageView) me.findViewById(R.id.im_me_photo)).getDrawable()).getBitmap());
		// Opening the tab while logged in must not start the login screen.
		assertNull(shadowOf(home).getNextStartedActivity());
		// Each pair holds a row's view id and the screen its tap must start.
		// getNextStartedActivity takes one intent per tap, so the taps and checks stay in step.
		Object[][] rows = { { R.id.rl_me_order, OrderActivity.class }, { R.id.rl_me_coupon, YouhuiquanActivity.class },
				{ R.id.rl_me_address, ShouHuoAddressActivity.class }, { R.id.rl_me_kuaidi, SskdActivity.class },
				{ R.id.rl_me_baojie, BaoJieActivity.class }, { R.id.rl_me_fankui, FanKuiActivity.class },
				{ R.id.rl_me_shenqing, SqKdActivity.class }, { R.id.rl_me_guanyu, AboutUsActivity.class },
				{ R.id.im_me_head, GeRenXinXiActivity.class } };
		for (Object[] row : rows) {
			me.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		me.findViewById(R.id.rl_me_boda).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call row dials a fixed number directly with ACTION_CALL rather than opening the
		// dialer.
		assertEquals("tel:10086", call.getDataString());
		me.findViewById(R.id.rl_me_jiancha).performClick();
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutAsksThenClearsUserAndGoesHome() throws Exception {
		login();
		CommonUtil.setnickname(app(), "小李");
		CommonUtil.setSaddress(app(), "东四北大街5号");
		openMeTab();
		waitFor(() -> text(R.id.tv_me_nick).equals("小李"));
		me.findViewById(R.id.bt_me_clean).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否退出登录？", ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
		// The first dialog button keeps the user logged in, with the phone unchanged and the tab
		// still on me.
		ask.findViewById(R.id.tv_dialog_clean).performClick();
		assertEquals(PHONE, CommonUtil.getphone(app()));
		assertEquals("me", tab());
		me.findViewById(R.id.bt_me_clean).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_queding).performClick();
		// Concatenating the four stored values checks that all are empty in one assert, and
		// confirming moves home to the home tab.
		assertEquals("", CommonUtil.getphone(app()) + CommonUtil.getID(app()) + CommonUtil.getnickname(app()) + CommonUtil.getSaddress(app()));
		assertEquals("home", tab());
	}
}
