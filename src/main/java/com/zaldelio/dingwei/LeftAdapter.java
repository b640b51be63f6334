package com.zaldelio.dingwei;

import android.content.Context;

import java.util.List;

/**
 * Provinces or districts, the row at selectIndex highlighted.
 */
public class LeftAdapter extends RightAdapter {
	public static int selectIndex;

	public LeftAdapter(Context context, List<Province> list) {
		super(context, list);
	}

	@Override
	protected int selected() {
		return selectIndex;
	}
}
