package com.zaldelio.zscs.common;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts params to url behind a loading dialog and calls onTrue() when the reply has code "0000" and data "True".
 */
public abstract class PostTask extends LoadViewTask {
	private HttpGetJsonData mRequest;

	public PostTask(Context context, String url, Map<String, String> params) {
		super(context, true);
		mRequest = new HttpGetJsonData(context, params, url);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return mRequest.mHttpPostData();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			try {
				JSONObject mJsonObject = new JSONObject((String) result);
				if ("0000".equals(mJsonObject.getString("code"))
						&& "True".equals(mJsonObject.getString("data"))) {
					onTrue();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected abstract void onTrue();
}
