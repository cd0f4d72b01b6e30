/*
 * Shows a paged list of recommended activities in a ListView, with pull-to-refresh and
 * scroll-triggered loading of pages of five items. When the view is created, it clears the list
 * and the paging state, then either shows the first page cached in CacheStore or requests page 1.
 * A successful page-1 response is cached, and the cache entry is cleared on detach. Each response
 * is appended to the accumulated list, and pageIndex advances while loadedCount is below the
 * server's total. The `loading` flag keeps scrolling from starting a second request while one is
 * in flight, and item clicks send a statistics request before opening a screen chosen by the
 * item's type.
 */
package com.obrodor.modules.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseFragment;
import com.obrodor.beans.DiscoveryJobBean;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.IntentUtils;
import com.obrodor.utils.LinkUtils;
import com.obrodor.utils.ToastHelper;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.CacheStore;
import com.obrodor.lib.widget.MultiSwipeRefreshLayout;
import com.obrodor.modules.discovery.adapter.DiscoveryJobAdapter;
import com.obrodor.modules.home.bean.RecommendActivities;
import com.obrodor.modules.recommend.RecommendActivity;
import com.obrodor.modules.recommend.RecommendMediaActivity;
import com.obrodor.modules.web.WebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryJobFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Items from every page loaded since the last reset; this is the list handed to the adapter
     * and indexed by click position.
     */
    private List<RecommendActivities> activities = new ArrayList<>();
    /**
     * Items of the most recent page only; showResult replaces this reference with the response's
     * list.
     */
    private List<RecommendActivities> newActivities = new ArrayList<>();
    private DiscoveryJobAdapter adapter;
    private ListView listView;
    private MultiSwipeRefreshLayout swipeRefreshLayout;
    private View footerView;
    private static final int PAGE_SIZE = 5;
    /**
     * Running total of items received since the last reset, compared with the server's total to
     * decide whether more pages exist.
     */
    private int loadedCount = 0;
    /**
     * 1-based number of the next page to request, advanced only when items are still left to load.
     */
    private int pageIndex = 1;
    private boolean hasMore = false;
    private boolean loading = false;
    /**
     * Captured in onAttach and used to start screens from item clicks.
     */
    private Context context;

    @Override
    public void onAttach(Activity activity) {
        L.d("DiscoveryJobFragment onAttach");
        context = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        L.d("DiscoveryJobFragment onAttach");
        // Dropping the cached first page here makes the next attach fetch page 1 from the network
        // instead of reusing it.
        CacheStore.put("discovery_job_bean", (Serializable) null);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        L.d("DiscoveryJobFragment onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_discovery_job, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        L.d("DiscoveryJobFragment onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Resetting before showing the cache keeps a recreated view from appending the cached page
        // onto old items and counts.
        clearList(activities);
        resetPaging();
        DiscoveryJobBean discoveryJobBean = (DiscoveryJobBean) CacheStore.get("discovery_job_bean");
        if (discoveryJobBean != null) {
            // Shows the cache without a request; for example, a cached page of 5 out of 12 leaves
            // loadedCount at 5 and pageIndex at 2, so scrolling fetches page 2.
            showResult(discoveryJobBean);
        } else {
            loadData(true, 1);
        }
    }


    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.lv_job);
        swipeRefreshLayout = (MultiSwipeRefreshLayout) rootView.findViewById(R.id.discovery_job_refresh);
        swipeRefreshLayout.setSwipeableChildren(R.id.lv_job);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_orange);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to show.
        addFooter();
        listView.setOnScrollListener(this);
        adapter = new DiscoveryJobAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadData(boolean showPd, final int pageIndex) {
        if (showPd) {
            showLoading();
        }
        // Set before the request is queued so onScroll cannot start an overlapping request; both
        // callbacks clear it.
        loading = true;
        executeRequest(RequestFactory.getDiscoveryJobs(PAGE_SIZE, pageIndex, new Response.Listener<DiscoveryJobBean>() {
            @Override
            public void onResponse(DiscoveryJobBean response) {
                dismissLoading();
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                // A null response only stops the spinners; a non-zero err_no is passed to
                // processErrorCode instead of being shown.
                if (null != response) {
                    if (response.err_no == 0) {
                        // Only page 1 is cached, because onViewCreated rebuilds the list from that
                        // single page.
                        if (pageIndex == 1) {
                            CacheStore.put("discovery_job_bean", response);
                        }
                        showResult(response);
                    } else {
                        processErrorCode(response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                ToastHelper.showShortToast(R.string.network_err);
            }
        }));
    }

    /**
     * Clears the items and counters before page 1 arrives, and passes false because the swipe
     * layout already shows its own spinner.
     */
    private void refresh() {
        clearList(activities);
        resetPaging();
        loadData(false, 1);
    }

    private void loadMoreData() {
        L.d("loadMoreData");
        // Uses the field pageIndex, which showResult has already advanced past the last page
        // received.
        loadData(false, pageIndex);
    }

    private void resetPaging() {
        loadedCount = 0;
        pageIndex = 1;
    }

    private void showResult(DiscoveryJobBean discoveryJobBean) {
        clearList(newActivities);
        if (discoveryJobBean.getResults() != null) {
            // Integer.parseInt throws NumberFormatException if num is not a decimal integer
            // string.
            int totalNum = Integer.parseInt(discoveryJobBean.getResults().getNum());
            L.d("discovery job totalNum:" + totalNum);
            newActivities = discoveryJobBean.getResults().getActivities();
            if (newActivities != null && newActivities.size() > 0) {
                loadedCount += newActivities.size();
                L.d("dicovery job loadNum:" + loadedCount);
                // With a total of 12: page 1 gives 5 < 12 and page 2 gives 10 < 12, so both
                // advance pageIndex; page 3 adds 2 to reach 12, which clears hasMore and removes
                // the footer.
                if (loadedCount < totalNum) {
                    hasMore = true;
                    pageIndex++;
                } else {
                    hasMore = false;
                    removeFooter();
                }
                // Appended after the paging decision, and the adapter is always given the whole
                // accumulated list.
                activities.addAll(newActivities);
                if (adapter != null) {
                    adapter.setDatas(activities);
                }
            } else {
                // An empty or missing page only removes the footer.
                onNoMoreData();
            }
        } else {
            onNoMoreData();
        }
    }

    private void onNoMoreData() {
        removeFooter();
    }

    private void removeFooter() {
        if (listView != null && footerView != null) {
            listView.removeFooterView(footerView);
        }
    }

    private void addFooter() {
        if (footerView == null) {
            // Inflated once and reused; the list is passed as parent only to resolve layout
            // params, without attaching.
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_foot_loading, listView, false);
            footerView.setBackgroundResource(R.color.main_background_gray);
        }
        if (listView != null) {
            int count = listView.getFooterViewsCount();
            // Prevents adding the footer a second time.
            if (count <= 0) {
                // No data and not selectable, so the footer does not act as a list item.
                listView.addFooterView(footerView, null, false);
            }
        }
    }

    /**
     * Accepts null and leaves empty lists untouched.
     */
    private void clearList(List<RecommendActivities> list) {
        if (list != null) {
            if (list.size() > 0) {
                list.clear();
            }
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        L.d("job onScroll firstVisibleItem:" + firstVisibleItem + "visibleItemCount:" + visibleItemCount + "totalItemCount:" + totalItemCount);
        // Load the next page once the list is scrolled close to its end
        int ITEM_PADDING_COUNT = 1;
        int lastVisibleItemIndex = totalItemCount - ITEM_PADDING_COUNT;
        // Reduces to: last visible position >= totalItemCount - 2. For example, with 10 items plus
        // the footer (total 11), first 5 and visible 5 give 9 >= 9, so the next page loads.
        if (firstVisibleItem + visibleItemCount - ITEM_PADDING_COUNT >= lastVisibleItemIndex - ITEM_PADDING_COUNT) {
            // Requires at least two rows, so a list holding only the footer does not trigger
            // loading.
            if (lastVisibleItemIndex > 0) {
                if (!loading) {
                    if (hasMore) {
                        loadMoreData();
                    }
                }

            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (activities != null) {
            if (activities.size() > 0) {
                // No header is added, so list positions line up directly with indexes in
                // activities.
                RecommendActivities clickedActivity = activities.get(position);
                if (clickedActivity != null) {
                    String positionUrl = com.obrodor.utils.LinkUtils.getFeatureClickUrl(clickedActivity.id);
                    L.d("STATISTICS HAHA features click url:" + positionUrl);
                    // The statistics request is sent before navigation, whatever the item's type.
                    com.obrodor.utils.LinkUtils.sendStatistics(positionUrl);
                    // Types "5", "3" and "6" open the media detail screen; "4" opens a web view on
                    // a redirect URL built from the id; "7" opens the item's android_url with the
                    // same extras in a Bundle; any other type opens RecommendActivity.
                    if (clickedActivity.type.equals("5") || clickedActivity.type.equals("3") || clickedActivity.type.equals("6")) {
                        Intent intent = new Intent(context, RecommendMediaActivity.class);
                        intent.putExtra("activity_id", clickedActivity.id);
                        intent.putExtra("detail_from_type", 3);
                        com.obrodor.utils.IntentUtils.startActivity(context, intent);
                    } else if (clickedActivity.type.equals("4")) {
                        String url = "http://app.jobs.example/mobile/positions/urlredirct?id=" + clickedActivity.id;
                        WebViewActivity.go(context, url);
                    } else if (clickedActivity.type.equals("7")) {
                        String android_url = clickedActivity.android_url;
                        Bundle bundle = new Bundle();
                        bundle.putInt("detail_from_type", 3);
                        bundle.putString("activity_id", clickedActivity.id);
                        com.obrodor.utils.IntentUtils.openLink(context, android_url, bundle);
                    } else {
                        Intent intent = new Intent(C.get(), RecommendActivity.class);
                        intent.putExtra("activity_id", clickedActivity.id);
                        intent.putExtra("detail_from_type", 3);
                        com.obrodor.utils.IntentUtils.startActivity(context, intent);
                    }
                }
            }
        }
    }
}
