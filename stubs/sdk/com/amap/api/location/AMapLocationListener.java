/*
 * Stand-in for AMap's location SDK (the device's location service): the listener of a fix.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
