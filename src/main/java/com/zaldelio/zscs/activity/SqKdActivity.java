/*
 * Sends an application to open a store. The name, phone and address the user typed are posted, and
 * the screen closes once the server accepts.
 */
package com.zaldelio.zscs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.PostTask;
import com.zaldelio.zscs.constant.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请开店
 */
public class SqKdActivity extends BaseActivity {

	private EditText etName, etPhone, etAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sqkd);
		etName = (EditText) findViewById(R.id.et_sqkd_name);
		etPhone = (EditText) findViewById(R.id.et_sqkd_phone);
		etAddress = (EditText) findViewById(R.id.et_sqkd_address);
		findViewById(R.id.bt_sqkd_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three fields are required, and one prompt covers any missing field without
				// saying which one.
				if (TextUtils.isEmpty(etName.getText().toString()) || TextUtils.isEmpty(etPhone.getText().toString())
						|| TextUtils.isEmpty(etAddress.getText().toString())) {
					Toast.makeText(SqKdActivity.this, "请填写完整的申请信息", Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> userMap = new HashMap<String, String>();
					userMap.put("name", etName.getText().toString());
					// The phone typed here is sent, not the account phone stored through
					// CommonUtil.
					userMap.put("phone", etPhone.getText().toString());
					userMap.put("address", etAddress.getText().toString());
					new PostTask(SqKdActivity.this, Constant.SHENG_QING_KD_URL, userMap) {
						@Override
						protected void onTrue() {
							Toast.makeText(SqKdActivity.this, "申请已提交", Toast.LENGTH_SHORT).show();
							// Only the success callback is overridden, so the screen closes only
							// when the post succeeds.
							finish();
						}
					}.execute();
				}
			}
		});
	}
}
