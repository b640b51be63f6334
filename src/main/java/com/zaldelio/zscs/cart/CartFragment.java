/*
 * Shows the shopping cart from rows in the local database, inflating either an empty-cart layout
 * whose button opens the market tab or a list layout with a total, a free-shipping line and
 * buttons. The total comes from jisuan, which re-reads the database and sums price times quantity.
 * The list adapter asks for a new total through mHandle. Checkout starts XiaDanActivity with the
 * total under "znum" and request code 34, and a result of 35 makes the host leave the cart tab and
 * return to it. Each database access opens its own DBManager and closes it right after the query.
 */
package com.zaldelio.zscs.cart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.db.CartContentVO;
import com.zaldelio.db.DBManager;
import com.zaldelio.zscs.HomePageActivity;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.activity.XiaDanActivity;
import com.zaldelio.zscs.adapters.CartAdapter;
import com.zaldelio.zscs.adapters.MarketLvAdapter;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.market.Commodity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CartFragment extends Fragment {

	private View v;
	private TextView tvZnum, tvZx, ctv;//分别代表：总计，再选购，购物车为空时的提示
	private TextView tvJieSuan;//结算，打开下单页面
	private ListView lv;
	private Button bt;
	private CartAdapter cartAdapter;
	private DBManager dbManager=null;
	private List<CartContentVO> cartContentVOs;
	/**
	 * Always two decimals and at least one integer digit: 5 gives "5.00", 0.5 gives "0.50". The
	 * point is always ".", whatever the device locale, since the total is parsed back as a float.
	 */
	private DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
	private TextView tv_cart_something_free;// 购物车顶部：免运费信息
	private Float znum;
	private ImageView lim;
	private List<Commodity> commodities;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Rows are loaded before inflation because their presence at creation time decides which
		// layout is used.
		panduan();
		if (cartContentVOs.isEmpty()) {
			System.out.println("林       cartContentVOs.isEmpty()");
			v = inflater.inflate(R.layout.fragment_cart, null);
			ctv = (TextView) v.findViewById(R.id.tv_cart_something_gouwu);
			bt = (Button) v.findViewById(R.id.bt_cart);
			bt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					HomePageActivity activity = (HomePageActivity) getActivity();
					activity.setcurrTab("market");
					
				}
			});
			
		} else {
			System.out.println("林       cartContentVOs.isEmpty()   no");
			System.out.println("林       cartContentVOs.isEmpty()   no   222");
			v = inflater.inflate(R.layout.layout_cart_something, null);
			lv = (ListView) v.findViewById(R.id.lv_cart_something);
			tvZnum = (TextView) v.findViewById(R.id.tv_cart_something_price);
			tvZx = (TextView) v.findViewById(R.id.tv_cart_something_zaixuangou);
			tv_cart_something_free = (TextView) v.findViewById(R.id.tv_cart_something_free);
			tvJieSuan = (TextView) v.findViewById(R.id.tv_cart_something_jiesuan);
			
			// A limit of "0.00" means there is no minimum, so shipping is shown as free; any other
			// limit string is placed inside the threshold message.
			if (CommonUtil.getLimit(getActivity()).equals("0.00")) {
				tv_cart_something_free.setText("免运费");
			} else {
				tv_cart_something_free.setText("满"+CommonUtil.getLimit(getActivity())+"元免运费");
			}
			v.invalidate();
			tvJieSuan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(getActivity(), XiaDanActivity.class);
					// The total is recomputed just before launch so the extra carries the current
					// database state.
					jisuan();
					Log.i("fasffafafafa","safafafa"+znum+"");
					intent.putExtra("znum", znum);
					startActivityForResult(intent, 34);
					
				}
			});
			tvZx.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Sets the static selectIndex shared through MarketLvAdapter to 0 before the
					// host switches to the market tab.
					MarketLvAdapter.selectIndex = 0;
					HomePageActivity activity = (HomePageActivity) getActivity();
					activity.setcurrTab("market");
					
				}
			});
			dbManager = new DBManager(getActivity());
			cartContentVOs = dbManager.query();
			dbManager.closeDB();
			// The adapter gets mHandle so that changes to rows can send messages 0 or 1 and
			// trigger a new total.
			cartAdapter=new CartAdapter(getActivity(), cartContentVOs,mHandle);
			lv.setAdapter(cartAdapter);
			// This call needs tvZnum and cartAdapter to be assigned, so it must come after both.
			jisuan();
		}
		// If v is still attached to a parent, it is detached here so the container can add it
		// again.
		ViewGroup parent = (ViewGroup) v.getParent();// 解决复用view冲突
		if (parent != null) {
			System.out.println("林       cartContentVOs.isEmpty()   no   333");
			parent.removeView(v);
		}
		

		return v;
	}

	private void panduan() {
		System.out.println("林       panduan()");
		dbManager = new DBManager(getActivity());
		cartContentVOs = new ArrayList<CartContentVO>();
		cartContentVOs = dbManager.query();
		dbManager.closeDB();
	}

	/**
	 * Sums price × quantity over all rows; price is a string parsed with Float.valueOf, so "2.50"
	 * with quantity 3 adds 7.5. An unparseable price throws NumberFormatException, and an empty
	 * cart gives "0.00".
	 */
	private void jisuan() {
		Float dnum =(float) 0;
		Float oneDnum =(float) 0;
		dbManager = new DBManager(getActivity());
		cartContentVOs = new ArrayList<CartContentVO>();
		cartContentVOs = dbManager.query();
		dbManager.closeDB();
		cartAdapter.notifyDataSetChanged();
		for (CartContentVO c:cartContentVOs) {
			System.out.println("   林     商品价格     "+c.getPrice());
			Float danjia=Float.valueOf(c.getPrice());
			int shuliang=c.getNum();
			System.out.println("   林     商品数量     "+shuliang);
			oneDnum=danjia*shuliang;
			dnum+=oneDnum;
			System.out.println("   林     商品总价格   all      "+df.format(dnum));
		}
		// Formatting and then parsing rounds znum to two decimals, with DecimalFormat's default
		// half-even rounding, e.g. 7.456 becomes "7.46" and then 7.46f.
		znum=Float.parseFloat(df.format(dnum));
		tvZnum.setText(df.format(dnum)+"");
	}

	/**
	 * Re-reads all rows and hands them to the adapter's AddAll before closing the database.
	 */
	private void addAdapter() {
		dbManager = new DBManager(getActivity());
		cartContentVOs = new ArrayList<CartContentVO>();
		cartContentVOs = dbManager.query();
		cartAdapter.AddAll(cartContentVOs);
		dbManager.closeDB();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 35 for request 34 counts; switching to home and then cart makes the host
		// leave and re-enter the cart tab.
		if (requestCode==34&&resultCode==35) {
			HomePageActivity activity = (HomePageActivity) getActivity();
			activity.setcurrTab("home");
			activity.setcurrTab("cart");
		}
	} 

	/**
	 * Message 10223 switches the host to the home tab, messages 0 and 1 both recompute the total,
	 * and other codes are ignored.
	 */
	private Handler mHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10223:
				//跳转到最新购物车
				System.out.println("跳转到最新购物车");
				HomePageActivity activity = (HomePageActivity) getActivity();
				activity.setcurrTab("home");
				break;
			case 0:
				jisuan();
				break;
			case 1:
				jisuan();
				break;
			}
		}
	};


	@Override
	public void onDestroy() {
		super.onDestroy();
		dbManager.closeDB();
	}

}
