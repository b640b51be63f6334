/*
 * Shows a list of Store objects as plain name rows in the same text-row layout as the province and
 * category lists.
 */
package com.zaldelio.dingwei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.zscs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per store, showing its name.
 */
public class ShandianAdapter extends BaseAdapter {
	private Context context;
	private List<Store> stores;

	public ShandianAdapter(Context context, List<Store> stores) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0.
		this.stores = stores == null ? new ArrayList<Store>() : stores;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Store getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A layout is inflated only when there is no view to recycle. The name is set on every
		// call, so a reused row shows its new store.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_text_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(stores.get(position).getName());
		return convertView;
	}
}
