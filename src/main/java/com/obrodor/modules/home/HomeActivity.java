/*
 * Builds the app's main screen as a FragmentTabHost with three tabs: opportunities (HomeFragment),
 * job-hunting state and "me". Two broadcast receivers are registered in onCreate and unregistered
 * in onDestroy. One warns with a toast when the network is lost, and the other shows or hides an
 * unread dot on the second tab's indicator. onNewIntent switches tabs from an extra. Back presses
 * first return to tab 0, and on tab 0 a second press within 2000 ms is needed to finish.
 */
package com.obrodor.modules.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.UmengApp;
import com.obrodor.base.BaseActivity;
import com.obrodor.utils.NetWorkUtil;
import com.obrodor.utils.ToastHelper;

public class HomeActivity extends BaseActivity {

	private FragmentTabHost mTabHost;

	/**
	 * Taken from the indicator of tab position 1 by setIndicator, so it is assigned only while
	 * tabs are added in onCreate.
	 */
	private View dot;
	private Handler mHandler = new Handler();
	/**
	 * True for 2000 ms after a first back press on tab 0; a back press while it is true finishes
	 * the activity.
	 */
	private boolean mCanQuit = false;

	/**
	 * Runs on every connectivity change, but only shows a toast when no network is available;
	 * regaining a connection shows nothing.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!NetWorkUtil.isNetworkAvailable(context)) {
				ToastHelper.showLongToast(R.string.no_network_hint);
			}
		}
	};

	private BroadcastReceiver newMsgReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as false and hides the dot.
			boolean hasNoRead = intent.getBooleanExtra("has_no_read", false);
			if (hasNoRead) {
				dot.setVisibility(View.VISIBLE);
			} else {
				dot.setVisibility(View.GONE);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		registerReceivers();

		// 初始化友盟
		new UmengApp().onCreate(getApplication());

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must precede addTab; tab fragments are placed in the realtabcontent container.
		mTabHost.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);
		// Adding order fixes tab indices 0, 1 and 2, which onNewIntent and onBackPressed rely on;
		// the position argument must match so the dot is taken from the job tab.
		mTabHost.addTab(
				setIndicator(mTabHost.newTabSpec(getString(R.string.home_tab_opportunity)), R.drawable.selector_home_tab_opp, 0),
				HomeFragment.class, null);
		mTabHost.addTab(setIndicator(mTabHost.newTabSpec(getString(R.string.home_tab_job)), R.drawable.selector_home_tab_apply, 1),
				JobHuntingStateFragment.class, null);
		mTabHost.addTab(setIndicator(mTabHost.newTabSpec(getString(R.string.home_tab_me)), R.drawable.selector_home_tab_me, 2), MineFragment.class,
				null);
	}

	/**
	 * Inflates the shared tab layout, labels it with the spec's tag (the localized tab title) and
	 * uses the selector drawable as the icon background, then returns the spec so it can be passed
	 * straight to addTab.
	 */
	private TabHost.TabSpec setIndicator(TabHost.TabSpec spec, int drawableResId, int position) {
		View v = LayoutInflater.from(this).inflate(R.layout.view_tab_spec, mTabHost.getTabWidget(), false);
		TextView text = (TextView) v.findViewById(R.id.home_tab_text);
		text.setText(spec.getTag());
		ImageView img = (ImageView) v.findViewById(R.id.home_tab_icon);
		img.setBackgroundResource(drawableResId);

		if (position == 1) {
			dot = v.findViewById(R.id.dot);
		}
		return spec.setIndicator(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceivers();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing extra selects tab 0, and values above 2 also fall back to 0, e.g. 5 becomes 0.
		int homeTarget = intent.getIntExtra("home_target", 0);
		if (homeTarget > 2)
			homeTarget = 0;
		mTabHost.setCurrentTab(homeTarget);
	}

	@Override
	public void onBackPressed() {
		final int currentPosition = mTabHost.getCurrentTab();

		// On any other tab, back only switches to the first tab and never finishes.
		if (currentPosition != 0) {
			mTabHost.setCurrentTab(0);
			return;
		} else if (mCanQuit) {
			finish();
		} else {
			mCanQuit = true;
			ToastHelper.showShortToast(getString(R.string.quit_hint, getString(R.string.app_name)));
			// Clears the flag after 2000 ms, so two presses further apart each show the hint
			// again.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mCanQuit = false;
				}
			}, 2000);
		}
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);

		// Custom action whose broadcasts carry the has_no_read extra read by newMsgReceiver.
		IntentFilter filterApplyState = new IntentFilter("com.obrodor.APPLY_STATE_CHANGE");
		registerReceiver(newMsgReceiver, filterApplyState);
	}

	private void unRegisterReceivers() {
		unregisterReceiver(networkReceiver);
		unregisterReceiver(newMsgReceiver);
	}
}
