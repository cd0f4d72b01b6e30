/*
 * First step of the verification-based password reset. It hosts a VerifyVCodeFragment in
 * ll_reset_pwd for the account and auth type taken from the intent. It acts as both listeners the
 * fragment needs. onFragmentCreated sets the title once the fragment is ready. onNextStep starts
 * ModifyPwdSetPwdActivity with the account and the verified code. This activity does not finish
 * itself; the later screens remove it through AppActivityStack.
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

public class ModifyPwdVerifyActivity extends BaseActivity implements VerifyStepListener, VerifiedCodeListener {


    private String account;
    private String authType;

    private VerifyVCodeFragment vcodeFragment;

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_password);
        readExtras();
        // After a restore the fragment manager has rebuilt the fragment, so a second one is not added.
        if (savedInstanceState != null) {
            vcodeFragment = (VerifyVCodeFragment) getSupportFragmentManager().findFragmentById(R.id.ll_reset_pwd);
            return;
        }
        // The activity is passed twice, once as the step listener and once as the verified-code
        // listener.
        vcodeFragment = new VerifyVCodeFragment(account, authType, this, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_reset_pwd, vcodeFragment).commit();
    }

    private void readExtras() {
        if (getIntent().getExtras() != null) {
            account = getIntent().getExtras().getString(Keys.INTENT_PHONE_NUMBER);
            authType = getIntent().getExtras().getString(Keys.INTENT_AUTH_TYPE);
        }
    }

    @Override
    public void onFragmentCreated() {
        // The title is set from this callback rather than from onCreate, because the fragment
        // calls it once it has been created.
        vcodeFragment.setTitleText(getResources().getString(R.string.modify_pwd));
    }

    @Override
    public void onNextStep(String account, String vCode) {
        // This screen stays on the stack. ModifyPwdSetPwdActivity or ModifyPwdActivity closes it
        // by class after a successful change.
        Intent intent = new Intent(this, ModifyPwdSetPwdActivity.class);
        intent.putExtra(Keys.INTENT_PHONE_NUMBER, account);
        intent.putExtra(Keys.INTENT_VERIFY_CODE, vCode);
        startActivity(intent);
    }
}
