/*
 * Builds a system AlertDialog with a single-line text field under the message and shows it. It
 * then swaps in its own click handler on the positive button, so a tap there calls the caller's
 * listener without closing the dialog.
 */
package com.obrodor.lib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.obrodor.R;

/**
 * Dialogs built on the system AlertDialog.
 */
public class AlertDialogHelper {

    /**
     * Shows a message with a text field and returns the field. The positive button does not close
     * the dialog by itself: its listener decides (dialog.dismiss()); the negative one closes it.
     */
    public static EditText showEditDialog(Context context, String msg, String ok, String cancel,
            final DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        EditText editText = new EditText(context);
        // A fixed id lets the field be found inside the dialog, and lets its text be saved with
        // the view state.
        editText.setId(R.id.dialog_edit_text);
        editText.setSingleLine(true);
        // Passing null as the positive listener still creates the button; its real handler is
        // attached after show().
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(msg).setView(editText)
                .setPositiveButton(ok, null).setNegativeButton(cancel, negativeListener).create();
        dialog.show();
        // getButton returns the button only once the dialog has been shown, so this must come
        // after show(). Setting the view's own listener replaces the handler that would otherwise
        // dismiss the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        // The caller reads the typed text from this field, for example inside positiveListener
        // before it dismisses the dialog.
        return editText;
    }
}
