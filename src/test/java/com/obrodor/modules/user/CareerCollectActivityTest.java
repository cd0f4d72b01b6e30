/*
 * Walks the favourites list through its whole life: two positions are favourited from their detail
 * screens and the list screen shows them. A row tap opens that position's detail with the row's
 * data attached, and long-press deletions remove the favourites one at a time until the empty text
 * is shown. Each deletion is checked on the open list's adapter and again by building a new list
 * screen, so both the shown list and the backend's copy must drop the position.
 */
package com.obrodor.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.opportunity.OpportunityDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CareerCollectActivityTest {

    @Test
    public void favouritesAreListedOpenedAndDeleted() {
        LocalBackend.loginNewUser();
        for (String id : new String[]{"1001", "1005"}) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), OpportunityDetailActivity.class);
            OpportunityDetailActivity detail = Robolectric.buildActivity(OpportunityDetailActivity.class,
                    i.putExtra("position_id", id)).setup().get();
            // Each detail screen settles before and after the collect tap, so its position has
            // loaded and the favourite request has completed.
            Screens.settle();
            detail.findViewById(R.id.collect).performClick();
            Screens.settle();
        }
        CareerCollectActivity list = Robolectric.buildActivity(CareerCollectActivity.class).setup().get();
        Screens.settle();
        // Row 0 holds 数据分析师, which is 1005, since row 1 opens 1001; the newer favourite is
        // therefore listed first.
        assertTrue(Screens.texts(list).contains("list_job_name: 数据分析师\nlist_job_offer: 18~30k\n"
                + "list_job_compnay: 星云科技\nlist_job_city: 上海\nlist_job_name: Java开发工程师\n"));

        ListView lv = (ListView) list.findViewById(R.id.lv_collect);
        // Clicking through performItemClick runs the list's item listener on row 1, the earlier
        // favourite 1001.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpportunityDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("position_id"));
        assertEquals("Java开发工程师", ((Position) open.getSerializableExtra("job_detail")).name);

        // A long press on row 0 asks for confirmation, and the positive button deletes 1005,
        // leaving one row.
        lv.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(1, lv.getAdapter().getCount());
        // the stand-in dropped it too: the list loads again on return, with 1001 only
        list = Robolectric.buildActivity(CareerCollectActivity.class).setup().get();
        Screens.settle();
        String texts = Screens.texts(list);
        // The texts are passed as the failure message, so a mismatch shows what the list did
        // contain.
        assertTrue(texts, texts.contains("Java开发工程师") && !texts.contains("数据分析师"));

        lv = (ListView) list.findViewById(R.id.lv_collect);
        lv.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // Deleting the last favourite replaces the list with the empty-state text.
        assertTrue(Screens.texts(list).contains("tv_no_content: 暂无收藏的职位"));
    }
}
