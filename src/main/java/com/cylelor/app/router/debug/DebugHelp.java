package com.cylelor.app.router.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.wellebex.winner.application.base.WinnerApplication;

/** Whether the running app is a debug (debuggable) build, and so may show debug information. */
public final class DebugHelp {

    private DebugHelp() {
    }

    public static boolean isDebugBuild() {
        WinnerApplication app = WinnerApplication.getInstance();
        return app != null && canPutDebugInfo(app);
    }

    public static boolean canPutDebugInfo(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
