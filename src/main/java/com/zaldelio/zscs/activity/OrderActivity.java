/*
 * Shows the user's orders in a pull-to-refresh list with two tabs, which load server state "0" or
 * "1" through GetData. GetData posts phone, state and page from the shared userMap, parses the
 * reply into Order objects, and either replaces or extends the adapter's rows. The paging fields
 * (page, isClear, hasMoreData, mAllCount) are shared by the tab clicks, the refresh listener and
 * onActivityResult: all but pull-up reset them to page 1 before starting a fresh GetData, while
 * pull-up advances the page. Row actions from OrderAdapter arrive as Messages on handler, which
 * either opens another screen or confirms in a dialog and runs DelData. DelData posts the order
 * number to the endpoint chosen by orderZt and, on a "True" reply, drops that order from the list.
 */
package com.zaldelio.zscs.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.adapters.OrderAdapter;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpGetJsonData;
import com.zaldelio.zscs.common.LoadViewTask;
import com.zaldelio.zscs.entity.Coupon;
import com.zaldelio.zscs.entity.Detail;
import com.zaldelio.zscs.entity.Order;
import com.zaldelio.zscs.home.Assess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity {

	private PullToRefreshListView lv;
	private TextView tvjx, tvjs,tvMl;
	private OrderAdapter orderAdapter;
	private List<Order> orders;
	private List<Detail> details;
	private List<Coupon> coupons;
	/**
	 * One-based page number sent as "page". Pull-up increments it, and GetData.onPostExecute steps
	 * it back when a later page brings no orders.
	 */
	private int page = 1;
	/**
	 * Request parameters shared across GetData runs: filled on the UI thread in onPreExecute and
	 * read on the background thread by mGetHttpJson. When the stored phone is empty the map is not
	 * touched, so the previous run's values are sent.
	 */
	private Map<String, String> userMap = new HashMap<String, String>();
	private GetData mGetData;
	private int orderState=1;// 1 进行中 2 已结束
	private int orderZt = 0;// 1取消订单 2确认收货
	/**
	 * Order number that mDelHttpJson posts. handler sets it when a dialog opens, so it holds the
	 * order of the most recently opened dialog.
	 */
	private String order_hao;
	
    /**
     * Total order count from the last successful reply, kept as text. Pull-up divides it by
     * PageSize to decide whether another page exists.
     */
    private String mAllCount = "0";
	private String mSearchPage = "1";
	/**
	 * Only used locally to turn mAllCount into a page count; it is not sent with the request.
	 */
	private int PageSize = 10;
	
	/**
	 * When false, mGetHttpJson skips the request and returns null.
	 */
	boolean hasMoreData = true;
	
	private boolean mIsStart = true;
	/**
	 * The first load runs asynchronously, and its result is delivered on the UI thread after
	 * onCreate returns, so the adapter set below is always in place when that result is applied.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_me);
		lv = (PullToRefreshListView) findViewById(R.id.lv_order_me);
		tvjx = (TextView) findViewById(R.id.tv_jinxing);
		tvjs = (TextView) findViewById(R.id.tv_jieshu);
		tvMl=(TextView) findViewById(R.id.tv_order_me_meile);
		lv.getRefreshableView().setCacheColorHint(0x00000000);
		lv.getRefreshableView().setScrollbarFadingEnabled(true);
		lv.getRefreshableView().setVerticalScrollBarEnabled(false);
		lv.setOnRefreshListener(reLis);

		tvjx.setTextColor(Color.parseColor("#ff3300"));
		tvjx.setOnClickListener(clickLis);
		tvjs.setOnClickListener(clickLis);
		// Must exist before any GetData result arrives, because onPostExecute clears and appends
		// to it.
		ordersAll = new ArrayList<Order>();


		if (mGetData != null) {
			mGetData = null;
		}
		mGetData = new GetData(this, true,"0");
		mGetData.execute();
		orderAdapter = new OrderAdapter(this, null, handler);
		lv.setAdapter(orderAdapter);

	}

	/**
	 * Both tabs perform the same reset and differ only in which text is highlighted and in the
	 * state value sent ("0" for tv_jinxing, "1" for tv_jieshu). orderState records the active tab
	 * so that later refreshes reload the same list.
	 */
	private View.OnClickListener clickLis = new View.OnClickListener() {


		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_jinxing:
				System.out.println("李明     进行");
			
				page = 1;
				tvjx.setTextColor(Color.parseColor("#ff3300"));
				tvjs.setTextColor(Color.BLACK);
                // orders stays null until the first page has been parsed.
                if (orders != null) {
					orders.clear();
				}
                orderState = 1;
                isClear = true;
                mIsStart = true;
                hasMoreData = true;
                // Restores pull-up, which onPullUpToRefresh switches off with PULL_FROM_START
                // after the last page.
                lv.setMode(PullToRefreshBase.Mode.BOTH);
				mGetData = new GetData(OrderActivity.this, true,"0");
				mGetData.execute();
				break;
			case R.id.tv_jieshu:
				System.out.println("李明     结束");
				page = 1;
				tvjs.setTextColor(Color.parseColor("#ff3300"));
				tvjx.setTextColor(Color.BLACK);
				if (orders != null) {
					orders.clear();
				}
				orderState = 2;
				isClear = true;
				mIsStart = true;
                hasMoreData = true;
                lv.setMode(PullToRefreshBase.Mode.BOTH);
				mGetData = new GetData(OrderActivity.this, true,"1");
				mGetData.execute();
				break;
			default:
				break;
			}
		}
	};
	

    /**
     * When true, the next successful GetData result replaces the shown rows instead of appending
     * to them.
     */
    private boolean isClear; 
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every OrderAdapter message carries the tapped Order under "order" in its data
			// bundle.
			Order mOrder = (Order) (msg.getData().getSerializable("order"));

			switch (msg.what) {
			case OrderAdapter.CLICK_DEL_ITEM: {
				// Stored in the field because mDelHttpJson reads order_hao, not the Order handed
				// to DelData.
				order_hao = mOrder.getOrder_no();
				System.out.println("王     删除订单        " + mOrder.getPrice()
						+ "    " + msg.arg1);
				final AlertDialog dialog = new AlertDialog.Builder(
						OrderActivity.this).show();
				// The custom layout replaces the shown dialog's content, and the findViewById
				// calls below look up views in that layout.
				Window w = dialog.getWindow();
				w.setContentView(R.layout.layout_dialog);
				// 弹框宽度与屏幕同宽
				WindowManager windowManager = getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				WindowManager.LayoutParams lp = dialog.getWindow()
						.getAttributes();
				lp.width = display.getWidth(); // 设置宽度
				lp.gravity = Gravity.CENTER;
				dialog.getWindow().setAttributes(lp);
				TextView tvClean = (TextView) dialog
						.findViewById(R.id.tv_dialog_clean);
				TextView tvQd = (TextView) dialog
						.findViewById(R.id.tv_dialog_queding);
				TextView tvTtile = (TextView) dialog
						.findViewById(R.id.tv_dialog_title);
				tvTtile.setText("确认删除该订单吗？");
				tvClean.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();

					}
				});
				tvQd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						// Set before the task starts because mDelHttpJson, running in the
						// background, reads it to pick the cancel endpoint.
						orderZt = 1;
						DelData mDeldata = new DelData(OrderActivity.this,
								true, mOrder);
						mDeldata.execute();
					}
				});
				break;
			}
			case OrderAdapter.CLICK_PAY_ITEM:
				System.out.println("王     去支付  和确认收货      ");
				
				// Chooses the action by the state string: "0" opens ZiFuActivity, "7" confirms and
				// runs DelData with orderZt 2, "3" opens PingjiaOrderActivity for a result, "1" or
				// "2" only shows a toast, and any other state does nothing.
				if ("0".equals(mOrder.getState())) {
					Intent in = new Intent(OrderActivity.this,
							ZiFuActivity.class);
					in.putExtra("order_hao", mOrder.getOrder_no());
					in.putExtra("realMoney", mOrder.getReal_money());
					startActivity(in);
					overridePendingTransition(R.anim.activity_left_in,
							R.anim.activity_left_out);
					// This screen is finished, so it is no longer on the back stack when
					// ZiFuActivity closes.
					finish();
				}else if ("7".equals(mOrder.getState())) {
					order_hao = mOrder.getOrder_no();
					System.out.println("李    确认收货       " + mOrder.getPrice() + "    "
							+ msg.arg1);
					final AlertDialog dialog = new AlertDialog.Builder(
							OrderActivity.this).show();
					Window w = dialog.getWindow();
					w.setContentView(R.layout.layout_dialog);
					// 弹框宽度与屏幕同宽
					WindowManager windowManager = getWindowManager();
					Display display = windowManager.getDefaultDisplay();
					WindowManager.LayoutParams lp = dialog.getWindow()
							.getAttributes();
					lp.width = display.getWidth(); // 设置宽度
					lp.gravity = Gravity.CENTER;
					dialog.getWindow().setAttributes(lp);
					TextView tvClean = (TextView) dialog
							.findViewById(R.id.tv_dialog_clean);
					TextView tvQd = (TextView) dialog
							.findViewById(R.id.tv_dialog_queding);
					TextView tvTtile = (TextView) dialog
							.findViewById(R.id.tv_dialog_title);
					tvTtile.setText("真的确认收货吗？");
					tvClean.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();

						}
					});
					tvQd.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							orderZt = 2;
							DelData mDeldata = new DelData(OrderActivity.this,
									true, mOrder);
							mDeldata.execute();
						}
					});

				}else if ("3".equals(mOrder.getState())) {
					Intent inten = new Intent(OrderActivity.this,
							PingjiaOrderActivity.class);
					inten.putExtra("order_no", mOrder.getOrder_no());
					// Request code 15 is matched in onActivityResult, which reloads the second tab
					// when the result code is 20.
					startActivityForResult(inten, 15);
					overridePendingTransition(R.anim.activity_left_in,
							R.anim.activity_left_out);

				}else if ("1".equals(mOrder.getState())||"2".equals(mOrder.getState())) {
					Toast.makeText(OrderActivity.this, "催单消息已发出",
							Toast.LENGTH_SHORT).show();


				}
				break;
				// This action only logs.
				case OrderAdapter.CLICK_COMMEND_ITEM:
				System.out.println("王     去评价        ");
				
				
					break;
				case OrderAdapter.CLICK_LLT:
					System.out.println("王     去详情      ");
					
					Intent intent = new Intent(OrderActivity.this,
							OrderXqActivity.class);
					Bundle bundle = new Bundle();
					// The whole Order is passed as a Serializable, so OrderXqActivity receives its
					// details, coupons and assessment without another request.
					bundle.putSerializable("order", mOrder);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_left_in,
							R.anim.activity_left_out);
					break;

				default:
					break;
				}
			}

		};
		/**
		 * Every order currently shown, across pages. It drives the empty-state view and is the
		 * source for rebuilding the adapter after DelData.
		 */
		private List<Order> ordersAll;
	private PullToRefreshBase.OnRefreshListener2 reLis = new PullToRefreshBase.OnRefreshListener2<View>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<View> refreshView) {
			lv.setMode(PullToRefreshBase.Mode.BOTH);
			page = 1;
			isClear = true;
			mIsStart = true;
			hasMoreData = true;
			// orderState 1 loads state "0" and orderState 2 loads state "1", matching the tab
			// buttons.
			if (orderState == 1) {

				mGetData = new GetData(OrderActivity.this, true,"0");
				mGetData.execute();
			}else if (orderState == 2) {
				mGetData = new GetData(OrderActivity.this, true,"1");
				mGetData.execute();
			}

		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<View> refreshView) {

			mIsStart = false;
			// For example, a count of "25" gives ceil(25 / 10) = 3 pages, so pull-up on page 3
			// stops here. A count of "0" gives 0 pages, so pull-up stops while still on page 1.
			if (page >= (int) Math.ceil(Float.valueOf(mAllCount)/ PageSize)) {
				hasMoreData = false;
				lv.onRefreshComplete();
				// Disables pull-up until a pull-down, a tab click or onActivityResult sets BOTH
				// again.
				lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				Toast.makeText(OrderActivity.this, "没有更多数据了",
						Toast.LENGTH_SHORT).show();
			}else {
			lv.setMode(PullToRefreshBase.Mode.BOTH);
			hasMoreData = true;
			page = page + 1;
			isClear = false;
			if (orderState == 1) {

				mGetData = new GetData(OrderActivity.this, true,"0");
				mGetData.execute();
			}else if (orderState == 2) {
				mGetData = new GetData(OrderActivity.this, true,"1");
				mGetData.execute();
			}
			}
		}
		
	};

	private class GetData extends LoadViewTask {
		
		/**
		 * Sent as the "state" parameter.
		 */
		private String mState = null;

		public GetData(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		public GetData(Context context, boolean isShowDialog,String state) {
			super(context, isShowDialog);
			mState = state;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread before doInBackground, so page is captured here.
			// A change to page after this point does not affect the request already under way.
			if (!TextUtils.isEmpty(CommonUtil.getphone(OrderActivity.this))) {
				userMap.put("phone", CommonUtil.getphone(OrderActivity.this));
				userMap.put("state", String.valueOf(mState));	
				userMap.put("page", String.valueOf(page));	
				System.out.println("李明  "+page);
			}
			System.out.println("王all    mSearchPage"+mSearchPage);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return mGetHttpJson();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result); 
			// Clears the reference so it only points at a task that is still running.
			mGetData = null;
			String httpResultString = (String) result;
			System.out.println("李明   得到的json" + httpResultString);

			JSONArray arr = null;
			if (httpResultString != null) {
				try {

					JSONObject mResultJsonObject = new JSONObject(
							httpResultString);
					// Only code "0000" counts as success. A data value of "{}" means no orders,
					// and any JSONException leaves arr null, so the result is handled as an empty
					// page.
					if ("0000".equals(mResultJsonObject.getString("code"))) {
						String mDataString = mResultJsonObject
								.getString("data");
						if (!"{}".equals(mDataString)) {
							JSONObject mContentJsonObject = new JSONObject(mDataString);
							mAllCount = mContentJsonObject.getString("count");
							System.out.println("王all  all   count   "+mAllCount);
							arr = mContentJsonObject.getJSONArray("list");
							
							System.out.println("赵        ja " + arr);
						}

					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			// Three outcomes: a non-empty list is shown; nothing returned for a later page
			// restores the page number; nothing returned for page 1 clears the list and shows
			// tvMl.
			if (arr != null && arr.length() > 0) {
				if (arr.length() > 0) {
					// Holds only this page's orders, while ordersAll accumulates all pages.
					orders = new ArrayList<Order>();
					
					for (int i = 0; i < arr.length(); i++) {
						Order order = new Order();
						// 单条订单解析失败时跳过该条，继续解析其余订单
						try {
							// Any missing key, including "coupon", "assess" or an item field in
							// "detail", makes getString or getJSONArray throw, and the catch below
							// then drops the whole order.
							JSONObject jsonObj = arr.getJSONObject(i);
							order.setPrice(jsonObj
									.getString("price"));
							order.setOrder_time(jsonObj
									.getString("order_time"));
							order.setOrder_no(jsonObj
									.getString("order_no"));
							order.setPhone(jsonObj
									.getString("phone"));
							order.setPicking_price(jsonObj
									.getString("picking_price"));
							order.setPicking_type(jsonObj
									.getString("picking_type"));
							order.setAddress(jsonObj
									.getString("address"));
							order.setReal_money(jsonObj.getString("real_money"));
							order.setRemark(jsonObj
									.getString("remark"));
							order.setState(jsonObj
									.getString("state"));
							order.setStore_id(jsonObj
									.getString("store_id"));
							order.setUser_name(jsonObj
									.getString("user_name"));
							order.setUser_phone(jsonObj
									.getString("user_phone"));
							JSONArray detailArr = jsonObj.getJSONArray("detail");
							details = new ArrayList<Detail>();
							for (int k = 0; k < detailArr.length(); k++) {
								JSONObject js = detailArr.getJSONObject(k);
								Detail detail = new Detail();
								detail.setGoods_id(js
										.getString("goods_id"));
								detail.setGoods_name(js
										.getString("goods_name"));
								detail.setGoods_pic(js
										.getString("goods_pic"));
								detail.setGoods_price(js
										.getString("goods_price"));
								detail.setGoods_num(js.getString("goods_num"));
								details.add(detail);
							}
							order.setDetails(details);

							String c = jsonObj
									.getString("coupon");
							// "{}" means no coupon. Otherwise the single coupon object is wrapped
							// in a one-element list.
							if(!"{}".equals(c)){
							JSONObject j=new JSONObject(c);
							
							coupons = new ArrayList<Coupon>();
							Coupon coupon = new Coupon();
							coupon.setDiscount(j
									.getString("discount"));
							coupon.setMoney(j
									.getString("money"));
							coupon.setPrice(j
									.getString("price"));
							coupon.setType(j.getString("type"));
							coupons.add(coupon);
							order.setCoupons(coupons);
							}
							String mj = jsonObj.getString("assess");
							Log.i("dasfsafafafsa", "fasfsafasf"+mj);
							if (!"{}".equals(mj)) {
			                  JSONObject  ject=new JSONObject(mj);
			                  Log.i("dsadsadsads", "fsafsafsa"+ject);
			                 Assess assess = new Assess(); 
			                 // service and speed are read with getInt, so a non-numeric value
			                 // throws and the order is dropped.
			                 assess.setService(ject.getInt("service"));
			                 assess.setSpeed(ject.getInt("speed"));
			                 assess.setContent(ject.getString("content"));
			                 Log.i("dsadsadsads", "fsafsafsa"+assess.getService());
			                 order.setmAssess(assess);
						}
							
							orders.add(order);
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
					
				    // A fresh empty adapter is installed before appending, so rows from the other
				    // tab or from an earlier refresh do not remain.
				    if (isClear) {
				   	    orderAdapter.clear();
				   	    ordersAll.clear();
					    orderAdapter = new OrderAdapter(OrderActivity.this, null, handler);
					    lv.setAdapter(orderAdapter);
					    orderAdapter.notifyDataSetChanged();
				    	System.out.println("李明     清除   ");
					}
					ordersAll.addAll(orders);
					 orderAdapter.addAll(orders);
					 System.out.println("李明"+page);
					  
					  if (orders.size()>0) {
						  // Scrolls to the top only for page 1, so appending a later page keeps
						  // the user's scroll position.
						  if (page == 1) {
								lv.getRefreshableView().setSelection(0);
							}
				        }
				   // Checks the accumulated list rather than this page, since every order on a
				   // page can be dropped during parsing.
				   if(ordersAll.size()>0){
					   
					   tvMl.setVisibility(View.GONE);
				   }else {
					
					tvMl.setVisibility(View.VISIBLE);
				}
					System.out.println("王all     size  "+orders.size());
					
					if (orderAdapter == null) {
						tvMl.setVisibility(View.VISIBLE);
						
					}
					
					
				}

			}else if (page > 1) {
				// A next page that failed or came back empty leaves the list as it was, and the
				// next pull-up asks for that page again.
				page = page - 1;
			}else {
				ordersAll.clear();
				orderAdapter = new OrderAdapter(OrderActivity.this, null, handler);
				lv.setAdapter(orderAdapter);
				tvMl.setVisibility(View.VISIBLE);
			}
			// Runs for every outcome so the refresh indicator always stops, even when the request
			// or parsing failed.
			lv.onRefreshComplete();

		}

	}

	/**
	 * Runs on the background thread. With hasMoreData false it returns null without a request,
	 * which onPostExecute treats like an empty reply.
	 */
	private String mGetHttpJson() {
		String httpResultString = null;
		if (hasMoreData == false) {
			
		}else {
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(OrderActivity.this,
				userMap, "https://open.shop.example/api/store/userorder");
		httpResultString = mGetJsonData.mHttpGetData();
		}
		
		return httpResultString;
	}

	/**
	 * Holds the Order to remove from ordersAll. The request itself uses the order_hao and orderZt
	 * fields.
	 */
	private class DelData extends LoadViewTask {
		private Order mOrder = null;

		public DelData(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		public DelData(Context context, boolean isShowDialog, Order mOrder) {
			super(context, isShowDialog);
			this.mOrder = mOrder;
		}

		@Override
		protected Object doInBackground(Object... params) {

			return mDelHttpJson();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Stops any refresh indicator, since a pull could still be active when the dialog
			// action runs.
			lv.onRefreshComplete();
			String httpResultString = (String) result;

			if (httpResultString != null) {
				try {
					String mDataString = (new JSONObject(httpResultString))
							.getString("data");

					// Success is a data value of "True" in any case. Cancel and confirm handle it
					// the same way, by removing the order from the shown list.
					if ("True".equalsIgnoreCase(mDataString)) {
					    
						
						if(ordersAll!=null){
							
							// List.remove(Object) removes the first element that equals mOrder, so
							// the match follows Order.equals.
							ordersAll.remove(mOrder);
							System.out.println("李明  "+ordersAll.size());
							// The adapter gets a copy, so later changes to ordersAll do not alter
							// the adapter's rows directly.
							orderAdapter = new OrderAdapter(OrderActivity.this, new ArrayList<Order>(ordersAll), handler);
					        lv.setAdapter(orderAdapter);
							orderAdapter.notifyDataSetChanged();
						}

					}

					System.out.println("李明                 "+mDataString);

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Returns null, so DelData changes nothing, when the stored phone is empty or orderZt is
	 * neither 1 nor 2. The local userMap hides the field, so the list-query parameters stay as
	 * they were.
	 */
	private String mDelHttpJson() {

		String httpResultString = null;

		if (!TextUtils.isEmpty(CommonUtil.getphone(OrderActivity.this))) {
			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("order", order_hao);

			userMap.put("phone", CommonUtil.getphone(OrderActivity.this));
if(orderZt==1){
			HttpGetJsonData mGetJsonData = new HttpGetJsonData(
					OrderActivity.this, userMap, "https://open.shop.example/api/store/cancelorder");
			httpResultString = mGetJsonData.mHttpPostData();
}else if (orderZt==2) {
	HttpGetJsonData mGetJsonData = new HttpGetJsonData(
			OrderActivity.this, userMap, "https://open.shop.example/api/store/confirmreceipt");
	httpResultString = mGetJsonData.mHttpPostData();
}

		}

		return httpResultString;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Reloads page 1 of the second tab, state "1", without a progress dialog. It does not
		// change which tab text is highlighted.
		if (requestCode==15&&resultCode==20) {
			orderState = 2;
			page = 1;
			isClear = true;
			hasMoreData = true;
			lv.setMode(PullToRefreshBase.Mode.BOTH);
			mGetData = new GetData(OrderActivity.this, false,"1");
			mGetData.execute();
		}
		
		
	}
	

}
