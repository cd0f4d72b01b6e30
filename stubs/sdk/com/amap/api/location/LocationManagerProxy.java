/*
 * Stand-in for AMap's location SDK (the device's location service). The device here has no
 * receiver: a request delivers one fix on the main looper, in the city that the system property
 * amap.city names, and nothing when it is not set, as a phone without a fix.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationData(final String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        // Ignores minTime and minDistance and posts a single fix; the real SDK repeats updates
        // when minTime is positive.
        final String city = System.getProperty("amap.city");
        if (city == null || city.length() == 0) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(new AMapLocation(provider, city));
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
