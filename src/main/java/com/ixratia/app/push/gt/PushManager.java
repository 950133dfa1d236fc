/*
 * Static helpers around the GeTui push SDK, all using the application context. init starts the SDK
 * and registers the device. bindAlias ties the logged-in user id to push. userDevice sends the
 * device id, the client id and a previous device id to the server. It stores the device id only
 * after the call succeeds, so after a failed call the same old id is sent again.
 */
package com.ixratia.app.push.gt;

import android.content.Context;
import android.text.TextUtils;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.app.KrApplication;
import com.ixratia.app.data.AppPreferences.PreferenceHelper;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.DeviceUtils;
import com.ixratia.data.rx.RxSchedulers;

/**
 * 个推 (GeTui) 推送: 启动推送服务, 登录后把用户 id 绑定为别名, 向服务器登记本机 (设备 id 与个推的 client id)
 */
public final class PushManager {

    private static final String KEY_DEVICE_ID = "push_device_id";

    private PushManager() {
    }

    private static Context context() {
        return KrApplication.getBaseApplication();
    }

    public static void init() {
        com.igexin.sdk.PushManager.getInstance().initialize(context());
        userDevice(null);
    }

    /** 登录后用用户 id 作为推送别名 */
    public static void bindAlias() {
        String userId = UserManager.getInstance().getUserId();
        // Binding is skipped when no user id is available.
        if (!TextUtils.isEmpty(userId)) {
            com.igexin.sdk.PushManager.getInstance().bindAlias(context(), userId);
        }
    }

    /**
     * 向服务器登记本机, 设备 id 变了时带上次登记的 id
     *
     * @param oldDeviceId 调用方都传 null (旧 id 取上次登记的)
     */
    public static void userDevice(String oldDeviceId) {
        String deviceId = DeviceUtils.getID(context());
        String lastId = PreferenceHelper.get().get(KEY_DEVICE_ID, "");
        // The old id is sent only when it differs from the current one; if they match, or nothing
        // is stored yet, it is empty.
        String old = deviceId.equals(lastId) ? "" : lastId;
        String clientId = com.igexin.sdk.PushManager.getInstance().getClientid(context());
        ApiFactory.newsApi()
                .userDeviceForGT("android", deviceId, clientId == null ? "" : clientId, old)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(code -> PreferenceHelper.get().put(KEY_DEVICE_ID, deviceId).commit(),
                        e -> com.baiiu.log.Logger.e(e.toString()));
    }
}
