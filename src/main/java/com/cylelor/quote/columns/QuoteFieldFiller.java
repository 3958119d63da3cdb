/*
 * Keeps a map from field label to a display string of the form text;flag, plus the share and lot
 * state the fill routines read. fillFromQuote clears the map, derives the lot size and share
 * counts from a quote carrier and adds limit prices; a subclass's fillDetails then calls
 * fillValuationFields, which runs fillBasicFields and adds valuation fields computed from that
 * stored state. fillFromBundle and fillFromKline write price fields without clearing. The flag is
 * 1, 0 or -1 for a comparison against a reference price and mostly 2 for fields with no
 * comparison.
 */
package com.cylelor.quote.columns;

import android.os.Bundle;

import com.cylelor.quote.kline.model.KlineInfo;
import com.wellebex.armo.sdk.common.model.quote.QuoteFormats;
import com.wellebex.armo.sdk.common.model.quote.QuoteReply;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.model.util.LotSizeTable;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 行情字段填充的基类<br>
 * 对外提供若干填充算法，其中有些是抽象方法，需要子类重载<br>
 */

public abstract class QuoteFieldFiller {

	/**
	 * 每手股数
	 */
	protected int lotSize = -1;
	/**
	 * 每股收益
	 */
	protected float earningsPerShare;
	/**
	 * 总股本
	 */
	protected float totalShares;
	/**
	 * 每股净资产
	 */
	protected float secondaryValue;
	/**
	 * 流通股
	 */
	protected float circulatingShares;
	/**
	 * 收益增长率
	 */
	protected float growthRate;
	/**
	 * 计算量比时使用的时间
	 */
	private long updateTime;

	public void setEarningsPerShare(float epr) {
		this.earningsPerShare = epr;
	}

	public void setCirculatingShares(float circulatingShares) {
		this.circulatingShares = circulatingShares;
	}

	public void setSecondaryValue(float secondaryValue) {
		this.secondaryValue = secondaryValue;
	}

	/**
	 * updateTime is passed to reply.getVolumeRatio in fillValuationFields and stays 0 until this
	 * is called.
	 */
	public void setUpdateTime(long time) {
		this.updateTime = time;
	}

	public void setTotalShares(float totalShares) {
		this.totalShares = totalShares;
	}

	public void setGrowthRate(float growthRate) {
		this.growthRate = growthRate;
	}

	/**
	 * 比较res与reference的大小
	 * 
	 * @param reference
	 *            参考值
	 * @param res
	 *            待比较的数据
	 * @return 代表大小关系的标志字段，1高0平-1低，任一值不大于0时为0
	 */
	private String compareDirection(float reference, float res) {
		// Zero or negative means no price, so either side missing gives the flat flag; e.g.
		// reference 10.0 with res 10.5 gives "1", while res 0 gives "0".
		if (res <= 0 || reference <= 0) {
			return "0";
		}
		return res > reference ? "1" : res < reference ? "-1" : "0";
	}

	/**
	 * 根据Bundle中的数据填充字段
	 * */
	public void fillFromBundle(StockInfo2 stockInfo, Bundle bundle) {
		// Adds to the map without clearing it, so entries from an earlier fill that this method
		// does not set stay in place.
		if (stockInfo != null && bundle != null) {
			// Each price string is shown as it is and also parsed with Float.parseFloat for the
			// comparison, so openPrice, maxPrice and minPrice must hold numbers; a missing or
			// non-numeric string throws.
			displayValues.put("今开",
					bundle.getString("openPrice") + ";"
							+ compareDirection(stockInfo.getPrevClosePrice(),
									Float.parseFloat(bundle.getString("openPrice"))));
			// 昨收 always carries flag 2, since it is the reference the other prices are compared
			// against.
			displayValues.put("昨收", stockInfo.getPrevClosePriceStr() + ";2");
			displayValues.put("最高",
					bundle.getString("maxPrice") + ";"
							+ compareDirection(stockInfo.getPrevClosePrice(),
									Float.parseFloat(bundle.getString("maxPrice"))));
			displayValues.put("最低",
					bundle.getString("minPrice") + ";"
							+ compareDirection(stockInfo.getPrevClosePrice(),
									Float.parseFloat(bundle.getString("minPrice"))));
			displayValues.put("换手率", bundle.getString("hand") + ";2");
			displayValues.put("成交额", bundle.getString("money") + ";2");
		}
	}

