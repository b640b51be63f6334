/*
 * Shows each Detail of an order as one grid cell. Each cell has the goods picture, loaded through
 * the shared BitmapUtils, and the name followed by "×" and the quantity.
 */
package com.zaldelio.zscs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldelio.zscs.common.Xutils;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.entity.Detail;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of one order, one grid column each: picture and name.
 */
public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private List<Detail> details;

	public GridViewAdapter(Context context, List<Detail> details) {
		this.context = context;
		// A null list becomes an empty one, so an order without details shows no cells.
		this.details = details == null ? new ArrayList<Detail>() : details;
	}

	@Override
	public int getCount() {
		return details.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_goods_item, null);
		}
		// The label joins the name and the count; for example, name "Milk" with goods_num 2 gives
		// "Milk×2".
		Detail detail = details.get(position);
		((TextView) convertView.findViewById(R.id.tv_grid_name)).setText(detail.getGoods_name() + "×" + detail.getGoods_num());
		// The shared loader is created in BaseApp.onCreate before any screen opens, and a failed
		// load shows the logo configured there.
		Xutils.bmpUtils.display((ImageView) convertView.findViewById(R.id.iv_grid_pic), detail.getGoods_pic());
		return convertView;
	}
}
