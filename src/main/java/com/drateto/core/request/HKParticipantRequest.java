/*
 * Requests the seat list with the token header, parses it with HKParticipantPasrer and hands the
 * result to the caller. It then stores the raw text in XmlModel, and network errors pass straight
 * through.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.HKParticipantPasrer;
import com.drateto.core.response.IResponseCallback;

/**
 * Fetches the Hong Kong broker seats from "pb"; the reply text is stored so later starts can parse it
 * without a request.
 */
public class HKParticipantRequest extends Request {

    public void send(final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(HKParticipantPasrer.parse(data.data));
                    // The text is stored only after the callback returns. If parsing or the
                    // callback throws, nothing is stored and the caller gets exception -1003,
                    // possibly after it has already received the result.
                    XmlModel.getInstance().putAllHkParticipant(data.data);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };
        get("pb", "/service/hkParticipant", new String[][]{{HeaderType.TOKEN, AppInfo.token}}, requestCallback);
    }
}
