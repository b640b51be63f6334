/*
 * A two-pane picker for the city passed in the intent, with districts on the left and the stores
 * of the chosen district on the right. onCreate reads cs_id and cs_name, shows the name and
 * requests the city's districts. When the districts arrive, the stores of the first one are
 * requested at once, and tapping any district requests its stores instead. Tapping a store opens a
 * confirmation dialog. Confirming saves the store through CommonUtil, clears a local table, may
 * send a greeting chat message, and returns to HomePageActivity with the market list selections
 * reset.
 */
package com.zaldelio.dingwei;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.db.DBManager;
import com.zaldelio.zscs.HomePageActivity;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.adapters.MarketHlvAdapter;
import com.zaldelio.zscs.adapters.MarketLvAdapter;
import com.zaldelio.zscs.common.BaseActivity;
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

/**
 * MessageListener is implemented only so the activity can register with IMManager; all three
 * callbacks do nothing.
 */
public class XiaoquActivity extends BaseActivity implements MessageListener {
	ListView lvleft, lvright;
	List<Province> provinces;
	LeftAdapter leftAdapter;
	ShandianAdapter shandianAdapter;
	List<Store> stores;
	/**
	 * The city id from the intent; it becomes the cid parameter of the district request.
	 */
	int id;
	TextView tv_xiaoqu_name, tv_finish;
	private DBManager dbManager;

	private IMManager imManager;  //长连接
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoqu);
		dbManager = new DBManager(this);
		tv_xiaoqu_name = (TextView) findViewById(R.id.tv_xiaoqu_name);
		tv_finish = (TextView) findViewById(R.id.tv_xiaoqu_finish);
		lvleft = (ListView) findViewById(R.id.lv_xiaoqu_left);
		lvright = (ListView) findViewById(R.id.lv_xiaoqu_right);
		imManager=IMManager.getInstance(this);  //长连接
		imManager.setSendMsgListener(this);
		Intent intent = getIntent();
		// The extras are expected to hold cs_name and cs_id, as put there by
		// ShoudongxuanzeActivity.
		Bundle bundle = intent.getExtras();
		String name = bundle.getString("cs_name");
		// Bundle.getInt returns 0 when cs_id is absent, so the district request would then use
		// cid=0.
		id = bundle.getInt("cs_id");
		tv_xiaoqu_name.setText(name);

		new LeftAsynctask()
				.execute("https://api.shop.example/api/store/district?cid=" + id);
		tv_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database helper opened in onCreate is closed here, along with the listener
		// registration made there.
		dbManager.closeDB();
		imManager.setSendMsgListener(null);
	}
	@Override
	public void onDownloadAttachedProgress(String mid, String url,
			int progress, int status) {
		
	}
	@Override
	public void onReceiveMessage(List arg0) {
		
	}
	@Override
	public void onSendMsgRespone(ChatMessage message) {
		
	}

	class LeftAsynctask extends AsyncTask<String, Void, List<Province>> {

		@Override
		protected List<Province> doInBackground(String... params) {
			String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
			// Districts use the ProvinceList parser too, so each district is a Province with an id
			// and a name.
			provinces = JsonUtil.ProvinceList(jsonStr);
			return provinces;
		}

		@Override
		protected void onPostExecute(final List<Province> result) {
			// The previous screen set LeftAdapter.selectIndex to 0 before launching this one, so
			// the first district starts highlighted, matching the automatic load of district 0
			// below.
			leftAdapter = new LeftAdapter(XiaoquActivity.this, result);
			lvleft.setAdapter(leftAdapter);
			lvleft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// An empty or null district list sends no store request, though the highlight
					// still moves.
					if (result != null && result.size() > 0) {
						new RightAsynctask()
								.execute("https://api.shop.example/api/store/store?did="
										+ result.get(position).getId());
					}
					LeftAdapter.selectIndex = position;
					// Redrawing lets LeftAdapter show the newly highlighted district.
					leftAdapter.notifyDataSetChanged();
				}
			});
			// load the stores of the first district right away
			if (result != null && result.size() > 0) {
				new RightAsynctask()
						.execute("https://api.shop.example/api/store/store?did="
								+ result.get(0).getId());
			}
		}
	}

	class RightAsynctask extends AsyncTask<String, Void, List<Store>> {

		@Override
		protected List<Store> doInBackground(String... params) {
			String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
			// The parsed stores are also kept in the stores field, but the UI uses the task's
			// result parameter.
			stores = JsonUtil.StoreList(jsonStr);
			return stores;
		}

		@Override
		protected void onPostExecute(final List<Store> result) {
			// Every load installs a new adapter and listener, so the dialog always refers to the
			// list currently shown.
			shandianAdapter = new ShandianAdapter(XiaoquActivity.this, result);
			lvright.setAdapter(shandianAdapter);

			lvright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						final int position, long arg3) {
					final CustomDialog.Builder builder = new CustomDialog.Builder(
							XiaoquActivity.this);
					// The prompt names the tapped store, e.g. a store named B gives "你确定进入小区B吗？".
					builder.setMessage("你确定进入小区" + result.get(position).getName()
							+ "吗？");
					builder.setTitle("提示");

					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									
									// The store name fills both the second and the sixth argument
									// of setXiaoqu.
									CommonUtil.setXiaoqu(XiaoquActivity.this,
											result.get(position).getStoreid(),
											result.get(position).getName(), result
													.get(position).getOpen_time(),
											result.get(position).getClose_time(),
											result.get(position).getName(),
											result.get(position).getPhone(), result
													.get(position).getAddr(),
											result.get(position).getState(), result
													.get(position).getCity_name());

									// Order limit and fare are stored in their own call after the
									// store details.
									CommonUtil.setLimit(XiaoquActivity.this,result
											.get(position).getLimit(),
											result.get(position).getFare());
									// The local table is cleared before the optional greeting and
									// the move to the home page.
									dbManager.deletTable();
									// The greeting is sent only when both the user's phone and the
									// store's phone are non-empty.
									if(!TextUtils.isEmpty(CommonUtil.getphone(XiaoquActivity.this))&&
											!TextUtils.isEmpty(CommonUtil.getDzPhone(XiaoquActivity.this))){//初始化聊天
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												ChatMessage message=new SingleChat();
												// The recipient id is the store phone prefixed with
												// "0", e.g. a phone of 678 gives "0678".
												message.setTargetId("0"+CommonUtil.getDzPhone(XiaoquActivity.this));
												message.setSenderId(CommonUtil.getphone(XiaoquActivity.this));
												message.setMsgType(MSGTYPE.MSG_DATA_TEXT);
												message.setContent("小店棒棒哒");
												message.setFromMyself(true);
												// sendmessage is called off the UI thread inside
												// this new Thread.
												boolean flag=imManager.sendmessage(message);
												if(flag)
												{
													Message msg=new Message();
													msg.obj=message;
													msg.what=1;
												} 	
											}
										}).start();
									}
									Intent itnent = new Intent(XiaoquActivity.this, HomePageActivity.class);
									itnent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//关闭其上的所有activity
				                    startActivity(itnent);
				                    // The market adapters' static selections are reset so the home
				                    // page lists open at their first entries.
				                    MarketHlvAdapter.selectIndexhv = 0 ; 
									MarketLvAdapter.selectIndex = 0;
								}
							});

					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();

				}

			});
		}

	}

}
