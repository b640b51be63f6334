/*
 * Shows the user's phone number and lets them change their nickname. The current values come from
 * CommonUtil. Saving posts the phone and the new nickname. Only after the server confirms is the
 * nickname stored locally, result code 200 set for the caller, and the screen closed.
 */
package com.zaldelio.zscs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.PostTask;
import com.zaldelio.zscs.constant.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息：修改昵称
 */
public class GeRenXinXiActivity extends BaseActivity {

	private TextView tvPhone;
	private EditText etNickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gerenxinxi);
		tvPhone = (TextView) findViewById(R.id.tv_geren_phone);
		etNickname = (EditText) findViewById(R.id.et_geren_nickname);
		tvPhone.setText(CommonUtil.getphone(this));
		etNickname.setText(CommonUtil.getnickname(this));
		findViewById(R.id.bt_geren_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty nickname is rejected before any request is sent.
				if (TextUtils.isEmpty(etNickname.getText().toString())) {
					Toast.makeText(GeRenXinXiActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> userMap = new HashMap<String, String>();
					userMap.put("phone", CommonUtil.getphone(GeRenXinXiActivity.this));
					userMap.put("nickname", etNickname.getText().toString());
					new PostTask(GeRenXinXiActivity.this, Constant.XIUGAINICK_URL, userMap) {
						@Override
						protected void onTrue() {
							// This reads the field again rather than the value that was sent, so
							// the two match only if the field was not edited while the request
							// ran.
							CommonUtil.setnickname(GeRenXinXiActivity.this, etNickname.getText().toString());
							// Result code 200 lets a screen that started this one for a result see
							// that the nickname changed.
							setResult(200);
							Toast.makeText(GeRenXinXiActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
							finish();
						}
					}.execute();
				}
			}
		});
	}
}
