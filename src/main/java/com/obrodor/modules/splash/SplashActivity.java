package com.obrodor.modules.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.obrodor.App;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.modules.config.ConfigManager;
import com.obrodor.modules.home.HomeActivity;
import com.obrodor.modules.login.LoginFirstPageActivity;
import com.obrodor.modules.welcome.WelcomeActivity;
import com.obrodor.utils.TimeUtils;

public class SplashActivity extends BaseActivity {
	
	/**
	 * Delay in milliseconds before goNext runs.
	 */
	private static final int SPLASH_TIME = 3000;
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		TextView copyRight = (TextView) findViewById(R.id.splash_right);
		copyRight.setText(getString(R.string.copy_right, TimeUtils.getThisYear()));

		// 启动定位
		try {
			// Any failure here, including the cast when the Application is not App, is swallowed
			// so the splash still proceeds.
			App app = (App) getApplication();
			app.requestLocation();
		} catch (Exception e) {
		}
		ConfigManager.loadConfig();
	}

	private void goHome() {
		mHandler.postDelayed(go, SPLASH_TIME);
	}

	@Override
	protected void onResume() {
		super.onResume();
		goHome();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(go);
	}

	private Runnable go = new Runnable() {

		@Override
		public void run() {
			goNext();
		}
	};
	private void goNext() {
		// Checks the welcome flag first, so is_opened false leads to WelcomeActivity whatever
		// if_login holds.
		boolean isOpened = PreferenceHelper.getBoolean("is_opened", false);
		if(!isOpened) {
			Intent goWelcome = new Intent(this, WelcomeActivity.class);
			startActivity(goWelcome);
		} else {
			boolean ifLogin = PreferenceHelper.getBoolean("if_login", false);
			if (ifLogin) {
				Intent goHome = new Intent(this, HomeActivity.class);
				startActivity(goHome);
			} else {
				Intent goLogin = new Intent(this, LoginFirstPageActivity.class);
				startActivity(goLogin);
			}
		}
		// Finishing removes the splash from the back stack, so Back on the next screen does not
		// return here.
		finish();
	}
}
