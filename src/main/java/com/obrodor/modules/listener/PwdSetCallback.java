/*
 * Takes no arguments, so success carries no data back.
 */
package com.obrodor.modules.listener;

/**
 * Told when the server has set the new password.
 */
public interface PwdSetCallback {

    void onPasswordSet();
}
