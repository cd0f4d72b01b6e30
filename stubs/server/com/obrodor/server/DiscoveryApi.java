// Stand-in for the app's backend, which can't be had: the server config (/config/get: the android
// version under review, the discovery categories, the search filters and the resume sites the
// import takes), the discovery articles of a category a page at a time
// (/informations/search) and their pages (/informations/page), the job activities a page at a
// time (/activities/search), and the messages. A message is a status step of one of the user's
// applications (Store.Application.history, the first step, the user's own sending, left out): the
// list (/messages/search), the detail that marks it read (/messages/detail) and, for an interview
// invitation, status replies with the user's location (/messages/reply_status, stored, at most
// MAX_REPLIES a message). Its data (config and articles) is read from discovery.json.
package com.obrodor.server;

import com.google.gson.Gson;
import com.obrodor.server.BackendServer.Raw;
import com.obrodor.server.BackendServer.Req;
import com.obrodor.server.Store.Application;
import com.obrodor.server.Store.Company;
import com.obrodor.server.Store.Position;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.obrodor.server.BackendServer.err;
import static com.obrodor.server.BackendServer.map;
import static com.obrodor.server.BackendServer.ok;
import static com.obrodor.server.BackendServer.toInt;

class DiscoveryApi {

    static final int MAX_REPLIES = 2;
    /** The status of an application's interview invitation; its message's app_type is "1" + status. */
    static final String INTERVIEW = "4";

    static class Data {
        String auditing_version;
        List<Map<String, String>> categories;
        Map<String, Object> filter;
        List<Map<String, String>> replies;
        List<Article> articles;
    }

    static class Article {
        String id, category_id, title, summary, author, source;
        int minutes_ago;
        transient long published; // epoch seconds
    }

    /** A message: one status step of an application. */
    static class Message {
        final Application application;
        final Map<String, Object> step;

        Message(Application application, Map<String, Object> step) {
            this.application = application;
            this.step = step;
        }

        String id() {
            return (String) step.get("id");
        }

        String status() {
            return (String) step.get("status");
        }
    }

