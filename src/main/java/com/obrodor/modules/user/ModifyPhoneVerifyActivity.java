/*
 * Last step of changing the phone number: shows a VerifyVCodeFragment in ll_reset_pwd for the
 * phone and code passed by ModifyPhoneNumActivity. On the next step it stores the phone, closes
 * both steps and shows a success toast.
 */
package com.obrodor.modules.user;

import android.os.Bundle;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.utils.AppActivityStack;
import com.obrodor.utils.Keys;
import com.obrodor.utils.ToastHelper;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.modules.listener.VerifiedCodeListener;
import com.obrodor.modules.listener.VerifyStepListener;
import com.obrodor.modules.user.fragment.VerifyVCodeFragment;

public class ModifyPhoneVerifyActivity extends BaseActivity implements VerifyStepListener,
        VerifiedCodeListener {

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
        // Extras are read before the restore check; with no extras, phone and code stay null.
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
            // The code arrives under INTENT_AUTH_TYPE, matching what ModifyPhoneNumActivity
            // writes.
            code = getIntent().getExtras().getString(Keys.INTENT_AUTH_TYPE);
        }
    }

    @Override
    public void onFragmentCreated() {
        verifyFragment.setTitleText(getResources().getString(R.string.modify_phone));
        // The button reads finish here, since the next step ends the flow instead of opening
        // another page.
        verifyFragment.setButtonText(getResources().getString(R.string.finish));
    }

    @Override
    public void onNextStep(String phone, String code) {
        // Stores the new phone as user_name in the preferences, then closes the first step so back
        // skips it.
        PreferenceHelper.setString("user_name", phone);
        AppActivityStack.getInstance().finishActivity(ModifyPhoneNumActivity.class);
        // The toast comes before this activity finishes itself, the last of the two steps to
        // close.
        ToastHelper.showShortToast(R.string.modify_phone_suc);
        finish();
    }
}
