package com.ixratia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixratia.server.ApiServer.ApiException;
import com.ixratia.server.ApiServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** Endpoints of the detail screens, comments and the in-app browser. */
final class DetailApi {
    private final ApiServer server;
    private final Store store;

    private DetailApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(ApiServer server) {
        DetailApi api = new DetailApi(server);
        // details
        server.on("GET", "lapi/post/{id}", r -> api.article(r));
        for (String type : new String[]{"topic", "vote", "monographic"}) {
            server.on("GET", "lapi/" + type + "/{id}", r -> api.detail(type + "s", r.get("id"), r));
        }
        server.on("GET", "lapi/newsflash/{id}", r -> api.require("newsflashes", r.get("id")));
        server.on("GET", "lapi/video/{id}", r -> api.video(r));
        // comments
        server.on("GET", "lapi/subject-comment", api::comments);
        server.on("GET", "lapi/subject-comment-hot", api::hotComments);
        server.on("GET", "lapi/subject-comment/{id}/show", api::commentDetail);
        server.on("POST", "lapi/comment", api::sendComment);
        server.on("DELETE", "lapi/comment/{id}", api::deleteComment);
        // likes, favourites, follows
        server.on("POST", "lapi/like", r -> api.toggle("likes", "ltype", "lid", r, true));
        server.on("DELETE", "lapi/like", r -> api.toggle("likes", "ltype", "lid", r, false));
        server.on("GET", "lapi/like-status", r -> api.status("likes", "ltype", "lid", r));
        server.on("POST", "lapi/favorite", r -> api.toggle("favorites", "ftype", "fid", r, !"cancel".equals(r.get("direction"))));
        server.on("GET", "lapi/favorite-status", r -> api.status("favorites", "ftype", "fid", r));
        server.on("POST", "lapi/follow", r -> api.toggle("follows", "ftype", "fid", r, true));
        server.on("DELETE", "lapi/follow", r -> api.toggle("follows", "ftype", "fid", r, false));
        server.on("GET", "lapi/follow-status", r -> api.status("follows", "ftype", "fid", r));
        // homes
        server.on("GET", "lapi/tag/{id}", r -> api.followable(api.require("tags", r.get("id")), "tag", r));
        server.on("GET", "lapi/tag/{tagname}/posts", api::tagPosts);
        server.on("GET", "lapi/column/{id}", r -> api.followable(api.require("columns", r.get("id")), "column", r));
        server.on("GET", "lapi/album/{id}", r -> api.followable(api.require("albums", r.get("id")), "album", r));
        server.on("GET", "lapi/album-entity/{id}", r -> ApiServer.page(
                api.store.where("album_entities", e -> Store.str(e, "album_id").equals(r.get("id"))), r, false));
        server.on("GET", "lapi/post", api::posts);
        server.on("GET", "lapi/goods/{id}", r -> api.require("goods", r.get("id")));
        server.on("GET", "lapi/goods/{id}/check-rights", r -> {
            JsonObject rights = new JsonObject();
            rights.addProperty("has_rights", api.hasRights(r.user(), r.get("id")));
            return rights;
        });
        // the in-app browser's picture upload
        server.on("POST", "lapi/upload/picture", api::upload);
    }

    private JsonObject require(String collection, String id) throws ApiException {
        JsonObject o = store.find(collection, "id", id);
        if (o == null) throw new ApiException(404, "内容不存在");
        return copy(o);
    }

    /** An article; a paid column's article shows only its summary unless the user bought the column (or it is free). */
    private Object article(Request r) throws ApiException {
        JsonObject post = detail("articles", r.get("id"), r);
        String goods = Store.str(post, "goods_id");
        if (!goods.isEmpty() && !Store.bool(post, "is_free") && !hasRights(r.user(), goods)) {
            post.addProperty("content", "<p>" + Store.str(post, "summary") + "</p>");
            post.addProperty("locked", true);
        }
        return post;
    }

