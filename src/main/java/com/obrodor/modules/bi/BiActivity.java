/*
 * Builds one analysis screen from three intent extras. The type picks a row of the BiConfig
 * tables, the flag bits pick which sections of that row get a tab and a page, and the position id
 * is handed to a page each time it is shown. Tabs and pager mirror each other: a tab change moves
 * the pager, and a page change moves the tab and tells every page whether it is now shown or
 * hidden.
 */
package com.obrodor.modules.bi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseBiView;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.widget.DummyTabFactory;
import com.obrodor.utils.Constants;

import java.util.List;

/**
 * Analysis screen of one position: row bi_type of BiConfig gives the title, and every section whose
 * flag is set in bi_type_flag gets a tab and a page. A page loads its data when it is shown.
 */
public class BiActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        TabHost.OnTabChangeListener, View.OnClickListener {

    private TabHost mTabHost;
    private ViewPager mViewPager;
    /**
     * Holds pages in the same order the tabs were added, so index i here is both tab i and pager
     * item i.
     */
    private List<BaseBiView> mPages = Lists.newArrayList();
    private String mPositionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bi);
        Intent intent = getIntent();
        // Indexes every BiConfig table directly, so it must be a valid row; a missing extra falls
        // back to row 0.
        int type = intent.getIntExtra(Constants.BUNDLE_KEY_BI_TYPE, 0);
        // A missing flag extra gives 0, so no section passes the bit test and the screen has no
        // tabs or pages.
        int flag = intent.getIntExtra(Constants.BUNDLE_KEY_BI_TYPE_FLAG, 0);
        mPositionId = intent.getStringExtra(Constants.BUNDLE_KEY_POSITION_ID);

        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.bi_title_text)).setText(BiConfig.TITLES[type]);

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        mViewPager = (ViewPager) findViewById(R.id.real_content);
        for (int i = 0; i < BiConfig.FLAGS[type].length; i++) {
            // Each column i of the row has its own bit. For example, with FLAGS[type] = {1, 2, 4}
            // and flag 5, columns 0 and 2 get tabs at positions 0 and 1, and their tab ids are "0"
            // and "2".
            if ((flag & BiConfig.FLAGS[type][i]) != 0) {
                mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(i))
                        .setIndicator(getString(BiConfig.TABS[type][i]))
                        .setContent(new DummyTabFactory(this)));
                mPages.add(newPage(BiConfig.CLAZZS[type][i]));
            }
        }
        // The listeners are attached only after all tabs exist, so adding tabs does not reach
        // onTabChanged before the pager has its adapter.
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(new BiPagerAdapter());
        mViewPager.setOnPageChangeListener(this);
        // The first page shows by default without an onPageSelected call, so it is told to load
        // here.
        if (mPages.size() > 0) {
            mPages.get(0).onShow(mPositionId);
        }
    }

    /**
     * Every page class needs a public constructor taking a BaseActivity; any reflection failure is
     * rethrown unchecked and ends onCreate.
     */
    private BaseBiView newPage(Class clazz) {
        try {
            return (BaseBiView) clazz.getConstructor(BaseActivity.class).newInstance(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Uses the tab index rather than tabId, because tab ids are column numbers and differ from
        // positions once a section is skipped.
        mViewPager.setCurrentItem(mTabHost.getCurrentTab());
    }

    @Override
    public void onPageSelected(int position) {
        // Setting the tab fires onTabChanged, which sets the pager to the item it already shows,
        // so no second selection follows.
        mTabHost.setCurrentTab(position);
        for (int i = 0; i < mPages.size(); i++) {
            if (i == position) {
                mPages.get(i).onShow(mPositionId);
            } else {
                mPages.get(i).onPageChanged();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves the prebuilt pages themselves as items, so isViewFromObject is identity and
     * destroyItem only detaches the page, which is kept for reuse.
     */
    private class BiPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mPages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
