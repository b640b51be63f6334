/*
 * Builds the main screen: a four-tab FragmentTabHost (home, market, cart, me) with an item-count
 * badge on the cart tab. On creation it also starts the push SDK and fetches the server's client
 * info on a background task. If the server version is higher than the installed versionCode, a
 * dialog offers to start UpdateService. The badge count comes from DBManager.queryCount. A
 * receiver for "action.refreshFriend", registered in onCreate and unregistered in onDestroy,
 * recomputes it. tabHost and tvzs are static, so setcurrTab and the receiver act on the views of
 * the most recently created instance.
 */
package com.zaldelio.zscs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.db.DBManager;
import com.zaldelio.zscs.cart.CartFragment;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.HttpUtil;
import com.zaldelio.zscs.common.JsonUtil;
import com.zaldelio.zscs.home.HomeFragment;
import com.zaldelio.zscs.market.MarketFragment;
import com.zaldelio.zscs.my.MeFragment;
import com.zaldelio.zscs.zdgx.Client;
import com.zaldelio.zscs.zdgx.UpdateService;
import com.igexin.sdk.PushManager;

@SuppressLint("NewApi")
public class HomePageActivity extends BaseActivity {
	/**
	 * Back-press window in milliseconds: a second press within it exits.
	 */
	private final int DBCLICKTIME = 2000;
	/**
	 * Static and set only in onCreate, so setcurrTab needs a HomePageActivity to have been created
	 * first.
	 */
	private static FragmentTabHost tabHost;
	private long temptime = 0;
	/**
	 * Download address taken from the server response; public so code outside this class can read
	 * it.
	 */
	public static String URL;
	private Client Client = new Client();
	/**
	 * Stays 0 until the server response arrives, so updateVersion cannot show the dialog before
	 * then.
	 */
	private int Version = 0;
	private String Content;
	/**
	 * Points at the cart tab's count view, assigned in getTabView and updated by the receiver.
	 */
	private static TextView tvzs;
	private static int zs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		// The returned version is not kept here; updateVersion calls getlocalVersion again when it
		// compares.
		getlocalVersion();
		PushManager.getInstance().initialize(getApplicationContext());
		// 获取最新版本信息
		new AsyncTask<String, Void, Client>() {

			protected Client doInBackground(String... params) {
				String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
				Log.i("jsonstr", "---" + jsonStr);
				Client = JsonUtil.client(jsonStr);
				return Client;

			};

			protected void onPostExecute(final Client result) {
				// Copies version, content and URL and checks for an update only when the
				// response's toString() is non-empty.
				if (result.toString().length() > 0) {
					Version = result.getVersion();
					Content = result.getContent();
					URL = result.getURL();
					updateVersion();
				}
			};

		}.execute("https://api.shop-service.example/api/android/client");
		// 初始化底部导航栏
		tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		// setup must come before addTab, which needs the manager and the container id given here.
		tabHost.setup(this, getSupportFragmentManager(), R.id.fragment_tbahost);
		// 1.添加tab选项卡
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator(getTabView("首页", R.drawable.selector_home_bar)),
				HomeFragment.class, null);
		// Tabs are added in the order home, market, cart, me, and their tags are the strings
		// setcurrTab accepts.
		tabHost.addTab(tabHost.newTabSpec("market").setIndicator(getTabView("超市", R.drawable.selector_market_bar)),
				MarketFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("cart").setIndicator(getTabView("购物车", R.drawable.selector_cart_bar)),
				CartFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("me").setIndicator(getTabView("我", R.drawable.selector_me_bar)), MeFragment.class,
				null);
		// 设置默认的Tab
		tabHost.setCurrentTabByTag("home");

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshFriend");
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
		
		// A "tag" extra of "home" selects the home tab, which is also the default set just above.
		if ("home".equals(getIntent().getStringExtra("tag"))) {
			tabHost.setCurrentTabByTag("home");
		}
	}

	// 定制tabView,参数为按钮的标签与图标；返回值为定制的View
	private View getTabView(String tab, int resId) {
		// Opens its own DBManager for each tab view and closes it before returning.
		View v = getLayoutInflater().inflate(R.layout.layout_tabhost_bar_item, null);
		ImageView img = (ImageView) v.findViewById(R.id.im_tabhost_bar);
		TextView tv = (TextView) v.findViewById(R.id.tv_tabhost_bar);
		TextView tvshuliang = (TextView) v.findViewById(R.id.tv_tabhost_sl);
		DBManager mDbManager = new DBManager(HomePageActivity.this);
		if (tab.equals("购物车")) {
			tvzs=tvshuliang;
			// The badge is capped at 99: a count of 150 shows "99", and 42 shows "42".
			if (mDbManager.queryCount() >= 99) {
				tvzs.setText("99");
			} else {
				tvzs.setText(mDbManager.queryCount() + "");
			}
		}
		// Only the cart tab with a positive count shows the badge; a count of 0, and every other
		// tab, hide it.
		if (mDbManager.queryCount() > 0 && tab.equals("购物车")) {
			tvshuliang.setVisibility(View.VISIBLE);
		} else {
			tvshuliang.setVisibility(View.GONE);
		}
		img.setImageResource(resId);
		tv.setText(tab);
		mDbManager.closeDB();
		return v;
	}

	/**
	 * Switches tabs on the last created instance, by one of the tags home, market, cart or me.
	 */
	public static void setcurrTab(String tab) {
		tabHost.setCurrentTabByTag(tab);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	/**
	 * Repeats getTabView's badge logic: cap at 99, and hide at 0.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.refreshFriend")) {
				DBManager mDbManager = new DBManager(HomePageActivity.this);
				// Keeps the latest count in a static field; the badge text below is computed from
				// fresh queries.
				zs=mDbManager.queryCount();
				if (mDbManager.queryCount() >= 99) {
					tvzs.setText("99");
				} else {
					tvzs.setText(mDbManager.queryCount() + "");
				}
				if (mDbManager.queryCount() > 0) {
					tvzs.setVisibility(View.VISIBLE);
				} else {
					tvzs.setVisibility(View.GONE);
				}
				mDbManager.closeDB();
			}
		}
	};

	@Override
	public void onBackPressed() {
		// The first press shows a toast and records the time. A second press within 2000 ms
		// finishes. For example, a press at 10000 then one at 11500 (a gap of 1500) exits, while a
		// press at 12500 (a gap of 2500) shows the toast again. temptime starts at 0, so the first
		// press always toasts.
		if (System.currentTimeMillis() - temptime > DBCLICKTIME) {
			Toast toast = Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			temptime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	/**
	 * 获取本地软件版本号
	 */
	public int getlocalVersion() {
		// Returns 0 if the package lookup fails.
		int localversion = 0;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);

			localversion = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localversion;
	}

	public void updateVersion() {
		// The dialog appears only when the server version is strictly greater than the installed
		// versionCode.
		if (Version > getlocalVersion()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("检查到新版本");
			builder.setMessage(Content);
			// 普通按钮
			builder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startService(new Intent(HomePageActivity.this, UpdateService.class)); // 启动服务，准备下载;
					return;
				}
			});
			builder.setPositiveButton("暂不更新", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.create().show();
		}
	}

}