    private JsonObject detail(String collection, String id, Request r) throws ApiException {
        JsonObject item = require(collection, id);
        JsonObject author = store.find("users", "id", Store.str(item, "user_id"));
        if (author != null) item.add("user", publicUser(author));
        if (!item.has("entity_type")) item.addProperty("entity_type", collection.substring(0, collection.length() - 1));
        JsonObject counters = item.has("counters") ? item.getAsJsonObject("counters") : new JsonObject();
        String ctype = "articles".equals(collection) ? "post" : collection.substring(0, collection.length() - 1);
        counters.addProperty("comment", store.where("comments", c -> Store.str(c, "cid").equals(id)
                && ctypeMatches(Store.str(c, "ctype"), ctype) && !Store.bool(c, "deleted")).size());
        item.add("counters", counters);
        JsonObject me = r.user();
        String ftype = Store.str(item, "entity_type");
        item.addProperty("is_favorite", me != null && (active("favorites", "ftype", "fid", Store.str(me, "id"), ftype, id)
                || active("favorites", "ftype", "fid", Store.str(me, "id"), ctype, id)));
        return item;
    }

    private Object video(Request r) throws ApiException {
        JsonObject video = require("videos", r.get("id"));
        JsonObject author = store.find("users", "id", Store.str(video, "user_id"));
        if (author != null) {
            JsonObject person = publicUser(author);
            person.add("nickname", author.get("name"));
            video.add("user", person);
        }
        return video;
    }

    private boolean hasRights(JsonObject user, String goodsId) {
        if (user == null) return false;
        String me = Store.str(user, "id");
        return !store.where("trades", t -> Store.str(t, "user_id").equals(me) && Store.str(t, "goods_id").equals(goodsId)
                && "paid".equals(Store.str(t, "status"))).isEmpty();
    }

    private JsonObject followable(JsonObject item, String ftype, Request r) {
        JsonObject me = r.user();
        item.addProperty("follow_status", me != null && active("follows", "ftype", "fid", Store.str(me, "id"), ftype, Store.str(item, "id")));
        String id = Store.str(item, "id");
        item.addProperty("fan", store.where("follows", f -> Store.str(f, "ftype").equals(ftype) && Store.str(f, "fid").equals(id)
                && Store.active(f)).size());
        return item;
    }

