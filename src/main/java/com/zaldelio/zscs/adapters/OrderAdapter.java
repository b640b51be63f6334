/*
 * Feeds a list view with order rows. getView reuses or inflates a row and fills it from the Order
 * at that position. The order's state code picks the status label and the buttons. The order's
 * details fill a one-row horizontal GridView through GridViewAdapter. Taps never act directly:
 * each builds a Message with a click code, the position and the Order, and posts it to the Handler
 * given at construction, which decides what to do.
 */
package com.zaldelio.zscs.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.entity.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<Order> orders;
	private LayoutInflater lif;
	private Handler handler;
	/**
	 * Click codes put in Message.what: the whole row sends CLICK_LLT, the cancel button
	 * CLICK_DEL_ITEM and the action button CLICK_PAY_ITEM.
	 */
	public static final int CLICK_DEL_ITEM = 0;//删除
	public static final int CLICK_PAY_ITEM = 1;//支付
	public static final int CLICK_COMMEND_ITEM = 2;
	public static final int CLICK_LLT = 3;
	// 设置GirdView参数，绑定数据  
    private int cWidth = 148;  
    /**
     * Column width and spacing in pixels; getView sizes each grid from their sum, 158 per column.
     */
    private int hSpacing = 10; 

	/**
	 * Keeps the passed list itself, so addAll and clear also change the caller's list; a null list
	 * becomes an empty one.
	 */
	public OrderAdapter(Context context, List<Order> orders, Handler handler) {
		// 初始化数据
		if (orders == null) {
			this.orders = new ArrayList<Order>();
		} else {
			this.orders = orders;
		}
		lif = LayoutInflater.from(context);
		this.context = context;
		this.handler=handler;
		
	}

	@Override
	public int getCount() {
		return (orders != null ? orders.size() : 0);
	}

	@Override
	public Order getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int posstion, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.layout_order_lv_item, null);
			holder.mAllt = (LinearLayout) convertView.findViewById(R.id.order_all_llt);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_order_lv_item_xiadan_time);//下单时间
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_order_lv_item_shiji_price);//实际价格
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_order);
			holder.tvClean = (TextView) convertView.findViewById(R.id.tv_order_lv_item_quxiao);//取消订单按钮
			holder.tvQd = (TextView) convertView.findViewById(R.id.tv_order_lv_item_queding);//确定订单按钮
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_order_lv_item_state);//订单状态文字
			holder.gv= (GridView)convertView.findViewById(R.id.gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order order = getItem(posstion);//把对应的数据添加上去，然后设置监听
		holder.tvTime.setText(order.getOrder_time());
		holder.tvPrice.setText(order.getReal_money());
		
		// The state code sets the label, its colour and the buttons. 0 shows cancel and pay, 7
		// shows confirm receipt, 1 or 2 a reminder, 3 a review button until an assessment exists,
		// and 4 hides both. Any other code sets nothing, so a reused row keeps what the previous
		// order set.
		if ("0".equals(order.getState())) {
			holder.tvState.setText("待付款");
			holder.tvState.setTextColor(Color.parseColor("#ff3300"));
			holder.tvClean.setVisibility(View.VISIBLE);
			holder.tvQd.setVisibility(View.VISIBLE);
			holder.tvQd.setText("去支付");
			holder.tvQd.setBackgroundResource(R.drawable.shape_order_bt_bg2);
			holder.tvClean.setBackgroundResource(R.drawable.shape_order_bt_bg1);
			holder.tvClean.setText("取消订单");
		}else if("7".equals(order.getState())){
			holder.tvState.setText("配送中");
			holder.tvState.setTextColor(Color.parseColor("#006600"));
			holder.tvClean.setVisibility(View.GONE);
			holder.tvQd.setVisibility(View.VISIBLE);
			holder.tvQd.setText("确认收货");
			holder.tvQd.setBackgroundResource(R.drawable.shape_order_bt_bg3);
		}
		else if("1".equals(order.getState())||"2".equals(order.getState())){
			holder.tvState.setText("已支付");
			holder.tvState.setTextColor(Color.parseColor("#ff3300"));
			holder.tvClean.setVisibility(View.GONE);
			holder.tvQd.setVisibility(View.VISIBLE);
			holder.tvQd.setText("催一下");
			holder.tvQd.setBackgroundResource(R.drawable.shape_order_bt_bg2);
		}else if("3".equals(order.getState())){
			if (order.getmAssess()==null) {
				holder.tvState.setText("配送成功");
				holder.tvState.setTextColor(Color.parseColor("#006600"));
				holder.tvClean.setVisibility(View.GONE);
				holder.tvQd.setBackgroundResource(R.drawable.shape_order_bt_bg3);
				holder.tvQd.setText("去评价");
				holder.tvQd.setVisibility(View.VISIBLE);
			}else {
				holder.tvState.setText("配送成功");
				holder.tvState.setTextColor(Color.parseColor("#006600"));
				holder.tvClean.setVisibility(View.GONE);
				holder.tvQd.setVisibility(View.GONE);
			}
			
		}else if("4".equals(order.getState())){
			holder.tvState.setText("已拒绝");
			holder.tvState.setTextColor(Color.parseColor("#006600"));
			holder.tvClean.setVisibility(View.GONE);
			holder.tvQd.setVisibility(View.GONE);
		}
		
	           GridViewAdapter adapter = new GridViewAdapter(context,order.getDetails());  
	   
	          // The grid has one column per detail item and is n times 158 wide, the 148 column
	          // plus 10 spacing; three items give three columns and a width of 474.
	          int n=adapter.getCount();  
	  
	          //GridView的属性  
	           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(n*158,  
	                  LinearLayout.LayoutParams.WRAP_CONTENT);  
	       	
	          //设置对应属性  
	          holder.gv.setLayoutParams(params);  
	          holder.gv.setColumnWidth(cWidth);  
	          holder.gv.setHorizontalSpacing(hSpacing);  
	          holder.gv.setStretchMode(GridView.NO_STRETCH);  
	          holder.gv.setNumColumns(n);  
	  
	          //加入属性  
	          holder.gv.setAdapter(adapter);
		holder.mAllt.setOnClickListener(new OnItemChildClickListener(CLICK_LLT, posstion));
		holder.tvClean.setOnClickListener(new OnItemChildClickListener(
				CLICK_DEL_ITEM, posstion));// 监听删除的按钮
		// The action button always sends CLICK_PAY_ITEM, whatever its label, so the handler must
		// tell paying, confirming, reminding and reviewing apart by the order's state.
		holder.tvQd.setOnClickListener(new OnItemChildClickListener(
				CLICK_PAY_ITEM, posstion));// 监听支付按钮的按钮
		return convertView;
	}


	/** 
	* 添加数据，在不重置adapter的情况下
	*/
	public void addAll(List<Order> mOrders) {
		// Appends and refreshes the list view; a null list is ignored.
		if (null != mOrders) {
			orders.addAll(mOrders);
			notifyDataSetChanged();
		}
	}
	// 清空数据
	public void clear() {
		// Empties the list without notifyDataSetChanged, so the view only updates on the next
		// notification, such as the one addAll makes.
		if (null != orders) {
			orders.clear();
		}

	}
	/**
	 * 监听子XML控件
	 */
	private class OnItemChildClickListener implements View.OnClickListener {
		private int clickIndex;
		private int position;

		public OnItemChildClickListener(int clickIndex, int position) {
			this.clickIndex = clickIndex;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (CLICK_LLT== clickIndex) {
				System.out.println("voice  ");
			}
			Message msg = new Message();
			msg.what = clickIndex;
			msg.arg1 = position;
			Bundle bundle = new Bundle();
			// The Order is looked up at click time by the position bound earlier, so if the list
			// changed since, the message carries whatever order now sits at that index;
			// putSerializable needs Order to be Serializable.
			bundle.putSerializable("order", orders.get(position));
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

	}
	class ViewHolder {

		LinearLayout mAllt;
		TextView tvTime;
		TextView tvPrice;
		TextView tvClean;
		TextView tvQd;
		TextView tvState;
		RelativeLayout rl;
		ImageView img1;
		ImageView img2;
		ImageView img3;
		ImageView img4;
		 GridView gv;
	}

}
