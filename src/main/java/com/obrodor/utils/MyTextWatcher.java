/*
 * Tracks whether any field it watches has been edited; one instance can watch several fields, and
 * the flag stays set until setChanged(false).
 */
package com.obrodor.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Remembers whether any watched field was edited since setChanged(false).
 */
public class MyTextWatcher implements TextWatcher {

    private boolean changed = false;

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including text set by code, so clear the flag after filling the
        // fields.
        changed = true;
    }
}
