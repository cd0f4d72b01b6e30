/*
 * Shows a toast through the application context from C.get(), so it does not depend on any
 * activity, and hands the shown Toast back so a caller can cancel it.
 */
package com.obrodor.utils;

import android.widget.Toast;

import com.obrodor.lib.C;

/**
 * Shows toasts on the application context and returns the toast shown.
 */
public class ToastHelper {

    public static Toast showShortToast(int resId) {
        return show(C.get().getString(resId), Toast.LENGTH_SHORT);
    }

    public static Toast showShortToast(String text) {
        return show(text, Toast.LENGTH_SHORT);
    }

    public static Toast showLongToast(int resId) {
        return show(C.get().getString(resId), Toast.LENGTH_LONG);
    }

    private static Toast show(String text, int duration) {
        Toast toast = Toast.makeText(C.get(), text, duration);
        toast.show();
        return toast;
    }
}
