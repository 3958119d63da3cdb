/*
 * Handles responses for the app's HTTP calls. filter turns the raw body into a typed
 * KhHttpResponse: it first checks the status fields through HttpStatusValidator, then parses the
 * body with the type a subclass returns from responseType. onSuccess casts that object and hands
 * it to onResponse, whose base version saves the response token.
 */
package com.cylelor.app.kh.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cylelor.utilities.storage.LocalAccountStore;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.HttpStatusValidator;
import com.cylelor.utilities.repo.handler.StringHandler;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class KhHttpCallback<R> extends StringHandler {

    private Context context;

    public KhHttpCallback(Context context) {
        this.context = context;
    }

    private void saveToken(String token) {
        if (context != null) {
            // Uses the same preferences file and "token" key that KhHttpRequest.getToken reads. An
            // empty token leaves the stored one in place.
            SharedPreferences preferences = LocalAccountStore.getPreferences(context, "com.cylelor.app.kh.http");
            if (!TextUtils.isEmpty(token)) {
                preferences.edit().putString("token", token).commit();
            }
        }
    }

    protected KhHttpResponse<R> parseResponse(String data) throws RepoException {

        // validateCheck may throw RepoException, so a bad status ends handling before the typed
        // parse.
        HttpStatusValidator statusValidator = HttpStatusValidator.gson.fromJson(data.trim(), HttpStatusValidator.class);
        statusValidator.validateCheck();

        return getGson().fromJson(data.trim(), responseType());
    }

    public abstract Type responseType();

    protected void onResponse(KhHttpResponse<R> response) {
        if (response != null) {
            saveToken(response.getToken());
        }
    }

    public Gson getGson() {
        return new Gson();
    }

    @Override
    protected Object filter(Object data) throws RepoException {
        return parseResponse((String) data);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onSuccess(Object data) {
        onResponse((KhHttpResponse<R>) data);
    }
}
