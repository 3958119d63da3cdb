package com.wellebex.winner.application.hsactivity.quote.keyboard.search;

import com.wellebex.winner.net.http.ResponseListener;
import com.wellebex.winner.net.request.HttpRequest;
import com.wellebex.winner.net.request.RequestSource;
import com.wellebex.winner.request.RequestSender;

/**
 * Loads the hot-search list from the address of the base config (stockHotSearchRequestUrl).
 */
public final class HotSearchRequester {
    private static String requestUrl;

    private HotSearchRequester() {
    }

    public static void setRequestUrl(String url) {
        requestUrl = url;
    }

    public static String getRequestUrl() {
        return requestUrl;
    }

    /** Asks for the list; the listener gets the answer (no data when it failed or no address is set). */
    public static void request(ResponseListener listener) {
        if (requestUrl == null || requestUrl.length() == 0) {
            listener.onResponse(new com.wellebex.winner.net.http.HttpResponse(null));
            return;
        }
        final HttpRequest request = new HttpRequest() {
        };
        request.setUrl(requestUrl);
        RequestSender.send(new RequestSource() {
            @Override
            public HttpRequest getRequest() {
                return request;
            }
        }, listener);
    }
}
