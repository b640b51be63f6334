/*
 * Reuses ShandianAdapter unchanged; only the type differs, for the search result list.
 */
package com.zaldelio.dingwei;

import android.content.Context;

import java.util.List;

/**
 * The stores found by name.
 */
public class SousuoxiaoquAdapter extends ShandianAdapter {
	public SousuoxiaoquAdapter(Context context, List<Store> stores) {
		super(context, stores);
	}
}
