/*
 * Drives the home screen under Robolectric against LocalBackend's server. A new user without
 * expected cities gets hot keywords and two banners, while a user with saved cities gets a paged
 * list of recommended positions. The tests also check where each tap leads. Each test logs in a
 * fresh user and may save cities through the app's own request before HomeActivity is built,
 * because the screen reads that state when it starts. Helpers read the keyword grid and the
 * position list straight from the views and take started intents from the application's shadow, so
 * each call to started consumes one intent.
 */
package com.obrodor.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.obrodor.App;
import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.beans.User;
import com.obrodor.database.IfChangeDatabaseUtils;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.location.City;
import com.obrodor.modules.opportunity.OpportunityDetailActivity;
import com.obrodor.modules.recommend.RecommendActivity;
import com.obrodor.modules.search.SearchActivity;
import com.obrodor.modules.search.SearchResultActivity;
import com.obrodor.modules.search.bean.SearchParams;
import com.obrodor.network.RequestFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** Saves the user's expected cities at the stand-in, as the expected-city screen does. */
    private static void saveCities(String ids) {
        // A one-element array, because the listener lambdas cannot assign a local variable.
        final boolean[] done = {false};
        Volley.newRequestQueue(RuntimeEnvironment.getApplication()).add(
                RequestFactory.getSaveCitiesRequest(ids, r -> done[0] = true, e -> done[0] = true));
        // Fails the test at once if Screens.waitFor reports that neither listener ran.
        assertTrue(Screens.waitFor(() -> done[0]));
    }

    private static HomeActivity home() {
        // setup() runs create, start and resume. Screens.settle follows so the loading the screen
        // starts on launch has finished before callers read its views.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.settle();
        return home;
    }

    /** The shown keyword cells of the grid (row 0 is the "change" link). */
    private static List<TextView> cells(Activity home) {
        // Child 0 is the "change" link and each later child is a row of cells. Hidden cells are
        // skipped, so a row that is not full adds only its shown words.
        ViewGroup grid = (ViewGroup) home.findViewById(R.id.keywords);
        List<TextView> cells = new ArrayList<>();
        for (int i = 1; i < grid.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j).getVisibility() == View.VISIBLE) {
                    cells.add((TextView) row.getChildAt(j));
                }
            }
        }
        return cells;
    }

    private static List<String> keywords(Activity home) {
        return cells(home).stream().map(c -> c.getText().toString()).collect(Collectors.toList());
    }

    private static void tapKeyword(Activity home, String word) {
        // findFirst().get() throws NoSuchElementException when the word is not shown, which fails
        // the calling test.
        cells(home).stream().filter(c -> c.getText().toString().equals(word)).findFirst().get().performClick();
    }

    private static void changeKeywords(Activity home) {
        ((ViewGroup) home.findViewById(R.id.keywords)).getChildAt(0).performClick();
        Screens.settle();
    }

    /** The cities of the recommended positions the list holds. */
    private static List<String> cities(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.has_cv_view);
        List<String> cities = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Takes the first workplace's name of each position; a position with an empty
            // workplace list would throw here.
            cities.add(((Position) list.getItemAtPosition(i)).workplace.get(0).name);
        }
        return cities;
    }

    private static Intent started() {
        // getNextStartedActivity removes the intent it returns from the queue, so consecutive
        // calls see consecutive starts, and it returns null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void newUserGetsHotKeywordsAndBannersAndOtherKeywordsOnChange() {
        LocalBackend.loginNewUser();
        HomeActivity home = home();
        // Without saved cities, the no_cv_view block is shown instead of the position list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_cv_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.has_cv_view).getVisibility());
        List<String> first = keywords(home);
        assertEquals(9, first.size());
        // The banner tags carry the activity ids that a tap later passes on.
        assertEquals("9001", home.findViewById(R.id.banner1).getTag());
        assertEquals("9002", home.findViewById(R.id.banner2).getTag());

        changeKeywords(home);
        List<String> second = keywords(home);
        assertEquals(9, second.size());
        // Disjoint rather than merely different: the change link must bring nine new words, not a
        // reshuffle of the same ones.
        assertTrue(Collections.disjoint(first, second));
    }

    @Test
    public void keywordBannerAndSearchTapsOpenTheirScreens() {
        LocalBackend.loginNewUser();
        HomeActivity home = home();
        tapKeyword(home, "后端开发");
        Intent search = started();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        SearchParams params = (SearchParams) search.getSerializableExtra("search_params");
        // A keyword tied to a function goes out as its tag "101", with the keyword field empty and
        // the label kept as name.
        assertEquals("101", params.functionTag);
        assertEquals("", params.keyword);
        assertEquals("后端开发", params.name);
        assertEquals("0", params.kwDeletion);

        // a keyword with no function, industry or company is searched as free text
        changeKeywords(home);
        tapKeyword(home, "算法");
        assertEquals("算法", ((SearchParams) started().getSerializableExtra("search_params")).keyword);

        home.findViewById(R.id.banner2).performClick();
        Intent activity = started();
        assertEquals(RecommendActivity.class.getName(), activity.getComponent().getClassName());
        // The tapped banner's tag "9002" reaches RecommendActivity as activity_id.
        assertEquals("9002", activity.getStringExtra("activity_id"));

        home.findViewById(R.id.home_title_search).performClick();
        assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void userWithCitiesGetsPositionsPagedOnScrollAndOpensOne() {
        LocalBackend.loginNewUser();
        saveCities("1,2");
        HomeActivity home = home();
        ListView list = (ListView) home.findViewById(R.id.has_cv_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        String texts = Screens.texts(home);
        // (?s) lets .* span the newlines between fields, and the time field accepts any "N分钟前".
        assertTrue(texts, texts.matches("(?s).*list_job_name: Java开发工程师\nlist_job_offer: 20~35k\n"
                + "list_job_compnay: 星云科技\nlist_job_city: 北京\nlist_job_time: \\d+分钟前\n.*"));
        assertEquals(10, list.getCount());

        list.setSelection(9);
        Screens.settle();
        // Selecting the last of the first 10 rows loads the next page, giving 14. Selecting row 13
        // loads nothing more, so 14 is all these two cities have and paging stops at the end.
        assertEquals(14, list.getCount());
        list.setSelection(13);
        Screens.settle();
        assertEquals(14, list.getCount());

        Position job = (Position) list.getItemAtPosition(12);
        // A null view is enough, because only the position and id arguments are used to pick the
        // row.
        list.performItemClick(null, 12, 12);
        Intent detail = started();
        assertEquals(OpportunityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(job.id, detail.getStringExtra("position_id"));
        assertEquals(job.name, ((Position) detail.getSerializableExtra("job_detail")).name);
    }

    /** Opens the city chooser from the title, picks a city of its list ("" for no limit) and hands the result back. */
    private static void chooseCity(HomeActivity home, String name) {
        home.findViewById(R.id.home_title_location_layout).performClick();
        Activity chooser = Screens.next();
        Screens.settle();
        if (name.isEmpty()) {
            chooser.findViewById(R.id.city_no_limit).performClick();
        }
        ExpandableListView cityList = (ExpandableListView) chooser.findViewById(R.id.city_list);
        // Group headers are skipped by the instanceof check. For an empty name, the no-limit click
        // has already set the result.
        for (int i = 0; i < cityList.getCount(); i++) {
            Object item = cityList.getItemAtPosition(i);
            if (item instanceof City && ((City) item).name.equals(name)) {
                cityList.performItemClick(null, i, i);
            }
        }
        // Robolectric does not deliver a started activity's result to its caller, so the chooser's
        // result code and intent are handed back to home by hand.
        shadowOf(home).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Screens.settle();
    }

    @Test
    public void locatedAndChosenCitiesReachTheRequest() {
        LocalBackend.loginNewUser();
        saveCities("1,2");
        HomeActivity home = home();
        TextView label = (TextView) home.findViewById(R.id.home_title_location_show);
        // The amap.city property supplies the location fix. It is cleared in finally so later
        // tests get no fix.
        System.setProperty("amap.city", "上海市");
        try {
            ((App) home.getApplication()).requestLocation();
            Screens.settle();
        } finally {
            System.clearProperty("amap.city");
        }
        // The located "上海市" is shown without its trailing 市.
        assertEquals("上海", label.getText().toString());
        assertEquals(Collections.nCopies(8, "上海"), cities(home));

        chooseCity(home, "北京");
        assertEquals("北京", label.getText().toString());
        // The located city narrows the list to 8 rows and the chosen one to 6; together they make
        // up the 14 rows the unlimited list pages through.
        assertEquals(Collections.nCopies(6, "北京"), cities(home));

        // "no limit" after the last page was reached: the reload pages again
        chooseCity(home, "");
        assertEquals("不限", label.getText().toString());
        ListView list = (ListView) home.findViewById(R.id.has_cv_view);
        // The reload starts again from a 10-row first page, and scrolling to its end brings 14
        // once more.
        assertEquals(10, list.getCount());
        list.setSelection(9);
        Screens.settle();
        assertEquals(14, list.getCount());
    }

    @Test
    public void networkErrorOffersRetryAndQuit() {
        LocalBackend.loginNewUser();
        // With the server stopped, the startup requests fail. It is restarted in finally so the
        // retry, and later tests, can reach it.
        LocalBackend.server().stop();
        HomeActivity home;
        try {
            home = home();
        } finally {
            LocalBackend.server().start();
        }
        String texts = Screens.texts(home);
        assertTrue(texts, texts.contains("网络错误，请稍后重试"));
        // The dialog's right button retries, and with the server back the grid fills with nine
        // words.
        ShadowDialog.getLatestDialog().findViewById(com.obrodor.lib.R.id.right_btn_text).performClick();
        Screens.settle();
        assertEquals(9, keywords(home).size());

        LocalBackend.server().stop();
        try {
            changeKeywords(home);
        } finally {
            LocalBackend.server().start();
        }
        // The left button of the error dialog raised by the failed change finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(com.obrodor.lib.R.id.left_btn_text).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void changedExpectedCitiesReload() {
        LocalBackend.loginNewUser();
        saveCities("1");
        User resume = new User();
        // The resume written to the local database carries the same city ids that were saved at
        // the server.
        resume.setExpect_city_ids("1");
        IfChangeDatabaseUtils.insertUserResume(resume);
        HomeActivity home = home();
        assertEquals(Collections.nCopies(6, "北京"), cities(home));

        saveCities("2");
        resume.setExpect_city_ids("2");
        IfChangeDatabaseUtils.updateUserResume(resume);
        // Only the database update, with no restart of the screen, makes the list switch to the 8
        // positions in 上海.
        Screens.settle();
        assertEquals(Collections.nCopies(8, "上海"), cities(home));
    }
}
