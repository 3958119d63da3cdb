/*
 * Requests indicator lines made of the bbd, ddx, ddy, ddz and ratioBS fields for symbols in the
 * "sh" or "sz" market. The public send overloads all lead into the six-argument send. That method
 * validates the quote, builds a /sha or /sza line1 path with getURL and looks up the quote's
 * permission. It then sends a "v1" get with the fixed symbol header "getaddvalueline" to the
 * market that permission maps to. The tag overload narrows the select list to one indicator, and
 * the short overloads set the time range to begin 0 and end -1.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.QuoteItem;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.ChartParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;

public class ChartSubRequest extends Request {
	/**
	 * For an id "123456.sh" in market "sh", type "ChartTypeFiveDay", begin 0, end -1 and no
	 * select, this returns
	 * "/sha/line1/123456?begin=0&end=-1&select=seqNo,time,bbd,ddx,ddy,ddz,ratioBS&period=5".
	 */
	private String getURL(QuoteItem quote, String type, int beginTime, int endTime, String select) {
		String code;
		String exPrix = "";

		switch (quote.market) {
			case "sh":
				exPrix = "sha";
				break;
			case "sz":
				exPrix = "sza";
				break;
		}

		// The code is the part of the id before its first dot, so callers must pass an id that
		// contains a dot.
		code = quote.id.substring(0, quote.id.indexOf("."));

		if(select == null){
			select = "&select=seqNo,time,bbd,ddx,ddy,ddz,ratioBS";
		}else{
			select = "&select="+select;
		}

		String period = null;

		// Only the five-day type adds a period parameter; one-day and any other type send none.
		int type_int = -1;
		switch(type){
			case "ChartTypeOneDay":
				type_int = 0;
				break;
			case "ChartTypeFiveDay":
				type_int = 1;
				break;
		}

		switch (type_int) {
			case 1:
				period = "&period=5";
				break;
		}

		if(period == null){
			return "/" + exPrix + "/line1/" + code + "?begin=" + beginTime+ "&end=" + endTime + select;
		}else{
			return "/" + exPrix + "/line1/" + code + "?begin=" + beginTime + "&end=" + endTime + select + period;
		}
	}

	/**
	 * @param quote
	 * @param type
	 * "ChartTypeOneDay" or "ChartTypeFiveDay"
	 * @param beginTime
	 * @param endTime
	 * @param callback
	 */
	public void send(QuoteItem quote, String type, int beginTime, int endTime, final IResponseCallback callback){
		send(quote, type, beginTime, endTime, null, callback);
	}

	public void send(QuoteItem quote, String type, int beginTime, int endTime, String select, final IResponseCallback callback){
		if ( quote != null && !TextUtils.isEmpty(quote.id) && !TextUtils.isEmpty(type) ) {
			// Only the "sh" and "sz" markets pass, and subtype "1400" is rejected even in those
			// markets; both failures report -4.
			if ((!quote.market.equals("sh") && !quote.market.equals("sz")) || quote.subtype.equals("1400")) {
				if (callback != null) {
					callback.exception(-4, "参数有误");
				}
				return;
			}
		} else {
			if (callback != null) {
				callback.exception(-4, "参数有误");
			}
			return;
		}

		String cmd = getURL(quote, type, beginTime, endTime, select);
		String permis;
		IRequestCallback requestCallback = new IRequestCallback() {
			@Override
			public void callback(HttpData data) {
				callback.callback(ChartParser.parseSubChart(data.data));
			}

			@Override
			public void exception(int errorCode, String message) {
				callback.exception(errorCode, message);
			}
		};

		try{
			// A null permission ends with -6 and no request; an exception from the lookup is
			// printed and reported as -4.
			permis = MarketPermission.getInstance().getPermission(quote.id);

			if(permis == null){
				if(callback != null){
					callback.exception(-6, "抱歉,您无该股票类型权限");
				}
				return;
			}
		} catch(Exception e){
			e.printStackTrace();
			callback.exception(-4, "参数有误");
			return;
		}

		get(MarketPermission.getInstance().getMarket(permis), cmd,
				new String[][] {{HeaderType.TOKEN, AppInfo.token},
				{HeaderType.SYMBOL, "getaddvalueline"},
				{HeaderType.PERMIS, permis}
		},requestCallback,"v1");
	}
	/**
	 * 1 ddx
	 * 2 ddy
	 * 3 ddz
	 * 4 bbd
	 * 5 ratioBS
	 */
	public void send(QuoteItem quote, String type, int tag, final IResponseCallback callback){
		String select = null;

		// Tags 1 to 5 select time plus one indicator. Any other tag leaves select null, so getURL
		// requests the full default field list.
		if(tag == 1){
			select = "time,ddx";
		}  else if(tag == 2){
			select = "time,ddy";
		}  else if(tag == 3){
			select = "time,ddz";
		}  else if(tag == 4){
			select = "time,bbd";
		}  else if(tag == 5){
			select = "time,ratioBS";
		}

		send(quote, type, 0, -1, select, callback);
	}

	public void send(QuoteItem quote, String type, final IResponseCallback callback) {
		send(quote, type, 0, -1, null, callback);
	}
}
