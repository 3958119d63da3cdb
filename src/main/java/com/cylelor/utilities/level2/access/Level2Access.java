/*
 * Builds one level-2 request from a type, a loose map of params and a callback; execute then picks
 * the SDK request for the type and reads only the params that request takes. Params are looked up
 * by key at execute time and turned to text with String.valueOf or to an int.
 */
package com.cylelor.utilities.level2.access;

import com.cylelor.utilities.level2.type.Level2RequestType;
import com.drateto.core.request.DetailRequest;
import com.drateto.core.request.MorePriceRequest;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.response.IResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one level-2 request through the quote SDK; the answer or the error goes to the handler.
 * See Level2RequestType for the params each type reads.
 */
public class Level2Access {
    public static final String PARAM1 = "param1";
    public static final String PARAM2 = "param2";
    public static final String PARAM3 = "param3";
    public static final String PARAM4 = "param4";

    private final Level2RequestType type;
    private final Map<String, Object> params;
    private final IResponseCallback handler;

    private Level2Access(Level2RequestType type, Map<String, Object> params, IResponseCallback handler) {
        this.type = type;
        this.params = params;
        this.handler = handler;
    }

    private String text(String key) {
        Object value = params.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A Number is cut to int, so 10.7 gives 10; other values are parsed as text, so "20" gives 20,
     * while "abc" or a missing key gives the default.
     */
    private int number(String key, int defaultValue) {
        Object value = params.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void execute() {
        if (type == null) {
            throw new IllegalStateException("No level-2 request type");
        }
        // A type with no case here sends nothing and tells the handler nothing.
        switch (type) {
            case QUOTE_DETAIL:
                // The second param is read as an int, with 10 when it is missing or not a number.
                new QuoteDetailRequest().send(text(PARAM1), number(PARAM2, 10), handler);
                break;
            case DETAIL:
                new DetailRequest().send(text(PARAM1), text(PARAM2), text(PARAM4), handler);
                break;
            case MORE_PRICE:
                new MorePriceRequest().send(text(PARAM1), text(PARAM3), handler);
                break;
        }
    }

    public static class Builder {
        private Level2RequestType type;
        private final Map<String, Object> params = new HashMap<>();
        private IResponseCallback handler;

        public Builder setType(Level2RequestType type) {
            this.type = type;
            return this;
        }

        /**
         * Replaces rather than merges: earlier params are cleared first, and null leaves the map
         * empty.
         */
        public Builder setParams(Map<String, Object> params) {
            this.params.clear();
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder setHandler(IResponseCallback handler) {
            this.handler = handler;
            return this;
        }

        /**
         * The built access gets this builder's own map, not a copy, so a later setParams on the
         * same builder changes what it reads.
         */
        public Level2Access build() {
            return new Level2Access(type, params, handler);
        }
    }
}
