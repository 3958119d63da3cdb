/*
 * Exposes one TradeRouter under UrlRouteHandler's simple class name: onCreate creates the map,
 * getRouter returns the list for a key, and onStop empties it.
 */
package com.cylelor.app.component.module_trade;

import com.cylelor.app.component.ComponentBase;
import com.cylelor.app.component.route.UrlRouteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeComponent extends ComponentBase {

    private Map<String,ArrayList<Object>> componentRouters;

    @Override
    public List<Object> getRouter(String key) {
        // Null for unknown keys, and for every key once onStop has cleared the map.
        return componentRouters.get(key);
    }

    @Override
    public void onCreate() {
        componentRouters = new HashMap<>();
        ArrayList<Object> routerArrayList = new ArrayList<>();
        routerArrayList.add(new TradeRouter());
        componentRouters.put(UrlRouteHandler.class.getSimpleName(),routerArrayList);
    }

    @Override
    public void onStop() {
        componentRouters.clear();
    }
}
