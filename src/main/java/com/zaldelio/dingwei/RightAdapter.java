/*
 * Lists Province rows by name in a single-line text layout. The row whose position equals
 * selected() is white, and the rest are light grey. LeftAdapter and MarketLvAdapter override
 * selected() to return their own static index, so this one class serves several lists.
 */
package com.zaldelio.dingwei;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.zscs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per name (city, district, category); the row at selected() is highlighted.
 */
public class RightAdapter extends BaseAdapter {
	private Context context;
	private List<Province> list;

	public RightAdapter(Context context, List<Province> list) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0.
		this.list = list == null ? new ArrayList<Province>() : list;
	}

	/**
	 * The highlighted row; none here.
	 */
	protected int selected() {
		// -1 matches no position, so every row gets the grey background.
		return -1;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Province getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_text_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(list.get(position).getName());
		// The colour is set on every bind, not only for new views, because a recycled view may
		// still carry the highlight of the row it showed before.
		convertView.setBackgroundColor(position == selected() ? Color.WHITE : Color.parseColor("#EEEEEE"));
		return convertView;
	}
}
