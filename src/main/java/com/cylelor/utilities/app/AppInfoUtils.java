/*
 * Static helpers that read the package manager, secure settings, telephony service and Build
 * constants. getDeviceId is the base for the helpers that need an id: getImei falls back to it,
 * getUdid hashes it, and getOpStation appends it. The version lookups share packageInfo, which
 * yields null for a missing package, so callers return empty text or 0.
 */
package com.cylelor.utilities.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * Facts about the app and the device: manifest meta-data, version, ids, user agent.
 */
public final class AppInfoUtils {
    private static final String PREFS = "com.cylelor.utilities.appinfo";

    private AppInfoUtils() {
    }

    /**
     * A meta-data value of the application element, as text; null when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                // Non-string meta-data, such as an integer 5, comes back as "5" through
                // String.valueOf.
                Object value = info.metaData.get(key);
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    public static String getConfigValue(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getConfig(Context context, String key) {
        return getMetaData(context, key);
    }

    public static String getAppChannel(Context context) {
        String channel = getMetaData(context, "UMENG_CHANNEL");
        // The first meta-data key wins; the second is read only when the first is absent or null.
        return channel == null ? getMetaData(context, "CHANNEL") : channel;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * ANDROID_ID, or an id made once and kept in the preferences when the system gives none.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString("device_id", null);
            if (id == null) {
                // A random UUID without dashes, 32 hex characters. apply writes it in the
                // background, and later calls read the stored value, so the id stays the same
                // until the app data is cleared.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }

    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        // Reading the id needs READ_PHONE_STATE, and the system can still refuse with a
        // SecurityException, which is caught. Any null or empty result falls back to getDeviceId.
        if (tm != null && granted(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                imei = tm.getDeviceId();
            } catch (SecurityException ignored) {
            }
        }
        return TextUtils.isEmpty(imei) ? getDeviceId(context) : imei;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getLocalPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null when there is no telephony service or the permission is missing.
        if (tm == null || !granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        try {
            String number = tm.getLine1Number();
            // A leading +86 country code is cut so the rest of the number is returned; other
            // numbers pass unchanged, and null stays null.
            if (number != null && number.startsWith("+86")) {
                number = number.substring(3);
            }
            return number;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * MD5 of the device id and package name, in hex.
     */
    public static String getUdid(Context context) {
        String source = getDeviceId(context) + context.getPackageName();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, negative bytes included, so the
                // 16-byte digest gives 32 characters.
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing or encoding fails, the unhashed id plus package name is returned instead.
            return source;
        }
    }

    public static String getClientUnique(Context context) {
        return getUdid(context);
    }

    /**
     * The station string sent to the servers: prefix, then device model, OS and device id.
     */
    public static String getOpStation(Context context, String prefix) {
        // Four fields joined by |, with a null prefix turning into an empty first field.
        return (prefix == null ? "" : prefix) + "|" + Build.MODEL + "|Android " + Build.VERSION.RELEASE
                + "|" + getDeviceId(context);
    }

    public static String buildUserAgent(Context context, String prefix) {
        // Gives prefix/version (Linux; Android release; model); a null prefix leaves the text
        // starting with the slash.
        return (prefix == null ? "" : prefix) + "/" + getVersionName(context) + " (Linux; Android "
                + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * The app's user agent; with the system one in front when withSystem is set.
     */
    public static String getUserAgent(Context context, boolean withSystem) {
        String own = context.getPackageName() + "/" + getVersionName(context);
        String system = System.getProperty("http.agent");
        // The http.agent system property goes first only when asked for and non-empty; otherwise
        // only package/version is returned.
        return withSystem && !TextUtils.isEmpty(system) ? system + " " + own : own;
    }

    /**
     * Screens narrower than 720 px count as small.
     */
    public static boolean isSmallScreen() {
        // Uses the pixel width from the system resources, not dp, so a high-density phone wider
        // than 720 px is not small.
        return Resources.getSystem().getDisplayMetrics().widthPixels < 720;
    }

    public static boolean openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof android.app.Activity)) {
            // A non-activity context has no task to start into, so the new-task flag is required
            // there; activities keep their own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // False when no installed app handles the view intent for the URI.
            return false;
        }
    }
}
