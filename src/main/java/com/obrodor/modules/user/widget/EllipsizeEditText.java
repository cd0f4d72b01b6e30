/*
 * Keeps the field's full text in realText while showing a shortened copy ending in "..." whenever
 * the field is not focused. The focus listener does the switching: on blur it measures the text in
 * pixels and cuts it to fit the view width, and on focus it puts the full text back with the
 * cursor at the end. onTextChanged keeps realText in step with edits but ignores the shortened
 * copy while unfocused, so truncating never overwrites the real value. setTextEllipsize is a
 * separate path that cuts by character count.
 */
package com.obrodor.modules.user.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.obrodor.lib.L;
import com.obrodor.utils.ViewUtils;

public class EllipsizeEditText extends EditText {

    private final String tag = EllipsizeEditText.class.getSimpleName();
    /**
     * Mirrors the latest focus state from the listener; onTextChanged reads it to tell user edits
     * from the truncation.
     */
    private boolean focused;

    /**
     * Full, untruncated value returned by getRealStr.
     */
    private String realText = "";
    /**
     * Last shortened string put into the view; onTextChanged compares incoming text with it.
     */
    private String displayText = "";

    public EllipsizeEditText(Context context) {
        super(context);
        setupFocusListener();
    }

    public EllipsizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFocusListener();
    }

    public EllipsizeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupFocusListener();
    }

    public String getRealStr() {
        return realText;
    }

    public void setRealStr(String realStr) {
        this.realText = realStr;
    }

    /**
     * Cuts by characters, not pixels: a 13-character "abcdefghijklm" shows "abcdefghij..." while
     * realText keeps all 13. With null or empty text, realText is stored but the view text is left
     * as it was.
     */
    public void setTextEllipsize(String text) {
        realText = text;
        if (!TextUtils.isEmpty(realText)) {
            if (realText.length() > 10) {
                displayText = new StringBuilder(realText.substring(0, 10)).append("...").toString();
                setText(displayText);
            } else {
                setText(realText);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        L.d(tag, "onTextChanged text:" + text);
        L.d(tag, "onTextChanged realStr:" + realText);
        L.d(tag, "onTextChanged showStr:" + displayText);
        // Any text other than the shortened copy is taken as the real value. The shortened copy
        // counts as real only while focused, so the blur-time setText keeps realText intact.
        if (!String.valueOf(text).equals(displayText)) {
            realText = String.valueOf(text);
            L.d(tag, "onTextChanged after realStr :" + realText);
        } else {
            L.d(tag, "mHasFocus:" + focused);
            if (focused) {
                realText = String.valueOf(text);
            }
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * Called from every constructor, so each instance gets the listener.
     */
    private void setupFocusListener() {
        this.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.d("hasFocus:" + hasFocus);
                // Must be set before the setText calls below, because onTextChanged uses it to
                // decide whether the shortened text replaces realText.
                focused = hasFocus;
                if (!hasFocus) {
                    realText = ((EditText) v).getText().toString();
                    if (!TextUtils.isEmpty(realText)) {
                        int etWidth = v.getWidth();
                        L.d(tag, "etWidth:" + etWidth);
                        int strWidth = ViewUtils.measureTextWidth(realText,
                                ((EditText) v).getTextSize());
                        L.d(tag, "strWidth:" + strWidth);
                        // Compares the text's pixel width at the current text size with the view's
                        // full getWidth, padding included.
                        if (strWidth > etWidth) {
                            // index is the length of the first prefix wider than the view. If 15
                            // characters overflow, 12 are kept and "..." is added. An index below
                            // 3, including -1, makes substring throw, and the catch leaves the
                            // full text shown.
                            int index = findEllipsizeIndex(etWidth, realText,
                                    ((EditText) v).getTextSize());
                            try {
                                displayText = new StringBuilder(realText.substring(0,
                                        index - 3)).append("...").toString();
                                ((EditText) v).setText(displayText);
                            } catch (Exception e) {
                                L.d(tag, "subString error:" + e.toString());
                            }
                        } else {
                            ((EditText) v).setText(realText);
                        }
                    }
                } else {
                    // On focus gain the full text returns and the cursor goes to its end; empty
                    // realText leaves the view untouched.
                    try {
                        if (!TextUtils.isEmpty(realText)) {
                            ((EditText) v).setText(realText);
                            L.d(tag, "realStr length:" + realText.length());
                            ((EditText) v).setSelection(realText.length());
                        }
                    } catch (Exception e) {
                        L.d(tag, "setSelection error:" + e.toString());
                    }
                }
            }
        });
    }

    /**
     * Measures ever longer prefixes and returns the length of the first one wider than etWidth, or
     * -1 if none is wider or the text is empty.
     */
    private int findEllipsizeIndex(int etWidth, String text, float textSize) {
        int index = -1;
        if (!TextUtils.isEmpty(text)) {
            final int textLength = text.length();
            if (textLength > 0) {
                for (int i = 0; i < textLength; ++i) {
                    String subStr = text.substring(0, i + 1);
                    L.d(tag, "subStr:" + subStr);
                    int subStrWidth = ViewUtils.measureTextWidth(subStr, textSize);
                    L.d(tag, "subStrWidth:" + subStrWidth);
                    if (subStrWidth > etWidth) {
                        index = i + 1;
                        L.d(tag, "index:" + index);
                        break;
                    }
                }
            }
        }
        return index;
    }

}
