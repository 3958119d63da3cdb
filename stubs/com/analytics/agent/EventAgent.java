// Stands in for the analytics agent: no analytics back end can be had, so events are counted on the
// device and logged instead of being uploaded.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class EventAgent {
    private static final Map<String, Integer> COUNTS = new HashMap<>();

    private EventAgent() {
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer n = COUNTS.get(eventId);
        COUNTS.put(eventId, n == null ? 1 : n + 1);
        Log.d("EventAgent", eventId);
    }

    public static synchronized int getCount(String eventId) {
        Integer n = COUNTS.get(eventId);
        return n == null ? 0 : n;
    }
}
