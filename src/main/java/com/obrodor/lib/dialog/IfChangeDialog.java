/*
 * A custom Dialog laid out from R.layout.dialog that a Builder fills in. The builder collects a
 * title, a message and up to two button texts with their listeners. create() builds a fresh
 * dialog, writes the texts into the layout's views and shows only the buttons needed. Every button
 * runs its listener with the dialog and a BUTTON_* code, then dismisses the dialog.
 */
package com.obrodor.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.obrodor.lib.R;

/**
 * The app's alert dialog: title, message, and a negative (left) and positive (right) button, or
 * one button when only the positive one is given.
 */
public class IfChangeDialog extends Dialog {

    public IfChangeDialog(Context context) {
        // The content view is set in the constructor so that findViewById in setButton and
        // create() finds the layout's views at once.
        super(context, R.style.dialog);
        setContentView(R.layout.dialog);
    }

    /**
     * Makes the button visible and wires it up. Buttons not passed here keep whatever visibility
     * the layout gives them.
     */
    private void setButton(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
        TextView button = (TextView) findViewById(id);
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(IfChangeDialog.this, which);
                }
                // Dismisses even when listener is null, so a button given no listener still closes
                // the dialog.
                dismiss();
            }
        });
    }

    public static class Builder {

        private final Context mContext;
        /**
         * These are read only in create(), so the setters can be called in any order. A null title
         * or message leaves that view's text empty.
         */
        private String mTitle, mMessage, mPositiveText, mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener, mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public IfChangeDialog create() {
            IfChangeDialog dialog = new IfChangeDialog(mContext);
            ((TextView) dialog.findViewById(R.id.title)).setText(mTitle);
            ((TextView) dialog.findViewById(R.id.dialog_message_text)).setText(mMessage);
            // The choice rests on the negative text alone. setPositiveButton("OK", l) by itself
            // fills single_btn_text. Adding setNegativeButton("Cancel", null) uses the left and
            // right views instead.
            if (mNegativeText == null) {
                dialog.setButton(R.id.single_btn_text, mPositiveText, mPositiveListener, BUTTON_POSITIVE);
            } else {
                dialog.setButton(R.id.left_btn_text, mNegativeText, mNegativeListener, BUTTON_NEGATIVE);
                dialog.setButton(R.id.right_btn_text, mPositiveText, mPositiveListener, BUTTON_POSITIVE);
            }
            // Each create() returns a new dialog, so one Builder can produce several.
            return dialog;
        }
    }
}
