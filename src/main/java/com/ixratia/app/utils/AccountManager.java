/*
 * Keeps the signed-in user's state in one process-wide UserManager: a login result (UloginData
 * with its token) and an optional fuller ProfileData, both mirrored as JSON strings in the user
 * preferences file under "ulogin" and "profile". The singleton reads them back when it is created,
 * the setters write through saveUloginData, and exit() clears both the fields and the file.
 * Sign-in is judged only by a non-empty token. getUser prefers the profile over the user inside
 * the login result, and the profile getters return "" instead of null. setCookieWebView passes the
 * token to web pages as a cookie.
 */
package com.ixratia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.ixratia.app.app.AppConfig;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.data.AppPreferences.PreferenceHelper;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.login.ui.LoginActivity;
import com.ixratia.app.service.InitService;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.login.entity.User;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号
 */
public class AccountManager {

    /**
     * 登录用户: 登录凭证 (token) 和资料, 保存在 SharedPreferences "user" 中, 重启后仍然有效.
     * 登录流程: setUloginData(data, false) 拿到 token → 用 token 取资料 → saveUloginData() + setProfileData();
     * 取资料失败则 setUloginData(null).
     */
    public static class UserManager {

        /**
         * One shared Gson instance handles both directions of the preference round trip.
         */
        private static final Gson GSON = new Gson();
        /**
         * Created eagerly, so the constructor's initUserInfo runs during class initialisation, the
         * first time UserManager is touched.
         */
        private static final UserManager INSTANCE = new UserManager();

        /** 第三方 (微信) 授权的凭证, 绑定账号时用 */
        public String accessToken;
        public String openId;

        /**
         * volatile so other threads see the latest reference; readers copy it into a local first,
         * so the null check and the token read use the same object.
         */
        private volatile UloginData uloginData;
        private volatile ProfileData profile;

        private UserManager() {
            initUserInfo();
        }

        public static UserManager getInstance() {
            return INSTANCE;
        }

        /** 被拒绝 (code 非 0) 且带有封禁来源: 账号已被封禁 */
        public static boolean isForbid(String forbidSource, int code) {
            // Example: code 0 is never forbidden, whatever the source; code 1 with an empty source
            // is not forbidden; code 1 with a non-empty source is.
            return code != 0 && !TextUtils.isEmpty(forbidSource);
        }

        /** 资料里的性别 "male" / "female", 其他为未填 */
        public static String convertDisplaySex(String sex) {
            return "male".equals(sex) ? "男" : "female".equals(sex) ? "女" : "";
        }

        /** 读出保存的登录状态 */
        public void initUserInfo() {
            PreferenceHelper prefs = PreferenceHelper.get(AppPreferences.FILE_USER);
            // The default "" and the "" that saveUloginData writes for null both parse to null
            // with Gson, so the user starts signed out.
            uloginData = GSON.fromJson(prefs.get("ulogin", ""), UloginData.class);
            profile = GSON.fromJson(prefs.get("profile", ""), ProfileData.class);
        }

        public boolean isLogin() {
            UloginData data = uloginData;
            return data != null && !TextUtils.isEmpty(data.token);
        }

        /** 请求时带上的登录凭证, 未登录为 null */
        public String getToken() {
            UloginData data = uloginData;
            // Uses the same test as isLogin, so the token is non-null exactly when that snapshot
            // counts as signed in.
            return data != null && !TextUtils.isEmpty(data.token) ? data.token : null;
        }

        /** 未登录时打开登录页并返回 true */
        public boolean goLogin(Context context) {
            // Returns false with no side effects when signed in, so callers can write "if
            // (goLogin(ctx)) return;".
            if (isLogin()) {
                return false;
            }
            Intent intent = new Intent(context, LoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        /** 登录结果, 并保存 */
        public void setUloginData(UloginData data) {
            setUloginData(data, true);
        }

        /** @param save false 时先不保存, 等资料取回后 {@link #saveUloginData()} */
        public void setUloginData(UloginData data, boolean save) {
            uloginData = data;
            // Clearing the login also drops the profile, and the null case is always saved, so a
            // sign-out survives a restart even when save is false.
            if (data == null) {
                profile = null;
            }
            if (save || data == null) {
                saveUloginData();
            }
        }

        /** 保存当前的登录状态和资料 (包括对 {@link #getUser()} 的修改) */
        public void saveUloginData() {
            // Both keys go through one editor; a null field is stored as "" and initUserInfo reads
            // it back as null.
            PreferenceHelper.get(AppPreferences.FILE_USER)
                    .put("ulogin", uloginData == null ? "" : GSON.toJson(uloginData))
                    .put("profile", profile == null ? "" : GSON.toJson(profile))
                    .commit(true);
        }

        public void setProfileData(ProfileData data) {
            profile = data;
            // A profile set while signed out stays in memory only, because there is no token on
            // disk to pair it with.
            if (isLogin()) {
                saveUloginData();
            }
        }

        /** 登录用户, 有资料时为资料 */
        public User getUser() {
            UloginData data = uloginData;
            // Example: with a profile set, that profile is returned; without one, the login
            // result's user is returned; with neither, null.
            return profile != null ? profile : data == null ? null : data.user;
        }

        public String getUserId() {
            // Signed out gives "", even if an old profile is still in memory.
            User user = isLogin() ? getUser() : null;
            return user == null || user.id == null ? "" : user.id;
        }

        public String getPhone() {
            // These profile-only getters never fall back to the login result, so they return ""
            // until setProfileData has run.
            return profile == null || profile.phone == null ? "" : profile.phone;
        }

        public String getSex() {
            return profile == null || profile.sex == null ? "" : profile.sex;
        }

        public String getBirthday() {
            return profile == null || profile.birthday == null ? "" : profile.birthday;
        }

        public String getIntro() {
            return profile == null || profile.intro == null ? "" : profile.intro;
        }

        public String getJob() {
            return profile == null || profile.job == null ? "" : profile.job;
        }

        public String getIndustry() {
            return profile == null || profile.industry == null ? "" : profile.industry;
        }

        /** 后台拉取登录用户的主页信息 (InitService "com.ixratia.app.user": 保存后发 1022) */
        public void getUserDetail() {
            if (isLogin()) {
                InitService.start(InitService.ACTION_USER);
            }
        }

        /** 站内网页也带上登录凭证: 站点的 cookie "token" */
        public void setCookieWebView() {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // When signed out, the cookie is overwritten with an empty token rather than removed,
            // which replaces any earlier token.
            cookieManager.setCookie(AppConfig.HOST, "token=" + (isLogin() ? uloginData.token : ""));
            // flush writes the cookie store to disk at once, so the change holds even if the
            // process ends soon after.
            cookieManager.flush();
        }

        /** 退出登录: 清空登录状态、用户相关的缓存和 cookie, 发 1020 */
        public void exit() {
            // Fields are cleared first so setCookieWebView sees a signed-out state; the event is
            // posted last, so subscribers observe the cleared state.
            uloginData = null;
            profile = null;
            accessToken = null;
            openId = null;
            PreferenceHelper.get(AppPreferences.FILE_USER).clear();
            setCookieWebView();
            EventBus.getDefault().post(new MessageEvent(1020));
        }
    }
}
