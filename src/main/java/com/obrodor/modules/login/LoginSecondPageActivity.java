/*
 * Takes a phone number and password, validates them through LoginAndRegisterManager, and sends a
 * login request. On success it saves the Set-Cookie header as the session, passes the result to
 * the manager and opens the home screen. The request is kept in a field because the success
 * handler reads the response headers from that same object. A delete icon beside each field
 * follows both text edits and focus changes, and the forgot-password link offers to dial a
 * customer-service number. As on the first login page, the background bitmap is loaded in onCreate
 * and recycled in onDestroy.
 */
package com.obrodor.modules.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.beans.LegalResult;
import com.obrodor.beans.LoginOrRegisterBean;
import com.obrodor.dialog.MyDialog;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.manager.LoginAndRegisterManager;
import com.obrodor.modules.home.HomeActivity;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.FullScreenBitmapTools;
import com.obrodor.utils.ToastHelper;

public class LoginSecondPageActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {

	private final String TAG = LoginSecondPageActivity.class.getSimpleName();

	private TextView tvPhoneNum;
	private TextView tvLoginPwd;
	private TextView tvLoginSecond;
	private TextView tvForgetPwd;
	private EditText etPhoneNum;
	private EditText etLoginPwd;
	private ImageView ivDelPhone;
	private ImageView ivDelPwd;
	private ImageView ivClose;

