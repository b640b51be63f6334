package com.zaldelio.zscs.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.HttpGetJsonData;
import com.zaldelio.zscs.common.LoadViewTask;
import com.zaldelio.zscs.constant.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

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
				if (TextUtils.isEmpty(etName.getText().toString()) || TextUtils.isEmpty(etPhone.getText().toString())
						|| TextUtils.isEmpty(etAddress.getText().toString())) {
					Toast.makeText(SqKdActivity.this, "请填写完整的申请信息", Toast.LENGTH_SHORT).show();
				} else {
					new SqKdTask(SqKdActivity.this, true).execute();
				}
			}
		});
	}

	private class SqKdTask extends LoadViewTask {

		public SqKdTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("name", etName.getText().toString());
			userMap.put("phone", etPhone.getText().toString());
			userMap.put("address", etAddress.getText().toString());
			return new HttpGetJsonData(SqKdActivity.this, userMap, Constant.SHENG_QING_KD_URL).mHttpPostData();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject mJsonObject = new JSONObject((String) result);
					if ("0000".equals(mJsonObject.getString("code"))
							&& "True".equals(mJsonObject.getString("data"))) {
						Toast.makeText(SqKdActivity.this, "申请已提交", Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
