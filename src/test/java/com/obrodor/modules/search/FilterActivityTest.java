/*
 * Drives the filter screen: each case opens it with a five-slot int array in the "filter_result"
 * extra, taps the menu list to choose a slot and the item list to set that slot's value, then
 * reads back the array that the confirm button returns. The three cases are independent, and each
 * opens a fresh activity with the same starting array {1,2,3,4,4}.
 */
package com.obrodor.modules.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.obrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    private static Activity open(int[] filters) {
        // The starting array goes in under the same extra key that confirm() reads the result
        // from.
        Intent intent = new Intent().putExtra("filter_result", filters);
        return Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
    }

    private static int[] confirm(Activity filter) {
        filter.findViewById(R.id.filter_confirm).performClick();
        // RESULT_OK is asserted before the array is read, so a screen that finishes without a
        // result fails here and not with a null array.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        return shadowOf(filter).getResultIntent().getIntArrayExtra("filter_result");
    }

    @Test
    public void choicesComeBackResetClearsCloseCancels() {
        Activity filter = open(new int[] { 1, 2, 3, 4, 4 });
        // Menu position 1 selects the second slot, and item position 5 then writes 5 into it,
        // giving {1,5,3,4,4}.
        shadowOf((ListView) filter.findViewById(R.id.filter_menu)).performItemClick(1);
        shadowOf((ListView) filter.findViewById(R.id.filter_item)).performItemClick(5);
        assertArrayEquals(new int[] { 1, 5, 3, 4, 4 }, confirm(filter));

        filter = open(new int[] { 1, 2, 3, 4, 4 });
        shadowOf((ListView) filter.findViewById(R.id.filter_menu)).performItemClick(1);
        filter.findViewById(R.id.filter_reset).performClick();
        // Reset zeroes all five slots, even though the second menu entry was selected before it.
        assertArrayEquals(new int[5], confirm(filter));
        // after a reset the choices are those of the first menu again
        shadowOf((ListView) filter.findViewById(R.id.filter_item)).performItemClick(2);
        assertArrayEquals(new int[] { 2, 0, 0, 0, 0 }, confirm(filter));

        filter = open(new int[] { 1, 2, 3, 4, 4 });
        // Close must finish with RESULT_CANCELED and no result intent, so the caller gets no array
        // at all rather than the unchanged input.
        filter.findViewById(R.id.filter_close).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
        assertEquals(null, shadowOf(filter).getResultIntent());
    }
}
