/*
 * Stand-in for the pull-to-refresh library the app once bundled under this package (outside code
 * the tree doesn't hold): without a pull gesture an over-scroll has nothing to move.
 */
package com.obrodor.lib.pulltorefresh;

public class OverScrollHelper {

    /**
     * Does nothing; the library's version over-scrolls the header.
     */
    public static void overScrollBy(PullToRefreshAdapterViewBase view, int deltaX, int scrollX, int deltaY, int scrollY,
            boolean isTouchEvent) {
    }
}
