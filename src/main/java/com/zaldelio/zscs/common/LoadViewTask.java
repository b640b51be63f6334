package com.zaldelio.zscs.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * A background task that shows a loading dialog while it runs when isShowDialog is true.
 */
public abstract class LoadViewTask extends AsyncTask<Object, Integer, Object> {
	private ProgressDialog mDialog;

	public LoadViewTask(Context context, boolean isShowDialog) {
		if (isShowDialog) {
			mDialog = new ProgressDialog(context);
			mDialog.setMessage("加载中...");
		}
	}

	@Override
	protected void onPreExecute() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
