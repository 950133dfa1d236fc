package com.ixratia.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixratia.server.ApiServer.ApiException;
import com.ixratia.server.ApiServer.Raw;
import com.ixratia.server.ApiServer.Request;

import java.util.Base64;

/** Endpoints of one part of the app: Audio: details, albums and audio files. */
final class AudioApi {
    private AudioApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        server.on("GET", "lapi/audio/{id}", r -> detail(server, r));
        server.on("GET", "media/audio/{file}", r -> media(store, r));
        server.on("POST", "lapi/favorite", r -> favorite(store, r));
        server.on("GET", "lapi/favorite-status", r -> status(store, "favorites", Store.str(r.requireUser(), "id"), r));
        server.on("POST", "lapi/follow", r -> follow(store, r, true));
        server.on("DELETE", "lapi/follow", r -> follow(store, r, false));
        server.on("GET", "lapi/follow-status", r -> status(store, "follows", Store.str(r.requireUser(), "id"), r));
        server.on("POST", "lapi/share", r -> share(server, r));
    }

    /** Once the server listens: audios whose file the seed holds are served by this server (media/audio/<id>.<ext>). */
    static void started(ApiServer server) {
        for (JsonObject file : server.store.all("audio_files")) {
            JsonObject audio = server.store.find("audios", "id", Store.str(file, "audio_id"));
            if (audio != null) audio.addProperty("url", server.baseUrl() + "media/audio/" + Store.str(file, "name"));
        }
    }

    /** An audio with its column, the caller's favourite state, comment count, article and share data. */
    private static Object detail(ApiServer server, Request r) throws ApiException {
        Store store = server.store;
        JsonObject audio = store.find("audios", "id", r.get("id"));
        if (audio == null) throw new ApiException(404, "音频不存在");
        JsonObject detail = new JsonParser().parse(audio.toString()).getAsJsonObject();
        JsonObject column = store.find("columns", "id", Store.str(audio, "column_id"));
        if (column != null) detail.add("column", column);
        JsonObject post = store.find("articles", "id", Store.str(audio, "entity_id"));
        if (post != null) detail.add("post", post);
        JsonObject me = r.user();
        detail.addProperty("favorite_status", me != null && has(store, "favorites", Store.str(me, "id"), "audio", r.get("id")));
        JsonObject counters = detail.has("counters") ? detail.getAsJsonObject("counters") : new JsonObject();
        counters.addProperty("comment", store.where("comments", c -> Store.str(c, "ctype").equals("audio")
                && Store.str(c, "cid").equals(r.get("id"))).size());
        detail.add("counters", counters);
        JsonObject general = new JsonObject();
        general.addProperty("url", server.baseUrl() + "audios/" + r.get("id"));
        general.addProperty("title", Store.str(audio, "title"));
        general.addProperty("cover", detail.has("template_info") ? Store.str(detail.getAsJsonObject("template_info"), "cover") : "");
        JsonObject share = new JsonObject();
        share.add("default", general);
        detail.add("share_data", share);
        return detail;
    }

    /** An audio file from the seed's bytes (base64); a Range request gets the rest of it from that byte. */
    private static Object media(Store store, Request r) throws ApiException {
        JsonObject file = store.find("audio_files", "name", r.get("file"));
        if (file == null) throw new ApiException(404, "文件不存在");
        return new Raw(Base64.getDecoder().decode(Store.str(file, "base64")), "audio/mpeg");
    }

    private static boolean has(Store store, String collection, String userId, String type, String id) {
        return !store.where(collection, f -> Store.str(f, "user_id").equals(userId) && Store.str(f, "ftype").equals(type)
                && Store.str(f, "fid").equals(id)).isEmpty();
    }

    private static JsonObject state(String id, boolean status) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("status", status);
        return o;
    }

    private static Object status(Store store, String collection, String userId, Request r) {
        return state(r.get("fid"), has(store, collection, userId, r.get("ftype"), r.get("fid")));
    }

    /** Adds (direction=add) or removes (cancel) the caller's favourite; answers the new state. */
    private static Object favorite(Store store, Request r) throws ApiException {
        String me = Store.str(r.requireUser(), "id");
        boolean add = !"cancel".equals(r.get("direction"));
        set(store, "favorites", me, r.get("ftype"), r.get("fid"), add);
        return state(r.get("fid"), add);
    }

    private static Object follow(Store store, Request r, boolean follow) throws ApiException {
        String me = Store.str(r.requireUser(), "id");
        if (r.get("fid").isEmpty()) throw new ApiException(4000, "缺少关注对象");
        set(store, "follows", me, r.get("ftype"), r.get("fid"), follow);
        return state(r.get("fid"), follow);
    }

    private static void set(Store store, String collection, String userId, String type, String id, boolean on) {
        boolean now = has(store, collection, userId, type, id);
        if (on && !now) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("ftype", type);
            row.addProperty("fid", id);
            store.add(collection, row);
        } else if (!on && now) {
            store.remove(collection, f -> Store.str(f, "user_id").equals(userId) && Store.str(f, "ftype").equals(type)
                    && Store.str(f, "fid").equals(id));
        }
    }

    /** A share of an entity: stored, and answered with its link on this server. */
    private static Object share(ApiServer server, Request r) throws ApiException {
        JsonObject row = new JsonObject();
        row.addProperty("entity_type", r.get("entity_type"));
        row.addProperty("entity_id", r.get("entity_id"));
        JsonObject me = r.user();
        if (me != null) row.addProperty("user_id", Store.str(me, "id"));
        server.store.add("shares", row);
        JsonObject share = new JsonObject();
        share.addProperty("url", server.baseUrl() + "share/" + Store.str(row, "id"));
        return share;
    }
}
