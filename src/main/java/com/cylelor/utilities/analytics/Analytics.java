/*
 * Public entry points differ only in which of segmentation, sum and duration they pass, and all of
 * them reach the private record method. record builds an event map and appends it to a shared
 * queue. Whenever the queue reaches 10 events, it is copied and emptied under its lock and the
 * copy is sent; flush sends whatever is left. send runs each batch on a single background thread,
 * so uploads go one at a time in submit order. init sets the server, key and channel, and
 * setDefaultParams supplies fields merged into every event, including the deviceID used for the
 * upload.
 */
package com.cylelor.utilities.analytics;

import android.content.Context;

import com.cylelor.utilities.log.LogUtils;
import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Event statistics. Events are queued with the default params merged into their segmentation and
 * posted in batches to the analytics server given to init (form fields app_key, device_id,
 * events as JSON), while enabled.
 */
public final class Analytics {
    private static final String TAG = "Analytics";
    /**
     * Queue length that triggers an automatic upload; shorter tails wait for more events or flush.
     */
    private static final int BATCH_SIZE = 10;

    private static final List<Map<String, Object>> queue = new ArrayList<>();
    private static final Map<String, Long> startedEvents = new ConcurrentHashMap<>();
    private static final Map<String, String> defaultParams = new ConcurrentHashMap<>();
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * volatile so that a setEnabled call on one thread is seen by record on other threads.
     */
    private static volatile boolean enabled = true;
    private static String serverAddress;
    private static String appKey;
    private static String channel;

    private Analytics() {
    }

    public static void init(Context context, String umengKey, String channelName, String countlyServer, String countlyKey) {
        serverAddress = countlyServer;
        // The last argument is the key used for uploads, with the second as fallback when it is
        // null; the context is not used.
        appKey = countlyKey != null ? countlyKey : umengKey;
        channel = channelName;
    }

    public static void setDefaultParams(Context context, Map<String, String> params) {
        // Replaces the defaults rather than merging them; entries with a null key or value are
        // skipped because ConcurrentHashMap rejects nulls.
        defaultParams.clear();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    defaultParams.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void onEvent(String eventId) {
        record(eventId, null, 1, 0, 0);
    }

    public static void onEvent(String eventId, Map<String, ?> params) {
        record(eventId, params, 1, 0, 0);
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId, null, 1, 0, 0);
    }

    public static void onEvent(Context context, String eventId, Map<String, ?> params) {
        record(eventId, params, 1, 0, 0);
    }

    public static void trackEvent(Context context, String eventId) {
        record(eventId, null, 1, 0, 0);
    }

    public static void trackEvent(String eventId, Map<String, ?> params) {
        record(eventId, params, 1, 0, 0);
    }

    public static void logEvent(Context context, String eventId) {
        record(eventId, null, 1, 0, 0);
    }

    public static void onPageEvent(Context context, String eventId) {
        record(eventId, null, 1, 0, 0);
    }

    public static void onEventWithParams(String eventId, Map<String, ?> params) {
        record(eventId, params, 1, 0, 0);
    }

    public static void trackEventWithParams(String eventId, Map<String, ?> params) {
        record(eventId, params, 1, 0, 0);
    }

    public static void onEventParams(String eventId, Map<String, ?> params) {
        record(eventId, params, 1, 0, 0);
    }

    public static void recordEvent(String eventId, Map<String, ?> segmentation) {
        record(eventId, segmentation, 1, 0, 0);
    }

    public static void recordEvent(String eventId, Map<String, ?> segmentation, double sum) {
        record(eventId, segmentation, 1, sum, 0);
    }

    /**
     * duration in milliseconds.
     */
    public static void recordTiming(String eventId, Map<String, ?> segmentation, long duration) {
        // Milliseconds become seconds for dur: 1500 ms is sent as 1.5.
        record(eventId, segmentation, 1, 0, duration / 1000.0);
    }

    public static void trackTimedEvent(Context context, String eventId, Map<String, ?> segmentation, long duration) {
        recordTiming(eventId, segmentation, duration);
    }

