/*
 * Holds one request to be sent by HttpClientManager. It is filled in by its Builder, which writes
 * the private fields directly. getUrl joins the address parts, and getBodyType works out the body
 * form when none was set. The header and param maps are returned as they are, so changes to them
 * after build show up in the request.
 */
package com.cylelor.utilities.repo.request;

import com.cylelor.utilities.repo.constant.HttpConstants;
import com.cylelor.utilities.repo.request.base.RepoRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request as the repo client sends it. The address is baseUrl, url and path joined;
 * params go in the query for GET/HEAD/DELETE, else in the body as form fields, multipart parts
 * (FILE) or raw bytes of a file (BINARY).
 */
public class HttpRequest implements RepoRequest {

    /**
     * FILE makes HttpClientManager.writeBody send multipart, whatever body type is set.
     */
    public enum ParamType {MAP, JSON, FILE}

    public enum BodyType {MAP, JSON, STRING, FILE, BINARY}

    public enum ContentType {FORM, JSON, MULTIPART, BINARY}

    public enum ResponseType {STRING, MAP, STREAM}

    private String baseUrl;
    private String url;
    private String path;
    /**
     * Never null, because Builder.method ignores null.
     */
    private HttpConstants.HttpMethod method = HttpConstants.HttpMethod.GET;
    /**
     * Both maps are final and created empty. Builder calls merge into them rather than replacing
     * them.
     */
    private final HashMap<String, String> headers = new HashMap<>();
    private final HashMap<String, Object> params = new HashMap<>();
    private String body;
    private ParamType paramType = ParamType.MAP;
    /**
     * Null means getBodyType works the form out from paramType and body.
     */
    private BodyType bodyType;
    /**
     * Null means the Content-Type chosen from the body form stands.
     */
    private ContentType contentType;
    private ResponseType responseType = ResponseType.STRING;
    /**
     * Used by HttpClientManager as both the connect and the read timeout, in milliseconds.
     */
    private int timeout = HttpConstants.DEFAULT_TIMEOUT;

    /**
     * Protected so that requests are made through Builder or by subclasses.
     */
    protected HttpRequest() {
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The full address: url resolved against baseUrl, then path appended.
     */
    @Override
    public String getUrl() {
        return RepoRequest.joinUrl(RepoRequest.joinUrl(baseUrl, url), path);
    }

    @Override
    public String getPath() {
        return path;
    }

    public HttpConstants.HttpMethod getMethod() {
        return method;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    @Override
    public HashMap<String, Object> getParams() {
        return params;
    }

    @Override
    public String getBody() {
        return body;
    }

    public ParamType getParamType() {
        return paramType;
    }

    /**
     * The body form: the one set, else FILE for file params, STRING for a given body, MAP for params.
     */
    public BodyType getBodyType() {
        // An explicit bodyType wins, then paramType FILE or JSON, then the body. For example,
        // paramType MAP with body "{}" gives STRING, while with body "" it gives MAP.
        if (bodyType != null) {
            return bodyType;
        }
        if (paramType == ParamType.FILE) {
            return BodyType.FILE;
        }
        if (paramType == ParamType.JSON) {
            return BodyType.JSON;
        }
        return (body != null && !body.isEmpty()) ? BodyType.STRING : BodyType.MAP;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return method + " " + getUrl() + " " + params;
    }

    /**
     * Each Builder wraps one HttpRequest, and build returns that same object. Setters called after
     * build change the request already returned, and calling build twice gives the same instance.
     */
    public static class Builder {
        protected final HttpRequest request = new HttpRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder setUrl(String url) {
            return url(url);
        }

        public Builder setBaseUrl(String baseUrl) {
            request.baseUrl = baseUrl;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            return setBaseUrl(baseUrl);
        }

        public Builder path(String path) {
            request.path = path;
            return this;
        }

        public Builder setPath(String path) {
            return path(path);
        }

        /**
         * A null method is ignored, so the request keeps its previous method, GET by default.
         */
        public Builder method(HttpConstants.HttpMethod method) {
            if (method != null) {
                request.method = method;
            }
            return this;
        }

        public Builder setMethod(HttpConstants.HttpMethod method) {
            return method(method);
        }

        /**
         * Adds to the headers already set. A name set earlier is replaced, and the rest are kept.
         */
        public Builder headers(Map<String, String> headers) {
            if (headers != null) {
                request.headers.putAll(headers);
            }
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            return headers(headers);
        }

        public Builder addHeader(String name, String value) {
            // A null value is stored here, but HttpClientManager.open skips it when sending.
            request.headers.put(name, value);
            return this;
        }

        /**
         * Merges like headers, so calling it twice keeps keys from both maps.
         */
        public Builder params(Map<String, ?> params) {
            if (params != null) {
                request.params.putAll(params);
            }
            return this;
        }

        public Builder setParams(Map<String, ?> params) {
            return params(params);
        }

        public Builder addParam(String name, Object value) {
            request.params.put(name, value);
            return this;
        }

        public Builder body(String body) {
            request.body = body;
            return this;
        }

        public Builder setBody(String body) {
            return body(body);
        }

        public Builder paramType(ParamType paramType) {
            request.paramType = paramType;
            return this;
        }

        public Builder bodyType(BodyType bodyType) {
            request.bodyType = bodyType;
            return this;
        }

        public Builder contentType(ContentType contentType) {
            request.contentType = contentType;
            return this;
        }

        public Builder setResponseType(ResponseType responseType) {
            request.responseType = responseType;
            return this;
        }

        public Builder setTimeout(int timeout) {
            request.timeout = timeout;
            return this;
        }

        public Builder timeout(int timeout) {
            return setTimeout(timeout);
        }

        public HttpRequest build() {
            return request;
        }
    }

    /**
     * The name some callers use for the same builder.
     */
    public static class HttpRequestBuilder extends Builder {
    }
}
