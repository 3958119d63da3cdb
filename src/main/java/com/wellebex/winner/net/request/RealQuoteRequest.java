/*
 * Calls the "quote/v1/real" path with no parameters beyond any access token. On the response side
 * it keeps the whole decoded JSON, which stays null when the server reported an error.
 */
package com.wellebex.winner.net.request;

import com.wellebex.winner.json.JsonObject2;
import com.wellebex.winner.net.http.HttpResponse;

public class RealQuoteRequest extends AbstractJsonRequest {
    private JsonObject2 result;

    public RealQuoteRequest(HttpResponse httpResponse) {
        super(httpResponse);
    }

    public RealQuoteRequest() {
        super("quote/v1/real");
    }

    @Override
    protected void parseResult(JsonObject2 result) {
        this.result = result;
    }

    public JsonObject2 getResult() {
        return result;
    }
}
