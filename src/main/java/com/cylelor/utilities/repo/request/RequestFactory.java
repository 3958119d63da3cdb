/*
 * Process-wide factory that turns a RepoRequest into an HttpRequest. The one-argument create
 * passes an HttpRequest through unchanged. For any other request it picks POST when there are
 * params, data or a body, and GET otherwise. The two-argument create builds a new HttpRequest: it
 * joins a relative address to the base, merges params with data, and marks the request as FILE
 * when any value is a File. When the source is an HttpRequest with a different method, it copies
 * that request's settings.
 */
package com.cylelor.utilities.repo.request;

import android.content.Context;

import com.cylelor.utilities.repo.constant.HttpConstants;
import com.cylelor.utilities.repo.request.base.RepoRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a RepoRequest into the HttpRequest the client sends: full address, headers, and the
 * request's params and data as parameters.
 */
public class RequestFactory {
    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static RequestFactory instance;

    private final Context context;

    protected RequestFactory(Context context) {
        // The application context is kept when there is one. The given context is stored only when
        // getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context is the one kept. Later calls return the same instance and leave
     * their own context unused.
     */
    public static synchronized RequestFactory getInstance(Context context) {
        if (instance == null) {
            instance = new RequestFactory(context);
        }
        return instance;
    }

    public static RequestFactory with(Context context) {
        return getInstance(context);
    }

    public static RequestFactory from(Context context) {
        return getInstance(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * An HttpRequest keeps its own method; otherwise a request with parameters or a body is
     * posted and one without is fetched with GET.
     */
    public HttpRequest create(RepoRequest request) {
        if (request instanceof HttpRequest) {
            return (HttpRequest) request;
        }
        Map<String, Object> params = collectParams(request);
        String body = request.getBody();
        // For example, empty params, no data and body "" give GET, while a single param gives
        // POST.
        boolean hasContent = !params.isEmpty() || (body != null && !body.isEmpty());
        return create(request, hasContent ? HttpConstants.HttpMethod.POST : HttpConstants.HttpMethod.GET);
    }

    public HttpRequest create(RepoRequest request, HttpConstants.HttpMethod method) {
        // An HttpRequest that already has the requested method is returned as the same object, not
        // copied.
        if (request instanceof HttpRequest && ((HttpRequest) request).getMethod() == method) {
            return (HttpRequest) request;
        }
        String url = request.getUrl();
        // A relative address is joined to the request's base URL, and an absolute one is used as
        // it is.
        if (!RepoRequest.isAbsolute(url)) {
            url = RepoRequest.joinUrl(request.getBaseUrl(), url);
        }
        Map<String, Object> params = collectParams(request);
        boolean hasFile = false;
        for (Object value : params.values()) {
            // A single File value is enough to switch to FILE, which writeBody sends as multipart.
            hasFile |= value instanceof java.io.File;
        }
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .url(url)
                .method(method)
                .headers(request.getHeaders())
                .body(request.getBody())
                .params(params)
                .paramType(hasFile ? HttpRequest.ParamType.FILE : HttpRequest.ParamType.MAP);
        // These settings overwrite the paramType chosen above. getBodyType returns the derived
        // form, so the copy gets it as an explicit bodyType. For example, a source with body "x"
        // and no bodyType is copied as STRING.
        if (request instanceof HttpRequest) {
            // A rebuilt HttpRequest keeps its own settings; only the method changes.
            HttpRequest http = (HttpRequest) request;
            builder.paramType(http.getParamType())
                    .bodyType(http.getBodyType())
                    .contentType(http.getContentType())
                    .setResponseType(http.getResponseType())
                    .setTimeout(http.getTimeout());
        }
        return builder.build();
    }

    public HttpRequest createRequest(RepoRequest request) {
        return create(request);
    }

    public HttpRequest build(RepoRequest request) {
        return create(request);
    }

    /**
     * Data is added after params, so on a shared key the data value wins. When getData returns the
     * very same map as getParams, it is not added twice. The result is a new map, so changes to it
     * leave the request's own maps as they were.
     */
    private static Map<String, Object> collectParams(RepoRequest request) {
        Map<String, Object> params = new HashMap<>();
        HashMap<String, ?> p = request.getParams();
        if (p != null) {
            params.putAll(p);
        }
        HashMap<String, ?> data = request.getData();
        if (data != null && data != p) {
            params.putAll(data);
        }
        return params;
    }
}
