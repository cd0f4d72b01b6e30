// Stand-in for the app's backend, which can't be had: the account screens of other app versions.
// SMS codes to reset the password ("rst", registered phones only) or to change the phone ("udp",
// unregistered phones only), the password reset, password and phone changes, the subscription
// e-mail, the resume import from 51job, zhaopin and liepin (each import asks for a captcha drawn as
// a PNG and sent in Base64; the resume is filled from the account given), and the project and tag
// modules of the resume with the pool of tags to pick from.
package com.obrodor.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obrodor.server.BackendServer.Req;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.obrodor.server.BackendServer.err;
import static com.obrodor.server.BackendServer.map;
import static com.obrodor.server.BackendServer.ok;

class AccountApi {

    static final int ERR_NOT_REGISTERED = 1291003;
    static final int ERR_REGISTERED = 1291002;
    static final int ERR_CAPTCHA = 1292013;

    static final List<String> SITES = Arrays.asList("51job", "zhaopin", "liepin");
    static final List<String> PROJECT_FIELDS = Arrays.asList("name", "start_time", "end_time", "describe", "so_far");
    static final int MAX_TAGS = 10;
    static final int TAG_BATCH = 8;
    static final List<String> TAG_POOL = Arrays.asList("踏实肯干", "沟通能力强", "团队合作", "学习能力强", "责任心强",
            "抗压能力强", "执行力强", "善于创新", "逻辑清晰", "细心", "乐观开朗", "有领导力", "英语流利", "数据分析",
            "项目管理", "自我驱动", "注重细节", "客户导向", "结果导向", "跨部门协作");

