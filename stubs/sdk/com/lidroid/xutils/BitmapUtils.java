// Stand-in for the xUtils 2 image loader BitmapUtils: loads a URL off the main thread into an ImageView, else shows the load-failed image.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile int loadFailedResId;

	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedResId = resId;
	}

	public void display(final ImageView container, final String uri) {
		if (TextUtils.isEmpty(uri)) {
			show(container, null);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				show(container, load(uri));
			}
		}).start();
	}

	private static Bitmap load(String uri) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** On the main thread: the bitmap, else the load-failed image if one is configured. */
	private void show(final ImageView view, final Bitmap bitmap) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				} else if (loadFailedResId != 0) {
					view.setImageResource(loadFailedResId);
				}
			}
		});
	}
}
