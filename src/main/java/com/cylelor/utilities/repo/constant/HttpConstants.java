/*
 * Header names, content types, the charset and a default timeout shared by the repo client, plus
 * the HTTP methods it knows.
 */
package com.cylelor.utilities.repo.constant;

/**
 * HTTP names shared by the repo client.
 */
public final class HttpConstants {
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=UTF-8";
    public static final String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";
    public static final String CONTENT_TYPE_BINARY = "application/octet-stream";
    public static final String CHARSET = "UTF-8";
    public static final int DEFAULT_TIMEOUT = 15000;

    private HttpConstants() {
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD;

        /**
         * Methods whose parameters travel in the query string.
         */
        public boolean hasQueryParams() {
            // GET, HEAD and DELETE carry their parameters in the query string; POST and PUT answer
            // false.
            return this == GET || this == HEAD || this == DELETE;
        }
    }
}
