/*
 * Stand-in for the pull-to-refresh library the app once bundled under this package (outside code
 * the tree doesn't hold): a list that hands its public setEmptyView to its container.
 */
package com.obrodor.lib.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewAccessor {

    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
