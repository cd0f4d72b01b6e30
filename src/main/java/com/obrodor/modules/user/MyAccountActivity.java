/*
 * Shows the signed-in user's account: the avatar from the cached profile, the registered phone
 * number, a row to change the avatar and a logout button. Avatar changes go through
 * HeadPortraitHelper, which shows the picker and receives its activity results; its bitmap is
 * recycled when the activity is destroyed. Logout asks for confirmation, queues the logout
 * request, then clears local login state and opens the login page.
 */
package com.obrodor.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseStringBean;
import com.obrodor.beans.Card;
import com.obrodor.beans.UsersProfileBean;
import com.obrodor.database.acache.ACacheDelegate;
import com.obrodor.dialog.MyDialog;
import com.obrodor.lib.L;
import com.obrodor.lib.imageloader.widget.CircleLazyloadImageView;
import com.obrodor.manager.GetRealPhoneHelper;
import com.obrodor.manager.HeadPortraitHelper;
import com.obrodor.manager.LoginAndRegisterManager;
import com.obrodor.modules.login.LoginFirstPageActivity;
import com.obrodor.network.RequestFactory;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = MyAccountActivity.class.getSimpleName();

	private ImageView ivBack;
	private TextView tvTitle;

	private RelativeLayout rlModifyHead;
	private CircleLazyloadImageView ivHead;
	private TextView tvPhone;

	private Button btnLoginOut;

	/**
	 * Created on each avatar tap, or in onActivityResult when absent; it is null until then, hence
	 * the check in onDestroy.
	 */
	private HeadPortraitHelper hpHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (hpHelper != null)
			hpHelper.recycleBitmap();
	}

	/**
	 * 	初始化控件和监听
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.my_account));
		ivBack.setOnClickListener(this);
		
		rlModifyHead = (RelativeLayout) findViewById(R.id.rl_modify_head);
		ivHead = (CircleLazyloadImageView) findViewById(R.id.iv_head);
		ivHead.setDefaultResource(R.drawable.ic_head_portrait_small);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		rlModifyHead.setOnClickListener(this);
		btnLoginOut = (Button) findViewById(R.id.btn_login_out);
		btnLoginOut.setOnClickListener(this);
	}
	
	private void initData() {
		initProfileData();

		String strPhone = GetRealPhoneHelper
				.getPhoneWhenRegister(new Card(), this);
		// The phone label is set only for a non-empty value; otherwise the text from the layout
		// stays.
		if(!TextUtils.isEmpty(strPhone))
			tvPhone.setText(strPhone);
	}

	private void initProfileData() {
		UsersProfileBean usersProfileBean = ACacheDelegate.getInstance()
				.getUsersProfileBeanFromACache();
		// Any level of the cached profile may be missing; the avatar then keeps the default set in
		// initView.
		if(usersProfileBean!=null && usersProfileBean.getResults()!=null && usersProfileBean.getResults().getCard()!=null){
			String strProfile = usersProfileBean.getResults().getCard()
					.getProfile();
			// 设置 头像
			L.d(TAG, "strProfile=" + strProfile);
			ivHead.requestDisplayUrlWithCircle(strProfile);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_modify_head:
			dealWithHeadPortraitClick();
			break;
		case R.id.btn_login_out:
			//退出登录
			dealWithLoginOutClick();
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 	将更换头像相关的请求结果交给HeadPortraitHelper处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results 301–303 belong to the avatar picker flow. A recreated activity may receive
		// them before dealWithHeadPortraitClick has run, so hpHelper is created here if needed.
		if(requestCode == 301 
				|| requestCode == 302
				||requestCode==303) {
			if (hpHelper == null)
				hpHelper = new HeadPortraitHelper(this, ivHead);
			hpHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 	点击更换头像的处理
	 */
	private void dealWithHeadPortraitClick() {
		// A fresh helper replaces any earlier one, so later activity results go to the helper that
		// opened the picker.
		hpHelper = new HeadPortraitHelper(this, ivHead);
		hpHelper.showActionSheet();
	}

	/**
	 * 	点击登出的处理
	 */
	private void dealWithLoginOutClick() {
		MyDialog myDialog = new MyDialog(this);
		myDialog.showSecondConfirmDialog(getResources().getString(
						R.string.login_out), getResources().getString(
						R.string.login_out_confirm), getResources().getString(
						R.string.confirm), getResources().getString(
						R.string.cancel), new MyDialog.onTwoButtonclickListener() {

					@Override
					public void btnOkOnClicklistener() {
						L.d(TAG, "yes");
						doLoginOutRequest();
					}

					@Override
					public void btnCancleOnClicklistener() {
						L.d(TAG, "no");
					}
				});
	}

	/**
	 * 执行登出操作的网络请求
	 */
	private void doLoginOutRequest() {
		showLoading();
		// The request is only queued here; its callbacks just dismiss the loading view and log or
		// report an error.
		executeRequest(RequestFactory.getLoginOutRequest(
				new Response.Listener<BaseStringBean>() {

					@Override
					public void onResponse(BaseStringBean bean) {
						dismissLoading();
						if(bean.err_no.equals("0"))
							L.d(TAG, "login out suc");
						else
							processErrorCodeString(bean);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						L.d(TAG,error.toString());
						dismissLoading();
					}
				}));
		// Runs right after queuing, so local logout and the jump to the login page happen whatever
		// the server answers.
		dealWithLoginOutSuccess();
	}

	/**
	 * 执行登出成功后的操作
	 */
	private void dealWithLoginOutSuccess() {
		// Local login state is cleared before the login page is started.
		LoginAndRegisterManager.dealWithLoginOutBusiness();

		Intent goLogin = new Intent(this, LoginFirstPageActivity.class);
		startActivity(goLogin);
	}
}
