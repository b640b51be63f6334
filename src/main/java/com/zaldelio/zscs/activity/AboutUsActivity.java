/*
 * Shows the app name, and the installed version name read from the package manager.
 */
package com.zaldelio.zscs.activity;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.TextView;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		((TextView) findViewById(R.id.tv_about_name)).setText(R.string.app_name);
		// getPackageInfo throws the checked NameNotFoundException, so it must be caught. If it is
		// thrown, the version text keeps its layout default.
		try {
			((TextView) findViewById(R.id.tv_about_version)).setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
