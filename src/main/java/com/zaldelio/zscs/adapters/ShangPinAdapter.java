/*
 * Shows one order detail per row, with the goods name, quantity and price taken from each Detail;
 * rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.zaldelio.zscs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.entity.Detail;

import java.util.ArrayList;
import java.util.List;

public class ShangPinAdapter extends BaseAdapter {
	private List<Detail> details;
	private LayoutInflater lif;

	/**
	 * A null list becomes an empty one; a non-null list is kept as is, not copied.
	 */
	public ShangPinAdapter(Context context, List<Detail> details) {
		// 初始化数据
		if (details == null) {
			this.details = new ArrayList<Detail>();
		} else {
			this.details = details;
		}
		lif = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (details != null ? details.size() : 0);
	}

	@Override
	public Detail getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and has its text views looked up; reused rows get them from
		// the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.layout_order_xq_lv_item, null);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_order_xq_lv_shangpin_name);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.tv_order_lv_num);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_order_lv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every bind, so a reused row never shows the previous item's
		// values.
		Detail detail = getItem(position);
		holder.tvName.setText(detail.getGoods_name());
		holder.tvNum.setText(detail.getGoods_num());
		holder.tvPrice.setText(detail.getGoods_price());
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvNum;
		TextView tvPrice;
	}

}
