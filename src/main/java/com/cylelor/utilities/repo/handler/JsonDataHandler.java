/*
 * The body is trimmed and parsed twice: Gson first reads it into HttpStatusValidator, and only if
 * that check passes does org.json parse it again for getData.
 */
package com.cylelor.utilities.repo.handler;

import com.cylelor.utilities.repo.exception.HttpStatusException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来解析返回的JSON串，该类简化了解析过程，<br/>
 * 先校验返回的状态码，再由子类通过getData从整个JSONObject中取出数据。<br/>
 * 数据域所在的key通过构造参数传入，保存在m_dataName中。
 * <li/>
 * 如果想要获取Info数据，可以调用JsonInfoHandler
 */
public abstract class JsonDataHandler<T> extends StringHandler<T> {

    private JSONObject info;


    private String message;


    /**
     * The only constructor overwrites this default with whatever the subclass passes.
     */
    protected String m_dataName = "info";

    protected JsonDataHandler(String dataName) {
        this.m_dataName = dataName;
    }

    protected abstract T getData(JSONObject info) throws JSONException;

    @Override
    public final T filter(String s) throws HttpStatusException, JSONException {
        HttpStatusValidator.gson.fromJson(s.trim(), HttpStatusValidator.class).validateCheck();
        JSONObject jsonObject = new JSONObject(s.trim());
        return getData(jsonObject);
    }
}
