/*
 * Reads hardware and system identifiers from an Android device and turns strings into MD5 hex
 * digests. The getters return an empty string rather than throw when the context, a system
 * service, a permission or an adapter is missing, though some branches can still hand back null.
 * getOldId concatenates the IMEI, the Build-derived pseudo ID, the Wi-Fi MAC and the Bluetooth MAC
 * and feeds the result to md5Upper. getID delegates entirely to DeviceId. md5NoUpcase runs the
 * same digest-to-hex loop as md5Upper but keeps lowercase letters.
 */
package com.ixratia.app.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixratia.app.utils.device.DeviceId;
import com.baiiu.log.Logger;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {
    /**
     * 获取手机IMEI码
     * 没有 READ_PHONE_STATE 权限时返回空串
     */
    public static String getIMEIID(Context context) {
        if (context == null) {
            return "";
        }
        // Checking the permission first lets the method return "" instead of reaching getDeviceId
        // without READ_PHONE_STATE granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        // The platform result is passed through unchanged, so it can be null when telephony has no
        // ID to report.
        return tm.getDeviceId();
    }

    /**
     *       * 获得手机ANDROID_ID
     *       *
     *       * @param context
     *       * @return String ANDROID_ID
     *       
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        // Any exception, such as a null context, is logged and the initial "" is returned.
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return androidId;
    }

    /**
     * 由 Build 各字段长度拼成的伪唯一ID
     */
    public static String getPseudo_Unique_ID() {
        String m_szDevIDShort = null;
        try {
            // Each term is a field length taken mod 10, so it adds exactly one digit; a BRAND of
            // length 12 adds 2. The result is "35" followed by 13 digits, 15 characters in all,
            // and devices whose fields have matching lengths get the same value. If any field
            // access throws, the method returns null.
            m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                    + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                    + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                    + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                    + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                    + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13 digits
        } catch (Exception ignored) {
        }

        return m_szDevIDShort;
    }

    @SuppressLint("HardwareIds")
    public static String getWLAN_MAC_ID(Context context) {
        if (context == null) {
            return "";
        }
        // The Wi-Fi service is looked up through the application context rather than the given
        // context.
        WifiManager wm = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return "";
        }
        try {
            WifiInfo wifiInfo = wm.getConnectionInfo();
            if (wifiInfo != null) {
                // Whatever address the platform reports is returned as is; any exception while
                // reading it yields "".
                return wifiInfo.getMacAddress();
            }
        } catch (Exception ignored) {
            return "";
        }
        return "";
    }

    /**
     * 蓝牙的MAC地址 英文名: Bluetooth MAC Address 本机蓝牙的硬件代号、有效16进制组合为: 0-9,A-F。 具备唯一性。
     * 但如果设备没有蓝牙，将无法获取。
     */
    public static String getBT_MAC_ID() {
        // Devices without Bluetooth have no default adapter and get "".
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return "";
        }
        // Unlike the other getters, a failure in getAddress leaves this null rather than "".
        String bt_id = null;
        try {
            bt_id = mBluetoothAdapter.getAddress();
        } catch (Exception ignored) {
        }
        return bt_id;
    }

    /**
     * Java string concatenation writes a null part as the text "null". The pseudo ID part is
     * therefore never empty, so md5Upper's empty check does not trigger on this path.
     */
    @Deprecated
    public static String getOldId(Context context) {
        return md5Upper(getIMEIID(context) + getPseudo_Unique_ID() + getWLAN_MAC_ID(context) + getBT_MAC_ID());
    }

    private static String md5Upper(String deviceID) {
        if (TextUtils.isEmpty(deviceID)) {
            return "";
        }
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(deviceID.getBytes(Charset.defaultCharset()), 0, deviceID.length());
        // 摘要为16个字节
        byte p_md5Data[] = m.digest();
        String m_szUniqueID = "";
        for (byte aP_md5Data : p_md5Data) {
            // Masking with 0xFF maps the signed byte to 0..255. Values 0 to 15 get a leading "0"
            // so every byte becomes two hex characters: 0x0A gives "0a", which is uppercased to
            // "0A". The 16-byte digest therefore yields 32 characters.
            int b = aP_md5Data & 0xFF;
            if (b <= 0xF) {
                m_szUniqueID += "0";
            }
            m_szUniqueID += Integer.toHexString(b);
        }
        return m_szUniqueID.toUpperCase();
    }

    /**
     * Separate from getOldId: the ID comes entirely from DeviceId.
     */
    public static String getID(Context context) {
        return DeviceId.id(context);
    }

    /**
     * Returns "" for null or empty input; otherwise returns 32 lowercase hex characters built as
     * in md5Upper.
     */
    public static String md5NoUpcase(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(str.getBytes(Charset.defaultCharset()));
        // 摘要为16个字节
        byte p_md5Data[] = m.digest();
        String m_szUniqueID = "";
        for (byte aP_md5Data : p_md5Data) {
            int b = aP_md5Data & 0xFF;
            if (b <= 0xF) {
                m_szUniqueID += "0";
            }
            m_szUniqueID += Integer.toHexString(b);
        }
        return m_szUniqueID;
    }
}
