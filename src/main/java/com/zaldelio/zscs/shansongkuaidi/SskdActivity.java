/*
 * Collects two address-and-phone pairs (the Ji pair and the Shou pair) and, on submit, posts them
 * with the phone from CommonUtil.getphone to Constant.SHAN_SONG through a PostTask. A blank field
 * stops the submit with a toast, and then nothing is sent or passed on.
 */
package com.zaldelio.zscs.shansongkuaidi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.PostTask;
import com.zaldelio.zscs.constant.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪送快递
 */
public class SskdActivity extends BaseActivity {

	/**
	 * Bound once in onCreate and read only when the submit button is tapped, so their text is
	 * taken as it stands at that moment.
	 */
	private EditText etJiAddress, etJiPhone, etShouAddress, etShouPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sskd);
		etJiAddress = (EditText) findViewById(R.id.et_sskd_ji_address);
		etJiPhone = (EditText) findViewById(R.id.et_sskd_ji_phone);
		etShouAddress = (EditText) findViewById(R.id.et_sskd_shou_address);
		etShouPhone = (EditText) findViewById(R.id.et_sskd_shou_phone);
		findViewById(R.id.bt_sskd_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String jiAddress = etJiAddress.getText().toString();
				String jiPhone = etJiPhone.getText().toString();
				String shouAddress = etShouAddress.getText().toString();
				String shouPhone = etShouPhone.getText().toString();
				// TextUtils.isEmpty treats only null or zero-length text as empty, so a field
				// holding only spaces passes this check.
				if (TextUtils.isEmpty(jiAddress) || TextUtils.isEmpty(jiPhone)
						|| TextUtils.isEmpty(shouAddress) || TextUtils.isEmpty(shouPhone)) {
					Toast.makeText(SskdActivity.this, "请填写寄件和收件的地址和电话", Toast.LENGTH_SHORT).show();
				} else {
					// Both pairs go to CommonUtil before the request is built, so these calls run
					// whatever the post's outcome turns out to be.
					CommonUtil.setjisong(SskdActivity.this, jiAddress, jiPhone);
					CommonUtil.setjisong1(SskdActivity.this, shouAddress, shouPhone);
					Map<String, String> userMap = new HashMap<String, String>();
					// The "phone" key carries the account phone, separate from ji_phone and
					// shou_phone, which come from the form.
					userMap.put("phone", CommonUtil.getphone(SskdActivity.this));
					userMap.put("ji_address", jiAddress);
					userMap.put("ji_phone", jiPhone);
					userMap.put("shou_address", shouAddress);
					userMap.put("shou_phone", shouPhone);
					new PostTask(SskdActivity.this, Constant.SHAN_SONG, userMap) {
						@Override
						protected void onTrue() {
							Toast.makeText(SskdActivity.this, "下单成功", Toast.LENGTH_SHORT).show();
							finish();
						}
					}.execute();
				}
			}
		});
	}
}
