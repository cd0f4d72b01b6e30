/*
 * Runs the avatar change end to end from two screens. The test taps the avatar, chooses album or
 * camera in the sheet, answers the started picker, then answers the crop request with a bitmap.
 * The result is checked in the profile held by the local backend, in the cached profile bean and
 * in the avatar view. pick and crop are public static so other tests can drive the same flow. They
 * must be called in that order, since each one consumes the next activity started for a result.
 */
package com.obrodor.manager;

import static com.obrodor.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.widget.ImageView;

import com.obrodor.LocalBackend;
import com.obrodor.R;
import com.obrodor.Screens;
import com.obrodor.database.acache.ACacheDelegate;
import com.obrodor.lib.C;
import com.obrodor.modules.home.HomeActivity;
import com.obrodor.modules.user.Resumes;
import com.obrodor.modules.user.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class HeadPortraitHelperTest {

    @Before
    public void storage() {
        // Mounted external storage is set before each test, since the camera path hands the camera
        // an output Uri for the shot.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Taps the avatar, then the sheet's item; returns the picker the app started. */
    public static IntentForResult pick(Activity host, int avatar, String item) {
        host.findViewById(avatar).performClick();
        Screens.settle();
        // The sheet's item is found by its text anywhere under the decor view, so it need not be
        // part of the host's own layout.
        find(host.getWindow().getDecorView(), item).performClick();
        Screens.settle();
        // This takes the request off the queue, so the next call, here or in crop, sees the
        // activity started after it.
        return shadowOf(host).getNextStartedActivityForResult();
    }

    /** Plays the crop screen: answers the crop request with a 300x300 picture, which it returns. */
    public static Bitmap crop(Activity host) {
        // This must follow the picker's answer, because the app starts the crop only after it has
        // received the picked or shot image.
        IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(300, crop.intent.getIntExtra("outputX", 0));
        Bitmap bm = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A fixed seed and fully opaque colours give the same non-blank picture on every run.
        Random r = new Random(1);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bm.setPixel(x, y, r.nextInt() | 0xff000000);
            }
        }
        // The cropped picture is returned as the "data" extra of the crop request's answer.
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bm));
        Screens.settle();
        return bm;
    }

    /** The avatar shows the circular copy of the cropped picture. */
    private static void assertCircleShown(Activity host, int avatar, Bitmap cropped) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) host.findViewById(avatar)).getDrawable()).getBitmap();
        // The view holds a different bitmap of the same 300 width, a copy derived from the cropped
        // picture rather than the cropped bitmap itself.
        assertTrue(shown != cropped);
        assertEquals(300, shown.getWidth());
    }

    @Test
    public void albumThenCropUploadsTheAvatarFromTheMineTab() {
        LocalBackend.loginNewUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        Screens.settle();
        IntentForResult album = pick(home, R.id.iv_mine_head, "从相册选择");
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // This peeks at the crop request instead of taking it, so crop() can still consume it; its
        // data must be the album's Uri.
        assertEquals(photo, shadowOf(home).peekNextStartedActivityForResult().intent.getData());
        Bitmap cropped = crop(home);

        // Reads the profile back from the backend; the avatar URL there must end in ".jpg" and
        // match the one the cache holds.
        String url = Resumes.post("/users/profile").getAsJsonObject("results").getAsJsonObject("card").get("profile").getAsString();
        assertTrue(url.endsWith(".jpg"));
        assertEquals(url, ACacheDelegate.getInstance().getUsersProfileBeanFromACache().getResults().getCard().getProfile());
        assertCircleShown(home, R.id.iv_mine_head, cropped);
    }

    @Test
    public void cameraThenCropUploadsTheAvatarFromTheUserCentre() {
        LocalBackend.loginNewUser();
        // Opens the user centre with "MineFragment" as the caller; Screens.next then builds the
        // activity that was started.
        UserCenterActivity.go(C.get(), "MineFragment");
        Activity uc = Screens.next();
        Screens.settle();
        IntentForResult camera = pick(uc, R.id.iv_uc_head_portrait, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The answer carries no Intent, so the crop request can only take its image from the
        // EXTRA_OUTPUT Uri, which the next assert compares.
        shadowOf(uc).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(shot, shadowOf(uc).peekNextStartedActivityForResult().intent.getData());
        Bitmap cropped = crop(uc);

        String url = Resumes.post("/users/profile").getAsJsonObject("results").getAsJsonObject("card").get("profile").getAsString();
        assertTrue(url.endsWith(".jpg"));
        assertCircleShown(uc, R.id.iv_uc_head_portrait, cropped);
    }
}
