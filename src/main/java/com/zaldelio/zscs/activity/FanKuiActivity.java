/*
 * Lets the user send feedback and lists the feedback already sent under their phone number. On
 * start, FanKuiTask fetches that list and, on a "0000" reply, shows it in the ListView. The submit
 * button posts the typed text through PostTask. On success it clears the field and runs a new
 * FanKuiTask, so the new entry appears.
 */
package com.zaldelio.zscs.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.adapters.SuggestAdapter;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpGetJsonData;
import com.zaldelio.zscs.common.LoadViewTask;
import com.zaldelio.zscs.common.PostTask;
import com.zaldelio.zscs.constant.Constant;
import com.zaldelio.zscs.entity.Suggest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FanKuiActivity extends BaseActivity {

	private EditText etContent;
	private ListView lvFankui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fankui);
		etContent = (EditText) findViewById(R.id.et_fankui_content);
		lvFankui = (ListView) findViewById(R.id.lv_fankui);
		findViewById(R.id.bt_fankui_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text stops here with a prompt, so no request is sent.
				if (TextUtils.isEmpty(etContent.getText().toString())) {
					Toast.makeText(FanKuiActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> userMap = new HashMap<String, String>();
					// The locally stored phone number identifies the user, both here and in the
					// fetch.
					userMap.put("phone", CommonUtil.getphone(FanKuiActivity.this));
					userMap.put("content", etContent.getText().toString());
					new PostTask(FanKuiActivity.this, Constant.FANKUI_URL, userMap) {
						@Override
						protected void onTrue() {
							Toast.makeText(FanKuiActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
							etContent.setText("");
							// Reloads the list from the server so the entry just sent is shown.
							new FanKuiTask(FanKuiActivity.this, true).execute();
						}
					}.execute();
				}
			}
		});
		new FanKuiTask(this, true).execute();
	}

	private class FanKuiTask extends LoadViewTask {

		public FanKuiTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("phone", CommonUtil.getphone(FanKuiActivity.this));
			// The reply is returned from here, and onPostExecute reads it as a JSON string.
			return new HttpGetJsonData(FanKuiActivity.this, userMap, Constant.HUOQU_FANKUI_YIJIAN_URL).mHttpGetData();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result leaves the list as it was.
			if (result != null) {
				try {
					JSONObject mJsonObject = new JSONObject((String) result);
					// Only code "0000" is handled; any other code leaves the list unchanged.
					if ("0000".equals(mJsonObject.getString("code"))) {
						List<Suggest> suggests = new ArrayList<Suggest>();
						// No feedback arrives as the object "{}" instead of an array, so
						// getJSONArray is tried only otherwise. In that case the adapter gets an
						// empty list and no rows show.
						if (!"{}".equals(mJsonObject.getString("data"))) {
							JSONArray arr = mJsonObject.getJSONArray("data");
							for (int i = 0; i < arr.length(); i++) {
								Suggest suggest = new Suggest();
								suggest.setContent(arr.getJSONObject(i).getString("content"));
								suggest.setDate(arr.getJSONObject(i).getString("date"));
								suggests.add(suggest);
							}
						}
						// A new adapter replaces the old one each time, so the list shows exactly
						// the latest reply.
						lvFankui.setAdapter(new SuggestAdapter(FanKuiActivity.this, suggests));
					}
				} catch (JSONException e) {
					// A malformed reply or a missing key is printed, and the list stays as it was.
					e.printStackTrace();
				}
			}
		}
	}
}
