/*
 * Shows job applications on two swipeable pages, "processing" and "finished", with a tab strip
 * kept in step with a ViewPager. Each page has its own JobApplyStateDelegate, built in onCreate
 * from the fragment and a type constant. The delegate receives that page's item clicks and scroll
 * events, and is told to load whenever its page is selected. Data reaches a page through fillData,
 * which uses the same type constant to pick the adapter. Tab taps move the pager, and page changes
 * move the tab and notify the matching delegate. onCreate must run before onCreateView because
 * initViews registers the delegates as listeners.
 */
package com.obrodor.modules.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseFragment;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.widget.DummyTabFactory;
import com.obrodor.modules.home.bean.ApplyStateItem;
import com.obrodor.modules.home.widget.ApplyStateAdapter;

import java.util.List;

public class JobHuntingStateFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        TabHost.OnTabChangeListener {

    /**
     * fillData matches these against its type argument to choose the processing page or the
     * finished page.
     */
    public static final int TYPE_PROCESSING = 1;
    public static final int TYPE_FINISHED = 2;
    private JobApplyStateDelegate mProcessingDelegate;
    private JobApplyStateDelegate mFinishedDelegate;
    private TabHost mTabHost;
    private ViewPager mViewPager;
    private View mProcessingPage;
    private ListView mProcessingList;
    private ApplyStateAdapter mProcessingAdapter;
    private View mFinishedPage;
    private ListView mFinishedList;
    private ApplyStateAdapter mFinishedAdapter;
    private ListPagerAdapter mPagerAdapter;

    /**
     * Index of the shown page: 0 is processing and 1 is finished. It is a field of the fragment,
     * so it outlives onDestroyView, and a recreated view opens on the last selected page.
     */
    private int mCurrentSelectPage = 0;

    private TextView mNoProcessingRecordHintView;
    private TextView mNoFinishedRecordHintView;

    private View mNoPrcessing;
    private View mNoFinished;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i("JobHuntingStateFragment", "onCreate");

        // The delegates must exist before initViews, which sets them as each list's click and
        // scroll listener.
        mProcessingDelegate = new JobApplyStateDelegate(this, TYPE_PROCESSING);
        mFinishedDelegate = new JobApplyStateDelegate(this, TYPE_FINISHED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        L.i("JobHuntingStateFragment", "onCreateView");
        View v = inflater.inflate(R.layout.fragment_hunting_state, container, false);
        initViews(inflater, v);

        // Triggers a load for the visible page only (page 1 through onPageSelected, which also moves
        // the tabs there); the other page loads when it is selected.
        if (mCurrentSelectPage == 0) {
            mProcessingDelegate.onPageSelect();
        } else if (mCurrentSelectPage == 1) {
            mViewPager.setCurrentItem(mCurrentSelectPage);
        }
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i("JobHuntingStateFragment", "onStop");
    }

    private void initViews(LayoutInflater inflater, View v) {
        mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
        // setup() must come before addTab when the TabHost is looked up by id rather than hosted
        // by a TabActivity.
        mTabHost.setup();
        mViewPager = (ViewPager) v.findViewById(R.id.real_content);
        mViewPager.setOnPageChangeListener(this);
        // The tab content is a dummy because the ViewPager shows the pages. The tab order must
        // match pager positions 0 and 1, since onTabChanged and onPageSelected map indexes one to
        // one.
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.hunting_processing))
                .setIndicator(getTabItemView(R.string.hunting_processing))
                .setContent(new DummyTabFactory(getActivity())));
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.hunting_finish))
                .setIndicator(getTabItemView(R.string.hunting_finish))
                .setContent(new DummyTabFactory(getActivity())));
        mTabHost.setOnTabChangedListener(this);

        // Both pages come from the same layout and each gets its own list, adapter, listeners and
        // empty-record views. They are inflated without being attached, because ListPagerAdapter
        // adds them to the pager.
        mProcessingPage = inflater.inflate(R.layout.view_list, mViewPager, false);
        mProcessingList = (ListView) mProcessingPage.findViewById(R.id.list);
        mProcessingList.setOnItemClickListener(mProcessingDelegate);
        mProcessingList.setOnScrollListener(mProcessingDelegate);
        mProcessingAdapter = new ApplyStateAdapter(getActivity());
        mProcessingList.setAdapter(mProcessingAdapter);
        mNoProcessingRecordHintView = (TextView) mProcessingPage.findViewById(R.id.no_apply_record_hint);
        mNoProcessingRecordHintView.setText(R.string.apply_state_no_processing);
        mNoPrcessing = mProcessingPage.findViewById(R.id.no_apply_record_layout);

        mFinishedPage = inflater.inflate(R.layout.view_list, mViewPager, false);
        mFinishedList = (ListView) mFinishedPage.findViewById(R.id.list);
        mFinishedList.setOnItemClickListener(mFinishedDelegate);
        mFinishedList.setOnScrollListener(mFinishedDelegate);
        mFinishedAdapter = new ApplyStateAdapter(getActivity());
        mFinishedList.setAdapter(mFinishedAdapter);
        mNoFinishedRecordHintView = (TextView) mFinishedPage.findViewById(R.id.no_apply_record_hint);
        mNoFinishedRecordHintView.setText(R.string.apply_state_no_finished);
        mNoFinished = mFinishedPage.findViewById(R.id.no_apply_record_layout);

        mPagerAdapter = new ListPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
    }

    private View getTabItemView(int textRes) {
        // Inflated against the tab widget to get matching layout params, but not attached; addTab
        // places it.
        View v = LayoutInflater.from(C.get()).inflate(R.layout.view_tab_hunting_state, mTabHost.getTabWidget(), false);
        TextView text = (TextView) v.findViewById(R.id.tab_text);
        text.setText(textRes);
        return v;
    }

    /**
     * Any other type is ignored. Shows the list, and the empty-record layout only when the list is
     * empty.
     */
    public void fillData(int type, List<ApplyStateItem> datas) {
        if (type == TYPE_PROCESSING) {
            mProcessingAdapter.setDatas(datas);
            mProcessingList.setVisibility(View.VISIBLE);
            // Example: an empty list shows the no-record layout over the still-visible list; three
            // items hide it with GONE.
            mNoPrcessing.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (type == TYPE_FINISHED) {
            mFinishedAdapter.setDatas(datas);
            mFinishedList.setVisibility(View.VISIBLE);
            mNoFinished.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentSelectPage = position;
        TabWidget widget = mTabHost.getTabWidget();
        // Descendant focus is blocked while the tab is switched so setCurrentTab cannot move focus
        // into the tab strip. The old setting is restored right after. The onTabChanged this may
        // fire asks the pager for the position it is already on.
        int oldFocusability = widget.getDescendantFocusability();
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mTabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
        // Any position other than 0 is treated as the finished page.
        if (position == 0) {
            mProcessingDelegate.onPageSelect();
        } else {
            mFinishedDelegate.onPageSelect();
        }
    }

    /**
     * Fixed two-page adapter whose page keys are the prebuilt page views themselves, so
     * isViewFromObject compares identity.
     */
    private class ListPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                container.addView(mProcessingPage);
                return mProcessingPage;
            } else {
                container.addView(mFinishedPage);
                return mFinishedPage;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. The page stays in its field and instantiateItem adds the
            // same instance back later.
            container.removeView((View) object);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        int position = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(position);
    }

    public boolean needReferesh() {
        return true;
    }
}
