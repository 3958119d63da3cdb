package com.wellebex.winner.application.base;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.PackageUtils;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter finds its route tables (package com.alibaba.android.arouter.routes) by scanning the app's dex files. Where
 * the classes come from class-path folders or jars instead (a JVM host), this lists them there and puts them in
 * ARouter's router-map cache, which ARouter.init reads while the app version is unchanged.
 */
final class RouteTables {
    private static final String DIR = Consts.ROUTE_ROOT_PAKCAGE.replace('.', '/');

    private RouteTables() {
    }

    static void cache(Context context) {
        Set<String> names = new HashSet<>();
        try {
            Enumeration<URL> urls = RouteTables.class.getClassLoader().getResources(DIR);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(url.toURI()).list();
                    if (files != null) for (String f : files) add(names, f);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.startsWith(DIR + "/")) add(names, n.substring(DIR.length() + 1));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("RouteTables", "listing route tables failed", e);
        }
        if (names.isEmpty()) return;
        PackageUtils.isNewVersion(context);
        PackageUtils.updateVersion(context);
        context.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, names).apply();
    }

    private static void add(Set<String> names, String file) {
        if (file.endsWith(".class") && file.indexOf('/') < 0) {
            names.add(Consts.ROUTE_ROOT_PAKCAGE + "." + file.substring(0, file.length() - 6));
        }
    }
}
