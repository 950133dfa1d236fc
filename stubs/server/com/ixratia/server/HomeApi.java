package com.ixratia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixratia.server.ApiServer.ApiException;
import com.ixratia.server.ApiServer.Request;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Endpoints of the main screen and the Home tab (channel lists, search, messages, activity centre, device registration). */
final class HomeApi {
    private HomeApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        // channel pages
        server.on("GET", "lapi/follow/feed-stream", r -> followFeed(store, r));
        server.on("GET", "lapi/newsflash", r -> newest(store, "newsflashes", r));
        server.on("GET", "lapi/app-front/feed-stream", r -> {
            List<JsonObject> items = store.where("feed_stream", i -> r.get("feed_id").isEmpty() || Store.str(i, "feed_id").equals(r.get("feed_id")));
            items.sort(Store.NEWEST_FIRST);
            return ApiServer.page(items, r, false);
        });
        server.on("GET", "lapi/info-flow/{channel}/posts", r -> channelPosts(store, r));
        server.on("GET", "lapi/app-front/focus", r -> {
            List<JsonObject> items = store.where("focus_heads", f -> (r.get("feed_id").isEmpty() || Store.str(f, "feed_id").equals(r.get("feed_id")))
                    && Store.str(f, "place").equals(r.get("type")));
            items.sort((a, b) -> Integer.compare(a.get("order").getAsInt(), b.get("order").getAsInt()));
            return ApiServer.page(items, r, false);
        });
        server.on("GET", "lapi/info-flow/channel_audio/audios", r -> channelAudios(store, r));
        server.on("GET", "lapi/info-flow/channel_audio/columns", r -> store.where("columns", c -> Store.str(c, "type").equals("audio")));
        // search, messages, activity centre, push device
        server.on("GET", "lapi/search/articles/{keyword}", r -> search(store, r));
        server.on("GET", "lapi/search/entity-aggregation", r -> searchAuthors(store, r));
        server.on("GET", "lapi/message", r -> messages(store, r));
        server.on("GET", "lapi/activity", r -> newest(store, "activities", r));
        server.on("POST", "lapi/user-device", r -> device(store, r));
    }

    /** A collection newest first, paged by the cursor b_id. */
    private static JsonObject newest(Store store, String name, Request r) {
        List<JsonObject> items = store.all(name);
        items.sort(Store.NEWEST_FIRST);
        return ApiServer.page(items, r, false);
    }

    /** Items of the feed stream by the authors and columns the signed-in user follows, newest first. */
    private static Object followFeed(Store store, Request r) throws ApiException {
        String me = Store.str(r.requireUser(), "id");
        Set<String> users = new HashSet<>();
        Set<String> columns = new HashSet<>();
        for (JsonObject f : store.where("follows", f -> Store.str(f, "user_id").equals(me) && Store.active(f))) {
            if ("user".equals(Store.str(f, "ftype"))) users.add(Store.str(f, "fid"));
            if ("column".equals(Store.str(f, "ftype"))) columns.add(Store.str(f, "fid"));
        }
        Set<String> seen = new HashSet<>();
        List<JsonObject> items = store.where("feed_stream", i -> {
            JsonObject column = i.has("column") && i.get("column").isJsonObject() ? i.getAsJsonObject("column") : null;
            return users.contains(Store.str(i, "user_id")) || columns.contains(Store.str(column, "id"));
        });
        items.sort(Store.NEWEST_FIRST);
        items.removeIf(i -> !seen.add(Store.str(i, "entity_type") + Store.str(i, "entity_id")));
        return ApiServer.page(items, r, false);
    }

    /** A channel's own list (the feed's api "info-flow/{channel}/posts"): the feed stream items of the feed with that api. */
    private static Object channelPosts(Store store, Request r) throws ApiException {
        String api = "info-flow/" + r.get("channel") + "/posts";
        JsonObject feed = store.find("feeds", "api", api);
        if (feed == null) throw new ApiException(404, "没有该频道: " + r.get("channel"));
        List<JsonObject> items = store.where("feed_stream", i -> Store.str(i, "feed_id").equals(Store.str(feed, "id")));
        items.sort(Store.NEWEST_FIRST);
        return ApiServer.page(items, r, false);
    }

    /** The audio channel's audios, newest first (is_chosen=1: the chosen ones), each with its column. */
    private static Object channelAudios(Store store, Request r) {
        boolean chosen = r.getInt("is_chosen", 0) == 1;
        List<JsonObject> items = store.where("audios", a -> !chosen || Store.bool(a, "is_chosen"));
        items.sort(Store.NEWEST_FIRST);
        JsonObject page = ApiServer.page(items, r, false);
        JsonArray list = page.getAsJsonArray("items");
        for (int i = 0; i < list.size(); i++) {
            JsonObject audio = list.get(i).getAsJsonObject();
            JsonObject column = store.find("columns", "id", Store.str(audio, "column_id"));
            if (column != null) audio.add("column", column);
        }
        return page;
    }

    /** Articles of the feed stream whose title or author's name holds the keyword, newest first, 20 a page (page from 1). */
    private static Object search(Store store, Request r) {
        String keyword = r.get("keyword").trim().toLowerCase();
        List<JsonObject> found = store.where("feed_stream", i -> "post".equals(Store.str(i, "entity_type")) && !keyword.isEmpty()
                && (Store.str(i, "title").toLowerCase().contains(keyword)
                || Store.str(store.find("users", "id", Store.str(i, "user_id")), "name").toLowerCase().contains(keyword)));
        found.sort(Store.NEWEST_FIRST);
        int perPage = 20;
        int from = Math.max(0, (r.getInt("page", 1) - 1) * perPage);
        JsonArray items = new JsonArray();
        for (JsonObject i : found.subList(Math.min(from, found.size()), Math.min(from + perPage, found.size()))) {
            JsonObject info = new JsonObject();
            info.addProperty("id", Store.str(i, "entity_id"));
            info.addProperty("title", Store.str(i, "title"));
            JsonObject template = i.getAsJsonObject("template_info");
            JsonArray covers = template == null ? null : template.getAsJsonArray("template_cover");
            info.addProperty("cover", covers == null || covers.size() == 0 ? "" : covers.get(0).getAsString());
            info.addProperty("published_at", Store.str(i, "published_at"));
            if (i.has("column")) info.add("column", i.get("column"));
            items.add(info);
        }
        JsonObject list = new JsonObject();
        list.addProperty("total_items", found.size());
        list.add("items", items);
        return list;
    }

    /** Entity search by keyword: the authors whose name holds it (the app reads the "user" group). */
    private static Object searchAuthors(Store store, Request r) {
        String keyword = r.get("keyword").trim().toLowerCase();
        JsonArray users = new JsonArray();
        for (JsonObject u : store.where("users", u -> Store.bool(u, "is_author") && !keyword.isEmpty()
                && Store.str(u, "name").toLowerCase().contains(keyword))) {
            JsonObject user = new JsonObject();
            user.addProperty("id", Store.str(u, "id"));
            user.addProperty("name", Store.str(u, "name"));
            user.addProperty("avatar_url", Store.str(u, "avatar_url"));
            user.addProperty("title", Store.str(u, "title"));
            users.add(user);
        }
        JsonObject group = new JsonObject();
        group.add("items", users);
        group.addProperty("total_count", users.size());
        JsonObject result = new JsonObject();
        result.add("user", group);
        return result;
    }

    /** The signed-in user's messages, newest first; the page returned is marked read (the unread count drops). */
    private static Object messages(Store store, Request r) throws ApiException {
        String me = Store.str(r.requireUser(), "id");
        List<JsonObject> items = store.where("messages", m -> Store.str(m, "user_id").equals(me));
        items.sort(Store.NEWEST_FIRST);
        JsonObject page = ApiServer.page(items, r, false);
        JsonArray list = page.getAsJsonArray("items");
        for (int i = 0; i < list.size(); i++) {
            JsonObject stored = store.find("messages", "id", Store.str(list.get(i).getAsJsonObject(), "id"));
            if (stored != null) stored.addProperty("is_read", 1);
        }
        JsonObject messages = new JsonObject();
        messages.add("items", list);
        return messages;
    }

    /** Registers this device for push (one record per device id; the old id's record is replaced). */
    private static Object device(Store store, Request r) throws ApiException {
        String deviceId = r.get("device_id");
        if (deviceId.isEmpty()) throw new ApiException(400, "缺少 device_id");
        JsonObject device = store.find("devices", "device_id", deviceId);
        if (device == null && !r.get("old_device_id").isEmpty()) device = store.find("devices", "device_id", r.get("old_device_id"));
        if (device == null) device = store.add("devices", new JsonObject());
        device.addProperty("device_id", deviceId);
        device.addProperty("type", r.get("type"));
        device.addProperty("getui_client_id", r.get("getui_client_id"));
        JsonObject me = r.user();
        device.addProperty("user_id", me == null ? "" : Store.str(me, "id"));
        return device;
    }
}
