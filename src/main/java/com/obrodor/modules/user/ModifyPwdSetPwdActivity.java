/*
 * Final step of the verification-based password reset. The account and verified code come from the
 * intent and are passed into a SetPassWordFragment hosted in ll_reset_pwd. The finish button
 * forwards to the fragment's submitPassword. This activity serves as the fragment's
 * PwdSetCallback, and when told the password is set it closes ModifyPwdVerifyActivity and itself.
 */
package com.obrodor.modules.user;

import android.os.Bundle;
import android.view.View;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.utils.AppActivityStack;
import com.obrodor.utils.Keys;
import com.obrodor.modules.listener.PwdSetCallback;
import com.obrodor.modules.user.fragment.SetPassWordFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ModifyPwdSetPwdActivity extends BaseActivity implements View.OnClickListener, PwdSetCallback {
    private SetPassWordFragment setPwdFragment;
    private String account;
    private String verifyCode;
    public static final String TAG = ModifyPwdSetPwdActivity.class.getSimpleName();

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_password);
        // Extras must be read before the fragment is built, because its constructor takes account
        // and verifyCode. Without extras both stay null.
        readExtras();
        // After a restore the fragment manager has rebuilt the fragment, so a second one is not added.
        if (savedInstanceState != null) {
            setPwdFragment = (SetPassWordFragment) getSupportFragmentManager().findFragmentById(R.id.ll_reset_pwd);
            return;
        }
        setPwdFragment = new SetPassWordFragment(this, account, verifyCode, getString(R.string.modify_pwd), this);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_reset_pwd, setPwdFragment).commit();
    }

    private void readExtras() {
        if (getIntent().getExtras() != null) {
            account = getIntent().getExtras().getString(Keys.INTENT_PHONE_NUMBER);
            verifyCode = getIntent().getExtras().getString(Keys.INTENT_VERIFY_CODE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_finish_set_pwd:

                // After a restore this reference comes from findFragmentById, so the click still
                // reaches the fragment the fragment manager rebuilt.
                setPwdFragment.submitPassword();
                break;
        }
    }

    @Override
    public void onPasswordSet() {
        // Closing the verification screen too means the back stack returns to wherever the reset
        // flow started.
        AppActivityStack.getInstance().finishActivity(ModifyPwdVerifyActivity.class);
        finish();
    }

}
