package com.cylelor.app.component.route;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Takes the URLs a component can open. Handlers name the pair canHandle/handle, canHandle/open or matches/route;
 * each default hands on to the other name, and a handler that opens nothing itself opens the default browser.
 */
public interface UrlRouteHandler {

    default boolean canHandle(String url, Postcard postcard) {
        return matches(url, postcard);
    }

    default boolean matches(String url, Postcard postcard) {
        return false;
    }

    default void handle(String url, Postcard postcard) {
        open(url, postcard);
    }

    default void open(String url, Postcard postcard) {
        route(url, postcard);
    }

    default void route(String url, Postcard postcard) {
        ARouter.getInstance().build("/defaultbrowser/").with(postcard.getExtras()).navigation();
    }
}
