/*
 * Holds registered components by name in insertion order, plus a separate table mapping names to
 * service objects. Registration calls the component's onCreate and unregistration calls its
 * onStop; components may publish services from those callbacks, as TZYJComponent does. All access
 * is synchronized on the single lazily built instance.
 */
package com.cylelor.app.component;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the app components (by class simple name, in registration order) and of the services they publish
 * (by the simple name of the service interface).
 */
public class ComponentManager {
    private final Map<String, Object> components = new LinkedHashMap<>();
    private final Map<String, Object> services = new LinkedHashMap<>();

    private ComponentManager() {
    }

    public static ComponentManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void registerComponent(ComponentBase component) {
        // A second component with the same simple name is ignored, so onCreate runs at most once
        // per name until that name is unregistered.
        if (component == null || components.containsKey(component.getName())) {
            return;
        }
        components.put(component.getName(), component);
        component.onCreate();
    }

    public synchronized void unregisterComponent(String name) {
        Object component = components.remove(name);
        if (component != null) {
            ((ComponentBase) component).onStop();
        }
    }

    public synchronized Map<String, Object> getAllComponent() {
        // Returns a copy so callers can iterate while others register or unregister.
        return new LinkedHashMap<>(components);
    }

    public synchronized Object getComponent(String name) {
        return components.get(name);
    }

    public synchronized void addService(String name, Object service) {
        services.put(name, service);
    }

    public synchronized void removeService(String name) {
        services.remove(name);
    }

    public synchronized Object getService(String name) {
        return services.get(name);
    }

    private static class Holder {
        private static final ComponentManager INSTANCE = new ComponentManager();
    }
}
