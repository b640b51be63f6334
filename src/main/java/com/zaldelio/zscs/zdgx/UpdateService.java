/*
 * A started service that, on a worker thread, downloads from HomePageActivity.URL into zscs.apk
 * under getFilesDir(). It then opens that file in the package installer through a FileProvider
 * content URI and stops itself.
 */
package com.zaldelio.zscs.zdgx;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.zaldelio.zscs.HomePageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the new version from HomePageActivity.URL into the app's files, starts the installer
 * for it and stops.
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The download runs on its own thread because Android forbids network I/O on the main
		// thread, where onStartCommand runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The file name is fixed, so each run overwrites the file from the previous
					// one.
					File file = new File(getFilesDir(), "zscs.apk");
					InputStream is = new URL(HomePageActivity.URL).openStream();
					FileOutputStream os = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					int n;
					while ((n = is.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
					os.close();
					is.close();
					Uri uri = FileProvider.getUriForFile(UpdateService.this, "com.zaldelio.zscs.fileprovider", file);
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(uri, "application/vnd.android.package-archive");
					// NEW_TASK is needed to start an activity from a service context; the read
					// grant lets the installer open the content URI.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(install);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after success and after any caught exception alike, so the service stops
				// either way.
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}
}
