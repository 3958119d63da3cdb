/*
 * Same lookup as ServiceLocator, from the call package: a singleton whose getService delegates to
 * ServiceRegistry and throws IllegalArgumentException for an unregistered name.
 */
package com.cylelor.service.call;

import com.cylelor.service.api.BaseService;
import com.cylelor.service.registry.ServiceRegistry;

/**
 * Finds a registered service by name.
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();

    public static ServiceManager getInstance() {
        return instance;
    }

    public BaseService getService(String name) {
        return ServiceRegistry.getInstance().getService(name);
    }
}
