/*
 * Loads candlestick (open/high/low/close) bars for one security and one period, joins them with
 * bars already held in CacheChartModel, and hands the result to an IResponseCallback. The
 * String-id overloads first resolve a QuoteItem through QuoteDetailRequest and then call the
 * QuoteItem overload, which does the real work. That overload reads the cache, records the newest
 * cached bar's date and time in the timestamp field, checks market permission and issues a GET
 * whose path and headers depend on the period. The request callback parses the reply, splices it
 * onto the cached bars, rewrites the cache and appends a bar built from the live quote. For "dayk
 * " with SUB 0 or 1 it then calls OHLCSubRequest to adjust the bars; otherwise it sends copies
 * with formatted prices.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.model.CacheChartModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.OHLCParser;
import com.drateto.core.parser.OHLCSub;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.OHLCSubR;
import com.drateto.core.response.OHLCSubResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.FormatUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Request subclass whose public send overloads all end in the QuoteItem overload; the private
 * helpers reshape bar lists, and only AddLastPointFromQuoteItem, mergeElement and getWeek are
 * called from send.
 */
public class OHLCRequest extends Request
{
	private final String TAG = OHLCRequest.class.getSimpleName();
	/**
	 * Set at the start of each QuoteItem send from the newest cached bar as datetime followed by
	 * time when time is present, and null when the cache is empty. It is read later in the same
	 * call and sent as the PARAM header, which is left out when it is null.
	 */
	private String timestamp;
	/**
	 * Turns the live quote into one bar and folds it into the tail of ohlcItems, mutating and
	 * returning the same list. If the quote has no id, its datetime is shorter than 8 characters,
	 * or the list is null, the list comes back unchanged.
	 */
	private CopyOnWriteArrayList<OHLCItem> AddLastPointFromQuoteItem(CopyOnWriteArrayList<OHLCItem> ohlcItems, String clock, QuoteItem item)
	{
		if(item != null && null != item.id && item.id.length() != 0
		   && null != item.datetime && item.datetime.length() >= 8 && ohlcItems != null){
			// Prices are stored as integers scaled by 10^prec; with prec 2, a lastPrice of "12.34"
			// gives 12.34 * 100 = 1234 and is stored as "1234".
			int prec = FormatUtility.getSuffixRetainLen2(item.market, item.subtype);
			OHLCItem lastModelItem = new OHLCItem();
			// Only the first 8 characters are kept, a yyyyMMdd date, so the bar can be compared
			// with cached bars as a long.
			lastModelItem.datetime = item.datetime.substring(0, 8);
			try
			{
				// A missing or unparseable price lands here as "0". A zero in any of the four
				// prices makes the check below discard the quote bar.
				lastModelItem.openPrice = ""+Math.round(Float.parseFloat(item.openPrice) * Math.pow(10, prec));
			}
			catch(Exception e)
			{
				e.printStackTrace();
				lastModelItem.openPrice = "0";
			}
			try
			{
				lastModelItem.highPrice = ""+Math.round(Float.parseFloat(item.highPrice) * Math.pow(10, prec));
			}
			catch(Exception e)
			{
				e.printStackTrace();
				lastModelItem.highPrice = "0";
			}
			try
			{
				lastModelItem.lowPrice = ""+Math.round(Float.parseFloat(item.lowPrice) * Math.pow(10, prec));
			}
			catch(Exception e)
			{
				e.printStackTrace();
				lastModelItem.lowPrice = "0";
			}
			try
			{
				// The live bar's close is the quote's last traded price.
				lastModelItem.closePrice = ""+Math.round(Float.parseFloat(item.lastPrice) * Math.pow(10, prec));
			}
			catch(Exception e)
			{
				e.printStackTrace();
				lastModelItem.closePrice = "0";
			}
			// Volume placeholders "", "--" and "-" become "0" because volumes are later parsed
			// with Float.parseFloat.
			lastModelItem.tradeVolume = item.volume == null || item.volume.equals("") || item.volume.equals("--") || item.volume.equals("-") ? "0" : item.volume;
			// Amount defaults to "0" for the same reason; mergeElement may add it to the cached
			// bar's amount.
			lastModelItem.transaction_price = item.amount == null || item.amount.equals("") ? "0" : item.amount;
			// The quote bar is used only when all four scaled prices are nonzero. Otherwise the
			// list is returned exactly as given.
			if(!lastModelItem.openPrice.equals("0") && !lastModelItem.lowPrice.equals("0")
			   && !lastModelItem.highPrice.equals("0") && !lastModelItem.closePrice.equals("0"))
			{
				if(ohlcItems.size() > 0)
				{
					OHLCItem curItem = ohlcItems.get(ohlcItems.size()- 1);
					
					// The cached tail bar's volume is normalised in place, since it is compared as
					// a float just below.
					curItem.tradeVolume = curItem.tradeVolume == null || curItem.tradeVolume.equals("") || curItem.tradeVolume.equals("--") || curItem.tradeVolume.equals("-") ? "0" : curItem.tradeVolume;
					// Both datetimes must parse as longs; a non-numeric cached datetime throws
					// NumberFormatException, which is not caught here.
					long newCurTime = Long.parseLong(lastModelItem.datetime);
					long oldCurTime = Long.parseLong(curItem.datetime);
					// Daily: on the same date, the quote replaces the last bar only when its
					// volume is larger. Volume and amount come from the quote, not summed, while
					// open, high and low are merged with the old bar. A later date appends; an
					// older date or a volume that is not larger leaves the list alone.
					if(clock.equals("dayk "))
					{
						if(newCurTime == oldCurTime && Float.parseFloat(lastModelItem.tradeVolume) > Float.parseFloat(curItem.tradeVolume))
						{
							ohlcItems.set(ohlcItems.size()- 1, mergeElement(lastModelItem, curItem, false));
						}
						else if(newCurTime > oldCurTime)
						{
							ohlcItems.add(lastModelItem);
						}
					}
					else if(clock.equals("weekk"))
					{
						// Weekly and monthly bars change only when the quote date is strictly
						// later than the last bar's date, so an equal date is ignored.
						if(newCurTime > oldCurTime)
						{
							try
							{
								// Both dates are mapped to a week-of-year number. A ParseException
								// is caught below and leaves the list unchanged.
								int newWeek = getWeek(newCurTime);
								int oldWeek = getWeek(oldCurTime);	
								if(newWeek == oldWeek)
								{
									// Same week: merge with summing, so the quote's volume and
									// amount are added to the week bar's.
									ohlcItems.set(ohlcItems.size()- 1, mergeElement(lastModelItem, curItem, true));
								}
								else
								{
									ohlcItems.add(lastModelItem);
								}
							}
							catch (ParseException e)
							{
								e.printStackTrace();
							}
						}
					}
					else if(clock.equals("monthk"))
					{
						if(newCurTime > oldCurTime)
						{
							// yyyyMM
							long newMonth = newCurTime/100;
							// Integer division by 100 drops the two day digits, leaving yyyyMM, so
							// bars on different days of one month compare equal.
							long oldMonth = oldCurTime/100;
							if(newMonth == oldMonth)
							{
								ohlcItems.set(ohlcItems.size()- 1, mergeElement(lastModelItem, curItem, true));
							}
							else if(newMonth > oldMonth)
							{
								ohlcItems.add(lastModelItem);
							}
						}
					}
				}
				else
				{
					// An empty list simply receives the quote bar as its only element.
					ohlcItems.add(lastModelItem);
				}
			}
		}
		return ohlcItems;
	}

