/*
 * Checks the "mine" tab of the home screen. With the server down, it shows the profile from the
 * ACache store. After a pause and resume with the server back up, the server's profile replaces it
 * on screen, in preferences and in the cache. Each module row and the profile header then open
 * their screens.
 */
package com.obrodor.modules.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.beans.UsersProfileBean;
import com.obrodor.database.acache.ACacheDelegate;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.modules.user.CareerCollectActivity;
import com.obrodor.modules.user.MyAccountActivity;
import com.obrodor.modules.user.PrivateStrategyActivity;
import com.obrodor.modules.user.Resumes;
import com.obrodor.modules.user.SettingsActivity;
import com.obrodor.modules.user.UserCenterActivity;
import com.obrodor.modules.user.UserResumeActivity;
import com.obrodor.utils.Keys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsCachedProfileThenTheServersAndOpensItsRows() {
        String phone = LocalBackend.loginNewUser();
        // Saves a name at the server so that the server's profile differs from the cached one.
        Resumes.post("/users/save", "user[name]", "张三");
        // The cached profile has its own name, phone and is_private "1", so every shown value
        // tells which source it came from.
        ACacheDelegate.getInstance().saveUsersProfileBeanToACache(new Gson().fromJson(
                "{err_no:'0',results:{card:{phone:'13900000000'},resume:{name:'缓存名',is_private:'1'}}}",
                UsersProfileBean.class));

        // With the stand-in down, only the cached profile can show.
        LocalBackend.server().stop();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        Screens.settle();
        assertEquals("缓存名", text(home, R.id.tv_mine_name));
        assertEquals("13900000000", text(home, R.id.tv_mine_num));

        LocalBackend.server().start();
        // Pausing and resuming makes the tab load the profile again, now from the running server.
        controller.pause().resume();
        Screens.settle();
        assertEquals("张三", text(home, R.id.tv_mine_name));
        assertEquals(phone, text(home, R.id.tv_mine_num));
        // The server's is_private "0" overwrites the stored preference.
        assertEquals("0", PreferenceHelper.getString("is_private", ""));
        // The server's answer also replaces the cached profile.
        assertEquals("张三", ACacheDelegate.getInstance().getUsersProfileBeanFromACache().getResults().getResume().getName());

        ViewGroup rows = (ViewGroup) home.findViewById(R.id.ll_mine_module);
        Class<?>[] opens = {UserResumeActivity.class, CareerCollectActivity.class, MyAccountActivity.class,
                PrivateStrategyActivity.class, SettingsActivity.class};
        // The rows of ll_mine_module are expected in the same order as the opens array, and each
        // started() call consumes one intent.
        for (int i = 0; i < opens.length; i++) {
            rows.getChildAt(i).performClick();
            assertEquals(opens[i].getName(), started().getComponent().getClassName());
        }
        home.findViewById(R.id.rl_mine).performClick();
        Intent uc = started();
        assertEquals(UserCenterActivity.class.getName(), uc.getComponent().getClassName());
        // The extra tells the user center that it was opened from MineFragment.
        assertEquals("MineFragment", uc.getStringExtra(Keys.INTENT_FROM_WHICH));
    }
}
