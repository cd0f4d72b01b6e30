/*
 * Boots the app under Robolectric against the local BackendServer, optionally logged in. It opens
 * the launcher or a named activity with string extras, follows every activity it starts and prints
 * the texts of the last one.
 */
package com.obrodor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (not a test; the default test run skips it): mvn -q test -Dtest=StartApp.
 * Starts the backend stand-in, opens the launcher activity (or -Dscreen=class with
 * -Dextras=key=value,...), follows each activity that is started and prints the screen it rests
 * on. -Duser=phone registers that phone at the stand-in (password 123456) and starts logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Started before anything else so the obrodor.server property already holds the live URL.
        LocalBackend.server();
        String user = System.getProperty("user");
        if (user != null && !user.isEmpty()) {
            LocalBackend.loginUser(user);
        }
        Application app = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen");
        // Without -Dscreen, the launch intent comes from the manifest's launcher activity.
        Intent intent = screen == null || screen.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(app, Class.forName(screen));
        String extras = System.getProperty("extras");
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(",")) {
                // Limit 2 keeps any further = in the value; a key without = gets an empty string.
                String[] kv = pair.split("=", 2);
                intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        // The class is read from the intent's component, which covers both the launch intent and
        // the explicit one.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity rest = Screens.follow(Robolectric.buildActivity(cls, intent).setup().get());
        System.out.println(Screens.texts(rest));
    }
}
