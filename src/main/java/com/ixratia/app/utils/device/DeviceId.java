/*
 * Returns a per-install device id, built once from the Android ID and the pseudo id, stored in the
 * "device" preferences and then cached in a static field for later calls.
 */
package com.ixratia.app.utils.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixratia.app.utils.DeviceUtils;

import java.util.UUID;

/**
 * 设备 ID：首次由 ANDROID_ID（无效时用随机 UUID）和 Build 信息生成 md5，之后从本地读取，卸载前保持不变。
 */
public final class DeviceId {

    /**
     * An Android ID equal to this value is treated like a missing one and replaced by a random
     * UUID.
     */
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";
    private static String id;

    private DeviceId() {
    }

    /**
     * Synchronized so that concurrent first calls do not each generate and store a different id.
     */
    public static synchronized String id(Context context) {
        if (id == null) {
            SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = prefs.getString("device_id", null);
            if (TextUtils.isEmpty(id)) {
                String androidId = DeviceUtils.getAndroidId(context);
                if (TextUtils.isEmpty(androidId) || INVALID_ANDROID_ID.equals(androidId)) {
                    androidId = UUID.randomUUID().toString();
                }
                id = DeviceUtils.md5NoUpcase(androidId + DeviceUtils.getPseudo_Unique_ID());
                // apply() writes in the background; the static field already holds the id for the
                // rest of this process.
                prefs.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }
}