	/**
	 * 根据K线数据填充字段
	 * */
	public void fillFromKline(StockInfo2 stockInfo, QuoteRequest2 kline) {
		// Like fillFromBundle this overwrites keys without clearing; each comparison uses the
		// stock's previous close as reference.
		if (stockInfo != null && kline != null) {
			displayValues.put("今开", kline.getOpenPriceStr() + ";"
					+ compareDirection(stockInfo.getPrevClosePrice(), kline.getOpenPrice()));
			displayValues.put("昨收", stockInfo.getPrevClosePriceStr() + ";2");
			displayValues.put("最高", kline.getMaxPriceStr() + ";"
					+ compareDirection(stockInfo.getPrevClosePrice(), kline.getMaxPrice()));
			displayValues.put("最低", kline.getMinPriceStr() + ";"
					+ compareDirection(stockInfo.getPrevClosePrice(), kline.getMinPrice()));
			// 换手率
			if (kline.getVolume() > 0) {
				// Turnover and amount show "--" whenever the kline volume is zero or negative,
				// whatever the kline's own strings hold.
				displayValues.put("换手率", kline.getTurnoverRateStr() + ";2");
			} else {
				displayValues.put("换手率", "--;2");
			}
			// 成交额
			if (kline.getVolume() > 0) {
				displayValues.put("成交额", kline.getAmountStr() + ";2");
			} else {
				displayValues.put("成交额", "--;2");
			}
			// 振幅
			if ("--".equals(kline.getAmplitudeStr())) {
				displayValues.put("振幅", "--;2");
			} else {
				displayValues.put("振幅", kline.getAmplitudeStr() + "%;2");
			}
			// 量比 is always "--" here, since no volume ratio is computed from kline data.
			displayValues.put("量比", "--;2");
			// 净值
			if (ButtonStyler.isFund(stockInfo.getCodeInfo())) {
				// Only funds get 净值, and futures and options get their own keys below; a zero or
				// negative value shows "--", and other kinds leave those keys untouched.
				if (kline.getNetValue() > 0) {
					displayValues.put("净值",
							QuoteFormats.getFormat(stockInfo.getCodeInfo())
									.format(kline.getNetValue()) + ";2");
				} else {
					displayValues.put("净值", "--;2");
				}
			}
			// 总手、现手
			if (ButtonStyler.isFutures(stockInfo.getCodeInfo())) {
				if (kline.getTotalHands() > 0) {
					displayValues.put("总手",
							ButtonStyler.formatWithUnit(kline.getTotalHandsStr(), 2, true) + ";2");
				} else {
					displayValues.put("总手", "--;2");
				}
				// 现手 has no kline source and is always "--" for futures.
				displayValues.put("现手", "--;2");
			}
			// 昨结、成交量
			if (ButtonStyler.isOptionType(stockInfo.getCodeInfo().getCodeType())) {
				displayValues.put("昨结", kline.getPrevSettlementPriceStr() + ";2");
				if (kline.getVolume() > 0) {
					displayValues.put("成交量",
							ButtonStyler.formatWithUnit("" + kline.getVolume(), 2, true) + "张;2");
				} else {
					displayValues.put("成交量", "--;2");
				}
			}
		}
	}

	/**
	 * Subclasses fill the full detail set here; NetAssetFiller starts by clearing the map and
	 * calling fillValuationFields.
	 */
	public abstract void fillDetails(StockInfo2 stockInfo, com.wellebex.armo.sdk.common.business.quote.RealtimeQuoteData reply);

