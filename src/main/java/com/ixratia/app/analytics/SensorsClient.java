/*
 * Routes every analytics call through one SDK instance that starts lazily. The first method
 * needing the SDK starts it with the fixed server URL, and later calls reuse the shared instance.
 * Callers pass ready-made JSON properties, and each tracking method fixes the event name. User
 * identity switches between the device ID and the signed-in user ID. Channel, login state and A/B
 * group are each registered as a one-key common property.
 */
package com.ixratia.app.analytics;

import android.content.Context;
import android.util.Log;

import com.ixratia.app.utils.AccountManager;
import com.ixratia.app.utils.DeviceUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.packer.channel.helper.ChannelUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * 神策分析客户端：SensorsTracker 组装事件属性，这里决定事件名，维护用户标识（设备 ID / 登录用户 ID）
 * 和公共属性（渠道、登录状态、A/B 测试分组）。SDK 在第一次使用时启动。
 */
public final class SensorsClient {

    private static final String TAG = "SensorsClient";
    private static final String SERVER_URL = "https://sensors.media.example/sa?project=production";
    /**
     * Shared by the timer start and end methods, so the SDK pairs the two calls into one timed
     * event under this name.
     */
    private static final String EVENT_READ_TIME = "media_read_time";
    /**
     * Created eagerly and exposed only through get(); the private constructor prevents other
     * instances.
     */
    private static final SensorsClient INSTANCE = new SensorsClient();

    /**
     * Read and written only inside the synchronized api(). Once true, the SDK is not started again
     * for the life of the process.
     */
    private boolean started;

    private SensorsClient() {
    }

    public static SensorsClient get() {
        return INSTANCE;
    }

    /**
     * Synchronized so two threads arriving together cannot both start the SDK. Every public method
     * passes through here, so no explicit start call has to come first.
     */
    private synchronized SensorsDataAPI api() {
        if (!started) {
            SensorsDataAPI.startWithConfigOptions(ResourceUtils.getContext(), new SAConfigOptions(SERVER_URL));
            started = true;
        }
        return SensorsDataAPI.sharedInstance();
    }

    private static Context context() {
        return ResourceUtils.getContext();
    }

    /**
     * The value is wrapped in a one-entry JSON object. If building it throws JSONException, the
     * error is logged with the key as message and nothing is registered, instead of the exception
     * reaching the caller.
     */
    private void superProperty(String key, Object value) {
        try {
            api().registerSuperProperties(new JSONObject().put(key, value));
        } catch (JSONException e) {
            Log.e(TAG, key, e);
        }
    }

    private void track(String event, JSONObject properties) {
        api().track(event, properties);
    }

    /**
     * 自动采集启动、退出和页面浏览
     */
    public void initAnalytics() {
        // Only these three automatic event types are turned on. Every other event is sent
        // explicitly by the track methods below.
        api().enableAutoTrack(Arrays.asList(SensorsDataAPI.AutoTrackEventType.APP_START,
                SensorsDataAPI.AutoTrackEventType.APP_END, SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN));
    }

    public void channel() {
        superProperty("channel", ChannelUtils.getChannel(context()));
    }

    public void abTest(String testName) {
        superProperty("ab_test", testName);
    }

    public void setProfile(JSONObject profile) {
        api().profileSet(profile);
    }

    /**
     * 匿名用户以设备 ID 标识
     */
    public void identify() {
        api().identify(DeviceUtils.getID(context()));
    }

    public void loginStatus() {
        // Records the login state at the moment of the call. It does not follow later changes, so
        // it has to be called again after sign-in or sign-out.
        superProperty("is_login", AccountManager.UserManager.getInstance().isLogin());
    }

    /**
     * 已登录时关联到用户 ID，未登录时回到匿名 ID
     */
    public void login() {
        AccountManager.UserManager user = AccountManager.UserManager.getInstance();
        if (user.isLogin()) {
            // Links events to the account ID while signed in. Otherwise logout returns the SDK to
            // the anonymous ID that identify() set.
            api().login(user.getUserId());
        } else {
            api().logout();
        }
    }

    public void trackPage(JSONObject event) {
        track("media_page", event);
    }

    public void trackClick(JSONObject event) {
        track("media_click", event);
    }

    public void trackAppLaunch(JSONObject event) {
        track("media_app_launch", event);
    }

    public void trackTimeBeginMediaRead() {
        api().trackTimerStart(EVENT_READ_TIME);
    }

    public void trackTimeEndMediaRead(JSONObject event) {
        // Ends the timer started by trackTimeBeginMediaRead and sends the read-time event with
        // these properties.
        api().trackTimerEnd(EVENT_READ_TIME, event);
    }

    public void trackMediaColumn(JSONObject event) {
        track("media_column", event);
    }

    public void trackMediaClock(JSONObject event) {
        track("media_clock", event);
    }

    public void trackMediaLogin(JSONObject event) {
        track("media_login", event);
    }

    public void trackMediaFollow(JSONObject event) {
        track("media_follow", event);
    }

    public void trackMediaLike(JSONObject event) {
        track("media_like", event);
    }

    public void trackMediaRead(JSONObject event) {
        track("media_read", event);
    }

    public void trackMediaShare(JSONObject event) {
        track("media_share", event);
    }

    public void trackMediaReadList(JSONObject event) {
        track("media_read_list", event);
    }

    public void trackMediaSearch(JSONObject event) {
        track("media_search", event);
    }

    public void trackSignSource(JSONObject event) {
        track("sign_source", event);
    }

    public void trackMediaFavourite(JSONObject event) {
        track("media_favourite", event);
    }

    public void trackMediaComment(JSONObject event) {
        track("media_comment", event);
    }
}
