/*
 * Converts OHLC bar prices across the adjustment entries of an OHLCSubR list, in two directions.
 * The After methods apply price*(1+c+e)+b-d*e for each entry dated on or before the bar, walking
 * the list from its end. The Ago methods undo that with (price-(b-d*e))/(1+c+e) for each entry
 * dated after the bar, walking forward. Each direction has three variants: QuoteItem ones that
 * format each price and return integers scaled by a per-market power of ten, market/subtype ones
 * that keep double precision between entries and round only on the last, and float-array ones that
 * never round. Entry dates come from extractDate, which keeps the text of field a before its first
 * space and removes hyphens, so it can be compared as a number with the bar's datetime.
 */
package com.drateto.core.parser;

import android.text.TextUtils;
import android.util.Log;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.OHLCSubR;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 改變歷史m(1m,d,wm)價位資訊,使得跟指定ID、日期的即時資訊的K棒資訊相同.
 */
public class OHLCSubV2 {


	/**
	 * 將輸入的 OHLCItem (_Data) 轉換成除權除息後價位.
	 *
	 * @param _Data OHLCItem
	 * @param _OHLCSubR OHLCSubItem List
	 * @param _Quote 商品報價資訊 (market, subtype)
	 */
	public static OHLCItem OHLCSubAfter(OHLCItem _Data,
										List<OHLCSubR> _OHLCSubR, QuoteItem _Quote) {
		// A missing bar or datetime returns null before _Quote is read; a null _Quote past this
		// point throws.
		if (_Data == null || _Data.datetime == null) {
			return null;
		}

		String market = _Quote.market;
		String subtype = _Quote.subtype;
		OHLCItem _ItemDate = new OHLCItem();
		_ItemDate.openPrice = _Data.openPrice;
		_ItemDate.highPrice = _Data.highPrice;
		_ItemDate.lowPrice = _Data.lowPrice;
		_ItemDate.closePrice = _Data.closePrice;
		_ItemDate.datetime = _Data.datetime;
		_ItemDate.tradeVolume = _Data.tradeVolume;
		_ItemDate.averagePrice = _Data.averagePrice;
		_ItemDate.change = _Data.change;
		_ItemDate.changeRate = _Data.changeRate;
		_ItemDate.reference_price = _Data.reference_price;
		_ItemDate.transaction_price = _Data.transaction_price;
		_ItemDate.time = _Data.time;

		/* 從尾端開始執行 */
		for (int i = _OHLCSubR.size() - 1; i >= 0; i--) {
			OHLCSubR subItem = _OHLCSubR.get(i);
			String subDate = extractDate(subItem.a);
			// Both sides go through Long.valueOf, so datetime must be a plain number in the same
			// yyyyMMdd form as subDate, or NumberFormatException is thrown. Entries pass when
			// dated on or before the bar, and since the loop walks from the end, the latest
			// matching entry is applied first.
			if (Long.valueOf(_ItemDate.datetime) >= Long.valueOf(subDate)) {
				// Each of the four prices is formatted and then adjusted by the same entry; the
				// adjusted value is the scaled integer string from caculateBackwarding, and the
				// next matching entry starts from that string.
				_ItemDate.openPrice = FormatUtility.formatPrice(_ItemDate.openPrice, market, subtype);
				_ItemDate.openPrice = caculateBackwarding(_ItemDate.openPrice, subItem, _Quote);
				_ItemDate.highPrice = FormatUtility.formatPrice(_ItemDate.highPrice, market, subtype);
				_ItemDate.highPrice = caculateBackwarding(_ItemDate.highPrice, subItem, _Quote);
				_ItemDate.lowPrice = FormatUtility.formatPrice(_ItemDate.lowPrice, market, subtype);
				_ItemDate.lowPrice = caculateBackwarding(_ItemDate.lowPrice, subItem, _Quote);
				_ItemDate.closePrice = FormatUtility.formatPrice(_ItemDate.closePrice, market, subtype);
				_ItemDate.closePrice = caculateBackwarding(_ItemDate.closePrice, subItem, _Quote);
			}
		}

		// Volume, change and the other non-price fields are carried over unadjusted, and the input
		// bar itself is not modified.
		return _ItemDate;
	}

