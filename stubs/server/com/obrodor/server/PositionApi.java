// Stand-in for the app's backend, which can't be had: positions. Home recommendations
// (/positions/recommend), search with filters and paging (/positions/search), position detail
// with this user's application and favourite state (/positions/detail), recommended activities
// (/positions/activity), and the company logos and banners they show (GET /images/<name>.png,
// plain-colour PNGs made on the fly).
package com.obrodor.server;

import com.obrodor.server.BackendServer.Raw;
import com.obrodor.server.BackendServer.Req;
import com.obrodor.server.Store.Company;
import com.obrodor.server.Store.Position;
import com.obrodor.server.Store.Profile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.obrodor.server.BackendServer.err;
import static com.obrodor.server.BackendServer.map;
import static com.obrodor.server.BackendServer.ok;
import static com.obrodor.server.BackendServer.toInt;

class PositionApi {

    /** The position[...] search conditions, echoed back as search_conditions. */
    static final List<String> CONDITIONS = Arrays.asList("start", "pagesize", "keyword", "location", "id_not",
            "salary_lower", "salary_upper", "function_tag", "corp_industry_tag", "corp_id", "kw_deletion",
            "updated_sequence", "sort", "topka_attr", "avginduty", "rank_tag_attr");

    /** Recommendations a page holds at most, and hot keywords a set holds (the home grid's 3 x 3). */
    static final int RECOMMEND_PAGE = 10;
    static final int HOTS_SET = 9;