    /** 3x5 dot patterns of the digits 0-9, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer s) {
        Store st = s.store;
        // by user id: project id -> project; the tags; where the next batch of the pool starts
        Map<String, Map<String, Map<String, String>>> projects = new HashMap<>();
        Map<String, List<String>> tags = new HashMap<>();
        Map<String, Integer> batches = new HashMap<>();

        s.route("/user_auth/send_vcode", false, r -> {
            String phone = r.p("user_auth[name]");
            String type = r.p("user_auth[type]");
            if (!AuthApi.isPhone(phone)) {
                return err(100002, "请输入正确的手机号");
            }
            boolean registered = st.userByPhone(phone) != null;
            if (type.equals("rst") && !registered) {
                return err(ERR_NOT_REGISTERED, "该手机号尚未注册");
            }
            if (type.equals("udp") && registered) {
                return err(ERR_REGISTERED, "该手机号已注册");
            }
            if (!type.equals("rst") && !type.equals("udp")) {
                return err(100002, "参数错误");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            // This map is shared with AuthApi's fetch_vcode through Store.smsCodes, so the last
            // code sent from either route is the one that counts; it is printed, not sent by SMS.
            st.smsCodes.put(phone, code);
            System.out.println("[backend] SMS code (" + type + ") for " + phone + ": " + code);
            return ok();
        });

        // checks the code and keeps it: reset_password sends it again with the new password
        s.route("/user_auth/verify_reset_vcode", false, r -> {
            Object wrong = checkCode(st, r, false);
            return wrong != null ? wrong : ok();
        });

        s.route("/user_auth/reset_password", false, r -> {
            Store.User u = st.userByPhone(r.p("user_auth[name]"));
            if (u == null) {
                return err(ERR_NOT_REGISTERED, "该手机号尚未注册");
            }
            // The password length is checked before the code, so a password of the wrong length
            // leaves the SMS code in place for a retry.
            Object wrong = checkPassword(r.params.get("user_auth[password]"));
            if (wrong == null) {
                wrong = checkCode(st, r, true);
            }
            if (wrong != null) {
                return wrong;
            }
            u.password = r.params.get("user_auth[password]");
            return ok();
        });

        // the new phone's code changes the account's phone (and the resume's, when it was the old one)
        s.route("/users/modify_phone", true, r -> {
            String phone = r.p("user_auth[name]");
            if (st.userByPhone(phone) != null) {
                return err(ERR_REGISTERED, "该手机号已注册");
            }
            // The code must have been sent to the new phone, and send_vcode sends one only with
            // type udp to an unregistered number.
            Object wrong = checkCode(st, r, true);
            if (wrong != null) {
                return wrong;
            }
            if (r.user.get("phone").equals(r.user.phone)) {
                r.user.info.put("phone", phone);
            }
            r.user.phone = phone;
            r.session.phone = phone;
            return ok();
        });

        s.route("/users/modify_password", true, r -> {
            if (!r.user.password.equals(r.params.get("user_auth[old_password]"))) {
                return err(100033, "原密码错误");
            }
            String password = r.params.get("user_auth[password]");
            Object wrong = checkPassword(password);
            if (wrong != null) {
                return wrong;
            }
            if (!password.equals(r.params.get("user_auth[repeat_password]"))) {
                return err(100022, "两次输入的密码不一致");
            }
            r.user.password = password;
            return ok();
        });

        s.route("/users/subscribe_email", true, r -> {
            String email = r.p("user[subscribe_email]");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return err(100041, "邮箱格式不正确");
            }
            r.user.info.put("subscribe_email", email);
            return ok();
        });

        // a new captcha for this account of the site, as a Base64 PNG
        s.route("/resumes/import_vcode", true, r -> {
            Object wrong = checkImport(r);
            if (wrong != null) {
                return wrong;
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            st.captchas.put(r.p("import[site]") + ":" + r.p("import[account]"), code);
            System.out.println("[backend] captcha for " + r.p("import[account]") + ": " + code);
            return ok(map("is_code", "Y", "code", Base64.getEncoder().encodeToString(png(code))));
        });

        // imports only with the captcha last drawn for the account; fills the resume from the account
        s.route("/resumes/import", true, r -> {
            Object wrong = checkImport(r);
            if (wrong != null) {
                return wrong;
            }
            String key = r.p("import[site]") + ":" + r.p("import[account]");
            String captcha = st.captchas.get(key);
            if (captcha == null || r.p("import[code]").isEmpty()) {
                return err(ERR_CAPTCHA, "请输入验证码");
            }
            if (!captcha.equals(r.p("import[code]"))) {
                return err(ERR_CAPTCHA, "验证码错误，请重新输入");
            }
            st.captchas.remove(key);
            String account = r.p("import[account]");
            int at = account.indexOf('@');
            // An '@' after the first character makes the account an e-mail address, and the part
            // before the '@' becomes the name; otherwise the whole account is both the name and
            // the phone.
            r.user.info.put("name", at > 0 ? account.substring(0, at) : account);
            r.user.info.put(at > 0 ? "email" : "phone", account);
            return ok();
        });

        s.route("/resumes/preview", true, r -> {
            String module = r.p("module");
            if (module.equals("project")) {
                return ok(map("project", new ArrayList<>(projectsOf(projects, r).values())));
            } else if (module.equals("tag")) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String name : tagsOf(tags, r)) {
                    list.add(map("name", name));
                }
                return ok(map("user_tag", list));
            }
            return err(100002, "参数错误");
        });

        s.route("/resumes/save", true, r -> {
            String module = r.p("module");
            if (module.equals("project")) {
                return saveProject(st, r, projectsOf(projects, r));
            } else if (module.equals("tag")) {
                List<String> names = new ArrayList<>();
                // An empty user_tag saves an empty list, which clears the tags; names are kept as
                // sent, duplicates included.
                if (!r.p("user_tag").isEmpty()) {
                    for (JsonElement e : JsonParser.parseString(r.p("user_tag")).getAsJsonArray()) {
                        String name = e.getAsJsonObject().get("name").getAsString();
                        if (name.trim().isEmpty()) {
                            return err(100043, "请填写标签名称");
                        }
                        names.add(name);
                    }
                }
                if (names.size() > MAX_TAGS) {
                    return err(100044, "最多添加10个标签");
                }
                tags.put(r.user.id, names);
                return ok();
            }
            return err(100002, "参数错误");
        });

        s.route("/resumes/delete", true, r -> {
            if (!r.p("module").equals("project") || projectsOf(projects, r).remove(r.p("id")) == null) {
                return err(100042, "记录不存在");
            }
            return ok();
        });

        // the next batch of the pool on every call, going round
        s.route("/tags/search", true, r -> {
            int from = batches.getOrDefault(r.user.id, 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < TAG_BATCH; i++) {
                // With 20 tags in batches of 8, calls start at 0, then 8, then 16 (giving 16-19
                // and then 0-3), then 4.
                list.add(map("name", TAG_POOL.get((from + i) % TAG_POOL.size())));
            }
            batches.put(r.user.id, (from + TAG_BATCH) % TAG_POOL.size());
            return ok(list);
        });
    }

    /** The wrong-code answer for user_auth[name] and user_auth[vcode], or null; a right code is used up if asked. */
    private static Object checkCode(Store st, Req r, boolean useUp) {
        String phone = r.p("user_auth[name]");
        String code = st.smsCodes.get(phone);
        if (code == null) {
            return err(100011, "请先获取验证码");
        }
        if (!code.equals(r.p("user_auth[vcode]"))) {
            return err(100012, "验证码错误");
        }
        if (useUp) {
            st.smsCodes.remove(phone);
        }
        return null;
    }

