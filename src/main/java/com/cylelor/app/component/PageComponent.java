/*
 * Each subclass fixes a path prefix and a route. onCreate builds one PathRouteHandler from them
 * and files it under the simple name of UrlRouteHandler, which is the key getRouter must be asked
 * with; onStop empties that table.
 */
package com.cylelor.app.component;

import com.cylelor.app.component.route.UrlRouteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A component whose only router opens its web pages (path prefix) on its own route. */
public abstract class PageComponent extends ComponentBase {
    private final String pathPrefix;
    private final String route;
    private Map<String, ArrayList<Object>> componentRouters;

    protected PageComponent(String pathPrefix, String route) {
        this.pathPrefix = pathPrefix;
        this.route = route;
    }

    @Override
    public List<Object> getRouter(String key) {
        // Before onCreate there is no table, so every key yields null; after onStop every key also
        // yields null.
        return componentRouters == null ? null : componentRouters.get(key);
    }

    @Override
    public void onCreate() {
        componentRouters = new HashMap<>();
        ArrayList<Object> routers = new ArrayList<>();
        routers.add(new PathRouteHandler(pathPrefix, route));
        componentRouters.put(UrlRouteHandler.class.getSimpleName(), routers);
    }

    @Override
    public void onStop() {
        componentRouters.clear();
    }
}
