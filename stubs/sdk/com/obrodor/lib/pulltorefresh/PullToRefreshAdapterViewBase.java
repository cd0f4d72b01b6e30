/*
 * Stand-in for the pull-to-refresh library the app once bundled under this package (outside code
 * the tree doesn't hold): a plain container of the refreshable AdapterView, with the library's
 * options as names only. There is no pull gesture; the empty view is the AdapterView's.
 */
package com.obrodor.lib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obrodor.lib.pulltorefresh.internal.EmptyViewAccessor;

public abstract class PullToRefreshAdapterViewBase extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public enum AnimationStyle { ROTATE, FLIP }

    public enum Orientation { VERTICAL, HORIZONTAL }

    private final View mRefreshableView;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView = createView(context, attrs);
        setOrientation(getPullToRefreshScrollDirection() == Orientation.VERTICAL ? VERTICAL : HORIZONTAL);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The mode is ignored here; the library applies it.
     */
    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
    }

    /**
     * Mode and style are both ignored here; the library applies them.
     */
    public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle style) {
        this(context, (AttributeSet) null);
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract View createView(Context context, AttributeSet attrs);

    public void setEmptyView(View emptyView) {
        if (mRefreshableView instanceof EmptyViewAccessor) {
            ((EmptyViewAccessor) mRefreshableView).setEmptyViewInternal(emptyView);
        }
    }
}
