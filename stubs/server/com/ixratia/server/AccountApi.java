package com.ixratia.server;

import com.google.gson.JsonObject;
import com.ixratia.server.ApiServer.ApiException;
import com.ixratia.server.ApiServer.Request;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Accounts: verification codes (SMS stand-in), sign-in by code or password, password reset, profile, user detail, device log, versions. */
final class AccountApi {
    private final ApiServer server;
    private final Store store;
    private final Random random = new Random();
    /** Wrong passwords in a row, by user id: after the third, a password login must carry the captcha's result. */
    private final Map<String, Integer> wrongPasswords = new ConcurrentHashMap<>();

    private AccountApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(ApiServer server) {
        AccountApi api = new AccountApi(server);
        server.on("POST", "lapi/passport/verify-code", api::sendVerifyCode);
        server.on("POST", "lapi/passport/ulogin", api::ulogin);
        server.on("POST", "lapi/passport/reset", api::reset);
        server.on("GET", "lapi/user/profile", r -> profile(r.requireUser()));
        server.on("GET", "lapi/user/{id}", api::userDetail);
        server.on("POST", "lapi/device-log", api::deviceLog);
        server.on("GET", "lapi/version", api::version);
        server.on("GET", "lapi/patch", api::patch);
    }

    /** The number part of "86+13800138000" (zone, plus, number) or of a bare number. */
    private static String number(String phone) {
        return phone.substring(phone.replace(' ', '+').lastIndexOf('+') + 1).trim();
    }

    private JsonObject userByPhone(String phone) {
        return phone.isEmpty() ? null : store.find("users", "phone", number(phone));
    }

    private Object sendVerifyCode(Request r) throws ApiException {
        String phone = r.get("phone").replace(' ', '+');
        if (number(phone).length() < 6) throw new ApiException(4000, "手机号格式错误");
        String code = String.format("%06d", random.nextInt(1000000));
        server.smsCodes.put(phone, code);
        System.out.println("[ApiServer] SMS to " + phone + ("true".equals(r.get("voice")) ? " (voice)" : "") + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("forbidSource", Store.str(userByPhone(phone), "forbidSource"));
        return data;
    }

    private static JsonObject asJson(Request r) {
        JsonObject o = new JsonObject();
        r.params.forEach(o::addProperty);
        return o;
    }

    private boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(server.smsCodes.get(phone));
    }