    static void register(BackendServer s) {
        Store st = s.store;
        // user id -> how many sets of hot keywords that user has been shown; each answer with the
        // flag "hots" shows the next set
        Map<String, Integer> hotSets = new HashMap<>();

        s.route("/positions/search", false, r -> {
            Map<String, String> q = new LinkedHashMap<>();
            for (String c : CONDITIONS) {
                q.put(c, r.p("position[" + c + "]"));
            }
            List<Position> hits = filter(st, q);
            // kw_deletion "1": with no hits, drop keyword words from the end until something matches
            String[] words = q.get("keyword").split("\\s+");
            for (int n = words.length - 1; hits.isEmpty() && n > 0 && "1".equals(q.get("kw_deletion")); n--) {
                q.put("keyword", String.join(" ", Arrays.copyOf(words, n)));
                hits = filter(st, q);
            }
            Profile me = r.user == null ? null : r.user.profile();
            sort(st, hits, q.get("sort"), me);
            if (r.user != null && !q.get("keyword").isEmpty() && !r.user.searches.contains(q.get("keyword"))) {
                r.user.searches.add(q.get("keyword"));
            }
            int start = Math.max(0, toInt(q.get("start"), 0));
            int size = Math.max(1, Math.min(100, toInt(q.get("pagesize"), 20)));
            List<Object> page = new ArrayList<>();
            for (int i = start; i < Math.min(hits.size(), start + size); i++) {
                page.add(json(st, hits.get(i), r.base, me));
            }
            // no hits at all: results.results is null, which the app shows as "no result"
            Map<String, Object> m = ok(map("results", hits.isEmpty() ? null : page, "num", hits.size()));
            m.put("success", "1");
            Map<String, Object> echo = map();
            for (String c : CONDITIONS.subList(0, 12)) {
                echo.put(c, q.get(c));
            }
            echo.put("workplace", cityNames(st, q.get("location")));
            m.put("search_conditions", echo);
            return m;
        });

        s.route("/positions/recommend", false, r -> {
            Map<String, String> q = q("location", r.p("position[location]"));
            List<Position> all = filter(st, q);
            List<Position> picked = new ArrayList<>();
            Profile me = r.user == null ? null : r.user.profile();
            boolean known = me != null && (!me.cities.isEmpty() || !me.works.isEmpty() || !me.educations.isEmpty()
                    || !me.name.isEmpty() || !r.user.searches.isEmpty());
            if (known) {
                picked = recommend(st, all, me, r.user.searches, true);
                if (picked.isEmpty()) {
                    picked = recommend(st, all, me, r.user.searches, false);
                }
            }
            sort(st, picked, "", me);
            List<Object> page = new ArrayList<>();
            String cursor = r.p("position[updated_sequence]");
            Map<String, String> after = q("updated_sequence", cursor);
            int size = Math.max(1, Math.min(RECOMMEND_PAGE, toInt(r.p("position[pagesize]"), 20)));
            for (Position p : picked) {
                if (page.size() < size && matches(st, p, after)) {
                    page.add(json(st, p, r.base, me));
                }
            }
            // hot keywords by their number of positions in the asked place, most first; one set
            // at a time, the next set on the next answer
            Map<Store.Hot, Integer> counts = new HashMap<>();
            for (Store.Hot h : st.hots) {
                Map<String, String> hq = hotConditions(h);
                hq.putAll(q);
                counts.put(h, filter(st, hq).size());
            }
            List<Store.Hot> ranked = new ArrayList<>(st.hots);
            ranked.sort((a, b) -> counts.get(b) - counts.get(a));
            String who = r.user == null ? "" : r.user.id;
            int sets = (ranked.size() + HOTS_SET - 1) / HOTS_SET;
            int set = picked.isEmpty() && sets > 0 ? (hotSets.merge(who, 1, Integer::sum) - 1) % sets : 0;
            List<Object> hots = new ArrayList<>();
            for (Store.Hot h : ranked.subList(set * HOTS_SET, Math.min(ranked.size(), (set + 1) * HOTS_SET))) {
                hots.add(map("corp_id", h.corp_id, "id", h.id, "function_id", h.function_id,
                        "function_name", h.name, "industry_id", h.industry_id, "cnt", String.valueOf(counts.get(h))));
            }
            List<Object> activities = new ArrayList<>();
            for (Store.Activity a : st.activities) {
                activities.add(map("image", banner(r, a), "id", a.id, "type", a.type));
            }
            return ok(map("activities", activities,
                    "positions", map("results", page, "num", picked.size()),
                    "flag", picked.isEmpty() ? "hots" : "positions",
                    "hots", map("results", hots, "num", hots.size())));
        });

        s.route("/positions/detail", false, r -> {
            Position p = st.position(r.p("id"));
            if (p == null) {
                return err(100051, "职位不存在或已下线");
            }
            String appId = "";
            String favId = "";
            if (r.user != null) {
                for (Store.Application a : st.applications.values()) {
                    if (a.userId.equals(r.user.id) && a.positionId.equals(p.id)) {
                        appId = a.id;
                    }
                }
                favId = r.user.favorites.containsKey(p.id) ? r.user.favorites.get(p.id) : "";
            }
            Map<String, Object> m = ok(map("position", json(st, p, r.base, r.user == null ? null : r.user.profile()),
                    "application", map("id", appId, "is_application", appId.isEmpty() ? "0" : "1"),
                    "favorite", map("id", favId, "is_favorite", favId.isEmpty() ? "0" : "1")));
            m.put("success", "1");
            return m;
        });

        s.route("/positions/activity", false, r -> {
            for (Store.Activity a : st.activities) {
                if (a.id.equals(r.p("id"))) {
                    List<Object> list = new ArrayList<>();
                    for (String id : a.positions) {
                        list.add(json(st, st.position(id), r.base, r.user == null ? null : r.user.profile()));
                    }
                    Company c = a.company == null ? null : st.company(a.company);
                    return ok(ContentApi.topic(st, a, r, map("type", a.type, "image", banner(r, a), "desc", a.desc, "positions", list,
                            "corporation", c == null ? null : corporation(st, c, r.base))));
                }
            }
            return err(100052, "活动不存在");
        });

        s.route("/images/", false, r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            return new Raw(200, "image/png", name.startsWith("banner") ? png(720, 322, name) : png(120, 120, name));
        });
    }

    static String banner(Req r, Store.Activity a) {
        return r.base + "/images/banner_" + a.id + ".png";
    }

    static Map<String, Object> corporation(Store st, Company c, String base) {
        List<Object> tags = new ArrayList<>();
        for (String t : c.tags) {
            tags.add(map("name", t));
        }
        return map("id", c.id, "name", c.name, "logo", base + "/images/logo_" + c.id + ".png",
                "industry", st.industries.get(c.industry_id), "nature", c.nature, "scale", c.scale,
                "description", c.description, "tags", tags);
    }

    /** A position as the app's Position bean reads it; score_detail is the match to this resume. */
    static Map<String, Object> json(Store st, Position p, String base, Profile forScore) {
        Company c = st.company(p.company);
        List<Object> features = new ArrayList<>();
        for (String f : p.features) {
            features.add(map("id", st.featureIds.get(f), "name", f));
        }
        String seq = String.valueOf(p.seq);
        return map("id", p.id, "user_id", "", "function_id", p.function_id, "updated_sequence", seq,
                "last_updated_at", seq, "status", "1",
                "jiezhiriqi", new SimpleDateFormat("yyyy-MM-dd").format(new Date(p.published + 30L * 86400000)),
                "number_up", "0", "score_detail", forScore == null ? "" : String.valueOf(st.score(forScore, p)),
                "name", p.name, "number", String.valueOf(p.number),
                "salary_begin", String.valueOf(p.salary[0]), "salary_end", String.valueOf(p.salary[1]),
                "source", p.source, "source_id", "", "source_url", p.source_url,
                "annual_salary_begin", annual(p.salary[0]), "annual_salary_end", annual(p.salary[1]),
                "published_at", BackendServer.time(p.published), "homepage", c.homepage,
                "corporation_name", c.name, "architecture_name", p.department, "corporation_id", c.id,
                "requirement", p.requirement, "description", p.description,
                "logopath", base + "/images/logo_" + c.id + ".png",
                "position_features", features,
                "workplace", Collections.singletonList(map("name", st.cities.get(p.city))));
    }

    /** Yearly pay in 10k yuan for 13 months of k-per-month salary. */
    static String annual(int k) {
        double v = k * 13 / 10.0;
        return v == Math.floor(v) ? String.valueOf((int) v) : String.valueOf(v);
    }

    static Map<String, String> hotConditions(Store.Hot h) {
        Map<String, String> q = q("function_tag", h.function_id, "corp_industry_tag", h.industry_id, "corp_id", h.corp_id);
        if (q.isEmpty()) {
            q.put("keyword", h.name);
        }
        return q;
    }

    /** Recommendations: in the expected cities, and (if relevant is set) near the user's titles or searches. */
    static List<Position> recommend(Store st, List<Position> all, Profile me, List<String> searches, boolean relevant) {
        StringBuilder titles = new StringBuilder();
        for (Map<String, String> w : me.works) {
            titles.append(w.get("position_name")).append(' ');
        }
        List<Position> out = new ArrayList<>();
        for (Position p : all) {
            if (!me.cities.isEmpty() && !me.cities.contains(p.city)) {
                continue;
            }
            if (relevant && (titles.length() > 0 || !searches.isEmpty())) {
                Set<String> want = Store.grams(p.name + " " + st.functions.get(p.function_id));
                want.removeAll(Store.COMMON);
                boolean near = !Collections.disjoint(Store.grams(titles.toString()), want);
                for (String kw : searches) {
                    near |= matches(st, p, q("keyword", kw));
                }
                if (!near) {
                    continue;
                }
            }
            out.add(p);
        }
        return out;
    }

    /** Search conditions from name/value pairs; null values are left out. */
    static Map<String, String> q(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put(kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    static List<Position> filter(Store st, Map<String, String> q) {
        List<Position> out = new ArrayList<>();
        for (Position p : st.positions) {
            if (matches(st, p, q)) {
                out.add(p);
            }
        }
        return out;
    }

    /** Default order: newest first. "updated_at_day_desc,field_score,id_desc": by day, then match, then id. */
    static void sort(Store st, List<Position> list, String sort, Profile me) {
        if (sort != null && sort.contains("updated_at_day")) {
            Comparator<Position> c = Comparator.comparing(p -> -(p.seq / 86400));
            if (me != null && sort.contains("field_score")) {
                c = c.thenComparing(p -> -st.score(me, p));
            }
            list.sort(c.thenComparing(p -> -Integer.parseInt(p.id)));
        } else {
            list.sort((a, b) -> Long.compare(b.seq, a.seq));
        }
    }

    static boolean matches(Store st, Position p, Map<String, String> q) {
        Company c = st.company(p.company);
        String keyword = q.getOrDefault("keyword", "");
        if (!keyword.isEmpty()) {
            String hay = (p.name + " " + c.name + " " + st.functions.get(p.function_id) + " "
                    + st.industries.get(c.industry_id) + " " + String.join(" ", p.features) + " "
                    + st.cities.get(p.city) + " " + p.department + " " + p.description + " " + p.requirement)
                    .toLowerCase();
            for (String w : keyword.toLowerCase().split("[\\s,，]+")) {
                if (!w.isEmpty() && !hay.contains(w)) {
                    return false;
                }
            }
        }
        String location = q.getOrDefault("location", "");
        if (!location.isEmpty() && !location.contains("不限") && !location.contains("全国")) {
            boolean in = false;
            for (String l : location.split(",")) {
                l = l.trim().replaceAll("市$", "");
                in |= l.equals(p.city) || l.equals(st.cities.get(p.city));
            }
            if (!in) {
                return false;
            }
        }
        if (listed(q.get("id_not"), p.id)) {
            return false;
        }
        double lower = Store.salary(q.getOrDefault("salary_lower", ""));
        double upper = Store.salary(q.getOrDefault("salary_upper", ""));
        if ((lower > 0 && p.salary[1] < lower) || (upper > 0 && p.salary[0] > upper)) {
            return false;
        }
        if (!in(q.get("function_tag"), p.function_id) || !in(q.get("corp_industry_tag"), c.industry_id)
                || !in(q.get("corp_id"), c.id) || !in(q.get("rank_tag_attr"), p.rank)
                || !inRange(q.get("topka_attr"), c.staff) || !inRange(q.get("avginduty"), c.tenure)) {
            return false;
        }
        // "X_": newer than X, "_X": older than X, a bare "X": newer than X
        String seq = q.getOrDefault("updated_sequence", "");
        if (!seq.isEmpty()) {
            String[] lr = (seq.contains("_") ? seq : seq + "_").split("_", -1);
            long newer = toLong(lr[0]);
            long older = toLong(lr[1]);
            if ((newer > 0 && p.seq <= newer) || (older > 0 && p.seq >= older)) {
                return false;
            }
        }
        return true;
    }

    /** An empty condition matches all; otherwise the value must be one of the comma-separated items. */
    private static boolean in(String cond, String value) {
        return cond == null || cond.trim().isEmpty() || listed(cond, value);
    }

    private static boolean listed(String list, String value) {
        if (list == null) {
            return false;
        }
        for (String item : list.split(",")) {
            if (item.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Ranges "a-b", "a-" or "-b", comma-separated: the value must be in one of them. */
    private static boolean inRange(String cond, double value) {
        if (cond == null || cond.trim().isEmpty()) {
            return true;
        }
        for (String range : cond.split(",")) {
            String[] ab = range.trim().split("-", -1);
            double a = ab[0].isEmpty() ? Double.NEGATIVE_INFINITY : Double.parseDouble(ab[0]);
            double b = ab.length < 2 ? a : ab[1].isEmpty() ? Double.POSITIVE_INFINITY : Double.parseDouble(ab[1]);
            if (value >= a && value <= b) {
                return true;
            }
        }
        return false;
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String cityNames(Store st, String location) {
        List<String> names = new ArrayList<>();
        for (String l : location.split(",")) {
            String name = st.cities.get(l.trim());
            if (name != null) {
                names.add(name);
            }
        }
        return String.join(",", names);
    }

    /** A plain PNG of one colour taken from the name. */
    static byte[] png(int w, int h, String name) throws IOException {
        int rgb = (name.hashCode() & 0x7f7f7f) + 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    private PositionApi() {
    }
}