    static void register(BackendServer s) {
        Store st = s.store;
        Data d = new Gson().fromJson(new InputStreamReader(DiscoveryApi.class.getResourceAsStream("discovery.json"),
                StandardCharsets.UTF_8), Data.class);
        long now = System.currentTimeMillis() / 1000;
        for (Article a : d.articles) {
            a.published = now - a.minutes_ago * 60L;
        }
        d.articles.sort((a, b) -> Long.compare(b.published, a.published));

        s.route("/config/get", false, r -> {
            Map<String, String> sites = new LinkedHashMap<>();
            for (String site : AccountApi.SITES) {
                sites.put(site, "1");
            }
            return ok(map("android_auditing_version", d.auditing_version, "cms_category", d.categories,
                    "filter", d.filter, "import_resume", sites));
        });

        s.route("/informations/search", false, r -> {
            List<Object> all = new ArrayList<>();
            for (Article a : d.articles) {
                if (a.category_id.equals(r.p("category_id"))) {
                    all.add(map("id", a.id, "category_id", a.category_id, "title", a.title, "summary", a.summary,
                            "picture", r.base + "/images/info_" + a.id + ".png", "author", a.author, "source", a.source,
                            "publish_at", String.valueOf(a.published),
                            "web_view_url", r.base + "/informations/page?id=" + a.id));
                }
            }
            return ok(map("num", String.valueOf(all.size()), "results", page(all, r, 20)));
        });

        // the article as a web page; hide_topic=1 leaves out its title, which the app shows itself
        s.route("/informations/page", false, r -> {
            for (Article a : d.articles) {
                if (a.id.equals(r.p("id"))) {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body>"
                            + ("1".equals(r.p("hide_topic")) ? "" : "<h1>" + a.title + "</h1>")
                            + "<p>" + a.summary + "</p></body></html>";
                    return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
            return new Raw(404, "text/html; charset=utf-8", new byte[0]);
        });

        s.route("/activities/search", false, r -> {
            List<Object> all = new ArrayList<>();
            for (Store.Activity a : st.activities) {
                all.add(map("image", PositionApi.banner(r, a), "id", a.id, "type", a.type));
            }
            return ok(map("activities", page(all, r, 5), "num", String.valueOf(all.size())));
        });

        s.route("/messages/search", true, r -> {
            st.advanceApplications(r.user.id, false);
            List<Object> all = new ArrayList<>();
            for (Message m : messages(st, r.user)) {
                all.add(map("id", m.id(), "is_read", st.readMessages.contains(m.id()) ? "Y" : "N",
                        "updated_at", m.step.get("updated_at"), "is_deleted", "N", "interview", interview(st, m)));
            }
            return ok(map("num", all.size(), "results", page(all, r, 12)));
        });

        s.route("/messages/detail", true, r -> {
            Message m = message(st, r.user, r.p("id"));
            if (m == null) {
                return err(100053, "消息不存在");
            }
            st.readMessages.add(m.id());
            Position p = st.position(m.application.positionId);
            return ok(map("basic", map("app_type", "1" + m.status(), "interview", interview(st, m)),
                    "position", PositionApi.json(st, p, r.base, r.user.profile()),
                    "message_content", INTERVIEW.equals(m.status()) ? d.replies : null));
        });

        s.route("/messages/reply_status", true, r -> {
            Message m = message(st, r.user, r.p("id"));
            if (m == null) {
                return err(100053, "消息不存在");
            }
            if (!INTERVIEW.equals(m.status())) {
                return err(100056, "该消息不能回复");
            }
            String text = null;
            for (Map<String, String> reply : d.replies) {
                if (reply.get("type").equals(r.p("type"))) {
                    text = reply.get("message");
                }
            }
            if (text == null) {
                return err(100057, "请选择回复内容");
            }
            int sent = 0;
            for (Map<String, String> reply : st.statusReplies) {
                sent += reply.get("message_id").equals(m.id()) ? 1 : 0;
            }
            if (sent >= MAX_REPLIES) {
                return err(100058, "已达到回复次数上限");
            }
            Map<String, String> reply = new HashMap<>();
            reply.put("message_id", m.id());
            reply.put("user_id", r.user.id);
            reply.put("type", r.p("type"));
            reply.put("message", text);
            reply.put("lat", r.p("lat"));
            reply.put("lon", r.p("lon"));
            st.statusReplies.add(reply);
            return ok();
        });
    }

    /** The page of the request's page and pagesize (pages from 1). */
    static List<Object> page(List<Object> all, Req r, int defaultSize) {
        int size = Math.max(1, toInt(r.p("pagesize"), defaultSize));
        int from = (Math.max(1, toInt(r.p("page"), 1)) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(all.size(), from), Math.min(all.size(), from + size)));
    }

    /** The user's messages, newest first. */
    static List<Message> messages(Store st, Store.User u) {
        List<Message> out = new ArrayList<>();
        for (Application a : st.applications.values()) {
            if (a.userId.equals(u.id)) {
                for (Map<String, Object> step : a.history) {
                    if (!"1".equals(step.get("status"))) {
                        out.add(new Message(a, step));
                    }
                }
            }
        }
        out.sort((a, b) -> Integer.parseInt(b.id()) - Integer.parseInt(a.id()));
        return out;
    }

    static Message message(Store st, Store.User u, String id) {
        for (Message m : messages(st, u)) {
            if (m.id().equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** What the message tells, as the app's MessageInterview reads it; an invitation's remark adds the interview. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> interview(Store st, Message m) {
        Position p = st.position(m.application.positionId);
        Company c = st.company(p.company);
        String label = Store.STATUS.get(m.status());
        Map<String, Object> out = map("id", m.id(), "title", c.name + " " + p.name + "：" + label,
                "content", "您投递的" + c.name + "「" + p.name + "」职位状态更新为：" + label,
                "interview_position", p.name, "interview_corporation", c.name);
        Map<String, Object> remark = (Map<String, Object>) m.step.get("remark");
        if (remark != null) {
            out.putAll(remark);
        }
        out.put("app_msg_title", out.get("title"));
        return out;
    }

    /**
     * The user applies to the position and is invited to an interview at the given time (millis),
     * as an application that fits would be; returns the invitation's message id.
     */
    @SuppressWarnings("unchecked")
    static String invite(Store st, String phone, String positionId, long when) {
        Store.User u = st.userByPhone(phone);
        long now = System.currentTimeMillis();
        Application a = st.apply(u, st.position(positionId), now);
        a.path = new int[]{1, 2, 3, 4, 7};
        while (!INTERVIEW.equals(a.status())) {
            a.step++;
            a.lastStep = a.updatedAt = now;
            st.record(a, now);
        }
        Map<String, Object> step = a.history.get(a.history.size() - 1);
        ((Map<String, Object>) step.get("remark")).put("interview_time", String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM", when));
        return (String) step.get("id");
    }

    private DiscoveryApi() {
    }
}
