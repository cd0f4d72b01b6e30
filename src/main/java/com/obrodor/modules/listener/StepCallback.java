package com.obrodor.modules.listener;

/**
 * Type of an EnterPhoneFragment field that nothing sets or calls.
 */
public interface StepCallback {
}
