/*
 * Shows the coupon list for the phone from CommonUtil.getphone. onCreate starts a YouhuiquanTask,
 * whose background step GETs Constant.YOU_HUI_QUAN_ZHUANGTAI with the phone appended. Its
 * onPostExecute then parses the JSON reply into Coupons and sets a CouponAdapter on the list.
 */
package com.zaldelio.zscs.youhuiquan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.zaldelio.zscs.R;
import com.zaldelio.zscs.adapters.CouponAdapter;
import com.zaldelio.zscs.common.BaseActivity;
import com.zaldelio.zscs.common.CommonUtil;
import com.zaldelio.zscs.common.HttpGetJsonData;
import com.zaldelio.zscs.common.LoadViewTask;
import com.zaldelio.zscs.constant.Constant;
import com.zaldelio.zscs.entity.Coupons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券
 */
public class YouhuiquanActivity extends BaseActivity {

	private ListView lvYouhuiquan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuiquan);
		lvYouhuiquan = (ListView) findViewById(R.id.lv_youhuiquan);
		new YouhuiquanTask(this, true).execute();
	}

	private class YouhuiquanTask extends LoadViewTask {

		public YouhuiquanTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The phone goes into the URL and the parameter map is empty; whatever mHttpGetData
			// returns is cast to String in onPostExecute.
			return new HttpGetJsonData(YouhuiquanActivity.this, new HashMap<String, String>(),
					Constant.YOU_HUI_QUAN_ZHUANGTAI + CommonUtil.getphone(YouhuiquanActivity.this)).mHttpGetData();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result leaves the list without an adapter and shows no message.
			if (result != null) {
				try {
					JSONObject mJsonObject = new JSONObject((String) result);
					// Only code "0000" fills the list. Any other code, or a missing key that
					// throws JSONException, leaves the list as it was.
					if ("0000".equals(mJsonObject.getString("code"))) {
						List<Coupons> couponss = new ArrayList<Coupons>();
						// data is first compared as text: when it is the literal "{}", the adapter
						// gets an empty list instead of getJSONArray failing on an object.
						if (!"{}".equals(mJsonObject.getString("data"))) {
							JSONArray arr = mJsonObject.getJSONArray("data");
							// Every element needs all five keys; one missing key aborts the whole
							// list, since the adapter is set only after the loop.
							for (int i = 0; i < arr.length(); i++) {
								JSONObject o = arr.getJSONObject(i);
								Coupons coupons = new Coupons();
								coupons.setMoney(o.getString("money"));
								coupons.setCmoney(o.getString("cmoney"));
								coupons.setType(o.getString("type"));
								coupons.setState(o.getString("state"));
								coupons.setId(o.getString("id"));
								couponss.add(coupons);
							}
						}
						lvYouhuiquan.setAdapter(new CouponAdapter(YouhuiquanActivity.this, couponss, new Handler()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
