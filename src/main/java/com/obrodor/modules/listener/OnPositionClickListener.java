/*
 * Carries only the index, so the receiver looks up the item in its own data.
 */
package com.obrodor.modules.listener;

/**
 * Click on the item at a position of a list drawn without an adapter.
 */
public interface OnPositionClickListener {

    void onPositionClick(int position);
}
