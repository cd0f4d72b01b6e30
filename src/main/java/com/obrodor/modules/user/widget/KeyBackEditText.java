/*
 * Tells a listener when the Back key arrives, before the input method handles it, for example
 * while the soft keyboard is up. The event then still goes on to the default handling.
 */
package com.obrodor.modules.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.obrodor.lib.L;

public class KeyBackEditText extends EditText {

    public interface OnKeyBackListener {

        void onKeyBack();
    }
    
    /**
     * Optional; when null, Back only reaches the default handling.
     */
    private OnKeyBackListener keyBackListener;

    public KeyBackEditText(Context context) {
        super(context);
    }

    public KeyBackEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setOnKeyBackListener(OnKeyBackListener listener) {
        this.keyBackListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        L.d("back onkeypreime keycode" + keyCode);
        if (keyCode==KeyEvent.KEYCODE_BACK && keyBackListener != null) {
            keyBackListener.onKeyBack();
        }
        // Returns super's result, so the listener is notified without consuming the event.
        return super.onKeyPreIme(keyCode, event);
    }
}
