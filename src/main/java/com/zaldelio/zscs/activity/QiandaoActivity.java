/*
 * Sign-in screen that asks the server for today's sign-in status for the stored phone number and
 * shows the result. QdState is shared by httpJson, which uses it to choose a GET query or a POST
 * submission, and by onPostExecute, which uses it to choose how to read the reply. A status reply
 * of "False" switches QdState to 2. The next tap on the sign-in image then posts the sign-in
 * instead of querying again. The back image closes the screen, and the rules text opens
 * QiandaoguizeActivity.
 */
package com.zaldelio.zscs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpGetJsonData;
import com.zaldelio.zscs.common.LoadViewTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 */
public class QiandaoActivity extends BaseActivity {

	ImageView iv_qiandao_11, ivqiandao_left;

	TextView tv_qiandaotianshu, tv_qiandao_guize, tvqiandao;

	/**
	 * Holds the most recent task; getDate replaces it on every call.
	 */
	private QianDaoTask qianDaoTask = null;

	private Map<String, String> userMap;

	// 1: 查询签到状态 (GET), 2: 提交签到 (POST)
	private int QdState = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiandao);
		ivqiandao_left = (ImageView) findViewById(R.id.im_qiandao_left);
		tv_qiandao_guize = (TextView) findViewById(R.id.tv_qiandao_guize);
		iv_qiandao_11 = (ImageView) findViewById(R.id.iv_qiandao_11);
		tvqiandao = (TextView) findViewById(R.id.tvqiandao);
		tv_qiandaotianshu = (TextView) findViewById(R.id.tv_qiandaotianshu);

		// Stays hidden until a reply reports that the user has already signed in.
		tv_qiandaotianshu.setVisibility(View.GONE);

		ivqiandao_left.setOnClickListener(new btnOnClickListener());
		tv_qiandao_guize.setOnClickListener(new btnOnClickListener());
		iv_qiandao_11.setOnClickListener(new btnOnClickListener());

		// First run happens with QdState 1, so it is a status query.
		getDate();

	}

	/**
	 * Builds and starts a new task on each call. Whether the call queries or submits depends on
	 * QdState when httpJson runs, not when this method is called.
	 */
	private void getDate() {
		qianDaoTask = null;
		qianDaoTask = new QianDaoTask(QiandaoActivity.this, true);
		qianDaoTask.execute();
	}

	/**
	 * Both branches send the same map holding only the phone value. State 1 uses mHttpGetData and
	 * state 2 uses mHttpPostData. Any other state returns null.
	 */
	private String httpJson() {
		String httpResultString = null;
		if (QdState == 1) {
			userMap = null;
			userMap = new HashMap<String, String>();
			userMap.put("phone", CommonUtil.getphone(this));

			HttpGetJsonData httpGetJsonData = new HttpGetJsonData(
					QiandaoActivity.this, userMap,
					"https://open.shop.example/api/user/signin");

			httpResultString = httpGetJsonData.mHttpGetData();

		} else if (QdState == 2) {
			userMap = null;
			userMap = new HashMap<String, String>();
			userMap.put("phone", CommonUtil.getphone(this));

			HttpGetJsonData httpGetJsonData = new HttpGetJsonData(
					QiandaoActivity.this, userMap,
					"https://open.shop.example/api/user/signin");

			httpResultString = httpGetJsonData.mHttpPostData();
		}

		System.out.println("王小明   得到的json" + httpResultString);

		return httpResultString;
	}

	private class QianDaoTask extends LoadViewTask {

		public QianDaoTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return httpJson();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String httpResultsString = (String) result;
			// A null response leaves the screen unchanged.
			if (httpResultsString != null) {

				System.out.println("王小明        " + httpResultsString);

				try {
					JSONObject jsonObject = new JSONObject(httpResultsString);
					if (QdState == 1) {

						// Only code "0000" is handled; any other code changes nothing. The "data"
						// field is itself a JSON string, so it is parsed a second time.
						if ("0000".equals(jsonObject.getString("code"))) {
							String mString = jsonObject.getString("data");
							JSONObject mJsonObject = new JSONObject(mString);

							// is_sign is compared as the strings "True" and "False"; any other
							// value changes nothing.
							if ("True".equals(mJsonObject.getString("is_sign"))) {
								tv_qiandaotianshu.setText("已连续签到"
										+ mJsonObject.getString("sign_in") + "天");
								tv_qiandaotianshu.setVisibility(View.VISIBLE);
								tvqiandao.setText("已签到");
								iv_qiandao_11.setEnabled(false);

							} else if ("False".equals(mJsonObject
									.getString("is_sign"))) {
								tv_qiandaotianshu.setVisibility(View.GONE);

								tvqiandao.setText("未签到");

								iv_qiandao_11.setEnabled(true);

								// Makes the next tap on iv_qiandao_11 submit the sign-in through
								// POST.
								QdState = 2;

							}

						}

					} else if (QdState == 2) {

						// Uses get rather than getString, so only a String value equal to "0000"
						// matches.
						if ("0000".equals(jsonObject.get("code"))) {

							String mString = jsonObject.getString("data");
							JSONObject mJsonObject = new JSONObject(mString);

							if ("True".equals(mJsonObject.get("is_sign"))) {
								tv_qiandaotianshu.setText("已连续签到"
										+ mJsonObject.getString("sign_in") + "天");
								tv_qiandaotianshu.setVisibility(View.VISIBLE);
								tvqiandao.setText("已签到");
								iv_qiandao_11.setEnabled(false);
								Toast.makeText(QiandaoActivity.this, "签到成功",
										Toast.LENGTH_SHORT).show();

							} else if ("False".equals(mJsonObject
									.getString("is_sign"))) {
								tv_qiandaotianshu.setVisibility(View.GONE);

								tvqiandao.setText("未签到");
								// QdState stays 2 after a failed submission, so tapping again
								// retries the POST.
								Toast.makeText(QiandaoActivity.this, "签到失败",
										Toast.LENGTH_SHORT).show();

							}

						}
					}
				} catch (JSONException e) {
					// On a parse error the stack trace is printed and the screen keeps its
					// previous state.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each clickable view gets its own instance; the view id chooses the action.
	 */
	class btnOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.im_qiandao_left:
				finish();
				break;
			case R.id.tv_qiandao_guize:

				Intent intent = new Intent(QiandaoActivity.this,
						QiandaoguizeActivity.class);
				startActivity(intent);

				break;
			case R.id.iv_qiandao_11:

				// Runs the task again, and QdState decides whether it queries or submits.
				getDate();

				break;

			default:
				break;
			}

		}

	}

}
