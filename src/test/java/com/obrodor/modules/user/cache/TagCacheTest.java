/*
 * Checks that TagCache stores a snapshot of the list it is given. Removing from the source
 * afterwards still leaves two cached tags, and saving again replaces them. A new TagCache instance
 * sees the last save, so the data outlives the instance.
 */
package com.obrodor.modules.user.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obrodor.beans.UserTag;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagCacheTest {

    @Test
    public void keepsTheTagsAsSavedNotAsLaterChanged() {
        TagCache cache = new TagCache();
        // With nothing saved yet, getTags returns null.
        assertNull(cache.getTags());
        List<UserTag> tags = new ArrayList<>();
        for (String name : new String[]{"细心", "踏实肯干"}) {
            UserTag tag = new UserTag();
            tag.setName(name);
            tags.add(tag);
        }
        cache.saveTags(tags);
        tags.remove(0);
        assertEquals(2, cache.getTags().size());
        assertEquals("踏实肯干", cache.getTags().get(1).getName());
        cache.saveTags(tags);
        assertEquals(1, new TagCache().getTags().size());
    }
}
