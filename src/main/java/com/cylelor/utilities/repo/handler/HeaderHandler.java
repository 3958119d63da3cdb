/*
 * Parses a HEADER request's result: filter casts the input to String and parseHeader maps its JSON
 * onto HeaderResponse's finalUrl and contentType, with no trimming or status check.
 */
package com.cylelor.utilities.repo.handler;

import com.cylelor.utilities.repo.response.HeaderResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public abstract class HeaderHandler extends RepoHandler {
    protected HeaderHandler(){
        super(RequestType.HEADER);
    }

    protected HeaderResponse parseHeader(String json){
        Gson gson = new Gson();
        TypeToken<HeaderResponse> typeToken = new TypeToken<HeaderResponse>(){};
        return gson.fromJson(json,typeToken.getType());
    }

    @Override
    protected Object filter(Object o) {
        return parseHeader((String) o);
    }
}
