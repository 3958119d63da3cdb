/*
 * Exposes one NewsInfoRouter under UrlRouteHandler's simple class name: onCreate builds the map,
 * getRouter looks up the router list by key, and onStop clears the map.
 */
package com.cylelor.app.component.module_news;

import com.cylelor.app.component.ComponentBase;
import com.cylelor.app.component.route.UrlRouteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯信息组件
 */

public class NewsInfoComponent extends ComponentBase {

    private Map<String,ArrayList<Object>> componentRouters;

    @Override
    public List<Object> getRouter(String key) {
        // Returns null for any other key, and needs onCreate to have run first because the map is
        // created there.
        return componentRouters.get(key);
    }

    @Override
    public void onCreate() {
        componentRouters = new HashMap<>();
        ArrayList<Object> routerArrayList = new ArrayList<>();
        routerArrayList.add(new NewsInfoRouter());
        componentRouters.put(UrlRouteHandler.class.getSimpleName(),routerArrayList);
    }

    @Override
    public void onStop() {
        componentRouters.clear();
    }
}
