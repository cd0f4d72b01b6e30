/*
 * Runs the phone verification step of registration, using the number passed in the launching
 * intent. While a 90-second countdown runs, the resend row cannot be clicked. When the countdown
 * ends, the row is enabled again and the timer is dropped. A successful resend locks the row and
 * restarts the countdown. Submitting a four-character code sends a verify request. On err_no 0,
 * the Set-Cookie header of that response is saved as the session and the password screen opens.
 * verifyCodeTimer is the single shared countdown, and onDestroy cancels it.
 */
package com.obrodor.modules.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.beans.FetchVCodeBean;
import com.obrodor.beans.UserAuthBasicBean;
import com.obrodor.lib.L;
import com.obrodor.manager.LoginAndRegisterManager;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.Keys;
import com.obrodor.utils.ToastHelper;

/**
 * 注册获取验证码的界面
 */
public class RegisterVerifyActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = RegisterVerifyActivity.class.getSimpleName();

    /**
     * Countdown length in milliseconds (90 seconds), ticking once per second.
     */
    private final long REPEAT_VERIFYCODE_TIME = 90000;
    private TextView tvTitle;
    private TextView tvVerifyTip;
    private TextView tvPhonenum;
    private EditText etVerifyCode;
    private TextView tvReTime;
    private Button btnFinishVerify;
    private LinearLayout llReGetCode;

    private String phoneNum;

    /**
     * Kept in a field so the success listener can read the response headers of the request it
     * belongs to. Each verify call replaces it, so the listener reads whichever request was
     * created last.
     */
    private GsonRequest<UserAuthBasicBean> request;

    /**
     * Null whenever no countdown is held; cancelTimer sets it back to null.
     */
    private CountDownTimer verifyCodeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_verity);
        // Must run before initView, which shows phoneNum in tvPhonenum.
        initData();
        initView();

        // Runs after initView because setOnClickListener makes the row clickable; only after that
        // can this turn it off and start the first countdown.
        setRepeatFetchVCodeLLStateByClickable(false);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.verity_phone));

        tvVerifyTip = (TextView) findViewById(R.id.tv_verify_tip);
        tvVerifyTip.setText(Html.fromHtml(getResources().getString(R.string.we_has_send) + "<font color=#ff8331>"
                + getResources().getString(R.string.verify_message) + "</font>" + getResources().getString(R.string.to_this_num)));

        tvPhonenum = (TextView) findViewById(R.id.tv_phone_num);
        tvPhonenum.setText("+86 " + phoneNum);

        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        tvReTime = (TextView) findViewById(R.id.tv_re_time);
        btnFinishVerify = (Button) findViewById(R.id.btn_finish_verify);
        llReGetCode = (LinearLayout) findViewById(R.id.ll_re_get_code);

        btnFinishVerify.setOnClickListener(this);
        llReGetCode.setOnClickListener(this);
    }

    private void initData() {
        // The number must be supplied under Keys.INTENT_PHONE_NUMBER.
        phoneNum = getIntent().getExtras().getString(Keys.INTENT_PHONE_NUMBER);
    }

    /**
     * 设置重新发送验证码界面的控件可用状态<br>
     * 如果可以点击，显示重新获取验证码的文字
     */
    private void setReGetCodeLLClickableAndText(boolean isClickable) {
        // Does nothing until the views have been looked up. When disabling, only clickability
        // changes; onTick then writes the countdown text.
        if (llReGetCode != null && tvReTime != null) {
            llReGetCode.setClickable(isClickable);
            if (isClickable) {
                tvReTime.setText(getResources().getString(R.string.repeat_fetch_verifycode));
            }
        }
    }

    /**
     * 开始计时器
     */
    private void startTimer() {

        // A new timer is made on each call without cancelling the old one. The paths shown call
        // this only after onFinish has cleared the field, or at startup.
        verifyCodeTimer = new CountDownTimer(REPEAT_VERIFYCODE_TIME, 1000) {
            @Override
            public void onTick(long mimis) {
                if (tvReTime != null) {
                    // Appends whole seconds left to the resend text, using integer division; for
                    // example 45300 ms shows 45.
                    tvReTime.setText(getResources().getString(R.string.repeat_fetch_verifycode) + mimis / 1000);
                }
            }

            @Override
            public void onFinish() {
                // Re-enables the row and shows its plain text; cancelTimer then drops the finished
                // timer.
                setRepeatFetchVCodeLLStateByClickable(true);
            }
        };

        verifyCodeTimer.start();
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
            verifyCodeTimer = null;
        }
    }

    /**
     * 根据一个Boolean类型判断重新发送验证码提示的布局<br>
     * true--可以重新获取并显示文字<br>
     * false--正在重新获取中，不可用
     */
    private void setRepeatFetchVCodeLLStateByClickable(boolean isClickable) {
        if (isClickable) {
            setReGetCodeLLClickableAndText(isClickable);
            cancelTimer();
        } else {
            setReGetCodeLLClickableAndText(isClickable);
            startTimer();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_re_get_code:
                L.d(TAG, "repeat_fetch_vcode");
                repeatFetchVCode(phoneNum);
                break;
            case R.id.btn_finish_verify:
                // Empty input is ignored without any message.
                if (etVerifyCode == null || TextUtils.isEmpty(etVerifyCode.getText().toString())) {
                    return;
                } else {
                    String vcode = etVerifyCode.getText().toString();
                    // Only the length is checked, which must be exactly four; "123" or "12345"
                    // shows a toast and sends nothing.
                    if (vcode.length() != 4) {
                        ToastHelper.showShortToast(R.string.verify_code_four);
                    } else {
                        verifyVCode(phoneNum, vcode);
                    }
                }
                break;
        }
    }

    /**
     * 验证验证码是否成功
     */
    private void verifyVCode(String name, String vcode) {
        showLoading();
        request = RequestFactory.getVerifyVCodeRequest(name, vcode, new Response.Listener<UserAuthBasicBean>() {
            @Override
            public void onResponse(UserAuthBasicBean verifyVCodeBean) {
                dismissLoading();
                // err_no here is compared as a number, while the resend bean compares it as the
                // string "0".
                if (verifyVCodeBean.err_no == 0) {
                    // 保存session
                    String session = request.getResponseHeaders().get("Set-Cookie");
                    L.d(TAG, "Session:" + session);
                    LoginAndRegisterManager.saveSessionAfterVerifyVCodeOrDoLoginSuccess(session);
                    Intent intent = new Intent(RegisterVerifyActivity.this, RegisterSetPwdActivity.class);
                    // This screen is not finished, so going back from the password screen returns
                    // here.
                    startActivity(intent);
                } else {
                    processErrorCode(verifyVCodeBean);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastHelper.showShortToast(R.string.network_err);
                dismissLoading();
            }
        });

        executeRequest(request);
    }

    /**
     * 重新获取验证码
     */
    private void repeatFetchVCode(String name) {
        showLoading();
        executeRequest(RequestFactory.getFetchVCodeRequestString(name, new Response.Listener<FetchVCodeBean>() {
            @Override
            public void onResponse(FetchVCodeBean fetchVCodeBean) {
                L.d(TAG, "onResponse err_no:" + fetchVCodeBean.err_no + "  error_msg:" + fetchVCodeBean.err_msg);
                if (fetchVCodeBean.err_no.equals("0")) {
                    // Only a successful resend locks the row and restarts the countdown. On an
                    // error code or a network failure, the row stays clickable.
                    setRepeatFetchVCodeLLStateByClickable(false);
                } else {
                    processErrorCodeString(fetchVCodeBean);
                }
                dismissLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.d(TAG, "onErrorResponse:" + error.toString());
                ToastHelper.showShortToast(R.string.network_err);
                dismissLoading();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update the views of a destroyed activity.
        cancelTimer();
    }
}