    public static void onEventDuration(String eventId, Map<String, ?> segmentation, long duration) {
        recordTiming(eventId, segmentation, duration);
    }

    public static void onEventValue(Context context, String eventId, Map<String, ?> segmentation, int value) {
        // The int value travels in the sum field, with duration 0.
        record(eventId, segmentation, 1, value, 0);
    }

    public static void startEvent(String eventId) {
        // A second start for the same id overwrites the first start time.
        startedEvents.put(eventId, System.currentTimeMillis());
    }

    /**
     * Records the event with the time since startEvent; an event never started is dropped.
     */
    public static void endEvent(String eventId, Map<String, ?> segmentation, double sum) {
        // remove makes each start good for one end; a repeated endEvent finds nothing and is
        // logged and dropped.
        Long start = startedEvents.remove(eventId);
        if (start == null) {
            LogUtils.warn(TAG, "endEvent without startEvent: " + eventId);
            return;
        }
        record(eventId, segmentation, 1, sum, (System.currentTimeMillis() - start) / 1000.0);
    }

    private static void record(String eventId, Map<String, ?> segmentation, int count, double sum, double dur) {
        // Disabled recording and null or empty ids are dropped before anything is queued, so
        // nothing is kept for later.
        if (!enabled || eventId == null || eventId.isEmpty()) {
            return;
        }
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("key", eventId);
        // Segmentation starts from the defaults; given entries override them as strings via
        // String.valueOf, and the channel from init overrides any given channel.
        Map<String, String> seg = new HashMap<>(defaultParams);
        if (segmentation != null) {
            for (Map.Entry<String, ?> entry : segmentation.entrySet()) {
                seg.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (channel != null) {
            seg.put("channel", channel);
        }
        event.put("segmentation", seg);
        event.put("count", count);
        event.put("sum", sum);
        event.put("dur", dur);
        event.put("timestamp", System.currentTimeMillis());
        LogUtils.d(TAG, "event " + eventId + " " + seg);
        List<Map<String, Object>> batch = null;
        // The batch is taken and the queue cleared inside one lock, so no event is sent twice or
        // lost between the copy and the clear; send is called after the lock is released.
        synchronized (queue) {
            queue.add(event);
            if (queue.size() >= BATCH_SIZE) {
                batch = new ArrayList<>(queue);
                queue.clear();
            }
        }
        if (batch != null) {
            send(batch);
        }
    }

    /**
     * Posts all queued events now.
     */
    public static void flush() {
        List<Map<String, Object>> batch;
        synchronized (queue) {
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        if (!batch.isEmpty()) {
            send(batch);
        }
    }

    private static void send(final List<Map<String, Object>> batch) {
        // Read once so the task uses one address; with no server set, the batch is not sent and is
        // not requeued.
        final String server = serverAddress;
        if (server == null || server.isEmpty()) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // Every field is URL-encoded as UTF-8; events is the batch serialised by Gson
                    // as a JSON array of event maps, and device_id comes from the deviceID default
                    // param.
                    String form = "app_key=" + URLEncoder.encode(appKey == null ? "" : appKey, "UTF-8")
                            + "&device_id=" + URLEncoder.encode(String.valueOf(defaultParams.get("deviceID")), "UTF-8")
                            + "&events=" + URLEncoder.encode(new Gson().toJson(batch), "UTF-8");
                    // Posts to path i under the server, adding the slash only when the address
                    // lacks one.
                    connection = (HttpURLConnection) new URL(server.endsWith("/") ? server + "i" : server + "/i").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes("UTF-8"));
                    }
                    int code = connection.getResponseCode();
                    // Any non-2xx status, like an exception, is only logged; the batch is not
                    // retried.
                    if (code / 100 != 2) {
                        LogUtils.warn(TAG, "analytics server answered " + code);
                    }
                } catch (Exception e) {
                    LogUtils.warn(TAG, "analytics upload failed: " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
