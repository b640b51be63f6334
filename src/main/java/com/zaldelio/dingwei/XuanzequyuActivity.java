/*
 * Lets the user pick a store near them. onCreate starts the application's shared location client,
 * then reads the jingdu and weidu values stored in CommonUtil and fetches a store list for them on
 * a background task. The list shows in lv_dingwei, and tapping a row opens a confirm dialog.
 * Confirming saves the chosen store through CommonUtil, clears the DBManager table, may send an IM
 * text to the store owner, and returns to HomePageActivity. Other buttons close the screen or open
 * the manual-choice, search and apply screens. onStop stops the location client; onDestroy closes
 * the database and detaches the IM send listener.
 */
package com.zaldelio.dingwei;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zaldelio.db.DBManager;
import com.zaldelio.zscs.HomePageActivity;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.activity.SqKdActivity;
import com.zaldelio.zscs.adapters.MarketHlvAdapter;
import com.zaldelio.zscs.adapters.MarketLvAdapter;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.BaseApp;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpUtil;
import com.zaldelio.zscs.common.JsonUtil;
import com.zaldelio.zscs.views.CustomDialog;
import com.yzxIM.IMManager;
import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.SingleChat;
import com.yzxIM.listener.MessageListener;

import java.util.List;

public class XuanzequyuActivity extends BaseActivity implements MessageListener {
	private TextView tvquxiao;
	private TextView tvshoudong;
	private String jingdu, weidu;
	/**
	 * Location mode and coordinate type that initLocation copies into the client options.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "bd09ll";// 坐标类型
	private LocationClient mLocationClient1;
	private DBManager dbManager;
	private ListView lv_dingwei;
	private DingweiAdapter dingweiAdapter;
	/**
	 * Holds the parsed store list; it is assigned on the background thread in doInBackground.
	 */
	private List<Storexy> Storexy;
	private MarketHlvAdapter marketHlvAdapter;
	private MarketLvAdapter marketLvAdapter;
	private TextView tv_xuanze_dingwei;
	private TextView tv_cell_search;
	private Button bt_xuanze_shenqing;
	private IMManager imManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuanzequyu);
		dbManager = new DBManager(this);
		// This is the client owned by BaseApp, not a new one, so start and stop here act on that
		// application-wide instance.
		mLocationClient1 = ((BaseApp) getApplication()).mLocationClient;
		imManager=IMManager.getInstance(this);
		imManager.setSendMsgListener(this);
		// Options are set before start() so the client runs with them from its first fix.
		initLocation();
		mLocationClient1.start();
		mLocationClient1.requestLocation();
		// 初始化控件
		init();
		// 给取消按钮设置点击监听事件;
		tvquxiao.setOnClickListener(new BtnOnClickListener());
		// 手动选择
		tvshoudong.setOnClickListener(new BtnOnClickListener());
		//申请开店
		bt_xuanze_shenqing.setOnClickListener(new BtnOnClickListener());
		// The store request below is built from these values as they are when onCreate runs. It
		// does not use a fix from the client started above.
		jingdu = CommonUtil.getjingdu(this);
		weidu = CommonUtil.getweidu(this);
		tv_cell_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(XuanzequyuActivity.this, SousuoxiaoquActivity.class);
				startActivity(intent);
			}
		});
		// doInBackground downloads and parses the store list off the UI thread. onPostExecute then
		// binds it to the list on the UI thread.
		new AsyncTask<String, Void, List<Storexy>>() {

			protected List<Storexy> doInBackground(String... params) {
				String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
				Log.i("得到111jsonstr", "---" + jsonStr);
				Storexy = JsonUtil.storexy(jsonStr);
				return Storexy;
			};

			protected void onPostExecute(final List<Storexy> result) {
				dingweiAdapter = new DingweiAdapter(XuanzequyuActivity.this, result);
				// A non-empty list shows the "choose your store" prompt. An empty one shows the
				// "choose manually" prompt, but the adapter is still set.
				if (!result.isEmpty()) {
					tv_xuanze_dingwei.setText("定位成功，请选择您的小区");
				}else{
					tv_xuanze_dingwei.setText("定位失败，请手动选择");
				}
				lv_dingwei.setAdapter(dingweiAdapter);
				// The listener captures result, so position indexes the same list the adapter
				// shows.
				lv_dingwei.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
						CustomDialog.Builder builder = new CustomDialog.Builder(XuanzequyuActivity.this);
						builder.setMessage("你确定进入小区" + result.get(position).getStore().getName() + "吗？");
						builder.setTitle("提示");
						builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Saves the tapped store's fields. The store name is passed twice,
								// as the second and fifth arguments.
								CommonUtil.setXiaoqu(XuanzequyuActivity.this,
										result.get(position).getStore().getStoreid(), result.get(position).getStore().getName(),
										result.get(position).getStore().getOpen_time(),
										result.get(position).getStore().getClose_time(), result.get(position).getStore().getName(),
										result.get(position).getStore().getPhone(), result.get(position).getStore().getAddr(),
										result.get(position).getStore().getState(),
										result.get(position).getStore().getCity_name());
								// Stores the selected store's limit and fare next to its other
								// details.
								CommonUtil.setLimit(XuanzequyuActivity.this, result.get(position).getStore().getLimit(),
										result.get(position).getStore().getFare());
								 // Runs after the new store is saved and before HomePageActivity
								 // starts, so that screen opens with the table already cleared.
								 dbManager.deletTable();
								// 向店主发送一条消息
								if (!TextUtils.isEmpty(CommonUtil.getphone(XuanzequyuActivity.this))
										&&!TextUtils.isEmpty(CommonUtil.getDzPhone(XuanzequyuActivity.this))) {
									// sendmessage runs on a worker thread, reached only when both
									// the user phone and the DzPhone value are non-empty.
									new Thread(new Runnable() {
										public void run() {
											ChatMessage message = new SingleChat();
											// The target id is "0" followed by the stored DzPhone
											// value; for a value "abc" the target becomes "0abc".
											message.setTargetId("0"+CommonUtil.getDzPhone(XuanzequyuActivity.this));
											message.setSenderId(CommonUtil.getphone(XuanzequyuActivity.this));
											message.setMsgType(MSGTYPE.MSG_DATA_TEXT);
											message.setContent("小店棒棒哒");
											message.setFromMyself(true);
											boolean b = imManager.sendmessage(message);
											// Only a successful send posts what=1, with the
											// message as obj, to handler; a failed send is dropped
											// silently.
											if (b) {
												Message msg=new Message();
												msg.obj=message;
												msg.what=1;
												handler.sendMessage(msg);
											}
										}
									}).start();

								}
								Intent intent = new Intent(XuanzequyuActivity.this, HomePageActivity.class);
								// CLEAR_TOP finishes any activities above an existing
								// HomePageActivity in the task, so back does not return here.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								// Both indices are static fields shared by every instance of those
								// adapters. Resetting them to 0 makes the market lists start from
								// their first entry.
								MarketHlvAdapter.selectIndexhv = 0;
								MarketLvAdapter.selectIndex = 0;
							}
						});
						builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				});
			};
		}.execute("https://api.shop-service.example/api/store/storexy?lat=" + weidu + "&lng=" + jingdu);

	}

	public void init() {
		tvquxiao = (TextView) findViewById(R.id.tv_xuanze_quxiao);
		tvshoudong = (TextView) findViewById(R.id.tvshoudongxuanze);
		lv_dingwei = (ListView) findViewById(R.id.lv_dingwei_xuanze);
		tv_xuanze_dingwei = (TextView) findViewById(R.id.tv_xuanze_dingwei);
		tv_cell_search = (TextView) findViewById(R.id.tv_cell_search);
		bt_xuanze_shenqing=(Button) findViewById(R.id.bt_xuanze_shenqing);
	}

	/**
	 * One listener class serves three views and dispatches on the clicked view's id.
	 */
	class BtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_xuanze_quxiao:
				finish();
				break;
			case R.id.tvshoudongxuanze:
				Intent intent = new Intent(XuanzequyuActivity.this, ShoudongxuanzeActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_xuanze_shenqing:
				Intent intent1=new Intent(XuanzequyuActivity.this,SqKdActivity.class);
				startActivity(intent1);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Builds the client options, and must run before start().
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 定位模式
		option.setCoorType(tempcoor); // 坐标类型
		int span = 1000;
		// A 1000 ms span asks for a fresh fix every second for as long as the client stays
		// started.
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(false);// 不需要地址信息
		option.setOpenGps(true);// gps有效
		option.setLocationNotify(true);// 设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIgnoreKillProcess(true);
		mLocationClient1.setLocOption(option);
	}
	@Override
	public void onReceiveMessage(List messages) {
	}
	@Override
	protected void onStop() {
		// The client is started only in onCreate. If the activity comes back after onStop,
		// location updates stay off.
		mLocationClient1.stop();
		super.onStop();
	}
	
	@Override
	public void onSendMsgRespone(ChatMessage message) {
		
	}
	/**
	 * Created during construction on the main thread, so it handles messages there; what=1 only
	 * prints a success line.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				System.out.println("消息发送成功");
				break;
			}
		};
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbManager.closeDB();
		// Clears the send listener set in onCreate, so IMManager stops calling back into a
		// destroyed activity.
		imManager.setSendMsgListener(null);
	}
	@Override
	public void onDownloadAttachedProgress(String msgId, String filePath, int progress, int total) {
		
	}
}
