/*
 * Provides two category sorting requests. send fetches a sorted page of one category through
 * /catesorting, version "v3". It picks a permission string from the category code and routes the
 * request to the market that permission maps to. It reports -1 for an empty code and -6 when an
 * HK-type category has no permission. sendCff builds a /list/exchange query for the "cff" market
 * with HttpParameterUtil: an optional begin/end range, an order with an optional direction, and a
 * select list built from KeysQuoteCff.keysQuote. Its reply is parsed with QuoteParserCff.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.disklrucache.L;
import com.drateto.core.keys.KeysQuoteCff;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParserCff;
import com.drateto.core.parser.QuoteParserV3;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.IResponseCallback;

public class CateSortingRequest extends Request {
	private final String TAG = CateSortingRequest.class.getSimpleName();
	public void send(String cateId, String page, final IResponseCallback callback) {
		// An empty code and a null callback both stop here; with a null callback nothing is
		// reported either.
		if (!TextUtils.isEmpty(cateId) && callback != null) {
			IRequestCallback requestCallback = new IRequestCallback() {
				@Override
				public void callback(HttpData data) {
					CateSortingResponse response;
					// Empty data gives a response with a null list and no page totals instead of
					// an error. The totals are read from the "pages" and "totalcount" reply
					// headers.
					if (data.data != null && data.data.length() > 0) {
						response = QuoteParserV3.parseCateRankingList2(data.data);
						response.totalPage = data.headers.get("pages");
						response.totalNumber = data.headers.get("totalcount");
					} else {
						response = new CateSortingResponse();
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

			// Codes containing "hk" in any case, or "Risk" or "Delist" with exact case, need the
			// HK permission for that code: "hkgem" and "HKMain" match, but "risk" does not. All
			// other codes take the default permission.
			if (cateId.toLowerCase().contains("hk") || cateId.contains("Risk") || cateId.contains("Delist")) {
				permis = MarketPermission.getInstance().getHkPermission(cateId);

				if(TextUtils.isEmpty(permis)){
					if(callback != null){
						callback.exception(-6, "抱歉,您无该股票类型权限");
					}
					return;
				}
			} else {
				permis = MarketPermission.getInstance().getDefaultPermission();
			}

			// Only an exactly empty page leaves out PARAM. Unlike the ranking and catequote
			// requests, "-1" is sent here as a page value.
			String[][] headers = page.equalsIgnoreCase("") ? new String[][] {
					{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, cateId}, {HeaderType.PERMIS,permis}
			} : new String[][] {
					{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, cateId}, {HeaderType.PARAM, page}, {HeaderType.PERMIS,permis}
			};

			L.i(TAG, "CateSortingRequest:send: [11111]= "+permis);

			get(MarketPermission.getInstance().getMarket(permis), "/catesorting", headers, requestCallback, "v3");
		} else if (callback != null) {
			callback.exception(-1, "分类代码不能为空");
		}
	}

	public void sendCff(final String cateID, final String select, final String order, final String dir,final IResponseCallback callback){
		String cmd;
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData data) {
				QuoteParserCff parser = new QuoteParserCff();
				try{
					// A parse failure is printed and reported to the caller as an exception.
					callback.callback(parser.parserSorting(data.data));
				} catch(Exception e){
					e.printStackTrace();
					callback.exception(-4, e.getMessage());
				}
			}

			@Override
			public void exception(int errorCode, String message) {
				callback.exception(errorCode, message);
			}
		};

		HttpParameterUtil httpParameterUtil = new HttpParameterUtil();
		// The category code becomes the query code; range, order and select are added below,
		// before getApi and getCommand read the built query.
		httpParameterUtil.setApi("/list/exchange").setCode(cateID);

		if (!TextUtils.isEmpty(select)) {
			// select is expected as "begin,end"; for example "0,20" sets begin 0 and end 20. Any
			// other number of comma-separated parts adds no range, and an exception from a setter
			// reports -4 and stops.
			String ranges[] = select.split(",");

			if (ranges != null && ranges.length == 2) {
				try {
					httpParameterUtil.setBegin(ranges[0]);
					httpParameterUtil.setEnd(ranges[1]);
				} catch (Exception e) {
					e.printStackTrace();
					callback.exception(-4, "参数有误");
					return;
				}
			}
		}

		StringBuilder stringBuilder = new StringBuilder();

		// Joins every key followed by a comma and then drops the final character, so keys a and b
		// give "a,b". An empty key array would make the substring call throw.
		for (String key : KeysQuoteCff.keysQuote) {
			stringBuilder.append(key).append(",");
		}

		String keysStr = stringBuilder.toString();
		String output =  keysStr.substring(0, keysStr.length() - 1);

		// With a non-empty direction the order is sent as "order,dir", for example "price,desc"; a
		// null or empty direction sends the order alone.
		if (dir != null && !dir.equalsIgnoreCase("")) {
			httpParameterUtil.setOrder(order + "," + dir).setSelect(output);
			cmd = httpParameterUtil.getApi();
		} else {
			httpParameterUtil.setOrder(order).setSelect(output);
			cmd = httpParameterUtil.getApi();
		}
		get(MarketPermission.getInstance().getMarket("cff"), cmd, httpParameterUtil.getCommand(), requestCallback,"v1");
	}
}
