package com.ixratia.server;

import com.google.gson.JsonObject;
import com.ixratia.server.ApiServer.ApiException;
import com.ixratia.server.ApiServer.Request;

import java.util.List;
import java.util.UUID;

/** Endpoints of the login, bind and reset screens. */
final class LoginApi {
    private final ApiServer server;
    private final Store store;

    private LoginApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(ApiServer server) {
        LoginApi api = new LoginApi(server);
        server.on("POST", "lapi/passport/tpuser", api::tpuser);
        server.on("GET", "lapi/passport/zone", r -> api.store.all("zones"));
        server.on("POST", "lapi/passport/bind-phone", api::bindPhone);
    }

    /**
     * A third-party account (type WECHAT|WEIBO, known by union_id or access_token): status 1 = bound, signed in
     * (ulogin); 2 = not bound (tpuser to bind with); 3 = the same person is bound through another platform.
     */
    private Object tpuser(Request r) throws ApiException {
        String type = r.get("type");
        String unionId = r.get("union_id");
        String accessToken = r.get("access_token");
        if (type.isEmpty() || accessToken.isEmpty()) throw new ApiException(4000, "授权信息不完整");
        List<JsonObject> known = store.where("tp_users", t -> !unionId.isEmpty() && unionId.equals(Store.str(t, "union_id"))
                || accessToken.equals(Store.str(t, "access_token")));
        JsonObject data = new JsonObject();
        JsonObject same = null;
        for (JsonObject t : known) {
            if (Store.str(t, "platform").equals(type)) same = t;
        }
        if (same == null && known.isEmpty()) {
            data.addProperty("status", 2);
            data.addProperty("tpuser", type + ":" + (unionId.isEmpty() ? accessToken : unionId));
            return data;
        }
        JsonObject user = store.find("users", "id", Store.str(same != null ? same : known.get(0), "user_id"));
        if (user == null) throw new ApiException(404, "用户不存在");
        if (!Store.str(user, "forbidSource").isEmpty()) {
            data.addProperty("forbidSource", Store.str(user, "forbidSource"));
            throw new ApiException(4003, "该账号已被封禁", data);
        }
        if (same == null) {
            data.addProperty("status", 3);
            data.addProperty("user_name", Store.str(user, "name"));
            data.addProperty("old_platform", Store.str(known.get(0), "platform"));
            return data;
        }
        String token = UUID.randomUUID().toString();
        server.sessions.put(token, Store.str(user, "id"));
        JsonObject ulogin = new JsonObject();
        ulogin.addProperty("token", token);
        JsonObject signedIn = new JsonObject();
        signedIn.addProperty("id", Store.str(user, "id"));
        signedIn.addProperty("nickName", Store.str(user, "name"));
        signedIn.addProperty("avatar", Store.str(user, "avatar_url"));
        ulogin.add("user", signedIn);
        data.addProperty("status", 1);
        data.add("ulogin", ulogin);
        return data;
    }

    /** The signed-in user binds (or changes to) the phone the code was sent to; a phone belongs to one user. */
    private Object bindPhone(Request r) throws ApiException {
        JsonObject me = r.requireUser();
        String phone = r.get("phone").replace(' ', '+');
        String code = r.get("verify_code");
        if (code.isEmpty() || !code.equals(server.smsCode(phone))) throw new ApiException(4001, "验证码错误");
        String number = phone.substring(phone.lastIndexOf('+') + 1).trim();
        JsonObject owner = store.find("users", "phone", number);
        if (owner != null && !Store.str(owner, "id").equals(Store.str(me, "id"))) throw new ApiException(4007, "该手机号已绑定其他账号");
        me.addProperty("phone", number);
        return null;
    }
}
