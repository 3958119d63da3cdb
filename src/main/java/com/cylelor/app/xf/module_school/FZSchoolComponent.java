/*
 * Registers SchoolH5Router as the only URL route handler, keyed by UrlRouteHandler's simple name.
 * The map is created in onCreate, so getRouter and onStop rely on onCreate having run first.
 */
package com.cylelor.app.xf.module_school;

import com.cylelor.app.component.ComponentBase;
import com.cylelor.app.component.route.UrlRouteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FZSchoolComponent extends ComponentBase {
    private Map<String, ArrayList<Object>> componentRouters;

    @Override
    public void onStop() {
        componentRouters.clear();
    }

    @Override
    public List<Object> getRouter(String key) {
        // Returns null for any other key, and for every key after onStop has cleared the map.
        return componentRouters.get(key);
    }

    @Override
    public void onCreate() {
        componentRouters = new HashMap();

        ArrayList list = new ArrayList();
        list.add(new SchoolH5Router());

        componentRouters.put(UrlRouteHandler.class.getSimpleName(), list);
    }
}
