/*
 * Hosts a FragmentTabHost with two tabs, an info tab and a job tab, whose fragments are created by
 * the tab host from their classes. Each tab spec is tagged with its localized title, and its
 * indicator is a custom view built by createTabIndicator. The indicator constant passed in decides
 * which side of its cell each label is pinned to.
 */
package com.obrodor.modules.home;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseFragment;
import com.obrodor.lib.C;
import com.obrodor.modules.discovery.DiscoveryInfoFragment;
import com.obrodor.modules.discovery.DiscoveryJobFragment;

public class DiscoveryFragment extends BaseFragment {
    private FragmentTabHost tabHost;

    /**
     * Passed to createTabIndicator to pick the label's alignment; they are not tab indexes.
     */
    public static final int INDICATOR_INFO = 1;
    public static final int INDICATOR_JOB = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        initTabs(rootView);
        return rootView;
    }

    private void initTabs(View rootView) {
        tabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        // setup must run before addTab; the child fragment manager nests the tab fragments inside
        // this fragment's lifecycle.
        tabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        tabHost.addTab(
                tabHost.newTabSpec(getString(R.string.discovery_info)).setIndicator(createTabIndicator(R.string.discovery_info, INDICATOR_INFO)),
                DiscoveryInfoFragment.class, null);
        tabHost.addTab(
                tabHost.newTabSpec(getString(R.string.discovery_job)).setIndicator(createTabIndicator(R.string.discovery_job, INDICATOR_JOB)),
                DiscoveryJobFragment.class, null);
    }

    private View createTabIndicator(int resId, int indicator) {
        // Inflated against the tab widget only for layout params, without attaching, because the
        // tab host adds the view itself.
        View view = LayoutInflater.from(C.get()).inflate(R.layout.fragment_discovery_tab_item, tabHost.getTabWidget(), false);
        TextView tabText = (TextView) view.findViewById(R.id.tv_tab);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The info tab's label is pinned right and the job tab's label left, each with a 40-pixel
        // margin, which pulls both labels toward the boundary between the tabs; any other value
        // gets no rule and no margin.
        if (indicator == INDICATOR_INFO) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.rightMargin = 40;
        } else if (indicator == INDICATOR_JOB) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.leftMargin = 40;
        }
        tabText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        tabText.setLayoutParams(layoutParams);
        tabText.setText(resId);

        return view;
    }
}
