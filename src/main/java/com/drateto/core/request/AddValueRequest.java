/*
 * Requests value-added quote data for a security code. The code's suffix becomes a permission
 * through MarketPermission, and that permission is sent in the PERMIS header and, through
 * getMarket, chooses the server market. Hong Kong codes and codes with an empty suffix get -4
 * before any request is made.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.AddValueResponse;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class AddValueRequest extends Request  {
    /**
     * @param code 证券代码
     * @param callback 返回
     */
    public void send(String code, final IResponseCallback callback) {
        String endMarket = "";
        try {
            // A null code throws here and is reported as -4, so callback must be non-null on this
            // path; with no dot, the whole lowercased code becomes endMarket.
            String low = code.toLowerCase().trim();
            endMarket = low.substring(low.indexOf(".")+1);
        } catch (Exception e) {
            e.printStackTrace();
            callback.exception(-4,"参数有误");
            return;
        }

        if (TextUtils.isEmpty(endMarket) || endMarket.endsWith("hk")) {
            if (callback != null) {
                callback.exception(-4, "参数有误");
            }
            return;
        }

        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                AddValueResponse response = null;
                try {
                    // On a JSONException, response stays null and the caller still receives that
                    // null.
                    response = QuoteParser.parserAddValue(httpData.data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.callback(response);
            }
            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };

        // e.g. 600000.sh: endMarket sh gives SHSHSZV, which getMarket turns back into sh at level
        // 1 or shl2 at level 2.
        String market = MarketPermission.getInstance().getAddValuePermission(endMarket);

        String[][] headers = new String[][] {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, code},
                {HeaderType.PERMIS, market},
        };

        get(MarketPermission.getInstance().getMarket(market), "/addvalue", headers, requestCallback,verSion);
    }

    /**
     * The market argument is ignored; it is derived from the code instead.
     */
    @Deprecated
    public void send(String code, String market, IResponseCallback callback) {
        send(code, callback);
    }
}