	/**
	 * The most recent login request, assigned in doLogin before it is executed and replaced on
	 * each attempt. dealWithLoginSuccess reads its response headers, so it must still be this
	 * request when the response arrives.
	 */
	private GsonRequest<LoginOrRegisterBean> request;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored for calls that take a Context, such as the phone-number check and the dialog.
		context = this;
		setContentView(R.layout.activity_login_second_page);
		FullScreenBitmapTools.loadView(findViewById(R.id.login_back),
				R.drawable.bmp_login_bg2);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearBack();
	}

	/**
	 * Detaches the background first, then recycles its bitmap if it is a BitmapDrawable. Any
	 * exception is caught and ignored so teardown continues.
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

	private void initView() {
		ivClose = (ImageView) findViewById(R.id.iv_close);
		tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
		etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
		tvLoginPwd = (TextView) findViewById(R.id.tv_login_pwd);
		etLoginPwd = (EditText) findViewById(R.id.et_login_pwd);
		tvLoginSecond = (TextView) findViewById(R.id.tv_login_second_page);
		tvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
		ivDelPhone = (ImageView) findViewById(R.id.iv_del_phone);
		ivDelPwd = (ImageView) findViewById(R.id.iv_del_pwd);
		ivDelPhone.setOnClickListener(this);
		ivDelPwd.setOnClickListener(this);
		// All three callbacks apply the same test: the icon shows when the field has text and
		// hides when it is empty. afterTextChanged sees the final text, so it settles the state
		// after each edit.
		etPhoneNum.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
		    	if(!TextUtils.isEmpty(s.toString())) {
		    		ivDelPhone.setVisibility(View.VISIBLE);
		    	}else{
		    		ivDelPhone.setVisibility(View.GONE);
		    	}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if(!TextUtils.isEmpty(s.toString())) {
					ivDelPhone.setVisibility(View.VISIBLE);
				}else{
					ivDelPhone.setVisibility(View.GONE);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s.toString())) {
					ivDelPhone.setVisibility(View.VISIBLE);
		    	}else{
		    		ivDelPhone.setVisibility(View.GONE);
		    	}
			}
		});
		// Same rule for the password field's delete icon.
		etLoginPwd.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
		    	if(!TextUtils.isEmpty(s.toString())) {
		    		ivDelPwd.setVisibility(View.VISIBLE);
		    	}else{
		    		ivDelPwd.setVisibility(View.GONE);
		    	}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if(!TextUtils.isEmpty(s.toString())) {
					ivDelPwd.setVisibility(View.VISIBLE);
				}else{
					ivDelPwd.setVisibility(View.GONE);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(s.toString())) {
					ivDelPwd.setVisibility(View.VISIBLE);
				}else{
					ivDelPwd.setVisibility(View.GONE);
				}
			}	
		});
		
		etPhoneNum.setOnFocusChangeListener(this);
		etLoginPwd.setOnFocusChangeListener(this);
		ivClose.setOnClickListener(this);
		tvLoginSecond.setOnClickListener(this);
		tvForgetPwd.setOnClickListener(this);
		// 102/255 leaves the field backgrounds about 40% opaque, and 204/255 makes the login
		// button about 80% opaque.
		tvPhoneNum.getBackground().setAlpha(102);
		etPhoneNum.getBackground().setAlpha(102);
		tvLoginPwd.getBackground().setAlpha(102);
		etLoginPwd.getBackground().setAlpha(102);
		tvLoginSecond.getBackground().setAlpha(204);

		/**
		 * if user has logined,get the username from preference and set it in
		 * username editText
		 */
		String num = PreferenceHelper.getString("user_name", "");
		// The default is an empty string, so the field stays blank when nothing is stored. setText
		// fires the text watcher, so a restored number also shows its delete icon.
		if(!TextUtils.isEmpty(num)){
			etPhoneNum.setText(num);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.iv_del_phone:
			etPhoneNum.setText("");
			break;
		case R.id.iv_del_pwd:
			etLoginPwd.setText("");
			break;
		case R.id.tv_login_second_page:
			// The phone number is checked first and its message is shown as a toast. If
			// isPasswordLegal returns false, the click just ends here with no toast from this
			// method. doLogin runs only when both checks pass.
			String phoneNum = etPhoneNum.getText().toString();
			String password = etLoginPwd.getText().toString();
			LegalResult lr = LoginAndRegisterManager.isPhoneNumberLegal(
					context, phoneNum);
			if (!lr.isLegal) {
				ToastHelper.showShortToast(lr.msg);
				return;
			}
			if (LoginAndRegisterManager.isPasswordLegal(this, password)) {
				doLogin(phoneNum, password);
			}
			break;
		case R.id.tv_forget_pwd:
			showCustomerServiceDialog();
			break;
		default:
			break;
		}
	}

	private void doLogin(String name, String password) {
		// The loading indicator is dismissed in both the success and the error listener, so any
		// completed response clears it.
		showLoading();
		request =RequestFactory.getDoLoginRequest(name, password,   
				new Response.Listener<LoginOrRegisterBean>(){
					@Override
					public void onResponse(LoginOrRegisterBean loginBean) {
						dismissLoading();
						// An err_no of "0" marks success; any other code goes to
						// processErrorCodeString.
						if(loginBean.err_no.equals("0")){
							dealWithLoginSuccess(loginBean);
						}else{
							processErrorCodeString(loginBean);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.volleyError(error);
						ToastHelper.showShortToast(R.string.network_err);
						dismissLoading();
					}
		});
		executeRequest(request);
	}

	/**
	 * deal with response data when login succeed
	 */
	private void dealWithLoginSuccess(LoginOrRegisterBean loginBean) {
		// If the stored request has no response headers, nothing happens and the user stays on
		// this page. Otherwise the session is saved before the bean is handled and the home screen
		// is started.
		if (request.getResponseHeaders() != null) {
			String session = request.getResponseHeaders()
					.get("Set-Cookie");
			L.d(TAG, "Session received");
			LoginAndRegisterManager
					.saveSessionAfterVerifyVCodeOrDoLoginSuccess(session);
			LoginAndRegisterManager.dealWithLoginOrRegisterSuccess(loginBean);
			Intent goHome =new Intent(this,HomeActivity.class);
			startActivity(goHome);
		}
	}
	
	/**
	 * show a dialog to ask user if he wants to call the number.If user clicks
	 * cancel,the dialog dismiss;if user clicks confirm,open phone.
	 */
	private void showCustomerServiceDialog() {
		// All dialog text comes from resources. Confirm opens a tel: URI with ACTION_VIEW using
		// the separate dial_phone_num string, not the displayed customer_service_phone_number.
		// Cancel runs no code here.
		final Resources res = context.getResources();
		new MyDialog(context).showSecondConfirmDialog(res
				.getString(R.string.customer_service),
				res.getString(R.string.customer_service_phone_number), res
						.getString(R.string.dialog_confirm_btn), res
						.getString(R.string.dialog_cancel_btn),
				new MyDialog.onTwoButtonclickListener() {
					@Override
					public void btnOkOnClicklistener() {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("tel:"
										+ res.getString(R.string.dial_phone_num)));
						startActivity(intent);
					}

					@Override
					public void btnCancleOnClicklistener() {
					}
				});
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus overrides the text rule: gaining focus shows the delete icon even on an empty
		// field, and losing focus hides it even when text remains. The next edit lets the text
		// watcher set it again.
		switch(v.getId()){
		case R.id.et_phone_num:
			if(!hasFocus){
				ivDelPhone.setVisibility(View.GONE);
			}else{
				ivDelPhone.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.et_login_pwd:
			if(!hasFocus){
				ivDelPwd.setVisibility(View.GONE);
			}else{
				ivDelPwd.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
