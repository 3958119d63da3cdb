/*
 * Sets up the Bugly CrashReport SDK and attaches user details to its reports. initCrashReport
 * builds a UserStrategy from the channel and package info, initialises the SDK with the
 * BUGLY_APPID meta-data value, and then tags reports with the IMEI. reportUserPhone and
 * reportAccount add Base64-encoded phone and fund-account values under the keys MB and AC. Every
 * public method returns early on a null Application or when isEnabled is false, and catches any
 * Exception so setup failures do not reach the caller.
 */
package com.cylelor.app.crash;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.channel.reader.helper.ChannelReader;
import com.cylelor.app.router.debug.DebugHelp;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.app.AppInfoUtils;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.session.TradeSession;

/**
 * 用于初始化Bugly
 *
 */
public class BuglyInitializer {

    private final static String TAG = BuglyInitializer.class.getSimpleName();

    /**
     * Encodes the default-charset bytes of text with flag 0 (Base64.DEFAULT), so "abc" becomes
     * "YWJj". Any exception yields an empty string instead of propagating.
     */
    private static String encodeBase64(String text) {
        String str;
        try {
            str = new String(Base64.encode(text.getBytes(), 0));
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * 初始化 腾讯bugly
     */
    public static void initCrashReport(Application paramApplication) {
        try {

            if (paramApplication == null) {
                return;
            }

            if (!isEnabled()) {
                return;
            }

            String channelId = ChannelReader.get(paramApplication.getApplicationContext(), "flavorsTest");

            // A failed package lookup is only logged. It leaves the version and package name unset
            // on the strategy instead of stopping initialisation.
            PackageInfo packageInfo = null;
            try {
                packageInfo = paramApplication.getApplicationContext().getPackageManager().getPackageInfo(paramApplication.getApplicationContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
            }

            com.tencent.bugly.crashreport.CrashReport.UserStrategy strategy = new com.tencent.bugly.crashreport.CrashReport.UserStrategy(paramApplication.getApplicationContext());
            strategy.setAppChannel(channelId);
            if (packageInfo != null) {
                strategy.setAppVersion(packageInfo.versionName);
                strategy.setAppPackageName(packageInfo.packageName);
            }

            // isDebug is passed as the SDK's debug flag. The app id is read through
            // AppInfoUtils.getMetaData under the key BUGLY_APPID.
            boolean isDebug = DebugHelp.canPutDebugInfo(paramApplication.getApplicationContext());
            String appId = AppInfoUtils.getMetaData(paramApplication, "BUGLY_APPID");

            com.tencent.bugly.crashreport.CrashReport.initCrashReport(paramApplication.getApplicationContext(), appId, isDebug, strategy);

            // An empty or null IMEI skips both the IMEI user-data entry and the user id.
            String imei = AppInfoUtils.getImei(paramApplication);
            if (!TextUtils.isEmpty(imei)) {
                com.tencent.bugly.crashreport.CrashReport.putUserData(paramApplication, "IMEI", imei);
            }

            if (!TextUtils.isEmpty(imei)) {
                com.tencent.bugly.crashreport.CrashReport.setUserId(imei);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否启用 bugly
     */
    private static boolean isEnabled() {

        // Compares two identical string constants, so this always returns true and the isEnabled
        // guards never stop a call.
        return "fzzqxm".equals("fzzqxm");

    }

    /**
     * 上报登录用户输入的手机号
     */
    public static void reportUserPhone(Application paramApplication) {
        try {
            if (paramApplication == null) {
                return;
            }

            if (!isEnabled()) {
                return;
            }

            String userPhone = "";
            // An unregistered mobile reports the not_active string resource instead of a phone
            // number. Otherwise the user_telephone runtime config value is used, and an empty
            // value is not reported.
            if (WinnerApplication.getInstance().getRuntimeConfig().isMobileUnregistered())//未激活
            {
                userPhone = paramApplication.getString(R.string.not_active);
            } else {
                userPhone = WinnerApplication.getInstance().getRuntimeConfig().getConfig("user_telephone");
            }

            if (!TextUtils.isEmpty(userPhone)) {
                com.tencent.bugly.crashreport.CrashReport.putUserData(paramApplication, "MB", encodeBase64(userPhone));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报登录用户的资金账号
     */
    public static void reportAccount(Application paramApplication) {

        try {
            if (paramApplication == null) {
                return;
            }

            if (!isEnabled()) {
                return;
            }

            // Starts as the not_logged_in string resource and is replaced by the current session's
            // fund account when a trade session exists. An empty fund account is not reported.
            String userAccount = paramApplication.getString(R.string.not_logged_in);
            TradeSession accountInfo = WinnerApplication.getInstance().getTradeAccountManager().getCurrentSession();
            if (accountInfo != null) {
                userAccount = accountInfo.getFundAccount();
            }
            if (!TextUtils.isEmpty(userAccount)) {
                com.tencent.bugly.crashreport.CrashReport.putUserData(paramApplication, "AC", encodeBase64(userAccount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
