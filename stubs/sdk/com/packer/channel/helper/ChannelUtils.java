// Replacement for the packer channel reader (not served by Maven Central): the channel is the name of an
// empty "META-INF/channel_<name>" entry that the packer adds to the APK; null when there is none.
package com.packer.channel.helper;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelUtils {

    private static final String ENTRY_PREFIX = "META-INF/channel_";

    private ChannelUtils() {
    }

    public static String getChannel(Context context) {
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(ENTRY_PREFIX)) {
                    return name.substring(ENTRY_PREFIX.length());
                }
            }
        } catch (Exception ignored) {
            // not a readable APK (or none): no channel there
        }
        return null;
    }
}
