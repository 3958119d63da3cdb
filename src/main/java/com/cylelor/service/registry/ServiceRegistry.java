package com.cylelor.service.registry;

import android.util.Log;

import com.cylelor.service.api.BaseService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services of the app by name.
 */
public class ServiceRegistry {
    private static final String TAG = ServiceRegistry.class.getSimpleName();
    private static final ServiceRegistry instance = new ServiceRegistry();

    private final Map<String, BaseService> services = new ConcurrentHashMap<>();

    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return instance;
    }

    public void register(BaseService service) {
        services.put(service.getServiceName(), service);
    }

    /**
     * Registers a service by its class name; a class that is not in this build is logged and
     * skipped.
     */
    public boolean registerByName(String className) {
        try {
            Object service = Class.forName(className).newInstance();
            if (service instanceof BaseService) {
                register((BaseService) service);
                return true;
            }
            Log.w(TAG, className + " is not a service");
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            Log.w(TAG, "service " + className + " not available: " + e);
        }
        return false;
    }

    public void unregister(String name) {
        services.remove(name);
    }

    /**
     * @throws IllegalArgumentException when no service has that name
     */
    public BaseService getService(String name) {
        BaseService service = services.get(name);
        if (service == null) {
            throw new IllegalArgumentException("No service registered as " + name);
        }
        return service;
    }
}
