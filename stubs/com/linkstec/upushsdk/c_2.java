// Stands in for the unified push SDK's channel chooser (a()=getInstance, a(context)=push channel in use):
// 62 for a handset vendor's own push service (Huawei, Honor, Xiaomi, OPPO, vivo), else 60 (Getui).
package com.linkstec.upushsdk;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class c_2 {
    public static final int CHANNEL_GETUI = 60;
    public static final int CHANNEL_VENDOR = 62;
    private static final c_2 INSTANCE = new c_2();

    private c_2() {
    }

    public static c_2 a() {
        return INSTANCE;
    }

    public int a(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        switch (maker) {
            case "huawei": case "honor": case "xiaomi": case "oppo": case "vivo":
                return CHANNEL_VENDOR;
            default:
                return CHANNEL_GETUI;
        }
    }
}
