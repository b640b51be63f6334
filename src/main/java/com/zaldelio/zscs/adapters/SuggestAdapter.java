/*
 * Lists Suggest entries, one row each with their content and date text, reusing rows through a
 * ViewHolder stored as the view's tag.
 */
package com.zaldelio.zscs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.entity.Suggest;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends BaseAdapter {
	private List<Suggest> suggests;
	private LayoutInflater lif;

	/**
	 * Keeps the given list itself, or an empty one for null, so getCount returns zero rather than
	 * failing.
	 */
	public SuggestAdapter(Context context, List<Suggest> suggests) {
		// 初始化数据
		if (suggests == null) {
			this.suggests = new ArrayList<Suggest>();
		} else {
			this.suggests = suggests;
		}
		lif = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (suggests != null ? suggests.size() : 0);
	}

	@Override
	public Suggest getItem(int position) {
		return suggests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its two text views cached; a reused one skips both lookups.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.layout_my_jianyi_lv_item, null);
			holder.tvConten = (TextView) convertView
					.findViewById(R.id.tv_my_jianyi_content);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_my_jianyi_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are overwritten on each bind, so nothing from a recycled row's earlier
		// suggestion remains.
		Suggest suggest = getItem(position);
		holder.tvConten.setText(suggest.getContent());
		holder.tvDate.setText(suggest.getDate());
		return convertView;
	}

	class ViewHolder {
		TextView tvConten;
		TextView tvDate;
	}

}
