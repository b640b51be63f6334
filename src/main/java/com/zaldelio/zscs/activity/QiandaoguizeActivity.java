/*
 * Shows the sign-in rules without a title bar. A tap anywhere on the root RelativeLayout closes
 * the screen.
 */
package com.zaldelio.zscs.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;

/**
 * 签到规则 
 */
public class QiandaoguizeActivity extends BaseActivity {
	RelativeLayout rl_qiandaoguize;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qiandaoguize);
		rl_qiandaoguize=(RelativeLayout) findViewById(R.id.rl_qiandaoguize);
		rl_qiandaoguize.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QiandaoguizeActivity.this.finish();
			}
		});
	}
}
