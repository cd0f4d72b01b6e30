/*
 * Helpers that reach LocalBackend directly as the logged-in user, plus shortcuts for the date and
 * choice dialogs of the screens under test. post builds a URL-encoded form from name/value pairs
 * and sends it with the session cookie stored in preferences. It parses the whole answer as a JSON
 * object. The dialog helpers act on the most recent dialog and then idle the main looper so its
 * callbacks run.
 */
package com.obrodor.modules.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrodor.LocalBackend;
import com.obrodor.lib.utils.PreferenceHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.robolectric.shadows.ShadowDialog;

/** Talks to the stand-in as the logged-in user, outside the app: to set up data and to read it back. */
public class Resumes {

    /** POSTs the form pairs (name, value, ...) to a path of the stand-in; returns the answer. */
    public static JsonObject post(String path, String... pairs) {
        try {
            StringBuilder form = new StringBuilder();
            // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException,
            // which is wrapped below. For example, ("user[name]", "ab") becomes
            // "user%5Bname%5D=ab", and each later pair is prefixed with "&".
            for (int i = 0; i < pairs.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            // Every call gets the same query parameters, whatever the path.
            HttpURLConnection c = (HttpURLConnection) new URL(LocalBackend.server().url() + path
                    + "?app=passport&format=json").openConnection();
            // Writing a body makes HttpURLConnection send a POST.
            c.setDoOutput(true);
            // Without a stored session the cookie is empty and the request goes out as anonymous.
            c.setRequestProperty("Cookie", PreferenceHelper.getString("session_id", ""));
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // The "\\A" delimiter reads the whole stream as one token; an empty body throws
                // NoSuchElementException.
                return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any failure, including an HTTP error status raised by getInputStream, becomes an
            // unchecked exception so the calling test fails.
            throw new RuntimeException(e);
        }
    }

    /** The user as the stand-in holds it (users/preview results: user, education, work). */
    public static JsonObject preview() {
        return post("/users/preview").getAsJsonObject("results");
    }

    /** Sets the open date picker to the year and month (1-12) and confirms. */
    public static void pickDate(int year, int month) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0 and the day is fixed at 1, so pickDate(1990, 5) sets
        // 1990, 4, 1.
        d.updateDate(year, month - 1, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item of the open single-choice dialog, then its confirm button. */
    public static void choose(int item) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // item is zero-based; the choice is applied only by the positive button that follows.
        shadowOf(d).clickOnItem(item);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