    /**
     * Signs in by phone + code (a new phone becomes a new user; type WECHAT|WEIBO with the tpuser as access_token also
     * links that account to the user), or by phone/email + password (after three wrong ones, 4032 asks for the captcha);
     * answers a session token.
     */
    private Object ulogin(Request r) throws ApiException {
        String phone = r.get("phone").replace(' ', '+');
        String code = r.get("verify_code");
        JsonObject failure = new JsonObject();
        failure.addProperty("forbidSource", "");
        JsonObject user;
        if (!code.isEmpty()) {
            if (!codeMatches(phone, code)) throw new ApiException(4001, "验证码错误", failure);
            user = userByPhone(phone);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("phone", number(phone));
                user.addProperty("name", "用户" + number(phone).substring(Math.max(0, number(phone).length() - 4)));
                store.add("users", user);
            }
        } else {
            String email = r.get("email");
            user = !email.isEmpty() ? store.find("users", "email", email) : userByPhone(phone);
            if (user != null && wrongPasswords.getOrDefault(Store.str(user, "id"), 0) >= 3 && r.get("geetest_challenge").isEmpty()) {
                failure.addProperty("gt", "ixratia-captcha");
                failure.addProperty("challenge", UUID.randomUUID().toString());
                failure.addProperty("success", "1");
                throw new ApiException(4032, "请完成安全验证", failure);
            }
            if (user == null || r.get("password").isEmpty() || !r.get("password").equals(Store.str(user, "password"))) {
                if (user != null) wrongPasswords.merge(Store.str(user, "id"), 1, Integer::sum);
                throw new ApiException(4002, "账号或密码错误", failure);
            }
        }
        if (!Store.str(user, "forbidSource").isEmpty()) {
            failure.addProperty("forbidSource", Store.str(user, "forbidSource"));
            throw new ApiException(4003, "该账号已被封禁", failure);
        }
        wrongPasswords.remove(Store.str(user, "id"));
        String type = r.get("type"), tpuser = r.get("access_token");
        if (!code.isEmpty() && (type.equals("WECHAT") || type.equals("WEIBO")) && tpuser.startsWith(type + ":")) {
            JsonObject link = new JsonObject();   // the account tpuser answered: its union_id, else its access_token
            link.addProperty("platform", type);
            link.addProperty("union_id", tpuser.substring(type.length() + 1));
            link.addProperty("access_token", tpuser.substring(type.length() + 1));
            link.addProperty("user_id", Store.str(user, "id"));
            store.add("tp_users", link);
        }
        String token = UUID.randomUUID().toString();
        server.sessions.put(token, Store.str(user, "id"));
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        JsonObject signedIn = new JsonObject();
        signedIn.addProperty("id", Store.str(user, "id"));
        signedIn.addProperty("nickName", Store.str(user, "name"));
        signedIn.addProperty("avatar", Store.str(user, "avatar_url"));
        data.add("user", signedIn);
        return data;
    }

    private Object reset(Request r) throws ApiException {
        String phone = r.get("phone").replace(' ', '+');
        if (!codeMatches(phone, r.get("verify_code"))) throw new ApiException(4001, "验证码错误");
        JsonObject user = userByPhone(phone);
        if (user == null) throw new ApiException(4004, "该手机号未注册");
        if (r.get("password").length() < 6) throw new ApiException(4005, "密码至少 6 位");
        user.addProperty("password", r.get("password"));
        return null;
    }

    /** The signed-in user's own data (login.entity.ProfileData). */
    static JsonObject profile(JsonObject user) {
        JsonObject p = new JsonObject();
        String[][] fields = {{"id", "id"}, {"nickName", "name"}, {"avatar", "avatar_url"}, {"phone", "phone"}, {"sex", "sex"},
                {"birthday", "birthday"}, {"intro", "introduction"}, {"job", "title"}, {"industry", "industry"}};
        for (String[] f : fields) p.addProperty(f[0], Store.str(user, f[1]));
        return p;
    }

    /** A user's public page: counts come from the store. */
    private Object userDetail(Request r) throws ApiException {
        JsonObject user = store.find("users", "id", r.get("id"));
        if (user == null) throw new ApiException(404, "用户不存在");
        String id = Store.str(user, "id");
        JsonObject me = r.user();
        JsonObject d = new JsonObject();
        for (String f : new String[]{"id", "name", "title", "avatar_url", "introduction", "is_author", "is_video_author"}) {
            if (user.has(f)) d.add(f, user.get(f));
        }
        d.addProperty("follow_status", me != null && !store.where("follows", f -> Store.str(f, "ftype").equals("user")
                && Store.str(f, "fid").equals(id) && Store.str(f, "user_id").equals(Store.str(me, "id")) && Store.active(f)).isEmpty());
        JsonObject counters = new JsonObject();
        counters.addProperty("fan", store.where("follows", f -> Store.str(f, "ftype").equals("user") && Store.str(f, "fid").equals(id) && Store.active(f)).size());
        counters.addProperty("follow", store.where("follows", f -> Store.str(f, "user_id").equals(id) && Store.active(f)).size());
        counters.addProperty("post_create", store.where("articles", a -> Store.str(a, "user_id").equals(id)).size());
        counters.addProperty("dynamic", store.where("comments", c -> Store.str(c, "user_id").equals(id)).size());
        counters.addProperty("integral", Store.str(user, "integral").isEmpty() ? "0" : Store.str(user, "integral"));
        d.add("counters", counters);
        return d;
    }

    private Object deviceLog(Request r) {
        return store.add("device_logs", asJson(r));
    }

    /** The newest version for the platform. */
    private Object version(Request r) throws ApiException {
        JsonObject newest = null;
        for (JsonObject v : store.where("versions", v -> Store.str(v, "platform").equals(r.get("platform")))) {
            if (newest == null || Integer.parseInt(Store.str(v, "version")) > Integer.parseInt(Store.str(newest, "version"))) newest = v;
        }
        if (newest == null) throw new ApiException(404, "没有版本信息");
        return newest;
    }

    /** The newest patch for the app version, if newer than the one loaded. */
    private Object patch(Request r) {
        JsonObject out = new JsonObject();
        for (JsonObject p : store.where("patches", p -> Store.str(p, "app_version").equals(r.get("version")))) {
            if (Store.str(p, "patch_version").compareTo(r.get("patch_version")) > 0) out = p;
        }
        return out;
    }
}
