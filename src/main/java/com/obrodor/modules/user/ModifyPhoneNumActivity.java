/*
 * First step of changing the phone number: places an EnterPhoneFragment straight into the
 * android.R.id.content container and sets its tip text in onFragmentCreated. On the next step it
 * opens ModifyPhoneVerifyActivity with the new phone and code. Its registered and unregistered
 * callbacks take no action.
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

public class ModifyPhoneNumActivity extends BaseActivity implements VerifyStepListener, EnterPhoneListener {

    private EnterPhoneFragment phoneFragment;

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the fragment manager has rebuilt the fragment, so a second one is not added.
        if (savedInstanceState != null) {
            // Looked up in android.R.id.content, the same container the first creation replaces.
            phoneFragment = (EnterPhoneFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }
        phoneFragment = new EnterPhoneFragment(getString(R.string.modify_phone), this, this);
        getSupportFragmentManager().beginTransaction().replace
                (android.R.id.content, phoneFragment)
                .commit();
    }

    @Override
    public void onFragmentCreated() {
        // Asks for the new phone number, using the fragment kept in phoneFragment.
        phoneFragment.setTipText(getResources().getString(R.string.please_enter_new_phonenum));
    }

    @Override
    public void onNextStep(String phone, String vcode) {
        Intent intent = new Intent(this, ModifyPhoneVerifyActivity.class);
        intent.putExtra(Keys.INTENT_PHONE_NUMBER, phone);
        // INTENT_AUTH_TYPE is the key ModifyPhoneVerifyActivity reads the code from.
        intent.putExtra(Keys.INTENT_AUTH_TYPE, vcode);
        startActivity(intent);
    }

    @Override
    public void onPhoneUnregistered() {

    }

    @Override
    public void onPhoneRegistered() {

    }
}
