/*
 * Holds the ordered label arrays that fillers return from their label getters; each label matches
 * a key the fillers write into the display map, and an empty string holds a position with no
 * field. The arrays are public, static and not final, so every filler shares them and changing one
 * element changes it for all.
 */
package com.cylelor.quote.columns;

public class QuoteLabels {
	public static String intradayLabels[] = new String[] { "高", "低", "开", "额",
			"振幅", "量比" };

	public static String stockQuoteLabels[] = new String[] { "昨收", "振幅", "今开",
			"换手率", "最高", "成交量", "最低", "成交额", "", "现量", "", "量比" };

	public static String bondYieldLabels[] = new String[] { "利息", "委比", "", "委差" };

	public static String stockQuoteRowLabels[] = new String[] { "昨收", "振幅", "今开",
			"换手率", "最高", "成交量", "最低", "成交额", "", "现量", "", "量比" };

	public static String repoLabels[] = new String[] { "利息", "委比", "购回价", "委差",
			"占款天数" };

	public static String yieldChangeLabels[] = new String[] { "最近涨跌BP",
			"昨收盘加权平均利率", "实时加权平均利率", "加权平均利率涨跌BP" };

	public static String netValueLabels[] = new String[] { "高", "低", "开", "额",
			"振幅", "净值" };

	public static String limitQuoteLabels[] = new String[] { "昨收", "振幅", "今开",
			"换手率", "最高", "成交量", "最低", "成交额", "涨停", "现量", "跌停", "量比" };

	public static String fundBidAskLabels[] = new String[] { "净值", "委比", "", "委差",
			"", "内盘", "", "外盘" };

	public static String futuresLabels[] = new String[] { "高", "低", "开", "振", "总手",
			"现手" };

	public static String futuresOpenInterestLabels[] = new String[] { "昨收", "振幅",
			"今开", "总持", "最高", "仓差", "最低", "卖量", "涨停", "买量", "跌停", "总手", "",
			"现手" };

	public static String futuresSettleLabels[] = new String[] { "昨结", "委比", "结算",
			"委差", "卖价", "内盘", "买价", "外盘" };

	public static String turnoverLabels[] = new String[] { "高", "低", "开", "额", "换手",
			"量比" };

	public static String stockQuoteExtLabels[] = new String[] { "昨收", "振幅", "今开",
			"换手率", "最高", "成交量", "最低", "成交额", "", "现量", "", "量比" };

	/**
	 * Differs from shareValueLabels in order, has no 委差, and adds 收益, 股息 and 股息率.
	 */
	public static String shareCapitalLabels[] = new String[] { "流通股本", "委比", "总股本",
			"内盘", "流通值", "外盘", "总市值", "收益", "市盈率", "股息", "每股净资产", "股息率" };

	public static String amountTurnoverLabels[] = new String[] { "高", "低", "开", "额",
			"振幅", "换手" };

	public static String basicQuoteLabels[] = new String[] { "昨收", "振幅", "今开",
			"换手率", "最高", "成交量", "最低", "成交额" };

	public static String marketBreadthLabels[] = new String[] { "涨家数", "委比", "跌家数",
			"委差", "平盘数", "委卖手数", "", "委买手数" };

	/**
	 * Returned by NetAssetFiller as its summary labels; its contents match turnoverLabels.
	 */
	public static String smallSummaryLabels[] = new String[] { "高", "低", "开", "额",
			"换手", "量比" };

	public static String limitQuoteAltLabels[] = new String[] { "昨收", "振幅", "今开",
			"换手率", "最高", "成交量", "最低", "成交额", "涨停", "现量", "跌停", "量比" };

	/**
	 * Returned by NetAssetFiller as its extra labels; the blank between 市盈率 and 每股净资产 is the
	 * position where bondTradeLabels has 交易方式.
	 */
	public static String shareValueLabels[] = new String[] { "流通股本", "委比", "总股本",
			"委差", "流通值", "内盘", "总市值", "外盘", "市盈率", "", "每股净资产" };

	/**
	 * Same contents as stockQuoteLabels, stockQuoteRowLabels and stockQuoteExtLabels, but a
	 * separate array; TradeModeFiller returns it instead of the limit-price set, so 涨停 and 跌停 have
	 * no position.
	 */
	public static String quoteRowLabels[] = new String[] { "昨收", "振幅", "今开", "换手率",
			"最高", "成交量", "最低", "成交额", "", "现量", "", "量比" };

	/**
	 * Follows the shareValueLabels layout, with 交易方式, 所属分层 and 最近成交价 added, which TradeModeFiller
	 * fills.
	 */
	public static String bondTradeLabels[] = new String[] { "流通股本", "委比", "总股本",
			"委差", "流通值", "内盘", "总市值", "外盘", "市盈率", "交易方式", "每股净资产", "所属分层",
			"最近成交价" };

	/**
	 * bondTradeLabels plus 匹配量, 参考成交价 and 未匹配量, which TradeModeFiller fills only for mode 7176,
	 * the mode for which it returns this array.
	 */
	public static String extendedTradeLabels[] = new String[] { "流通股本", "委比",
			"总股本", "委差", "流通值", "内盘", "总市值", "外盘", "市盈率", "交易方式", "每股净资产",
			"所属分层", "最近成交价", "匹配量", "参考成交价", "未匹配量" };

	public static String futuresBasicLabels[] = new String[] { "高", "低", "开", "振",
			"昨结", "成交量" };

	public static String limitPriceLabels[] = new String[] { "昨收", "振幅", "今开",
			"成交量", "最高", "", "最低", "", "涨停", "", "跌停", "" };

	public static String optionLabels[] = new String[] { "昨结", "标的证券", "合约单位",
			"标的代码", "行权价格", "开始日期", "", "结束日期" };
}
