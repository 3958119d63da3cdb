/*
 * Extends the net-asset detail fill with fields for a trade mode code given at construction: a
 * text name for the mode, the market layer, the latest price and, for mode 7176 only, a reference
 * price with matched and unmatched volumes. The mode also picks which extra label array is
 * returned.
 */
package com.cylelor.quote.columns;

import com.wellebex.armo.sdk.common.model.quote.QuoteReply;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

public class TradeModeFiller extends NetAssetFiller {

	/**
	 * 交易方式的标识符
	 * */
	private int tradeMode;

	public TradeModeFiller(int tm) {
		this.tradeMode = tm;
	}

	/**
	 * Codes other than 7176, 7174 and 7175 show "--".
	 */
	private String describeTradeMode() {
		String ret = "--";
		if (tradeMode == 7176) {
			ret = "竞价转让";
		} else if (tradeMode == 7174) {
			ret = "做市转让";
		} else if (tradeMode == 7175) {
			ret = "限价买卖";
		}
		return ret;
	}

	@Override
	public void fillDetails(StockInfo2 stockInfo, com.wellebex.armo.sdk.common.business.quote.RealtimeQuoteData reply) {
		// The parent clears the map and fills valuation fields first, so the entries below are
		// added on top.
		super.fillDetails(stockInfo, reply);
		displayValues.put("交易方式", describeTradeMode() + ";2");
		displayValues.put(
				"所属分层",
				ButtonStyler.isEmpty(
						stockInfo.getMarketLayer()) ? "--" : stockInfo
						.getMarketLayer() + ";2");

		displayValues.put("最近成交价", stockInfo.getNewPriceStr() + ";2");
		String bja = "--", bjl = "--", wpl = "--";
		// The reference price and matched volume appear only when there is a latest price and the
		// bid and ask strings are equal; unmatched volume prefers the buy side, then the sell
		// side, else "--".
		if (tradeMode == 7176) {
			if (reply.getNewPrice() > 0
					&& reply.getBuyPriceStr().equals(
							reply.getSellPriceStr())) {
				bja = reply.getSellPriceStr();
				bjl = reply.getMatchedVolumeStr();
				if (reply.getUnmatchedBuyVolume() > 0) {
					wpl = reply.getUnmatchedBuyVolumeStr();
				} else if (reply.getUnmatchedSellVolume() > 0) {
					wpl = reply.getUnmatchedSellVolumeStr();
				}
			}
			displayValues.put("参考成交价", bja + ";2");
			displayValues.put("匹配量", bjl + ";2");
			displayValues.put("未匹配量", wpl + ";2");
		}
	}

	@Override
	public String[] getDetailLabels() {
		return QuoteLabels.quoteRowLabels;
	}

	@Override
	public String[] getExtraLabels() {
		return this.tradeMode == 7176 ? QuoteLabels.extendedTradeLabels
				: QuoteLabels.bondTradeLabels;
	}

}
