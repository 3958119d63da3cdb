/*
 * Requests public fund asset allocation from nf /fndassetconf with the headers getCommand builds
 * from code and date, then parses the reply with F10V2Parser.
 */
package com.drateto.core.request;

import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 *公募基金资产配置
 */
public class AssetAllocationRequest extends F10Request {

    /**
     * Passes an empty date to getCommand when the caller has none.
     */
    public void send(String code, final IResponseCallback callback) {
        send(code, "", callback);
    }

    public void send(String code, String date, final IResponseCallback callback) {

        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData httpData) {
                try {
                    // The parsed result goes to the caller; only a JSON error becomes an exception
                    // call, reported as -1003.
                    callback.callback(F10V2Parser.parseF10V2(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };

        get("nf", "/fndassetconf", getCommand(code,date), requestCallback, F10Version);
    }

}
