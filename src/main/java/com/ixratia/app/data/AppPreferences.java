/*
 * Wraps Android SharedPreferences for settings and cached data. PreferenceHelper opens one named
 * file per call, either the default file or the per-user file, and gathers puts into one lazily
 * created editor until commit writes them, in the background or at once. AudioSettings builds
 * static getters and setters on top of it; each opens a fresh helper and commits straight away.
 * Objects such as Hots and UserDetail are stored as JSON strings made by Gson.
 */
package com.ixratia.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixratia.app.app.KrApplication;
import com.ixratia.app.entity.detail.UserDetail;
import com.ixratia.app.entity.search.Hots;
import com.ixratia.app.entity.sensors.SearchCompleteEvent;

/**
 * 本地设置与缓存 (SharedPreferences)
 */
public class AppPreferences {

    /** 默认文件 */
    static final String FILE_DEFAULT = "ixratia";
    /** 与登录用户相关, 退出登录时清空 */
    public static final String FILE_USER = "user";

    /**
     * One shared Gson converts Hots, UserDetail and SearchCompleteEvent to and from the stored
     * JSON strings. Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * 读写一个 SharedPreferences 文件: {@code get().get(key, def)}, {@code get(file).put(k, v).put(...).commit()}
     */
    public static class PreferenceHelper {

        private final SharedPreferences prefs;
        /**
         * The pending editor shared by chained puts; null means nothing is waiting to be written.
         */
        private SharedPreferences.Editor editor;

        private PreferenceHelper(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public static PreferenceHelper get() {
            return get(FILE_DEFAULT);
        }

        public static PreferenceHelper get(String file) {
            // Opens the file through the application context in private mode, so no Activity is
            // needed. The framework caches the SharedPreferences object per name, so repeated
            // calls are cheap.
            return new PreferenceHelper(KrApplication.getBaseApplication().getSharedPreferences(file, Context.MODE_PRIVATE));
        }

        public boolean get(String key, boolean def) {
            // Reads go straight to prefs, so values from puts that are not yet committed are not
            // seen here.
            return prefs.getBoolean(key, def);
        }

        public String get(String key, String def) {
            return prefs.getString(key, def);
        }

        public int get(String key, int def) {
            return prefs.getInt(key, def);
        }

        public long get(String key, long def) {
            return prefs.getLong(key, def);
        }

        public PreferenceHelper put(String key, boolean value) {
            edit().putBoolean(key, value);
            return this;
        }

        public PreferenceHelper put(String key, String value) {
            edit().putString(key, value);
            return this;
        }

        public PreferenceHelper put(String key, int value) {
            edit().putInt(key, value);
            return this;
        }

        public PreferenceHelper put(String key, long value) {
            edit().putLong(key, value);
            return this;
        }

        /** 异步写入 */
        public void commit() {
            commit(false);
        }

        /** @param sync 立即写入磁盘 (后台线程里用) */
        public void commit(boolean sync) {
            // Without an earlier put nothing happens. After writing, the editor is dropped so that
            // the next put starts a fresh batch.
            if (editor != null) {
                if (sync) {
                    editor.commit();
                } else {
                    editor.apply();
                }
                editor = null;
            }
        }

        /** 清空整个文件 */
        public void clear() {
            // Uses its own editor, separate from any pending batch, and applies at once. Puts
            // already batched stay pending and are written by a later commit.
            prefs.edit().clear().apply();
        }

        /**
         * Created on the first put and reused until commit.
         */
        private SharedPreferences.Editor edit() {
            if (editor == null) {
                editor = prefs.edit();
            }
            return editor;
        }
    }

    /**
     * 播放、阅读和界面的设置, 以及服务端下发的配置
     */
    public static class AudioSettings {

        public static void savePosition(long audioId, long position) {
            // The key carries the audio id, so id 42 saves under audio_position_42 and each audio
            // keeps its own position.
            PreferenceHelper.get().put("audio_position_" + audioId, position).commit();
        }

        /** 上次暂停的位置 (毫秒), 没有为 0 */
        public static long getPosition(long audioId) {
            return PreferenceHelper.get().get("audio_position_" + audioId, 0L);
        }

        /** 列表里播完一条后自动播放下一条 */
        public static boolean enableAudioAutoPlay() {
            return PreferenceHelper.get().get("audio_auto_play", true);
        }

        /** 设置页 "自动播放" 开关的状态 */
        public static boolean getAudioPlayStatus() {
            // Reads the same audio_auto_play key with the same default of true, so it always
            // agrees with enableAudioAutoPlay.
            return enableAudioAutoPlay();
        }

        public static void setEnableAudioAutoPlay(boolean enable) {
            PreferenceHelper.get().put("audio_auto_play", enable).commit();
        }

        /** 视频使用第三方地址 (功能开关) */
        public static boolean checkVideoUrlSwitch() {
            return PreferenceHelper.get().get("video_url_switch", false);
        }

        public static void setVideoUrlSwitch(boolean thirdParty) {
            // Written synchronously, unlike the setters that use plain commit().
            PreferenceHelper.get().put("video_url_switch", thirdParty).commit(true);
        }

        /** 文章字号: 0 小, 1 标准, 2 大 */
        public static int getNewsFontType() {
            // Returns 1 when nothing has been saved.
            return PreferenceHelper.get().get("news_font_type", 1);
        }

        public static void setNewsFontType(int type) {
            PreferenceHelper.get().put("news_font_type", type).commit();
        }

        /** 公众号名称 (服务端默认值 wei_chat) */
        public static String getWeiChat() {
            return PreferenceHelper.get().get("wei_chat", "");
        }

        /** 客服页地址 (服务端默认值 report_service_platform) */
        public static String getReportServicePlatform() {
            return PreferenceHelper.get().get("report_service_platform", "");
        }

        /** 第一次关注时展示关注引导 */
        public static boolean checkFirstFollowDialog() {
            // The stored flag is negated: this returns true until setFollowDialogShow saves
            // follow_dialog_shown, and false after that.
            return !PreferenceHelper.get().get("follow_dialog_shown", false);
        }

        public static void setFollowDialogShow() {
            PreferenceHelper.get().put("follow_dialog_shown", true).commit();
        }

        public static void saveSearchHots(Hots hots) {
            PreferenceHelper.get().put("search_hots", GSON.toJson(hots)).commit(true);
        }

        /** 登录用户的主页信息 */
        public static void saveUserDetail(UserDetail userDetail) {
            // Goes to FILE_USER rather than the default file, so clear() on that file removes it
            // together with the other user data.
            PreferenceHelper.get(FILE_USER).put("user_detail", GSON.toJson(userDetail)).commit(true);
        }

        /** 保存的登录用户主页信息, 没有为 null */
        public static UserDetail getUserDetail() {
            return GSON.fromJson(PreferenceHelper.get(FILE_USER).get("user_detail", ""), UserDetail.class);
        }

        /** 一次搜索的结果统计, 没有为 null */
        public static SearchCompleteEvent getSearchCompleteEvent() {
            return GSON.fromJson(PreferenceHelper.get().get("search_complete_event", ""), SearchCompleteEvent.class);
        }

        public static void clearSearchCompleteEvent() {
            // Empties the value by writing an empty string; the key itself stays in the file.
            PreferenceHelper.get().put("search_complete_event", "").commit();
        }
    }
}
