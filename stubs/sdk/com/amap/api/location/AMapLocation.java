/*
 * Stand-in for AMap's location SDK (the device's location service): a fix with its city.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String city;

    public AMapLocation(String provider, String city) {
        super(provider);
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