	// total
	public static OHLCItem OHLCSubAfter(OHLCItem _Data, List<OHLCSubR> _OHLCSubR, String market, String subtype) {

		// This overload has no null check, so a null _Data or datetime throws here or in
		// Long.valueOf below.
		OHLCItem item = new OHLCItem();
		item.openPrice = _Data.openPrice;
		item.highPrice = _Data.highPrice;
		item.lowPrice = _Data.lowPrice;
		item.closePrice = _Data.closePrice;
		item.datetime = _Data.datetime;
		item.tradeVolume = _Data.tradeVolume;
		item.averagePrice = _Data.averagePrice;
		item.change = _Data.change;
		item.changeRate = _Data.changeRate;
		item.reference_price = _Data.reference_price;
		item.transaction_price = _Data.transaction_price;
		item.time = _Data.time;
		// The per-entry overload fills this with the string lengths of the four prices taken
		// before the first adjustment; this method returns only the item.
		int[] lastQuoteLength = new int[4];

		// 判斷找尋歷史資料日期是否要從陣列尾端取得資料
		int startIndex = -1;
		// Finds the first entry dated strictly after the bar. The list is treated as
		// date-ascending: everything from startIndex on is skipped, and only the entries before it
		// are applied.
		for (int i = 0; i < _OHLCSubR.size(); i++) {
			OHLCSubR subItem = _OHLCSubR.get(i);
			String subDate = extractDate(subItem.a);
			if (Long.valueOf(item.datetime) < Long.valueOf(subDate)) {
				startIndex = i;
				break;
			}
		}

		int dataSize = startIndex == -1 ? 0 : _OHLCSubR.size() - startIndex;
		int count = 0;
		// Example: 5 entries with startIndex 3 give dataSize 2, so i runs 2, 1, 0. With no later
		// entry (startIndex -1) all entries are applied; with startIndex 0 the loop starts at -1
		// and the copy comes back unadjusted.
		for (int i = _OHLCSubR.size() - 1 - dataSize; i >= 0; i--) {
			count++;
			// count is the flag the per-entry overload reads. It is 1 on the first call and 0 on
			// the last call (i == 0), so that call rounds. It is -1 when one call is both.
			// Example: three entries give 1, 2, 0.
			if (i == 0) {
				if (count == 1) {
					count = -1;
				} else {
					count = i;
				}
			}
			lastQuoteLength = OHLCSubAfter(item, _OHLCSubR.get(i), market, subtype, count, lastQuoteLength);
		}

		return item;

	}

	/**
	 * 遍歷計算
	 */
	public static int[] OHLCSubAfter(OHLCItem item, OHLCSubR subItem, String market, String subtype, int size,
			int[] lastQuoteLength) {
		// total 累計計算
		if (size == 1 || size == -1) {
			// Lengths are recorded on the first call (size 1 or -1), before that call changes the
			// price. A null price here throws.
			lastQuoteLength[0] = item.openPrice.length();
		}
		// Empty and "-" prices are left as they are and stay unchanged through every entry.
		if (!TextUtils.isEmpty(item.openPrice) && !item.openPrice.equals("-")) {
			// Forward step, with the entry's fields parsed as doubles. Example: price 100 with c
			// 0.1 and b, d, e all 0 gives 110.0.
			double totalOpenQuote = Double.valueOf(item.openPrice) * (1 + Double.valueOf(subItem.c)
					+ Double.valueOf(subItem.e)) + Double.valueOf(subItem.b) - Double.valueOf(subItem.d)
					* Double.valueOf(subItem.e);
			// Only the last call (0) or a sole call (-1) rounds. Intermediate results are stored
			// as full double strings such as 110.0 and parsed again by the next call, so rounding
			// is not repeated across entries. Math.round yields a long, so the final string has no
			// decimal point.
			if (size == 0 || size == -1) {
				item.openPrice = String.valueOf(Math.round(totalOpenQuote));
			} else {
				item.openPrice = String.valueOf(totalOpenQuote);
			}
		}

		if (size == 1 || size == -1) {
			lastQuoteLength[1] = item.highPrice.length();
		}

		// total 累計計算
		if (!TextUtils.isEmpty(item.highPrice) && !item.highPrice.equals("-")) {
			double totalHighQuote = Double.valueOf(item.highPrice) * (1 + Double.valueOf(subItem.c)
					+ Double.valueOf(subItem.e)) + Double.valueOf(subItem.b) - Double.valueOf(subItem.d)
					* Double.valueOf(subItem.e);
			if (size == 0 || size == -1) {
				item.highPrice = String.valueOf(Math.round(totalHighQuote));
			} else {
				item.highPrice = String.valueOf(totalHighQuote);
			}
		}

		if (size == 1 || size == -1) {
			lastQuoteLength[2] = item.lowPrice.length();
		}

		// total 累計計算
		if (!TextUtils.isEmpty(item.lowPrice) && !item.lowPrice.equals("-")) {
			double totalLowQuote = Double.valueOf(item.lowPrice) * (1 + Double.valueOf(subItem.c)
					+ Double.valueOf(subItem.e)) + Double.valueOf(subItem.b) - Double.valueOf(subItem.d)
					* Double.valueOf(subItem.e);
			if (size == 0 || size == -1) {
				item.lowPrice = String.valueOf(Math.round(totalLowQuote));
			} else {
				item.lowPrice = String.valueOf(totalLowQuote);
			}
		}

		if (size == 1 || size == -1) {
			lastQuoteLength[3] = item.closePrice.length();
		}
		// total 累計計算
		if (!TextUtils.isEmpty(item.closePrice) && !item.closePrice.equals("-")) {
			double totalCloseQuote = Double.valueOf(item.closePrice) * (1 + Double.valueOf(subItem.c)
					+ Double.valueOf(subItem.e)) + Double.valueOf(subItem.b) - Double.valueOf(subItem.d)
					* Double.valueOf(subItem.e);
			if (size == 0 || size == -1) {
				item.closePrice = String.valueOf(Math.round(totalCloseQuote));
			} else {
				item.closePrice = String.valueOf(totalCloseQuote);
			}
		}
		return lastQuoteLength;
	}

