/*
 * Lets the user change an existing password, or set one when the account has none, from a single
 * form. onCreate reads the cached user's password flag into hasPwd before any view is adjusted.
 * That flag then decides whether the old-password row is shown, which labels, hints and button
 * text appear, and whether the old password is checked before sending. On the finish click the old
 * password, new password and confirmation are checked in turn, and the first failure stops the
 * flow. A successful server reply marks the cached user as having a password, then closes both
 * this screen and ModifyPwdVerifyActivity.
 */
package com.obrodor.modules.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.manager.LoginAndRegisterManager;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseStringBean;
import com.obrodor.beans.CardBean;
import com.obrodor.beans.LegalResult;
import com.obrodor.network.RequestFactory;
import com.obrodor.lib.utils.CacheStore;
import com.obrodor.utils.AppActivityStack;
import com.obrodor.utils.Keys;
import com.obrodor.utils.ToastHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private Button finishButton;
    private TextView pwdLabel;
    private TextView confirmPwdLabel;
    /**
     * Starts true, so if the cached card bean or its user is missing, the screen falls back to the
     * change-password form with the old password required.
     */
    private boolean hasPwd = true;
    private LinearLayout oldPwdLayout;

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        // Views must be bound before the two updaters below touch them, and loadUserPwdState must
        // set hasPwd before those updaters read it.
        initViews();
        loadUserPwdState();
        updatePwdLayoutVisibility();
        updateHints();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        oldPwdInput = (EditText) findViewById(R.id.et_old_pwd);
        newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
        confirmPwdInput = (EditText) findViewById(R.id.et_confirm_pwd);
        finishButton = (Button) findViewById(R.id.btn_finish_update_pwd);
        oldPwdLayout = (LinearLayout) findViewById(R.id.ll_old_pwd);
        titleView.setText(getString(R.string.modify_pwd));
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        pwdLabel = (TextView) findViewById(R.id.tv_pwd);
        confirmPwdLabel = (TextView) findViewById(R.id.tv_confirm_pwd);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_finish_update_pwd:
                String oldPwd = oldPwdInput.getText().toString();
                String newPwd = newPwdInput.getText().toString();
                String confirmPwd = confirmPwdInput.getText().toString();
                // The old password is checked only when one exists; in the set-password case its
                // row is hidden by updatePwdLayoutVisibility.
                if (hasPwd) {
                    LegalResult ol = LoginAndRegisterManager.checkPassword(this, oldPwd);
                    if (!ol.isLegal) {
                        // The reason is found by comparing the checker's message text with string
                        // resources, so the toast can name the field. A message that matches
                        // neither resource still returns here, but shows no toast.
                        if (ol.msg.equals(getString(R.string.password_null_forbidden))) {
                            ToastHelper.showShortToast(getString(R.string.old_pwd) + getString(R.string.null_forbidden));

                        } else if (ol.msg.equals(getString(R.string.password_six))) {
                            ToastHelper.showShortToast(getString(R.string.old_pwd) + getString(R.string.must_up_six));
                        }
                        return;
                    }
                } else {
                    // Whatever the hidden field holds, an empty old password is sent when the
                    // account has none.
                    oldPwd = "";
                }


                // The new password goes through the same checker as the old one, with the toast
                // prefixed by the new-password label instead.
                LegalResult nw = LoginAndRegisterManager.checkPassword(this, newPwd);
                if (!nw.isLegal) {
                    if (nw.msg.equals(getString(R.string.password_null_forbidden))) {
                        ToastHelper.showShortToast(getString(R.string.new_pwd) + getString(R.string.null_forbidden));

                    } else if (nw.msg.equals(getString(R.string.password_six))) {
                        ToastHelper.showShortToast(getString(R.string.new_pwd) + getString(R.string.must_up_six));
                    }
                    return;
                }

                // Only exact equality with the already checked new password is tested, so the
                // confirmation is never passed to checkPassword itself. For example, "abc123"
                // against "abc1234" shows new_password_same and sends nothing.
                if (!newPwd.equals(confirmPwd)) {
                    ToastHelper.showShortToast(R.string.new_password_same);
                    return;
                }
                submitPwdChange(oldPwd, newPwd, confirmPwd);

                break;

        }
    }

    private void loadUserPwdState() {
        // Reads the cached card bean; if any link in the bean, results, user chain is null, hasPwd
        // keeps its default.
        CardBean cardBean = (CardBean) CacheStore.get(Keys.ACACHE_CARD_BEAN);
        if (cardBean == null || cardBean.getResults() == null || cardBean.getResults().getUser() == null) {
            return;
        }
        hasPwd = cardBean.getResults().getUser().isPwd();
    }

    private void updatePwdFlag(boolean pwd) {
        // Writes the flag into the cached bean and stores it again under the same key, so later
        // readers of the cache see the account as having a password.
        CardBean cardBean = (CardBean) CacheStore.get(Keys.ACACHE_CARD_BEAN);
        if (cardBean != null && cardBean.getResults() != null && cardBean.getResults().getUser() != null) {
            cardBean.getResults().getUser().setPwd(pwd);
            CacheStore.put(Keys.ACACHE_CARD_BEAN, cardBean);
        }
    }

    private void updatePwdLayoutVisibility() {
        if (hasPwd) {
            oldPwdLayout.setVisibility(View.VISIBLE);
        } else {
            oldPwdLayout.setVisibility(View.GONE);
        }
    }

    private void updateHints() {
        if (hasPwd) {
            pwdLabel.setText(R.string.new_pwd);
            confirmPwdLabel.setText(R.string.confirm_new_pwd);
            newPwdInput.setHint(R.string.hint_enter_new_pwd_up_six);
            confirmPwdInput.setHint(R.string.hint_enter_confirm_new_pwd);
            finishButton.setText(R.string.modify);
        } else {
            pwdLabel.setText(R.string.pwd);
            confirmPwdLabel.setText(R.string.confirm_pwd);
            newPwdInput.setHint(R.string.hint_enter_pwd_up_six);
            confirmPwdInput.setHint(R.string.hint_enter_confirm_pwd);
            finishButton.setText(R.string.finish);
        }
    }

    private void submitPwdChange(String oldPwd, String newPwd, String confirmPwd) {
        // The loading indicator stays up until one of the two listeners below dismisses it.
        showLoading();
        executeRequest(RequestFactory.getModifyPasswordRequest(oldPwd, newPwd, confirmPwd, new Response.Listener<BaseStringBean>() {
            @Override
            public void onResponse(BaseStringBean response) {
                dismissLoading();
                // A null response only clears the loading indicator; no toast is shown and the
                // screen stays open.
                if (response != null) {
                    // In this response err_no is a string, so success is the text "0".
                    if (response.err_no.equals("0")) {
                        if (hasPwd) {
                            ToastHelper.showShortToast(R.string.reset_new_pwd_suc);
                        } else {
                            ToastHelper.showShortToast(R.string.reset_pwd_suc);
                        }
                        updatePwdFlag(true);
                        // Removes the verification screen from the activity stack as well, so
                        // going back does not land on a finished step.
                        AppActivityStack.getInstance().finishActivity(ModifyPwdVerifyActivity.class);
                        finish();
                    } else {
                        // Non-zero error codes are handed to the base activity's string-code
                        // handler.
                        processErrorCodeString(response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                ToastHelper.showShortToast(R.string.network_err);
            }
        }));
    }
}
