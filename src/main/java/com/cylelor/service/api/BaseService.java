package com.cylelor.service.api;

import com.cylelor.service.call.ServiceCallback;

/**
 * A service other modules reach by name (its class name) through the registry.
 */
public abstract class BaseService {

    public String getServiceName() {
        return getClass().getName();
    }

    /**
     * Runs the call; the answer or the error goes to the call's callback. A failure thrown here
     * is handed to onError.
     */
    public final void makeServiceCall(ServiceCallback call) {
        try {
            handle(call);
        } catch (RuntimeException e) {
            call.onError(e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    protected abstract void handle(ServiceCallback call);
}
