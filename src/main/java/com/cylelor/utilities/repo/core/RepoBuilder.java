/*
 * Binds one HttpRequest to one RepoHandler and sends it on a shared pool of four threads. send()
 * runs preExecute on the caller's thread, then picks the HttpClientManager call by the handler's
 * type on a worker. It passes the result to DealSuccess or the exception to onFailure, each
 * through deliver(), which posts to the main thread when the handler asks for that. Builder only
 * gathers the three parts, under several alias setters.
 */
package com.cylelor.utilities.repo.core;

import android.os.Handler;
import android.os.Looper;

import com.cylelor.utilities.repo.handler.RepoHandler;
import com.cylelor.utilities.repo.http.HttpClientManager;
import com.cylelor.utilities.repo.request.HttpRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A request bound to its handler. execute() sends it off the calling thread and hands the answer
 * to the handler: text for STRING handlers, the path of the saved body for STREAM handlers, and
 * {"finalUrl","contentType"} for HEADER handlers; on the UI thread unless the handler says not.
 */
public class RepoBuilder {
    /**
     * At most four requests run at once; later ones wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static Handler mainHandler;

    private final ProtocolType protocol;
    private final RepoHandler handler;
    private final HttpRequest request;

    protected RepoBuilder(ProtocolType protocol, RepoHandler handler, HttpRequest request) {
        // A null protocol falls back to HTTP, so Builder.protocol(null) still yields a set
        // protocol.
        this.protocol = protocol == null ? ProtocolType.HTTP : protocol;
        this.handler = handler;
        this.request = request;
    }

    public ProtocolType getProtocol() {
        return protocol;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public RepoHandler getHandler() {
        return handler;
    }

    public RepoBuilder execute() {
        send(request, handler);
        return this;
    }

    /**
     * Runs one request for one handler; both the answer and a failure reach the handler.
     */
    @SuppressWarnings("unchecked")
    public static void send(final HttpRequest request, final RepoHandler handler) {
        // A missing handler is thrown on the caller's thread, before preExecute runs and before
        // anything is queued.
        if (handler == null) {
            throw new IllegalStateException("No handler for request " + request);
        }
        handler.preExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    // A missing request, unlike a missing handler, is not thrown to the caller; it
                    // goes to onFailure like any other send error.
                    if (request == null) {
                        throw new IllegalStateException("No request to send");
                    }
                    HttpClientManager client = HttpClientManager.getInstance();
                    // Any type other than STREAM or HEADER is sent as a string request.
                    switch (handler.getType()) {
                        case STREAM:
                            result = client.executeForFile(request);
                            break;
                        case HEADER:
                            result = client.executeForHeader(request);
                            break;
                        default:
                            result = client.executeForString(request);
                    }
                } catch (final Exception e) {
                    deliver(handler, new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(e);
                        }
                    });
                    return;
                }
                final Object answer = result;
                deliver(handler, new Runnable() {
                    @Override
                    public void run() {
                        handler.DealSuccess(answer);
                    }
                });
            }
        });
    }

    private static void deliver(RepoHandler handler, Runnable action) {
        // A handler that opts out of the UI thread gets its callback at once on the pool thread.
        if (!handler.isRunOnUI()) {
            action.run();
            return;
        }
        // The main Handler is made lazily under the class lock, so concurrent deliveries create
        // only one.
        synchronized (RepoBuilder.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(action);
        }
    }

    /**
     * Collects protocol, handler and request; each setter has the names callers use.
     */
    public static class Builder {
        private ProtocolType protocol = ProtocolType.HTTP;
        private RepoHandler handler;
        private HttpRequest request;

        public Builder protocol(ProtocolType protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setProtocol(ProtocolType protocol) {
            return protocol(protocol);
        }

        public Builder setProtocolType(ProtocolType protocol) {
            return protocol(protocol);
        }

        public Builder handler(RepoHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setHandler(RepoHandler handler) {
            return handler(handler);
        }

        public Builder setResponseHandler(RepoHandler handler) {
            return handler(handler);
        }

        public Builder setCallback(RepoHandler handler) {
            return handler(handler);
        }

        public Builder listener(RepoHandler handler) {
            return handler(handler);
        }

        public Builder request(HttpRequest request) {
            this.request = request;
            return this;
        }

        public Builder setRequest(HttpRequest request) {
            return request(request);
        }

        public RepoBuilder build() {
            return new RepoBuilder(protocol, handler, request);
        }

        /**
         * Sets the request, replacing any set before, then builds.
         */
        public RepoBuilder build(HttpRequest request) {
            this.request = request;
            return build();
        }

        /**
         * Builds and sends at once, returning the built RepoBuilder.
         */
        public RepoBuilder execute() {
            return build().execute();
        }
    }
}
