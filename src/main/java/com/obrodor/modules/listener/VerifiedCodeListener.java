/*
 * Passes on the phone and the accepted code to the next step.
 */
package com.obrodor.modules.listener;

/**
 * Told when the server has accepted the SMS code for the phone.
 */
public interface VerifiedCodeListener {

    void onNextStep(String phone, String vcode);
}
