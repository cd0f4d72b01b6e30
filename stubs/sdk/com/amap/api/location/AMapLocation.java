/*
 * Stand-in for AMap's location SDK (the device's location service): a fix with its city, at the
 * city's centre.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String city;

    /** The centres of the app's cities (the cities asset), latitude and longitude. */
    private static final String[] CENTRES = {"北京", "39.90469,116.40717", "上海", "31.23037,121.47370",
            "广州", "23.12911,113.26436", "深圳", "22.54286,114.05956", "杭州", "30.27415,120.15515"};

    /** A fix at the city's centre (0, 0 for a city it does not know). */
    public AMapLocation(String provider, String city) {
        super(provider);
        this.city = city;
        // A fixed table of five city centres sets the position; the real SDK reports the measured
        // one.
        for (int i = 0; i < CENTRES.length; i += 2) {
            if (city.startsWith(CENTRES[i])) {
                setLatitude(Double.parseDouble(CENTRES[i + 1].split(",")[0]));
                setLongitude(Double.parseDouble(CENTRES[i + 1].split(",")[1]));
            }
        }
    }

    public String getCity() {
        return city;
    }
}
