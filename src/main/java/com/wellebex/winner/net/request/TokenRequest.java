/*
 * Token request built on AbstractRequest. The no-argument form targets the base URL alone, and the
 * response form reads token_type, access_token, expires_in and scope from a successful reply.
 */
package com.wellebex.winner.net.request;

import com.wellebex.winner.json.JsonException;
import com.wellebex.winner.json.JsonObject2;
import com.wellebex.winner.net.http.HttpResponse;

public class TokenRequest extends AbstractRequest {
    private int expiresIn;
    private String tokenType;
    private String accessToken;
    private String scope;

    public TokenRequest() {
    }

    public TokenRequest(HttpResponse httpResponse) {
        super(httpResponse);
    }

    @Override
    protected void parseResult(JsonObject2 result) throws JsonException {
        // Every field is optional. A missing field becomes null, or 0 for expires_in, so
        // getAccessToken returns null when the reply had no token or carried a nonzero error_no.
        this.tokenType = result.has("token_type") ? result.getString("token_type") : null;
        this.accessToken = result.has("access_token") ? result.getString("access_token") : null;
        this.expiresIn = result.has("expires_in") ? result.getInt("expires_in") : 0;
        this.scope = result.has("scope") ? result.getString("scope") : null;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
