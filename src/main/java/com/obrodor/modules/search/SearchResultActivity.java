/*
 * Shows the job results for one search and lets the user change the keyword or narrow the results
 * with filters. The search arrives as a SearchParams extra, and each change is written into that
 * same object before it is handed to SearchDelegate.requestData. The delegate reports back through
 * the SearchCallback methods, which fill or clear the list adapter, toggle the empty view and
 * flash the result count. Filters come from two places: three inline dropdown lists, and
 * FilterActivity, which returns five indices. Both go through the same per-filter methods, and a
 * request is sent only when one of them reports a real change.
 */
package com.obrodor.modules.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.lib.L;
import com.obrodor.lib.collections.Maps;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.JobListAdapter;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.opportunity.OpportunityDetailActivity;
import com.obrodor.modules.search.bean.SearchParams;
import com.obrodor.modules.search.widget.FilterAdapter;
import com.obrodor.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 搜索结果列表
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SearchDelegate.SearchCallback {

    /**
     * The search being shown. It is filled from the launching intent, edited in place by the
     * filter methods, and replaced as a whole by goSearch.
     */
    private SearchParams mCurrentSearchParams;
    /**
     * Runs the requests and reports through this activity's SearchCallback methods. It is also the
     * result list's scroll listener.
     */
    private SearchDelegate mDelegate;
    private EditText mSearchInput;
    private View mNoResult;
    private TextView mSearchResult;
    private ListView mResultList;
    private JobListAdapter adapter;

    /**
     * Selected index for each filter, in this order: publish time, salary, job level, company size
     * and company stability. The array is sent to FilterActivity so it opens on the current
     * choices, and the array it returns replaces this one.
     */
    private int[] filters = new int[5];

    /**
     * 职位发布时间筛选
     */
    private View mFilterPubTime;
    /**
     * 职位年薪范围
     */
    private View mFilterOffer;
    /**
     * 职位级别筛选
     */
    private View mFilterLocation;

    /**
     * Which inline dropdown is open, in the order time, salary, level. Callers only ever set one
     * entry to true at a time.
     */
    private boolean[] filterStates = new boolean[3];

    /**
     * 筛选展示布局
     */
    private View mFilterLayout;
    /**
     * 发布时间筛选列表
     */
    private ListView mFilterTimeList;
    /**
     * 年薪列表
     */
    private ListView mFilterSalaryList;
    /**
     * 职位级别选择列表
     */
    private ListView mFilterTitleList;

    /**
     * 发布时间取值
     */
    private TextView mFilterLabelTime;
    /**
     * 年薪取值
     */
    private TextView mFilterLabelSalary;
    /**
     * 要求等级取值
     */
    private TextView mFilterLabelLevel;

    /**
     * Created with the activity, so the delayed hide of the result-count banner runs on this
     * activity's thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without search parameters there is nothing to show, so the activity closes before any
        // layout is inflated.
        super.onCreate(savedInstanceState);
        mDelegate = new SearchDelegate(this);
        mDelegate.setSearchCallback(this);
        Intent incoming = getIntent();
        if (incoming != null) {
            mCurrentSearchParams = (SearchParams) incoming.getSerializableExtra("search_params");
        }
        if (mCurrentSearchParams == null) {
            finish();
            return;
        }
        // incoming cannot be null here, because a null intent leaves mCurrentSearchParams null and
        // the method has already returned.
        boolean isFromHistory = incoming.getBooleanExtra("search_is_from_history", false);
        setContentView(R.layout.activity_search_result);
        // The views must exist before initializeFilter writes labels and before the request whose
        // callbacks touch the adapter.
        findViews();
        initializeFilter();
        mDelegate.requestData(mCurrentSearchParams, isFromHistory);
    }

    private void findViews() {
        mNoResult = findViewById(R.id.no_result);
        mSearchInput = (EditText) findViewById(R.id.search_input);
        // Prefills the box with the display name of the search, which goSearch sets equal to the
        // keyword.
        mSearchInput.setText(mCurrentSearchParams.name);
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the box holds text. afterTextChanged
                // repeats the same check.
                if (s != null && s.length() > 0) {
                    findViewById(R.id.search_clean).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.search_clean).setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    findViewById(R.id.search_clean).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.search_clean).setVisibility(View.GONE);
                }
            }
        });
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for other actions
                // leaves them to the default handling.
                boolean handle = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goSearch();
                    handle = true;
                }
                return handle;
            }
        });
        findViewById(R.id.search_clean).setOnClickListener(this);

        mSearchResult = (TextView) findViewById(R.id.search_result_num);
        mResultList = (ListView) findViewById(R.id.search_result_list);

        mFilterPubTime = findViewById(R.id.job_filter_time);
        mFilterOffer = findViewById(R.id.job_filter_offer);
        mFilterLocation = findViewById(R.id.job_filter_location);
        mFilterPubTime.setOnClickListener(this);
        mFilterOffer.setOnClickListener(this);
        mFilterLocation.setOnClickListener(this);

        mFilterLabelTime = (TextView) findViewById(R.id.filter_name_time);
        mFilterLabelSalary = (TextView) findViewById(R.id.filter_name_salary);
        mFilterLabelLevel = (TextView) findViewById(R.id.filter_name_title);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.img_go_search).setOnClickListener(this);
        findViewById(R.id.search_filter).setOnClickListener(this);

        mFilterLayout = findViewById(R.id.filter_layout);
        mFilterTimeList = (ListView) findViewById(R.id.filter_time_list);
        mFilterSalaryList = (ListView) findViewById(R.id.filter_salary_list);
        mFilterTitleList = (ListView) findViewById(R.id.filter_title_list);
        // Each dropdown shows a string-array resource, and the row index picked is the index the
        // matching onXxxChosed method uses in its parallel value arrays.
        mFilterTimeList.setAdapter(new FilterAdapter(this, getResources().getStringArray(R.array.pub_time_list)));
        mFilterSalaryList.setAdapter(new FilterAdapter(this, getResources().getStringArray(R.array.offer_list)));
        mFilterTitleList.setAdapter(new FilterAdapter(this, getResources().getStringArray(R.array.job_level_list)));
        mFilterTimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the panel first, so a pick always closes the dropdown even when it
                // changes nothing and no request follows.
                filterReset();
                filters[0] = position;
                boolean changed = onTimeChosed(position);
                if (changed) {
                    mDelegate.requestData(mCurrentSearchParams, false);
                }
            }
        });
        mFilterSalaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterReset();
                filters[1] = position;
                boolean changed = onSalaryChosed(position);
                if (changed) {
                    mDelegate.requestData(mCurrentSearchParams, false);
                }
            }
        });
        mFilterTitleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterReset();
                filters[2] = position;
                boolean changed = onTitleChosed(position);
                if (changed) {
                    mDelegate.requestData(mCurrentSearchParams, false);
                }
            }
        });

        mResultList.setOnItemClickListener(this);
        // The delegate gets the list's scroll events directly, with no code in this activity in
        // between.
        mResultList.setOnScrollListener(mDelegate);
        adapter = new JobListAdapter(this);
        mResultList.setAdapter(adapter);
    }

    /**
     * Rebuilds the dropdown labels and filters[0..2] from values already in the incoming
     * SearchParams. A match at index 0 is skipped, so the default label and index stay in place.
     */
    private void initializeFilter() {
        if (!TextUtils.isEmpty(mCurrentSearchParams.timeFilter)) {
            // This local array hides the filters field inside this block, which is why the field
            // is written below as this.filters.
            String[] filters = getResources().getStringArray(R.array.pub_time_list);
            int index = -1;
            for (int i = 0; i < filters.length; i++) {
                String item = filters[i];
                if (item.equals(mCurrentSearchParams.timeFilter) && i != 0) {
                    index = i;
                    break;
                }
            }
            if (index != -1 && index != 0) {
                // The sequence is recomputed from the matched index, in the same way onTimeChosed
                // does.
                mCurrentSearchParams.filterSequence = TimeUtils.getUpdateSequence(index);
                TextView labelTime = (TextView) findViewById(R.id.filter_name_time);
                labelTime.setText(filters[index]);
                this.filters[0] = index;
            }
        }

        // Only salaryUpper is looked up in offer_upper. The matching index is then used to read
        // the label from offer_list, so the two arrays have to stay in the same order.
        if (!TextUtils.isEmpty(mCurrentSearchParams.salaryLower) || !TextUtils.isEmpty(mCurrentSearchParams.salaryUpper)) {
            String salaryKey = mCurrentSearchParams.salaryUpper;
            String[] salary = getResources().getStringArray(R.array.offer_upper);
            String[] offers = getResources().getStringArray(R.array.offer_list);
            int idx = -1;
            for (int i = 0; i < salary.length; i++) {
                String item = salary[i];
                if (item.equals(salaryKey) && i != 0) {
                    idx = i;
                    break;
                }
            }
            if (idx != -1 && idx != 0) {
                TextView labelSalary = (TextView) findViewById(R.id.filter_name_salary);
                labelSalary.setText(offers[idx]);
                // The local array from the time block is out of scope here, so this writes to the
                // field.
                filters[1] = idx;
            }
        }
        // The stored level value is looked up in job_level_value, and the label is read from
        // job_level_list at the same index.
        if (!TextUtils.isEmpty(mCurrentSearchParams.rankTagttr)) {
            String[] rank = getResources().getStringArray(R.array.job_level_value);
            String[] ranks = getResources().getStringArray(R.array.job_level_list);
            int index = -1;
            for (int i = 0; i < rank.length; i++) {
                String item = rank[i];
                if (item.equals(mCurrentSearchParams.rankTagttr) && i != 0) {
                    index = i;
                    break;
                }
            }
            if (index != -1 && index != 0) {
                TextView labelRank = (TextView) findViewById(R.id.filter_name_title);
                labelRank.setText(ranks[index]);
                filters[2] = index;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a dropdown is open, Back only closes it and the activity stays.
        if (mFilterLayout.getVisibility() == View.VISIBLE) {
            filterReset();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes an open dropdown so it is not still open when the user comes back.
        if (mFilterLayout.getVisibility() == View.VISIBLE) {
            filterReset();
        }
    }

    /**
     * Hides the panel, clears every tab highlight and marks every panel closed. It does not touch
     * the chosen values.
     */
    private void filterReset() {
        // A fresh array clears every open flag at once.
        filterStates = new boolean[3];
        mFilterLayout.setVisibility(View.GONE);
        mFilterPubTime.setSelected(false);
        mFilterOffer.setSelected(false);
        mFilterLocation.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.search_clean:
                // Emptying the box also hides this button, through the TextWatcher.
                mSearchInput.setText("");
                break;
            case R.id.search_filter:
                goFilter();
                break;
            case R.id.img_go_search:
                goSearch();
                break;
            case R.id.job_filter_time:
                showTimeFilter();
                break;
            case R.id.job_filter_offer:
                showOfferFilter();
                break;
            case R.id.job_filter_location:
                showLocationFilter();
                break;
        }
    }

    /**
     * 简单关键词搜索
     */
    private void goSearch() {
        String keywords = mSearchInput.getText().toString().trim();
        L.i("search keywords: " + keywords);
        // Nothing happens if the trimmed text is empty or equals the current keyword. For example,
        // re-submitting " java " while the keyword is "java" sends no request.
        if (!TextUtils.isEmpty(keywords) && !keywords.equals(mCurrentSearchParams.keyword)) {
            filterReset();
            // A new SearchParams holds only the keyword, name and kwDeletion, so filter values
            // from the previous search are not part of this request.
            SearchParams params = new SearchParams();
            params.keyword = keywords;
            params.kwDeletion = "0";
            params.name = keywords;
            mCurrentSearchParams = params;
            mDelegate.requestData(mCurrentSearchParams, false);
        }
    }

    /**
     * 多条件筛选
     */
    private void goFilter() {
        Intent goFilter = new Intent(this, FilterActivity.class);
        goFilter.putExtra("filter_result", filters);
        // Request code 256 is the code onActivityResult checks to handle the returned indices.
        startActivityForResult(goFilter, 256);
    }

    /**
     * 发布时间筛选
     */
    private void showTimeFilter() {
        // Tapping the tab whose dropdown is already open closes it. Otherwise this tab becomes the
        // only one open, its header is highlighted and only the publish-time list is shown.
        if (filterStates[0]) {
            filterStates[0] = false;
            filterReset();
        } else {
            filterStates = new boolean[]{true, false, false};
            mFilterPubTime.setSelected(true);
            mFilterOffer.setSelected(false);
            mFilterLocation.setSelected(false);
            mFilterLayout.setVisibility(View.VISIBLE);
            mFilterTimeList.setVisibility(View.VISIBLE);
            mFilterSalaryList.setVisibility(View.GONE);
            mFilterTitleList.setVisibility(View.GONE);
        }
    }

    /**
     * 薪资范围筛选
     */
    private void showOfferFilter() {
        // Same toggle as the time tab, but it opens the salary list.
        if (filterStates[1]) {
            filterStates[1] = false;
            filterReset();
        } else {
            filterStates = new boolean[]{false, true, false};
            mFilterPubTime.setSelected(false);
            mFilterOffer.setSelected(true);
            mFilterLocation.setSelected(false);
            mFilterLayout.setVisibility(View.VISIBLE);
            mFilterTimeList.setVisibility(View.GONE);
            mFilterSalaryList.setVisibility(View.VISIBLE);
            mFilterTitleList.setVisibility(View.GONE);
        }
    }

    private void showLocationFilter() {
        // Same toggle again, for the job-level list, which is the third entry in filterStates.
        if (filterStates[2]) {
            filterStates[2] = false;
            filterReset();
        } else {
            filterStates = new boolean[]{false, false, true};
            mFilterPubTime.setSelected(false);
            mFilterOffer.setSelected(false);
            mFilterLocation.setSelected(true);
            mFilterLayout.setVisibility(View.VISIBLE);
            mFilterTimeList.setVisibility(View.GONE);
            mFilterSalaryList.setVisibility(View.GONE);
            mFilterTitleList.setVisibility(View.VISIBLE);
        }
    }

    private void onFilterResult(int[] result) {
        // Needs all five indices, in the order of the filters field, and otherwise does nothing.
        if (result == null || result.length < 5) {
            return;
        }
        // Each filter is applied in its own statement so all five update the params even after one
        // reports a change. With all calls inside a single || the later ones would be skipped. Any
        // change then leads to one request.
        boolean timeOk = onTimeChosed(result[0]);
        boolean salaryOk = onSalaryChosed(result[1]);
        boolean titleOk = onTitleChosed(result[2]);
        boolean companySizeOk = onCompanySizeChosed(result[3]);
        boolean companyStableOk = onCompanyStable(result[4]);
        if (timeOk || salaryOk || titleOk || companySizeOk || companyStableOk) {
            mDelegate.requestData(mCurrentSearchParams, false);
        }
    }

    /**
     * Compares by display name. Picking the row already stored returns false and leaves the label
     * alone. Picking a new row stores the name, recomputes filterSequence and updates the label.
     * Row 0 puts back the default tab title.
     */
    private boolean onTimeChosed(int position) {
        String[] names = this.getResources().getStringArray(R.array.pub_time_list);
        String name = names[position];
        boolean changed = false;
        if (!name.equals(mCurrentSearchParams.timeFilter)) {
            mCurrentSearchParams.timeFilter = name;
            String sequence = TimeUtils.getUpdateSequence(position);
            mCurrentSearchParams.filterSequence = sequence;
            changed = true;
            if (position != 0) {
                mFilterLabelTime.setText(names[position]);
            } else {
                mFilterLabelTime.setText(R.string.filter_pub_time);
            }
        }
        return changed;
    }

    private boolean onSalaryChosed(int position) {
        // Both bounds come from parallel arrays at the same index. The filter counts as changed
        // unless both match what is stored.
        String lower = this.getResources().getStringArray(R.array.offer_lower)[position];
        String upper = this.getResources().getStringArray(R.array.offer_upper)[position];
        boolean changed = false;
        if (!(lower.equals(mCurrentSearchParams.salaryLower) && upper.equals(mCurrentSearchParams.salaryUpper))) {
            mCurrentSearchParams.salaryLower = lower;
            mCurrentSearchParams.salaryUpper = upper;
            changed = true;
            if (position != 0) {
                String[] offers = getResources().getStringArray(R.array.offer_list);
                mFilterLabelSalary.setText(offers[position]);
            } else {
                // Row 0 puts back the default salary title.
                mFilterLabelSalary.setText(R.string.filter_offer);
            }
        }
        return changed;
    }

    private boolean onTitleChosed(int position) {
        // The stored value comes from job_level_value, while the label text comes from
        // job_level_list.
        String value = this.getResources().getStringArray(R.array.job_level_value)[position];
        boolean changed = false;
        if (!value.equals(mCurrentSearchParams.rankTagttr)) {
            mCurrentSearchParams.rankTagttr = value;
            changed = true;
            if (position != 0) {
                String[] ranks = getResources().getStringArray(R.array.job_level_list);
                mFilterLabelLevel.setText(ranks[position]);
            } else {
                // Row 0 puts back the default title for this tab.
                mFilterLabelLevel.setText(R.string.filter_location);
            }
        }
        return changed;
    }

    /**
     * Set only from FilterActivity results. It has no inline dropdown and no label, so only the
     * params change.
     */
    private boolean onCompanySizeChosed(int position) {
        String value = this.getResources().getStringArray(R.array.company_size_value)[position];
        boolean changed = false;
        if (!value.equals(mCurrentSearchParams.topkaAttr)) {
            mCurrentSearchParams.topkaAttr = value;
            changed = true;
        }
        return changed;
    }

    /**
     * Like company size, this is set only from FilterActivity results and updates only the params.
     */
    private boolean onCompanyStable(int position) {
        String value = this.getResources().getStringArray(R.array.company_stable_values)[position];
        boolean changed = false;
        if (!value.equals(mCurrentSearchParams.avginduty)) {
            mCurrentSearchParams.avginduty = value;
            changed = true;
        }
        return changed;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Map<String, String> map = Maps.newHashMap();
        map.put("keyword", mCurrentSearchParams.keyword);
        // Logs the click with the current keyword and a 1-based position. For example, the first
        // row is sent as 1.
        MobclickAgent.onEventValue(this, "SearchItemClick", map, position + 1);

        adapter.onItemClick(position);
        // Reads the row from the list's own adapter. Both the Position object and its id go to the
        // detail screen.
        Position job = (Position) parent.getAdapter().getItem(position);
        Intent goDetail = new Intent(this, OpportunityDetailActivity.class);
        goDetail.putExtra("job_detail", job);
        goDetail.putExtra("position_id", job.id);
        startActivity(goDetail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 256:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned indices replace the local selection before they are applied, so
                    // a later goFilter reopens FilterActivity on these choices.
                    int[] filters = data.getIntArrayExtra("filter_result");
                    if (filters != null) {
                        this.filters = filters;
                        onFilterResult(filters);
                    }
                }
                break;
        }
    }

    private void setData(List<Position> datas) {
        adapter.addDatas(datas);
    }

    @Override
    public void onLoadData(List<Position> datas) {
        // Any delivered page makes the list visible again, even after an earlier onNoData.
        mNoResult.setVisibility(View.GONE);
        mResultList.setVisibility(View.VISIBLE);
        setData(datas);
    }

    @Override
    public void onLoadReset() {
        // Empties the adapter so the next results do not land after those of a previous search.
        adapter.clear();
    }

    @Override
    public void onNewData(List<Position> news) {
        // New items are inserted at the top, at index 0, and their count goes to the adapter.
        adapter.addDatas(news, 0);
        adapter.setNewNums(news.size());
    }

    @Override
    public void onNoData() {
        L.i("no data");
        mNoResult.setVisibility(View.VISIBLE);
        mResultList.setVisibility(View.GONE);
    }

    @Override
    public void onSearchNum(int num) {
        // The banner starts 30dp above its place and slides down over 500 ms. After it ends, a
        // 2000 ms delay passes before clearSearchResult slides it back up, so it is on screen for
        // about 3 seconds in all.
        mSearchResult.setText(getString(R.string.search_result_num, String.valueOf(num)));
        TranslateAnimation ta = new TranslateAnimation(0f, 0f, -Tools.dip2px(this, 30), 0);
        ta.setInterpolator(new LinearInterpolator());
        ta.setDuration(500);
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                L.e("animation start");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                L.e("animation end");
                // The delay is posted when the slide-in ends, not when it starts, so the 2000 ms
                // count from the moment the banner is fully shown.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        L.e("runnable");
                        clearSearchResult();
                    }
                }, 2000);
            }
        });
        mSearchResult.setVisibility(View.VISIBLE);
        mSearchResult.startAnimation(ta);
    }

    private void clearSearchResult() {
        // This is the slide-in run in reverse: from its place up by 30dp, over 500 ms.
        TranslateAnimation ta = new TranslateAnimation(0f, 0f, 0f, -Tools.dip2px(this, 30));
        ta.setInterpolator(new LinearInterpolator());
        ta.setDuration(500);
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only when the slide-out ends. Without this it would jump back
                // into place once the animation stopped.
                mSearchResult.setVisibility(View.GONE);
            }
        });
        // Removes any animation still attached to the view before the slide-out starts.
        mSearchResult.clearAnimation();
        mSearchResult.startAnimation(ta);
    }
}
