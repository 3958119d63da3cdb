/*
 * Wraps the shared RequestFactory. create and build both pass the RepoRequest to
 * RequestFactory.create. Each getInstance or create call makes a new wrapper, but all of them use
 * the one RequestFactory, whose context comes from its first creation.
 */
package com.cylelor.utilities.repo.request;

import android.content.Context;

import com.cylelor.utilities.repo.request.base.RepoRequest;

/**
 * Factory bound to a context: HttpRequestFactory.create(context).build(request).
 */
public class HttpRequestFactory {
    private final RequestFactory factory;

    private HttpRequestFactory(Context context) {
        this.factory = RequestFactory.getInstance(context);
    }

    /**
     * Despite the name, this makes a new wrapper on every call.
     */
    public static HttpRequestFactory getInstance(Context context) {
        return new HttpRequestFactory(context);
    }

    public static HttpRequestFactory create(Context context) {
        return new HttpRequestFactory(context);
    }

    public HttpRequest create(RepoRequest request) {
        return factory.create(request);
    }

    public HttpRequest build(RepoRequest request) {
        return factory.create(request);
    }
}
