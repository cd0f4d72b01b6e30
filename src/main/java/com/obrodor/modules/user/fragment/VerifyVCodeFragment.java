/*
 * Shows the phone number that received a code, takes a four-character code, and submits it to one
 * of two endpoints chosen by the title text. The modify_phone title selects the modify-phone
 * request; any other title selects the reset-code check. Either success reports the phone and code
 * through VerifiedCodeListener.onNextStep. A 90-second CountDownTimer keeps the resend area
 * unclickable while the label counts down. When it ends, the area becomes clickable, and a
 * successful resend starts the timer again. The host sets the title through setTitleText after the
 * onFragmentCreated callback, and the timer is cancelled in onDestroy.
 */
package com.obrodor.modules.user.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseFragment;
import com.obrodor.base.BaseStringBean;
import com.obrodor.beans.FetchVCodeBean;
import com.obrodor.beans.UserAuthBasicBean;
import com.obrodor.network.RequestFactory;
import com.obrodor.request.ResultHolder;
import com.obrodor.utils.ToastHelper;
import com.obrodor.lib.L;
import com.obrodor.modules.listener.VerifiedCodeListener;
import com.obrodor.modules.listener.VerifyStepListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class VerifyVCodeFragment extends BaseFragment implements OnClickListener {

    public static final String TAG = VerifyVCodeFragment.class.getSimpleName();
    /**
     * 90,000 ms, counted down in 1,000 ms steps by startCountdown.
     */
    private final long countdownMillis = 1000 * 90;
    /**
     * Null whenever no countdown is active; only startCountdown assigns it and cancelCountdown
     * clears it.
     */
    private CountDownTimer countDownTimer;
    private LinearLayout resendLayout;
    private TextView countdownView;
    private TextView tipView;
    /**
     * Passed to resendVCode as its second argument, which becomes the send request's type.
     */
    private String sessionToken;
    private ImageView backView;
    private String phoneNumber;
    private TextView phoneView;
    private EditText codeEdit;
    private TextView titleView;
    private Button finishButton;
    private ResultHolder<UserAuthBasicBean> userAuthHolder;
    private VerifyStepListener viewHelper;
    private VerifiedCodeListener resultListener;

    public VerifyVCodeFragment() {
    }

    public VerifyVCodeFragment(String phoneNumber, String sessionToken, VerifyStepListener viewHelper, VerifiedCodeListener resultListener) {
        this.phoneNumber = phoneNumber;
        this.sessionToken = sessionToken;
        this.viewHelper = viewHelper;
        this.resultListener = resultListener;
        // Only the strings are stored, since the listeners can't be stored in a Bundle; onAttach
        // takes them from the host after a rebuild.
        Bundle args = new Bundle();
        args.putString("phone", phoneNumber);
        args.putString("session_token", sessionToken);
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment the framework rebuilds keeps only its arguments; each host passes itself as
        // both listeners.
        if (resultListener == null) {
            phoneNumber = getArguments().getString("phone");
            sessionToken = getArguments().getString("session_token");
            // Throws ClassCastException if the host does not implement both interfaces.
            viewHelper = (VerifyStepListener) activity;
            resultListener = (VerifiedCodeListener) activity;
        }
    }

    /**
     * Only callable after onCreateView, which the viewHelper.onFragmentCreated callback signals.
     */
    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * Has the same precondition as setTitleText, since finishButton is bound in initViews.
     */
    public void setButtonText(String text) {
        finishButton.setText(text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_register_verity, container, false);
        initViews(view);
        // The screen opens in the waiting state, with resend unclickable and the countdown already
        // running.
        updateResendState(false);
        // Runs after titleView is bound, so the host can now call setTitleText, which decides the
        // submit path in onClick.
        viewHelper.onFragmentCreated();
        return view;
    }

    private void initViews(View view) {
        backView = (ImageView) view.findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        tipView = (TextView) view.findViewById(R.id.tv_verify_tip);
        tipView.setText(Html.fromHtml(getResources().getString(R.string.we_has_send) + "<font color=#ff8331>" + getResources().getString(R.string.verify_message) + "</font>" + getResources().getString(R.string.to_this_num)));
        phoneView = (TextView) view.findViewById(R.id.tv_phone_num);
        phoneView.setText("+86 " + phoneNumber);
        codeEdit = (EditText) view.findViewById(R.id.et_verify_code);
        countdownView = (TextView) view.findViewById(R.id.tv_re_time);
        finishButton = (Button) view.findViewById(R.id.btn_finish_verify);
        resendLayout = (LinearLayout) view.findViewById(R.id.ll_re_get_code);
        finishButton.setOnClickListener(this);
        resendLayout.setOnClickListener(this);
    }

    /**
     * true makes resend clickable and stops the timer. false makes it unclickable and restarts the
     * full 90-second countdown.
     */
    private void updateResendState(boolean enable) {
        if (enable) {
            setResendClickable(enable);
            cancelCountdown();
        } else {
            setResendClickable(enable);
            startCountdown();
        }
    }

    private void setResendClickable(boolean clickable) {
        // The guard skips the call when the views were never bound.
        if (resendLayout != null && countdownView != null) {
            resendLayout.setClickable(clickable);
            // The label is reset only when enabling; while disabled, the timer's onTick writes the
            // label.
            if (clickable) {
                countdownView.setText(getResources().getString(R.string.repeat_fetch_verifycode));
            }
        }
    }

    /**
     * Every call cancels the previous timer before creating a new one. Callers go through
     * updateResendState.
     */
    private void startCountdown() {
        // Cancelling first stops an older timer from also writing to countdownView.
        cancelCountdown();
        this.countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countdownView != null) {
                    // 更新描述重发倒计时
                    countdownView.setText(getResources().getString(R.string.repeat_fetch_verifycode) + millisUntilFinished / 1000);
                }
            }

            @Override
            public void onFinish() {
                // 重发状态
                updateResendState(true);
            }
        };
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ll_re_get_code:
                L.d(TAG, "repeat_fetch_vcode");
                // Nothing is resent while resendLayout is unclickable during the countdown.
                resendVCode(phoneNumber, sessionToken);
                break;

            case R.id.btn_finish_verify:
                if (codeEdit != null) {
                    String code = codeEdit.getText().toString();
                    L.d("length:" + code.length());
                    // Only the length is checked. "123" shows the verify_code_four toast, while
                    // "12ab" passes on to the server.
                    if (code.length() != 4) {
                        ToastHelper.showShortToast(R.string.verify_code_four);
                    } else {
                        // Any title other than modify_phone, including the layout's own text if
                        // the host never set one, takes the reset path.
                        if (titleView.getText().toString().equals(getResources().getString(R.string.modify_phone))) {
                            submitVCode(phoneNumber, code);
                        } else {
                            submitVCodeForReset(phoneNumber, code);
                        }
                    }
                }
                break;

            case R.id.iv_back:
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    private void submitVCode(final String phone, final String code) {
        showLoading();
        executeRequest(RequestFactory.getModifyPhoneRequest(phone, code, new Listener<BaseStringBean>() {
            @Override
            public void onResponse(BaseStringBean response) {
                // Dismissed before the check, so a null response ends silently with the indicator
                // closed.
                dismissLoading();
                if (null != response) {
                    if (response.err_no.equals("0")) {
                        resultListener.onNextStep(phone, code);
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

    private void submitVCodeForReset(final String phone, final String code) {
        showLoading();
        executeRequest(RequestFactory.getVerifyResetVCodeRequest(phone, code, new Listener<BaseStringBean>() {
            @Override
            public void onResponse(BaseStringBean response) {

                // Here the listener or error handler runs before dismissLoading; a null response
                // only dismisses.
                if (response != null) {
                    if (response.err_no.equals("0")) {
                        resultListener.onNextStep(phone, code);
                    } else {
                        processErrorCodeString(response);
                    }
                }
                dismissLoading();
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastHelper.showShortToast(R.string.network_err);
                dismissLoading();
            }
        }));
    }

    private void resendVCode(String phone, String type) {
        showLoading();
        executeRequest(RequestFactory.getSendVCodeRequest(phone, type, new Listener<FetchVCodeBean>() {
            @Override
            public void onResponse(FetchVCodeBean response) {
                if (response != null) {
                    if (response.err_no.equals("0")) {
                        // A successful resend disables the resend area and restarts the countdown.
                        // On a failed or null response the area stays clickable.
                        updateResendState(false);
                    } else {
                        processErrorCodeString(response);
                    }
                }
                dismissLoading();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                ToastHelper.showShortToast(R.string.network_err);
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so onTick and onFinish no longer run once the fragment is destroyed.
        cancelCountdown();
    }

}