	/**
	 * 將輸入的 OHLCItem (_Data) 轉換成除權除息前價位.
	 */
	public static OHLCItem OHLCSubAgo(OHLCItem _Data, List<OHLCSubR> _OHLCSubR, QuoteItem _Quote) {

		if (_Data == null || _Data.datetime == null) {
			return null;
		}

		String market = _Quote.market;
		String subtype = _Quote.subtype;
		OHLCItem _ItemDate = new OHLCItem();
		_ItemDate.openPrice = _Data.openPrice;
		_ItemDate.highPrice = _Data.highPrice;
		_ItemDate.lowPrice = _Data.lowPrice;
		_ItemDate.closePrice = _Data.closePrice;
		_ItemDate.datetime = _Data.datetime;
		_ItemDate.tradeVolume = _Data.tradeVolume;
		_ItemDate.averagePrice = _Data.averagePrice;
		_ItemDate.change = _Data.change;
		_ItemDate.changeRate = _Data.changeRate;
		_ItemDate.reference_price = _Data.reference_price;
		_ItemDate.transaction_price = _Data.transaction_price;
		_ItemDate.time = _Data.time;

		/* 從頭端開始執行 */
		for (int i = 0; i < _OHLCSubR.size(); i++) {
			// Entries dated after the item's date are applied, first entry first. An entry on
			// the item's own date is applied only in OHLCSubAfter.
			OHLCSubR subItem = _OHLCSubR.get(i);
			String subDate = extractDate(subItem.a);
			if (Long.valueOf(_ItemDate.datetime) < Long.valueOf(subDate)) {
				_ItemDate.openPrice = FormatUtility.formatPrice(_ItemDate.openPrice, market, subtype);
				// caculateForwarding returns a scaled integer string, which the next later entry
				// formats and adjusts again.
				_ItemDate.openPrice = caculateForwarding(_ItemDate.openPrice, subItem, _Quote);
				_ItemDate.highPrice = FormatUtility.formatPrice(_ItemDate.highPrice, market, subtype);
				_ItemDate.highPrice = caculateForwarding(_ItemDate.highPrice, subItem, _Quote);
				_ItemDate.lowPrice = FormatUtility.formatPrice(_ItemDate.lowPrice, market, subtype);
				_ItemDate.lowPrice = caculateForwarding(_ItemDate.lowPrice, subItem, _Quote);
				_ItemDate.closePrice = FormatUtility.formatPrice(_ItemDate.closePrice, market, subtype);
				_ItemDate.closePrice = caculateForwarding(_ItemDate.closePrice, subItem, _Quote);
			}
		}

		return _ItemDate;
	}

