/*
 * Only sets the user-agreement layout on top of BaseActivity. It loads no data and handles no
 * input.
 */
package com.zaldelio.zscs.my;

import android.os.Bundle;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
	}
}
