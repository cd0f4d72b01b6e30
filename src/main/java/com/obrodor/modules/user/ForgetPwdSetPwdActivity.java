/*
 * Last step of the password reset: reads the phone and verify code passed by
 * ForgetPwdVerifyActivity and gives them to a SetPassWordFragment in ll_reset_pwd. The finish
 * button only asks the fragment to submit. onPasswordSet, the PwdSetCallback this activity hands
 * the fragment, shows a toast, closes the activity stack through AppActivityStack and opens the
 * login page.
 */
package com.obrodor.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.utils.AppActivityStack;
import com.obrodor.utils.Keys;
import com.obrodor.utils.ToastHelper;
import com.obrodor.modules.listener.PwdSetCallback;
import com.obrodor.modules.login.LoginSecondPageActivity;
import com.obrodor.modules.user.fragment.SetPassWordFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ForgetPwdSetPwdActivity extends BaseActivity implements View.OnClickListener,
        PwdSetCallback {

    private String phone;
    private String verifyCode;
    private SetPassWordFragment passwordFragment;

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Extras are read before the restore check, so phone and verifyCode are filled on both
        // paths.
        readExtras();
        // After a restore the fragment manager has rebuilt the fragment, so a second one is not added.
        if (savedInstanceState != null) {
            passwordFragment = (SetPassWordFragment) getSupportFragmentManager().findFragmentById(R.id.ll_reset_pwd);
            return;
        }
        passwordFragment = new SetPassWordFragment(this, phone, verifyCode, getResources()
                .getString(R.string.reset_password), this);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_reset_pwd, passwordFragment)
                .commit();
    }

    private void readExtras() {
        // Without extras both fields stay null and are passed on as null.
        if (getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString(Keys.INTENT_PHONE_NUMBER);
            // Reads INTENT_VERIFY_CODE, the key ForgetPwdVerifyActivity writes, not INTENT_AUTH_TYPE.
            verifyCode = getIntent().getExtras().getString(Keys.INTENT_VERIFY_CODE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the finish button is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.btn_finish_set_pwd:
                passwordFragment.submitPassword();
                break;
        }
    }

    @Override
    public void onPasswordSet() {
        ToastHelper.showShortToast(R.string.reset_password_suc);
        // finishAll runs before the login page is started, so that page opens after the stack is
        // closed rather than being closed with it.
        AppActivityStack.getInstance().finishAll(false);
        startActivity(new Intent(this, LoginSecondPageActivity.class));
    }
}
