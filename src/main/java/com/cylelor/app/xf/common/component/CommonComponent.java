/*
 * Registers a single BrowserRouteHandler under the simple name of UrlRouteHandler when the
 * component is created; getRouter looks up handler lists by that name, and onStop empties the map.
 */
package com.cylelor.app.xf.common.component;

import com.cylelor.app.component.ComponentBase;
import com.cylelor.app.component.route.UrlRouteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonComponent extends ComponentBase {
    private Map<String, ArrayList<Object>> componentRouters;

    @Override
    public List<Object> getRouter(String s) {
        // Returns null for any key other than the one put in onCreate, and for every key once
        // onStop has cleared the map.
        return componentRouters.get(s);
    }

    @Override
    public void onCreate() {
        componentRouters = new HashMap<>();

        ArrayList<Object> list0 = new ArrayList<>();
        list0.add(new BrowserRouteHandler());
        componentRouters.put(UrlRouteHandler.class.getSimpleName(), list0);
    }

    @Override
    public void onStop() {
        componentRouters.clear();
    }
}
