/*
 * Fetches minute-by-minute one-day and five-day price charts for a security and prepares them for
 * drawing. Each public send checks its arguments and sends codes ending in "cff" through a
 * separate request. Other codes go through a permission lookup, and the newest cached point's
 * datetime is sent as a header to "/line" or "/line5d". ChartParser parses the reply. Then, under
 * a lock on the class, the result is merged with the shared CacheChartModel list, trimmed to five
 * days, stored back, and given volume and MD adjustments. The QuoteItem path also pads or trims
 * the series to one point per session minute, sets price and volume bounds, and only then calls
 * the caller's callback.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.CacheChartOneDay;
import com.drateto.core.HeaderType;
import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.CacheChartModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.ChartParser;
import com.drateto.core.parser.LineParserCff;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.FormatUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cached points used by the merge live in the CacheChartModel and CacheChartOneDay singletons
 * rather than in this class, and the merge steps lock on ChartRequest.class, so separate instances
 * take turns over that shared cache.
 */
public class ChartRequest extends Request{
	private final String TAG = ChartRequest.class.getSimpleName();



	/**
	 * Returns source with insert placed before index position; used to turn four-digit session
	 * times into "HH:mm", e.g. "0930" with ":" at 2 gives "09:30". A null source becomes seven
	 * spaces so the substrings still work; a source shorter than position throws
	 * StringIndexOutOfBoundsException.
	 */
	private String Stringinsert(String source, String insert, int position){
		if(source == null){
			source = "       ";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(source.substring(0, position));
		sb.append(insert);
		sb.append(source.substring(position, source.length()));
		return sb.toString();
	}

	/**
	 * Appends a newly fetched batch to the cached points and returns a fresh list of the result,
	 * while also changing allHistoryItems in place. When the batch starts no earlier than the
	 * cache ends, cached points at or after the batch start are dropped and the batch is appended.
	 * For example, cached minutes 0930, 0931, 0932 of a day plus a batch starting at 0932 of that
	 * day leave 0930 and 0931 followed by the batch. An older batch is ignored and the cache is
	 * returned as it was.
	 */
	private CopyOnWriteArrayList<OHLCItem> addHistoryItems(CopyOnWriteArrayList<OHLCItem> allHistoryItems,
			CopyOnWriteArrayList<OHLCItem> historyItems) {
		OHLCItem itemExist = null;
		OHLCItem itemToAdd = null;
		// An empty cache yields "-1" and an empty batch "-2", so with both empty the test compares
		// -2 with -1 and takes the copy-only branch; an empty batch against a real cache also
		// fails the test and leaves the cache unchanged.
		String maxDtExist = allHistoryItems.size() > 0 ? (allHistoryItems.size() > 0 && (itemExist = allHistoryItems
				.get(allHistoryItems.size() - 1)) != null ? itemExist.datetime : "-1") : "-1";
		String minDtAdd = historyItems.size() > 0 ? (historyItems.size() > 0 && (itemToAdd = historyItems.get(0)) != null ? itemToAdd.datetime
				: "-2") : "-2";
		CopyOnWriteArrayList<OHLCItem> newOnequote = new CopyOnWriteArrayList<OHLCItem>();
		// Datetimes are compared as longs, so each must be a plain digit string in the same
		// yyyyMMddHHmm layout read elsewhere in this class; anything else throws
		// NumberFormatException out of the merge.
		if (Long.parseLong(minDtAdd) >= Long.parseLong(maxDtExist)) {
			// Walks back from the newest cached point and stops at the first one earlier than the
			// batch start, so only the overlapping tail is removed.
			for (int i = allHistoryItems.size() - 1; i >= 0; i--) {
				if (Long.parseLong(allHistoryItems.get(i).datetime) >= Long.parseLong(minDtAdd)) {
					allHistoryItems.remove(allHistoryItems.get(i));
				} else {
					break;
				}
			}
			allHistoryItems.addAll(historyItems);
			if (allHistoryItems != null) {
				newOnequote.addAll(allHistoryItems);
			}
		} else {
			if (allHistoryItems != null) {
				newOnequote.addAll(allHistoryItems);
			}
		}
		return newOnequote;
	}


	/**
	 * 走势图请求完成
	 */
	private void completion(HttpData httpData,  String type, QuoteItem quoteItem, IResponseCallback callback){
		// Makes the read, merge and write-back of the shared cache a single step per call across
		// all ChartRequest instances; the caller's callback also runs while this lock is held.
		synchronized (ChartRequest.class) {
			//从chartModel里面去拿
			CopyOnWriteArrayList<OHLCItem> allHistoryItems = null;
			// Only the one-day and five-day types are merged with cached points; any other type
			// starts from an empty list, so the parsed batch is used alone.
			if (type.equals("ChartTypeOneDay")||type.equals("ChartTypeFiveDay")) {
				allHistoryItems = CacheChartModel.getInstance().getFromCacheC(type, quoteItem.id);
			}else {
				allHistoryItems = new CopyOnWriteArrayList<OHLCItem>();
			}

			if(allHistoryItems == null){
				allHistoryItems = new CopyOnWriteArrayList<OHLCItem>();
			}

			ChartResponse chartResponse = ChartParser.parse(httpData, quoteItem.market, quoteItem.subtype);

			CopyOnWriteArrayList<OHLCItem> historyItems =
					chartResponse.historyItems;

			// With nothing cached the parsed points pass through unchanged; with a cache but no
			// parsed points, the cached list becomes the response.
			if (allHistoryItems != null && allHistoryItems.size() > 0) {
				if (chartResponse.historyItems == null) {
					chartResponse.historyItems = allHistoryItems;
				} else {
					// For one-day charts the yyyyMMdd prefix of the first new point is compared
					// with that of the newest cached point. If the new data starts on a later day,
					// the one-day cache entry for this id is removed and the new batch stands
					// alone; otherwise the two are merged.
					if (type.equals("ChartTypeOneDay")) {

						String beforeTime = null;
						// Expects the parsed batch to hold at least one point, since get(0) on an
						// empty list throws IndexOutOfBoundsException.
						String afterTime = historyItems.get(0).datetime;
						// Takes the datetime of the newest non-null cached point, skipping null
						// entries at the tail.
						for(int i = allHistoryItems.size()-1; i >=0;i--){
							try {
								if(allHistoryItems.get(i) != null){
									beforeTime = allHistoryItems.get(i).datetime;
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Only values longer than eight characters keep their date prefix; null,
						// "null" and values of eight characters or fewer fall back to a fixed day
						// so parseInt always gets eight digits.
						if(afterTime==null || afterTime.equals("null") || afterTime.length()<=8){
							afterTime = "20160101";
						}else {
							afterTime = afterTime.substring(0, 8);
						}

						if(beforeTime==null || beforeTime.equals("null") || beforeTime.length()<=8){
							beforeTime = "20160101";
						}else {
							beforeTime = beforeTime.substring(0, 8);
						}

						// Eight-digit yyyyMMdd values fit in an int, so a later day always
						// compares greater.
						if(Integer.parseInt(afterTime) > Integer.parseInt(beforeTime)){
							//重新拿一天走势图
							CacheChartOneDay.getInstance().removeCache(quoteItem.id);

						}else{
							chartResponse.historyItems=addHistoryItems(allHistoryItems,historyItems);
						}

					}else if(type.equals("ChartTypeFiveDay")){
						// Five-day charts always merge, then drop the points of any day older than
						// the newest five.
						chartResponse.historyItems = delFirstDayInFiveWhileSixDay(addHistoryItems(allHistoryItems,historyItems));
					}
				}
			}
            // dayList is built from the merged points before padding; mendFiveDayTimes reads it to
            // learn how many days are present and writes its first slot when there are no points.
            chartResponse.dayList = getFiveData(chartResponse.historyItems, type);
            // The merged list is stored here, before the volume, MD and padding steps below run on
            // the same list.
            if(quoteItem.id != null && chartResponse.historyItems != null){
                CacheChartModel.getInstance().addToCache(type, quoteItem.id, chartResponse.historyItems);
            }

			// Affects only ids containing "hk" with subtype "1400": every point's tradeVolume
			// becomes "0", which also leaves the volume maximum set during padding at its floor of
			// 1.
			if(quoteItem.id != null && quoteItem.id.contains("hk") && //
					quoteItem.subtype != null && !quoteItem.subtype.equals("")){//港股1400子类型成交量置零
				if(quoteItem.subtype.equals("1400")){
					if(chartResponse != null && chartResponse.historyItems != null //
							&& chartResponse.historyItems.size() > 0){
						for(int i = 0; i < chartResponse.historyItems.size(); i++){
							chartResponse.historyItems.get(i).tradeVolume = "0";
						}
					}
				}
			}
			// Runs after volumes are final and before padding, so filler points added by the mend
			// methods are not part of the MD pass.
			init(quoteItem.id, chartResponse);

			// Padding to session minutes happens only on this path; initResponse returns the
			// merged series without it.
			if(type.equals("ChartTypeOneDay")){
				mendOneDayTimes(quoteItem, chartResponse);
			}else if(type.equals("ChartTypeFiveDay")){
				mendFiveDayTimes(quoteItem, chartResponse);
			}

            callback.callback(chartResponse);
		}
	}
	/**
	 * Keeps only the newest five trading days. Walking from the end, dayCount rises each time the
	 * yyyyMMdd prefix changes, and every index seen after the count passes five is collected.
	 * Example: six days whose oldest holds three points at indexes 0 to 2 collect 2, 1, 0. A day
	 * that appears again after another day is counted again.
	 */
	private CopyOnWriteArrayList<OHLCItem> delFirstDayInFiveWhileSixDay(CopyOnWriteArrayList<OHLCItem> list){
		if(list == null) return null;
		ArrayList<Integer> indexList = new ArrayList<>();
		String beforeDay = "";
		int dayCount = 0;
		for(int i = list.size()-1; i >= 0; i--){
			if(beforeDay.equals("") || !beforeDay.equals(list.get(i).datetime.substring(0, 8))){
				beforeDay = list.get(i).datetime.substring(0, 8);
				dayCount++;
			}
			if(dayCount > 5){
				indexList.add(i);
			}
		}

		for (int i = 0; i < indexList.size(); i++) {
			// Indexes were collected in descending order, so removing in list order keeps the
			// remaining indexes valid; the int cast selects remove(int index) rather than
			// remove(Object).
			list.remove((int)indexList.get(i));
		}

		return list;
	}

	/**
	 * 用于获取五日走势图的5天日期
	 * @param list
	 * @return
	 */
	public static ArrayList<String> getFiveData(CopyOnWriteArrayList<OHLCItem> list, String type){
		// Returns the distinct yyyyMMdd prefixes in order of first appearance, padded with "" to a
		// fixed size: five slots for five-day, one for one-day, none for any other type. Example:
		// points over three days give d1, d2, d3, "", "" for five-day, and a one-day list spanning
		// two days keeps only the first day. A null or empty list returns just the blanks.
		int size = 0;
		String beforeDay = "";
		int pos = 0;
		int i;
		if(type.equals("ChartTypeFiveDay")){
			size = 5;
		}else if(type.equals("ChartTypeOneDay")){
			size = 1;
		}
		ArrayList<String> date5 = new ArrayList<String>();
		for(i = 0; i < size; i++){
			date5.add("");
		}
		if(list == null) return date5;
		ArrayList<OHLCItem> items = new ArrayList<OHLCItem>();
		if(list != null) items.addAll(list);
		int count = items.size();
		if(count == 0) return date5;
		for(i = 0; i < count; i++){
			// A datetime shorter than eight characters throws inside the try and that point is
			// skipped; for an unknown type the set on the empty list throws the same way, and the
			// loop then stops at once because pos already equals size.
			try {
				String date = items.get(i).datetime.substring(0, 8);
				if(!beforeDay.equals(date)){
					date5.set(pos, date);
					pos++;
					beforeDay = date;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stops as soon as every slot holds a day.
			if(pos >= size)
				break;
		}

		return date5;
	}


	/**
	 * 通过数据集合,计算出MACD并塞入总集合
	 * @param code
	 * @param chartResponse
	 */
	private void init(String code,ChartResponse chartResponse) {
		// Only these four codes get MD values; code must not be null here.
		if((code.equals("000001.sh") ||
				code.equals("399001.sz") || code.equals("399005.sz") || code.equals("399006.sz")) && 
				chartResponse.historyItems != null && chartResponse.historyItems.size() > 0){

			// The copy holds the same point objects as the response, so values set through it land
			// on the response's points.
			ArrayList<OHLCItem> items = new ArrayList<OHLCItem>();

			for(int i = 0; i < chartResponse.historyItems.size(); i++){
				items.add(chartResponse.historyItems.get(i));
			}

			// Two smoothed series of averagePrice, both seeded with the first point's average:
			// mac1 = (2p + prev) / 3 and mac2 = (2p + 2prev) / 4, with MD = mac1 - mac2. Example:
			// averages 100 then 103 give MD 0, then mac1 (206 + 100) / 3 = 102 and mac2 (206 +
			// 200) / 4 = 101.5, so MD 0.5. Every averagePrice must parse as a float.
			ArrayList<Float> mac1 = new ArrayList<Float>();
			ArrayList<Float> mac2 = new ArrayList<Float>();
			for(int i = 0; i < items.size(); i++){
				float mac1_before = 0F;
				float mac2_before = 0F;
				mac1_before = mac1.size() > 0 ? mac1.get(mac1.size()-1) : Float.parseFloat(items.get(0).averagePrice);
				mac1.add((((Float.parseFloat(items.get(i).averagePrice) * 2F) + (mac1_before * 1F)) / 3F));
				mac2_before = mac2.size() > 0 ? mac2.get(mac2.size()-1) : Float.parseFloat(items.get(0).averagePrice);
				mac2.add((((Float.parseFloat(items.get(i).averagePrice) * 2F) + (mac2_before * 2F)) / 4F));
				items.get(i).setMd(mac1.get(i) - mac2.get(i));
				if(i < chartResponse.historyItems.size() && chartResponse.historyItems.get(i) != null){
					chartResponse.historyItems.get(i).setMd(items.get(i).getMd());
				}
			}
		}
	}

	/**
	 * Counterpart of completion for callers that pass a code and subtype instead of a QuoteItem:
	 * the same cache merge, five-day trim, caching, volume zeroing and MD pass, but no session
	 * padding and no price or volume bounds.
	 */
	private void initResponse(HttpData httpData,  String type, String code, String subtype, IResponseCallback callback){
		synchronized (ChartRequest.class) {
			//从chartModel里面去拿
			CopyOnWriteArrayList<OHLCItem> allHistoryItems = null;
			if (type.equals("ChartTypeOneDay")||type.equals("ChartTypeFiveDay")) {
				allHistoryItems = CacheChartModel.getInstance().getFromCacheC(type, code);
			}else {
				allHistoryItems = new CopyOnWriteArrayList<OHLCItem>();
			}
			if(allHistoryItems == null){
				allHistoryItems = new CopyOnWriteArrayList<OHLCItem>();
			}

			// The market is the text after the first '.', e.g. "000001.sh" gives "sh"; the
			// four-argument send rejects codes without a '.' before this path is reached.
			ChartResponse chartResponse = ChartParser.parse(httpData,
					code.substring(code.indexOf(".") + 1), subtype);

			CopyOnWriteArrayList<OHLCItem> historyItems = chartResponse.historyItems;

			if (allHistoryItems != null && allHistoryItems.size() > 0) {
				if (chartResponse.historyItems == null) {
					chartResponse.historyItems = allHistoryItems;
				} else {
					if (type.equals("ChartTypeOneDay")) {
						String beforeTime = null;
						String afterTime = historyItems.get(0).datetime;
						for(int i = allHistoryItems.size()-1; i >=0;i--){
							try {
								if(allHistoryItems.get(i) != null){
									beforeTime = allHistoryItems.get(i).datetime;
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if(afterTime==null || afterTime.equals("null") || afterTime.length()<=8){
							afterTime = "20160101";
						}else {
							afterTime = afterTime.substring(0, 8);
						}

						if(beforeTime==null || beforeTime.equals("null") || beforeTime.length()<=8){
							beforeTime = "20160101";
						}else {
							beforeTime = beforeTime.substring(0, 8);
						}

						// As in completion, a later first new day clears the one-day cache entry
						// for code and keeps only the new batch.
						if(Integer.parseInt(afterTime) > Integer.parseInt(beforeTime)){
							//重新拿一天走势图
							CacheChartOneDay.getInstance().removeCache(code);

						}else{
							chartResponse.historyItems=addHistoryItems(allHistoryItems,historyItems);
						}

					}else if(type.equals("ChartTypeFiveDay")){
						chartResponse.historyItems = delFirstDayInFiveWhileSixDay(addHistoryItems(allHistoryItems,historyItems));

					}
				}
			}
            chartResponse.dayList = getFiveData(chartResponse.historyItems, type);
            if(code != null && chartResponse.historyItems != null){
                CacheChartModel.getInstance().addToCache(type, code, chartResponse.historyItems);
            }

			// As in completion, ids containing "hk" with subtype "1400" have every volume set to
			// "0".
			if(code != null && code.contains("hk") && //
					subtype != null && !subtype.equals("")){//港股1400子类型成交量置零
				if(subtype.equals("1400")){
					if(chartResponse != null && chartResponse.historyItems != null //
							&& chartResponse.historyItems.size() > 0){
						for(int i = 0; i < chartResponse.historyItems.size(); i++){
							chartResponse.historyItems.get(i).tradeVolume = "0";
						}
					}
				}
			}
			init(code, chartResponse);

			// Called while the class lock is still held, like completion.
			callback.callback(chartResponse);
		}
	}
	/**
	 * 用来补齐  五日走势图 的开盘时间
	 * @param chartResponse
	 */
	private void mendFiveDayTimes(QuoteItem quoteItem, ChartResponse chartResponse) {		

		// Sets the response's bounds and previous close, then makes the five-day series hold one
		// point per session minute of each listed day, up to the quote time. Each day in dayList
		// occupies total slots, and missing minutes get zero-volume copies of the previous prices.
		// A point one minute past a session end is folded into the slot before it, and surplus
		// points are cut from the end.
		ArrayList<String> allDay = chartResponse.dayList;
		String chartResponsemTime=chartResponse.mainTime;
		float closeMax = 1f;
		float closeMin = Long.MAX_VALUE;
		float permax = 1f;
		// Without points, the bounds come from the quote's high and low with the '.' removed, so
		// "12.34" becomes 1234, and text that fails to parse counts as 0. closeMin is lowered only
		// when a nonzero low was read; otherwise it stays at Long.MAX_VALUE.
		if(chartResponse.historyItems == null || chartResponse.historyItems.size() <= 0){//没请求到数据  对昨收做补齐处理
			if(quoteItem != null){
				long max = 0;
				long min = 0;
				try {
					max = Long.parseLong(quoteItem.highPrice.replace(".", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					min = Long.parseLong(quoteItem.lowPrice.replace(".", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(max >= closeMax){
					closeMax = max;
				}
				if(min >= closeMax){
					closeMax = min;
				}
				if(min != 0){
					if(closeMin >= max){
						closeMin = max;
					}
					if(closeMin >= min){
						closeMin = min;
					}
				}
			}
		}else{		
			// With points, maxVolume is the largest tradeVolume but at least 1, and maxClosePrice
			// is the largest close or average. minClosePrice is the smallest close or average,
			// taken only over points whose average is nonzero.
			closeMax = 1f;
			closeMin = 9223372036854775807f;
			permax = 1f;
			for(int i = 0; i < chartResponse.historyItems.size(); i++){
				CopyOnWriteArrayList<OHLCItem> historyItems = chartResponse.historyItems;
				// A null point logs and returns, leaving the response's bounds, previous close and
				// points untouched.
				if(historyItems.get(i) == null){
					L.e("数据错误");
					return;
				}
				float tradeVolume = Float.parseFloat(historyItems.get(i).tradeVolume);
				if(tradeVolume >= permax){
					permax = tradeVolume;
				}

				// Prices are read with Long.parseLong, so they must be whole-number strings in
				// scaled units; a decimal point throws NumberFormatException.
				float conclucePrice = Long.parseLong(historyItems.get(i).closePrice);
				float averagePrice = Long.parseLong(historyItems.get(i).averagePrice);
				if(conclucePrice >= closeMax){
					closeMax = conclucePrice;
				}
				if(averagePrice >= closeMax){
					closeMax = averagePrice;
				}
				if(averagePrice != 0F){
					if(closeMin >= conclucePrice){
						closeMin = conclucePrice;
					}
					if(closeMin >= averagePrice){
						closeMin = averagePrice;
					}
				}
			}
		}
		
		float preClosePrice;
		// suffixLen is 10 to the number of retained decimals, so with two digits a preClosePrice
		// of "12.34" becomes 1234, matching the scaled point prices.
		double suffixLen = Math.pow(10, FormatUtility.getSuffixRetainLen2(quoteItem.market, quoteItem.subtype));
		if(FormatUtility.couldNum(quoteItem.preClosePrice)){
			preClosePrice = Math.round(suffixLen * Float.parseFloat(quoteItem.preClosePrice));
		}else{
			// srcPreClosePrice is used without scaling and also fixes the bounds at plus and minus
			// 1 percent, truncated to whole numbers, e.g. 1000 gives closeMax 1010 and closeMin
			// 990.
			if(quoteItem.srcPreClosePrice != null && !quoteItem.srcPreClosePrice.equals("")){
				//若有传入N代昨收,则用该传入值+-1%,进行画图,
				preClosePrice = Float.parseFloat(quoteItem.srcPreClosePrice);
				double rateDX = (Float.parseFloat(quoteItem.srcPreClosePrice)) * 0.01d;
				closeMax = (long)(Float.parseFloat(quoteItem.srcPreClosePrice) + rateDX);
				closeMin = (long)(Float.parseFloat(quoteItem.srcPreClosePrice) - rateDX);
				
			}else if(FormatUtility.couldNum(quoteItem.lastPrice)){
				//否则,用现价补齐
				preClosePrice = Math.round(suffixLen * Float.parseFloat(quoteItem.lastPrice));
			}else{
				//否则用最高价与最低价的中值
				if(closeMin == Long.MAX_VALUE){
					// closeMin still at Long.MAX_VALUE means no low was found, so the previous
					// close becomes 0; otherwise it is the midpoint, e.g. bounds 1010 and 990 give
					// 1000.
					preClosePrice = 0f;
				}else{
					preClosePrice = (closeMax + closeMin) / 2F;
				}
			}
		}
		
		chartResponse.maxClosePrice = closeMax;
		chartResponse.minClosePrice = closeMin;
		chartResponse.preCloceFloat = preClosePrice;
		chartResponse.maxVolume = permax;

		// Each timezone row holds a session's start and end as four-digit HHmm text, the first row
		// the morning and the second the afternoon.
		String[][] timeItem = MarketInfo.get(quoteItem.market).timezone;
		String startTimeAM = Stringinsert(timeItem[0][0], ":", 2);
		String endTimeAM = Stringinsert(timeItem[0][1], ":", 2);
		String startTimePM = Stringinsert(timeItem[1][0], ":", 2);
		String endTimePM = Stringinsert(timeItem[1][1], ":", 2);
		
		SimpleDateFormat format = new SimpleDateFormat ("HH:mm");
		try {
			Date startAM = format.parse(startTimeAM);
			Date endAM = format.parse(endTimeAM);
			Date startPM = format.parse(startTimePM);
			Date endPM = format.parse(endTimePM);
			// Session lengths count both end minutes, e.g. 09:30 to 11:30 gives 121 points, and
			// with an afternoon of 13:00 to 15:00 total is 242 slots per day.
			int amCount = (int) (endAM.getTime() - startAM.getTime()) / 1000 / 60 + 1;
			int pmCount = (int) (endPM.getTime() - startPM.getTime()) / 1000 / 60 + 1;
			int total = amCount + pmCount;
			Date current = new Date();
			// Formatting then parsing with "HH:mm" keeps only the time of day, so now compares
			// directly with the parsed session times. The quote datetime, then the response's
			// mainTime, then the last point replace it when present, each read from characters 8
			// to 12.
			Date now = format.parse(format.format(current));
			if(quoteItem.datetime != null ){
				//报价时间存在,用报价时间补时间
				now = calculateStringEndWithHHmm(Stringinsert(quoteItem.datetime.substring(8, 12), ":", 2));
			}else if(chartResponsemTime!= null && chartResponsemTime.length()>12){
				//用请求返回数据的时间补时间
				now = calculateStringEndWithHHmm(Stringinsert(chartResponsemTime.substring(8, 12), ":", 2));
			}else {
				//最后的手段 ,用走势图最后一个点的时间补齐，没有就用当前时间
				if(chartResponse.historyItems != null && chartResponse.historyItems.size() > 0){
					String lastDate = chartResponse.historyItems.get(chartResponse.historyItems.size() - 1).datetime;
					now = calculateStringEndWithHHmm(Stringinsert(lastDate.substring(8, 12), ":", 2));
				}
			}
			// currentSeconds counts the non-empty days in dayList, and today ends as the last of
			// them; the due count then starts with a full total for every earlier day.
			int currentSeconds = 0;
			String today = "        ";
			if(allDay != null){
				for(int i = 0; i < allDay.size(); i++){
					if(!allDay.get(i).equals("")){
						currentSeconds++;
						today = allDay.get(i);
					}
				}
			}
			int currentCount = 0;
			if(currentSeconds >  0){
				currentCount = (currentSeconds - 1) * total;
			}
			// A quote stamped on a day other than the newest listed day adds one more full day,
			// e.g. four listed days plus such a quote start at 4 × 242 before today's minutes are
			// added.
			if(quoteItem.datetime != null && !quoteItem.datetime.startsWith(today.substring(0, 8))){
				if(currentSeconds > 0){
					currentCount += total;
				}
			}
			//计算当前应有的点数
			if((now.getTime() - startAM.getTime()) >= 0 && (now.getTime() - endAM.getTime()) < 0){
				currentCount += ((int)((now.getTime() - startAM.getTime()) / 1000 / 60) + 1);
			}else if((now.getTime() - endAM.getTime()) >= 0 && (now.getTime() - startPM.getTime()) < 0){
				currentCount += amCount;
			}else if((now.getTime() - startPM.getTime()) >= 0 && (now.getTime() - endPM.getTime()) < 0){
				currentCount += (amCount + (int)((now.getTime() - startPM.getTime()) / 1000 / 60 + 1));
			}else if((now.getTime() - endPM.getTime()) >= 0){
				currentCount += total;
			}

			// Runs only when fewer points exist than are due. Day k owns slots from k × total
			// onward, and num tracks the next existing point to compare against each expected
			// minute. Insertions stop once the list reaches currentCount.
			if(chartResponse.historyItems != null && chartResponse.historyItems.size() > 0){
				if(chartResponse.historyItems.size() < currentCount){
					int num = 0;
					for(int k = 0; k < allDay.size(); k++){
						if(allDay.get(k).equals("")){
							break;
						}
						OHLCItem itemConfirm;
						int everyDayCount;
						int toleft;
						everyDayCount = (k * total);							
						String ddddd = allDay.get(k).substring(0, 8);
						boolean coninue = true;
						// On the first day a missing opening minute is filled with average "0" and
						// the previous close as an int; on later days the point before num
						// supplies both prices.
						if(k == 0){
							itemConfirm = chartResponse.historyItems.get(num);
							if(itemConfirm.datetime.substring(8, itemConfirm.datetime.length()).equals(
									startTimeAM.replace(":", ""))){
								coninue = false;
							}
							if(coninue){
								OHLCItem itemCon = new OHLCItem();
								itemCon.averagePrice = "0";
								itemCon.closePrice = ((int)preClosePrice) + "";
								itemCon.datetime = (ddddd + startTimeAM.replace(":", ""));
								itemCon.tradeVolume = "0";
								if(chartResponse.historyItems.size() < currentCount){
									chartResponse.historyItems.add(0, itemCon);
								}
							}
						}else{
							itemConfirm = chartResponse.historyItems.get(num);
							if(itemConfirm.datetime.substring(8, itemConfirm.datetime.length()).equals(
									startTimeAM.replace(":", ""))){
								coninue = false;
							}
							if(coninue){
								itemConfirm = chartResponse.historyItems.get(num - 1);
								OHLCItem itemCon = new OHLCItem();
								itemCon.averagePrice = itemConfirm.averagePrice;
								itemCon.closePrice = itemConfirm.closePrice;
								itemCon.datetime = (ddddd + startTimeAM.replace(":", ""));
								itemCon.tradeVolume = "0";
								if(chartResponse.historyItems.size() < currentCount){
									chartResponse.historyItems.add(everyDayCount, itemCon);
								}
							}
						}

						++num;
						if(num >= chartResponse.historyItems.size()){
							num--;
						}
						// On the last listed day the morning loop stops at the due count when
						// fewer than amCount of that day's points are due; otherwise it covers the
						// whole morning.
						if(k == (currentSeconds - 1) && ((currentCount - everyDayCount) < amCount)){
							toleft = (currentCount - everyDayCount) + everyDayCount;
						}else{
							toleft = amCount + everyDayCount;
						}
						// Slot m stands for minute m - everyDayCount after the morning open, so
						// day k's morning fills slots k × total + 1 up to toleft.
						for(int m = everyDayCount + 1; m < toleft; m++){
							Date tempTime = new Date();
							tempTime.setTime(startAM.getTime() + ((m - everyDayCount) * 1000 * 60));
							String timeXXXX = allDay.get(k).substring(0, 8);
							timeXXXX += calculateDateEndWithHHmm(tempTime);
							itemConfirm = chartResponse.historyItems.get(num);
							if(itemConfirm == null){
								L.e("走势线数据异常");
								break;
							}
							if(!itemConfirm.datetime.equals(timeXXXX)){
								// When the slot lies at or before num the previous point supplies
								// the prices; otherwise num has been held at the list end and that
								// last point is copied.
								if(m <= num){
									itemConfirm = chartResponse.historyItems.get(num - 1);
								}
								OHLCItem itemCon = new OHLCItem();
								itemCon.averagePrice = itemConfirm.averagePrice;
								itemCon.closePrice = itemConfirm.closePrice;
								itemCon.datetime = timeXXXX;
								itemCon.tradeVolume = "0";
								if(chartResponse.historyItems.size() < currentCount){
									chartResponse.historyItems.add(m, itemCon);
								}
							}
							++num;
							if(num >= chartResponse.historyItems.size()){
								num--;
							}
						}
						// everyDayCount now points at the day's first afternoon slot, k × total +
						// amCount.
						everyDayCount += (amCount);

						// Same rule for the afternoon: the last listed day stops at its due count,
						// and other days fill to the end of their total slots.
						if(k == (currentSeconds - 1) && ((currentCount - (k * total)) < total)){
							toleft = (currentCount - (k * total)) + (k * total);
						}else{
							toleft = total + (k * total);
						}

						// A point stamped one minute past the morning or afternoon end is merged
						// into the slot before everyDayCount. That slot takes its prices and adds
						// its volume, e.g. 500 and 20 give 520, and the point is then removed.
						// Both volumes must parse as int.
						if(everyDayCount < toleft){//上午补完,接下来补下午的数据
							itemConfirm = chartResponse.historyItems.get(num);
							String time = itemConfirm.datetime;
							Date amTime = new Date();
							amTime.setTime(endAM.getTime() + (60 * 1000));//加上吃掉的一分钟,还原
							Date pmTime = new Date();
							pmTime.setTime(endPM.getTime() + (60 * 1000));//加上吃掉的一分钟,还原
							if(time.endsWith(calculateDateEndWithHHmm(amTime)) || time.endsWith(calculateDateEndWithHHmm(pmTime))){
								//把该点的价位并入前一个点,并累加其成交量
								chartResponse.historyItems.get(everyDayCount - 1).averagePrice = itemConfirm.averagePrice;
								chartResponse.historyItems.get(everyDayCount - 1).closePrice = itemConfirm.closePrice;
								chartResponse.historyItems.get(everyDayCount - 1).tradeVolume = "" + (
										Integer.parseInt(chartResponse.historyItems.get(everyDayCount - 1).tradeVolume) + 
										Integer.parseInt(itemConfirm.tradeVolume));
								chartResponse.historyItems.remove(itemConfirm);
								if(num >= chartResponse.historyItems.size()){
									num--;
								}
							}
						}								
						// Afternoon slot j stands for minute j - k × total - amCount after the
						// afternoon open.
						for(int j = everyDayCount; j < toleft; j++){
							Date tempTime = new Date();
							tempTime.setTime(startPM.getTime() + ((j - (k * total) - amCount) * 1000 * 60));
							String timeXXXX = allDay.get(k).substring(0, 8);
							timeXXXX += calculateDateEndWithHHmm(tempTime);
							itemConfirm = chartResponse.historyItems.get(num);
							if(itemConfirm == null){
								L.e("走势线数据异常");
								break;
							}
							if(!itemConfirm.datetime.equals(timeXXXX)){
								if(j <= num){
									itemConfirm = chartResponse.historyItems.get(num - 1);
								}
								OHLCItem itemCon = new OHLCItem();
								itemCon.averagePrice = itemConfirm.averagePrice;
								itemCon.closePrice = itemConfirm.closePrice;
								itemCon.datetime = timeXXXX;
								itemCon.tradeVolume = "0";
								if(chartResponse.historyItems.size() < currentCount){
									chartResponse.historyItems.add(j, itemCon);
								}
							}
							++num;
							if(num >= chartResponse.historyItems.size()){
								num--;
							}
						}
					}
				}else if(chartResponse.historyItems.size() > currentCount){
					while (chartResponse.historyItems.size() > currentCount) {
						chartResponse.historyItems.remove(chartResponse.historyItems.size() - 1);
					}
				}
			}else{//处理返回数据为空的情况
				// With no points at all, a flat line at srcPreClosePrice, else at the computed
				// previous close, is built for the minutes due so far.
				chartResponse.historyItems = new CopyOnWriteArrayList<OHLCItem>();
				// The day comes from mainTime when present, else from the quote datetime, else
				// from the device date.
				String day = null;
				if(chartResponsemTime == null){
					day = new SimpleDateFormat("yyyyMMdd").format(current);
					if(quoteItem.datetime != null){
						day = quoteItem.datetime.substring(0, 8);						
					}									
				}else{
					day = chartResponsemTime.substring(0, 8);										
				}
				String flatPrice = TextUtils.isEmpty(quoteItem.srcPreClosePrice) ? ((int)preClosePrice) + "" : quoteItem.srcPreClosePrice;
				// Morning points are built for the lesser of currentCount and amCount minutes, and
				// afternoon points from amCount up to the lesser of currentCount and total, so a
				// single day is built even for a five-day chart.
				int size = currentCount >= amCount ? amCount : currentCount;
				OHLCItem itemCon;
				for(int k = 0; k < size; k++){
					Date tempTime = new Date();
					tempTime.setTime(startAM.getTime() + (k * 1000 * 60));
					String timeXXXX = day;
					timeXXXX += calculateDateEndWithHHmm(tempTime);
					itemCon = new OHLCItem();
					itemCon.averagePrice = flatPrice;
					itemCon.closePrice = flatPrice;
					itemCon.datetime = timeXXXX;
					itemCon.tradeVolume = "0";
					chartResponse.historyItems.add(itemCon);
				}
				currentCount = currentCount >= total ? total : currentCount;
				for(int k = amCount; k < currentCount; k++){
					Date tempTime = new Date();
					tempTime.setTime(startPM.getTime() + ((k - amCount) * 1000 * 60));
					String timeXXXX = day;
					timeXXXX += calculateDateEndWithHHmm(tempTime);
					itemCon = new OHLCItem();
					itemCon.averagePrice = flatPrice;
					itemCon.closePrice = flatPrice;
					itemCon.datetime = timeXXXX;
					itemCon.tradeVolume = "0";
					chartResponse.historyItems.add(itemCon);
				}
				// The built day is written into the first dayList slot so the day list matches the
				// flat line's points.
				allDay.set(0, day);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 用来补齐  一日走势图 的开盘时间
	 * @param quoteItem 
	 */
	private void mendOneDayTimes(QuoteItem quoteItem, ChartResponse chartResponse) {

		// Applies the bounds and previous-close rules of mendFiveDayTimes to a single day. It then
		// makes the series hold one point per session minute from the open to the quote time,
		// adding an opening point if missing and zero-volume copies for gaps. A post-session point
		// is folded into the last morning slot, and surplus points are cut from the end.
		String chartResponsemTime=chartResponse.mainTime;
		float closeMax = 1f;
		float closeMin = Long.MAX_VALUE;
		float permax = 1f;

		// 有走势图数据的时候 计算closeMax,closeMin,permax
		if(chartResponse.historyItems == null || chartResponse.historyItems.size() <= 0){//没请求到数据  对昨收做补齐处理
			if(quoteItem != null){
				long max = 0;
				long min = 0;
				try {
					max = Long.parseLong(quoteItem.highPrice.replace(".", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					min = Long.parseLong(quoteItem.lowPrice.replace(".", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(max >= closeMax){
					closeMax = max;
				}
				if(min >= closeMax){
					closeMax = min;
				}
				if(min != 0){
					if(closeMin >= max){
						closeMin = max;
					}
					if(closeMin >= min){
						closeMin = min;
					}
				}
			}
		}else{
			closeMax = 1f;
			closeMin = 9223372036854775807f;
			permax = 1f;
			for(int i = 0; i < chartResponse.historyItems.size(); i++){
				CopyOnWriteArrayList<OHLCItem> historyItems = chartResponse.historyItems;
				if(historyItems.get(i) == null){
					L.e("数据错误");
					return;
				}
				float tradeVolume = Float.parseFloat(historyItems.get(i).tradeVolume);
				if(tradeVolume >= permax){
					permax = tradeVolume;
				}

				//最大值与最小值的比较
				float conclucePrice = Long.parseLong(historyItems.get(i).closePrice);
				float averagePrice = Long.parseLong(historyItems.get(i).averagePrice);

				if(conclucePrice >= closeMax){
					closeMax = conclucePrice;
				}
				if(averagePrice >= closeMax){
					closeMax = averagePrice;
				}
				if(averagePrice != 0F){
					if(closeMin >= conclucePrice){
						closeMin = conclucePrice;
					}
					if(closeMin >= averagePrice){
						closeMin = averagePrice;
					}
				}
			}
		}

		// 设置chartResponse 的maxClose，minClose，maxVolume
		// 若昨收不存在，则自己计算昨收
		float preClosePrice;
		double suffixLen = Math.pow(10, FormatUtility.getSuffixRetainLen2(quoteItem.market, quoteItem.subtype));
		if(FormatUtility.couldNum(quoteItem.preClosePrice)){
			preClosePrice = Math.round(suffixLen * Float.parseFloat(quoteItem.preClosePrice));
		}else{
			if(quoteItem.srcPreClosePrice != null && !quoteItem.srcPreClosePrice.equals("")){
				//若有传入N代昨收,则用该传入值+-1%,进行画图,
				preClosePrice = Float.parseFloat(quoteItem.srcPreClosePrice);
				double rateDX = (Float.parseFloat(quoteItem.srcPreClosePrice)) * 0.01d;
				closeMax = (long)(Float.parseFloat(quoteItem.srcPreClosePrice) + rateDX);
				closeMin = (long)(Float.parseFloat(quoteItem.srcPreClosePrice) - rateDX);
			}else if(FormatUtility.couldNum(quoteItem.lastPrice)){
				//否则,用现价补齐
				preClosePrice = Math.round(suffixLen * Float.parseFloat(quoteItem.lastPrice));
			}else{
				//否则用最高价与最低价的中值
				if(closeMin == Long.MAX_VALUE){
					preClosePrice = 0f;
				}else{
					preClosePrice = (closeMax + closeMin) / 2F;
				}
			}
		}

		chartResponse.maxClosePrice = closeMax;
		chartResponse.minClosePrice = closeMin;
		chartResponse.preCloceFloat = preClosePrice;
		chartResponse.maxVolume = permax;
		
		// Without market info or a timezone it returns after setting bounds and previous close,
		// leaving the points as parsed.
		MarketInfoItem marketItem = MarketInfo.get(quoteItem.market);
		if(marketItem == null || marketItem.timezone == null){
			return;
		}

		String[][] timeItem = marketItem.timezone;

		String startTimeAM = Stringinsert(timeItem[0][0], ":", 2);

		String endTimeAM = Stringinsert(timeItem[0][1], ":", 2);
		String startTimePM = Stringinsert(timeItem[1][0], ":", 2);
		String endTimePM = Stringinsert(timeItem[1][1], ":", 2);
		SimpleDateFormat format = new SimpleDateFormat ("HH:mm");
		try {
			Date startAM = format.parse(startTimeAM);
			Date endAM = format.parse(endTimeAM);
			Date startPM = format.parse(startTimePM);
			Date endPM = format.parse(endTimePM);
			// With 09:30 to 11:30 and 13:00 to 15:00 sessions and now at 13:10, the branches below
			// give currentCount 121 + 10 + 1 = 132.
			int currentCount = 0;
			int offsetTime = (int)((startPM.getTime() - endAM.getTime()) / 1000 / 60);
			int amCount  = (int)(endAM.getTime() - startAM.getTime()) / 1000 / 60 + 1;
			int pmCount  = (int)(endPM.getTime() - startPM.getTime()) / 1000 / 60 + 1;
			int total = amCount + pmCount;

			Date current = new Date();
			Date now = format.parse(format.format(current));
			if(quoteItem.datetime != null){
				// 报价有时间,使用报价时间
				now = calculateStringEndWithHHmm(Stringinsert(quoteItem.datetime.substring(8, 12), ":", 2));
			}else{
				if(chartResponsemTime != null && chartResponsemTime.length() > 12){//服务器返回的数据有时间,使用该时间
					now = calculateStringEndWithHHmm(Stringinsert(chartResponsemTime.substring(8, 12), ":", 2));
				}else{//没时间就用最后一个点的时间
					if(chartResponse.historyItems != null && chartResponse.historyItems.size() > 0){
						String lastDate = chartResponse.historyItems.get(chartResponse.historyItems.size() - 1).datetime;
						now = calculateStringEndWithHHmm(Stringinsert(lastDate.substring(8, 12), ":", 2));
					}
				}
			}
			/**
			 * currentCount 为当前时间应有的点数
			 */
			if(now.getTime() - startAM.getTime() < 0){
				/**
				 * 若当前时间 在开盘前
				 */
				currentCount = 0;
			}else if((now.getTime() - startAM.getTime()) >= 0 && (now.getTime() - endAM.getTime()) < 0){
				/**
				 * 若当前时间在上午开盘后,上午收盘前,按分钟数计算
				 */
				currentCount = (int)(now.getTime() - startAM.getTime()) / 1000 / 60 + 1;
				currentCount = currentCount >= 1 ? currentCount : 1;
			}else if((now.getTime() - endAM.getTime()) >= 0 && (now.getTime() - startPM.getTime()) < 0){
				/**
				 * 若当前时间在上午收盘后,下午开盘前
				 */

				currentCount = amCount;
			}else if((now.getTime() - startPM.getTime()) >= 0 && (now.getTime() - endPM.getTime()) < 0){
				/**
				 * 若当前时间在下午开盘后,下午收盘前,按分钟数计算
				 */
				currentCount = amCount + (int)(now.getTime() - startPM.getTime()) / 1000 / 60 + 1;
			}else if((now.getTime() - endPM.getTime()) >= 0){
				/**
				 * 若当前时间在下午收盘后
				 */
				currentCount = total;
			}
			if(chartResponse.historyItems != null && chartResponse.historyItems.size() > 0){
				if(chartResponse.historyItems.size() < currentCount){
					/**
					 * 若 应有总数大于现有总数
					 */
					OHLCItem itemConfirm;
					/**
					 * 当最开始的一个时间不是开盘时间的时候,补进开盘的点
					 */
					boolean coninue = true;
					// The opening point takes the day of the first existing point, average "0" and
					// the previous close as an int.
					itemConfirm = chartResponse.historyItems.get(0);
					if(itemConfirm.datetime.substring(8, itemConfirm.datetime.length()).equals(
							startTimeAM.replace(":", ""))){
						coninue = false;
					}
					if(coninue
							){//添加开盘的点
						itemConfirm = new OHLCItem();
						itemConfirm.averagePrice = "0";
						itemConfirm.closePrice = ((int)preClosePrice) + "";
						itemConfirm.datetime = (chartResponse.historyItems.get(0).datetime.substring(0, 8) + startTimeAM.replace(":", ""));
						itemConfirm.tradeVolume = "0";
						if(chartResponse.historyItems.size() < currentCount){
							chartResponse.historyItems.add(0, itemConfirm);
						}
					}
					// num starts at slot 1, just after the opening point, or at 0 when the list
					// holds one point; that point's day is used for every expected timestamp.
					int num = 1;
					String today = null;
					if(num >= chartResponse.historyItems.size()){
						num = 0;
					}
					today = chartResponse.historyItems.get(num).datetime.substring(0, 8);

					int amLimit = currentCount >= amCount ? amCount : currentCount;
					// Example: points at 0930, 0931, 0933 give j = 2 expecting 0932 while num = 2
					// holds 0933. A zero-volume copy of 0931's prices goes in at 2, then j = 3
					// matches 0933.
					for(int j = 1; j < amLimit; j++){
						Date tempTime = new Date();
						tempTime.setTime(startAM.getTime() + (j * 1000 * 60));
						String timeXXXX = today;
						timeXXXX += calculateDateEndWithHHmm(tempTime);
						itemConfirm = chartResponse.historyItems.get(num);
						if(itemConfirm == null){
							L.e("走势线数据异常");
							break;
						}
						if(!itemConfirm.datetime.equals(timeXXXX)){

							if(j <= num){
								itemConfirm = chartResponse.historyItems.get(num - 1);
							}
							OHLCItem itemCon = new OHLCItem();
							itemCon.averagePrice = itemConfirm.averagePrice;
							itemCon.closePrice = itemConfirm.closePrice;
							itemCon.datetime = timeXXXX;
							itemCon.tradeVolume = "0";
							if(chartResponse.historyItems.size() < currentCount){
								chartResponse.historyItems.add(j, itemCon);
							}
						}
						++num;
						if(num >= chartResponse.historyItems.size()){
							num--;
						}
					}//上午补齐完毕

					int pmLimit = currentCount >= total ? total : currentCount;
					// Before the afternoon loop, a point stamped one minute after the morning or
					// afternoon end is folded into slot amCount - 1: its prices are taken, its
					// volume is added, and it is removed.
					if(amCount < pmLimit){
						itemConfirm = chartResponse.historyItems.get(num);
						String time = itemConfirm.datetime;
						Date amTime = new Date();
						amTime.setTime(endAM.getTime() + (60 * 1000));//加上吃掉的一分钟,还原
						Date pmTime = new Date();
						pmTime.setTime(endPM.getTime() + (60 * 1000));//加上吃掉的一分钟,还原
						if(time.endsWith(calculateDateEndWithHHmm(amTime)) || time.endsWith(calculateDateEndWithHHmm(pmTime))){
							chartResponse.historyItems.get(amCount - 1).averagePrice = itemConfirm.averagePrice;
							chartResponse.historyItems.get(amCount - 1).closePrice = itemConfirm.closePrice;
							chartResponse.historyItems.get(amCount - 1).tradeVolume = "" + (
									Integer.parseInt(chartResponse.historyItems.get(amCount - 1).tradeVolume) + 
									Integer.parseInt(itemConfirm.tradeVolume));
							chartResponse.historyItems.remove(itemConfirm);
							if(num >= chartResponse.historyItems.size()){
								num--;
							}
						}
					}
					// Afternoon slot j expects minute j - amCount after the afternoon open; a null
					// point here ends the whole method rather than just the loop.
					for(int j = amCount; j < pmLimit; j++){
						//下半盘
						Date tempTime = new Date();
						tempTime.setTime(startPM.getTime() + ((j - amCount)* 1000 * 60));
						String timeXXXX = today;
						timeXXXX += calculateDateEndWithHHmm(tempTime);
						itemConfirm = chartResponse.historyItems.get(num);
						if(itemConfirm == null){
							L.e("走势线数据异常");
							return;
						}
						if(!itemConfirm.datetime.equals(timeXXXX)){
							if(j <= num){
								itemConfirm = chartResponse.historyItems.get(num - 1);
							}
							OHLCItem itemCon = new OHLCItem();
							itemCon.averagePrice = itemConfirm.averagePrice;
							itemCon.closePrice = itemConfirm.closePrice;
							itemCon.datetime = timeXXXX;
							itemCon.tradeVolume = "0";
							if(chartResponse.historyItems.size() < currentCount){
								chartResponse.historyItems.add(j, itemCon);
							}
						}
						++num;
						if(num >= chartResponse.historyItems.size()){
							num--;
						}
					}//下半盘补齐完毕

				}else if(chartResponse.historyItems.size() > currentCount){
					/**
					 * 若 应有总数小于现有总数
					 * 将时间后面不该有的去掉
					 */
					while (chartResponse.historyItems.size() > currentCount) {
						chartResponse.historyItems.remove(chartResponse.historyItems.size() - 1);
					}

				}
			}else{//处理返回数据为空的情况
				/**
				 * 如果 一条信息都没有
				 *
				 * 则用昨收组装补齐
				 */
				chartResponse.historyItems = new CopyOnWriteArrayList<OHLCItem>();
				// The day is chosen as in mendFiveDayTimes: mainTime first, then the quote
				// datetime, then the device date.
				String day = null;
				if(chartResponsemTime == null){
					day = new SimpleDateFormat("yyyyMMdd").format(current);
					if(quoteItem.datetime != null){
						day = quoteItem.datetime.substring(0, 8);						
					}									
				}else{
					day = chartResponsemTime.substring(0, 8);										
				}

				// The flat line uses srcPreClosePrice as given, unscaled, else the computed previous close.
				String flatPrice = TextUtils.isEmpty(quoteItem.srcPreClosePrice) ? ((int)preClosePrice) + "" : quoteItem.srcPreClosePrice;
				// The flat line covers only the minutes due so far, morning first and then the
				// afternoon up to total.
				int size = currentCount >= amCount ? amCount : currentCount;
				OHLCItem itemCon;
				for(int k = 0; k < size; k++){
					Date tempTime = new Date();
					tempTime.setTime(startAM.getTime() + (k * 1000 * 60));
					String timeXXXX = day;
					timeXXXX += calculateDateEndWithHHmm(tempTime);
					itemCon = new OHLCItem();
					itemCon.averagePrice = flatPrice;
					itemCon.closePrice = flatPrice;
					itemCon.datetime = timeXXXX;
					itemCon.tradeVolume = "0";
					chartResponse.historyItems.add(itemCon);
				}
				currentCount = currentCount >= total ? total : currentCount;
				for(int k = amCount; k < currentCount; k++){
					Date tempTime = new Date();
					tempTime.setTime(startPM.getTime() + ((k - amCount) * 1000 * 60));
					String timeXXXX = day;
					timeXXXX += calculateDateEndWithHHmm(tempTime);
					itemCon = new OHLCItem();
					itemCon.averagePrice = flatPrice;
					itemCon.closePrice = flatPrice;
					itemCon.datetime = timeXXXX;
					itemCon.tradeVolume = "0";
					chartResponse.historyItems.add(itemCon);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Date convert to HHmm
	 * 
	 * @return
	 */
	private String calculateDateEndWithHHmm(Date date) {
		// Formats in the default time zone, the same zone used when the "HH:mm" session times are
		// parsed, so minute arithmetic on those Dates maps back to the same clock times.
		SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
		return sdf.format(date);
	}

	
	/**
	 * HH:mm convert to date
	 * 
	 * @param time
	 * @return
	 */
	private Date calculateStringEndWithHHmm(String time) {
		// Parses "HH:mm" to a Date on the formatter's base day; text that does not parse gives
		// null.
		Date resultDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try {
			resultDate = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return resultDate;
	}
	/**
	 * @param quoteItem
	 * @param type
	 * @param callback
	 */
	public void send(QuoteItem quoteItem, String type, final IResponseCallback callback) {
		// Invalid input answers -4 when a callback is given; past this check callback is used
		// without a null test, so callers must supply one.
		if(quoteItem == null || TextUtils.isEmpty(quoteItem.id) || TextUtils.isEmpty(type)){//参数非法
			if(callback != null){
				callback.exception(-4, "参数有误");
			}
		}else {
			// Ids ending in "cff" go to sendCff, which skips the cache and permission steps below.
			if(quoteItem.id.endsWith("cff")){//start-cff拦截
				sendCff(quoteItem.id, type, callback);
			}else{//end-cff拦截
				CopyOnWriteArrayList<OHLCItem> allHistoryItems = CacheChartModel.getInstance().getFromCacheC(type, quoteItem.id);
				if(allHistoryItems == null){
					allHistoryItems = new CopyOnWriteArrayList<OHLCItem>();
				}
				// snq2 is the datetime of the newest cached point for this type and id, null when
				// nothing is cached, and is sent as the PARAM header.
				String snq2 = null;
				if(allHistoryItems != null && allHistoryItems.size() > 0){
					OHLCItem item;
					if((item = allHistoryItems.get(allHistoryItems.size() - 1)) != null){
						snq2 = item.datetime;
					}
				}
				final ChartRequest core = this;
				final String code = quoteItem.id;
				// The reply goes to completion, which merges, caches and pads it before calling
				// back.
				IRequestCallback _callback = new IRequestCallback() {
					@Override
					public void callback(HttpData httpData) {
						core.completion(httpData, type, quoteItem, callback);
					}

					@Override
					public void exception(int errorCode, String errorMessage) {
						callback.exception(errorCode, errorMessage);
					}
				};
				String accessPermission;
				try {
					// A null permission answers -6 and sends nothing; an exception in the lookup
					// answers -4.
					accessPermission = MarketPermission.getInstance().getPermission(quoteItem.id);
					if(accessPermission == null){
						if(callback != null){
							callback.exception(-6, "抱歉,您无该股票类型权限");
						}
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.exception(-4, "参数有误");
					return;
				}
				String keystring1 = HeaderType.TOKEN;
				String keystring2 = HeaderType.SYMBOL;
				String keystring3 = HeaderType.PARAM;
				String keystring4 = HeaderType.PERMIS;

				// One-day sends PARAM even when snq2 is null, while five-day leaves it out then.
				// Any other type sends no request, so the callback is never called. The host
				// market is derived from the permission.
				if(type.equals("ChartTypeOneDay")){
					get(MarketPermission.getInstance().getMarket(accessPermission), "/line",
                            new String[][]{{keystring1, AppInfo.token},{keystring2, code},{keystring3, snq2},
                                    {keystring4, accessPermission}}, _callback, verSion);
				}else if(type.equals("ChartTypeFiveDay")){
					String[][] param;
					if(snq2 != null){
						param = new String[][]{{keystring1, AppInfo.token},{keystring2, code},
                                {keystring3, snq2}, {keystring4, accessPermission}};
					}else {
						param = new String[][]{{keystring1, AppInfo.token},{keystring2, code}, {keystring4, accessPermission}};
					}
					get(MarketPermission.getInstance().getMarket(accessPermission), "/line5d", param, _callback, verSion);
				}
			}
		}
	}
    /**
     * @param code
     * @param type
     * @param callback
     * @return void
     */
    public void send(String code, String type, final IResponseCallback callback) {
        // Resolves the code to a quote through QuoteDetailRequest and passes on its first item;
        // when none comes back, the QuoteItem overload receives null and answers -4.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(type)) {// 参数非法
            if (callback != null) {
                callback.exception(-4, "参数有误");
            }
        } else {
            if (code.endsWith("cff")) {
                sendCff(code, type, callback);
            } else {
                new QuoteDetailRequest().send(code, new IResponseCallback() {

                    @Override
                    public void exception(int errorCode, String errorMessage) {
                        callback.exception(errorCode, errorMessage);
                    }

                    @Override
                    public void callback(Response response) {
                        QuoteResponse quoteResponse = (QuoteResponse) response;
                        ArrayList<QuoteItem> quoteItems = quoteResponse.quoteItems;
                        QuoteItem firstItem = null;
                        if (quoteItems != null && quoteItems.size() > 0) {
                            firstItem = quoteResponse.quoteItems.get(0);
                        }
                        // Continues on the same instance through the QuoteItem path, so the reply
                        // gets merging and padding.
                        ChartRequest.this.send(firstItem, type, callback);
                    }
                });
            }
        }
    }
	/**
	 * @param code
	 * @param type
	 * @param subtype
	 * @param index
	 *            未使用
	 * @param callback
	 */
	@Deprecated
	public void send(String code, final String type, final String subtype, int index,
					 final IResponseCallback callback) {
		// index is never read. This path parses the reply directly, with no cache merge, day trim,
		// MD or padding, and always requests "/line" whatever type says.
		if(TextUtils.isEmpty(code) || TextUtils.isEmpty(type)){//参数非法
			if(callback != null){
				callback.exception(-4, "参数有误");
			}
		}else{//end-非法
			if(code.endsWith("cff")){//逻辑块--cff
				sendCff(code, type, callback);
			}else{//逻辑块
				final String c = code;
				final ChartRequest core = this;
				IRequestCallback _callback = new IRequestCallback() {
					@Override
					public void callback(HttpData httpData) {
						// The market is the text after the first '.' of the lowercased, trimmed
						// code.
						String code = c.toLowerCase().trim();
						ChartResponse chartResponse = ChartParser.parse(httpData, code.substring(code.indexOf(".") + 1)
								, subtype);
						callback.callback(chartResponse);
					}

					@Override
					public void exception(int errorCode, String errorMessage) {
						callback.exception(errorCode, errorMessage);
					}
				};

				String dt = null;
				// Here the newest point comes from CacheChartOneDay rather than CacheChartModel.
				CopyOnWriteArrayList<OHLCItem> histroyItems = CacheChartOneDay.getInstance().getFromCache(code);
				if(histroyItems != null && histroyItems.size() > 0){
					OHLCItem item;
					if((item = histroyItems.get(histroyItems.size() - 1)) != null){
						dt = item.datetime;
					}
				}
				//添加 getAccessPermission
				String permission;
				try {
					permission = MarketPermission.getInstance().getPermission(code);
					if(permission == null){
						if(callback != null){
							callback.exception(-6, "抱歉,您无该股票类型权限");
						}
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.exception(-4, "参数有误");
					return;
				}
				// Null permissions were rejected above, so the PERMIS header is left out only for
				// an empty string.
				String[][] headers = null;
				if(TextUtils.isEmpty(permission))
					headers = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, code}, {HeaderType.PARAM, dt}};
				else
					headers = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, code}, {HeaderType.PARAM, dt}, {HeaderType.PERMIS, permission}};
				get(MarketPermission.getInstance().getMarket(permission), "/line", headers, _callback, verSion);
			}
		}
	}
	/**
	 * @param code
	 * @param type
	 * @param subtype
	 * @param callback
	 */
	public void send(String code, String type,String subtype, final IResponseCallback callback) {
		// Also requires a '.' in code, since initResponse takes the market from the text after it.
		if(TextUtils.isEmpty(code) || TextUtils.isEmpty(type) || code.contains(".") == false){//参数非法
			if(callback != null){
				callback.exception(-4, "参数有误");
			}
		}else{//end-非法
			if(code.endsWith("cff")){//逻辑块--cff
				sendCff(code, type, callback);
			}else{//逻辑块--非cff
				final ChartRequest char_request = this;
				//从chartModel里面去拿
				CopyOnWriteArrayList<OHLCItem> allHistoryItems = CacheChartModel.getInstance().getFromCacheC(type, code);
				if(allHistoryItems == null){
					allHistoryItems = new CopyOnWriteArrayList<OHLCItem>();
				}
				String snq2 = null;
				if(allHistoryItems != null && allHistoryItems.size() > 0){
					OHLCItem item;
					if((item = allHistoryItems.get(allHistoryItems.size() - 1)) != null){
						snq2 = item.datetime;
					}
				}
				IRequestCallback _callback = new IRequestCallback() {
					@Override
					public void callback(HttpData httpData) {
						// initResponse merges and caches the reply but does not pad it.
						char_request.initResponse(httpData, type, code, subtype, callback);
					}

					@Override
					public void exception(int errorCode, String errorMessage) {
						callback.exception(errorCode, errorMessage);
					}
				};
				String accessPermission;
				try {
					accessPermission = MarketPermission.getInstance().getPermission(code);
					// Unlike the QuoteItem overload, an empty permission is rejected too, with -6.
					if(TextUtils.isEmpty(accessPermission)){
						if(callback != null){
							callback.exception(-6, "抱歉,您无该股票类型权限");
						}
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.exception(-4, "参数有误");
					return;
				}
				if(type.equals("ChartTypeOneDay")){
					String[][] param = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, code}, 
						{HeaderType.PARAM, snq2}, {HeaderType.PERMIS, accessPermission}};
					get(MarketPermission.getInstance().getMarket(accessPermission), "/line", 
							param, _callback, verSion);


				}else if(type.equals("ChartTypeFiveDay")){
					String[][] param = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, code}, 
						{HeaderType.PERMIS, accessPermission}};

					// For five-day the PARAM header is added only when a cached point exists.
					if(snq2 != null){
						param = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, code}, 
							{HeaderType.PARAM, snq2}, {HeaderType.PERMIS, accessPermission}};
					}

					get(MarketPermission.getInstance().getMarket(accessPermission), "/line5d", param,
							_callback, verSion);


				}
			}
		}


	}
	/**
	 * cff请求
	 * @param code
	 * @param type
	 * @param callback
	 */
	private void sendCff(String code, String type, final IResponseCallback callback){
		// Requires the ".cff" suffix, which is stricter than the callers' "cff" test, so a code
		// such as "xcff" gets here and answers -4.
		if (TextUtils.isEmpty(code) || !code.endsWith(".cff")) {
            if(callback != null){
                callback.exception(-4, "参数有误");
            }
            return;
        }
        String chartType = null;
		try {
			// The chart type maps to period "0" for one-day and "-4" for five-day; any other type
			// answers -4 and sends nothing.
			if ("ChartTypeOneDay".equals(type)) {
				chartType = "0";
			} else if("ChartTypeFiveDay".equals(type)){
				chartType = "-4";
			}else{
				if(callback != null){
					callback.exception(-4, "参数有误");
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(callback != null){
				callback.exception(-4, "参数有误");
			}
			return;
		}
		final String finalChartType = chartType;
		// The parser is made per request: its keys become the select list, and the same instance
		// decodes the reply, so the requested fields and the decoding match.
		final LineParserCff lineParserCff = new LineParserCff();

		IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                if(callback != null){
                    // With no callback the reply is not parsed at all.
                    ChartResponse response = lineParserCff.parser(httpData.data, finalChartType);
                    callback.callback(response);
                }
            }

            @Override
            public void exception(int errorCode, String errorMessage) {
                if(callback != null){
                    callback.exception(errorCode, errorMessage);
                }
            }
        };
        // Unlike the other paths, the request uses the "cff" market and a fixed "v1" version
        // rather than the permission-derived market and verSion.
        HttpParameterUtil parameterUtil = new HttpParameterUtil();
		parameterUtil.setApi("/line").setCode(code).setPeriod(chartType)
                .setSelect(lineParserCff.getmKeys());
		get(MarketPermission.getInstance().getMarket("cff"), parameterUtil.getApi(), parameterUtil.getCommand(),
				requestCallback, "v1");
	}
}
