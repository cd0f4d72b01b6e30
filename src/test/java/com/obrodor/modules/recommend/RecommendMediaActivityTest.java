/*
 * Tests the media topic screen and its RecommendMediaView. A topic opened with an activity id and
 * a from-type of 3 shows a header whose media view splits the article into text and image
 * children, followed by position or company rows. Tapping a row starts the matching screen and
 * records a statistics ping on the local backend. The last test feeds RecommendMediaView directly
 * to check how content is cut at image keys.
 */
package com.obrodor.modules.recommend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.company.CompanyPositionsActivity;
import com.obrodor.modules.opportunity.OpportunityDetailActivity;
import com.obrodor.modules.recommend.bean.ContentImg;
import com.obrodor.modules.recommend.bean.RecommendMedia;
import com.obrodor.modules.recommend.widget.RecommendMediaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecommendMediaActivityTest {

    /** The topic as the discovery list opens it. */
    private static ListView open(String id) {
        // No user is logged in here; the backend is reached before the screen loads.
        LocalBackend.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendMediaActivity.class)
                .putExtra("activity_id", id).putExtra("detail_from_type", 3);
        RecommendMediaActivity a = Robolectric.buildActivity(RecommendMediaActivity.class, intent).setup().get();
        Screens.settle();
        return (ListView) a.findViewById(R.id.recommend_detail);
    }

    /** The texts of the media view's children, images as "[img]". */
    private static String segments(ViewGroup media) {
        String s = "";
        for (int i = 0; i < media.getChildCount(); i++) {
            View v = media.getChildAt(i);
            // Other child types add nothing, so the result shows only text and image children,
            // each followed by a bar.
            s += v instanceof TextView ? ((TextView) v).getText() + "|" : v instanceof ImageView ? "[img]|" : "";
        }
        return s;
    }

    /**
     * Settles first so the ping sent by a tap is stored, then returns the newest statistics entry.
     */
    private static Map<String, String> lastPing() {
        Screens.settle();
        return LocalBackend.server().statistics().get(LocalBackend.server().statistics().size() - 1);
    }

    @Test
    public void positionTopicShowsItsArticleAndPositionsAndARowOpensOne() {
        ListView list = open("9101");
        // Builds the header through the adapter at position 0; its second child is the media view.
        ViewGroup header = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals("[img]|移动开发热招职位|移动互联网仍在扩张，各家公司都在招移动端工程师。|[img]|Android和iOS岗位普遍要求三年以上经验，熟悉性能优化者更受欢迎。|[img]|下面是本周热招的移动开发职位。|",
                segments((ViewGroup) header.getChildAt(1)));
        assertEquals(5, list.getCount()); // the header and four positions

        // Row 1 is the first position, 1002; the ping records type position, the topic, the
        // position id and row index 1.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpportunityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("position_id"));
        Map<String, String> ping = lastPing();
        assertEquals("position 9101 1002 1", ping.get("type") + " " + ping.get("activity_id") + " " + ping.get("id") + " " + ping.get("position"));
    }

    @Test
    public void companyTopicListsItsCompaniesAndARowOpensTheCompanysTopicPositions() {
        ListView list = open("9102");
        // The header and two company rows.
        assertEquals(3, list.getCount());
        // Row 2 is the second company, 208; its screen gets the company id, only that company's
        // positions in this topic and the same from-type 3, and the ping records row 2.
        list.performItemClick(null, 2, 2);
        Intent positions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompanyPositionsActivity.class.getName(), positions.getComponent().getClassName());
        assertEquals("208", positions.getStringExtra("company_id"));
        assertArrayEquals(new String[]{"1029", "1030"}, positions.getStringArrayExtra("company_position_ids"));
        assertEquals(3, positions.getIntExtra("detail_from_type", 0));
        Map<String, String> ping = lastPing();
        assertEquals("corporation 9102 208 2", ping.get("type") + " " + ping.get("activity_id") + " " + ping.get("id") + " " + ping.get("position"));
    }

    private static ContentImg img(String key) {
        ContentImg i = new ContentImg();
        i.key = key;
        // Each key gets its own url, derived from the key's length.
        i.url = "http://img.example/" + key.length() + ".png";
        return i;
    }

    @Test
    public void contentIsSplitAtEachImageKeyAsPlainText() {
        RecommendMediaView view = new RecommendMediaView(RuntimeEnvironment.getApplication());
        RecommendMedia media = new RecommendMedia();
        // a key that reads as a pattern, then a key the content lacks: the rest is kept
        media.content = "开头[a.1]中间(b)结尾";
        media.contentImgs = Arrays.asList(img("[a.1]"), img("(b)"), img("{none}"));
        view.setData(media);
        // Trace: cutting at [a.1] gives the first text and the rest, and cutting the rest at (b)
        // gives the middle and the tail. Each key becomes an image between the pieces, and regex
        // characters in the keys do not change the split.
        assertEquals("开头|[img]|中间|[img]|结尾|", segments(view));

        // content that is just a key, and keys none of which is in the content
        view = new RecommendMediaView(RuntimeEnvironment.getApplication());
        media.content = "[a.1]";
        media.contentImgs = Arrays.asList(img("[a.1]"));
        view.setData(media);
        // Content equal to one key yields an image followed by an empty text view, which shows as
        // the trailing empty segment.
        assertEquals("[img]||", segments(view));
        view = new RecommendMediaView(RuntimeEnvironment.getApplication());
        media.content = "只有文字";
        media.contentImgs = Arrays.asList(img("[x]"));
        view.setData(media);
        // With no key present, the whole content becomes one text view and no image is added.
        assertEquals("只有文字|", segments(view));
    }
}
