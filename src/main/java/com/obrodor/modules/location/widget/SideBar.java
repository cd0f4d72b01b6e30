/*
 * Draws the letters given to init in equal vertical slots and maps a touch's y position to a slot.
 * While a finger is down or moving, the bar darkens and the list jumps to the first group whose
 * name starts with the touched letter; lifting or cancelling clears the background. setListView
 * must run before the first touch that lands on a letter.
 */
package com.obrodor.modules.location.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.obrodor.R;

/**
 * A vertical A-Z index beside the city list: the letters are spread evenly over the height, and
 * touching or sliding over a letter scrolls the list to the group of that letter.
 */
public class SideBar extends View {

    private char[] mLetters = new char[0];
    private ExpandableListView mListView;
    private CityListAdapter mAdapter;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
        initPaint();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        mPaint.setColor(getResources().getColor(R.color.text_color_gray));
        // Sizes the text in 12 scaled pixels, so the letters follow the user's font-size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void init(char[] letters) {
        mLetters = letters;
        invalidate();
    }

    public void setListView(ExpandableListView listView, CityListAdapter adapter) {
        mListView = listView;
        mAdapter = adapter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.length == 0) {
            return;
        }
        // For example, a 520 px height with 26 letters gives 20 px slots, with letter i centred at
        // 20 * i + 10.
        float itemHeight = (float) getHeight() / mLetters.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < mLetters.length; i++) {
            // Baseline of each letter sits in the middle of its slot.
            float y = itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(mLetters[i]), x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(0x33000000);
                if (mLetters.length > 0) {
                    // Takes the fraction of the height times the letter count, truncated. With 26
                    // letters, a touch at y = 130 on a 520 px bar gives 130 / 520 * 26 = 6.5, so
                    // index 6; a drag past either end is clamped below.
                    int index = (int) (event.getY() / getHeight() * mLetters.length);
                    if (index < 0) {
                        index = 0;
                    } else if (index >= mLetters.length) {
                        index = mLetters.length - 1;
                    }
                    scrollToLetter(mLetters[index]);
                }
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollToLetter(char letter) {
        // Searches linearly by first character; a letter with no group changes nothing, and empty
        // group names are skipped.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            String group = mAdapter.getGroup(i);
            if (group.length() > 0 && group.charAt(0) == letter) {
                mListView.setSelectedGroup(i);
                return;
            }
        }
    }
}
