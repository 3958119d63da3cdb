// Stands in for the APK channel reader: takes the channel from a "META-INF/channel_<name>" entry of the
// installed APK, and gives the default when the APK carries none (as in a local build).
package com.channel.reader.helper;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelReader {
    private static final String PREFIX = "META-INF/channel_";
    private static String cached;

    private ChannelReader() {
    }

    public static synchronized String get(Context context, String defaultChannel) {
        if (cached == null) {
            cached = read(context);
        }
        return cached.length() > 0 ? cached : defaultChannel;
    }

    private static String read(Context context) {
        String apk = context.getApplicationInfo() != null ? context.getApplicationInfo().sourceDir : null;
        if (apk == null) {
            return "";
        }
        try (ZipFile zip = new ZipFile(apk)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                String name = e.nextElement().getName();
                if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (Exception ignored) {
            // not a readable APK: no channel
        }
        return "";
    }
}
