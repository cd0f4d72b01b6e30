/*
 * Has one method without arguments, so one listener cannot tell which of several steps called it.
 */
package com.obrodor.modules.listener;

/**
 * Told by a step of the phone and password flows once its views exist, so the host can set its
 * texts.
 */
public interface VerifyStepListener {

    void onFragmentCreated();
}
