/*
 * Edits the email address used for subscriptions. The current address arrives in the
 * "subcribe_email" extra and pre-fills the field. Save rejects an empty or malformed address
 * locally, and otherwise sends it to the server, finishing with a toast on success. Back compares
 * the field with the original and, if they differ, asks before leaving.
 */
package com.obrodor.modules.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.dialog.MyDialog;
import com.obrodor.manager.LoginAndRegisterManager;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseBean;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.ToastHelper;
import com.obrodor.utils.Utils;
import com.obrodor.lib.L;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SubcribeEmailActivity extends BaseActivity implements View.OnClickListener {

    private EditText emailInput;
    /**
     * This is the baseline that handleBack compares against; it is null when the extra is absent.
     */
    private String originalEmail;


    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcribe_email);
        readExtras();
        initViews();
    }

    private void readExtras() {
        originalEmail = getIntent().getStringExtra("subcribe_email");
        L.d("emailExtra:" + originalEmail);
    }

    private void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(R.string.subscribe_email);

        findViewById(R.id.tv_save).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_save).setOnClickListener(this);

        emailInput = (EditText) findViewById(R.id.et_subcribe_email);
        // The cursor is placed after the pre-filled text; a null or empty original leaves the
        // field blank.
        if (!Utils.isStringEmpty((CharSequence) originalEmail)) {
            emailInput.setText(originalEmail);
            emailInput.setSelection(originalEmail.length());
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_save:
                //save change
                saveEmail();
                break;
            case R.id.iv_back:
                handleBack();
                break;
        }
    }

    private void handleBack() {
        if (emailInput.getText().toString() != null && emailInput.getText().toString().equals(originalEmail)) {
            finish();
        } else {
            MyDialog dialog = new MyDialog(this);
            dialog.showStopEditingConfirmDialog(new MyDialog.onTwoButtonclickListener() {
                @Override
                public void btnOkOnClicklistener() {

                }

                @Override
                public void btnCancleOnClicklistener() {
                    finish();
                }
            });

        }
    }

    private void saveEmail() {
        final String email = emailInput.getText().toString();
        L.d("emailStr:" + email);
        // Emptiness is checked before format, so each case gets its own toast and no request is
        // sent for either.
        if (!Utils.isStringEmpty((CharSequence) email)) {
            if (LoginAndRegisterManager.isEmailLegal(this, email)) {
                submitEmail(email);
            } else {
                ToastHelper.showShortToast(R.string.illegal_email);
            }
        } else {
            ToastHelper.showShortToast(R.string.empty_email);
        }
    }

    private void submitEmail(String email) {
        // The loading indicator shows the saving message and is cleared in both listeners.
        showLoading(R.string.saving);
        executeRequest(RequestFactory.getSubscribeEmailRequest(email, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    // Here err_no is numeric, unlike the string code in the password-change
                    // response.
                    if (response.err_no == 0) {
                        onSaveSuccess();
                    } else {
                        processErrorCode(response);
                    }
                }
                // Loading is dismissed after the branch, so a null response just clears it and
                // leaves the screen open.
                dismissLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                // The Volley error goes to the base handler, and the generic network toast is
                // shown in addition.
                processVolleyError(error);
                ToastHelper.showShortToast(R.string.network_err);
            }
        }));
    }

    private void onSaveSuccess() {

        // The screen is finished first, and the success toast is shown after that.
        finish();
        ToastHelper.showShortToast(R.string.save_success);
    }
}
