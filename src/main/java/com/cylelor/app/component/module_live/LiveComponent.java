/*
 * Exposes one LiveRouter to the component framework: onCreate fills a map keyed by
 * UrlRouteHandler's simple class name, getRouter reads from it, and onStop empties it.
 */
package com.cylelor.app.component.module_live;

import com.cylelor.app.component.ComponentBase;
import com.cylelor.app.component.route.UrlRouteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveComponent extends ComponentBase {

    private Map<String,ArrayList<Object>> componentRouters;

    @Override
    public List<Object> getRouter(String key) {
        // Gives null for any key other than that simple name, and after onStop; the map exists
        // only once onCreate has run.
        return componentRouters.get(key);
    }

    @Override
    public void onCreate() {
        componentRouters = new HashMap<>();
        ArrayList<Object> routerArrayList = new ArrayList<>();
        routerArrayList.add(new LiveRouter());
        componentRouters.put(UrlRouteHandler.class.getSimpleName(),routerArrayList);
    }

    @Override
    public void onStop() {
        componentRouters.clear();
    }
}
