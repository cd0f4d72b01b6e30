/*
 * Application entry point that prepares app-wide services at process start and also serves as the
 * location listener. onCreate switches off Volley debug logging, passes itself to C.set, turns off
 * Umeng's uncaught-exception capture, starts crash reporting through BuglyApp and loads the
 * JdFunctionList functions. requestLocation registers this object with the location proxy. Each
 * fix that carries a city is trimmed, saved under the "location" preference and broadcast inside
 * the app package.
 */
package com.obrodor;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.VolleyLog;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.utils.JdFunctionList;
import com.umeng.analytics.MobclickAgent;

public class App extends Application implements AMapLocationListener {
	@Override
	public void onCreate() {
		super.onCreate();
        VolleyLog.DEBUG = false;
        C.set(App.this);
        AppOnCreate();
        JdFunctionList.getInstance().loadFunctions();
	}

    private void AppOnCreate(){
        // Umeng is told not to catch uncaught exceptions, so crash capture is left to the Bugly
        // reporter started on the next lines.
        MobclickAgent.setCatchUncaughtExceptions(false);
        IApp buglyApp = new BuglyApp();
        buglyApp.onCreate(this);
    }

	private LocationManagerProxy mAMapLocationManager;

	public void requestLocation(){
		// The proxy is created on the first call and reused, so repeated calls only register this
		// listener again.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
		}

		mAMapLocationManager.requestLocationData("lbs", -1, 10, this);
	}

	/**
	 * The plain Location callbacks are required by the listener interface and do nothing here;
	 * only the AMapLocation callback below acts on a fix.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {

	}

	@Override
	public void onProviderEnabled(String s) {

	}

	@Override
	public void onProviderDisabled(String s) {

	}


	@Override
	public void onLocationChanged(AMapLocation location) {
		// A fix without a city is ignored.
		String city = location.getCity();
		if (city == null) {
			return;
		}

		L.e("Location", "city: " + city);

		// When the name ends with the city_suffix resource, one trailing character is removed
		// before the value is stored and sent.
		if (city.endsWith(getString(R.string.city_suffix))) {
			city = city.substring(0, city.length() - 1);
		}

		L.i("sub location", city);

		PreferenceHelper.setString("location", city);

		Intent intent = new Intent("com.obrodor.NEW_LOCATION");
        intent.putExtra("location", city);
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
}