	/**
	 * Walks from the end towards the start, keeping an anchor date (and time for minute periods)
	 * taken from the newest bar of the current run. It marks index i-1 whenever that bar is not
	 * earlier than the anchor, and resets the anchor once a strictly earlier bar appears. Example:
	 * dates A, B, B with A earlier than B gives anchor B at i=2, marks index 1 because the
	 * difference is 0, and then resets at index 0.
	 */
	private ArrayList<OHLCItem> checkDouble(ArrayList<OHLCItem> ohlcItems, String clock)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date d = null;
		Date dCur = null;
		ArrayList<Integer> removerDoubles = new ArrayList<Integer>();
		String dateStr = "";
		String timeStr = "";
		for(int i = ohlcItems.size() - 1;i > 0;i--)
		{
			if(dateStr.equals(""))
				dateStr = ohlcItems.get(i).datetime;
			try
			{
				// Dates are parsed as yyyyMMdd only, so for minute periods the time of day is
				// compared separately below.
				d = sdf.parse(dateStr);
				if(clock.equals("m5") || clock.equals("m15")
				   || clock.equals("m30") || clock.equals("m60") 
				   || clock.equals("m120"))
				{
					dCur = sdf.parse(ohlcItems.get(i - 1).datetime);
					long diffSec = d.getTime() - dCur.getTime();
					if(timeStr.equals(""))
						timeStr = ohlcItems.get(i).time;
					String curTimeStr = ohlcItems.get(i - 1).time;
					long diffTime = 0;
					try
					{
						// An unparseable time leaves diffTime at 0, so that pair is judged by date
						// alone.
						diffTime = Long.parseLong(timeStr) - Long.parseLong(curTimeStr);
					}
					catch(Exception e)
					{
					}
					// Both the date and the time must be not earlier than the anchor for the bar
					// to be marked.
					if(diffSec <= 0 && diffTime <= 0)
					{
						removerDoubles.add(i - 1);
					}
					else
					{
						dateStr = "";
						timeStr = "";
					}
				}
				else if(clock.equals("dayk ") || clock.equals("weekk")
					|| clock.equals("monthk"))
				{
					dCur = sdf.parse(ohlcItems.get(i - 1).datetime);
					long diffSec = d.getTime() - dCur.getTime();
					if(diffSec <= 0)
					{
						removerDoubles.add(i - 1);
					}
					else
					{
						dateStr = "";
					}
				}
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		for(int j = removerDoubles.size() -1;j >= 0;j--)
			ohlcItems.remove(ohlcItems.get(removerDoubles.get(j)));
		return ohlcItems;
	}

	/**
	 * Mutates and returns OHLCItemNew. Open comes from the old bar, high is the larger of the two,
	 * low the smaller, and close stays the new one. All four prices must parse as floats.
	 */
	private OHLCItem mergeElement(OHLCItem OHLCItemNew, OHLCItem OHLCItemOld, boolean sum)
	{
		OHLCItemNew.openPrice = OHLCItemOld.openPrice;
		if(Float.parseFloat(OHLCItemOld.highPrice) > Float.parseFloat(OHLCItemNew.highPrice))
			OHLCItemNew.highPrice = OHLCItemOld.highPrice;
		if(Float.parseFloat(OHLCItemOld.lowPrice) < Float.parseFloat(OHLCItemNew.lowPrice))
			OHLCItemNew.lowPrice = OHLCItemOld.lowPrice;
		if(sum)
		{
			// Summing is done on floats and the result is stored in float text form; for example
			// "100" plus "50" is stored as "150.0".
			OHLCItemNew.tradeVolume = ""+(Float.parseFloat(OHLCItemOld.tradeVolume) + Float.parseFloat(OHLCItemNew.tradeVolume));
			OHLCItemNew.transaction_price = ""+(Float.parseFloat(OHLCItemOld.transaction_price) + Float.parseFloat(OHLCItemNew.transaction_price));
		}
		return OHLCItemNew;
	}
	
	/**
	 * Parses the yyyyMMdd number and reads WEEK_OF_YEAR from a Calendar built with Locale.CHINA,
	 * so which days share a week follows that locale's week rules.
	 */
	private int getWeek(long time) throws ParseException
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date firstDayOfYearDate = sdf.parse(Long.toString(time));
	    Calendar cd = Calendar.getInstance(Locale.CHINA);
	    cd.setTime(firstDayOfYearDate);
	    return cd.get(Calendar.WEEK_OF_YEAR);
	}
	
