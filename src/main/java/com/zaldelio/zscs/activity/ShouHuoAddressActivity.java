/*
 * Edits the delivery recipient's name, phone and address. The fields start from values saved
 * locally through CommonUtil. When all three are empty, AddressTask fetches the default address
 * from the server and fills the fields instead. Saving checks each field, posts them with the
 * account phone, and only on success stores them locally and closes the screen.
 */
package com.zaldelio.zscs.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpGetJsonData;
import com.zaldelio.zscs.common.LoadViewTask;
import com.zaldelio.zscs.common.PostTask;
import com.zaldelio.zscs.constant.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 */
public class ShouHuoAddressActivity extends BaseActivity {

	private EditText etName, etPhone, etAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouhuo_address);
		etName = (EditText) findViewById(R.id.et_address_name);
		etPhone = (EditText) findViewById(R.id.et_address_phone);
		etAddress = (EditText) findViewById(R.id.et_address_address);
		etName.setText(CommonUtil.getSname(this));
		etPhone.setText(CommonUtil.getSphone(this));
		etAddress.setText(CommonUtil.getSaddress(this));
		// The server is asked only when nothing is saved locally. If even one field is saved, the
		// local values are shown as they are, even if the others are empty.
		if (TextUtils.isEmpty(CommonUtil.getSname(this)) && TextUtils.isEmpty(CommonUtil.getSphone(this))
				&& TextUtils.isEmpty(CommonUtil.getSaddress(this))) {
			new AddressTask(this, true).execute();
		}
		findViewById(R.id.bt_address_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in the order name, phone, address and stop at the first empty field,
				// so only one prompt shows at a time.
				if (TextUtils.isEmpty(etName.getText().toString())) {
					Toast.makeText(ShouHuoAddressActivity.this, R.string.xiadan_qingshuru_sname, Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(etPhone.getText().toString())) {
					Toast.makeText(ShouHuoAddressActivity.this, R.string.xiadan_qing_shuru_sphone, Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(etAddress.getText().toString())) {
					Toast.makeText(ShouHuoAddressActivity.this, R.string.xiadan_qing_shuru_saddress, Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> userMap = new HashMap<String, String>();
					// "phone" is the account's stored phone, while "sphone" is the recipient phone
					// typed on this screen.
					userMap.put("phone", CommonUtil.getphone(ShouHuoAddressActivity.this));
					userMap.put("sname", etName.getText().toString());
					userMap.put("sphone", etPhone.getText().toString());
					userMap.put("saddress", etAddress.getText().toString());
					new PostTask(ShouHuoAddressActivity.this, Constant.SAVE_ADDRESS_URL, userMap) {
						@Override
						protected void onTrue() {
							// Local copies are written only after the server accepts them, so the
							// next visit starts from these values and skips the fetch.
							CommonUtil.setSname(ShouHuoAddressActivity.this, etName.getText().toString());
							CommonUtil.setSphone(ShouHuoAddressActivity.this, etPhone.getText().toString());
							CommonUtil.setSaddress(ShouHuoAddressActivity.this, etAddress.getText().toString());
							Toast.makeText(ShouHuoAddressActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
							finish();
						}
					}.execute();
				}
			}
		});
	}

	private class AddressTask extends LoadViewTask {

		public AddressTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("phone", CommonUtil.getphone(ShouHuoAddressActivity.this));
			// The account phone selects whose default address the server returns.
			return new HttpGetJsonData(ShouHuoAddressActivity.this, userMap, Constant.HUOQU_MOREN_ADDRESS_URL).mHttpGetData();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject mJsonObject = new JSONObject((String) result);
					// Any other code leaves the fields as they were loaded, which were all empty.
					if ("0000".equals(mJsonObject.getString("code"))) {
						// If data is not an object, getJSONObject throws, and the catch below
						// leaves the fields empty. optString gives "" for a missing key, so a
						// partial address fills only the keys present.
						JSONObject data = mJsonObject.getJSONObject("data");
						etName.setText(data.optString("sname"));
						etPhone.setText(data.optString("sphone"));
						// Fetched values are only shown; they are stored locally only if the user
						// then saves them.
						etAddress.setText(data.optString("saddress"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
