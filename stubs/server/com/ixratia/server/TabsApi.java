package com.ixratia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixratia.server.ApiServer.ApiException;
import com.ixratia.server.ApiServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Endpoints of the Discover, Invest and Subscribe tabs. */
final class TabsApi {
    private TabsApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        // Discover
        server.on("GET", "lapi/discover-index-latest", r -> discover(store));
        server.on("GET", "napi/discover", r -> {
            JsonObject found = new JsonObject();
            found.add("columns", server.gson.toJsonTree(store.where("columns", c -> Store.bool(c, "is_hot"))));
            return found;
        });
        server.on("GET", "lapi/info-flow/selected_column/columns", r -> store.where("columns", c -> Store.bool(c, "is_chosen")));
        server.on("GET", "lapi/post-hot", r -> byPage(hotPosts(store), r));
        server.on("GET", "lapi/user-hot", r -> byPage(hotAuthors(store, r.user()), r));
        server.on("GET", "lapi/search-chat", r -> {
            List<JsonObject> chats = store.all("chats");
            chats.sort(Store.NEWEST_FIRST);
            return byPage(chats, r);
        });
        server.on("GET", "lapi/monographic", r -> ApiServer.page(newest(store.all("monographics")), r, false));
        // Invest
        server.on("GET", "lapi/company", r -> ApiServer.page(newest(store.where("invest_references",
                c -> r.get("domain_ids").isEmpty() || hasDomain(c, r.get("domain_ids")))), r, false));
        // Subscribe
        server.on("GET", "lapi/app-front/kr-goods-index", r -> goodsIndex(server, r));
        server.on("GET", "lapi/goods", r -> goods(store, r));
        server.on("GET", "lapi/goods/check-many-rights", r -> rights(store, r));
        server.on("GET", "lapi/my-paid-trades", r -> paidTrades(store, r));
        server.on("GET", "lapi/show-wechat-column", r -> store.object("wechat_column"));
    }

    /** The Discover blocks: each item of discover_blocks belongs to one block. */
    private static JsonObject discover(Store store) {
        JsonObject found = new JsonObject();
        for (String block : new String[]{"laokr", "discover_top_new", "chosen_monographic", "activity_centre"}) {
            JsonArray items = new JsonArray();
            for (JsonObject item : store.where("discover_blocks", b -> Store.str(b, "block").equals(block))) {
                items.add(item);
            }
            found.add(block, items);
        }
        return found;
    }

    /** Articles with the most readers first, each with its column and first image. */
    private static List<JsonObject> hotPosts(Store store) {
        List<JsonObject> posts = store.where("articles", a -> a.has("view_count"));
        posts.sort(Comparator.comparingLong((JsonObject a) -> number(a, "view_count")).reversed());
        for (JsonObject post : posts) {
            JsonObject column = store.find("columns", "id", Store.str(post, "column_id"));
            if (column != null) post.add("column", column);
        }
        return posts;
    }

    /** Authors ranked by the readers of their articles; isFollow for the signed-in user. */
    private static List<JsonObject> hotAuthors(Store store, JsonObject me) {
        Set<String> followed = new HashSet<>();
        if (me != null) {
            for (JsonObject f : store.where("follows", f -> Store.str(f, "user_id").equals(Store.str(me, "id"))
                    && Store.str(f, "ftype").equals("user") && Store.active(f))) {
                followed.add(Store.str(f, "fid"));
            }
        }
        List<JsonObject> authors = new ArrayList<>();
        for (JsonObject user : store.where("users", u -> Store.bool(u, "is_author"))) {
            long views = 0;
            for (JsonObject a : store.where("articles", a -> Store.str(a, "user_id").equals(Store.str(user, "id")))) {
                views += number(a, "view_count");
            }
            JsonObject author = new JsonObject();
            for (String field : new String[]{"id", "name", "title", "introduction", "avatar_url"}) {
                if (user.has(field)) author.add(field, user.get(field));
            }
            author.addProperty("view_sum", views);
            author.addProperty("isFollow", followed.contains(Store.str(user, "id")));
            authors.add(author);
        }
        authors.sort(Comparator.comparingLong((JsonObject a) -> number(a, "view_sum")).reversed());
        return authors;
    }

    /** The goods shown on the Subscribe tab; a free one carries its audios, oldest first. */
    private static Object goodsIndex(ApiServer server, Request r) {
        Store store = server.store;
        List<JsonObject> goods = store.where("goods", g -> Store.bool(g, "on_index"));
        for (JsonObject g : goods) {
            if (number(g, "is_free") != 1) continue;
            List<JsonObject> audios = store.where("audios", a -> Store.str(a, "goods_id").equals(Store.str(g, "id")));
            audios.sort(Comparator.comparing((JsonObject a) -> Store.str(a, "published_at")));
            g.add("audios", server.gson.toJsonTree(audios));
        }
        return ApiServer.page(goods, r, false);
    }

    /** Goods of a classification (all when empty), has_free=0 leaves the free ones out; newest first unless direction=asc. */
    private static Object goods(Store store, Request r) {
        List<JsonObject> goods = store.where("goods", g -> (r.get("classification").isEmpty()
                || Store.str(g, "classification").equals(r.get("classification")))
                && (!"0".equals(r.get("has_free")) || number(g, "is_free") == 0));
        goods.sort(Comparator.comparing((JsonObject g) -> Store.str(g, "produced_at")));
        if (!"asc".equals(r.get("direction"))) Collections.reverse(goods);
        return ApiServer.page(goods, r, false);
    }

    /** Which of the goods the signed-in user has paid for (all false for a guest). */
    private static Object rights(Store store, Request r) {
        JsonObject me = r.user();
        JsonObject rights = new JsonObject();
        for (String id : r.get("goods").split(",")) {
            if (id.isEmpty()) continue;
            rights.addProperty(id, me != null && !store.where("trades", t -> Store.str(t, "user_id").equals(Store.str(me, "id"))
                    && Store.str(t, "goods_id").equals(id) && Store.str(t, "status").equals("paid")).isEmpty());
        }
        return rights;
    }

    /** The signed-in user's paid goods, newest goods first (order_type=goods_produced_at), paged by trade id. */
    private static Object paidTrades(Store store, Request r) throws ApiException {
        JsonObject me = r.requireUser();
        List<JsonObject> trades = store.where("trades", t -> Store.str(t, "user_id").equals(Store.str(me, "id"))
                && Store.str(t, "status").equals("paid"));
        trades.removeIf(t -> Store.str(store.find("goods", "id", Store.str(t, "goods_id")), "type").equals("virtual_coin_not_ios"));
        for (JsonObject trade : trades) {
            JsonObject goods = store.find("goods", "id", Store.str(trade, "goods_id"));
            if (goods != null) trade.add("goods", goods);
            trade.addProperty("amount_actual", Store.str(trade, "amount"));
        }
        if ("goods_produced_at".equals(r.get("order_type"))) {
            trades.sort(Comparator.comparing((JsonObject t) -> Store.str(t.getAsJsonObject("goods"), "produced_at")).reversed());
        }
        return ApiServer.page(trades, r, false);
    }

    private static boolean hasDomain(JsonObject company, String domainIds) {
        Set<String> wanted = new HashSet<>();
        for (String id : domainIds.split(",")) wanted.add(id);
        JsonElement domains = company.get("domains");
        if (domains == null || !domains.isJsonArray()) return false;
        for (JsonElement d : domains.getAsJsonArray()) {
            if (wanted.contains(Store.str(d.getAsJsonObject(), "id"))) return true;
        }
        return false;
    }

    private static List<JsonObject> newest(List<JsonObject> items) {
        items.sort(Store.NEWEST_FIRST);
        return items;
    }

    /** One page by page number (page=1 first), as a DataList. */
    private static JsonObject byPage(List<JsonObject> items, Request r) {
        int size = r.getInt("per_page", 20);
        int from = Math.max(0, r.getInt("page", 1) - 1) * size;
        JsonObject list = new JsonObject();
        list.addProperty("total_items", items.size());
        JsonArray page = new JsonArray();
        for (JsonObject item : items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()))) {
            page.add(item);
        }
        list.add("items", page);
        return list;
    }

    private static long number(JsonObject o, String field) {
        try {
            return Long.parseLong(Store.str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
