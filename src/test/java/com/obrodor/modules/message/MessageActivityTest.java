/*
 * Drives the message list screen end to end against the local backend. It seeds interview
 * invitations, opens the activity, and checks paging, the read mark a tap sets, the unread-count
 * broadcast, the detail launch, and a pull that resets to the first page. Last, a fresh activity
 * must show the kept first page before any settle.
 */
package com.obrodor.modules.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.lib.utils.CacheStore;
import com.obrodor.modules.message.bean.MessageInterview;
import com.obrodor.modules.message.bean.MessageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void listPagesByTwelveATapMarksReadAndBroadcastsTheCountAndAPullStartsAgain() throws Exception {
        String phone = LocalBackend.loginNewUser();
        for (String position : new String[]{"1001", "1002", "1003", "1004", "1005"}) {
            // Each invitation is dated one day ahead, so every one counts as a future interview.
            LocalBackend.server().invite(phone, position, System.currentTimeMillis() + 86400000L);
        }
        // Seeds the cached unread count at 3, so the tap on an unread message below must broadcast
        // 3 - 1 = 2.
        CacheStore.put("unread_msg_num", 3);
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Screens.settle();
        ListView list = (ListView) a.findViewById(R.id.message_list);
        assertEquals(12, list.getCount()); // 15 messages: three steps of five applications

        // Selecting row 11, the last of the 12 loaded rows, reaches the end of the list and makes
        // the activity fetch the next page: 12 + 3 remaining gives 15.
        list.setSelection(11);
        Screens.settle();
        assertEquals(15, list.getCount());

        list.performItemClick(null, 0, 0);
        MessageItem item = (MessageItem) list.getItemAtPosition(0);
        assertEquals("Y", item.is_read);
        // Reads the most recent broadcast, which must carry the unread count after the tap.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent count = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.obrodor.UNREAD_MSG_NUM", count.getAction());
        assertEquals(2, count.getIntExtra("bundle_unread_msg", -1));
        // The tap also starts the detail screen with the message id and the interview object taken
        // from the list row.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(item.id, detail.getStringExtra("msg_id"));
        assertEquals("数据分析师面试邀请", ((MessageInterview) detail.getSerializableExtra("msg_interview")).title);

        list.setSelection(0);
        // The refresh listener is held in a private field, so it is read by reflection and
        // onRefresh is called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.message_refresh_layout))).onRefresh();
        Screens.settle();
        // A refresh drops the extra page and reloads only the first 12 rows.
        assertEquals(12, list.getCount());

        // the next time, the first page kept shows before the server answers
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // There is no settle here, so the 12 rows must come from what the earlier load kept.
        assertEquals(12, ((ListView) again.findViewById(R.id.message_list)).getCount());
    }
}
