/*
 * Shows one discovery category as a paged list with pull-to-refresh. requestPage fetches PAGE_SIZE
 * items per page; handleListBean adds each page to items, advances page and sets hasMore from the
 * total count, and onScroll asks for the next page near the end. A successful first page is cached
 * per category with a timestamp, and a view recreated within five minutes reuses that cache
 * without a request. Tapping an item with a web view URL records a click and opens the detail
 * activity.
 */
package com.obrodor.modules.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseFragment;
import com.obrodor.beans.DiscoveryInfoListBean;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.CacheStore;
import com.obrodor.lib.widget.MultiSwipeRefreshLayout;
import com.obrodor.modules.discovery.adapter.DiscoveryInfoPageAdapter;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.LinkUtils;
import com.obrodor.utils.ToastHelper;
import com.obrodor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryInfoPageFragment extends BaseFragment implements AbsListView.OnScrollListener {
    private String categoryId;
    private MultiSwipeRefreshLayout refreshLayout;
    private ListView listView;
    private View footerView;
    private ImageView emptyView;
    private DiscoveryInfoPageAdapter adapter;
    private List<DiscoveryInfoListBean.Results.DiscoveryInfoListItemBean> items = new ArrayList<>();
    private final static int PAGE_SIZE = 20;
    /**
     * The next page to request, counting from 1; handleListBean advances it only while more items
     * remain.
     */
    private int page = 1;
    /**
     * Items received since the last reset, compared with the server total to decide hasMore.
     */
    private int loadedCount = 0;
    private boolean hasMore = false;
    /**
     * True while a request is in flight, so scrolling cannot start a second page load.
     */
    private boolean loading = false;
    private List<DiscoveryInfoListBean.Results.DiscoveryInfoListItemBean> pageItems = new ArrayList<>();
    /**
     * Time in milliseconds of the last successful page-1 response; 0 means nothing has been
     * fetched.
     */
    private long lastUpdateTime = 0;
    /**
     * Used as minutes in the cache freshness check: 5 * 60 * 1000 = 300000 ms.
     */
    private final int preloadCount = 5;

    public static DiscoveryInfoPageFragment newInstance(String categoryId) {
        DiscoveryInfoPageFragment fragment = new DiscoveryInfoPageFragment();
        // Also kept in the arguments, so the value survives if the system recreates the fragment.
        fragment.categoryId = categoryId;
        Bundle args = new Bundle();
        args.putString("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The cached first page is dropped when the fragment detaches; lastUpdateTime is kept.
        CacheStore.put("discovery_info_list_bean" + categoryId, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            categoryId = getArguments().getString("category_id");
        }
        View view = inflater.inflate(R.layout.fragment_discovery_info_page, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Every new view starts from an empty list at page 1, whether or not it then uses the
        // cache.
        super.onViewCreated(view, savedInstanceState);
        clearList(items);
        resetPaging();
        if (lastUpdateTime <= 0) {
            L.d("updated 0");
            requestPage(true, page);
        } else {
            long dif = System.currentTimeMillis() - lastUpdateTime;
            // A negative difference means the clock moved back since the last update, so the cache
            // age is unknown and the list is fetched again.
            if (dif < 0) {
                L.d("updated error");
                requestPage(true, page);
            } else {
                // Example: last update 120000 ms ago is within 300000, so the cached bean is
                // shown; 400000 ms ago refetches. If the cache holds nothing, the list stays
                // empty.
                if (dif <= preloadCount * 60 * 1000) {
                    L.d("updated in 5");
                    DiscoveryInfoListBean bean = (DiscoveryInfoListBean) CacheStore.get("discovery_info_list_bean" + categoryId);
                    if (bean != null) {
                        handleListBean(bean);
                    }
                } else {
                    L.d("updated out 5");
                    requestPage(true, page);
                }
            }
        }

    }

    private void initViews(View view) {
        emptyView = (ImageView) view.findViewById(R.id.iv_null_data);
        refreshLayout = (MultiSwipeRefreshLayout) view.findViewById(R.id.dip_refresh);
        refreshLayout.setSwipeableChildren(R.id.discovery_info_page_list);
        refreshLayout.setColorSchemeResources(R.color.main_orange);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        listView = (ListView) view.findViewById(R.id.discovery_info_page_list);
        addFooter();
        adapter = new DiscoveryInfoPageAdapter(getActivity());
        adapter.setCategoryId(categoryId);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // items holds only list rows, and the footer is added as not selectable, so
                // position indexes items directly.
                if (items != null && items.size() > 0 && items.get(position) != null) {
                    if (!Utils.isStringEmpty(items.get(position).getWeb_view_url())) {
                        LinkUtils.sendStatistics(LinkUtils.clickLink(items.get(position).getId()));
                        openDetail(items.get(position));
                    } else {
                        L.d("no webview url");
                    }

                }
            }
        });
    }

    private void openDetail(DiscoveryInfoListBean.Results.DiscoveryInfoListItemBean bean) {
        Intent intent = new Intent(getActivity(), DiscoveryInfoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("discovery_info_item", bean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Example with a total of 45: pages of 20 bring loadedCount to 20, then 40, each below 45, so
     * page becomes 2, then 3; the third page reaches 45, so hasMore turns false and the footer is
     * removed. An empty page or missing results shows the empty image instead.
     */
    private void handleListBean(DiscoveryInfoListBean bean) {
        clearList(pageItems);
        if (bean.getResults() != null) {
            // The total count arrives as a string and is parsed here; a non-numeric value throws
            // NumberFormatException.
            int totalNum = Integer.parseInt(bean.getResults().getNum());
            L.d("discovery totalNum:" + totalNum);
            pageItems = bean.getResults().getResults();
            if (pageItems != null && pageItems.size() > 0) {
                emptyView.setVisibility(View.GONE);
                loadedCount = loadedCount + pageItems.size();
                L.d("discovery loadNum:" + loadedCount);
                if (loadedCount < totalNum) {
                    hasMore = true;
                    page = page + 1;
                } else {
                    hasMore = false;
                    removeFooter();
                }
                items.addAll(pageItems);
                if (adapter != null) {
                    // The adapter always receives the whole accumulated list, not just the new
                    // page.
                    adapter.setDatas(items);
                }
            } else {
                showEmpty();
            }
        } else {
            showEmpty();
        }
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        removeFooter();
    }

    private void removeFooter() {
        if (listView != null && footerView != null) {
            listView.removeFooterView(footerView);
        }
    }

    private void addFooter() {
        // The footer view is inflated once and reused; it is attached only when the list has no
        // footer, so repeated calls do not stack footers.
        if (footerView == null) {
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_foot_loading, listView, false);
            footerView.setBackgroundResource(R.color.main_background_gray);
        }
        if (listView != null && listView.getFooterViewsCount() <= 0) {
            listView.addFooterView(footerView, null, false);
        }
    }

    private void resetPaging() {
        loadedCount = 0;
        page = 1;
    }

    private void loadMore() {
        L.d("loadMoreData");
        requestPage(false, page);
    }

    private void refresh() {
        // Clears the rows and paging state before requesting page 1; the swipe indicator takes the
        // place of the loading dialog, so isLoading is false.
        clearList(items);
        resetPaging();
        requestPage(false, page);
    }

    private void clearList(List<DiscoveryInfoListBean.Results.DiscoveryInfoListItemBean> list) {
        if (list != null && list.size() > 0) {
            list.clear();
        }
    }

    /**
     * isLoading only decides whether the loading dialog appears; both callbacks clear loading,
     * stop the refresh spinner and dismiss the dialog. Only a successful page-1 response is cached
     * and stamps lastUpdateTime. A nonzero err_no, a null bean or a network error shows the empty
     * state, and each has its own extra handling.
     */
    private void requestPage(boolean isLoading, final int pageNum) {
        L.d("getData page:" + pageNum);
        if (isLoading) {
            showLoading();
        }
        loading = true;
        L.d("discovey cid:" + categoryId);
        executeRequest(RequestFactory.getDiscoveryInfoList(categoryId, PAGE_SIZE, pageNum, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        DiscoveryInfoListBean bean = (DiscoveryInfoListBean) response;
                        dismissLoading();
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        if (bean != null) {
                            if (bean.err_no == 0) {
                                if (pageNum == 1) {
                                    CacheStore.put("discovery_info_list_bean" + categoryId, bean);
                                    lastUpdateTime = System.currentTimeMillis();
                                }
                                handleListBean(bean);
                            } else {
                                showEmpty();
                                processErrorCode(bean);
                            }

                        } else {
                            showEmpty();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                loading = false;
                refreshLayout.setRefreshing(false);
                showEmpty();
                ToastHelper.showShortToast(R.string.network_err);
            }
        }));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        L.d("discovery firstVisibleItem: " + firstVisibleItem + "visibleItemCount:" + visibleItemCount + "totalItemCount: " + totalItemCount);
        // totalItemCount includes the footer. With 20 rows plus the footer (21), the load starts
        // once the last visible index reaches 19. For example, first 15 with 6 visible gives 20,
        // which loads; first 13 with 6 visible gives 18, which does not. At least two entries are
        // needed.
        if ((firstVisibleItem + visibleItemCount - 1 >= (totalItemCount - 1) - 1) && ((totalItemCount - 1) > 0)) {
            if (!loading && hasMore) {
                loadMore();
            }
        }
    }
}
