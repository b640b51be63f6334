/*
 * Shows the activity_ztyy layout; goxiaodiao opens XuanzequyuActivity and then finishes this
 * screen, so pressing Back there does not return here.
 */
package com.zaldelio.zscs.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaldelio.dingwei.XuanzequyuActivity;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;

public class ZtyyActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ztyy);
	}
	public void goxiaodiao(View v) {
		Intent intent = new Intent(ZtyyActivity.this, XuanzequyuActivity.class);
		startActivity(intent);
		finish();
	}
}
