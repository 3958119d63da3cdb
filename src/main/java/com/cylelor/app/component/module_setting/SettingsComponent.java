/*
 * Exposes one SettingsRouter to the component framework, stored under UrlRouteHandler's simple
 * class name; onCreate builds that map, getRouter reads it, and onStop clears it.
 */
package com.cylelor.app.component.module_setting;

import com.cylelor.app.component.ComponentBase;
import com.cylelor.app.component.route.UrlRouteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsComponent extends ComponentBase{



    private Map<String,ArrayList<Object>> componentRouters;

    @Override
    public List<Object> getRouter(String key) {
        // Yields null for other keys; calling this before onCreate throws because the map is still
        // null.
        return componentRouters.get(key);
    }

    @Override
    public void onCreate() {
        componentRouters = new HashMap<>();
        ArrayList<Object> routerArrayList = new ArrayList<>();
        routerArrayList.add(new SettingsRouter());
        componentRouters.put(UrlRouteHandler.class.getSimpleName(),routerArrayList);
    }

    @Override
    public void onStop() {
        componentRouters.clear();
    }
}
