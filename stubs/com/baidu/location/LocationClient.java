// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), which needs a
// device and Baidu's servers. The position comes from the Java system property
// "bradaria.location" as "lat,lon" (read at each fix); when it is unset the position is
// 39.9,116.4. start() posts one fix to the registered listeners on the main looper; stop() takes
// back a fix not yet delivered. The options are not read.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String LOCATION_PROPERTY = "bradaria.location";
	public static final String DEFAULT_LOCATION = "39.9,116.4";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	private final Runnable report = new Runnable() {

		@Override
		public void run() {
			String[] latLon = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
			BDLocation location = new BDLocation(Double.parseDouble(latLon[0].trim()),
					Double.parseDouble(latLon[1].trim()));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	/**
	 * The context is not kept, whereas Baidu's client uses it to bind its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
