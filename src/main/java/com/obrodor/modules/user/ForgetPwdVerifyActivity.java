/*
 * Middle step of the password reset: takes the phone and code from ForgetPwdPhoneNumActivity and
 * shows a VerifyVCodeFragment built from them in ll_reset_pwd. It sets the fragment's title in
 * onFragmentCreated, and on the next step opens ForgetPwdSetPwdActivity.
 */
package com.obrodor.modules.user;

import android.content.Intent;
import android.os.Bundle;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.utils.Keys;
import com.obrodor.modules.listener.VerifiedCodeListener;
import com.obrodor.modules.listener.VerifyStepListener;
import com.obrodor.modules.user.fragment.VerifyVCodeFragment;

public class ForgetPwdVerifyActivity extends BaseActivity implements VerifyStepListener,
        VerifiedCodeListener {

    /**
     * Filled by readExtras; they stay null when the intent has no extras.
     */
    private String phone, code;
    private VerifyVCodeFragment verifyFragment;

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Read before the restore check; the new fragment is built from these values.
        readExtras();
        // After a restore the fragment manager has rebuilt the fragment, so a second one is not added.
        if (savedInstanceState != null) {
            verifyFragment = (VerifyVCodeFragment) getSupportFragmentManager().findFragmentById(R.id.ll_reset_pwd);
            return;
        }
        verifyFragment = new VerifyVCodeFragment(phone, code, this, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_reset_pwd, verifyFragment)
                .commit();
    }

    private void readExtras() {
        if (getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString(Keys.INTENT_PHONE_NUMBER);
            // The code arrives under INTENT_AUTH_TYPE, where ForgetPwdPhoneNumActivity put it.
            code = getIntent().getExtras().getString(Keys.INTENT_AUTH_TYPE);
        }
    }

    @Override
    public void onFragmentCreated() {
        // Sets the title through the instance kept in verifyFragment, whether it was created or
        // found after a restore.
        verifyFragment.setTitleText(getResources().getString(R.string.reset_password));
    }

    @Override
    public void onNextStep(String phone, String vcode) {
        Intent intent = new Intent(this, ForgetPwdSetPwdActivity.class);
        intent.putExtra(Keys.INTENT_PHONE_NUMBER, phone);
        // Passed on under INTENT_VERIFY_CODE, which ForgetPwdSetPwdActivity reads.
        intent.putExtra(Keys.INTENT_VERIFY_CODE, vcode);
        startActivity(intent);
    }
}
