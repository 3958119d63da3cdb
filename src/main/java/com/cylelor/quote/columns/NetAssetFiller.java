/*
 * Fills the detail map for a quote by running the base valuation fill and then adding net assets
 * per share, and supplies the three label arrays whose names key that map.
 */
package com.cylelor.quote.columns;

import com.wellebex.armo.sdk.common.model.quote.QuoteFormats;
import com.wellebex.armo.sdk.common.model.quote.QuoteReply;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

public class NetAssetFiller extends QuoteFieldFiller {

	@Override
	public String[] getSummaryLabels() {
		return QuoteLabels.smallSummaryLabels;
	}

	@Override
	public String[] getDetailLabels() {
		return QuoteLabels.limitQuoteAltLabels;
	}

	@Override
	public String[] getExtraLabels() {
		return QuoteLabels.shareValueLabels;
	}

	/**
	 * 填充估值字段及每股净资产
	 * */
	@Override
	public void fillDetails(StockInfo2 stockInfo, com.wellebex.armo.sdk.common.business.quote.RealtimeQuoteData reply) {
		// Clearing first drops entries an earlier fillFromQuote put in the map, such as the limit
		// prices; share counts and per-share values live in fields and survive.
		displayValues.clear();
		fillValuationFields(stockInfo, reply);
		// A zero value on a suspended stock shows "--"; zero on a stock that is trading still
		// prints through moneyFormat.
		if (ButtonStyler.isZero(secondaryValue)
				&& stockInfo.isSuspended()) {
			displayValues.put("每股净资产", "--;2");
		} else {
			displayValues.put("每股净资产",
					QuoteFormats.moneyFormat.format(secondaryValue) + "元;2");
		}

	}

}
