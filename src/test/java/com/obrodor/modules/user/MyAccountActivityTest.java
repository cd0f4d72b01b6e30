/*
 * Tests that the account screen shows the user's phone and that a newly chosen avatar is stored
 * and shown. The profile from LocalBackend is cached through ACacheDelegate before the screen is
 * built. The avatar is picked from the album option through HeadPortraitHelperTest's pick and crop
 * steps. A second MyAccountActivity is then built to check that the cropped image loads.
 */
package com.obrodor.modules.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.beans.UsersProfileBean;
import com.obrodor.database.acache.ACacheDelegate;
import com.obrodor.manager.HeadPortraitHelperTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    @Test
    public void showsPhoneAndTheAvatarItChanged() {
        String phone = LocalBackend.loginNewUser();
        ACacheDelegate.getInstance().saveUsersProfileBeanToACache(
                new Gson().fromJson(Resumes.post("/users/profile"), UsersProfileBean.class));
        Activity a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals(phone, ((TextView) a.findViewById(R.id.tv_phone)).getText().toString());

        // Prepares storage for the cropped image before the pick starts.
        new HeadPortraitHelperTest().storage();
        IntentForResult album = HeadPortraitHelperTest.pick(a, R.id.rl_modify_head, "从相册选择");
        // Answers the album request with a content URI, as a gallery app would.
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        HeadPortraitHelperTest.crop(a);

        a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        Screens.settle();
        ImageView head = (ImageView) a.findViewById(R.id.iv_head);
        // The reloaded avatar must be a 300-pixel-wide bitmap, the cropped size.
        assertEquals(300, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
    }
}
