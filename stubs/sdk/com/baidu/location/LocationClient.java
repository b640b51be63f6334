// Stand-in for the Baidu location SDK's LocationClient: hands Android's last known fix to its listeners on start() and requestLocation().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String[] PROVIDERS = {
			LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public synchronized void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		synchronized (this) {
			started = true;
		}
		deliver();
	}

	public synchronized void stop() {
		started = false;
	}

	/** Returns 0 when a request was made, 1 when the client is not started. */
	public int requestLocation() {
		synchronized (this) {
			if (!started) {
				return 1;
			}
		}
		deliver();
		return 0;
	}

	private void deliver() {
		Location last = lastKnown();
		if (last == null) {
			return;
		}
		BDLocation location = new BDLocation(last);
		List<BDLocationListener> copy;
		synchronized (this) {
			copy = new ArrayList<BDLocationListener>(listeners);
		}
		for (BDLocationListener l : copy) {
			l.onReceiveLocation(location);
		}
	}

	private Location lastKnown() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		for (String provider : PROVIDERS) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			} catch (SecurityException e) {
				// no permission for this provider: try the next one
			}
		}
		return null;
	}
}