	/**
	 * 根据行情字段数据计算股本等数据，并填充涨跌停
	 * */
	public void fillFromQuote(StockInfo2 stockInfo, QuoteRequest2 carrier) {
		// Every quote starts from an empty map; the fields below are instance state and are only
		// overwritten, never reset.
		displayValues.clear();

		// lotSize starts at -1 and gets its real value here; fillBasicFields and
		// fillValuationFields divide volumes by it, so this needs to run before them.
		lotSize = computeLotSize(stockInfo, carrier);
		setEarningsPerShare(carrier.getEarningsPerShare());
		setGrowthRate(carrier.getGrowthRate());
		// This float-share value is replaced just below by one of the scaled values, so only the
		// kind check decides the final circulating shares.
		setCirculatingShares(carrier.getFloatShares());
		setSecondaryValue(carrier.getNetAssetPerShare());
		// Kind 2 reads listed float shares and other kinds total float shares; both, like total
		// shares, are multiplied by 10000, e.g. 5000 becomes 50,000,000.
		if (stockInfo.getCodeInfo().getKind() == 2) {
			setCirculatingShares(carrier.getListedFloatShares() * 10000);
		} else {
			setCirculatingShares(carrier.getTotalFloatShares() * 10000);
		}
		setTotalShares(carrier.getTotalShares() * 10000);
		// For market 8192 total shares get a further factor of 100 and circulating shares are set
		// to that total, so both end up equal.
		if (stockInfo.getCodeInfo().getMarket() == 8192) {
			setTotalShares(totalShares * 100);
			setCirculatingShares(totalShares);
		}
		// 涨停
		float zt = 0f;

		// Limit prices arrive as integers scaled by 100 or 1000 depending on the code type: 1234
		// gives 12.34 with two-decimal prices and 1.234 otherwise.
		if (ButtonStyler.hasTwoDecimalPrice(stockInfo.getCodeInfo()
				.getCodeType())) {
			zt = carrier.getUpLimitPrice() / 100f;
		} else {
			zt = carrier.getUpLimitPrice() / 1000f;
		}

		// A zero limit shows "--" with flag 0; otherwise the up limit carries flag 1 and the down
		// limit flag -1.
		if (ButtonStyler.isZero(zt)) {
			displayValues.put("涨停", "--;0");
		} else {
			displayValues.put("涨停",
					QuoteFormats.getFormat(stockInfo.getCodeInfo()).format(zt)
							+ ";1");
		}

		// 跌停
		float dt = 0f;
		if (ButtonStyler.hasTwoDecimalPrice(stockInfo.getCodeInfo()
				.getCodeType())) {
			dt = carrier.getDownLimitPrice() / 100f;
		} else {
			dt = carrier.getDownLimitPrice() / 1000f;
		}
		if (ButtonStyler.isZero(dt)) {
			displayValues.put("跌停", "--;0");
		} else {
			displayValues.put("跌停", QuoteFormats.getFormat(stockInfo.getCodeInfo()).format(dt) + ";-1");
		}
	}

	/**
	 * 保存显示数据，以 名称->值 形式表示
	 * */
	protected final HashMap<String, String> displayValues = new HashMap<String, String>();

	/**
	 * 返回摘要字段名
	 */
	public abstract String[] getSummaryLabels();

	/**
	 * 返回详情字段名
	 */
	public abstract String[] getDetailLabels();

	/**
	 * 返回扩展字段名
	 */
	public abstract String[] getExtraLabels();

	/**
	 * Returns the live map itself, so later fills change what the caller holds.
	 */
	public HashMap<String, String> getDisplayValues() {
		return displayValues;
	}

