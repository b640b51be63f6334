/*
 * Lists goods with name, price and picture. The row at the static selectIndexhv gets a light
 * orange background and the others are white.
 */
package com.zaldelio.zscs.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.Xutils;
import com.zaldelio.zscs.market.Commodity;

import java.util.List;

/**
 * The goods of the chosen category, the row at selectIndexhv highlighted.
 */
public class MarketHlvAdapter extends BaseAdapter {
	/**
	 * This is static, so every instance shares one value. Moving the highlight means setting it
	 * and then redrawing the list, for example with notifyDataSetChanged.
	 */
	public static int selectIndexhv;
	private Context context;
	private List<Commodity> commodities;

	public MarketHlvAdapter(Context context, List<Commodity> commodities) {
		this.context = context;
		// There is no null check here: getCount calls size on this list, so the caller must pass a
		// non-null list.
		this.commodities = commodities;
	}

	@Override
	public int getCount() {
		return commodities.size();
	}

	@Override
	public Commodity getItem(int position) {
		return commodities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_goods_item, null);
		}
		Commodity commodity = commodities.get(position);
		((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(commodity.getGoods_name());
		((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("￥" + commodity.getPrice());
		// The picture loads through BaseApp's shared BitmapUtils and falls back to the logo when
		// loading fails.
		Xutils.bmpUtils.display((ImageView) convertView.findViewById(R.id.iv_goods_pic), commodity.getPic());
		// The background is set on every bind, so a recycled row drops a highlight it carried from
		// another position.
		convertView.setBackgroundColor(position == selectIndexhv ? Color.parseColor("#FFF3E0") : Color.WHITE);
		return convertView;
	}
}
