// Stand-in for the app's backend, which can't be had: sending a resume to a position and
// following it (/applications/save, /applications/search, /applications/trace). A list or trace
// call first moves this user's applications whose last step is older than
// BackendServer.STEP_MILLIS one status step on (Store.advanceApplications), so with time the
// lists hold applications in several states.
package com.obrodor.server;

import com.obrodor.server.Store.Application;
import com.obrodor.server.Store.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.obrodor.server.BackendServer.err;
import static com.obrodor.server.BackendServer.map;
import static com.obrodor.server.BackendServer.ok;
import static com.obrodor.server.BackendServer.toInt;

class ApplicationApi {

    static final String[] ITEM_KEYS = {"jiezhiriqi", "name", "salary_begin", "salary_end", "annual_salary_begin",
            "annual_salary_end", "published_at", "homepage", "corporation_name", "architecture_name",
            "corporation_id", "logopath", "workplace"};

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("/applications/save", true, r -> {
            Position p = st.position(r.p("application[position_id]"));
            if (p == null) {
                return err(100051, "职位不存在或已下线");
            }
            // no resume at all (Constants.ERROR_NO_NO_CV), or one with too little in it (ERROR_NO_NO_CV_1)
            if (r.user.get("name").isEmpty()) {
                return err(100075, "您还没有简历，请先填写基本信息");
            }
            if (r.user.educations.isEmpty()) {
                return err(100061, "简历信息较少，请先完善教育经历");
            }
            for (Application a : st.applications.values()) {
                if (a.userId.equals(r.user.id) && a.positionId.equals(p.id)) {
                    return ok(); // already sent: nothing new to record
                }
            }
            st.apply(r.user, p, System.currentTimeMillis());
            return ok();
        });

        // is_end "2": finished ones, "1": those in progress (the app's TYPE_FINISHED / TYPE_PROCESSING)
        s.route("/applications/search", true, r -> {
            st.advanceApplications(r.user.id, false);
            String isEnd = r.p("is_end");
            List<Application> mine = new ArrayList<>();
            for (Application a : st.applications.values()) {
                // Any is_end other than "1" or "2", an empty one included, keeps all of the user's
                // applications.
                if (a.userId.equals(r.user.id)
                        && (!isEnd.equals("1") || !a.finished()) && (!isEnd.equals("2") || a.finished())) {
                    mine.add(a);
                }
            }
            // The latest update comes first; equal times fall back to the higher id, since ids are
            // numeric.
            mine.sort((a, b) -> a.updatedAt != b.updatedAt ? Long.compare(b.updatedAt, a.updatedAt)
                    : Integer.parseInt(b.id) - Integer.parseInt(a.id));
            int size = Math.max(1, toInt(r.p("pagesize"), 12));
            // page counts from 1, and anything below 1 reads as the first page; page 3 with
            // pagesize 12 starts at item 24. num counts all matches, not just this page.
            int from = Math.max(0, toInt(r.p("page"), 1) - 1) * size;
            List<Object> page = new ArrayList<>();
            for (int i = from; i < Math.min(mine.size(), from + size); i++) {
                Application a = mine.get(i);
                Map<String, Object> pos = PositionApi.json(st, st.position(a.positionId), r.base, null);
                Map<String, Object> item = map("id", a.id, "position_id", a.positionId,
                        "applied_at", BackendServer.time(a.appliedAt), "last_updated_at", BackendServer.time(a.updatedAt),
                        "status", a.status(), "is_read", a.isRead);
                for (String k : ITEM_KEYS) {
                    item.put(k, pos.get(k));
                }
                page.add(item);
            }
            Map<String, Object> m = ok(page);
            m.put("num", mine.size());
            m.put("status", Store.STATUS);
            return m;
        });

        s.route("/applications/trace", true, r -> {
            st.advanceApplications(r.user.id, false);
            Application a = st.applications.get(r.p("id"));
            if (a == null || !a.userId.equals(r.user.id)) {
                return err(100053, "申请记录不存在");
            }
            a.isRead = "Y";
            // A copy is reversed so the stored history keeps its order.
            List<Map<String, Object>> history = new ArrayList<>(a.history);
            Collections.reverse(history); // newest first
            Map<String, Object> m = ok(map(
                    "application", map("id", a.id, "status", a.status(), "updated_at", BackendServer.time(a.updatedAt)),
                    "position", PositionApi.json(st, st.position(a.positionId), r.base, r.user.profile()),
                    "application_status", history));
            m.put("success", "1");
            m.put("status", Store.STATUS);
            return m;
        });
    }

    private ApplicationApi() {
    }
}
