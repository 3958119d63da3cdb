/*
 * Requests the sub-new-stock ranking at "/subnewstockranking" in the "pb" category with token and
 * a caller param header under "v1", parses the reply with NewShareDateParser and hands the
 * response to the caller; a JSONException becomes error -1003.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.NewShareDateParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.SubNewStockRankingResponse;

import org.json.JSONException;

public class SubNewStockRankingRequest extends Request {
	public IRequestCallback send(final String param, final IResponseCallback callback) {
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData data) {
				SubNewStockRankingResponse response;
				try {
					// The whole HttpData goes to the parser, not just data.data as in the F10
					// requests.
					response = NewShareDateParser.parserSubNewStockRanking(data);
					callback.callback(response);
				} catch (JSONException e) {
					e.printStackTrace();
					callback.exception(-1003, "应答信息处理失败");
				}
			}

			@Override
			public void exception(int error, String message) {
				callback.exception(error, message);
			}

		};
		get("pb", "/subnewstockranking", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.PARAM, param } }, requestCallback, "v1");
		// Returns the same adapter object that was handed to get, so the caller keeps a reference
		// to this request's callback.
		return requestCallback;
	}

}
