// Stand-in for the app's backend, which can't be had. This is its core: a JDK HttpServer on
// 127.0.0.1, routing by path, form and multipart parsing, cookie sessions and the JSON envelopes
// ({"err_no":0,"err_msg":"",...}). The endpoints live in one class per area (AuthApi, ResumeApi,
// PositionApi, ApplicationApi, FavoriteApi, BiApi); the data in Store, seeded from seed.json.
package com.obrodor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in. {@code new BackendServer().start()} binds a free loopback port;
 * {@link #url()} is the base the app appends its paths to.
 */
public class BackendServer {

    /** Session invalid or not logged in (Constants.ERROR_NO_SESSION_INVALID). */
    static final int ERR_SESSION = 100073;
    /** An application moves one status step on a search/trace call once it is this old. */
    static final long STEP_MILLIS = 30 * 1000L;
    static final String COOKIE = "sid";

    final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    /** The port of the first start: after stop(), start() listens there again (an outage test). */
    private int port;

    public BackendServer() {
        store = Store.load();
        AuthApi.register(this);
        ResumeApi.register(this);
        PositionApi.register(this);
        ApplicationApi.register(this);
        FavoriteApi.register(this);
        BiApi.register(this);
        AccountApi.register(this);
        ContentApi.register(this);
        DiscoveryApi.register(this);
    }

    // ---------------------------------------------------------------- public API

    /** Listens on the given port of 127.0.0.1 (0: a free one). */
    public void start(int port) {
        this.port = port;
        start();
    }

    public void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::serve);
        http.start();
        port = http.getAddress().getPort();
        System.out.println("[backend] listening on " + url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The last SMS code issued for this phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** The captcha last drawn for this account of a resume site (AccountApi), or null. */
    public String captcha(String site, String account) {
        synchronized (store) {
            return store.captchas.get(site + ":" + account);
        }
    }

    /** Creates a registered user (as register would) and returns its id. */
    public String addUser(String phone, String password) {
        synchronized (store) {
            if (store.userByPhone(phone) != null) {
                throw new IllegalStateException(phone + " is already registered");
            }
            return store.addUser(phone, password).id;
        }
    }

    /**
     * Logs a registered user in, as do_login would, and returns the Set-Cookie value the app
     * keeps as its session.
     */
    public String login(String phone) {
        synchronized (store) {
            Session session = newSession();
            session.phone = phone;
            session.userId = store.userByPhone(phone).id;
            return cookieFor(session);
        }
    }

    /** Moves every application that is not finished one status step; returns how many moved. */
    public int advanceApplications() {
        synchronized (store) {
            return store.advanceApplications(null, true);
        }
    }

    /** The position feedback reports received so far (their parameters), oldest first. */
    public List<Map<String, String>> feedbacks() {
        synchronized (store) {
            return new ArrayList<>(store.feedbacks);
        }
    }

    /** The statistics pings received so far (their parameters), oldest first. */
    public List<Map<String, String>> statistics() {
        synchronized (store) {
            return new ArrayList<>(store.statistics);
        }
    }

    /**
     * The user applies to the position and is invited to an interview at the given time; returns
     * the id of the invitation's message (DiscoveryApi).
     */
    public String invite(String phone, String positionId, long when) {
        synchronized (store) {
            return DiscoveryApi.invite(store, phone, positionId, when);
        }
    }

    /** The status replies to interview messages received so far (their parameters), oldest first. */
    public List<Map<String, String>> statusReplies() {
        synchronized (store) {
            return new ArrayList<>(store.statusReplies);
        }
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    /** A path prefix ending in "/" matches every path below it. */
    void route(String path, boolean login, Handler handler) {
        routes.put(path, new Route(login, handler));
    }

    static class Session {
        final String sid;
        String phone;   // verified by SMS
        String userId;  // set once logged in

        Session(String sid) {
            this.sid = sid;
        }
    }

    /** One request: parameters (query + form + multipart text), uploaded files, session. */
    static class Req {
        String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        Session session;
        Store.User user;
        String base;
        String setCookie;

        /**
         * A missing parameter reads as "", so handlers can call equals or isEmpty without null
         * checks; values come back trimmed, while routes that read params directly, as for
         * passwords, keep the spaces.
         */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    /** A non-JSON answer (images). */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    Session newSession() {
        // 12 random bytes become 24 hex characters.
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        Session s = new Session(sb.toString());
        sessions.put(s.sid, s);
        return s;
    }

    void endSession(Session s) {
        if (s != null) {
            sessions.remove(s.sid);
        }
    }

    String cookieFor(Session s) {
        return COOKIE + "=" + s.sid + "; Path=/";
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        Req r = new Req();
        try {
            r.path = ex.getRequestURI().getPath();
            r.base = url();
            Route route = routes.get(r.path);
            if (route == null) {
                // With no exact route, the path is tried up to its last '/', so /a/b.png falls to
                // a route registered as /a/.
                route = routes.get(r.path.substring(0, r.path.lastIndexOf('/') + 1));
            }
            Object answer;
            if (route == null) {
                status = 404;
                answer = err(100404, "no such path: " + r.path);
            } else {
                parse(ex, r);
                // Session lookup and handlers run under the store lock, the same one the public
                // helpers take, so requests are handled one at a time.
                synchronized (store) {
                    r.session = sessions.get(cookieValue(ex.getRequestHeaders().getFirst("Cookie")));
                    if (r.session != null && r.session.userId != null) {
                        r.user = store.users.get(r.session.userId);
                    }
                    // A session that has only verified a phone has no userId, so it is refused
                    // here just like having no session.
                    if (route.login && r.user == null) {
                        answer = err(ERR_SESSION, "登录已失效，请重新登录");
                    } else {
                        answer = route.handler.handle(r);
                    }
                }
            }
            if (answer instanceof Raw) {
                status = ((Raw) answer).status;
                type = ((Raw) answer).type;
                out = ((Raw) answer).body;
            } else {
                out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failing handler gives 500 with a JSON error; a Set-Cookie it had already set is
            // still sent.
            status = 500;
            out = gson.toJson(err(100500, "server error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (r.setCookie != null) {
            ex.getResponseHeaders().set("Set-Cookie", r.setCookie);
        }
        // A length of -1 tells HttpServer there is no body.
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The app sends back the whole stored Set-Cookie value ("sid=abc; Path=/"): take its first pair. */
    static String cookieValue(String header) {
        if (header == null) {
            return null;
        }
        // "sid=abc; Path=/" splits into "sid=abc" and " Path=/"; only the sid pair counts, which
        // gives abc.
        for (String pair : header.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(COOKIE)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- parsing

    private static void parse(HttpExchange ex, Req r) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        // Multipart text parts join params and file parts go to files; any other body is parsed as
        // a form. Body values are put after the query's, so they win on a shared key.
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
            int b = ct.indexOf("boundary=");
            if (b >= 0) {
                parseMultipart(body, ct.substring(b + 9).replace("\"", "").trim(), r);
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // A "--" right after the delimiter marks the closing one.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            // The data runs from after the blank line to the CRLF before the next delimiter; max
            // keeps an empty part from giving a negative length.
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = headerParam(head, "name");
            if (name != null) {
                if (headerParam(head, "filename") != null) {
                    r.files.put(name, data);
                } else {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        // The leading space or ';' keeps name from matching inside filename=".
        String k = " " + key + "=\"";
        int i = head.indexOf(k);
        if (i < 0) {
            k = ";" + key + "=\"";
            i = head.indexOf(k);
        }
        if (i < 0) {
            return null;
        }
        int from = i + k.length();
        int to = head.indexOf('"', from);
        return to < 0 ? null : head.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    // ---------------------------------------------------------------- JSON helpers

    static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("err_no", 0);
        m.put("err_msg", "");
        return m;
    }

    static Map<String, Object> ok(Object results) {
        Map<String, Object> m = ok();
        m.put("results", results);
        return m;
    }

    static Map<String, Object> err(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("err_no", code);
        m.put("err_msg", msg);
        return m;
    }

    /** map("a", 1, "b", "x") as an ordered JSON object; null values are left out. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // An odd trailing key is ignored.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    /** The app's timestamp text: "yyyy-MM-dd HH:mm:ss". */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static int toInt(String s, int def) {
        try {
            // Null or non-numeric text gives def; the NullPointerException from trim on null is
            // caught as well.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
