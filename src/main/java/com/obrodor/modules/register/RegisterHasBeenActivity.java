/*
 * Login screen for a number that is already registered. The number passed in the intent prefills
 * the phone field. A click on the finish button validates the number and the password, and doLogin
 * sends them. On success the session cookie from the response headers is saved, the login result
 * is stored through LoginAndRegisterManager and HomeActivity opens.
 */
package com.obrodor.modules.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.beans.LegalResult;
import com.obrodor.beans.LoginOrRegisterBean;
import com.obrodor.manager.LoginAndRegisterManager;
import com.obrodor.modules.home.HomeActivity;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.Keys;
import com.obrodor.utils.ToastHelper;

/**
 * 
 * 已注册用户的登录页面: 输入手机号码与密码后doLogin
 * 
 * 
 */
public class RegisterHasBeenActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = RegisterHasBeenActivity.class.getSimpleName();
	/**
	 * Kept as a field because dealWithLoginSuccess reads the Set-Cookie header from this request
	 * after it completes.
	 */
	private GsonRequest<LoginOrRegisterBean> request;
	private Context context;
	private String phoneNum;// 从上一个页面传递来的手机号码
	// ui
	private ImageView ivBack;
	private TextView tvTitle;
	private EditText etPhoneNumber;
	private EditText etLoginPassword;
	private Button btnFinishHasBeenLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_has_been);
		this.context = this;
		// getExtra must run before initView, because initView prefills the phone field from
		// phoneNum.
		getExtra();
		initView();
	}

	/**
	 * 获取IntentExtra
	 */
	private void getExtra() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			phoneNum = b.getString(Keys.INTENT_PHONE_NUMBER);
		}
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.account_login));
		etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
		if (!TextUtils.isEmpty(phoneNum)) {
			etPhoneNumber.setText(phoneNum);
		}
		etLoginPassword = (EditText) findViewById(R.id.et_login_password);
		btnFinishHasBeenLogin = (Button) findViewById(R.id.btn_finish_has_been_login);
		btnFinishHasBeenLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish_has_been_login:
			// This local phoneNum shadows the field, so the number typed now is validated and
			// sent, not the one passed in.
			String phoneNum = etPhoneNumber.getText().toString();
			String password = etLoginPassword.getText().toString();
			LegalResult lr = LoginAndRegisterManager.isPhoneNumberLegal(
					context, phoneNum);
			// An illegal number shows the message carried by LegalResult. A password rejected by
			// isPasswordLegal sends no request.
			if (!lr.isLegal) {
				ToastHelper.showShortToast(lr.msg);
			} else if (LoginAndRegisterManager.isPasswordLegal(this, password)) {
				doLogin(phoneNum, password);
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

	private void doLogin(String name, String password) {
		showLoading();
		request = RequestFactory.getDoLoginRequest(name, password,
				new Response.Listener<LoginOrRegisterBean>() {
					@Override
					public void onResponse(LoginOrRegisterBean loginBean) {
						dismissLoading();
						// err_no is a String here, and success requires exactly "0". The indicator
						// is dismissed before either branch runs.
						if (loginBean.err_no.equals("0")) {
							dealWithLoginSuccess(loginBean);
						} else {
							processErrorCodeString(loginBean);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// The network-error path shows a toast and also hides the indicator.
						ToastHelper.showShortToast(R.string.network_err);
						dismissLoading();
					}
				});
		executeRequest(request);
	}

	/**
	 * 登录成功后的处理,跳转到home页
	 */
	private void dealWithLoginSuccess(LoginOrRegisterBean loginBean) {
		// 保存sessioin
		String session = (String) request.getResponseHeaders().get("Set-Cookie");
		// The cookie is saved before dealWithLoginOrRegisterSuccess runs and before HomeActivity
		// starts. The header value is read from the request's header map and cast to String.
		LoginAndRegisterManager
				.saveSessionAfterVerifyVCodeOrDoLoginSuccess(session);
		LoginAndRegisterManager.dealWithLoginOrRegisterSuccess(loginBean);
		// 跳转到主页
		Intent goHome = new Intent(this, HomeActivity.class);
		startActivity(goHome);
	}

}
