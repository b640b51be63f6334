/*
 * Books a housekeeping or cleaning service. On create, BaoJieTask fetches the service types behind
 * a dialog and shows their names in a single-choice list. Submit checks the type, the address and
 * the time in that order, then posts the phone, type id, address and time through PostTask. It
 * closes the screen only when the server answers "True". Row positions match indices in types
 * because the names are built from types in the same order.
 */
package com.zaldelio.zscs.my.jiazhengbaojie;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.zaldelio.dingwei.Province;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpGetJsonData;
import com.zaldelio.zscs.common.JsonUtil;
import com.zaldelio.zscs.common.LoadViewTask;
import com.zaldelio.zscs.common.PostTask;
import com.zaldelio.zscs.constant.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家政保洁预约
 */
public class BaoJieActivity extends BaseActivity {

	private ListView lvType;
	private EditText etAddress, etTime;
	private List<Province> types;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baojie);
		lvType = (ListView) findViewById(R.id.lv_baojie_type);
		etAddress = (EditText) findViewById(R.id.et_baojie_address);
		etTime = (EditText) findViewById(R.id.et_baojie_time);
		findViewById(R.id.bt_baojie_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first missing input is reported. If the type fetch failed, the list is
				// empty and this check always stops the submission.
				if (lvType.getCheckedItemPosition() == ListView.INVALID_POSITION) {
					Toast.makeText(BaoJieActivity.this, "请选择服务类型", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(etAddress.getText().toString())) {
					Toast.makeText(BaoJieActivity.this, "请输入服务地址", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(etTime.getText().toString())) {
					Toast.makeText(BaoJieActivity.this, "请输入服务时间", Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> userMap = new HashMap<String, String>();
					// Read from preferences, this is "" when no user is stored, and it is sent as
					// given.
					userMap.put("phone", CommonUtil.getphone(BaoJieActivity.this));
					// The checked row's position indexes types directly, since the adapter rows
					// were built from types in order.
					userMap.put("type", types.get(lvType.getCheckedItemPosition()).getId() + "");
					userMap.put("address", etAddress.getText().toString());
					userMap.put("time", etTime.getText().toString());
					// PostTask shows its own loading dialog. Any reply other than code "0000" with
					// data "True" leaves the screen open with no message.
					new PostTask(BaoJieActivity.this, Constant.ADD_JIAZHENGBAOJIE_ORDER, userMap) {
						@Override
						protected void onTrue() {
							Toast.makeText(BaoJieActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
							finish();
						}
					}.execute();
				}
			}
		});
		new BaoJieTask(this, true).execute();
	}

	private class BaoJieTask extends LoadViewTask {

		public BaoJieTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// With an empty map, the type list is requested at the bare URL, with no query.
			return new HttpGetJsonData(BaoJieActivity.this, new HashMap<String, String>(), Constant.JZBJ_TYPE).mHttpGetData();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null or rejected reply yields an empty list, so the adapter gets no rows.
			types = JsonUtil.ProvinceList((String) result);
			List<String> names = new ArrayList<String>();
			for (Province type : types) {
				names.add(type.getName());
			}
			lvType.setAdapter(new ArrayAdapter<String>(BaoJieActivity.this,
					android.R.layout.simple_list_item_single_choice, names));
		}
	}
}
