// Stand-in for the app's backend, which can't be had: the user's favourite positions
// (/favorites/save, /favorites/delete, /favorites/search).
package com.obrodor.server;

import com.obrodor.server.Store.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.obrodor.server.BackendServer.err;
import static com.obrodor.server.BackendServer.map;
import static com.obrodor.server.BackendServer.ok;
import static com.obrodor.server.BackendServer.toInt;

class FavoriteApi {

    static final String[] ITEM_KEYS = {"name", "corporation_id", "corporation_name", "architecture_name", "logopath",
            "homepage", "workplace", "requirement", "description", "published_at", "last_updated_at",
            "annual_salary_begin", "annual_salary_end", "salary_begin", "salary_end"};

    static void register(BackendServer s) {
        Store st = s.store;

        // results "1": the position is now a favourite (saving one twice keeps it once)
        s.route("/favorites/save", true, r -> {
            Position p = st.position(r.p("favorite[position_id]"));
            if (p == null) {
                return err(100051, "职位不存在或已下线");
            }
            if (!r.user.favorites.containsKey(p.id)) {
                r.user.favorites.put(p.id, st.newId());
            }
            return ok("1");
        });

        s.route("/favorites/delete", true, r -> {
            if (r.user.favorites.remove(r.p("favorite[position_id]")) == null) {
                return err(100054, "该职位不在收藏中");
            }
            return ok();
        });

        // newest favourite first
        s.route("/favorites/search", true, r -> {
            List<String> ids = new ArrayList<>(r.user.favorites.keySet());
            Collections.reverse(ids);
            int size = Math.max(1, toInt(r.p("pagesize"), 20));
            int from = Math.max(0, toInt(r.p("page"), 1) - 1) * size;
            List<Object> page = new ArrayList<>();
            for (int i = from; i < Math.min(ids.size(), (long) from + size); i++) {
                Map<String, Object> pos = PositionApi.json(st, st.position(ids.get(i)), r.base, null);
                Map<String, Object> item = map("position_id", ids.get(i));
                for (String k : ITEM_KEYS) {
                    item.put(k, pos.get(k));
                }
                page.add(item);
            }
            return ok(page);
        });
    }

    private FavoriteApi() {
    }
}
