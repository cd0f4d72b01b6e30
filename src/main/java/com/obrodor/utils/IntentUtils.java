/*
 * Helpers for starting activities. canHandle asks the package manager whether an intent resolves,
 * and startActivity adds the new-task flag for contexts that are not activities. openLink builds
 * an intent by the link's form, drops it when nothing would open it, and passes it on to
 * startActivity. getBrowserIcon resolves a plain web view intent to find the app that would open
 * such links.
 */
package com.obrodor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.modules.web.WebViewActivity;

/**
 * Starts screens from any context and opens the links the server gives: "native://" plus a class
 * name opens that screen of the app, a web address the in-app browser, any other link the app
 * that handles it.
 */
public class IntentUtils {

    public static final String NATIVE_SCHEME = "native://";

    /**
     * Whether some app on the phone can handle the intent.
     */
    public static boolean canHandle(Intent intent) {
        // Asks the package manager of the context from C.get(), not the caller's.
        return intent.resolveActivity(C.get().getPackageManager()) != null;
    }

    /**
     * A context that is not an activity starts the screen in a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // A context outside any activity, such as the application, can start a screen only in
            // a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the link with the extras given; an unknown class or a link nothing handles opens
     * nothing.
     */
    public static void openLink(Context context, String url, Bundle extras) {
        Intent intent;
        if (url.startsWith(NATIVE_SCHEME)) {
            try {
                // The class name is everything after the scheme and must be fully qualified. A
                // class that loads but is not a declared activity fails the resolveActivity check,
                // and nothing opens.
                intent = new Intent(context, Class.forName(url.substring(NATIVE_SCHEME.length())));
            } catch (ClassNotFoundException e) {
                L.e(e);
                return;
            }
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                return;
            }
        } else if (URLUtil.isNetworkUrl(url)) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(Constants.BUNDLE_KEY_URL, url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!canHandle(intent)) {
                return;
            }
        }
        // Extras go on whichever intent was built, after the URL extra, so an extra under the same
        // key replaces the URL.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(context, intent);
    }

    /**
     * The icon of the browser that opens web links, or the system's default app icon when there
     * is none.
     */
    public static Drawable getBrowserIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0);
        return info == null ? pm.getDefaultActivityIcon() : info.loadIcon(pm);
    }
}
