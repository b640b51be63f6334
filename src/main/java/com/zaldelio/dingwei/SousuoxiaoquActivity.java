/*
 * Looks up stores by name and lets the user choose one as the current store. Pressing the
 * keyboard's action key hides the keyboard and runs an AsyncTask that fetches the storename
 * endpoint with the URL-encoded query and fills the list. Tapping a result opens a confirmation
 * dialog. Confirming saves the store's details and order limits through CommonUtil, clears a local
 * table and, when both phone numbers are known, sends a greeting chat message on a background
 * thread. It then returns to HomePageActivity with the market lists reset to their first entries.
 * The activity registers itself as the IMManager send listener in onCreate and removes itself in
 * onDestroy.
 */
package com.zaldelio.dingwei;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
 * MessageListener is implemented so the activity can be set as the IM send listener; all three
 * callbacks are left empty.
 */
public class SousuoxiaoquActivity extends BaseActivity implements MessageListener{
	ListView lv;
	ImageView ivfanhui;
	List<Store> stores;
	SousuoxiaoquAdapter adapter;
	EditText editTxet;
	/**
	 * Opened in onCreate and closed in onDestroy; the confirm handler uses it in between to clear
	 * a table.
	 */
	private DBManager dbManager;
	private IMManager imManager;  //长连接
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sousuoxiaoqu);
		lv=(ListView) findViewById(R.id.lv_xuanzexiaoqu);
		ivfanhui=(ImageView) findViewById(R.id.im_sousuoxiaoqu_fanhui);
		editTxet=(EditText) findViewById(R.id.et_sousuoxiaoqu);
		dbManager = new DBManager(this);
		imManager=IMManager.getInstance(this);  //长连接
		// Paired with setSendMsgListener(null) in onDestroy, so the shared IMManager instance does
		// not keep a listener pointing at a finished activity.
		imManager.setSendMsgListener(this);
		ivfanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		editTxet.setFocusable(true);
		// The action id and key event are ignored, so any editor action, such as Enter or the
		// search key, starts a new search.
		editTxet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				//搜索时隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(editTxet.getWindowToken(),0);
				
				// Each search builds a fresh task; its onPostExecute replaces both the adapter and
				// the item click listener with ones bound to the new results.
				new AsyncTask<String, Void, List<Store>>(){

					@Override
					protected List<Store> doInBackground(String... params) {
						String jsonStr = HttpUtil.getJsonStrFromNet(params[0]);
						// The parsed list is also kept in the stores field, but the UI uses the
						// task's result parameter.
						stores = JsonUtil.StoreList(jsonStr);
						return stores;
					}
					
					@Override
					protected void onPostExecute(final List<Store> result) {
						adapter= new SousuoxiaoquAdapter(SousuoxiaoquActivity.this, result);
						lv.setAdapter(adapter);
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									final int position, long arg3) {
								final CustomDialog.Builder builder=new CustomDialog.Builder(SousuoxiaoquActivity.this);
								// The confirmation text embeds the tapped store's name, e.g. a
								// store named A gives "你确定进入小区A吗？".
								builder.setMessage("你确定进入小区"+result.get(position).getName()+"吗？");
								builder.setTitle("提示");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// The store name is passed twice, as the second and the
										// sixth argument.
										CommonUtil.setXiaoqu(SousuoxiaoquActivity.this, result.get(position).getStoreid(), result.get(position).getName(),
												result.get(position).getOpen_time(),result.get(position).getClose_time(),result.get(position).getName(),
												result.get(position).getPhone(),result.get(position).getAddr(),result.get(position).getState(),result.get(position).getCity_name());
										// The store's limit and fare are saved separately from its
										// other details.
										CommonUtil.setLimit(SousuoxiaoquActivity.this, result.get(position).getLimit(),result.get(position).getFare());
										// The local table is cleared before the greeting is sent
										// and the home page opens.
										dbManager.deletTable();
										if(!TextUtils.isEmpty(CommonUtil.getphone(SousuoxiaoquActivity.this))&&
												!TextUtils.isEmpty(CommonUtil.getDzPhone(SousuoxiaoquActivity.this))){//初始化聊天
											// sendmessage runs on its own thread so the network
											// send does not block the UI thread.
											new Thread(new Runnable() {
												
												@Override
												public void run() {
													ChatMessage message=new SingleChat();
													// The target id is the store phone with a "0"
													// prefix, e.g. a saved phone of 12345 becomes
													// "012345".
													message.setTargetId("0"+CommonUtil.getDzPhone(SousuoxiaoquActivity.this));
													message.setSenderId(CommonUtil.getphone(SousuoxiaoquActivity.this));
													message.setMsgType(MSGTYPE.MSG_DATA_TEXT);
													message.setContent("小店棒棒哒");
													message.setFromMyself(true);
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
										Intent itnent = new Intent(SousuoxiaoquActivity.this, HomePageActivity.class);
										itnent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//关闭其上的所有activity
					                    startActivity(itnent);
					                    // These static indices are reset so the home page's market
					                    // lists show their first entries selected.
					                    MarketHlvAdapter.selectIndexhv = 0 ; 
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
					}
					
				}.execute("https://api.shop.example/api/store/storename?name="+Uri.encode(editTxet.getText().toString()));
				// Returning true tells the EditText the action was handled.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbManager.closeDB();
		// Removing the listener here matches its registration in onCreate.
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
	
}