	/**
	 * Works on a copy of the input, and a null input gives an empty list. It marks entries using
	 * the same backward anchor walk as checkDouble on field a, but only for the "dayk " period;
	 * for other periods nothing is marked.
	 */
	private ArrayList<OHLCSubR> fqCheckDouble(ArrayList<OHLCSubR> OHLCSubRs, String clock)
	{
		ArrayList<OHLCSubR> ohlcItems = new ArrayList<OHLCSubR>();
		if(OHLCSubRs != null)
			ohlcItems.addAll(OHLCSubRs);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date d = null;
		Date dCur = null;
		ArrayList<Object> removerDoubles = new ArrayList<Object>();
		String dateStr = "";
		for(int i = ohlcItems.size() - 1;i > 0;i--)
		{
			if(dateStr.equals(""))
				dateStr = ohlcItems.get(i).a;
			try
			{
				d = sdf.parse(dateStr);
				if(clock.equals("dayk "))
				{
					dCur = sdf.parse(ohlcItems.get(i - 1).a);
					long diffSec = d.getTime() - dCur.getTime();
					if(diffSec <= 0)
						removerDoubles.add(i - 1);
					else
						dateStr = "";
				}
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		for(int j = removerDoubles.size() -1;j >= 0;j--)
			ohlcItems.remove(removerDoubles.get(j));
		return ohlcItems;
	}
	
	/**
	 * SUB chooses the post-processing for "dayk ": 0 uses OHLCSubAgo and 1 uses OHLCSubAfter. Any
	 * other value, or any other period, takes the formatted-copy path. A null item, empty id or
	 * empty period reports -4 when a callback is given.
	 */
	@Deprecated
	public void send(QuoteItem _item, String _period, int SUB, IResponseCallback _responseCallback) 
	{
		if (null != _item && !TextUtils.isEmpty(_item.id) && !TextUtils.isEmpty(_period)) 
		{
			// Ids ending in "cff" are handed to KLineRequestCff entirely, and SUB is not passed
			// on.
			if (_item.id.endsWith("cff"))
			{
				KLineRequestCff kLineRequestCff = new KLineRequestCff();
				kLineRequestCff.sendCff(_item, _period, _responseCallback);
			}
			else
			{
				final String code = _item.id;
				final String market = _item.market;
				final String subtype = _item.subtype;
				final String chartType = _period;
				// The cache is keyed by period and code; a miss is treated as an empty list.
				CopyOnWriteArrayList<OHLCItem> historyKs = CacheChartModel.getInstance().getFromCache(chartType, code);
				if(historyKs == null)
					historyKs = new CopyOnWriteArrayList<OHLCItem>();
				
				final QuoteItem mStk = _item;
				// Cleared on every call so the incremental PARAM header never carries a value left
				// from an earlier call on this instance.
				timestamp = null;
				if(historyKs != null && historyKs.size() > 0)
				{
					OHLCItem lastKLine = historyKs.get(historyKs.size() - 1);
					if(lastKLine !=  null)
					{
						timestamp = lastKLine.datetime;
						if(lastKLine.time != null)
							timestamp += lastKLine.time;
					}
				}
				
				IRequestCallback callback = new IRequestCallback()
				{

					@Override
					public void callback(HttpData _httpData)
					{
						// The cache is read again when the reply arrives, so the merge uses
						// whatever the cache holds at that moment rather than the list seen when
						// sending.
						CopyOnWriteArrayList<OHLCItem> historyKs = CacheChartModel.getInstance().getFromCache(chartType, code);
						if(historyKs == null)
							historyKs = new CopyOnWriteArrayList<OHLCItem>();
						OHLCResponse response = OHLCParser.parse(chartType, _httpData.data, mStk.market, mStk.subtype);
						if(historyKs != null && historyKs.size() > 0)
						{
							// A reply with no parsed bars falls back to the cached bars unchanged.
							if(response.historyItems == null)
								response.historyItems = historyKs;
							else
							{
								OHLCItem e;
								if(historyKs.size() > 0)
									e = historyKs.get(historyKs.size() - 1);
								else
									e = null;
								OHLCItem eCur;
								if(response.historyItems.size() > 0)
									eCur = response.historyItems.get(0);
								else
									eCur = null;
								// When the reply list is empty, t2 stays "-1", which is less than
								// any real cached date, so the cached list is kept.
								String t1 = "-1", t2 = "-1";
								String timeE = "-1", timeCur = "-1";
								if(historyKs.size() > 0 && e != null)
								{
									t1 = e.datetime;
									timeE = e.time;
								}
								if(response.historyItems.size() > 0 && eCur != null)
								{
									t2 = eCur.datetime;
									timeCur = eCur.time;
								}
								// Minute periods (m1 is not included) compare the reply's first
								// bar with the last cached bar. If the reply starts earlier, the
								// cache is kept; on the same date with an earlier time, the cache
								// is kept too. A later date matches neither branch, so the reply
								// replaces the cache, and for m1 the reply is always used as is.
								if(chartType.equals("m5")
								   || chartType.equals("m15") 
								   || chartType.equals("m30") 
								   || chartType.equals("m60") 
								   || chartType.equals("m120"))
								{
									if(Long.parseLong(t2) < Long.parseLong(t1))
									{
										response.historyItems = historyKs;
									}
									else if(Long.parseLong(t2) == Long.parseLong(t1))
									{
										// Both time fields must parse as integers here; a null
										// time throws NumberFormatException.
										if(Integer.parseInt(timeCur) < Integer.parseInt(timeE))
										{
											response.historyItems = historyKs;	
										}
										else
										{
											// The last cached bar is dropped because the reply's
											// first bar covers the same or a later slot. Example:
											// cache [.., X] plus reply [X', Y] becomes [.., X',
											// Y].
											int index = historyKs.size() - 1;
											try
											{
												historyKs.remove(index);
											}
											catch(Exception es)
											{
												es.printStackTrace();
											}
											historyKs.addAll(response.historyItems);
											response.historyItems = historyKs;
										}
									}
								}
								else if(chartType.equals("dayk ")
									|| chartType.equals("weekk") || chartType.equals("monthk"))
								{
									// Daily, weekly and monthly keep the cache if the reply starts
									// earlier. An equal or later start replaces the last cached
									// bar and appends the whole reply.
									if(Long.parseLong(t2) < Long.parseLong(t1))
									{
										response.historyItems = historyKs;
									}
									else
									{
										int index = historyKs.size() - 1;
										try
										{
											historyKs.remove(index);
										}
										catch(Exception es)
										{
											es.printStackTrace();
										}
										historyKs.addAll(response.historyItems);
										response.historyItems = historyKs;
									}
								}
							}
						}
						// The cache is written before the quote bar is appended below.
						CacheChartModel.getInstance().addToCache(chartType, code, response.historyItems);
						response.historyItems = AddLastPointFromQuoteItem(response.historyItems, chartType, mStk);
						// Only the daily period with SUB 0 or 1 goes through the adjustment
						// request; everything else falls to the formatted-copy branch.
						if((SUB == 0
						   || SUB == 1)
						   && chartType.equals("dayk "))
						{
							final OHLCResponse response2 = new OHLCResponse();
							// response2 takes the same list object, and the adjustment result
							// replaces it in the callback.
							response2.historyItems = response.historyItems;
							
							OHLCSubRequest ohlcSubRequest = new OHLCSubRequest();
							// A second request for the same code fetches the data in fq, which
							// OHLCSubAgo or OHLCSubAfter then apply to the bars.
							ohlcSubRequest.send(code, new IResponseCallback()
							{

								@Override
								public void callback(Response _response)
								{
									OHLCSubResponse ohlcSubResponse = (OHLCSubResponse)_response;
									if(SUB == 0)
									{
										response2.historyItems = OHLCSub.OHLCSubAgo(response2.historyItems,ohlcSubResponse.fq, market, subtype);
									}
									else if(SUB == 1)
									{
										response2.historyItems = OHLCSub.OHLCSubAfter(response2.historyItems, ohlcSubResponse.fq, market, subtype);
									}
									response2.fq = ohlcSubResponse.fq;
									// For codes containing "hk" with subtype "1400", every bar's
									// volume is set to "0" before delivery; the same rule appears
									// in the other branch.
									if(code != null && code.contains("hk")
										&& subtype != null && !subtype.equals("")
										&& subtype.equals("1400"))
									{
										if(response != null && response2.historyItems != null && response2.historyItems.size() > 0)
										{
											for(int i = 0;i < response2.historyItems.size();i++)
											{
												response2.historyItems.get(i).tradeVolume = "0";
											}
										}
									}
									// This path delivers whatever the OHLCSub call returned,
									// without the formatPrice pass of the other branch.
									_responseCallback.callback(response2);
								}

								@Override
								public void exception(int _statusCode, String _message)
								{
									_responseCallback.exception(_statusCode, _message);
								}
							});
						}
						else
						{
							// Each bar is copied into a new OHLCItem with prices passed through
							// formatPrice. Formatting and the volume zeroing below therefore
							// change only the copies, not the bar objects in the list just written
							// to the cache.
							CopyOnWriteArrayList<OHLCItem> dis = new CopyOnWriteArrayList<OHLCItem>();
							for(int i = 0;i < response.historyItems.size();i++)
							{
								OHLCItem lastModelItem = new OHLCItem();
								lastModelItem.openPrice = FormatUtility.formatPrice(response.historyItems.get(i).openPrice, market, subtype);
								lastModelItem.highPrice = FormatUtility.formatPrice(response.historyItems.get(i).highPrice, market, subtype);
								lastModelItem.lowPrice = FormatUtility.formatPrice(response.historyItems.get(i).lowPrice, market, subtype);
								lastModelItem.closePrice = FormatUtility.formatPrice(response.historyItems.get(i).closePrice, market, subtype);
								lastModelItem.datetime = response.historyItems.get(i).datetime;
								lastModelItem.tradeVolume = response.historyItems.get(i).tradeVolume;
								lastModelItem.averagePrice = response.historyItems.get(i).averagePrice;
								lastModelItem.change = response.historyItems.get(i).change;
								lastModelItem.changeRate = response.historyItems.get(i).changeRate;
								lastModelItem.reference_price = response.historyItems.get(i).reference_price;
								lastModelItem.transaction_price = response.historyItems.get(i).transaction_price;
								lastModelItem.time = response.historyItems.get(i).time;
								dis.add(lastModelItem);
							}
							if(code != null && code.contains("hk")
							   && subtype != null && !subtype.equals("")
							   && subtype.equals("1400"))
							{
								if(response != null && dis != null && dis.size() > 0)
								{
									for(int i = 0;i < dis.size();i++)
									{
										dis.get(i).tradeVolume = "0";
									}
								}
							}
							response.historyItems = dis;
							_responseCallback.callback(response);
						}
					}

					@Override
					public void exception(int _statusCode, String _message)
					{
						_responseCallback.exception(_statusCode, _message);
					}
				};

				// The permission decides both whether the request is sent and which market host
				// getMarket returns. A null permission reports -6 and stops; any exception reports
				// -4 and stops before the request is made.
				String permision = null;
				try
				{
					permision = MarketPermission.getInstance().getPermission(code);
					if(permision == null)
					{
						if(_responseCallback != null)
						{
							_responseCallback.exception(-6, "抱歉,您无该股票类型权限");
						}
						return;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					_responseCallback.exception(-4, "参数有误");
					return;
				}
				
				// Each known period maps to the path of the same name. The PARAM header is added
				// only when timestamp is non-null. A period not listed here sends nothing, and the
				// callback is never invoked.
				if(chartType.equals("dayk "))
				{
					if(timestamp == null)
					{
						// No cached bars, so no PARAM header is sent.
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
								{ HeaderType.SYMBOL, code },
								{ HeaderType.PERMIS, permision }
							};

						get(MarketPermission.getInstance().getMarket(permision), "/dayk", header, callback, verSion);
					}
					else
					{
						// Cached bars exist, so the newest one's datetime+time goes in PARAM.
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PARAM, timestamp },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/dayk", header, callback, verSion);
					}
				}
				else if(chartType.equals("weekk"))
				{
					if(timestamp == null)
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PERMIS, permision } 
							};
						get(MarketPermission.getInstance().getMarket(permision), "/weekk", header, callback, verSion);
					}
					else
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PARAM, timestamp },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/weekk", header, callback, verSion);
					}
				}
				else if(chartType.equals("monthk"))
				{
					if(timestamp == null)
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/monthk", header, callback, verSion);
					}
					else
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PARAM, timestamp },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/monthk", header, callback, verSion);
					}
				}
				else if(chartType.equals("m1"))
				{
					// m1 requests use version "v3" instead of the inherited verSion used by every
					// other period.
					if(timestamp == null)
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/m1", header, callback, "v3");
					}
					else
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PARAM, timestamp },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/m1", header, callback, "v3");
					}
				}
				else if(chartType.equals("m5"))
				{
					if(timestamp == null)
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/m5", header, callback, verSion);
					}
					else
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PARAM, timestamp },
									{ HeaderType.PERMIS, permision }

							};
						get(MarketPermission.getInstance().getMarket(permision), "/m5", header, callback, verSion);
					}
				}
				else if(chartType.equals("m15"))
				{
					if(timestamp == null)
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/m15", header, callback, verSion);
					}
					else
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PARAM, timestamp },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/m15", header, callback, verSion);
					}
				}
				else if(chartType.equals("m30"))
				{
					if(timestamp == null)
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/m30", header, callback, verSion);
					}
					else
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PARAM, timestamp },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/m30", header, callback, verSion);
					}
				}
				else if(chartType.equals("m60"))
				{
					if(timestamp == null)
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/m60", header, callback, verSion);
					}
					else
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PARAM, timestamp },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/m60", header, callback, verSion);
					}
				}
				else if(chartType.equals("m120"))
				{
					if(timestamp == null)
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/m120", header, callback, verSion);
					}
					else
					{
						String[][] header = 
							{
								{ HeaderType.TOKEN, AppInfo.token },
									{ HeaderType.SYMBOL, code },
									{ HeaderType.PARAM, timestamp },
									{ HeaderType.PERMIS, permision }
							};
						get(MarketPermission.getInstance().getMarket(permision), "/m120", header, callback, verSion);
					}
				}
			}
		}
		else
		{
			// Reached for a null item, an empty id or an empty period. The error is reported only
			// when a callback was supplied.
			if (_responseCallback != null)
			{
				_responseCallback.exception(-4, "参数有误");
			}
		}
	}
	
	@Deprecated
	public void send(QuoteItem _item, String _period, IResponseCallback _listener)
	{
		// SUB 2 matches neither 0 nor 1, so these results always go through the formatted-copy
		// branch with no adjustment request.
		send(_item, _period, 2, _listener);
	}
	
	/**
	 * Resolves the quote first; only the first returned QuoteItem is used. An empty lookup result
	 * passes null on, which the QuoteItem overload reports as -4.
	 */
	public void send(String quoteId, final String chartType, final int SUB, final IResponseCallback callback)
	{
		if(TextUtils.isEmpty(quoteId) || TextUtils.isEmpty(chartType))
		{
			if(callback != null)
			{
				callback.exception(-4, "参数有误");
			}
		}
		else
		{
			new QuoteDetailRequest().send(quoteId, new IResponseCallback()
			{
				@Override
				public void exception(int statusCode, String message)
				{
					// Lookup failures are forwarded unchanged; the callback is called here without
					// a null check.
					callback.exception(statusCode, message);
				}

				@Override
				public void callback(Response response)
				{
					QuoteResponse quoteResponse = (QuoteResponse) response;
					QuoteItem _item = null;
					if(quoteResponse.quoteItems != null && quoteResponse.quoteItems.size() > 0)
					{
						_item = quoteResponse.quoteItems.get(0);
					}
					else
					{
						_item = null;
					}
					// Calls the deprecated QuoteItem overload with the caller's SUB.
					send(_item, chartType, SUB, callback);
				}
			});
		}
	}
	
	/**
	 * Same lookup as the overload above, but it ends in the three-argument send, so SUB is 2.
	 */
	public void send(String quoteId, final String chartType, final IResponseCallback callback)
	{
		if(TextUtils.isEmpty(quoteId) || TextUtils.isEmpty(chartType))
		{
			if(callback != null)
			{
				callback.exception(-4, "参数有误");
			}
		}
		else
		{
			new QuoteDetailRequest().send(quoteId, new IResponseCallback()
			{
				@Override
				public void exception(int statusCode, String message)
				{
					callback.exception(statusCode, message);
				}

				@Override
				public void callback(Response response)
				{
					QuoteResponse quoteResponse = (QuoteResponse) response;
					QuoteItem _item = null;
					if(quoteResponse.quoteItems != null && quoteResponse.quoteItems.size() > 0)
					{
						_item = quoteResponse.quoteItems.get(0);
					}
					else
					{
						_item = null;
					}
					send(_item, chartType, callback);
				}
			});
		}
	}
}
