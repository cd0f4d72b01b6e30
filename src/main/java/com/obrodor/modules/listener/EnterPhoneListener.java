/*
 * A host implements all three outcomes: the code was sent, the phone is unregistered, or it is
 * registered.
 */
package com.obrodor.modules.listener;

/**
 * Results of asking for an SMS code for the entered phone.
 */
public interface EnterPhoneListener {

    /**
     * The code was sent; vcode is the kind of request that sent it ("rst" or "udp").
     */
    void onNextStep(String phone, String vcode);

    void onPhoneUnregistered();

    void onPhoneRegistered();
}
