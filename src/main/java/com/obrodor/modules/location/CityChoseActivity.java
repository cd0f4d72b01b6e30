/*
 * Activity for picking a city. It returns RESULT_OK with a "location" string extra, plus a
 * serialized "location_obj" City when the city comes from the list. The GPS row shows a city
 * cached in preferences under "location", or one delivered later by the "com.obrodor.NEW_LOCATION"
 * broadcast. The embedded CityListFragment calls back into onCityChosed. Closing or pressing back
 * reports RESULT_CANCELED.
 */
package com.obrodor.modules.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrodor.App;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.lib.utils.PreferenceHelper;

public class CityChoseActivity extends BaseActivity implements CityListFragment.OnCityChosedListener, View.OnClickListener {

    private CityListFragment mCityListFragment;
    private TextView mGpsCityView;
    private TextView mGpsStateView;

    /**
     * Receives the located city name from the broadcast's "location" extra and fills the GPS row;
     * other actions are ignored.
     */
    private BroadcastReceiver mCityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && action.equals("com.obrodor.NEW_LOCATION")) {
                    String city = intent.getStringExtra("location");
                    onGpsCityGot(city);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        // Registered here and unregistered in onDestroy, so updates are only received while this
        // activity exists.
        registerReceiver(mCityReceiver, new IntentFilter("com.obrodor.NEW_LOCATION"));
        //findViews:
        mGpsCityView = (TextView) findViewById(R.id.city_gps);
        mGpsStateView = (TextView) findViewById(R.id.city_gps_des);
        String city = PreferenceHelper.getString("location", "");
        // With no cached city, the GPS row stays hidden in the "processing" state until
        // App.requestLocation leads to a NEW_LOCATION broadcast.
        if (TextUtils.isEmpty(city)) {
            mGpsCityView.setVisibility(View.GONE);
            mGpsStateView.setText(R.string.city_gps_processing);
            App app = (App) getApplication();
            app.requestLocation();
        } else {
            onGpsCityGot(city);
        }
        mGpsCityView.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.city_no_limit).setOnClickListener(this);
        mCityListFragment = new CityListFragment();
        mCityListFragment.setOnCityChosedListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.city_list_layout, mCityListFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mCityReceiver);
    }

    /**
     * An empty or null name leaves the row hidden and the state text unchanged.
     */
    private void onGpsCityGot(String city) {
        if (!TextUtils.isEmpty(city)) {
            mGpsCityView.setVisibility(View.VISIBLE);
            mGpsCityView.setText(city);
            mGpsStateView.setText(R.string.city_gps_finish);
        }
    }

    /**
     * Sets the result before finish so the caller receives it with RESULT_OK.
     */
    private void sendResult(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCityChosed(City city) {
        Intent intent = new Intent();
        intent.putExtra("location_obj", city);
        intent.putExtra("location", city.name);
        sendResult(intent);
        return true;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.close:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.city_gps:
                // Returns whatever text the GPS row shows, as "location" only, with no
                // "location_obj".
                onCitySelected(mGpsCityView.getText().toString());
                break;
            case R.id.city_no_limit:
                // The no-limit choice is reported as an empty "location" string, again with
                // RESULT_OK.
                onCitySelected("");
                break;
        }
    }

    private void onCitySelected(String city) {
        Intent intent = new Intent();
        intent.putExtra("location", city);
        sendResult(intent);
    }
}
