// Stand-in for the app's backend, which can't be had: the BI figures of how this user competes for
// a position (/bi/score and /bi/enter_analysis with method get_status, get_stability,
// get_corporations, get_schools, get_trades, get_major). Everything is computed from the other
// applicants of the position (seeded ones and users with a resume) against this user's resume.
package com.obrodor.server;

import com.obrodor.server.Store.Position;
import com.obrodor.server.Store.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.obrodor.server.BackendServer.err;
import static com.obrodor.server.BackendServer.map;
import static com.obrodor.server.BackendServer.ok;

class BiApi {

    static void register(BackendServer s) {
        Store st = s.store;

        // score 0..100, star 0.5..5 in halves, win_ratio: % of other applicants with a lower score
        s.route("/bi/score", true, r -> {
            Position p = st.position(r.p("position_id"));
            if (p == null) {
                return err(100051, "职位不存在或已下线");
            }
            int mine = st.score(r.user.profile(), p);
            List<Profile> others = st.applicantsOf(p.id, r.user);
            int below = 0;
            for (Profile o : others) {
                if (st.score(o, p) < mine) {
                    below++;
                }
            }
            double star = Math.max(0.5, Math.round(mine / 20.0 * 2) / 2.0);
            return ok(map("score", String.valueOf(mine), "star", String.format("%.1f", star),
                    "win_ratio", number(others.isEmpty() ? 0 : below * 100.0 / others.size())));
        });

        s.route("/bi/enter_analysis", true, r -> {
            Position p = st.position(r.p("position_id"));
            if (p == null) {
                return err(100051, "职位不存在或已下线");
            }
            Profile me = r.user.profile();
            List<Profile> others = st.applicantsOf(p.id, r.user);
            switch (r.p("method")) {
                case "get_status":
                    if (!r.user.hasResume()) {
                        return err(100075, "您还没有简历，请先创建简历");
                    }
                    return ok(map("major", status(me, others, "educations", "discipline_name"),
                            "schools", status(me, others, "educations", "school_name"),
                            "corporations", status(me, others, "works", "corporation_name"),
                            "trades", status(me, others, "works", "industry_name")));
                case "get_stability":
                    String company = number(perJob(others));
                    String my = number(perJob(Collections.singletonList(me)));
                    return ok(map("company_score", company, "my_score", my,
                            "desc", "申请者平均每份工作做" + company + "年，你平均每份工作做" + my + "年"));
                case "get_corporations":
                    return ok(top(me, others, "works", "corporation_name", 5, "corporations"));
                case "get_schools":
                    return ok(top(me, others, "educations", "school_name", 5, "schools"));
                case "get_trades":
                    return ok(top(me, others, "works", "industry_name", 3, "trades"));
                case "get_major":
                    return ok(top(me, others, "educations", "discipline_name", 3, "major"));
                default:
                    return err(100002, "未知的分析方法: " + r.p("method"));
            }
        });
    }

    /** The distinct values one profile has for a field of its educations or works. */
    static Set<String> values(Profile p, String records, String field) {
        Set<String> out = new LinkedHashSet<>();
        for (Map<String, String> rec : "works".equals(records) ? p.works : p.educations) {
            String v = rec.get(field);
            if (v != null && !v.trim().isEmpty()) {
                out.add(v.trim());
            }
        }
        return out;
    }

    /** Names ranked by how many of the others have them, most first (ties by name). */
    static List<Map.Entry<String, Integer>> ranking(List<Profile> others, String records, String field) {
        Map<String, Integer> counts = new HashMap<>();
        for (Profile o : others) {
            for (String v : values(o, records, field)) {
                counts.merge(v, 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> list = new ArrayList<>(counts.entrySet());
        list.sort((a, b) -> a.getValue().equals(b.getValue())
                ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue());
        return list;
    }

    static Map<String, Object> status(Profile me, List<Profile> others, String records, String field) {
        List<Map.Entry<String, Integer>> ranking = ranking(others, records, field);
        boolean hit = false;
        for (Map.Entry<String, Integer> e : ranking) {
            hit |= values(me, records, field).contains(e.getKey());
        }
        return map("has_data", ranking.isEmpty() ? 0 : 1, "is_hit", hit ? 1 : 0);
    }

    /**
     * top_names: the first n names with the share (%) of the others that have them, sorted
     * descending; hit_names: this user's names among them. A hit ranked below n takes the last
     * place, so the hit is always one of top_names.
     */
    static Map<String, Object> top(Profile me, List<Profile> others, String records, String field, int n, String type) {
        List<Map.Entry<String, Integer>> ranking = ranking(others, records, field);
        Set<String> mine = values(me, records, field);
        List<Map.Entry<String, Integer>> shown = new ArrayList<>(ranking.subList(0, Math.min(n, ranking.size())));
        boolean hitShown = false;
        for (Map.Entry<String, Integer> e : shown) {
            hitShown |= mine.contains(e.getKey());
        }
        for (int i = n; i < ranking.size() && !hitShown; i++) {
            if (mine.contains(ranking.get(i).getKey())) {
                shown.set(n - 1, ranking.get(i));
                hitShown = true;
            }
        }
        List<Object> tops = new ArrayList<>();
        List<String> hits = new ArrayList<>();
        for (Map.Entry<String, Integer> e : shown) {
            tops.add(map("name", e.getKey(), "score", number(e.getValue() * 100.0 / others.size())));
            if (mine.contains(e.getKey())) {
                hits.add(e.getKey());
            }
        }
        return map("hit_names", hits, "top_names", tops, "type", type);
    }

    /** Average years per job over all works of these profiles. */
    static double perJob(List<Profile> profiles) {
        double years = 0;
        int jobs = 0;
        for (Profile p : profiles) {
            for (Map<String, String> w : p.works) {
                double y = Store.years(w);
                if (y > 0) {
                    years += y;
                    jobs++;
                }
            }
        }
        return jobs == 0 ? 0 : years / jobs;
    }

    /** A number as text with at most one decimal: "45", "33.3". */
    static String number(double v) {
        double r = Math.round(v * 10) / 10.0;
        return r == Math.floor(r) ? String.valueOf((long) r) : String.valueOf(r);
    }

    private BiApi() {
    }
}
