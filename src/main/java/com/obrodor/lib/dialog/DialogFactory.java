/*
 * Static shortcuts for a two-button alert dialog. Each overload fills in what the caller leaves
 * out: string resources are resolved through the context, the title defaults to the dialog_prompt
 * string, and the buttons default to dialog_confirm and dialog_cancel. Every overload ends in the
 * eight-argument method, which builds an IfChangeDialog, attaches the cancel listener, turns off
 * cancelling by touching outside, and shows the dialog.
 */
package com.obrodor.lib.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.obrodor.lib.R;

public class DialogFactory {
    public static void showNormalAlertDialog(Context context, String message, DialogInterface.OnClickListener onOkClickListener) {
        showNormalAlertDialog(context, message, context.getString(R.string.dialog_confirm), onOkClickListener);
    }

    public static void showNormalAlertDialog(Context context, int message, DialogInterface.OnClickListener onOkClickListener) {
        showNormalAlertDialog(context, message, context.getString(R.string.dialog_confirm), onOkClickListener);
    }

    public static void showNormalAlertDialog(Context context, int message, String okText, DialogInterface.OnClickListener onOkClickListener) {
        showNormalAlertDialog(context, context.getString(message), okText, onOkClickListener);
    }

    public static void showNormalAlertDialog(Context context, String message, String okText, DialogInterface.OnClickListener onOkClickListener) {
        // Takes only a confirm callback; the cancel button and the cancel event are given null
        // listeners.
        showNormalAlertDialog(context, context.getString(R.string.dialog_prompt), message, okText, context.getString(R.string.dialog_cancel), onOkClickListener, null, null);
    }

    public static void showNormalAlertDialog(Context context, String message, String confirm, String cancel, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, DialogInterface.OnCancelListener cancelListener) {
        showNormalAlertDialog(context, context.getString(R.string.dialog_prompt), message, confirm, cancel, positiveListener, negativeListener, cancelListener);
    }

    public static void showNormalAlertDialog(Context context, String title, String msg, String confirm, String cancel, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, DialogInterface.OnCancelListener cancelListener) {
        // A new dialog is built and shown on each call and no reference to it is kept, so the
        // context must be able to host a dialog window.
        IfChangeDialog mDialog = new IfChangeDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(confirm, positiveListener).setNegativeButton(cancel, negativeListener).create();
        mDialog.setOnCancelListener(cancelListener);
        // Only taps outside the dialog are blocked here; cancelListener still receives any other
        // cancellation.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
}
