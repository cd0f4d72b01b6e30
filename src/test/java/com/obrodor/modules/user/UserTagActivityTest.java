/*
 * Tests the tag picker, which shows a pool of selectable tags above the user's own tags; the last
 * chip of the user's tags is the add button. The helpers collect every TextView under a container
 * as chips, join their texts, pick from the pool and add a custom tag through the dialog. The
 * first test picks a tag, exchanges the pool, adds a tag and saves. The second checks the limit of
 * ten, a blank name and a duplicate, each refused with a toast.
 */
package com.obrodor.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserTagActivityTest {

    /**
     * Returns every TextView inside the view with the given id, in layout order; the add chip
     * counts too, so ten tags give eleven chips.
     */
    private static List<TextView> chips(Activity a, int id) {
        List<TextView> out = new ArrayList<>();
        collect(a.findViewById(id), out);
        return out;
    }

    /**
     * Walks depth first: a TextView is taken as a leaf, a ViewGroup is searched child by child,
     * and other views are skipped.
     */
    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Joins chip texts with commas; if the first text is empty, the next one is appended without a
     * comma.
     */
    private static String texts(List<TextView> chips) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : chips) {
            sb.append(sb.length() == 0 ? "" : ",").append(t.getText());
        }
        return sb.toString();
    }

    private static void pick(Activity a, int index) {
        chips(a, R.id.ll_selectable_tag).get(index).performClick();
        // Settling after the tap means the next read of the chips sees the result of the pick.
        Screens.settle();
    }

    /** Opens the add dialog from the last chip of my tags, types the name and confirms. */
    private static AlertDialog add(Activity a, String name) {
        List<TextView> mine = chips(a, R.id.ll_my_tag);
        // The last chip of the user's tags is the add button, so tapping it opens the dialog.
        mine.get(mine.size() - 1).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.dialog_edit_text)).setText(name);
        // Toasts are reset before confirming, so the latest toast afterwards belongs to this
        // attempt only.
        ShadowToast.reset();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog finish handling the click before its state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returned so callers can check whether the dialog stayed open: it closes on success and
        // stays open when the name is refused.
        return d;
    }

    @Test
    public void picksFromThePoolAddsItsOwnAndSaves() {
        LocalBackend.loginNewUser();
        Activity a = Robolectric.buildActivity(UserTagActivity.class).setup().get();
        Screens.settle();
        String pool = texts(chips(a, R.id.ll_selectable_tag));
        String first = chips(a, R.id.ll_selectable_tag).get(0).getText().toString();
        pick(a, 0);
        // The picked tag joins the user's tags just before the add chip.
        assertEquals(first + "," + a.getString(R.string.add_user_tag), texts(chips(a, R.id.ll_my_tag)));

        a.findViewById(R.id.tv_exchange).performClick();
        Screens.settle();
        // Exchange is expected to show a different pool.
        assertNotEquals(pool, texts(chips(a, R.id.ll_selectable_tag)));

        // A valid new name closes the dialog.
        assertFalse(add(a, "爱钻研").isShowing());
        a.findViewById(R.id.tv_save).performClick();
        Screens.settle();
        assertTrue(a.isFinishing());
        JsonArray saved = Resumes.post("/resumes/preview", "module", "tag").getAsJsonObject("results").getAsJsonArray("user_tag");
        // The saved list holds the picked tag first and the added one second.
        assertEquals(2, saved.size());
        assertEquals("爱钻研", saved.get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void atMostTenTagsNoBlankAndNoTwins() {
        LocalBackend.loginNewUser();
        Activity a = Robolectric.buildActivity(UserTagActivity.class).setup().get();
        Screens.settle();
        // Ten picks reach the maximum, so the chips are ten tags plus the add chip.
        for (int i = 0; i < 10; i++) {
            pick(a, 0);
        }
        assertEquals(11, chips(a, R.id.ll_my_tag).size());
        // An eleventh pick is refused with the max-10 toast, and so is an add through the dialog,
        // which stays open.
        pick(a, 0);
        assertEquals(a.getString(R.string.user_tag_max_10), ShadowToast.getTextOfLatestToast());
        assertTrue(add(a, "爱钻研").isShowing());
        assertEquals(a.getString(R.string.user_tag_max_10), ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Tapping one of the user's own chips removes it, leaving nine tags and the add chip.
        chips(a, R.id.ll_my_tag).get(0).performClick();
        assertEquals(10, chips(a, R.id.ll_my_tag).size());
        // A name of a single space counts as blank and is refused.
        assertTrue(add(a, " ").isShowing());
        assertEquals(a.getString(R.string.pls_enter_user_tag_name), ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Adding the name of a tag the user already has is refused, and the count stays at ten
        // chips.
        add(a, chips(a, R.id.ll_my_tag).get(0).getText().toString());
        assertEquals(a.getString(R.string.user_tag_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(10, chips(a, R.id.ll_my_tag).size());
    }
}
