/*
 * On view creation, a MarketTask with id -1 fetches the categories for the stored storeid. Its
 * onPostExecute fills the left list and starts a second task for the category at
 * MarketLvAdapter.selectIndex, and that task fills the right list with goods. Both selections live
 * in static fields of the adapters, so they are shared by every instance and outlast this
 * fragment's view. A category tap resets the goods highlight and reloads the right list. A goods
 * tap opens the detail screen with the row's Commodity.
 */
package com.zaldelio.zscs.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelio.dingwei.Province;
import com.zaldelio.zscs.activity.ShangpinxinxiActivity;
import com.zaldelio.zscs.adapters.MarketHlvAdapter;
import com.zaldelio.zscs.adapters.MarketLvAdapter;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpGetJsonData;
import com.zaldelio.zscs.common.JsonUtil;
import com.zaldelio.zscs.common.LoadViewTask;
import com.zaldelio.zscs.constant.Constant;
import com.zaldelio.zscs.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超市: the chosen store's categories on the left, the goods of the selected one on the right. A
 * goods row opens ShangpinxinxiActivity.
 */
public class MarketFragment extends Fragment {
	private ListView lvLeft, lvRight;
	/**
	 * Null until the first task finishes. Before then the left list has no adapter, so the click
	 * listener cannot reach it.
	 */
	private List<Province> categories;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_market, container, false);
		((TextView) v.findViewById(R.id.tv_market_store)).setText(CommonUtil.getName(getActivity()));
		lvLeft = (ListView) v.findViewById(R.id.lv_market_left);
		lvRight = (ListView) v.findViewById(R.id.lv_market_right);
		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MarketLvAdapter.selectIndex = position;
				// A new category starts with its first goods row highlighted.
				MarketHlvAdapter.selectIndexhv = 0;
				((MarketLvAdapter) lvLeft.getAdapter()).notifyDataSetChanged();
				// Each tap starts a new request, and nothing cancels one already running.
				new MarketTask(getActivity(), categories.get(position).getId()).execute();
			}
		});
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MarketHlvAdapter.selectIndexhv = position;
				((MarketHlvAdapter) lvRight.getAdapter()).notifyDataSetChanged();
				Intent intent = new Intent(getActivity(), ShangpinxinxiActivity.class);
				// Passes the adapter's row object as the "commodity" extra.
				intent.putExtra("commodity", (Commodity) lvRight.getAdapter().getItem(position));
				startActivity(intent);
			}
		});
		new MarketTask(getActivity(), -1).execute();
		return v;
	}

	/**
	 * Loads the categories (categoryId -1), then the goods of the selected one.
	 */
	private class MarketTask extends LoadViewTask {
		private int categoryId;

		public MarketTask(Context context, int categoryId) {
			// Neither load shows a dialog.
			super(context, false);
			this.categoryId = categoryId;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> map = new HashMap<String, String>();
			// storeid is sent even when it is 0, meaning no stored store.
			map.put("storeid", CommonUtil.getStoreid(getActivity()) + "");
			// A negative id selects the category list, and any id of 0 or more selects that
			// category's goods.
			if (categoryId < 0) {
				return new HttpGetJsonData(getActivity(), map, Constant.CATEGORY_URL).mHttpGetData();
			}
			map.put("id", categoryId + "");
			return new HttpGetJsonData(getActivity(), map, Constant.CATEGORY_GOODS_URL).mHttpGetData();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (categoryId >= 0) {
				// A failed request gives null, CommodityList turns that into an empty list, and
				// the right list is cleared.
				lvRight.setAdapter(new MarketHlvAdapter(getActivity(), JsonUtil.CommodityList((String) result)));
				return;
			}
			categories = JsonUtil.ProvinceList((String) result);
			lvLeft.setAdapter(new MarketLvAdapter(getActivity(), categories));
			if (!categories.isEmpty()) {
				// Loads the goods for the category at the remembered selectIndex, not simply the
				// first one.
				new MarketTask(getActivity(), categories.get(MarketLvAdapter.selectIndex).getId()).execute();
			}
		}
	}
}
