/*
 * Shows a switch for the profile privacy setting and sends a change to the server only when
 * leaving the screen. The stored value is read from preferences to set the switch, each toggle
 * records the new value, and doFinish compares the two. The preference is rewritten only when the
 * server reports success.
 */
package com.obrodor.modules.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseStringBean;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.modules.user.widget.SlipButton;
import com.obrodor.network.RequestFactory;

public class PrivateStrategyActivity extends BaseActivity implements View.OnClickListener,SlipButton.OnChangedListener {

	private final String TAG = PrivateStrategyActivity.class.getSimpleName();

	private ImageView ivBack;
	private TextView tvTitle;
	
	private SlipButton sbPrivate;
	
	/**
	 * Values sent and stored: a checked switch maps to "0", an unchecked one to "1".
	 */
	public static final String IS_PRIVATE_TRUE = "0";
	public static final String IS_PRIVATE_FALSE = "1";
	
	/**
	 * Empty until the switch is toggled, which doFinish treats as no change.
	 */
	private String checkIsPrivate = "";
	private String preIsPrivate = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_strategy);
		initView();
	}
	
	
	@Override
	public void onBackPressed() {
		doFinish();
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			doFinish();
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void OnChanged(boolean CheckState) {
		L.d(TAG, "checkState:" + CheckState);
		if(CheckState)
			checkIsPrivate = IS_PRIVATE_TRUE;
		else
			checkIsPrivate = IS_PRIVATE_FALSE;
		L.d(TAG, "check isPrivate:" + checkIsPrivate);
	}
	
	
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.private_strategy));
		
		sbPrivate = (SlipButton) findViewById(R.id.sb_private);
		// A missing preference defaults to the checked state; a value other than the two constants
		// leaves the switch as laid out.
		preIsPrivate = PreferenceHelper.getString("is_private",IS_PRIVATE_TRUE);
		L.d(TAG, "pre isPrivate:" + preIsPrivate);
		if(preIsPrivate.equals(IS_PRIVATE_TRUE))
			sbPrivate.setCheck(true); 
		else if(preIsPrivate.equals(IS_PRIVATE_FALSE))
			sbPrivate.setCheck(false);
		sbPrivate.SetOnChangedListener(this);
	}
	
	
	private void doFinish() {
		if (TextUtils.isEmpty(checkIsPrivate)) {
			L.d(TAG, "checkIsPrivate is null");
			finish();
		} else if (checkIsPrivate.equals(preIsPrivate)) {
			L.d(TAG, "checkIsPrivate is equal with preIsPrivate");
			finish();
		} else {
			L.d(TAG, "request isPrivate:" + checkIsPrivate);
			executeRequest(RequestFactory.getSetPrivateRequest(
					checkIsPrivate, new Response.Listener<BaseStringBean>() {

						@Override
						public void onResponse(BaseStringBean bean) {
							if (bean.err_no.equals("0")) {
								dealWithSetPrivateSuccess();
							} else {
								processErrorCodeString(bean);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							L.volleyError(error);
						}
					}));
			// The activity finishes without waiting; the success callback still writes the
			// preference when the response arrives.
			finish();
		}
	}
	
	private void dealWithSetPrivateSuccess() {
		L.d(TAG, "save isPrivate:"+checkIsPrivate);
		PreferenceHelper.setString("is_private", checkIsPrivate);
	}
	
	
}
