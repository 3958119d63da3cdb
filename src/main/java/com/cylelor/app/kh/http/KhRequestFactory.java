/*
 * Static builders that turn a RepoRequest's URL, path, headers and params into an HttpRequest.
 */
package com.cylelor.app.kh.http;

import com.cylelor.utilities.repo.constant.HttpConstants;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.base.RepoRequest;

public class KhRequestFactory {
    /**
     * Builds a POST with a map body, the same as calling buildRequest with POST.
     */
    public static HttpRequest postRequest(RepoRequest repoRequest) {
        return buildRequest(repoRequest, HttpConstants.HttpMethod.POST);
    }

    /**
     * Always sends params as a map body, whatever the method; AddressManager's own builder does
     * not set this.
     */
    public static HttpRequest buildRequest(RepoRequest repoRequest, HttpConstants.HttpMethod httpMethod) {
        return new HttpRequest.HttpRequestBuilder()
                .url(repoRequest.getUrl())
                .path(repoRequest.getPath())
                .headers(repoRequest.getHeaders())
                .method(httpMethod)
                .bodyType(HttpRequest.BodyType.MAP)
                .params(repoRequest.getParams())
                .build();
    }

    /**
     * Builds a fixed POST with a file body and binary content type; params go through the same
     * builder call as in the other two methods.
     */
    public static HttpRequest fileUpload(RepoRequest repoRequest) {
        return new HttpRequest.HttpRequestBuilder()
                .url(repoRequest.getUrl())
                .path(repoRequest.getPath())
                .headers(repoRequest.getHeaders())
                .method(HttpConstants.HttpMethod.POST)
                .bodyType(HttpRequest.BodyType.FILE)
                .contentType(HttpRequest.ContentType.BINARY)
                .params(repoRequest.getParams())
                .build();
    }
}