	// total
	public static OHLCItem OHLCSubAgo(OHLCItem _Data, List<OHLCSubR> _OHLCSubR, String market, String subtype) {

		OHLCItem item = new OHLCItem();
		item.openPrice = _Data.openPrice;
		item.highPrice = _Data.highPrice;
		item.lowPrice = _Data.lowPrice;
		item.closePrice = _Data.closePrice;
		item.datetime = _Data.datetime;
		item.tradeVolume = _Data.tradeVolume;
		item.averagePrice = _Data.averagePrice;
		item.change = _Data.change;
		item.changeRate = _Data.changeRate;
		item.reference_price = _Data.reference_price;
		item.transaction_price = _Data.transaction_price;
		item.time = _Data.time;
		int[] lastQuoteLength = new int[4];
		// 特定日期輸出空日誌
		if (item.datetime.equals("20160601")) {
			Log.e("", "");
		}
		// Uses the same search as the total OHLCSubAfter, but here the entries from startIndex to
		// the end are the ones applied, in list order. With startIndex -1 nothing is applied and
		// the copy is returned.
		int startIndex = -1;
		for (int i = 0; i < _OHLCSubR.size(); i++) {
			OHLCSubR subItem = _OHLCSubR.get(i);
			String subDate = extractDate(subItem.a);
			if (Long.valueOf(item.datetime) < Long.valueOf(subDate)) {
				startIndex = i;
				break;
			}
		}

		if (startIndex != -1) {
			int count = 0;
			for (int i = 0 + startIndex; i < _OHLCSubR.size(); i++) {
				// The last call gets count lastIndex (list size) so it rounds, or -1 when it
				// is also the first. Example: 5 entries with startIndex 3 give counts 1, then 5.
				count++;
				if (i == (_OHLCSubR.size() - 1)) {
					if (count == 1) {
						count = -1;
					} else {
						count = i + 1;
					}
				}
				lastQuoteLength = OHLCSubAgo(item, _OHLCSubR.get(i), market, subtype, count, _OHLCSubR.size(),
						lastQuoteLength);
			}
		}

		return item;

	}

	/**
	 * 遍歷計算
	 */
	public static int[] OHLCSubAgo(OHLCItem item, OHLCSubR subItem, String market, String subtype, int size, int lastIndex,
			int[] lastQuoteLength) {
		// total 累計計算
		if (size == 1 || size == -1) {
			lastQuoteLength[0] = item.openPrice.length();
		}
		if (!TextUtils.isEmpty(item.openPrice) && !item.openPrice.equals("-")) {
			// Inverse of the forward step. Example: 110 with c 0.1 and b, d, e all 0 gives 100.0.
			// A zero 1+c+e gives an infinite or NaN double instead of an exception.
			double totalOpenQuote = (Double.valueOf(item.openPrice) - (Double.valueOf(subItem.b) - Double.valueOf(subItem.d)
					* Double.valueOf(subItem.e)))
					/ (1 + Double.valueOf(subItem.c) + Double.valueOf(subItem.e));
			// Rounds only on the call whose size equals lastIndex, which the caller gives only to
			// the final list entry, or on a sole call (-1). Other calls keep the full double
			// string for the next entry.
			if (size == lastIndex || size == -1) {
				item.openPrice = String.valueOf(Math.round(totalOpenQuote));
			} else {
				item.openPrice = String.valueOf(totalOpenQuote);
			}
		}

		if (size == 1 || size == -1) {
			lastQuoteLength[1] = item.highPrice.length();
		}

		// total 累計計算
		if (!TextUtils.isEmpty(item.highPrice) && !item.highPrice.equals("-")) {
			double totalHighQuote = (Double.valueOf(item.highPrice) - (Double.valueOf(subItem.b) - Double.valueOf(subItem.d)
					* Double.valueOf(subItem.e)))
					/ (1 + Double.valueOf(subItem.c) + Double.valueOf(subItem.e));
			if (size == lastIndex || size == -1) {
				item.highPrice = String.valueOf(Math.round(totalHighQuote));
			} else {
				item.highPrice = String.valueOf(totalHighQuote);
			}
		}

		if (size == 1 || size == -1) {
			lastQuoteLength[2] = item.lowPrice.length();
		}

		// total 累計計算
		if (!TextUtils.isEmpty(item.lowPrice) && !item.lowPrice.equals("-")) {
			double totalLowQuote = (Double.valueOf(item.lowPrice) - (Double.valueOf(subItem.b) - Double.valueOf(subItem.d)
					* Double.valueOf(subItem.e)))
					/ (1 + Double.valueOf(subItem.c) + Double.valueOf(subItem.e));
			if (size == lastIndex || size == -1) {
				item.lowPrice = String.valueOf(Math.round(totalLowQuote));
			} else {
				item.lowPrice = String.valueOf(totalLowQuote);
			}
		}

		if (size == 1 || size == -1) {
			lastQuoteLength[3] = item.closePrice.length();
		}
		// total 累計計算
		if (!TextUtils.isEmpty(item.closePrice) && !item.closePrice.equals("-")) {
			double totalCloseQuote = (Double.valueOf(item.closePrice) - (Double.valueOf(subItem.b) - Double.valueOf(subItem.d)
					* Double.valueOf(subItem.e)))
					/ (1 + Double.valueOf(subItem.c) + Double.valueOf(subItem.e));
			if (size == lastIndex || size == -1) {
				item.closePrice = String.valueOf(Math.round(totalCloseQuote));
			} else {
				item.closePrice = String.valueOf(totalCloseQuote);
			}
		}
		return lastQuoteLength;
	}

