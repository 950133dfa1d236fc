package com.ixratia.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixratia.server.ApiServer.ApiException;
import com.ixratia.server.ApiServer.Raw;
import com.ixratia.server.ApiServer.Request;

import java.util.Base64;

/** Audio endpoints: details, albums and audio files. */
final class AudioApi {
    private AudioApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        server.on("GET", "lapi/audio/{id}", r -> detail(server, r));
        server.on("GET", "media/audio/{file}", r -> media(store, r));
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
                && Store.str(f, "fid").equals(id) && Store.active(f)).isEmpty();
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
