/*
 * Registers this module's URL route handlers with the component framework. onCreate builds a map
 * whose one key is the UrlRouteHandler simple name, holding an H5Router; getRouter looks lists up
 * by name, and onStop empties the map.
 */
package com.cylelor.app.financial.component;

import com.cylelor.app.component.ComponentBase;
import com.cylelor.app.component.route.UrlRouteHandler;
import com.cylelor.app.financial.component.h5.H5Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinancialComponent extends ComponentBase {
    private Map<String, ArrayList<Object>> componentRouters;

    @Override
    public void onCreate() {
        componentRouters = new HashMap<>();

        ArrayList<Object> h5component = new ArrayList<>();
        h5component.add(new H5Router());
        componentRouters.put(UrlRouteHandler.class.getSimpleName(), h5component);
    }

    @Override
    public void onStop() {
        componentRouters.clear();
    }

    @Override
    public final List<Object> getRouter(String routerName) {
        // Only the exact name "UrlRouteHandler" finds a list; any other name returns null.
        return componentRouters.get(routerName);
    }
}
