/*
 * Category name list that uses RightAdapter's rows and highlights the row at its own static index.
 */
package com.zaldelio.zscs.adapters;

import android.content.Context;

import com.zaldelio.dingwei.Province;
import com.zaldelio.dingwei.RightAdapter;

import java.util.List;

/**
 * The store's goods categories, the row at selectIndex highlighted.
 */
public class MarketLvAdapter extends RightAdapter {
	/**
	 * This is separate from LeftAdapter.selectIndex, so the two lists keep their own highlights.
	 */
	public static int selectIndex;

	public MarketLvAdapter(Context context, List<Province> categories) {
		super(context, categories);
	}

	@Override
	protected int selected() {
		return selectIndex;
	}
}
