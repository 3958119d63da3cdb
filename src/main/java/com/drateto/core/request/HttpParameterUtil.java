/*
 * Collects the query values through chained setters, and getApi appends them after the base path
 * in a fixed order. Unset values are left out of the query.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;

import java.net.URLEncoder;

/**
 * Builds the query of the futures (cff) service: getApi gives the path with its query string
 * (code, period, select, begin, end, order), getCommand the headers to send with it.
 */
public class HttpParameterUtil {
    /**
     * Each value stays null until it is set, and a null value leaves its parameter out of the
     * query.
     */
    private String api, code, period, select, begin, end, order;

    public HttpParameterUtil setApi(String api) {
        this.api = api;
        return this;
    }

    public HttpParameterUtil setCode(String code) {
        this.code = code;
        return this;
    }

    public HttpParameterUtil setPeriod(String period) {
        this.period = period;
        return this;
    }

    public HttpParameterUtil setSelect(String select) {
        this.select = select;
        return this;
    }

    public HttpParameterUtil setBegin(String begin) {
        this.begin = begin;
        return this;
    }

    public HttpParameterUtil setEnd(String end) {
        this.end = end;
        return this;
    }

    public HttpParameterUtil setOrder(String order) {
        this.order = order;
        return this;
    }

    public String getApi() {
        StringBuilder sb = new StringBuilder(api == null ? "" : api);
        String[][] query = {{"code", code}, {"period", period}, {"select", select}, {"begin", begin}, {"end", end}, {"order", order}};
        // Starts with & when api already holds a query, so /kline?x=1 with code 600000 gives
        // /kline?x=1&code=600000.
        char sep = sb.indexOf("?") < 0 ? '?' : '&';
        for (String[] q : query) {
            if (q[1] == null) continue;
            try {
                // Values are URL-encoded as UTF-8, so a space becomes +; if encoding throws, the
                // raw value is appended instead.
                sb.append(sep).append(q[0]).append('=').append(URLEncoder.encode(q[1], "UTF-8"));
            } catch (Exception e) {
                sb.append(sep).append(q[0]).append('=').append(q[1]);
            }
            sep = '&';
        }
        return sb.toString();
    }

    /**
     * Returns only the token header, reading AppInfo.token anew on each call.
     */
    public String[][] getCommand() {
        return new String[][]{{HeaderType.TOKEN, AppInfo.token}};
    }
}
