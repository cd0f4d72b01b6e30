/*
 * Lists the user's messages with pull-to-refresh and opens a detail screen on tap. Loading, scroll
 * handling and refresh are handed to a MessageListDelegate, installed as the list's scroll
 * listener and the layout's refresh listener. showMessages, startRefresh and stopRefresh are the
 * public methods that change the list content and the refresh spinner. Tapping an unread message
 * marks it read locally, lowers the cached unread count and broadcasts the new count before
 * opening MessageDetailActivity.
 */
package com.obrodor.modules.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.utils.CacheStore;
import com.obrodor.lib.widget.MultiSwipeRefreshLayout;
import com.obrodor.modules.message.adapter.MessageAdapter;
import com.obrodor.modules.message.bean.MessageItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private MultiSwipeRefreshLayout refreshLayout;
    private ListView messageList;
    private View emptyView;
    private MessageAdapter adapter;
    private MessageListDelegate listDelegate;

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is created before the layout and wired to the list and refresh layout
        // below. loadData runs only after the adapter has been set.
        listDelegate = new MessageListDelegate(this);
        setContentView(R.layout.activity_message);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });

        refreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.message_refresh_layout);
        // Both the empty view and the list are registered, so the swipe gesture works whichever
        // one is showing.
        refreshLayout.setSwipeableChildren(R.id.empty, R.id.message_list);
        refreshLayout.setColorSchemeResources(R.color.main_orange);

        emptyView = findViewById(R.id.empty);
        messageList = (ListView) findViewById(R.id.message_list);
        messageList.setOnScrollListener(listDelegate);
        messageList.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(listDelegate);
        adapter = new MessageAdapter(this);
        messageList.setAdapter(adapter);
        listDelegate.loadData();
    }

    public void showMessages(List<MessageItem> messages) {
        // A null or empty result leaves the current list and empty view untouched. Otherwise the
        // items are copied into a new list before going to the adapter.
        if (messages != null && messages.size() > 0) {
            showContent();
            List<MessageItem> list = Lists.newArrayList();
            list.addAll(messages);
            adapter.setDatas(list);

        }
    }

    private void showContent() {
        // Each visibility is changed only when it differs from the target state.
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        if (messageList.getVisibility() != View.VISIBLE) {
            messageList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageItem item = (MessageItem) parent.getAdapter().getItem(position);
        // Only "N" counts as unread. The item is flipped to "Y" in place and the adapter redrawn,
        // so the row updates without reloading.
        if ("N".equals(item.is_read)) {
            item.is_read = "Y";
            adapter.notifyDataSetChanged();
            int unreadMessages = CacheStore.getInt("unread_msg_num", 0);
            unreadMessages--;
            // The count is clamped at zero, e.g. a cached count of 0 becomes -1 and is stored as
            // 0.
            if (unreadMessages < 0) {
                unreadMessages = 0;
            }
            CacheStore.put("unread_msg_num", unreadMessages);
            // Any receiver registered for this action gets the new count under bundle_unread_msg.
            Intent amend = new Intent("com.obrodor.UNREAD_MSG_NUM");
            amend.putExtra("bundle_unread_msg", unreadMessages);
            sendBroadcast(amend);
        }
        if (item != null) {
            Intent intent = new Intent(this, MessageDetailActivity.class);
            intent.putExtra("msg_id", item.id);
            if (item.interview != null) {
                // The interview is passed along so the detail screen can show it before its own
                // request returns.
                intent.putExtra("msg_interview", item.interview);
            }
            startActivity(intent);
        }
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public void startRefresh() {
        refreshLayout.setRefreshing(true);
    }
}
