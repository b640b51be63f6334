/*
 * Lists coupons with their kind, spending threshold and state. A tapped coupon is passed to the
 * caller through the handler.
 */
package com.zaldelio.zscs.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.entity.Coupons;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons; a tapped row is sent to the handler as what 0 with the coupon under
 * "coupons".
 */
public class CouponAdapter extends BaseAdapter {
	private Context context;
	private List<Coupons> list;
	private Handler handler;

	public CouponAdapter(Context context, List<Coupons> list, Handler handler) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0.
		this.list = list == null ? new ArrayList<Coupons>() : list;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Coupons getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_coupon_item, null);
		}
		// Type "1" is shown as a fixed reduction of cmoney; any other type gets the 5折 text with
		// cmoney as its cap. Only state "1" shows as usable; any other value, null included, shows
		// as not usable.
		final Coupons coupons = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_coupon_item_name))
				.setText("1".equals(coupons.getType()) ? "优惠券 减" + coupons.getCmoney() + "元"
						: "打折券 5折 最多减" + coupons.getCmoney() + "元");
		((TextView) convertView.findViewById(R.id.tv_coupon_item_money)).setText("满" + coupons.getMoney() + "元可用");
		((TextView) convertView.findViewById(R.id.tv_coupon_item_state))
				.setText("1".equals(coupons.getState()) ? "可使用" : "不可使用");
		// The state is not checked here, so the handler also receives unusable coupons and must
		// check getState itself. The listener is reset on every bind, so a recycled row sends the
		// coupon it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage(0);
				Bundle bundle = new Bundle();
				// putSerializable needs Coupons to be Serializable; the receiver reads the coupon
				// back with getSerializable("coupons").
				bundle.putSerializable("coupons", coupons);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
