// Stand-in for the app's backend, which can't be had: the content screens. Company detail
// (/corporations/detail), a company's positions a page at a time, all of them or those of an id
// list (/corporations/positions), the article and companies of a recommended topic (added to the
// answer of /positions/activity), position feedback (/positions/feedback, stored) and the
// statistics pings of taps and shares (GET /statistics/log, recorded).
package com.obrodor.server;

import com.obrodor.server.BackendServer.Req;
import com.obrodor.server.Store.Company;
import com.obrodor.server.Store.Position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.obrodor.server.BackendServer.err;
import static com.obrodor.server.BackendServer.map;
import static com.obrodor.server.BackendServer.ok;
import static com.obrodor.server.BackendServer.toInt;

class ContentApi {

    /** The reasons a position can be reported for (the app sends their index). */
    static final List<String> REASONS = Arrays.asList("0", "1", "2");

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("/corporations/detail", false, r -> {
            Company c = st.company(r.p("id"));
            if (c == null) {
                return err(100053, "企业不存在");
            }
            return ok(map("position_num", companyPositions(st, c.id, "").size(), "info", info(st, c, r.base)));
        });

        s.route("/corporations/positions", false, r -> {
            Company c = st.company(r.p("id"));
            if (c == null) {
                return err(100053, "企业不存在");
            }
            List<Position> all = companyPositions(st, c.id, r.p("position_ids"));
            PositionApi.sort(st, all, "", null);
            int size = Math.max(1, Math.min(100, toInt(r.p("pagesize"), 12)));
            int from = (Math.max(1, toInt(r.p("page"), 1)) - 1) * size;
            List<Object> page = new ArrayList<>();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                page.add(PositionApi.json(st, all.get(i), r.base, r.user == null ? null : r.user.profile()));
            }
            return ok(map("list", map("num", all.size(), "positions", page)));
        });

        s.route("/positions/feedback", false, r -> {
            if (st.position(r.p("position_id")) == null) {
                return err(100051, "职位不存在或已下线");
            }
            if (!REASONS.contains(r.p("reason"))) {
                return err(100054, "请选择举报原因");
            }
            Map<String, String> report = new HashMap<>(r.params);
            report.put("user_id", r.user == null ? "" : r.user.id);
            st.feedbacks.add(report);
            return ok();
        });

        s.route("/statistics/log", false, r -> {
            st.statistics.add(new HashMap<>(r.params));
            return ok();
        });
    }

    /**
     * The topic's part of an activity's answer: its article, with each image key's picture, and
     * for a type 3 topic its companies, each with the ids of its positions in the topic.
     */
    static Map<String, Object> topic(Store st, Store.Activity a, Req r, Map<String, Object> answer) {
        if (a.content == null) {
            return answer;
        }
        List<Object> images = new ArrayList<>();
        for (Store.ContentImg i : a.content_img) {
            images.add(map("key", i.key, "url", r.base + "/images/" + i.image + ".png", "width", i.width, "height", i.height));
        }
        List<Object> corporations = new ArrayList<>();
        for (String id : a.companies) {
            Company c = st.company(id);
            Map<String, Object> corp = PositionApi.corporation(st, c, r.base);
            List<String> ids = new ArrayList<>();
            for (String p : a.positions) {
                if (st.position(p).company.equals(id)) {
                    ids.add(p);
                }
            }
            corp.put("corporation_id", c.id);
            corp.put("position_ids", ids);
            corporations.add(corp);
        }
        answer.putAll(map("name", a.name, "content", a.content, "content_img", images,
                "is_banner_show_in_content", a.is_banner_show_in_content,
                "is_name_show_in_content", a.is_name_show_in_content, "corporations", corporations));
        return answer;
    }

    /** The company's positions, or only those of the comma-separated ids when there are any. */
    static List<Position> companyPositions(Store st, String companyId, String ids) {
        List<String> only = ids.isEmpty() ? null : Arrays.asList(ids.split("\\s*,\\s*"));
        List<Position> out = new ArrayList<>();
        for (Position p : st.positions) {
            if (p.company.equals(companyId) && (only == null || only.contains(p.id))) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * A company as the app's CompanyInfo reads it: its scale without the unit (the app adds
     * "人"), its micro-site its home page, its first character the logo's stand-in text.
     */
    static Map<String, Object> info(Store st, Company c, String base) {
        List<Object> tags = new ArrayList<>();
        for (String t : c.tags) {
            tags.add(map("name", t));
        }
        String logo = base + "/images/logo_" + c.id + ".png";
        return map("id", c.id, "logo", logo, "name", c.name, "description", c.description,
                "industry", st.industries.get(c.industry_id), "scale", c.scale.replace("人", ""), "nature", c.nature,
                "address", c.address, "wap_url", c.homepage, "map_url", "https://map.example/search?q=" + c.address,
                "share_title", c.name, "share_content", c.description, "share_img", logo, "tags", tags,
                "pre_corporation_name", c.name.substring(0, 1));
    }

    private ContentApi() {
    }
}
