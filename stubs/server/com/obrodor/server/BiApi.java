// Stand-in for the app's backend, which can't be had: the BI figures of how this user competes for
// a position (/bi/score and /bi/enter_analysis with method get_status, get_stability,
// get_corporations, get_schools, get_trades, get_major), and those of the other version's pages
// (BiPresenter): the contacts analysis (/bi/connection_analysis), the career steps
// (/bi/promotion_time) and the career analysis (/bi/promotion_analysis). Everything is computed from
// the other applicants of the position (seeded ones and users with a resume) against this user's
// resume.
package com.obrodor.server;

import com.obrodor.server.Store.Position;
import com.obrodor.server.Store.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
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

        s.route("/bi/connection_analysis", true, r -> {
            Position p = st.position(r.p("position_id"));
            if (p == null) {
                return err(100051, "职位不存在或已下线");
            }
            Profile me = r.user.profile();
            List<Profile> others = st.applicantsOf(p.id, r.user);
            switch (r.p("method")) {
                case "get_corporations":
                    return ok(connection(me, others, "works", "corporation_name", 5, "corporations", "来自", "家公司"));
                case "get_schools":
                    return ok(connection(me, others, "educations", "school_name", 3, "schools", "毕业于", "所学校"));
                default:
                    return err(100002, "未知的分析方法: " + r.p("method"));
            }
        });

        // Rank k of the seed's ranks (初级 .. 管理) is reached after the years the others spent in
        // their (k-1)-th job before taking a k-th one; this user stands at the rank of the number of
        // jobs held.
        s.route("/bi/promotion_time", true, r -> {
            Position p = st.position(r.p("position_id"));
            if (p == null) {
                return err(100051, "职位不存在或已下线");
            }
            List<Profile> others = st.applicantsOf(p.id, r.user);
            int ranks = st.ranks.size();
            String[] years = new String[ranks + 1];
            List<Object> tops = new ArrayList<>();
            for (int k = 1; k <= ranks; k++) {
                double sum = 0;
                int n = 0;
                for (Profile o : others) {
                    List<Map<String, String>> jobs = jobs(o);
                    if (k > 1 && jobs.size() >= k) {
                        sum += Store.years(jobs.get(k - 2));
                        n++;
                    }
                }
                years[k] = number(n == 0 ? 0 : sum / n);
                String name = st.ranks.get(String.valueOf(k));
                tops.add(map("name", name, "score", years[k], "title_id", String.valueOf(k), "title_id_name", name));
            }
            int mine = Math.max(1, Math.min(ranks, jobs(r.user.profile()).size()));
            String name = st.ranks.get(String.valueOf(mine));
            if (mine == ranks) {
                return ok(map("desc", "你已处于" + name, "hit_names", Collections.singletonList(name),
                        "color_name", Collections.singletonList(name), "top_names", tops));
            }
            String next = st.ranks.get(String.valueOf(mine + 1));
            return ok(map("desc", "你目前处于" + name + "，申请者平均" + years[mine + 1] + "年晋升为" + next,
                    "hit_names", Collections.singletonList(name), "color_name", Arrays.asList(name, next),
                    "top_names", tops));
        });

        s.route("/bi/promotion_analysis", true, r -> {
            Position p = st.position(r.p("position_id"));
            if (p == null) {
                return err(100051, "职位不存在或已下线");
            }
            Profile me = r.user.profile();
            List<Profile> others = st.applicantsOf(p.id, r.user);
            switch (r.p("method")) {
                case "get_corporations":
                    return ok(promotion(me, others, "works", "corporation_name", 5, "corporations", "来自", "家公司"));
                case "get_schools":
                    return ok(promotion(me, others, "educations", "school_name", 5, "schools", "毕业于", "所学校"));
                case "get_trades":
                    return ok(promotion(me, others, "works", "industry_name", 3, "trades", "来自", "个行业"));
                case "get_major":
                    return ok(promotion(me, others, "educations", "discipline_name", 3, "major", "来自", "个专业"));
                default:
                    return err(100002, "未知的分析方法: " + r.p("method"));
            }
        });
    }

    /** One profile's works, oldest first. */
    static List<Map<String, String>> jobs(Profile p) {
        List<Map<String, String>> jobs = new ArrayList<>(p.works);
        jobs.sort(Comparator.comparing(w -> String.valueOf(w.get("start_time"))));
        return jobs;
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

    /**
     * The contacts analysis: top's names with the number of others that have them (top_names) and
     * their share (top_names_percent); the hit texts tell how many share this user's names.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> connection(Profile me, List<Profile> others, String records, String field, int n,
                                          String type, String from, String unit) {
        Map<String, Object> top = top(me, others, records, field, n, type);
        List<Object> percents = (List<Object>) top.get("top_names");
        List<String> hits = (List<String>) top.get("hit_names");
        Map<String, Integer> counts = new HashMap<>();
        for (Map.Entry<String, Integer> e : ranking(others, records, field)) {
            counts.put(e.getKey(), e.getValue());
        }
        List<Object> people = new ArrayList<>();
        for (Object o : percents) {
            String name = (String) ((Map<String, Object>) o).get("name");
            people.add(map("name", name, "score", String.valueOf(counts.get(name))));
        }
        int shared = 0;
        for (Profile o : others) {
            shared += Collections.disjoint(values(o, records, field), hits) ? 0 : 1;
        }
        String title = "申请者主要" + from + "以下" + people.size() + unit;
        String first = people.isEmpty() ? "" : (String) ((Map<String, Object>) people.get(0)).get("name");
        return map("hit_title", title, "hit_desc", hits.isEmpty() ? "" : "其中" + shared + "人和你一样" + from + String.join("、", hits),
                "hit_color_name", hits, "no_hit_title", title, "no_hit_desc", first.isEmpty() ? "" : from + first + "的申请者最多",
                "no_hit_color_name", Collections.singletonList(first), "top_names", people, "top_names_percent", percents,
                "type", type, "all_num", String.valueOf(others.size()));
    }

    /**
     * The career analysis: top with a title and a description naming this user's entry (or the
     * first one), and title_id falling with the rank, as the pages sort by it.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> promotion(Profile me, List<Profile> others, String records, String field, int n,
                                         String type, String from, String unit) {
        Map<String, Object> out = top(me, others, records, field, n, type);
        List<Object> tops = (List<Object>) out.get("top_names");
        List<String> hits = (List<String>) out.get("hit_names");
        out.put("title", "申请者主要" + from + "以下" + tops.size() + unit);
        for (int i = 0; i < tops.size(); i++) {
            Map<String, Object> t = (Map<String, Object>) tops.get(i);
            t.put("title_id", String.valueOf(tops.size() - i));
            if (hits.isEmpty() && i == 0) {
                out.put("desc", from + t.get("name") + "的申请者最多");
                out.put("color_name", Collections.singletonList(t.get("name")));
            } else if (!hits.isEmpty() && hits.get(0).equals(t.get("name"))) {
                out.put("desc", "你" + from + t.get("name") + "，占全部申请者的" + t.get("score") + "%");
                out.put("color_name", Collections.singletonList(t.get("name")));
            }
        }
        return out;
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
