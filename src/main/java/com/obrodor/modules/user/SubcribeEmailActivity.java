package com.obrodor.modules.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.dialog.ConfirmDialog;
import com.obrodor.validation.InputValidator;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseBean;
import com.obrodor.network.RequestBuilder;
import com.obrodor.utils.ToastUtils;
import com.obrodor.utils.StringUtils;
import com.obrodor.lib.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Edits the subscription email, starting from the value passed under the "subcribe_email" extra.
 */
public class SubcribeEmailActivity extends BaseActivity implements View.OnClickListener {

    private EditText emailInput;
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
        Logger.debug("emailExtra:" + originalEmail);
    }

    private void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(R.string.subscribe_email);

        findViewById(R.id.tv_save).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_save).setOnClickListener(this);

        emailInput = (EditText) findViewById(R.id.et_subcribe_email);
        // The cursor is put at the end of the prefilled text; a null or empty extra leaves the
        // field blank.
        if (!StringUtils.isEmpty((CharSequence) originalEmail)) {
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
        // Leaves at once only when the text equals the original; with a null original any text,
        // even empty, triggers the discard dialog.
        if (emailInput.getText().toString() != null && emailInput.getText().toString().equals(originalEmail)) {
            finish();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.show(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    finish();
                }
            });

        }
    }

    private void saveEmail() {
        final String email = emailInput.getText().toString();
        Logger.debug("emailStr:" + email);
        // An empty field and an invalid address get different toasts; only a valid address reaches
        // the network.
        if (!StringUtils.isEmpty((CharSequence) email)) {
            if (InputValidator.isEmailValid(this, email)) {
                submitEmail(email);
            } else {
                ToastUtils.show(R.string.illegal_email);
            }
        } else {
            ToastUtils.show(R.string.empty_email);
        }
    }

    private void submitEmail(String email) {
        showLoadingWithText(R.string.saving);
        addRequest(RequestBuilder.subscribeEmail(email, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    // This response type carries err_no as a number, unlike the string form used
                    // by the password screen.
                    if (response.err_no == 0) {
                        onSaveSuccess();
                    } else {
                        showResultError(response);
                    }
                }
                // Hidden after either branch, including a null response, so the loading indicator
                // never stays up.
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                handleRequestError(error);
                ToastUtils.show(R.string.network_err);
            }
        }));
    }

    private void onSaveSuccess() {

        // The toast is shown after finish so it appears while returning to the previous screen.
        finish();
        ToastUtils.show(R.string.save_success);
    }
}
