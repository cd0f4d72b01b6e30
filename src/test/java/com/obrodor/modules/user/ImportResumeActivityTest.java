/*
 * Walks a new user through importing a resume from one of the third-party sites shown on the
 * resume management screen, ending on the user centre. The flow is: log in, let the splash screen
 * run, open the management screen and click its second list child. On the import screen, a first
 * submit without a code must bring up the captcha area. The code is then read from LocalBackend
 * for the same site and account, and a second submit must land on UserCenterActivity with both
 * earlier screens finishing.
 */
package com.obrodor.modules.user;

import static com.obrodor.modules.user.ForgetPwdPhoneNumActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.modules.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImportResumeActivityTest {

    /**
     * Fails with a ClassCastException if the view with this id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void importsWithACaptchaIntoTheUserCentre() {
        LocalBackend.loginNewUser();
        Screens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Activity manage = Robolectric.buildActivity(UserManageResumeActivity.class).setup().get();
        ViewGroup list = (ViewGroup) manage.findViewById(R.id.ll_third_list);
        // Only children that hold a tv_mine_module count, so any other child views in the list are
        // not counted as rows.
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += list.getChildAt(i).findViewById(R.id.tv_mine_module) != null ? 1 : 0;
        }
        assertEquals(3, rows);
        // Index 1 is the second child of the list, which is not necessarily the second counted
        // row.
        View row = list.getChildAt(1);
        String title = ((TextView) row.findViewById(R.id.tv_mine_module)).getText().toString();
        // Maps the row title back to the site key that the captcha lookup needs; any title
        // matching neither of the first two strings falls through to "liepin". For example, a
        // title equal to import_zhaopin gives site "zhaopin".
        String site = title.equals(manage.getString(R.string.import_51job)) ? "51job"
                : title.equals(manage.getString(R.string.import_zhaopin)) ? "zhaopin" : "liepin";
        row.performClick();
        Activity a = Screens.next();
        assertEquals(title, text(a, R.id.tv_title));

        String account = "li.lei@example.com";
        type(a, R.id.et_account, account);
        type(a, R.id.et_password, "secret");
        a.findViewById(R.id.btn_import).performClick();
        Screens.settle();
        // The first submit carries no code, so it must be refused with the captcha toast and must
        // show the code row with its image.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_code).getVisibility());
        assertNotNull(((ImageView) a.findViewById(R.id.iv_code)).getDrawable());

        // The captcha is looked up by both site and account, so both must match what the screen
        // sent.
        type(a, R.id.et_code, LocalBackend.server().captcha(site, account));
        a.findViewById(R.id.btn_import).performClick();
        Activity center = Screens.follow(a);
        assertTrue(center instanceof UserCenterActivity);
        assertTrue(a.isFinishing() && manage.isFinishing());
        // The name shown is the part of the account before "@".
        assertEquals("li.lei", text(center, R.id.tv_uc_name));
        assertEquals(account, text(center, R.id.tv_uc_email));
    }
}
