/*
 * Resolves a browser-jump url to an in-app handler. Logic asks every registered component for its
 * UrlRouteHandler routes and lets the first one that accepts the url handle it, returning true. If
 * none accepts, it logs for QA, navigates to "/defaultbrowser/" with the same extras, and returns
 * false so the interceptor interrupts the original route.
 */
package com.cylelor.app.router;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cylelor.app.component.ComponentBase;
import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.route.UrlRouteHandler;
import com.cylelor.app.router.debug.QARouterTools;

import java.util.List;
import java.util.Map;

public class URLAnalayser {

    private static final String TAG = "ARouter-Log-" + URLAnalayser.class.getSimpleName();

    public static boolean Logic(String url, Postcard arouterPostcard) {

        // url 无法解析，直接扔掉，不消耗系统资源
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }

        Map<String, Object> allComponents = ComponentManager.getInstance().getAllComponent();
        for (Map.Entry<String, Object> entry : allComponents.entrySet()) {
            List<Object> urlroutes = ((ComponentBase)entry.getValue()).getRouter(UrlRouteHandler.class.getSimpleName());
            if (urlroutes != null) {
                // The first handler whose canHandle returns true wins, in the map's iteration
                // order; an exception from canHandle or handle is ignored and the search goes on.
                for (UrlRouteHandler urlroute : (List<UrlRouteHandler>)(List)urlroutes) {
                    if (urlroute != null) {
                        try {
                            if (urlroute.canHandle(url, arouterPostcard)) {
                                urlroute.handle(url, arouterPostcard);
                                return true;
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }
            }
        }

        QARouterTools.showQALog(String.format(TAG + " routers check failed. url: %s", url));
        // 兜底，使用默认浏览器进行解析
        ARouter.getInstance().build("/defaultbrowser/").with(arouterPostcard.getExtras()).navigation();
        return false;
    }
}
