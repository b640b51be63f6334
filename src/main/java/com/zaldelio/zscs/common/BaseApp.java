/*
 * Sets up process-wide services when the app starts. A location client's listener saves each fix's
 * longitude and latitude through CommonUtil, and an image loader is created and shared by the
 * adapters.
 */
package com.zaldelio.zscs.common;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lidroid.xutils.BitmapUtils;
import com.zaldelio.zscs.R;
import com.zaldelio.zscs.my.User;

/**
 * Creates the shared location client, whose fixes are stored through CommonUtil, and the image
 * loader.
 */
public class BaseApp extends Application {
	public LocationClient mLocationClient;
	public static User user;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Longitude comes first, then latitude, both stored as strings.
				CommonUtil.setJingWei(BaseApp.this, location.getLongitude() + "", location.getLatitude() + "");
			}
		});
		Xutils.bmpUtils = new BitmapUtils(getApplicationContext());
		// Any image that fails to load through the shared loader shows the app logo instead.
		Xutils.bmpUtils.configDefaultLoadFailedImage(R.drawable.logo);
	}
}
