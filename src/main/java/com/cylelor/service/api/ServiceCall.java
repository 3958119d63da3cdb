package com.cylelor.service.api;

import com.cylelor.service.call.ServiceCallback;

/**
 * A service call as the web bridge makes it.
 */
public abstract class ServiceCall extends ServiceCallback {
}
