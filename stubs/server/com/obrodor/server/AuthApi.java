// Stand-in for the app's backend, which can't be had: sign-up and sign-in (/user_auth/*).
// SMS codes are random 4-digit numbers, printed on the console and kept for BackendServer.smsCode;
// verify_vcode and do_login answer with one Set-Cookie that starts a session.
package com.obrodor.server;

import com.obrodor.server.BackendServer.Session;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.obrodor.server.BackendServer.err;
import static com.obrodor.server.BackendServer.ok;

class AuthApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer s) {
        Store st = s.store;

        // results "0": not registered, "1": registered
        s.route("/user_auth/check_name", false, r -> {
            String phone = r.p("user_auth[name]");
            if (!isPhone(phone)) {
                return err(100002, "请输入正确的手机号");
            }
            return ok(st.userByPhone(phone) == null ? "0" : "1");
        });

        s.route("/user_auth/fetch_vcode", false, r -> {
            String phone = r.p("user_auth[name]");
            if (!isPhone(phone)) {
                return err(100002, "请输入正确的手机号");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            st.smsCodes.put(phone, code);
            System.out.println("[backend] SMS code for " + phone + ": " + code);
            return ok();
        });

        // a right code starts a session tied to the phone; register then completes it
        s.route("/user_auth/verify_vcode", false, r -> {
            String phone = r.p("user_auth[name]");
            String code = st.smsCodes.get(phone);
            if (code == null) {
                return err(100011, "请先获取验证码");
            }
            if (!code.equals(r.p("user_auth[vcode]"))) {
                return err(100012, "验证码错误");
            }
            // The code works once; the new session holds only the phone until register or do_login
            // sets its user.
            st.smsCodes.remove(phone);
            Session session = s.newSession();
            session.phone = phone;
            r.setCookie = s.cookieFor(session);
            return ok("1");
        });

        s.route("/user_auth/register", false, r -> {
            if (r.session == null || r.session.phone == null) {
                return err(BackendServer.ERR_SESSION, "请先验证手机号");
            }
            String password = r.params.get("user_auth[password]");
            if (password == null || password.length() < 6 || password.length() > 16) {
                return err(100021, "密码长度应为6-16位");
            }
            if (!password.equals(r.params.get("user_auth[repeat_password]"))) {
                return err(100022, "两次输入的密码不一致");
            }
            // Register takes the phone from the session, not from a parameter, so it needs the
            // cookie verify_vcode set; afterwards that same session is logged in.
            if (st.userByPhone(r.session.phone) != null) {
                return err(100023, "该手机号已注册，请直接登录");
            }
            Store.User u = st.addUser(r.session.phone, password);
            r.session.userId = u.id;
            return ok(account(u));
        });

        s.route("/user_auth/do_login", false, r -> {
            Store.User u = st.userByPhone(r.p("user_auth[name]"));
            if (u == null) {
                return err(100031, "该手机号尚未注册");
            }
            if (!u.password.equals(r.params.get("user_auth[password]"))) {
                return err(100032, "用户名或密码错误");
            }
            // The old session, if any, is dropped, so a login always gets a fresh sid.
            s.endSession(r.session);
            Session session = s.newSession();
            session.phone = u.phone;
            session.userId = u.id;
            r.setCookie = s.cookieFor(session);
            return ok(account(u));
        });

        s.route("/user_auth/logout", false, r -> {
            s.endSession(r.session);
            return ok();
        });
    }

    /** The account as login and register answer it: its id and its name, the phone. */
    private static Map<String, String> account(Store.User u) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("name", u.phone);
        return m;
    }

    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private AuthApi() {
    }
}
