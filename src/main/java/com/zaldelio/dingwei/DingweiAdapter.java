/*
 * A list adapter that shows each Storexy entry as one row with the store's name and a distance
 * label. getView inflates the row layout only when no recycled view is passed in. It then caches
 * the row's three TextViews in a ViewHolder stored as the view's tag, and later calls read them
 * back from the tag instead of searching the layout again.
 */
package com.zaldelio.dingwei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelio.zscs.R;

import java.util.List;

public class DingweiAdapter extends BaseAdapter{
	private Context context;
	private List<Storexy> storexyList;
	
	public DingweiAdapter(Context context,List<Storexy> storexyList){
		this.context = context;
		this.storexyList = storexyList;
	}
	
	@Override
	public int getCount() {
		return storexyList.size();
	}

	@Override
	public Object getItem(int position) {
		return storexyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it identifies a slot in the list rather than a
		// particular store.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			// The row is inflated without a parent, so any layout parameters set on the row
			// layout's root are not applied relative to the ListView.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_dingwei_item, null);
			viewHolder.tvname=(TextView) convertView.findViewById(R.id.tv_dingwei_name);
			viewHolder.tvdistance=(TextView) convertView.findViewById(R.id.tv_dingwei_juli);
			viewHolder.tv_xuanze_dingwei=(TextView) convertView.findViewById(R.id.tv_xuanze_dingwei);
			
			// The holder rides on the view's tag, which is how the else branch gets the cached
			// TextViews back for a recycled row.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(storexyList!=null&&storexyList.size()>0){
			viewHolder.tvname.setText(storexyList.get(position).getStore().getName());
			// At most the first four characters of the distance are shown, e.g. "1.2345" displays as
			// "距离1.23km" and "0.5" as "距离0.5km".
			String distance = storexyList.get(position).getDistance();
			viewHolder.tvdistance.setText("距离"+distance.substring(0,Math.min(4, distance.length()))+"km");
		}
		
		return convertView;
	}
	/**
	 * Holds a row's TextViews so findViewById runs once per inflated row, not on every bind.
	 */
	class ViewHolder{
		TextView tvname;
		TextView tvdistance;
		TextView tv_xuanze_dingwei;
	}

}
