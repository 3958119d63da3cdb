/*
 * Wraps the shared RequestFactory. with makes a new wrapper each time, and the context it gets
 * only counts when it is the first to create the factory.
 */
package com.cylelor.utilities.repo.request;

import android.content.Context;

import com.cylelor.utilities.repo.request.base.RepoRequest;

/**
 * RepoManager.with(context).request(repoRequest) gives the HttpRequest to send.
 */
public class RepoManager {
    private final RequestFactory factory;

    private RepoManager(Context context) {
        factory = RequestFactory.getInstance(context);
    }

    public static RepoManager with(Context context) {
        return new RepoManager(context);
    }

    /**
     * Same as RequestFactory.create(request): an HttpRequest passes through unchanged.
     */
    public HttpRequest request(RepoRequest request) {
        return factory.create(request);
    }
}
