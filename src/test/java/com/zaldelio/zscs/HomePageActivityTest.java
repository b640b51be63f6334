/*
 * Checks HomePageActivity under Robolectric: the four tabs and switching between their fragments,
 * and the cart badge fed from the DBManager cart table and refreshed by the action.refreshFriend
 * broadcast. It also covers the two-press exit and the version check against the stub server,
 * including the download by UpdateService. start() builds a new activity with tag "home" on each
 * call, so a test that calls it twice gets a second activity reading the same stored state.
 */
package com.zaldelio.zscs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.zscs.cart.CartFragment;
import com.zaldelio.zscs.market.MarketFragment;
import com.zaldelio.zscs.zdgx.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class HomePageActivityTest extends AppTestBase {

	@Test
	public void startsWithFourTabsAndHomeSelected() throws Exception {
		HomePageActivity a = start();
		TabHost host = (TabHost) a.findViewById(R.id.tabhost);
		TabWidget tabs = host.getTabWidget();
		String[] labels = { "首页", "超市", "购物车", "我" };
		int[] icons = { R.drawable.selector_home_bar, R.drawable.selector_market_bar, R.drawable.selector_cart_bar,
				R.drawable.selector_me_bar };
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < 4; i++) {
			View tab = tabs.getChildTabViewAt(i);
			assertEquals(labels[i], ((TextView) tab.findViewById(R.id.tv_tabhost_bar)).getText());
			ImageView icon = (ImageView) tab.findViewById(R.id.im_tabhost_bar);
			// getCreatedFromResId compares the resource the drawable came from, which is the tab's
			// selector, not the state it currently shows.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals(0, host.getCurrentTab());
		assertEquals(View.GONE, badge(a).getVisibility());
		// A click on the tab view switches tabs, and the static setcurrTab("cart") lands on index
		// 2; waitFor covers fragment transactions that run on the looper.
		tabs.getChildTabViewAt(1).performClick();
		waitFor(() -> shown(a) instanceof MarketFragment);
		HomePageActivity.setcurrTab("cart");
		waitFor(() -> shown(a) instanceof CartFragment);
		assertEquals(2, host.getCurrentTab());
	}

	@Test
	public void cartBadgeShowsRowCountCappedAt99AndHidesAtZero() throws Exception {
		DBManager db = new DBManager(app());
		// fill adds rows with shangpin ids 1 to n, so the later fills reuse ids; whatever count
		// results, the badge shows at most "99". The final start() checks that the cap also
		// applies when the badge is first drawn, not only on refresh.
		fill(db, 98);
		TextView badge = badge(start());
		assertEquals("98", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		fill(db, 100);
		refresh();
		assertEquals("99", badge.getText().toString());
		// With zero rows the badge is hidden rather than showing "0".
		db.deletTable();
		refresh();
		assertEquals(View.GONE, badge.getVisibility());
		fill(db, 1);
		refresh();
		assertEquals("1", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		fill(db, 100);
		badge = badge(start());
		assertEquals("99", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		db.closeDB();
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		HomePageActivity a = start();
		// The window runs from the previous press. The press at 2.1 s only toasts again, giving 2
		// toasts without finishing, and the press 1.5 s after that falls inside two seconds and
		// finishes.
		a.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100);
		a.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(a.isFinishing());
		Thread.sleep(1500);
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void updateNowDownloadsTheNewVersionAndStartsItsInstaller() throws Exception {
		start();
		// Starting the app finds a newer version on the stub server and shows this AlertDialog;
		// its negative button is the download choice.
		AlertDialog d = dialog();
		assertEquals("检查到新版本", shadowOf(d).getTitle());
		assertEquals("修复了一些问题", shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// Robolectric records startService without running the service, so the recorded intent is
		// fed to buildService and startCommand by hand.
		UpdateService s = Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1).get();
		// The download runs on UpdateService's own thread; isStoppedBySelf turns true at stopSelf,
		// which follows startActivity.
		waitFor(() -> shadowOf(s).isStoppedBySelf());
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNotEquals(0, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The "update" path segment is the FileProvider name for the files directory, where
		// UpdateService wrote zscs.apk.
		assertEquals("content://com.zaldelio.zscs.fileprovider/update/zscs.apk", install.getDataString());
		File apk = new File(app().getFilesDir(), "zscs.apk");
		// The file holds the stub server's body, so the bytes came through HomePageActivity.URL.
		assertEquals("stub zscs.apk\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void laterOrEqualVersionOrNoServerStartsNoUpdate() throws Exception {
		start();
		AlertDialog d = dialog();
		// The positive button only closes the dialog; no service is recorded afterwards.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !d.isShowing());
		assertNull(shadowOf(app()).getNextStartedService());
		// The JSON is changed under the server's lock because the stub server's thread reads the
		// same object while answering.
		synchronized (server) {
			server.data.getJSONObject("client").put("version", 1);
		}
		try {
			// URL is static, so it is cleared first; waitFor can then pass only once this start's
			// check has written it, even with the offered version lowered to 1.
			HomePageActivity.URL = null;
			start();
			waitFor(() -> HomePageActivity.URL != null);
			System.setProperty("zscs.server", "http://127.0.0.1:1");
			start();
			waitFor(() -> HomePageActivity.URL == null);
		} finally {
			synchronized (server) {
				server.data.getJSONObject("client").put("version", 2);
			}
			System.setProperty("zscs.server", server.url());
		}
		// The same dialog is still the latest, so neither of the later starts opened a new one.
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void firmActivityShowsItsLayout() {
		assertNotNull(Robolectric.setupActivity(FirmActivity.class).findViewById(R.id.tv_firm_queren));
	}

	private HomePageActivity start() {
		return Robolectric.buildActivity(HomePageActivity.class, new Intent().putExtra("tag", "home")).setup().get();
	}

	private static TextView badge(HomePageActivity a) {
		return (TextView) ((TabHost) a.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(2)
				.findViewById(R.id.tv_tabhost_sl);
	}

	private static Object shown(HomePageActivity a) {
		// Returns the fragment currently in the fragment_tbahost container, found through the
		// support FragmentManager.
		return a.getSupportFragmentManager().findFragmentById(R.id.fragment_tbahost);
	}

	private static void fill(DBManager db, int rows) {
		for (int i = 1; i <= rows; i++) {
			CartContentVO c = new CartContentVO();
			c.setShangpin_id(i);
			db.addshishi(c);
		}
	}

	private void refresh() throws Exception {
		// Sends the cart-refresh broadcast, then waitFor with a true condition idles the main
		// looper once, so the receiver has run before the next assertion.
		app().sendBroadcast(new Intent("action.refreshFriend"));
		waitFor(() -> true);
	}

	private static AlertDialog dialog() throws Exception {
		// ShadowAlertDialog keeps the latest dialog even after it is dismissed, which the final
		// assertSame in the version test relies on.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
