// Stands in for the obfuscated ARouter launcher: hands on to the served com.alibaba.android.arouter.launcher.ARouter
// (a(app)=init, b()=openDebug, d()=openLog, a()=getInstance, a(path)=build).
package com.alibaba.android.arouter.c;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static void a(Application application) {
        ARouter.init(application);
    }

    public static void b() {
        ARouter.openDebug();
    }

    public static void d() {
        ARouter.openLog();
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public Postcard a(String path) {
        return ARouter.getInstance().build(path);
    }
}
