package com.zaldelio.zscs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TabHost;

import com.zaldelio.zscs.common.CommonUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.concurrent.Callable;

import stubserver.ShopServer;

/**
 * Tests run the app against the stub shop server, started once on a free port and named by the
 * zscs.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static final String PHONE = "13800000000";
	protected static ShopServer server;

	/** Lets the real TabHost add its indicator views (Robolectric's own shadow does not). */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Before
	public void startServer() {
		if (server == null) {
			server = ShopServer.start(0);
			System.setProperty("zscs.server", server.url());
		}
	}

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Logs in the stub server's sample user, as LoginActivity stores it. */
	protected void login() {
		CommonUtil.setID(app(), "1");
		CommonUtil.setphone(app(), PHONE);
	}

	/** Chooses the stub server's store 1 (open all day, free delivery from 30.00, fare 5.00). */
	protected void chooseStore() {
		CommonUtil.setXiaoqu(app(), 1, "东城便民超市", "00:00", "24:00", "东城便民超市", "13900000001", "东城区东四北大街1号", 1, "北京市");
		CommonUtil.setLimit(app(), "30.00", "5.00");
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}
}
