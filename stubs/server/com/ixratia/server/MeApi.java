package com.ixratia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixratia.server.ApiServer.ApiException;
import com.ixratia.server.ApiServer.Request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * Endpoints of the Me tab and the user's screens. Profile edits and avatar upload, user home
 * (dynamics, articles, fans), follows and their push switches, notes, my comments and replies, collections, push
 * messages, credits and the daily sign-in (once a day), balance, recharge goods, orders and coupons.
 * Orders stay unpaid: only {@link #markTradePaid} (a test's own call) marks one paid.
 */
public final class MeApi {
    /** Credits of the days of a seven-day sign-in cycle. */
    static final int[] SIGN_SCORES = {5, 5, 10, 10, 15, 15, 30};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String UPLOAD_SECRET = "ixratia-upload";

    private final Store store;

    private MeApi(ApiServer server) {
        this.store = server.store;
    }

    static void register(ApiServer server) {
        MeApi api = new MeApi(server);
        // profile and avatar
        server.on("POST", "lapi/user/profile", api::editProfile);
        server.on("GET", "lapi/upload/form", api::uploadForm);
        server.on("POST", "lapi/upload", api::upload);
        // user home
        server.on("GET", "lapi/user/{id}/dynamics", api::dynamics);
        server.on("GET", "lapi/user/{id}/articles", api::articles);
        server.on("GET", "lapi/user/{id}/fans", api::fans);
        // follows
        server.on("GET", "lapi/follow", api::follows);
        server.on("PUT", "lapi/follow/{id}/push", api::pushSwitch);
        // notes
        server.on("GET", "lapi/note", api::notes);
        server.on("PUT", "lapi/note/{id}", api::editNote);
        server.on("DELETE", "lapi/note/{id}", api::deleteNote);
        // subscription centre: albums and whether the caller follows each
        server.on("GET", "lapi/album", api::albums);
        // comments, collections, push messages
        server.on("GET", "lapi/my-comments", api::myComments);
        server.on("GET", "lapi/my-replies-count", api::repliesCount);
        server.on("GET", "lapi/my-favorites", api::favorites);
        server.on("GET", "lapi/read-history", api::readHistory);
        server.on("GET", "lapi/push-message", r -> ApiServer.page(newestFirst(api.store.all("push_messages")), r, false));
        // credits and sign-in
        server.on("POST", "lapi/user-sign", api::sign);
        server.on("GET", "lapi/my-sign-info", api::signInfo);
        server.on("GET", "lapi/my-integral-change", api::creditChanges);
        // balance and orders
        server.on("GET", "lapi/pay/goods", r -> ApiServer.page(api.store.where("goods", g -> Store.str(g, "type").equals(r.get("type"))), r, false));
        server.on("GET", "lapi/pay/balance", api::balance);
        server.on("POST", "lapi/trade", api::createTrade);
        server.on("GET", "lapi/payment/9/send-payment-request", r -> api.paymentParams(r, 9));
        server.on("GET", "lapi/payment/4/send-payment-request", r -> api.paymentParams(r, 4));
        server.on("GET", "lapi/pay/balance-trades", api::balanceTrades);
        server.on("GET", "lapi/pay/coupons", api::coupons);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String id(JsonObject o) {
        return Store.str(o, "id");
    }

    private static boolean owns(JsonObject item, JsonObject user) {
        return Store.str(item, "user_id").equals(id(user));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        items.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "created_at")).reversed());
        return items;
    }

    private static JsonObject status(String id, boolean on) {
        JsonObject status = new JsonObject();
        status.addProperty("id", id);
        status.addProperty("status", on);
        return status;
    }

    /** The public part of a user, as lists show it. */
    private static JsonObject brief(JsonObject user) {
        JsonObject b = new JsonObject();
        for (String f : new String[]{"id", "name", "title", "avatar_url", "is_author"}) {
            if (user != null && user.has(f)) b.add(f, user.get(f));
        }
        return b;
    }

    // ---- profile and avatar -------------------------------------------------------------------

    /** Saves the fields sent (nickName, avatar, sex, birthday, intro, job, industry); answers the new profile. */
    private Object editProfile(Request r) throws ApiException {
        JsonObject user = r.requireUser();
        String[][] fields = {{"nickName", "name"}, {"avatar", "avatar_url"}, {"sex", "sex"}, {"birthday", "birthday"},
                {"intro", "introduction"}, {"job", "title"}, {"industry", "industry"}};
        for (String[] f : fields) {
            if (!r.params.containsKey(f[0])) continue;
            String value = r.get(f[0]);
            if (f[0].equals("nickName") && value.trim().isEmpty()) throw new ApiException(4020, "昵称不能为空");
            if (f[0].equals("sex") && !value.isEmpty() && !value.equals("male") && !value.equals("female")) {
                throw new ApiException(4021, "性别只能是 male 或 female");
            }
            user.addProperty(f[1], value.trim());
        }
        return AccountApi.profile(user);
    }

    private static String sign(String policy) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((UPLOAD_SECRET + policy).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A form-upload grant for the signed-in user: a policy (who, until when) and its signature. */
    private Object uploadForm(Request r) throws ApiException {
        JsonObject user = r.requireUser();
        JsonObject policy = new JsonObject();
        policy.addProperty("user_id", id(user));
        policy.addProperty("expiration", LocalDateTime.now().plusMinutes(30).format(TIME));
        String encoded = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject form = new JsonObject();
        form.addProperty("policy", encoded);
        form.addProperty("signature", sign(encoded));
        return form;
    }

    /** Stores a picture (Base64 in "data") uploaded with a valid grant; answers its path. */
    private Object upload(Request r) throws ApiException {
        String policy = r.get("policy");
        if (policy.isEmpty() || !sign(policy).equals(r.get("signature"))) throw new ApiException(4030, "上传授权无效");
        JsonObject grant;
        try {
            grant = new JsonParser().parse(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiException(4030, "上传授权无效");
        }
        if (Store.str(grant, "expiration").compareTo(now()) < 0) throw new ApiException(4031, "上传授权已过期");
        byte[] data;
        try {
            data = Base64.getDecoder().decode(r.get("data"));
        } catch (IllegalArgumentException e) {
            throw new ApiException(4032, "图片数据错误");
        }
        if (data.length == 0) throw new ApiException(4032, "图片数据错误");
        String name = r.get("name");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png";
        JsonObject file = new JsonObject();
        file.addProperty("user_id", Store.str(grant, "user_id"));
        file.addProperty("name", name);
        file.addProperty("size", data.length);
        file.addProperty("created_at", now());
        store.add("uploads", file);
        file.addProperty("path", "/avatar/" + id(file) + ext);
        JsonObject out = new JsonObject();
        out.addProperty("url", Store.str(file, "path"));
        return out;
    }

    // ---- user home ----------------------------------------------------------------------------

    private JsonObject requireUserById(Request r) throws ApiException {
        JsonObject user = store.find("users", "id", r.get("id"));
        if (user == null) throw new ApiException(404, "用户不存在");
        return user;
    }

    /** What a user did, newest first: articles written, follows, comments. */
    private Object dynamics(Request r) throws ApiException {
        String uid = id(requireUserById(r));
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject a : store.where("articles", a -> Store.str(a, "user_id").equals(uid))) {
            JsonObject extra = new JsonObject();
            extra.addProperty("id", id(a));
            extra.addProperty("title", Store.str(a, "title"));
            extra.addProperty("cover", Store.str(a, "cover"));
            extra.addProperty("entity_type", Store.str(a, "type").isEmpty() ? "post" : Store.str(a, "type"));
            events.add(event("p" + id(a), "post", "", Store.str(a, "published_at"), extra));
        }
        for (JsonObject f : store.where("follows", f -> Store.str(f, "user_id").equals(uid) && Store.active(f))) {
            JsonObject extra = new JsonObject();
            extra.addProperty("id", Store.str(f, "fid"));
            JsonObject target = followTarget(f);
            extra.addProperty("name", Store.str(target, "name"));
            extra.addProperty("title", Store.str(target, "name"));
            extra.addProperty("album_name", Store.str(target, "name"));
            extra.addProperty("avatar_url", Store.str(target, "avatar_url"));
            extra.addProperty("type", Store.str(target, "type"));
            events.add(event("f" + id(f), "follow", Store.str(f, "ftype"), Store.str(f, "created_at"), extra));
        }
        for (JsonObject c : store.where("comments", c -> Store.str(c, "user_id").equals(uid))) {
            JsonObject extra = new JsonObject();
            extra.addProperty("id", id(c));
            extra.addProperty("content", Store.str(c, "content"));
            extra.addProperty("commentable_type", Store.str(c, "ctype").isEmpty() ? "post" : Store.str(c, "ctype"));
            extra.addProperty("commentable_id", Store.str(c, "cid"));
            JsonObject article = store.find("articles", "id", Store.str(c, "cid"));
            extra.addProperty("title", Store.str(article, "title"));
            JsonObject e = event("c" + id(c), "comment", "", Store.str(c, "created_at"), extra);
            e.addProperty("entity_id", Store.str(c, "cid"));
            e.addProperty("entity_type", Store.str(c, "ctype").isEmpty() ? "post" : Store.str(c, "ctype"));
            e.addProperty("follow_id", id(c));
            e.addProperty("state", Store.str(c, "state"));
            events.add(e);
        }
        return ApiServer.page(newestFirst(events), r, false);
    }

    private static JsonObject event(String id, String action, String followType, String time, JsonObject extra) {
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("action", action);
        e.addProperty("follow_type", followType);
        e.addProperty("created_at", time);
        e.add("extra", extra);
        return e;
    }

    /** The user, column or tag a follow points at. */
    private JsonObject followTarget(JsonObject follow) {
        String ftype = Store.str(follow, "ftype");
        String collection = ftype.equals("user") ? "users" : ftype.equals("column") ? "columns" : ftype.equals("tag") ? "tags"
                : ftype.equals("album") ? "albums" : ftype + "s";
        return store.find(collection, "id", Store.str(follow, "fid"));
    }

    /** An author's articles (type "post") or videos ("video"). */
    private Object articles(Request r) throws ApiException {
        String uid = id(requireUserById(r));
        String type = r.get("type").isEmpty() ? "post" : r.get("type");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : store.where("articles", a -> Store.str(a, "user_id").equals(uid)
                && (Store.str(a, "type").isEmpty() ? "post" : Store.str(a, "type")).equals(type))) {
            JsonObject item = new JsonObject();
            for (String f : new String[]{"id", "title", "cover", "published_at", "goods_id"}) {
                if (a.has(f)) item.add(f, a.get(f));
            }
            if (a.has("is_free")) item.addProperty("is_free", Store.bool(a, "is_free") ? 1 : 0);
            JsonObject column = new JsonObject();
            column.addProperty("name", Store.str(store.find("columns", "id", Store.str(a, "column_id")), "name"));
            item.add("column", column);
            items.add(item);
        }
        items.sort(Store.NEWEST_FIRST);
        return ApiServer.page(items, r, false);
    }

    /** Who follows a user; follow_status says whether the caller follows them back. */
    private Object fans(Request r) throws ApiException {
        String uid = id(requireUserById(r));
        JsonObject me = r.user();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : newestFirst(store.where("follows", f -> Store.str(f, "ftype").equals("user") && Store.str(f, "fid").equals(uid) && Store.active(f)))) {
            JsonObject fan = store.find("users", "id", Store.str(f, "user_id"));
            if (fan == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", id(f));
            item.addProperty("follow_status", me != null && findFollow(id(me), "user", id(fan)) != null);
            item.add("user", brief(fan));
            items.add(item);
        }
        return ApiServer.page(items, r, false);
    }

    // ---- follows ------------------------------------------------------------------------------

    private JsonObject findFollow(String userId, String ftype, String fid) {
        for (JsonObject f : store.where("follows", f -> Store.str(f, "user_id").equals(userId) && Store.active(f))) {
            if (Store.str(f, "ftype").equals(ftype) && Store.str(f, "fid").equals(fid)) return f;
        }
        return null;
    }

    /** What a user follows (all kinds, or one ftype), newest first. */
    private Object follows(Request r) throws ApiException {
        JsonObject me = r.user();
        String uid = r.get("uid").isEmpty() ? id(r.requireUser()) : r.get("uid");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : newestFirst(store.where("follows", f -> Store.str(f, "user_id").equals(uid) && Store.active(f)
                && (r.get("ftype").isEmpty() || Store.str(f, "ftype").equals(r.get("ftype")))))) {
            JsonObject target = followTarget(f);
            if (target == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", id(f));
            item.addProperty("follow_type", Store.str(f, "ftype"));
            item.addProperty("switch_status", Store.bool(f, "switch_status") ? 1 : 0);
            item.addProperty("follow_status", me != null && (owns(f, me) || findFollow(id(me), Store.str(f, "ftype"), Store.str(f, "fid")) != null));
            switch (Store.str(f, "ftype")) {
                case "user":
                    item.add("follow_user", brief(target));
                    break;
                case "column":
                    item.add("column", target);
                    break;
                case "tag":
                    item.add("tag", target);
                    break;
                default:
                    item.add("album", target);
            }
            items.add(item);
        }
        return ApiServer.page(items, r, false);
    }

    /** Push updates of one followed author or column on (1) or off (0). */
    private Object pushSwitch(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        JsonObject f = store.find("follows", "id", r.get("id"));
        if (f == null || !owns(f, me)) throw new ApiException(404, "没有这个关注");
        boolean on = r.getInt("switch_status", 0) == 1;
        f.addProperty("switch_status", on);
        return status(id(f), on);
    }

    private Object albums(Request r) {
        JsonObject me = r.user();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : store.all("albums")) {
            JsonObject item = new JsonObject();
            item.addProperty("id", id(a));
            item.addProperty("title", Store.str(a, "title"));
            item.addProperty("cover", Store.str(a, "cover"));
            item.addProperty("follow_status", me != null && findFollow(id(me), "album", id(a)) != null);
            items.add(item);
        }
        return ApiServer.page(items, r, false);
    }

    // ---- notes --------------------------------------------------------------------------------

    private Object notes(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        List<JsonObject> mine = newestFirst(store.where("notes", n -> owns(n, me)));
        for (JsonObject n : mine) n.add("user", brief(me));
        return ApiServer.page(mine, r, false);
    }

    private JsonObject myNote(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        JsonObject note = store.find("notes", "id", r.get("id"));
        if (note == null || !owns(note, me)) throw new ApiException(404, "笔记不存在");
        return note;
    }

    private Object editNote(Request r) throws ApiException {
        JsonObject note = myNote(r);
        note.addProperty("noteContent", r.get("noteContent"));
        return note;
    }

    private Object deleteNote(Request r) throws ApiException {
        JsonObject note = myNote(r);
        store.remove("notes", o -> o == note);
        return null;
    }

    // ---- comments, collections ----------------------------------------------------------------

    private Object myComments(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        List<JsonObject> mine = newestFirst(store.where("comments", c -> owns(c, me)));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : mine) {
            JsonObject item = new JsonParser().parse(c.toString()).getAsJsonObject();
            item.add("user", brief(me));
            JsonObject parent = new JsonObject();
            JsonObject article = store.find("articles", "id", Store.str(c, "cid"));
            parent.addProperty("id", Store.str(c, "cid"));
            parent.addProperty("content", Store.str(article, "title"));
            item.add("parent", parent);
            items.add(item);
        }
        return ApiServer.page(items, r, false);
    }

    /** Replies to the caller's comments that are not read yet. */
    private Object repliesCount(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        JsonObject count = new JsonObject();
        count.addProperty("total_items", store.where("comments", c -> Store.str(c, "reply_to_user_id").equals(id(me))
                && !Store.bool(c, "is_read")).size());
        return count;
    }

    /** The caller's favourites with the title of what each points at. */
    private Object favorites(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : newestFirst(store.where("favorites", f -> owns(f, me) && Store.active(f)))) {
            String type = Store.str(f, "ftype").isEmpty() ? "post" : Store.str(f, "ftype");
            JsonObject target = store.find(type.equals("audio") ? "audios" : type.equals("video") ? "videos" : "articles", "id", Store.str(f, "fid"));
            JsonObject item = new JsonObject();
            item.addProperty("id", id(f));
            item.addProperty("favoritable_id", Store.str(f, "fid"));
            item.addProperty("favoritable_type", type);
            JsonObject data = new JsonObject();
            JsonObject template = new JsonObject();
            template.addProperty("template_title", Store.str(target, "title"));
            template.addProperty("template_cover", Store.str(target, "cover"));
            data.add("template_info", template);
            if (target != null && target.has("goods_id")) data.add("goods_id", target.get("goods_id"));
            if (target != null && target.has("is_free")) data.addProperty("is_free", Store.bool(target, "is_free") ? 1 : 0);
            item.add("favoritable_data", data);
            items.add(item);
        }
        return ApiServer.page(items, r, false);
    }

    /** Titles of the articles the phone has read (ids in the phone's order); unknown ids are left out. */
    private Object readHistory(Request r) {
        JsonArray items = new JsonArray();
        for (String id : r.get("ids").split(",")) {
            JsonObject a = id.isEmpty() ? null : store.find("articles", "id", id.trim());
            if (a == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", id(a));
            item.addProperty("readtable_id", id(a));
            item.addProperty("readtable_type", Store.str(a, "type").isEmpty() ? "post" : Store.str(a, "type"));
            JsonObject data = new JsonObject();
            JsonObject template = new JsonObject();
            template.addProperty("template_title", Store.str(a, "title"));
            data.add("template_info", template);
            if (a.has("goods_id")) data.add("goods_id", a.get("goods_id"));
            if (a.has("is_free")) data.addProperty("is_free", Store.bool(a, "is_free") ? 1 : 0);
            item.add("readtable_data", data);
            items.add(item);
        }
        JsonObject reads = new JsonObject();
        reads.add("items", items);
        return reads;
    }

    // ---- credits and sign-in ------------------------------------------------------------------

    private List<LocalDate> signDays(JsonObject user) {
        List<LocalDate> days = new ArrayList<>();
        for (JsonObject s : store.where("signs", s -> owns(s, user))) days.add(LocalDate.parse(Store.str(s, "date")));
        days.sort(Comparator.reverseOrder());
        return days;
    }

    /** Days signed in a row, ending today (or yesterday when today is not signed yet). */
    private static int streak(List<LocalDate> days, LocalDate today) {
        LocalDate expect = days.contains(today) ? today : today.minusDays(1);
        int n = 0;
        while (days.contains(expect)) {
            n++;
            expect = expect.minusDays(1);
        }
        return n;
    }

    private void addCredit(JsonObject user, int score, String reason) {
        int integral = Store.str(user, "integral").isEmpty() ? 0 : Integer.parseInt(Store.str(user, "integral"));
        user.addProperty("integral", integral + score);
        JsonObject change = new JsonObject();
        change.addProperty("user_id", user.get("id").getAsString());
        change.addProperty("change_reason", reason);
        change.addProperty("change_type", score >= 0 ? "income" : "expend");
        change.addProperty("score", score);
        change.addProperty("created_at", now());
        change.addProperty("updated_at", now());
        store.add("credit_changes", change);
    }

    /** Signs in for today; a second sign-in on the same day is refused. */
    private Object sign(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        LocalDate today = LocalDate.now();
        List<LocalDate> days = signDays(me);
        if (days.contains(today)) throw new ApiException(4060, "今天已经签到过了");
        int score = SIGN_SCORES[streak(days, today) % SIGN_SCORES.length];
        JsonObject s = new JsonObject();
        s.addProperty("user_id", me.get("id").getAsString());
        s.addProperty("date", today.toString());
        s.addProperty("score", score);
        store.add("signs", s);
        addCredit(me, score, "签到");
        JsonObject result = new JsonObject();
        result.addProperty("today_score", score);
        return result;
    }

    private Object signInfo(Request r) {
        JsonObject me = r.user();
        JsonObject d = new JsonObject();
        JsonArray week = new JsonArray();
        if (me == null) {
            d.addProperty("is_login", 0);
            d.addProperty("no_login_img", Store.str(store.object("sign"), "no_login_img"));
            for (int score : SIGN_SCORES) week.add(day(false, score));
            d.add("continue_array", week);
            return d;
        }
        LocalDate today = LocalDate.now();
        List<LocalDate> days = signDays(me);
        boolean signedToday = days.contains(today);
        int streak = streak(days, today);
        int inCycle = streak == 0 ? 0 : (streak - 1) % SIGN_SCORES.length + 1;
        if (!signedToday && streak > 0 && inCycle == SIGN_SCORES.length) inCycle = 0;
        for (int i = 0; i < SIGN_SCORES.length; i++) week.add(day(i < inCycle, SIGN_SCORES[i]));
        d.addProperty("is_login", 1);
        d.addProperty("is_sign_today", signedToday ? 1 : 0);
        d.addProperty("continue_day", streak);
        d.addProperty("sign_sum", days.size());
        d.addProperty("is_break_sign", streak == 0 && !days.isEmpty() ? 1 : 0);
        d.addProperty("is_cycle_node", inCycle == SIGN_SCORES.length ? 1 : 0);
        d.addProperty("tomorrow_score", SIGN_SCORES[(signedToday ? streak : streak + 1) % SIGN_SCORES.length]);
        d.addProperty("message", "连续签到 7 天可得 " + SIGN_SCORES[SIGN_SCORES.length - 1] + " 积分");
        d.add("continue_array", week);
        return d;
    }

    private static JsonObject day(boolean signed, int score) {
        JsonObject day = new JsonObject();
        day.addProperty("is_signed", signed ? 1 : 0);
        day.addProperty("is_gift", score == SIGN_SCORES[SIGN_SCORES.length - 1] ? 1 : 0);
        day.addProperty("score", score);
        return day;
    }

    /** Credit changes, newest first, paged by the id of the last one (b_id 0: first page); type income / expend / all. */
    private Object creditChanges(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        List<JsonObject> items = store.where("credit_changes", c -> owns(c, me)
                && (r.get("type").isEmpty() || Store.str(c, "change_type").equals(r.get("type"))));
        items.sort(Comparator.comparing((JsonObject c) -> Long.parseLong(id(c))).reversed());
        JsonObject page = ApiServer.page(items, r, false);
        page.remove("total_items");
        return page;
    }

    // ---- balance and orders -------------------------------------------------------------------

    private Object balance(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        JsonObject b = new JsonObject();
        b.addProperty("id", me.get("id").getAsString());
        b.addProperty("remain_coin_num_not_ios", Store.str(me, "coin").isEmpty() ? "0" : Store.str(me, "coin"));
        return b;
    }

    private static JsonObject price(JsonObject goods, String priceId) {
        JsonElement prices = goods.get("prices_current");
        if (prices == null || !prices.isJsonArray()) return null;
        for (JsonElement p : prices.getAsJsonArray()) {
            if (Store.str(p.getAsJsonObject(), "id").equals(priceId)) return p.getAsJsonObject();
        }
        return null;
    }

    /** An unpaid order for one price of one goods. */
    private Object createTrade(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        JsonObject goods = store.find("goods", "id", r.get("goods_id"));
        if (goods == null) throw new ApiException(404, "商品不存在");
        JsonObject price = price(goods, r.get("goods_price_id"));
        if (price == null) throw new ApiException(4070, "价格不存在");
        JsonObject trade = new JsonObject();
        trade.addProperty("user_id", me.get("id").getAsString());
        trade.addProperty("goods_id", Store.str(goods, "id"));
        trade.addProperty("goods_price_id", Store.str(price, "id"));
        trade.addProperty("amount", Store.str(price, "price"));
        trade.addProperty("platform_type", r.getInt("platform_type", 0));
        trade.addProperty("status", "unpaid");
        trade.addProperty("created_at", now());
        store.add("trades", trade);
        JsonObject out = new JsonObject();
        out.addProperty("id", id(trade));
        return out;
    }

    private JsonObject myTrade(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        JsonObject trade = store.find("trades", "id", r.get("trade_id"));
        if (trade == null || !owns(trade, me)) throw new ApiException(404, "订单不存在");
        if (!Store.str(trade, "status").equals("unpaid")) throw new ApiException(4071, "订单已支付");
        return trade;
    }

    /** What the pay SDK needs for an unpaid order: WeChat prepay parameters (9) or the Alipay cashier URL (4). */
    private Object paymentParams(Request r, int platform) throws ApiException {
        JsonObject trade = myTrade(r);
        if (platform == 4) {
            JsonObject p = new JsonObject();
            p.addProperty("url", "https://openapi.alipay.example/cashier?trade_id=" + id(trade) + "&amount=" + Store.str(trade, "amount"));
            return p;
        }
        JsonObject parameters = new JsonObject();
        parameters.addProperty("appid", "YOUR_WECHAT_APP_ID");
        parameters.addProperty("partnerid", "ixratia");
        // WeChat Pay issues a prepayid only from its own order call, and it checks "sign" over all
        // the parameters using the merchant key. Here the app id and partner id are fixed, the
        // prepayid is built from the order id, and "sign" is this class's SHA-256 of the order id
        // and amount. So the WeChat SDK would not accept these parameters, and the order stays
        // unpaid. Only markTradePaid changes that.
        parameters.addProperty("prepayid", "wx-prepay-" + id(trade));
        parameters.addProperty("package", "Sign=WXPay");
        parameters.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        parameters.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        parameters.addProperty("sign", sign(id(trade) + Store.str(trade, "amount")));
        JsonObject p = new JsonObject();
        p.addProperty("trade_type", "APP");
        p.add("parameters", parameters);
        return p;
    }

    /**
     * Marks an order paid, as the payment service's notice would: coin goods add their coins to the buyer's balance.
     * No endpoint calls this (the pay stand-ins never pay); only a test's own call does.
     */
    public static boolean markTradePaid(ApiServer server, String tradeId) {
        Store store = server.store;
        JsonObject trade = store.find("trades", "id", tradeId);
        if (trade == null || !Store.str(trade, "status").equals("unpaid")) return false;
        trade.addProperty("status", "paid");
        trade.addProperty("paid_at", now());
        JsonObject goods = store.find("goods", "id", Store.str(trade, "goods_id"));
        JsonObject user = store.find("users", "id", Store.str(trade, "user_id"));
        int coins = (int) Math.round(Double.parseDouble(Store.str(goods, "coin").isEmpty() ? "0" : Store.str(goods, "coin")));
        if (user != null && coins > 0) {
            int balance = Store.str(user, "coin").isEmpty() ? 0 : Integer.parseInt(Store.str(user, "coin"));
            user.addProperty("coin", balance + coins);
        }
        return true;
    }

    private JsonObject tradeItem(JsonObject trade) {
        JsonObject goods = store.find("goods", "id", Store.str(trade, "goods_id"));
        JsonObject item = new JsonObject();
        item.addProperty("id", Integer.parseInt(id(trade)));
        item.addProperty("goods_id", Integer.parseInt(Store.str(trade, "goods_id")));
        item.addProperty("created_at", Store.str(trade, "paid_at").isEmpty() ? Store.str(trade, "created_at") : Store.str(trade, "paid_at"));
        JsonObject g = new JsonObject();
        g.addProperty("name", Store.str(goods, "name"));
        item.add("goods", g);
        return item;
    }

    private List<JsonObject> paid(JsonObject me) {
        List<JsonObject> trades = store.where("trades", t -> owns(t, me) && Store.str(t, "status").equals("paid"));
        trades.sort(Comparator.comparing((JsonObject t) -> Long.parseLong(id(t))).reversed());
        return trades;
    }

    /** Coin top-ups and coin spending of the caller. */
    private Object balanceTrades(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject t : paid(me)) {
            JsonObject goods = store.find("goods", "id", Store.str(t, "goods_id"));
            boolean recharge = Store.str(goods, "type").equals("virtual_coin_not_ios");
            if (!recharge && Store.str(t, "platform_type").equals("0")) continue;
            JsonObject item = tradeItem(t);
            item.addProperty("amount", recharge ? Store.str(goods, "coin") : Store.str(t, "amount"));
            item.addProperty("is_recharge", recharge);
            item.addProperty("is_refund", Store.bool(t, "refund"));
            items.add(item);
        }
        return ApiServer.page(items, r, false);
    }

    /** Goods the caller has bought (coin top-ups excluded). */
    /** The caller's coupons; usable=1 keeps the unused ones. */
    private Object coupons(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        boolean usable = r.getInt("usable", 0) == 1;
        return ApiServer.page(store.where("coupons", c -> owns(c, me) && (!usable || Store.str(c, "status").equals("unused"))), r, false);
    }
}