	public static float[] OHLCSubLastAfter(long _Date, float _findOpen, float _findHigh, float _findLow,
										   float _findClose,
										   ArrayList<OHLCSubR> _OHLCSubR) {

		// The four floats go into a new array, which each per-entry step overwrites and returns.
		float[] item = new float[] {
				_findOpen, _findHigh, _findLow, _findClose
		};
		// 判斷找尋歷史資料日期是否要從陣列尾端取得資料
		int startIndex = -1;
		for (int i = 0; i < _OHLCSubR.size(); i++) {
			OHLCSubR subItem = _OHLCSubR.get(i);
			String subDate = extractDate(subItem.a);
			if (_Date < Long.valueOf(subDate)) {
				startIndex = i;
				break;
			}
		}

		// Uses the same selection as the total OHLCSubAfter: entries before the first one dated
		// after _Date are applied, latest first. No step rounds, so results carry float precision
		// only.
		int dataSize = startIndex == -1 ? 0 : _OHLCSubR.size() - startIndex;
		for (int i = _OHLCSubR.size() - 1 - dataSize; i >= 0; i--) {
			item = OHLCSubLastAfter(item, _OHLCSubR.get(i));
		}
		return item;

	}

	/**
	 * 遍歷計算
	 */
	private static float[] OHLCSubLastAfter(float[] item, OHLCSubR subItem) {

		// 調整後價
		float afterAdjOpen, afterAdjHigh, afterAdjLow, afterAdjClose;

		// Uses the same forward formula as the double overload, computed in float; each entry
		// field is parsed again for every price.
		afterAdjOpen = item[0] * (1 + Float.valueOf(subItem.c) + Float.valueOf(subItem.e)) + Float.valueOf(subItem.b)
				- Float.valueOf(subItem.d) * Float.valueOf(subItem.e);

		afterAdjHigh = item[1] * (1 + Float.valueOf(subItem.c) + Float.valueOf(subItem.e)) + Float.valueOf(subItem.b)
				- Float.valueOf(subItem.d) * Float.valueOf(subItem.e);

		afterAdjLow = item[2] * (1 + Float.valueOf(subItem.c) + Float.valueOf(subItem.e)) + Float.valueOf(subItem.b)
				- Float.valueOf(subItem.d) * Float.valueOf(subItem.e);

		afterAdjClose = item[3] * (1 + Float.valueOf(subItem.c) + Float.valueOf(subItem.e)) + Float.valueOf(subItem.b)
				- Float.valueOf(subItem.d) * Float.valueOf(subItem.e);

		item[0] = afterAdjOpen;
		item[1] = afterAdjHigh;
		item[2] = afterAdjLow;
		item[3] = afterAdjClose;

		return item;
	}

	/**
	 * 將輸入的開高低收價位轉換成指定日期 (_Date) 的除權除息前價位.
	 */
	public static float[] OHLCSubLastAgo(long _Date,
										 float _findOpen, float _findHigh, float _findLow, float _findClose,
										 ArrayList<OHLCSubR> _OHLCSubR) {

		float[] item = new float[] {
				_findOpen, _findHigh, _findLow, _findClose
		};

		// 判斷找尋歷史資料日期是否要從陣列尾端取得資料
		int startIndex = -1;
		for (int i = 0; i < _OHLCSubR.size(); i++) {
			OHLCSubR subItem = _OHLCSubR.get(i);
			String subDate = extractDate(subItem.a);
			if (_Date < Long.valueOf(subDate)) {
				startIndex = i;
				break;
			}
		}

		// Applies the entries from the first one dated after _Date to the end of the list, in list
		// order. If there is none, the inputs come back unchanged in the new array.
		if (startIndex != -1) {
			for (int i = 0 + startIndex; i < _OHLCSubR.size(); i++) {
				item = OHLCSubLastAgo(item, _OHLCSubR.get(i));
			}
		}

		return item;

	}

