/*
 * Settings screen that shows the app version and routes taps to the welcome pages, the user
 * agreement in WebViewActivity, and the feedback screen from the Umeng feedback library. Each row
 * only starts another screen; nothing is stored here.
 */
package com.obrodor.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.lib.utils.DeviceUtils;
import com.obrodor.modules.web.WebViewActivity;
import com.obrodor.modules.welcome.WelcomeActivity;
import com.umeng.fb.FeedbackAgent;

/**
 * 设置界面的控制类
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivBack;
	private TextView tvTitle;
	
	private TextView tvVersion;
	
	private RelativeLayout rlUserAgreement;
	private RelativeLayout rlAdvise;
	private RelativeLayout rlWelcome;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.settings));
		tvVersion = (TextView) findViewById(R.id.tv_version);
		// StringBuilder turns the version name into text; a null name would show as "null".
		tvVersion.setText(new StringBuilder().append(DeviceUtils.getVersionName(this)).toString());
		rlWelcome = (RelativeLayout) findViewById(R.id.rl_welcome);
		rlUserAgreement = (RelativeLayout) findViewById(R.id.rl_user_agreement);
		rlAdvise = (RelativeLayout) findViewById(R.id.rl_advise);
		rlWelcome.setOnClickListener(this);
		rlUserAgreement.setOnClickListener(this);
		rlAdvise.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_welcome:
			goWelcome();
			break;
		case R.id.rl_user_agreement:
			// The agreement is a fixed web page opened in the in-app web view.
			WebViewActivity.go(this, "http://act.company.example/630/views/subject/protocol.php");
			break;
		case R.id.rl_advise:
			goFeedback();
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 跳转至用户反馈界面
	 */
	private void goFeedback() {
		// The feedback agent launches its own activity for the user's message.
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.startFeedbackActivity();		
	}
	
	private void goWelcome() {
		Intent goWelcome = new Intent(this,WelcomeActivity.class);
		// The is_from_setting flag lets the started screen tell that it was opened from here.
		goWelcome.putExtra("is_from_setting", true);
		startActivity(goWelcome);
	}
}
