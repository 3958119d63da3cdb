/*
 * Static wrappers that build an HttpRequest from a RepoRequest or a bare url and run it over HTTP
 * through RepoBuilder. Results arrive only through the given handler. The wrappers cover GET, HEAD
 * and POST with MAP-style params, plus a file POST with FILE params and a BINARY body.
 */
package com.cylelor.app.xf.base.http;

import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.constant.HttpConstants.HttpMethod;
import com.cylelor.utilities.repo.request.base.RepoRequest;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.handler.RepoHandler;
import com.cylelor.utilities.repo.handler.ResponseHandler;

import java.util.HashMap;

public class HttpHelper {
    private static final String TAG = HttpHelper.class.getSimpleName();

    /**
     * This request is always a POST with FILE params and a binary body. It is public, so callers
     * can build such a request without executing it.
     */
    public static HttpRequest buildFileRequest(RepoRequest request) {
        return new HttpRequest.Builder()
                .url(request.getUrl())
                .body(request.getBody())
                .headers(request.getHeaders())
                .method(HttpMethod.POST)
                .paramType(HttpRequest.ParamType.FILE)
                .bodyType(HttpRequest.BodyType.BINARY)
                .params(request.getParams())
                .build();
    }

    /**
     * All non-file requests share this builder; only the HTTP method changes.
     */
    private static HttpRequest buildRequest(RepoRequest request, HttpMethod method) {
        return new HttpRequest.Builder()
                .url(request.getUrl())
                .body(request.getBody())
                .headers(request.getHeaders())
                .method(method)
                .paramType(HttpRequest.ParamType.MAP)
                .params(request.getParams())
                .build();
    }

    public static void get(RepoRequest request, ResponseHandler handler) {
        HttpRequest httpRequest = buildRequest(request, HttpMethod.GET);
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(handler)
                .request(httpRequest)
                .execute();
    }

    /**
     * The HEAD request carries only the url: headers and params are null and the body is empty.
     * Unlike get and post, it accepts any RepoHandler.
     */
    public static void head(String url, RepoHandler handler) {
        HttpRequest httpRequest = buildRequest(new RepoRequest() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public HashMap<String, String> getHeaders() {
                return null;
            }

            @Override
            public String getBody() {
                return "";
            }

            @Override
            public HashMap<String, Object> getParams() {
                return null;
            }
        }, HttpMethod.HEAD);
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(handler)
                .request(httpRequest)
                .execute();
    }

    /**
     * This is the same as get except for the method, so params use the MAP form here too.
     */
    public static void post(RepoRequest request, ResponseHandler handler) {
        HttpRequest httpRequest = buildRequest(request, HttpMethod.POST);
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(handler)
                .request(httpRequest)
                .execute();
    }

    /**
     * This differs from post only in using buildFileRequest, so the method is POST and the body is
     * binary.
     */
    public static void postFile(RepoRequest request, ResponseHandler handler) {
        HttpRequest httpRequest = buildFileRequest(request);
        new RepoBuilder.Builder()
                .protocol(ProtocolType.HTTP)
                .handler(handler)
                .request(httpRequest)
                .execute();
    }

}
