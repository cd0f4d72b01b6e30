/*
 * Pull-to-refresh wrapper whose refreshable view is an ExpandableListView that is always pulled
 * vertically. createView picks an over-scroll-aware list on API 9 and above and a plain compatible
 * one below, and gives it the id android.R.id.list. Both list classes send setEmptyView to the
 * outer wrapper and keep setEmptyViewInternal as the route to the list's own handling. The
 * over-scroll variant also reports each over-scroll to OverScrollHelper along with the wrapper.
 */
package com.obrodor.lib.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.obrodor.lib.pulltorefresh.internal.EmptyViewAccessor;

/**
 * A {@link PullToRefreshBase} that wraps around a {@link ExpandableListView} and adds
 * Pull-to-Refresh support.
 */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshExpandableListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshExpandableListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected View createView(Context context, AttributeSet attrs) {
        return createExpandableListView(context, attrs);
    }

    protected ExpandableListView createExpandableListView(Context context, AttributeSet attrs) {
        final ExpandableListView lv;
        // GINGERBREAD is API 9, the level OverScrollExpandableListView targets, because
        // overScrollBy only exists from that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            lv = new OverScrollExpandableListView(context, attrs);
        } else {
            lv = new CompatExpandableListView(context, attrs);
        }

        lv.setId(android.R.id.list);
        return lv;
    }

    class CompatExpandableListView extends ExpandableListView implements EmptyViewAccessor {

        public CompatExpandableListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Redirects to the enclosing wrapper, so code that sets an empty view on the list itself
         * still goes through the wrapper.
         */
        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshExpandableListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

    }

    @TargetApi(9)
    final class OverScrollExpandableListView extends CompatExpandableListView {

        public OverScrollExpandableListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // The list's own result is computed first and returned unchanged. OverScrollHelper
            // only receives the values, passed as deltaX, scrollX, deltaY, scrollY, which is a
            // different order from super's parameters.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);

            OverScrollHelper.overScrollBy(PullToRefreshExpandableListView.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);

            return returnValue;
        }
    }
}
