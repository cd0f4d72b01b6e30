// Stand-in for the app's backend, which can't be had: the user's own data. Profile and resume
// basics (/users/*), educations and works (/educations/*, /works/*), and the avatar
// (/cards/upload, served back at GET /cards/profile/<user id>-<version>.<jpg|png>).
package com.obrodor.server;

import com.obrodor.server.BackendServer.Raw;
import com.obrodor.server.BackendServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.obrodor.server.BackendServer.err;
import static com.obrodor.server.BackendServer.map;
import static com.obrodor.server.BackendServer.ok;

class ResumeApi {

    static final List<String> USER_FIELDS = Arrays.asList("name", "gender", "birth", "phone", "phone_area",
            "email", "marital", "account_province", "account", "address_province", "address", "current_status",
            "work_experience", "annual_salary_from", "annual_salary_to", "expect_salary_from", "expect_salary_to",
            "expect_city_ids", "training", "certificate", "self_remark", "other_info");
    static final List<String> EDUCATION_FIELDS = Arrays.asList("start_time", "end_time", "school_name",
            "discipline_name", "degree", "so_far");
    static final List<String> WORK_FIELDS = Arrays.asList("start_time", "end_time", "so_far", "corporation_name",
            "industry_name", "architecture_name", "position_name", "station_name", "title_name", "reporting_to",
            "subordinates_count", "responsibilities", "management_experience", "is_overseas", "work_type",
            "basic_salary_from", "basic_salary_to", "salary_month", "bonus", "annual_salary_from", "annual_salary_to");

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("/users/save", true, r -> {
            Map<String, String> changes = new LinkedHashMap<>();
            for (String f : USER_FIELDS) {
                if (r.params.containsKey("user[" + f + "]")) {
                    changes.put(f, r.p("user[" + f + "]"));
                }
            }
            for (String f : new String[]{"phone", "email", "phone_area"}) {
                if (r.params.containsKey("contact[" + f + "]")) {
                    changes.put(f, r.p("contact[" + f + "]"));
                }
            }
            String email = changes.containsKey("email") ? changes.get("email") : "";
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return err(100041, "邮箱格式不正确");
            }
            r.user.info.putAll(changes);
            return ok();
        });

        s.route("/users/save_cities", true, r -> {
            r.user.info.put("expect_city_ids", r.p("user[expect_city_ids]"));
            return ok();
        });

        s.route("/users/set_private", true, r -> {
            String v = r.p("is_private");
            if (!v.equals("0") && !v.equals("1")) {
                return err(100002, "参数错误");
            }
            r.user.isPrivate = v;
            return ok();
        });

        s.route("/users/edit", true, r -> ok(map("user", userJson(r.user))));

        s.route("/users/preview", true, r -> ok(map("user", userJson(r.user),
                "work", r.user.works, "education", r.user.educations)));

        s.route("/users/profile", true, r -> {
            Store.User u = r.user;
            Map<String, Object> m = ok(map(
                    "card", map("profile", avatarUrl(r), "phone", u.phone,
                            "is_basic", u.get("name").isEmpty() ? "N" : "Y",
                            "is_work", u.works.isEmpty() ? "N" : "Y",
                            "is_education", u.educations.isEmpty() ? "N" : "Y"),
                    "stat", map("application_cnt", String.valueOf(count(st, u)),
                            "favorite_cnt", String.valueOf(u.favorites.size())),
                    "resume", map("is_private", u.isPrivate, "name", u.get("name"))));
            m.put("success", "1");
            return m;
        });

        s.route("/educations/save", true, r -> save(st, r, "education", EDUCATION_FIELDS, r.user.educations, "school_name", "请填写学校名称"));
        s.route("/works/save", true, r -> save(st, r, "work", WORK_FIELDS, r.user.works, "corporation_name", "请填写公司名称"));
        s.route("/educations/search", true, r -> search(r, r.user.educations));
        s.route("/works/search", true, r -> search(r, r.user.works));
        s.route("/educations/delete", true, r -> delete(r, r.user.educations));
        s.route("/works/delete", true, r -> delete(r, r.user.works));

        s.route("/cards/upload", true, r -> {
            byte[] img = r.files.get("card[profile]");
            if (img == null) {
                return err(100003, "请选择头像图片");
            }
            if (img.length < 2048) {
                return err(100001, "头像图片尺寸太小");
            }
            if (imageType(img) == null) {
                return err(100004, "图片格式不正确");
            }
            r.user.avatar = img;
            r.user.avatarVersion++;
            Map<String, Object> m = ok();
            m.put("id", avatarUrl(r));
            return m;
        });

        s.route("/cards/profile/", false, r -> {
            String file = r.path.substring(r.path.lastIndexOf('/') + 1);
            Store.User u = st.users.get(file.split("-")[0]);
            if (u == null || u.avatar == null) {
                return new Raw(404, "text/plain", "no such image".getBytes());
            }
            return new Raw(200, imageType(u.avatar), u.avatar);
        });
    }

    static String avatarUrl(Req r) {
        if (r.user.avatar == null) {
            return "";
        }
        String ext = imageType(r.user.avatar).endsWith("png") ? ".png" : ".jpg";
        return r.base + "/cards/profile/" + r.user.id + "-" + r.user.avatarVersion + ext;
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        return null;
    }

    static int count(Store st, Store.User u) {
        int n = 0;
        for (Store.Application a : st.applications.values()) {
            if (a.userId.equals(u.id)) {
                n++;
            }
        }
        return n;
    }

    static Map<String, Object> userJson(Store.User u) {
        Map<String, Object> m = map();
        for (String f : USER_FIELDS) {
            m.put(f, u.get(f));
        }
        return m;
    }

    private static Object save(Store st, Req r, String kind, List<String> fields,
            Map<String, Map<String, String>> into, String required, String requiredMsg) {
        String id = r.p(kind + "[id]");
        if (!id.isEmpty() && !into.containsKey(id)) {
            return err(100042, "记录不存在");
        }
        Map<String, String> rec = new LinkedHashMap<>();
        if (!id.isEmpty()) {
            rec.putAll(into.get(id));
        }
        for (String f : fields) {
            if (r.params.containsKey(kind + "[" + f + "]")) {
                rec.put(f, r.p(kind + "[" + f + "]"));
            }
        }
        if (rec.get(required) == null || rec.get(required).isEmpty()) {
            return err(100043, requiredMsg);
        }
        String now = BackendServer.time(System.currentTimeMillis());
        if (id.isEmpty()) {
            rec.put("id", id = st.newId());
            rec.put("user_id", r.user.id);
            rec.put("created_at", now);
        }
        rec.put("updated_at", now);
        into.put(id, rec);
        Map<String, Object> m = ok(id);
        m.put("id", id);
        return m;
    }

    private static Object search(Req r, Map<String, Map<String, String>> recs) {
        List<Map<String, String>> all = new ArrayList<>(recs.values());
        all.sort((a, b) -> String.valueOf(b.get("start_time")).compareTo(String.valueOf(a.get("start_time"))));
        int size = Math.max(1, BackendServer.toInt(r.p("pagesize"), 20));
        int from = Math.max(0, BackendServer.toInt(r.p("page"), 1) - 1) * size;
        return ok(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size)));
    }

    private static Object delete(Req r, Map<String, Map<String, String>> recs) {
        if (recs.remove(r.p("id")) == null) {
            return err(100042, "记录不存在");
        }
        return ok();
    }

    private ResumeApi() {
    }
}
