/*
 * First step of the password reset flow: shows an EnterPhoneFragment in ll_reset_pwd and answers
 * its listener callbacks. The tip text is set in onFragmentCreated, and an unregistered phone gets
 * the fragment's dialog. onNextStep opens ForgetPwdVerifyActivity with the phone and code.
 */
package com.obrodor.modules.user;

import android.content.Intent;
import android.os.Bundle;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.utils.Keys;
import com.obrodor.modules.listener.EnterPhoneListener;
import com.obrodor.modules.listener.VerifyStepListener;
import com.obrodor.modules.user.fragment.EnterPhoneFragment;

public class ForgetPwdPhoneNumActivity extends BaseActivity implements VerifyStepListener, EnterPhoneListener {

    private EnterPhoneFragment phoneFragment;

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // After a restore the fragment manager has rebuilt the fragment, so a second one is not added.
        if (savedInstanceState != null) {
            // The lookup id must be the container id used in replace below.
            phoneFragment = (EnterPhoneFragment) getSupportFragmentManager().findFragmentById(R.id.ll_reset_pwd);
            return;
        }
        // The activity is passed as both the step listener and the phone listener.
        phoneFragment = new EnterPhoneFragment(getResources().getString(R.string.reset_password),
                this, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_reset_pwd, phoneFragment)
                .commit();
    }

    @Override
    public void onFragmentCreated() {
        phoneFragment.setTipText(getResources().getString(R.string.please_enter_phonenum));
    }

    @Override
    public void onNextStep(String phone, String vcode) {
        Intent intent = new Intent(this, ForgetPwdVerifyActivity.class);
        intent.putExtra(Keys.INTENT_PHONE_NUMBER, phone);
        // The code goes under INTENT_AUTH_TYPE, the key ForgetPwdVerifyActivity reads it from.
        intent.putExtra(Keys.INTENT_AUTH_TYPE, vcode);
        startActivity(intent);
    }

    @Override
    public void onPhoneUnregistered() {
        // Delegates to the fragment; onPhoneRegistered below does nothing.
        phoneFragment.showUnregisterDialog();
    }

    @Override
    public void onPhoneRegistered() {

    }
}
