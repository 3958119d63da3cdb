/*
 * Declares the callbacks through which K-line data reaches its consumer. The outer methods report
 * a load starting, arriving bars, and packet or push updates that carry a start index, flag and
 * period. The nested listener receives bar, volume, index, code, rights and snapshot results.
 */
package com.cylelor.quote.kline.model;

import com.wellebex.armo.model.quote.PriceBar;
import com.wellebex.armo.sdk.common.biz.quote.KBar;
import com.wellebex.armo.sdk.common.biz.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.biz.quote.VolumeData;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.exrights.response.RightsResponse;
import com.wellebex.winner.model.StockInfo2;

public interface KlineDataCallback {
	interface KlineDataListener {
		void onDepth(KBar data, int start);
		void onPrice(KBar data, int start);
		void onVolume(VolumeData data, int start);
		void onIndex(QuoteRequest2 quoteRequest);
		void onCode(String stockName, int marketNum);
		void onTrend(RightsResponse quote);
		void onQuote(QuoteSnapshot quote);
	}
	void onStart(StockInfo2 stock);
	void onBars(StockInfo2 stock, PriceBar[] items);
	void onPacket(StockInfo2 stock, int start, short flag, KlinePeriod period);
	void onPush(StockInfo2 stock, int start, short flag, KlinePeriod period);

	int size();
}
