/*
 * Builds the parameter map for a "signals" sale-point query about one stock. The constructor turns
 * the stock info into a combined code, and buildParams copies the stored fields into a fresh map
 * on each call.
 */
package com.cylelor.quote.kline.model.salepoint.signals;

import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class SalePointRequest extends SalePointRequestBase {

	private String stockCode;
	private String beginDate;
	private String endDate;

	/**
	 * With no end date given, endDate stays null and buildParams leaves it out of the map.
	 */
	public SalePointRequest(StockInfo2 info, String begin){
		this(info, begin, null);
	}

	public SalePointRequest(StockInfo2 info, String begin, String end){
		this.stockCode = buildStockCode(info);
		this.beginDate = begin;
		this.endDate = end;
	}



	/**
	 * Joins the stock code and its market suffix with a dot, as "code.suffix".
	 */
	private String buildStockCode(StockInfo2 info){
		String suffix = ButtonStyler.getMarketSuffix(info.getCodeInfo());
		return String.format("%s.%s", info.getCode(), suffix);
	}

	@Override
	protected String getSignalType() {
		return "signals";
	}

	@Override
	public HashMap<String, Object> buildParams() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// An empty stock code yields an empty map. Otherwise beginDate is always put, even when
		// null, while endDate is added only when non-empty.
		if(!StringUtils.isEmpty(stockCode)){
			map.put("stockCode", stockCode);
			map.put("beginDate", beginDate);
			if(StringUtils.isNotEmpty(endDate)){
				map.put("endDate", endDate);
			}
		}
		return map;
	}
}
