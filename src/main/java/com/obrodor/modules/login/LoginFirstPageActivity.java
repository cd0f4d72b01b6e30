/*
 * Shows the landing screen before sign-in, with a full-screen background bitmap and three text
 * buttons. The buttons open the login form, the phone-number registration flow, or the user
 * agreement in a web view. onCreate loads the background and wires the listeners. onDestroy
 * detaches the background and recycles its bitmap, so that memory is released with the screen.
 */
package com.obrodor.modules.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.modules.register.RegisterEnterPhonenumActivity;
import com.obrodor.modules.web.WebViewActivity;
import com.obrodor.utils.FullScreenBitmapTools;

public class LoginFirstPageActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvLogin;
	private TextView tvRegister;
	private TextView tvUA;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_first_page);
		FullScreenBitmapTools.loadView(findViewById(R.id.login_back),
				R.drawable.bmp_login_bg1);
		initView();
	}

	private void initView() {
		tvLogin = (TextView) findViewById(R.id.tv_login);
		tvRegister = (TextView) findViewById(R.id.tv_register);
		tvUA = (TextView) findViewById(R.id.tv_user_agreement);
		// The underline marks the agreement text as a link. Paint.setFlags replaces every existing
		// paint flag, which is why anti-aliasing is switched back on in the next line.
		tvUA.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tvUA.getPaint().setAntiAlias(true);// 抗锯齿
		tvLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		tvUA.setOnClickListener(this);

		// Alpha runs from 0 to 255, so 204/255 leaves the register background about 80% opaque and
		// 102/255 leaves login about 40%, making register the stronger button.
		tvRegister.getBackground().setAlpha(204);
		tvLogin.getBackground().setAlpha(102);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearBack();
	}

	/**
	 * Runs from onDestroy, once the view no longer draws. The drawable is detached before
	 * recycling so the view holds no reference to a recycled bitmap. Any exception during teardown
	 * is caught and ignored.
	 */
	private void clearBack() {
		View back = findViewById(R.id.login_back);
		Drawable bg = back.getBackground();
		try {
			back.setBackgroundDrawable(null);
			if (bg instanceof BitmapDrawable) {
				BitmapDrawable bmpDra = (BitmapDrawable) bg;
				Bitmap bmp = bmpDra.getBitmap();
				bmp.recycle();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register:
			dealWithBtnClickRegister();
			break;
		case R.id.tv_login:
			dealWithBtnClickLogin();
			break;
		case R.id.tv_user_agreement:
			WebViewActivity.go(this,
					"http://act.jobsite.example/630/views/subject/protocol.php");
			break;
		default:
			break;
		}
	}

	/**
	 * deal with event after click register button
	 */
	private void dealWithBtnClickRegister() {
		Intent intent = new Intent(this, RegisterEnterPhonenumActivity.class);
		startActivity(intent);
	}

	private void dealWithBtnClickLogin() {
		Intent intent = new Intent(this, LoginSecondPageActivity.class);
		startActivity(intent);
	}

}