    private static Object checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            return err(100021, "密码长度应为6-16位");
        }
        return null;
    }

    private static Object checkImport(Req r) {
        if (!SITES.contains(r.p("import[site]"))) {
            return err(100002, "不支持的简历来源");
        }
        if (r.p("import[account]").isEmpty() || r.p("import[password]").isEmpty()) {
            return err(100002, "请输入账号和密码");
        }
        return null;
    }

    private static Map<String, Map<String, String>> projectsOf(Map<String, Map<String, Map<String, String>>> all, Req r) {
        return all.computeIfAbsent(r.user.id, k -> new LinkedHashMap<>());
    }

    private static List<String> tagsOf(Map<String, List<String>> all, Req r) {
        return all.computeIfAbsent(r.user.id, k -> new ArrayList<>());
    }

    private static Object saveProject(Store st, Req r, Map<String, Map<String, String>> into) {
        String id = r.p("id");
        if (!id.isEmpty() && !into.containsKey(id)) {
            return err(100042, "记录不存在");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        if (!id.isEmpty()) {
            rec.putAll(into.get(id));
        }
        // Only fields present in the request overwrite the copied record, so an edit can send just
        // what changed; the name must still be non-empty after the merge.
        for (String f : PROJECT_FIELDS) {
            if (r.params.containsKey(f)) {
                rec.put(f, r.p(f));
            }
        }
        if (rec.get("name") == null || rec.get("name").isEmpty()) {
            return err(100043, "请填写项目名称");
        }
        if (id.isEmpty()) {
            rec.put("id", id = st.newId());
        }
        into.put(id, rec);
        Map<String, Object> m = ok(id);
        m.put("id", id);
        return m;
    }

    /** The code's digits as dark dots on white, 10 px a dot. */
    static byte[] png(String code) throws Exception {
        int dot = 10;
        // Each digit takes 3 dot columns and a gap, after a one-dot left margin, and 5 rows plus a
        // margin above and below, so a 4-digit code gives 170 x 70 px.
        BufferedImage img = new BufferedImage((code.length() * 4 + 1) * dot, 7 * dot, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String pattern = DIGITS[code.charAt(i) - '0'];
            for (int p = 0; p < 15; p++) {
                if (pattern.charAt(p) == '1') {
                    // Dot p sits at column p % 3 and row p / 3 of its digit; for digit index 1, p
                    // = 4 gives x0 = 60 and y0 = 20.
                    int x0 = (1 + i * 4 + p % 3) * dot, y0 = (1 + p / 3) * dot;
                    for (int x = x0; x < x0 + dot; x++) {
                        for (int y = y0; y < y0 + dot; y++) {
                            img.setRGB(x, y, 0x333333);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private AccountApi() {
    }
}
