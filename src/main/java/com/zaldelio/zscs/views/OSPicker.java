/*
 * A ListView in single-choice mode whose rows come from a string list; tapping a row checks it and
 * passes that row's string to the registered OnItemSelectListener.
 */
package com.zaldelio.zscs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A list of choices with one selected; a tap on a row selects it and tells the listener.
 */
public class OSPicker extends ListView {
	/**
	 * Read at tap time, so it may be set before or after setData; while it is null, taps still
	 * check rows but report nothing.
	 */
	private OnItemSelectListener mListener;

	public interface OnItemSelectListener {
		void onItemSelect(String value);
	}

	public OSPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChoiceMode(CHOICE_MODE_SINGLE);
	}

	/**
	 * Each call replaces both the adapter and the click handler; the handler indexes this same
	 * list, so position maps straight to data.
	 */
	public void setData(final List<String> data) {
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, data));
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					mListener.onItemSelect(data.get(position));
				}
			}
		});
	}

	public void setSelectedListener(OnItemSelectListener listener) {
		mListener = listener;
	}
}
