/*
 * Forwards click events, with or without params, unchanged to Analytics.onEvent, so they go
 * through its queue and batching.
 */
package com.cylelor.utilities.analytics;

import java.util.Map;

/**
 * Short form of Analytics for click counts.
 */
public final class AnalyticsUtil {
    private AnalyticsUtil() {
    }

    public static void onEvent(String eventId) {
        Analytics.onEvent(eventId);
    }

    public static void onEvent(String eventId, Map<String, ?> params) {
        Analytics.onEvent(eventId, params);
    }
}
