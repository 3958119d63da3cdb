package com.cylelor.app.xf.shop.http;

import android.content.Context;

import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.handler.StringHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Answer handler of the shop server: the standard JSON's info part (parsed as getTypeClass) goes to onSuccess, a
 * failure to onFailure with the server's code (-1 when there is none, e.g. no network).
 */
public abstract class ShopHttpHandler<T> extends StringHandler<T> {
    public static final int CODE_UNKNOWN = -1;

    protected final Context context;
    private final String errorText;

    /** errorText replaces the failure text when given. */
    public ShopHttpHandler(Context context, String errorText) {
        this.context = context;
        this.errorText = errorText;
    }

    public abstract Type getTypeClass();

    @Override
    public abstract void onSuccess(T data);

    public abstract void onFailure(String error, int code);

    @Override
    protected T filter(String response) throws HttpStatusException {
        StandardHttpResponse<T> standard = new Gson().fromJson(response.trim(), getTypeClass());
        if (standard == null) {
            throw new HttpStatusException(CODE_UNKNOWN, "empty response");
        }
        if (standard.getCode() != 200) {
            throw new HttpStatusException(standard.getCode(), standard.getMessage());
        }
        return standard.getInfo();
    }

    @Override
    public void onFailure(Exception exc) {
        int code = exc instanceof HttpStatusException ? ((HttpStatusException) exc).getCode() : CODE_UNKNOWN;
        String message = errorText != null ? errorText : exc.getMessage() == null ? "" : exc.getMessage();
        onFailure(message, code);
    }
}
