/*
 * First step of signing up with a phone number. A click on the finish button validates the entered
 * number, keeps it in legalPhoneNum and asks the server whether it is registered. An unregistered
 * number brings up a confirm dialog; confirming it requests a verification code and opens
 * RegisterVerifyActivity. A registered number opens RegisterHasBeenActivity with the number. The
 * network callbacks read legalPhoneNum, so it must be set before checkName runs.
 */
package com.obrodor.modules.register;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.obrodor.beans.FetchVCodeBean;
import com.obrodor.beans.UserAuthBasicBean;
import com.obrodor.dialog.MyDialog;
import com.obrodor.lib.L;
import com.obrodor.manager.LoginAndRegisterManager;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.Keys;
import com.obrodor.utils.ToastHelper;

/**
 * 
 * 输入手机号码activity
 * 
 * 注册流程:1、checkName检查号码是否注册过：未注册过: 获取验证码=>输入验证码页面
 *          注册过: => 已注册的登录页面
 * 
 * 
 */
public class RegisterEnterPhonenumActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = RegisterEnterPhonenumActivity.class
			.getSimpleName();

	private Context context;

	// UI references
	private ImageView ivBack;
	private TextView tvTitle;
	private EditText etPhonenum;
	private Button btnFinishPhonenum;
	// data
	private String legalPhoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context points at this activity; the confirm dialog and its resources are built from it.
		this.context = this;
		setContentView(R.layout.activity_register_enter_phonenum);
		initView();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.register_account));
		etPhonenum = (EditText) findViewById(R.id.et_phonenum);
		btnFinishPhonenum = (Button) findViewById(R.id.btn_finish_phonenum);
		btnFinishPhonenum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish_phonenum:
			String phoneNumber = etPhonenum.getText().toString();
			// Empty input and input rejected by isPhoneNumberLegal each show their own toast and
			// send no request.
			if (TextUtils.isEmpty(phoneNumber)) {
				ToastHelper.showShortToast(R.string.phone_null);
			} else if (!LoginAndRegisterManager.isPhoneNumberLegal(phoneNumber)) {// 验证号码是否合法
				ToastHelper.showShortToast(R.string.phone_illegal);
			} else {
				// 成功获取手机号码传递至下一个activity
				legalPhoneNum = phoneNumber;
				L.d(TAG, "legalPhoneNum:" + legalPhoneNum);
				// 网络请求判断用户是否已经注册过
				checkName(legalPhoneNum);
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

	private void checkName(String phoneNum) {
		showLoading();
		executeRequest(RequestFactory.getCheckNameRequest(phoneNum,
				new Response.Listener<UserAuthBasicBean>() {
					@Override
					public void onResponse(UserAuthBasicBean checkNameBean) {
						// dismissLoading runs after either branch, so the indicator stays up while
						// the result is handled or the error code is processed.
						if (checkNameBean.err_no == 0) {
							String results = checkNameBean.getResults();
							// 处理成功
							dealWithCheckNameResults(results);
						} else {
							processErrorCode(checkNameBean);
						}
						dismissLoading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						dismissLoading();
						ToastHelper.showShortToast(R.string.network_err);
					}
				}));
	}

	/**
	 * checkName成功后
	 * 
	 * @param results
	 */
	private void dealWithCheckNameResults(String results) {
		// The results string is parsed as an integer: 0 leads to the registration dialog, 1 leads
		// to the registered-user login page, and any other value does nothing. Non-numeric text
		// makes parseInt throw NumberFormatException inside the response listener.
		int resultCode = Integer.parseInt(results);
		if (resultCode == 0) {// 对应注册申请，弹出注册的dialog
			showConfirmPhoneNumberDialog(legalPhoneNum);
		} else if (resultCode == 1) {// 对应登录申请，跳转到已经已经注册过的activity
			Intent intent = new Intent(this, RegisterHasBeenActivity.class);
			intent.putExtra(Keys.INTENT_PHONE_NUMBER, legalPhoneNum);
			startActivity(intent);
		}
	}

	private void fetchVCode(String name) {
		executeRequest(RequestFactory.getFetchVCodeRequestString(name,
				new Response.Listener<FetchVCodeBean>() {
					@Override
					public void onResponse(FetchVCodeBean fetchVCodeBean) {
						// Here err_no is a String, unlike the int checked in checkName. A "0"
						// reply needs no action, because the next screen already opened when the
						// dialog was confirmed.
						String errNo = fetchVCodeBean.err_no;
						if (errNo.equals("0")) {
						} else {
							processErrorCodeString(fetchVCodeBean);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastHelper.showShortToast(R.string.network_err);
					}
				}));
	}

	private void showConfirmPhoneNumberDialog(String strPhoneNumber) {
		Resources res = context.getResources();
		// The message is the tip, a line break, two tabs, then the number with a "+86 " prefix, so
		// the second line reads "\t\t+86 " followed by the digits.
		StringBuilder sb = new StringBuilder();
		sb.append(res.getString(R.string.confirm_phone_number_tip));
		sb.append("\n");
		sb.append("\t\t");
		sb.append("+86 ");
		sb.append(strPhoneNumber);
		String message = sb.toString();

		MyDialog myDialog = new MyDialog(context);
		myDialog.showSecondConfirmDialog(
				res.getString(R.string.confirm_phone_number), message,
				res.getString(R.string.dialog_confirm_btn),
				res.getString(R.string.dialog_cancel_btn),
				new MyDialog.onTwoButtonclickListener() {
					@Override
					public void btnOkOnClicklistener() {
						// The code request is only sent here. RegisterVerifyActivity starts at
						// once without waiting for its reply, and gets the number under
						// Keys.INTENT_PHONE_NUMBER.
						fetchVCode(legalPhoneNum);
						Intent intent = new Intent(
								RegisterEnterPhonenumActivity.this,
								RegisterVerifyActivity.class);
						intent.putExtra(Keys.INTENT_PHONE_NUMBER, legalPhoneNum);
						startActivity(intent);
					}

					// Cancelling sends nothing and leaves the user on this screen, where the
					// number can still be edited.
					@Override
					public void btnCancleOnClicklistener() {
					}
				});
	}

}
