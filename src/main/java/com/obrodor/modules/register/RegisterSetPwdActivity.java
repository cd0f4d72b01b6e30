/*
 * Final sign-up step: the user types a password twice, and once both pass isPasswordLegal and
 * match, register sends them. A successful reply is stored through LoginAndRegisterManager and
 * HomeActivity opens. An error code goes to processErrorCodeString, and a network failure shows a
 * toast. This class passes no phone number or code, so the request carries only the two passwords.
 */
package com.obrodor.modules.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.beans.LoginOrRegisterBean;
import com.obrodor.manager.LoginAndRegisterManager;
import com.obrodor.modules.home.HomeActivity;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.ToastHelper;

/**
 * 
 * 设置密码activity: 两次输入密码一致后注册，成功后跳转到主页
 * 
 * 
 */
public class RegisterSetPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = RegisterSetPwdActivity.class.getSimpleName();
	private Context context;
	// ui
	private ImageView ivBack;
	private TextView tvTitle;
	private EditText etPwd;
	private EditText etRepeatPwd;
	private Button btnFinishSetPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_set_pwd);
		this.context = this;
		initView();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.set_password));
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etRepeatPwd = (EditText) findViewById(R.id.et_confirm_pwd);
		btnFinishSetPwd = (Button) findViewById(R.id.btn_finish_set_pwd);
		btnFinishSetPwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish_set_pwd:
			String password = etPwd.getText().toString();
			String repeatPassword = etRepeatPwd.getText().toString();
			// Because || short-circuits, an illegal first password skips the check of the second.
			// Either failure stops here with no request.
			if (!LoginAndRegisterManager.isPasswordLegal(this, password)
					|| !LoginAndRegisterManager.isPasswordLegal(this,
							repeatPassword)) {
				// 密码不合法，不注册
			} else if (!password.equals(repeatPassword)) {
				// Reached when both passwords are legal but differ, for example "abc123" and
				// "abc124", so only the mismatch toast shows.
				ToastHelper.showShortToast(R.string.password_same);
			} else {
				// Both values are sent, even though they are equal at this point.
				register(password, repeatPassword);
			}
			break;
		case R.id.iv_back:
			// return
			finish();
			break;

		default:
			break;
		}
	}

	private void register(String password, String repeatPassword) {
		showLoading();
		executeRequest(RequestFactory.getRegisterRequest(password,
				repeatPassword, new Response.Listener<LoginOrRegisterBean>() {
					@Override
					public void onResponse(LoginOrRegisterBean registerBean) {
						dismissLoading();
						// err_no is compared as a String, and any value other than "0" goes to
						// processErrorCodeString. The indicator is dismissed first on every reply.
						if (registerBean.err_no.equals("0")) {
							// 保存注册结果
							LoginAndRegisterManager
									.dealWithLoginOrRegisterSuccess(registerBean);
							// 跳转到主页
							Intent goHome = new Intent(
									RegisterSetPwdActivity.this,
									HomeActivity.class);
							// The result is stored before HomeActivity starts.
							startActivity(goHome);
						} else {
							processErrorCodeString(registerBean);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastHelper.showShortToast(R.string.network_err);
						dismissLoading();
					}
				}));
	}
}
