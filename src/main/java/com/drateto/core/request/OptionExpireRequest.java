/*
 * Requests /optionexpire from the "pb" service for one symbol, sent as the SYMBOL entry next to
 * the token. The body is passed through QuoteParser.parseOptionExpire to the caller, and transport
 * errors are forwarded unchanged.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;

public class OptionExpireRequest extends Request{
    public void send(String id,final IResponseCallback callback){
        IRequestCallback callback_ = new IRequestCallback(){

            @Override
            public void callback(HttpData data) {
                callback.callback(QuoteParser.parseOptionExpire(data.data));
            }

            @Override
            public void exception(int error, String message) {
                callback.exception(error, message);
            }
        };
        get("pb", "/optionexpire", new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, id}}, callback_);
    }
}
