/*
 * Gives TabHost a blank View for each tab, so the tabs can exist while their pages are shown
 * elsewhere.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Tab content of zero size, for tabs whose pages live in a ViewPager.
 */
public class DummyTabFactory implements TabHost.TabContentFactory {

    private final Context mContext;

    public DummyTabFactory(Context context) {
        mContext = context;
    }

    @Override
    public View createTabContent(String tag) {
        // A new View per tag, because TabHost needs a content view for every tab it adds.
        View v = new View(mContext);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
