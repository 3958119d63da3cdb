package com.cylelor.service.call;

import java.util.HashMap;
import java.util.Map;

/**
 * One call of a registered service: the parameters it takes and where its answer goes.
 */
public abstract class ServiceCallback {
    private final Map<String, Object> params = new HashMap<>();

    public ServiceCallback setParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    public String getStringParam(String key) {
        Object value = params.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getIntParam(String key, int defaultValue) {
        Object value = params.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public abstract void onResult(String result);

    public abstract void onError(String error);

    /**
     * Answers made of several values; by default handed on as text.
     */
    public void onResult(Map<String, Object> result) {
        onResult(String.valueOf(result));
    }
}