	/**
	 * 计算合约或证券的每手股数
	 */
	protected int computeLotSize(StockInfo2 stockInfo, QuoteRequest2 carrier) {
		// Without a carrier the lot size is 1, which keeps the later divisions defined.
		if (carrier == null) {
			return 1;
		}
		int ret = carrier.getLotSize();
		// A zero lot size from the carrier falls back to LotSizeTable for the code, or to 1 when
		// there is no code info.
		if (ret == 0) {
			if (stockInfo.getCodeInfo() != null) {
				ret = LotSizeTable.getLotSize(stockInfo.getCodeInfo());
			} else {
				ret = 1;
			}
		}
		// Instruments traded in single shares always use 1, overriding both the carrier and the
		// table.
		ret = ButtonStyler.isTradedInShares(stockInfo.getCodeInfo()) ? 1 : ret;
		return ret;
	}

	/**
	 * 辅助函数，获取long型数据的正负号，若正数为"1"，负数为"-1"
	 */
	public String signOfLong(long val) {
		// E.g. -5 gives "-1", 0 gives "0" and 7 gives "1"; used as the flag for 委差.
		return 0 > val ? "-1" : 0 < val ? "1" : "0";
	}

	/**
	 * 填充部分通用的字段到displayValues
	 * */
	protected void fillBasicFields(StockInfo2 stockInfo, QuoteReply reply) {
		// The format follows the code's price precision and is reused for the option 昨收 and for
		// 今开.
		DecimalFormat df = QuoteFormats.getFormat(stockInfo.getCodeInfo());
		float todayOpen = reply.getOpenPrice();
		float bind_price = stockInfo.getPrevClosePrice();
		// 昨收
		if (ButtonStyler.isOptionType(stockInfo.getStockType())) {
			displayValues.put("昨收", df.format(bind_price) + ";2");
		} else {
			if (ButtonStyler.isZero(bind_price)) {
				displayValues.put("昨收", "--;2");
			} else {
				displayValues.put("昨收", stockInfo.getPrevClosePriceStr() + ";2");
			}
		}
		// 昨收 has already been filled from the previous close; for options and futures bind_price
		// now switches to the previous settlement, so 今开, 最高, 最低 and the 振幅 check compare against
		// settlement instead.
		if (ButtonStyler.isOptionType(stockInfo.getStockType())
				|| ButtonStyler.isFuturesType(stockInfo.getStockType())) {
			bind_price = stockInfo.getPrevSettlementPrice();
		}
		// 今开
		if (todayOpen > 0) {
			// Prices of zero or less show "--" with flag 0 instead of a comparison.
			displayValues.put("今开",
					df.format(todayOpen) + ";"
							+ compareDirection(bind_price, todayOpen));
		} else {
			displayValues.put("今开", "--;0");
		}
		// 最高
		if (reply.getMaxPrice() > 0) {
			displayValues.put("最高",
					reply.getMaxPriceStr() + ";"
							+ compareDirection(bind_price, reply.getMaxPrice()));
		} else {
			displayValues.put("最高", "--;0");
		}
		// 最低
		if (reply.getMinPrice() > 0) {
			displayValues.put("最低",
					reply.getMinPriceStr() + ";"
							+ compareDirection(bind_price, reply.getMinPrice()));
		} else {
			displayValues.put("最低", "--;0");
		}

		// 换手率
		if (reply.getTotalVolume() > 0) {
			// The reply computes turnover from circulatingShares, so this relies on fillFromQuote
			// or the setter having set that field.
			displayValues.put("换手率", reply.getTurnoverRate(circulatingShares) + ";2");
		} else {
			displayValues.put("换手率", "--;2");
		}
		// Volumes become lots by dividing by lotSize, e.g. 250000 shares with a lot of 100 give
		// 2500; the unit reads 手, or 股 for instruments traded in shares, or 张 for options.
		float volume = (float) reply.getTotalVolume() / lotSize;
		String unit = "手";
		if (ButtonStyler.isTradedInShares(stockInfo.getCodeInfo())) {
			unit = "股";
		} else if (ButtonStyler.isOptionType(stockInfo.getStockType())) {
			unit = "张";
		}

		// 成交量
		if (ButtonStyler.isZero(volume)) {
			displayValues.put("成交量", "--;2");
		} else {
			String temp = ButtonStyler.formatWithUnit(volume + "", 2, true);
			// A nonzero volume that formats to "0" is still shown as "--".
			if (temp.equals("0")) {
				displayValues.put("成交量", "--;2");
			} else {
				displayValues.put("成交量", (temp + unit) + ";2");
			}
		}

		// 成交额
		if (reply.getTotalAmount() > 0) {
			displayValues.put("成交额",
					ButtonStyler.formatWithUnit(reply.getTotalAmountStr(), 2, true) + ";2");
		} else {
			displayValues.put("成交额", "--;2");
		}
		// 振幅
		if ((reply.getMaxPrice() == reply.getMinPrice())
				&& ButtonStyler.isZero(reply.getMaxPrice())||bind_price<=0) {
			// && binds before ||, so 振幅 shows "--" either when high and low are both zero or when
			// the comparison reference is zero or negative.
			displayValues.put("振幅", "--;2");
		} else {
			// The reply computes amplitude from the previous close, not from bind_price, and may
			// itself return "--".
			if ("--".equals(reply.getAmplitude(stockInfo.getPrevClosePrice()))) {
				displayValues.put("振幅", "--;2");
			} else {
				displayValues.put("振幅",reply.getAmplitude(stockInfo.getPrevClosePrice()) + "%;2");
			}
		}

		// 委比
		String WB = reply.getEntrustRatio();
		// Outcomes: "0.00%" always gives "0.00%;0"; "--" gives "--;0" when suspended and "0.00%;0"
		// otherwise; a value starting with - keeps its sign with flag -1, e.g. "-3.10%;-1"; any
		// other value gets a plus sign and flag 1, e.g. "+12.50%;1".
		if (!"0.00%".equals(WB)
				&& (!WB.equals("--") || stockInfo.isSuspended())) {
			if (WB.equals("--")
					|| ("0.00%".equals(WB) && stockInfo
							.isSuspended())) {
				displayValues.put("委比", "--;0");
			} else {
				if (WB.equals("--") || WB.startsWith("-")) {
					displayValues.put("委比", WB + ";" + -1);
				} else {
					displayValues.put("委比", '+' + WB + ";" + 1);
				}
			}
		} else {
			displayValues.put("委比", "0.00%;0");
		}

		// 委差
		long wc = reply.getEntrustDiff();
		// Only a zero difference on a suspended stock shows "--"; otherwise the value is formatted
		// with units and its sign becomes the flag.
		if (ButtonStyler.isZero(wc)
				&& stockInfo.isSuspended()) {
			displayValues.put("委差", "--;0");
		} else {
			displayValues.put("委差",
					ButtonStyler.formatWithUnit(wc + "", 2, true) + ";"
							+ signOfLong(wc));
		}

		// 内盘
		float wpn = (float) reply.getInsideVolume() / lotSize;
		// Inside and outside volumes are converted to lots; zero shows "--" when suspended and
		// "0;0" otherwise, and a nonzero value gets flag -1 for 内盘 and 1 for 外盘 below.
		if (ButtonStyler.isZero(wpn) && stockInfo.isSuspended()) {
			displayValues.put("内盘", "--;0");
		} else {
			if (ButtonStyler.isZero(wpn)) {
				displayValues.put("内盘", "0;0");
			} else {
				String wp = ButtonStyler.formatVolume(
						QuoteFormats.getFormat(stockInfo.getCodeInfo()).format(wpn), 2);
				// A value that formats to "0" is treated like zero.
				if ("0".equals(wp)) {
					displayValues.put("内盘", "0;0");
				} else {
					displayValues.put("内盘", wp + ";" + -1);
				}
			}
		}

		// 外盘
		float wbn = (float) reply.getOutsideVolume() / lotSize;
		if (ButtonStyler.isZero(wbn) && stockInfo.isSuspended()) {
			displayValues.put("外盘", "--;0");
		} else {
			if (ButtonStyler.isZero(wbn)) {
				displayValues.put("外盘", "0;0");
			} else {
				String wb = ButtonStyler.formatVolume(
						QuoteFormats.getFormat(stockInfo.getCodeInfo()).format(wbn), 2);
				if ("0".equals(wb)) {
					displayValues.put("外盘", "0;0");
				} else {
					displayValues.put("外盘", wb + ";" + 1);
				}
			}
		}
	}

