/*
 * Shows the activity_firm layout and nothing else; it keeps no state.
 */
package com.zaldelio.zscs;

import android.os.Bundle;

import com.zaldelio.zscs.common.BaseActivity;

public class FirmActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firm);
	}
}
