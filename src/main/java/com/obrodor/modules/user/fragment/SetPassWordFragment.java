/*
 * Takes a new password twice and sends a reset request with the phone number and verification code
 * from the earlier steps. Clicks on the finish button go to finishListener, not to this fragment;
 * the public submitPassword is the method that validates the input and sends the request. A server
 * result of "0" calls PwdSetCallback.onPasswordSet. As in the sibling fragments, onAttach restores
 * the values from the arguments and takes both listeners from the host after the framework
 * rebuilds the fragment.
 */
package com.obrodor.modules.user.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.manager.LoginAndRegisterManager;
import com.obrodor.base.BaseFragment;
import com.obrodor.base.BaseStringBean;
import com.obrodor.network.RequestFactory;
import com.obrodor.request.ResultHolder;
import com.obrodor.utils.ToastHelper;
import com.obrodor.modules.listener.PwdSetCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SetPassWordFragment extends BaseFragment implements OnClickListener {
	public static final String TAG = SetPassWordFragment.class.getSimpleName();

	private TextView tipView;
	private TextView  titleView;
	private EditText passwordEdit;
	private EditText confirmEdit;
	private Button finishButton;
	private ResultHolder<BaseStringBean> resultHolder;
	private OnClickListener finishListener;
	private String phoneNumber;
	private String verifyCode;
	private ImageView backView;
	private String titleText;
	private PwdSetCallback successListener;

	/**
	 * Used when the framework rebuilds the fragment; onAttach then fills every field from the
	 * arguments and the host.
	 */
	public SetPassWordFragment() {
	}

	/**
	 * @param finishListener
	 *            点击finish 按钮的回调，进行密码重置
	 */
	public SetPassWordFragment(OnClickListener finishListener, String phoneNumber, String verifyCode, String titleText, PwdSetCallback successListener) {
		this.finishListener = finishListener;
		this.phoneNumber = phoneNumber;
		this.verifyCode = verifyCode;
		this.titleText = titleText;
		this.successListener = successListener;
		// The strings are stored so a rebuilt fragment can recover them, since the listeners can't
		// be stored in a Bundle.
		Bundle args = new Bundle();
		args.putString("phone", phoneNumber);
		args.putString("verify_code", verifyCode);
		args.putString("title", titleText);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A fragment the framework rebuilds keeps only its arguments; each host passes itself as
		// both listeners.
		if (successListener == null) {
			phoneNumber = getArguments().getString("phone");
			verifyCode = getArguments().getString("verify_code");
			titleText = getArguments().getString("title");
			// Throws ClassCastException if the host does not implement both OnClickListener and
			// PwdSetCallback.
			finishListener = (OnClickListener) activity;
			successListener = (PwdSetCallback) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_register_set_pwd, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		backView = (ImageView) view.findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		titleView = (TextView)view.findViewById(R.id.tv_title);
		titleView.setText(titleText);
		tipView = (TextView) view.findViewById(R.id.tv_set_pwd_tip);
		// The tip always uses the reset text, whatever titleText says.
		tipView.setText(getResources().getString(R.string.tip_reset_pwd));
		passwordEdit = (EditText) view.findViewById(R.id.et_pwd);
		confirmEdit = (EditText) view.findViewById(R.id.et_confirm_pwd);
		finishButton = (Button) view.findViewById(R.id.btn_finish_set_pwd);
		// Because this listener is finishListener, the finish button's clicks never reach this
		// fragment's onClick, which only handles back.
		finishButton.setOnClickListener(finishListener);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_back:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Needs the views from onCreateView. If isPasswordLegal rejects the first entry, nothing more
	 * happens here. Example: "abc123" and "abc124" show the password_same toast, while two equal
	 * legal entries send the request.
	 */
	public void submitPassword() {
		String pwdone = passwordEdit.getText().toString();
		String pwdtwo = confirmEdit.getText().toString();
		if (LoginAndRegisterManager.isPasswordLegal(getActivity(), pwdone)) {
			if (!pwdone.equals(pwdtwo)) {
				ToastHelper.showShortToast(R.string.password_same);
			}else{
				requestSetPassword(phoneNumber, pwdone, verifyCode);
			}
		}

	}

	/**
	 * The verifyCode parameter hides the field of the same name; submitPassword passes the field's
	 * value in.
	 */
	private void requestSetPassword(final String phone, final String pwd, String verifyCode) {
        showLoading();
        executeRequest(RequestFactory.getResetPasswordRequest(phone, pwd, verifyCode, new Listener<BaseStringBean>() {
            @Override
            public void onResponse(BaseStringBean response) {
                // Dismissed before the response is checked, so a null response still closes the
                // loading indicator without any message.
                dismissLoading();
				if (response != null) {
					// Any other err_no goes to processErrorCodeString, and the user stays on this
					// screen.
					if (response.err_no.equals("0")) {
						successListener.onPasswordSet();
					} else {
						processErrorCodeString(response);
					}
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissLoading();
				ToastHelper.showShortToast(R.string.network_err);
			}
		}));
	}
}
