/*
 * Gives every test in the run one shared BackendServer, created and started lazily under a lock,
 * and publishes its URL in the obrodor.server property. It also hands out unique phone numbers. It
 * logs users in by writing the session into PreferenceHelper the way the app's login does.
 */
package com.obrodor;

import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.server.BackendServer;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The one backend stand-in of a test run. It starts on first use, on the port of the server
 * setting (system property obrodor.server) that the build gives the test JVM, or else on a free
 * port that it then gives the setting (so does the stand-in of a second sandbox of the run).
 */
public class LocalBackend {

    private static BackendServer sServer;
    /**
     * Starts at 13000000000 shifted by a multiple of ten taken from nanoTime, so separate runs use
     * different numbers; the atomic counter keeps numbers distinct within a run.
     */
    private static final AtomicLong sPhones = new AtomicLong(13000000000L + System.nanoTime() % 100000000L * 10);

    public static synchronized BackendServer server() {
        if (sServer == null) {
            sServer = new BackendServer();
            String url = System.getProperty("obrodor.server", "");
            try {
                // Port 0 asks for any free port when no setting is given.
                sServer.start(url.isEmpty() ? 0 : java.net.URI.create(url).getPort());
            } catch (java.io.UncheckedIOException taken) {
                // A second Robolectric sandbox: the first one's stand-in holds that port.
                sServer.start(0);
            }
            // Written after starting, so it holds the real port even when 0 was asked for.
            System.setProperty("obrodor.server", sServer.url());
        }
        return sServer;
    }

    /** A phone number no user of the stand-in has. */
    public static String newPhone() {
        return String.valueOf(sPhones.incrementAndGet());
    }

    /**
     * Registers a new user at the stand-in and keeps its session in the app as a login does;
     * returns the user's phone.
     */
    public static String loginNewUser() {
        return loginUser(newPhone());
    }

    /** As loginNewUser, for the given phone. */
    public static String loginUser(String phone) {
        // The user is added first, then logged in to get the session id; every account gets the
        // same password.
        String id = server().addUser(phone, "123456");
        PreferenceHelper.setString("session_id", server().login(phone));
        PreferenceHelper.setBoolean("if_login", true);
        PreferenceHelper.setString("user_id", id);
        PreferenceHelper.setString("user_name", phone);
        PreferenceHelper.setBoolean("is_opened", true);
        return phone;
    }
}