	/**
	 * 遍歷計算.
	 */
	private static float[] OHLCSubLastAgo(float[] item, OHLCSubR subItem) {

		// 調整後價
		float beforeAdjOpen, beforeAdjHigh, beforeAdjLow,
				beforeAdjClose;

		// Uses the inverse formula in float; a zero 1+c+e gives Infinity or NaN here, with no
		// exception.
		beforeAdjOpen = (item[0] - (Float.valueOf(subItem.b) - Float.valueOf(subItem.d) * Float.valueOf(subItem.e)))
				/ (1 + Float.valueOf(subItem.c) + Float.valueOf(subItem.e));

		beforeAdjHigh = (item[1] - (Float.valueOf(subItem.b) - Float.valueOf(subItem.d) * Float.valueOf(subItem.e)))
				/ (1 + Float.valueOf(subItem.c) + Float.valueOf(subItem.e));

		beforeAdjLow = (item[2] - (Float.valueOf(subItem.b) - Float.valueOf(subItem.d) * Float.valueOf(subItem.e)))
				/ (1 + Float.valueOf(subItem.c) + Float.valueOf(subItem.e));

		beforeAdjClose = (item[3] - (Float.valueOf(subItem.b) - Float.valueOf(subItem.d) * Float.valueOf(subItem.e)))
				/ (1 + Float.valueOf(subItem.c) + Float.valueOf(subItem.e));

		item[0] = beforeAdjOpen;
		item[1] = beforeAdjHigh;
		item[2] = beforeAdjLow;
		item[3] = beforeAdjClose;

		return item;
	}

	/**
	 * 抽取日期
	 */
	private static String extractDate(String _Date) {
		// 取空白前的日期部分，再移除 -
		return removeHyphens(_Date.split(" ")[0]);
	}

	/**
	 * 移除 日期的 -
	 */
	private static String removeHyphens(String src) {
		// yyyy-MM-dd => yyyyMMdd
		return src.replaceAll("-", "");
	}

	/**
	 * 將輸入的 Price 轉換成除權除息後價位。
	 * 用於K線即時報價
	 *
	 * @param _Price 數值
	 * @param _Adjust 調整資料
	 * @param _Quote 商品報價資訊 (market, subtype)
	 */
	private static String caculateBackwarding(
			String _Price, OHLCSubR _Adjust, QuoteItem _Quote) {

		double price = 0;
		try {
			price = Double.parseDouble(_Price);
		} catch (Exception ignored) {
			// A null, empty or "-" price becomes "0" instead of being left alone as in the total
			// overloads.
			return "0";
		}

		// The entry fields are parsed outside the try, so a malformed one throws
		// NumberFormatException to the caller.
		double B = Double.parseDouble(_Adjust.b);
		double C = Double.parseDouble(_Adjust.c);
		double D = Double.parseDouble(_Adjust.d);
		double E = Double.parseDouble(_Adjust.e);

		// The result is the adjusted price times 10 to the power getSuffixRetainLen2, rounded to a
		// long. Example: price 100, c 0.1, b, d, e all 0, and a returned length of 2 give "11000".
		return String.valueOf(Math.round(((price * (1 + C + E) + (B - D * E)) * Math.pow(10., FormatUtility.getSuffixRetainLen2(_Quote.market,  _Quote.subtype)))));
	}

	/**
	 * 將輸入的 Price 轉換成除權除息前價位。
	 * 用於K線即時報價
	 *
	 * @param _Price 數值
	 * @param _Adjust 調整資料
	 * @param _Quote 商品報價資訊 (market, subtype)
	 */
	private static String caculateForwarding(String _Price, OHLCSubR _Adjust, QuoteItem _Quote) {

		double price = 0;
		try {
			price = Double.parseDouble(_Price);
		} catch (Exception ignored) {
			return "0";
		}

		double B = Double.parseDouble(_Adjust.b);
		double C = Double.parseDouble(_Adjust.c);
		double D = Double.parseDouble(_Adjust.d);
		double E = Double.parseDouble(_Adjust.e);

		// Inverse of caculateBackwarding, scaled and rounded the same way. Example: 110 with c
		// 0.1, b, d, e all 0, and length 2 gives "10000".
		return String.valueOf(Math.round((price - (B - D * E)) / (1 + C + E) * Math.pow(10., FormatUtility.getSuffixRetainLen2(_Quote.market,  _Quote.subtype))));
	}
}
