/*
 * Queries new-share data for a market type by appending it to the "info/v2/query/new_share/" path,
 * with an optional page_count parameter. The response constructor keeps the whole decoded JSON for
 * getResult.
 */
package com.wellebex.winner.net.request;

import com.wellebex.winner.json.JsonObject2;
import com.wellebex.winner.net.http.HttpResponse;

public class NewShareRequest extends AbstractJsonRequest{
    private JsonObject2 result;

    public NewShareRequest(HttpResponse httpResponse) {
        super(httpResponse);
    }

    public NewShareRequest(String marketType) {
        super("info/v2/query/new_share/" + marketType);
    }

    @Override
    protected void parseResult(JsonObject2 result) {
        // Set only on success, so getResult stays null after an error reply.
        this.result = result;
    }

    public void setPageCount(String pageCount) {
        addParam("page_count", pageCount);
    }

    public JsonObject2 getResult() {
        return result;
    }
}
