/*
 * Fetches the quote list of one category through /catequote, using the inherited verSion value. An
 * empty symbol fails at once with -4. Otherwise a permission string is chosen from the symbol; it
 * fills the PERMIS header and also picks the market through MarketPermission.getMarket. The reply
 * becomes a CatequoteResponse whose page totals are read from the reply headers.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.CatequoteResponse;
import com.drateto.core.response.IResponseCallback;

/** 商品分类请求
 **/
public class CatequoteRequest extends Request {
	private final String TAG = CatequoteRequest.class.getSimpleName();

    public void send(String symbolId, String page, final IResponseCallback callback) {
		L.i(TAG, "CatequoteRequest:send: [CCCCC]= "+symbolId+" "+page);
    	// No request is made for an empty symbol, and the error is reported only if a callback
    	// exists.
    	if(TextUtils.isEmpty(symbolId)){
    		if(callback != null) {
    			callback.exception(-4, "参数有误");
    		}
		} else{
			IRequestCallback requestCallback = new IRequestCallback() {
				@Override
				public void callback(HttpData data) {
					CatequoteResponse response;

					// An empty body yields a response with a null list and no totals, instead of
					// an error.
					if (data.data != null && data.data.length() > 0) {
						response = QuoteParser.parseCatequoteList(data.data);
						response.totalPage = data.headers.get("pages");
						response.totalNumber = data.headers.get("totalcount");
					} else {
						response = new CatequoteResponse();
						response.list = null;
					}
					callback.callback(response);
				}

				@Override
				public void exception(int errorCode, String message) {
					callback.exception(errorCode, message);
				}
			};

			String permis = "";

			// Same selection as the sorting request: "hk" in any case, or an exact "Risk" or
			// "Delist", needs the HK permission for this symbol and stops with -6 if that
			// permission is empty. Anything else takes the default permission.
			if (symbolId.toLowerCase().contains("hk") || symbolId.contains("Risk") || symbolId.contains("Delist")) {
				permis = MarketPermission.getInstance().getHkPermission(symbolId);

				if(TextUtils.isEmpty(permis)){
					if(callback != null){
						callback.exception(-6, "抱歉,您无该股票类型权限");
					}
					return;
				}
			} else {
				permis = MarketPermission.getInstance().getDefaultPermission();
			}

			// A page of "-1", matched ignoring case, omits PARAM; every other page value is sent.
			String[][] headers = page.equalsIgnoreCase("-1") ? new String[][] {
					{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbolId}, {HeaderType.PERMIS,permis}
			} : new String[][] {
					{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbolId}, {HeaderType.PARAM, page}, {HeaderType.PERMIS,permis}
			};

			L.i(TAG, "CatequoteRequest:send: [cateId, page, callback]= "+permis+" "+"/catequote");

			get(MarketPermission.getInstance().getMarket(permis), "/catequote", headers, requestCallback, verSion);
		}
    }
}
