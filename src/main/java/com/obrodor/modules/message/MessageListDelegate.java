/*
 * Drives a paged message list for MessageActivity: it shows any cached first page, then requests
 * pages of 12 through RequestFactory and handles both success and failure callbacks itself.
 * Results build up in items, and the whole list goes to the activity after each page. The loading
 * flag blocks overlapping requests from scrolling, and hasMore stops paging once items reach the
 * server's reported total. Pull-to-refresh cancels the pending request and starts again from page
 * 1.
 */
package com.obrodor.modules.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.L;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.utils.CacheStore;
import com.obrodor.modules.message.bean.MessageItem;
import com.obrodor.modules.message.bean.MessageListBean;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;

import java.util.List;

public class MessageListDelegate implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, Response.ErrorListener, Response.Listener {

    private static final int PAGE_SIZE = 12;
    /**
     * Next page to request, starting at 1. It advances only after a successful page with results,
     * so a failed page is requested again on the next scroll.
     */
    private int page = 1;
    private boolean loading = false;
    private boolean hasMore = true;
    private List<MessageItem> items = Lists.newArrayList();
    /**
     * Most recent request, kept so refresh can cancel it and saveCache can read its result.
     */
    private GsonRequest<MessageListBean> request;
    private MessageActivity activity;

    public MessageListDelegate(MessageActivity activity) {
        this.activity = activity;
    }

    public void loadData() {
        loadCache();
        activity.startRefresh();
        requestPage(false);
    }

    private void loadNextPage() {
        activity.showLoading();
        requestPage(true);
    }

    private void requestPage(boolean loadingMore) {
        loading = true;
        if (loadingMore) {
            activity.showLoading();
        }
        request = RequestFactory.getMessageList(PAGE_SIZE, page, this, this);
        activity.executeRequest(request);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page when fewer than two items remain below the visible ones
        if (!loading && hasMore) {
            // The first test requires the list to overflow the screen. For example, total 12,
            // first 4 and visible 7 leave 1 row below, which triggers a load.
            if (totalItemCount > visibleItemCount && totalItemCount - firstVisibleItem - visibleItemCount < 2) {
                loadNextPage();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.dismissLoading();
        activity.stopRefresh();
        // Cleared on failure as well, otherwise scrolling could never start another request.
        loading = false;
        L.volleyError(volleyError);
    }

    public void handleListResponse(MessageListBean response) {
        activity.dismissLoading();
        activity.stopRefresh();
        loading = false;
        if (response != null) {
            if (response.err_no == 0) {
                if(response.results!=null&&response.results.results!=null) {
                    // Only a first-page response is cached, which matches what loadCache shows
                    // before the network answers.
                    if (page == 1) {
                        saveCache();
                    }
                    items.addAll(response.results.results);
                    // Compares the accumulated count with the reported total. With num 30, pages
                    // of 12, 12 and 6 give 12, 24 and 30, and only the last page sets hasMore to
                    // false.
                    if (items.size() < response.results.num) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    activity.showMessages(items);
                    page++;
                }
            } else {
                activity.processErrorCode(response);
            }
        }
    }

    private void saveCache(){
        CacheStore.put("cache_message", request.getResult());
    }

    private boolean loadCache(){
        boolean loaded = false;
        // The cached list is handed straight to the activity and is not added to items, so network
        // pages never append to it.
        MessageListBean bean = (MessageListBean) CacheStore.get("cache_message");
        if(bean!=null){
            activity.showMessages(bean.results.results);
            loaded = true;
        }
        return loaded;
    }

    private void resetList() {
        items.clear();
        page = 1;
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    private void refresh() {
        // Cancelling first stops an older page's response from being appended after the reset.
        if (request != null) {
            request.cancel();
        }
        resetList();
        requestPage(false);
    }

    @Override
    public void onResponse(Object response) {
        handleListResponse((MessageListBean) response);
    }
}
