/*
 * Drives the daily sign-in screen under Robolectric. A new phone number is stored, the screen is
 * opened, and the test waits until its status text shows the expected state. The sign-in tap and
 * its visible effects are checked, then a second opening checks that the result persists. A second
 * test opens the rules screen from its link and closes it with one tap.
 */
package com.zaldelio.zscs.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zaldelio.zscs.AppTestBase;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QiandaoActivityTest extends AppTestBase {

	private QiandaoActivity open(String state) throws Exception {
		QiandaoActivity a = Robolectric.setupActivity(QiandaoActivity.class);
		TextView tv = a.findViewById(R.id.tvqiandao);
		waitFor(() -> state.equals(tv.getText().toString()));
		return a;
	}

	private static void assertSigned(QiandaoActivity a) {
		TextView run = a.findViewById(R.id.tv_qiandaotianshu);
		assertEquals("已连续签到1天", run.getText().toString());
		assertEquals(View.VISIBLE, run.getVisibility());
		assertFalse(a.findViewById(R.id.iv_qiandao_11).isEnabled());
	}

	@Test
	public void signsInOnceADay() throws Exception {
		// Microseconds modulo 10^8, padded to eight digits, give an 11-digit number such as
		// 15801234567 for 1234567, so the user is expected to start unsigned.
		CommonUtil.setphone(app(), String.format("158%08d", System.nanoTime() / 1000 % 100000000));
		QiandaoActivity a = open("未签到");
		assertEquals(View.GONE, a.findViewById(R.id.tv_qiandaotianshu).getVisibility());
		a.findViewById(R.id.iv_qiandao_11).performClick();
		waitFor(() -> "已签到".equals(((TextView) a.findViewById(R.id.tvqiandao)).getText().toString()));
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertSigned(a);
		// A second, freshly built activity must already read signed-in, so the state is not held
		// only in the first activity's views.
		assertSigned(open("已签到"));
	}

	@Test
	public void rulesOpenAndCloseOnATap() {
		QiandaoActivity a = Robolectric.setupActivity(QiandaoActivity.class);
		a.findViewById(R.id.tv_qiandao_guize).performClick();
		QiandaoguizeActivity rules = Robolectric.buildActivity(QiandaoguizeActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		rules.findViewById(R.id.rl_qiandaoguize).performClick();
		assertTrue(rules.isFinishing());
	}
}
