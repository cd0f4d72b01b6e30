/*
 * Replaces SwipeRefreshLayout's own scroll check with one over the child ids set by
 * setSwipeableChildren. The layout calls canChildScrollUp before it starts a pull.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A SwipeRefreshLayout over several children (a list and its empty view): a pull refreshes only
 * when none of the visible swipeable children can still scroll up.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Empty until set, so canChildScrollUp returns false and any pull starts a refresh.
     */
    private int[] mSwipeableChildIds = new int[0];

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(int... ids) {
        // The array is kept as given; ids not found under this layout are skipped.
        mSwipeableChildIds = ids;
    }

    @Override
    public boolean canChildScrollUp() {
        for (int id : mSwipeableChildIds) {
            View child = findViewById(id);
            // Direction -1 means upward. A child with isShown false, such as a hidden empty view,
            // is ignored so it can't block the refresh.
            if (child != null && child.isShown() && ViewCompat.canScrollVertically(child, -1)) {
                return true;
            }
        }
        return false;
    }
}