	/**
	 * 填充和估值、损益相关的字段到displayValues
	 * */
	protected void fillValuationFields(StockInfo2 stockInfo, QuoteReply reply) {
		// The valuation fields below read earnings, growth, share counts, lotSize and updateTime,
		// so these must be set before this runs.
		fillBasicFields(stockInfo, reply);
		float dynamic = 0;
		float last = stockInfo.getNewPrice();
		// P/E always prints with two decimals, independent of the code's price format.
		DecimalFormat df = new DecimalFormat("0.00");

		// 市盈率=价格/每股收益
		if (!ButtonStyler.isZero(earningsPerShare)
				&& (stockInfo.getNewPrice() != 0)) {
			// P/E is price over earnings per share, e.g. 20 / 0.5 = 40; a zero or negative result
			// shows as 亏损.
			dynamic = stockInfo.getNewPrice() / earningsPerShare;
			// In market 4096 the ratio is scaled by growthRate / 4, e.g. 40 with growthRate 2
			// becomes 20; kind 3, or a zero product of earnings and growth, forces -1 and so 亏损.
			if (stockInfo.getCodeInfo().getMarket() == 4096) {
				// 按收益增长率折算
				dynamic = dynamic * (growthRate / 4);
				if (stockInfo.getCodeInfo().getKind() == 3
						|| 0 == earningsPerShare * growthRate) {
					dynamic = -1;
				}
			}
			// 如果市盈率大于0 否则显示亏损
			if (dynamic > 0) {
				displayValues.put("市盈率", df.format(dynamic) + ";2");
			} else {
				displayValues.put("市盈率", "亏损;2");
			}
		} else {
			displayValues.put("市盈率", "--;2");
		}

		// 总市值
		if (ButtonStyler.isZero(totalShares * last)) {
			// Market values multiply the share counts by the latest price; a zero product from
			// either factor shows "--".
			displayValues.put("总市值", "--;2");
		} else {
			displayValues.put("总市值",
					ButtonStyler.formatWithUnit((totalShares * last) + "", 2, false)
							+ ";2");
		}

		// 流通值
		if (ButtonStyler.isZero(circulatingShares * last)) {
			displayValues.put("流通值", "--;2");
		} else {
			displayValues.put("流通值",
					ButtonStyler.formatWithUnit((circulatingShares * last) + "", 2, false)
							+ ";2");
		}

		// 现量
		float abd = reply.getCurrentVolume()
				/ lotSize;
		// Current volume is also divided by lotSize; zero or negative shows "--".
		if (abd > 0) {
			String abdFormat = ButtonStyler.formatNumber(QuoteFormats.getFormat(reply.getCodeInfo())
					.format(abd));
			displayValues.put("现量", (abdFormat + ";2"));
		} else {
			displayValues.put("现量", "--;2");
		}

		// 量比
		displayValues.put("量比", reply.getVolumeRatio(updateTime) + ";2");

		// 总股本
		if (totalShares > 0) {
			// Share counts print with the share format and 股; zero or negative shows "--".
			displayValues.put("总股本",
					ButtonStyler.formatWithUnit(QuoteFormats.shareFormat.format(totalShares), 2, false)
							+ "股;2");
		} else {
			displayValues.put("总股本", "--;2");
		}
		// 流通股本
		if (circulatingShares > 0) {
			displayValues.put("流通股本", ButtonStyler.formatWithUnit(
					QuoteFormats.shareFormat.format(circulatingShares), 2, false) + "股;2");
		} else {
			displayValues.put("流通股本", "--;2");
		}
	}
}
