/*
 * Shows a vertical panel with a right-aligned change-keywords link above a three-by-three grid of
 * keyword cells sized from the screen width. Each constructor runs initViews, which computes the
 * scaled sizes first and then builds all nine cells hidden. fillKeywords binds Hots to the cells
 * in row order, and taps on the link or a bound cell go to the registered KeyWordsViewCallback, or
 * are dropped while none is set.
 */
package com.obrodor.modules.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.home.bean.Hots;

import java.util.List;

public class KeyWordsView extends LinearLayout implements View.OnClickListener {

    /**
     * Design-time pixel sizes for a 720-pixel-wide screen; caculateSize rescales each one to the
     * device width.
     */
    private static final int DEFAULT_WIDTH = 184;
    private static final int DEFAULT_HEIGHT = 60;
    private static final int DEFAULT_H_MARGIN = 42;
    private static final int DEFAULT_V_MARGIN = 36;
    private static final int DEFAULT_SCREEN_WIDTH = 720;
    /**
     * Serves both as the row count and as cells per row, so the grid holds 9 cells.
     */
    private static final int ROW_NUMBERS = 3;

    private int mTextWidth;
    private int mTextHeight;
    private int mHmargin;
    private int mVmargin;

    private LinearLayout[] layouts = new LinearLayout[ROW_NUMBERS];

    private TextView mChangeKeywords;
    /**
     * Cells in row-major order, so index = row * 3 + column, which fillKeywords uses directly as
     * the list position.
     */
    private List<TextView> mKeywordTexts = Lists.newArrayList();
    private KeyWordsViewCallback mCallback;

    public interface KeyWordsViewCallback {
        public void changeKeywords(KeyWordsView kwView);

        public void onKeywordsClick(KeyWordsView kwView, Hots key);
    }

    public KeyWordsView(Context context) {
        super(context);
        initViews(context);
    }

    public KeyWordsView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context);
    }

    /**
     * Null is allowed; taps are then ignored by change and onKeywordClick.
     */
    public void setKeyWordsViewCallback(KeyWordsViewCallback callback) {
        mCallback = callback;
    }

    private void initViews(Context context) {
        // Must run before the grid loop, because obtainTextView and the row margins read the sizes
        // it sets, which are zero before this call.
        caculateSize();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.RIGHT | Gravity.TOP);

        mChangeKeywords = new TextView(context);
        mChangeKeywords.setTextColor(getResources().getColor(R.color.text_color_orange));
        mChangeKeywords.setTextSize(12);
        mChangeKeywords.setText(R.string.home_change_keywords);
        mChangeKeywords.setOnClickListener(this);
        mChangeKeywords.setPadding(Tools.dip2px(context, 8), Tools.dip2px(context, 8), Tools.dip2px(context, 8), Tools.dip2px(context, 8));
        LinearLayout.LayoutParams changeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        changeParams.topMargin = Tools.dip2px(context, 12);
        changeParams.bottomMargin = Tools.dip2px(context, 6);
        changeParams.rightMargin =  Tools.dip2px(context, 17);
        addView(mChangeKeywords, changeParams);

        for (int i = 0; i < ROW_NUMBERS; i++) {
            layouts[i] = new LinearLayout(context);

            for (int j = 0; j < ROW_NUMBERS; j++) {
                TextView textView = obtainTextView(context);
                mKeywordTexts.add(textView);
                layouts[i].addView(textView);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = mVmargin;
            addView(layouts[i], layoutParams);
        }

    }

    /**
     * Multiplies before dividing so integer division truncates only once; on a 1080-pixel screen a
     * cell becomes 276 x 90 with margins 63 and 54.
     */
    private void caculateSize() {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mTextWidth = DEFAULT_WIDTH * screenWidth / DEFAULT_SCREEN_WIDTH;
        mTextHeight = DEFAULT_HEIGHT * screenWidth / DEFAULT_SCREEN_WIDTH;
        mHmargin = DEFAULT_H_MARGIN * screenWidth / DEFAULT_SCREEN_WIDTH;
        mVmargin = DEFAULT_V_MARGIN * screenWidth / DEFAULT_SCREEN_WIDTH;
    }

    private TextView obtainTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setTextColor(0xff555555);
        textView.setBackgroundResource(R.drawable.selector_keywords_bg);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(Tools.dip2px(context, 5), 0, Tools.dip2px(context, 5), 0);
        // Fixed-size cell with a scaled left margin; at 720 pixels a row of three needs 3 * (184 +
        // 42) = 678 pixels.
        LayoutParams textLayoutParams = new LayoutParams(mTextWidth, mTextHeight);
        textLayoutParams.leftMargin = mHmargin;
        textView.setLayoutParams(textLayoutParams);
        textView.setVisibility(View.GONE);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Hots stored by fillKeywords; an untagged cell does nothing.
                Hots key = (Hots) (v.getTag());
                if (key != null) {
                    onKeywordClick(key);
                }
            }
        });
        return textView;
    }

    /**
     * A null list changes nothing and words past the ninth are ignored; with 4 words, cells 0 to 3
     * are set. Cells are only shown and overwritten, never hidden, so cells past a shorter later
     * list keep their earlier word. A null element throws when function_name is read.
     */
    public void fillKeywords(List<Hots> words) {
        if (words != null) {
            int wordsSize = words.size();
            if (wordsSize > ROW_NUMBERS * ROW_NUMBERS) {
                wordsSize = ROW_NUMBERS * ROW_NUMBERS;
            }
            for (int i = 0; i < wordsSize; i++) {
                TextView textView = mKeywordTexts.get(i);
                Hots word = words.get(i);
                textView.setText(word.function_name);
                textView.setTag(word);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void change() {
        if (mCallback != null) {
            mCallback.changeKeywords(this);
        }
    }

    private void onKeywordClick(Hots word) {
        if (mCallback != null) {
            mCallback.onKeywordsClick(this, word);
        }
    }

    /**
     * Only the change link uses this listener; keyword cells get their own listener in
     * obtainTextView.
     */
    @Override
    public void onClick(View v) {
        if (v == mChangeKeywords) {
            change();
        }
    }
}
