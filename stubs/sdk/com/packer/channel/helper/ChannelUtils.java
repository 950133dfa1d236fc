// Replacement for the packer channel reader (not served by Maven Central): the channel is the name of an
// empty "META-INF/channel_<name>" entry that the packer adds to the APK, else the manifest meta-data "CHANNEL"; null when neither exists.
package com.packer.channel.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelUtils {

    private static final String ENTRY_PREFIX = "META-INF/channel_";

    private ChannelUtils() {
    }

    public static String getChannel(Context context) {
        String channel = fromApk(context.getApplicationInfo().sourceDir);
        return TextUtils.isEmpty(channel) ? fromMetaData(context) : channel;
    }

    private static String fromApk(String apkPath) {
        if (apkPath == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(ENTRY_PREFIX)) {
                    return name.substring(ENTRY_PREFIX.length());
                }
            }
        } catch (Exception ignored) {
            // not a readable APK: no channel there
        }
        return null;
    }

    private static String fromMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
