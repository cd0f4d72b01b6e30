/*
 * Drives WXEntryActivity as WeChat would after a sign-in, starting it under Robolectric with a
 * SendAuth response packed into its intent, and checks the broadcast it sends back into the app. A
 * successful sign-in must broadcast its code exactly once, a denied one an empty code, and the
 * screen must finish itself either way.
 */
package com.obrodor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat answers a sign-in: it opens the entry screen with the response; returns the codes broadcast. */
    private static List<String> answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        // toBundle writes the same keys that the SDK's handleIntent reads back, so the activity
        // sees the response as if WeChat had sent it.
        resp.toBundle(bundle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle);
        // setup runs the activity through create, start and resume, so it has handled the response
        // before the broadcasts are read.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(entry.isFinishing());
        List<String> codes = new ArrayList<String>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Only broadcasts with the app's sign-in action count, and each must be limited to the
            // app's own package so that no other app receives the code.
            if ("com.obrodor.SOCIAL_AUTH_WEIXIN".equals(sent.getAction())) {
                assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getPackage());
                codes.add(sent.getStringExtra("weixin_code"));
            }
        }
        // Clearing the recorded broadcasts keeps the next call from counting this call's
        // broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        return codes;
    }

    @Test
    public void aSignInBroadcastsItsCodeOnceAndARefusalAnEmptyOne() {
        assertEquals(Arrays.asList("0a1b2c"), answer(BaseResp.ErrCode.ERR_OK, "0a1b2c"));
        assertEquals(Arrays.asList(""), answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
    }
}
