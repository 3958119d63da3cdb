/*
 * Keeps app and device identity and connection settings in static fields shared by the whole
 * process. build() must run after Network.context is set, or through the deprecated
 * build(Context), which sets it first. build() reads package version data and clears the stored
 * token time when the app or SDK version changed since the last saved run. It also assembles hid
 * from the Android ID, Build.SERIAL and a device ID, falling back to the Wi-Fi MAC address.
 * setLevel swaps the info level and notifies NetworkManager and TCPManager.
 */
package com.drateto.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.DratetoBus;
import com.drateto.core.mitakebus.ViewMessage;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.Network;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.TCPManager;

import java.util.ArrayList;

public class AppInfo
{
    public static final String bid = "00024";

    private static String infoLevel = "2";

    public static String appKey = "";
    public static String token = "";
    public static String uid = "";
    public static String ua = "";
    public static String platform = "AndroidPhone";
    public static String packageName = "";
    public static String versionName = "";
    public static String versionCode = "";
    public static String brand = "";
    public static String device = "";
    public static String os = "";
    public static String hid = "";
    public static String imei = "";
    public static String sdk_version = "1.1.20.3";
    public static String dbUpdateTime = "";
    public static String ver, msg, url, verionStatus;
    public static int refreshTime = 300000;
    /**
     * 連ROUTE的Timeout
     */
    public static int TIMEOUT = 10000;
    /**
     * 用於ping各個tcp ip的timeout
     */
    public static int PING_TIMEOUT = 2000;
    public static ArrayList<CategoryList> appSourceClass;
    public static ArrayList<GetAppMenu> appMenu;
    public static boolean isDevVerison = false;

    public static Bundle serverHeaderInfo = new Bundle();


    /**
     * If the first block throws, for example because Network.context is null and is used there
     * without a check, the version fields keep their old values.
     */
    public static void build()
    {
        try
        {
            PackageInfo pi = Network.context.getPackageManager().getPackageInfo(Network.context.getPackageName(), 0);
            packageName = pi.packageName;
            versionName = pi.versionName;
            versionCode = Integer.toString(pi.versionCode);

            // Example: a saved app version of 1.0 and a versionName of 1.1 clear the token time.
            // Then 1.1 and the current sdk_version are saved, so the next build() with the same
            // versions keeps the token time.
            String tempVer = XmlModel.getInstance().getAppVersion();
            String tempPhoneVer = XmlModel.getInstance().getSdkVersion();
            //如果APP版本號或SDK版本號與上次不同
            if (TextUtils.isEmpty(tempVer) || !tempVer.equals(versionName) || !AppInfo.sdk_version.equals(tempPhoneVer)) {
                //重置接口token
                XmlModel.getInstance().clearTokenTime();
            }
            XmlModel.getInstance().putAppVersion(versionName);
            XmlModel.getInstance().putSdkVersion(sdk_version);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        brand = Build.BRAND;
        device = Build.MODEL;
        os = Build.VERSION.RELEASE;

        try
        {
            hid = (Network.context == null ? "" : Settings.Secure.getString(Network.context.getContentResolver(),  "android_id"));
            hid = (hid == null ? "" : hid);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            hid = "";
        }

        try
        {
            TelephonyManager tm = (TelephonyManager) (Network.context == null ? null : Network.context.getSystemService(Context.TELEPHONY_SERVICE));
            String tmDevice = (tm == null ? null : tm.getDeviceId());
            imei = (tmDevice == null ? null : tmDevice);
        }
        catch (Exception e)
        {
            // An exception here sets an empty string, which skips the Wi-Fi fallback below, since
            // that fallback runs only when imei is null.
            imei = "";
        }

        if (imei == null)
        {
            try
            {
                WifiManager wm = (WifiManager) Network.context.getSystemService(Context.WIFI_SERVICE);
                imei = wm.getConnectionInfo().getMacAddress();
            }
            catch (Exception e)
            {
                imei = "";
            }
        }
        // Both lookups can still leave null, so imei becomes an empty string before hid is built.
        imei = (imei == null ? "" : imei);
        // Example: Android ID abc, serial XYZ and an empty imei give hid abcXYZ. hid is reread
        // from settings at the start of each build, so repeated calls do not keep appending.
        hid = hid + Build.SERIAL + imei;
    }

    @Deprecated
    public static void build(Context context)
    {
        Network.context = context.getApplicationContext();
        build();
    }

    public static String getInfoLevel()
    {
        return infoLevel;
    }

    public static void setLevel(String level)
    {
        try
        {
            // An empty level or the current level does nothing. Otherwise infoLevel changes before
            // the calls below, so it stays changed even if one of them throws and the exception is
            // only printed.
            if(!TextUtils.isEmpty(level) && !level.equals(infoLevel))
            {
                infoLevel = level;
                NetworkManager.getInstance().changeLevel();
                L.i("AppInfo", "AppInfo:setLevel: [level]=" + infoLevel);
                //立即斷線重聯
                DratetoBus.getDefaut().post(new ViewMessage(6,""), TCPManager.class);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
