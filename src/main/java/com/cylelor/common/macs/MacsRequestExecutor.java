/*
 * Runs info server requests with HttpURLConnection on a pool of three background threads and hands
 * each result to the caller on the main thread. Each public execute wraps its callback type in the
 * private Sink, so run and fetch treat all three the same way. fetch sends a GET with the
 * parameters in the query string, or a POST with them as a form body, and reads the whole body of
 * a 2xx answer. Any exception, including a non-2xx status, is logged and becomes a response built
 * with null data.
 */
package com.cylelor.common.macs;

import android.os.Handler;
import android.os.Looper;

import com.cylelor.utilities.log.LogUtils;
import com.wellebex.winner.net.http.HttpResponse;
import com.wellebex.winner.net.http.RequestCallback;
import com.wellebex.winner.net.http.ResponseCallback;
import com.wellebex.winner.net.http.ResponseListener;
import com.wellebex.winner.net.request.HttpRequest;
import com.wellebex.winner.net.request.RequestSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the HTTP requests of the info server (RequestSource) off the UI thread and hands the
 * answer to the callback on the UI thread; a failed request gives a response without data.
 */
public final class MacsRequestExecutor {
    private static final String TAG = MacsRequestExecutor.class.getSimpleName();
    /**
     * At most three requests run at once; further ones wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Connect and read timeouts in milliseconds, 15 s each; a timeout throws and ends as a
     * response without data.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Common target for the three callback types, so run needs no version for each type.
     */
    private interface Sink {
        void onResponse(HttpResponse response);
    }

    private MacsRequestExecutor() {
    }

    public static void execute(RequestSource source, final ResponseCallback callback) {
        run(source, new Sink() {
            @Override
            public void onResponse(HttpResponse response) {
                callback.onResponse(response);
            }
        });
    }

    public static void execute(RequestSource source, final ResponseListener listener) {
        run(source, new Sink() {
            @Override
            public void onResponse(HttpResponse response) {
                listener.onResponse(response);
            }
        });
    }

    public static void execute(RequestSource source, final RequestCallback callback) {
        run(source, new Sink() {
            @Override
            public void onResponse(HttpResponse response) {
                callback.onResponse(response);
            }
        });
    }

    private static void run(final RequestSource source, final Sink sink) {
        // The request is taken from the source on the calling thread, before the task is queued.
        final HttpRequest request = source.getRequest();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                try {
                    data = fetch(request);
                } catch (Exception e) {
                    LogUtils.warn(TAG, "request " + request.getFullUrl() + " failed: " + e.getMessage());
                }
                // The response is built on the worker thread and posted, so the callback runs on
                // the main thread and not on a pool thread.
                final HttpResponse response = new HttpResponse(data);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sink.onResponse(response);
                    }
                });
            }
        });
    }

    private static byte[] fetch(HttpRequest request) throws Exception {
        String url = request.getFullUrl();
        String params = request.getParamString();
        boolean post = request.getMethod() == HttpRequest.HttpMethod.POST;
        // For GET, parameters are joined with ?, or with & when the URL already has a query:
        // path?a=1 plus b=2 becomes path?a=1&b=2.
        if (!post && params != null && !params.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + params;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                // A POST with no parameters still sends an empty form body.
                byte[] body = (params == null ? "" : params).getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // getResponseCode sends the request and reads the status line.
            int code = connection.getResponseCode();
            // Integer division keeps the first digit, so 200 through 299 pass while 304 or 404
            // throw.
            if (code / 100 != 2) {
                throw new IllegalStateException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reads in 8 KB chunks until the end of the stream, so the whole body is held in
                // memory.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            // Disconnecting in finally releases the connection after success and failure alike.
            connection.disconnect();
        }
    }
}