    /** Articles of a column or of a paid column (goods), newest first (order_type=asc: oldest first). */
    private Object posts(Request r) {
        List<JsonObject> posts = store.where("articles", a -> (r.get("column_id").isEmpty() || Store.str(a, "column_id").equals(r.get("column_id")))
                && (r.get("goods_id").isEmpty() || Store.str(a, "goods_id").equals(r.get("goods_id"))));
        posts.sort(Store.NEWEST_FIRST);
        if ("asc".equals(r.get("order_type"))) java.util.Collections.reverse(posts);
        JsonObject page = ApiServer.page(posts, r, false);
        JsonArray items = new JsonArray();
        for (int i = 0; i < page.getAsJsonArray("items").size(); i++) {
            JsonObject post = page.getAsJsonArray("items").get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String f : new String[]{"id", "title", "summary", "published_at", "is_free", "goods_id", "column_id"}) {
                if (post.has(f)) item.add(f, post.get(f));
            }
            items.add(item);
        }
        page.add("items", items);
        return page;
    }

    /** Posts with a tag (by tag id or name), newest first; page counts from 1. */
    private Object tagPosts(Request r) {
        JsonObject tag = store.find("tags", "id", r.get("tagname"));
        String name = tag == null ? r.get("tagname") : Store.str(tag, "name");
        List<JsonObject> posts = store.where("articles", a -> a.has("tags") && a.get("tags").toString().contains("\"" + name + "\""));
        posts.sort(Store.NEWEST_FIRST);
        int size = r.getInt("per_page", 20);
        int from = Math.max(0, r.getInt("page", 1) - 1) * size;
        JsonObject list = new JsonObject();
        list.addProperty("total_items", posts.size());
        list.add("items", server.gson.toJsonTree(posts.subList(Math.min(from, posts.size()), Math.min(from + size, posts.size()))));
        return list;
    }

    // comments

    /** The app says "post" or "article" for articles. */
    private static boolean ctypeMatches(String stored, String asked) {
        return stored.equals(asked) || ("post".equals(stored) || "article".equals(stored)) && ("post".equals(asked) || "article".equals(asked));
    }

    private List<JsonObject> firstLevel(Request r) {
        List<JsonObject> list = store.where("comments", c -> Store.str(c, "cid").equals(r.get("cid"))
                && ctypeMatches(Store.str(c, "ctype"), r.get("ctype")) && Store.str(c, "ancestry").isEmpty() && !Store.bool(c, "deleted"));
        list.sort(Comparator.comparing((JsonObject c) -> Store.str(c, "created_at")).reversed());
        return list;
    }

    private Object comments(Request r) {
        JsonObject page = ApiServer.page(firstLevel(r), r, false);
        page.add("items", render(page.getAsJsonArray("items"), r.user(), true));
        return page;
    }

    private Object hotComments(Request r) {
        List<JsonObject> list = firstLevel(r);
        list.sort(Comparator.comparingInt((JsonObject c) -> likes(Store.str(c, "id"))).reversed());
        JsonObject page = new JsonObject();
        page.addProperty("total_items", list.size());
        page.add("items", render(server.gson.toJsonTree(list.subList(0, Math.min(3, list.size()))).getAsJsonArray(), r.user(), true));
        return page;
    }

    /** A first-level comment followed by all its replies (oldest first). */
    private Object commentDetail(Request r) throws ApiException {
        JsonObject root = store.find("comments", "id", r.get("id"));
        if (root == null || Store.bool(root, "deleted")) throw new ApiException(404, "评论已删除");
        List<JsonObject> all = new ArrayList<>();
        all.add(root);
        all.addAll(replies(Store.str(root, "id")));
        JsonObject page = ApiServer.page(all, r, false);
        page.add("items", render(page.getAsJsonArray("items"), r.user(), false));
        return page;
    }

    private List<JsonObject> replies(String firstLevelId) {
        List<JsonObject> list = store.where("comments", c -> Store.str(c, "first_level_id").equals(firstLevelId)
                && !Store.str(c, "ancestry").isEmpty() && !Store.bool(c, "deleted"));
        list.sort(Comparator.comparing((JsonObject c) -> Store.str(c, "created_at")));
        return list;
    }

    private JsonArray render(JsonArray items, JsonObject me, boolean withChildren) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject c = render(items.get(i).getAsJsonObject(), me);
            if (withChildren) {
                JsonArray child = new JsonArray();
                for (JsonObject reply : replies(Store.str(c, "id"))) child.add(render(reply, me));
                c.add("child", child);
            }
            out.add(c);
        }
        return out;
    }

    private JsonObject render(JsonObject stored, JsonObject me) {
        JsonObject c = copy(stored);
        JsonObject user = store.find("users", "id", Store.str(c, "user_id"));
        if (user != null) c.add("user", publicUser(user));
        c.addProperty("is_author", isContentAuthor(c) ? 1 : 0);
        JsonObject counters = new JsonObject();
        counters.addProperty("like", likes(Store.str(c, "id")));
        c.add("counters", counters);
        c.addProperty("praise_status", me != null && active("likes", "ltype", "lid", Store.str(me, "id"), "comment", Store.str(c, "id")));
        String parentId = Store.str(c, "ancestry");
        JsonObject parent = parentId.isEmpty() ? null : store.find("comments", "id", parentId);
        if (parent != null) {
            JsonObject p = copy(parent);
            JsonObject pu = store.find("users", "id", Store.str(p, "user_id"));
            if (pu != null) p.add("user", publicUser(pu));
            p.addProperty("is_author", isContentAuthor(p) ? 1 : 0);
            c.add("parent", p);
            c.addProperty("answer_level_one", parentId.equals(Store.str(c, "first_level_id")) ? 1 : 0);
        }
        return c;
    }

    private boolean isContentAuthor(JsonObject comment) {
        String ctype = Store.str(comment, "ctype");
        String collection = "post".equals(ctype) || "article".equals(ctype) ? "articles" : ctype + "s";
        JsonObject content = store.find(collection, "id", Store.str(comment, "cid"));
        return content != null && Store.str(content, "user_id").equals(Store.str(comment, "user_id"));
    }

    private int likes(String commentId) {
        return store.where("likes", l -> Store.str(l, "ltype").equals("comment") && Store.str(l, "lid").equals(commentId)
                && Store.bool(l, "active")).size();
    }

    private static JsonObject copy(JsonObject o) {
        return new com.google.gson.JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject u = new JsonObject();
        for (String f : new String[]{"id", "name", "avatar_url", "introduction"}) {
            if (user.has(f)) u.add(f, user.get(f));
        }
        return u;
    }

    /** Posts a comment, or a reply when ancestry names the comment answered. An empty comment is refused. */
    private Object sendComment(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        String content = r.get("content").trim();
        if (content.isEmpty()) throw new ApiException(400, "评论内容不能为空");
        if (r.get("cid").isEmpty() || r.get("ctype").isEmpty()) throw new ApiException(400, "缺少评论对象");
        JsonObject c = new JsonObject();
        c.addProperty("cid", r.get("cid"));
        c.addProperty("ctype", r.get("ctype"));
        c.addProperty("user_id", Store.str(me, "id"));
        c.addProperty("content", content);
        c.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        String ancestry = r.get("ancestry");
        if (!ancestry.isEmpty()) {
            JsonObject parent = store.find("comments", "id", ancestry);
            if (parent == null || Store.bool(parent, "deleted")) throw new ApiException(404, "回复的评论已删除");
            String first = Store.str(parent, "first_level_id");
            c.addProperty("ancestry", ancestry);
            c.addProperty("first_level_id", first.isEmpty() ? ancestry : first);
        }
        store.add("comments", c);
        return render(c, me);
    }

    /** Only the writer deletes a comment; its replies go with it. */
    private Object deleteComment(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        JsonObject c = store.find("comments", "id", r.get("id"));
        if (c == null || Store.bool(c, "deleted")) throw new ApiException(404, "评论不存在");
        if (!Store.str(c, "user_id").equals(Store.str(me, "id"))) throw new ApiException(403, "只能删除自己的评论");
        synchronized (store) {
            c.addProperty("deleted", true);
            for (JsonObject reply : replies(Store.str(c, "id"))) reply.addProperty("deleted", true);
        }
        return c;
    }

    // likes, favourites, follows: one record per user and target, switched on and off

    private boolean active(String collection, String typeField, String idField, String userId, String type, String id) {
        for (JsonObject o : store.where(collection, o -> Store.str(o, "user_id").equals(userId)
                && Store.str(o, typeField).equals(type) && Store.str(o, idField).equals(id))) {
            return Store.active(o);
        }
        return false;
    }

    private Object toggle(String collection, String typeField, String idField, Request r, boolean on) throws ApiException {
        String me = Store.str(r.requireUser(), "id");
        if (r.get(typeField).isEmpty() || r.get(idField).isEmpty()) throw new ApiException(400, "缺少参数");
        JsonObject record = null;
        for (JsonObject o : store.where(collection, o -> Store.str(o, "user_id").equals(me)
                && Store.str(o, typeField).equals(r.get(typeField)) && Store.str(o, idField).equals(r.get(idField)))) {
            record = o;
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("user_id", me);
            record.addProperty(typeField, r.get(typeField));
            record.addProperty(idField, r.get(idField));
            store.add(collection, record);
        }
        synchronized (store) {
            record.addProperty("active", on);
        }
        JsonObject status = new JsonObject();
        status.addProperty("id", r.get(idField));
        status.addProperty("status", on);
        return status;
    }

    private Object status(String collection, String typeField, String idField, Request r) throws ApiException {
        String me = Store.str(r.requireUser(), "id");
        JsonObject status = new JsonObject();
        status.addProperty("id", r.get(idField));
        status.addProperty("status", active(collection, typeField, idField, me, r.get(typeField), r.get(idField)));
        return status;
    }

    /** Keeps the uploaded picture (base64) and answers its address. */
    private Object upload(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        if (r.get("data").isEmpty()) throw new ApiException(400, "没有图片");
        JsonObject picture = new JsonObject();
        picture.addProperty("user_id", Store.str(me, "id"));
        picture.addProperty("name", r.get("name"));
        picture.addProperty("data", r.get("data"));
        store.add("uploads", picture);
        picture.addProperty("url", "https://images.media.example/upload/" + Store.str(picture, "id") + "/" + r.get("name"));
        JsonObject answer = new JsonObject();
        answer.addProperty("url", Store.str(picture, "url"));
        return answer;
    }
}
