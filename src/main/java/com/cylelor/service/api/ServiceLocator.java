/*
 * Singleton front to ServiceRegistry: getService returns the service registered under that name
 * and throws IllegalArgumentException when none is.
 */
package com.cylelor.service.api;

import com.cylelor.service.registry.ServiceRegistry;

/**
 * Finds a registered service by name.
 */
public class ServiceLocator {
    private static final ServiceLocator instance = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return instance;
    }

    public BaseService getService(String name) {
        return ServiceRegistry.getInstance().getService(name);
    }
}
