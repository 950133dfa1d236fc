package com.ixratia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixratia.server.ApiServer.ApiException;
import com.ixratia.server.ApiServer.Request;

import java.util.Collections;
import java.util.List;

/** Start-up data the app syncs (InitService): channels, settings, switches, A/B tests, unread count, hot words, domains, audio lists. */
final class ContentApi {
    private ContentApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        server.on("GET", "lapi/feed", r -> ApiServer.page(store.where("feeds", f -> Store.str(f, "type").equals(r.get("type"))), r, false));
        server.on("GET", "lapi/dict", r -> dict(store, r));
        server.on("GET", "lapi/switch", r -> store.object("switch"));
        server.on("GET", "lapi/abtest/mobile", r -> abTest(store, r));
        server.on("GET", "lapi/not-read-num", r -> {
            String me = Store.str(r.requireUser(), "id");
            JsonObject status = new JsonObject();
            status.addProperty("num", store.where("messages", m -> Store.str(m, "user_id").equals(me) && !Store.bool(m, "is_read")).size());
            return status;
        });
        server.on("GET", "lapi/app-front/hot-word", r -> {
            JsonObject hots = new JsonObject();
            hots.add("items", server.gson.toJsonTree(store.all("hot_words")));
            return hots;
        });
        server.on("GET", "lapi/domain", r -> {
            List<JsonObject> domains = store.all("domains");
            return domains.subList(0, Math.min(domains.size(), r.getInt("per_page", domains.size())));
        });
        server.on("GET", "lapi/audio", r -> audios(server, r));
    }

    /** A dictionary of settings by type. */
    private static Object dict(Store store, Request r) throws ApiException {
        JsonObject dict = store.object("dict");
        if (!dict.has(r.get("type"))) throw new ApiException(404, "没有该类型: " + r.get("type"));
        return dict.get(r.get("type"));
    }

    /** Each running test puts the caller into group a or b, the same group every time for the same user. */
    private static Object abTest(Store store, Request r) {
        JsonObject me = r.user();
        String who = me == null ? "guest" : Store.str(me, "id");
        JsonArray tests = new JsonArray();
        StringBuilder text = new StringBuilder();
        for (JsonObject t : store.all("ab_tests")) {
            JsonObject test = new JsonObject();
            test.addProperty("id", Store.str(t, "id"));
            test.addProperty("result", ((Store.str(t, "id") + who).hashCode() & 1) == 0 ? "a" : "b");
            tests.add(test);
            text.append(text.length() == 0 ? "" : ",").append(Store.str(test, "id")).append(':').append(Store.str(test, "result"));
        }
        JsonObject ab = new JsonObject();
        ab.add("tests", tests);
        ab.addProperty("string", text.toString());
        return ab;
    }

    /** Audios of a column or goods with their column, oldest first when order_asc=1; continuous=1 starts at b_id itself. */
    private static Object audios(ApiServer server, Request r) {
        Store store = server.store;
        List<JsonObject> items = store.where("audios", a -> (r.get("column_id").isEmpty() || Store.str(a, "column_id").equals(r.get("column_id")))
                && (r.get("goods_id").isEmpty() || Store.str(a, "goods_id").equals(r.get("goods_id"))));
        items.sort(Store.NEWEST_FIRST);
        if (r.getInt("order_asc", 0) == 1) Collections.reverse(items);
        JsonObject page = ApiServer.page(items, r, r.getInt("continuous", 0) == 1);
        for (int i = 0; i < page.getAsJsonArray("items").size(); i++) {
            JsonObject audio = page.getAsJsonArray("items").get(i).getAsJsonObject();
            JsonObject column = store.find("columns", "id", Store.str(audio, "column_id"));
            if (column != null) audio.add("column", column);
        }
        JsonObject list = new JsonObject();
        list.add("items", page.get("items"));
        list.addProperty("total_count", items.size());
        return list;
    }
}
