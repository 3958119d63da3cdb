/*
 * Loads K-line history for a quote and splices the quote's own live bar onto it. The first send
 * picks an action path from the type and the adjustment mode SUB and checks market permission. On
 * reply it parses the history, builds a bar from the QuoteItem with prices scaled by a power of
 * ten, and hands it to AddLastPointFromQuoteItem, which replaces, merges or appends it against the
 * last bar by day, week, month or year. For SUB 0 or 1 period lines, calculateSUB first fetches
 * factor data through OHLCSubRequest and adjusts that bar. The second send pages older history
 * before an end date through a URL from getURL, and both send ids ending "cff" to KLineRequestCff.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.OHLCParser;
import com.drateto.core.parser.OHLCSubV2;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.OHLCSubResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.FormatUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class OHLCRequestV2 extends Request
{
    
    
    /**
     * SUB and param only shape the request and the live-bar handling; the reply reaches callback
     * either directly or, for adjusted period lines, after the extra factor request in
     * calculateSUB.
     */
    public void send(final QuoteItem stk, final String type, final int SUB, final String param, IResponseCallback callback)
    {
        // The day type is matched as "dayk " with a trailing space everywhere in this class. The
        // id must contain a dot because the market suffix after it drives permission and routing;
        // failures report -4 only when a callback exists.
        if (stk == null || TextUtils.isEmpty(stk.id) || TextUtils.isEmpty(type) || !stk.id.contains(".") || callback == null)
        {
            if (callback != null)
            {
                callback.exception(-4, "参数有误");
            }
            return;
        }
        // SUB and param are not passed on for these ids.
        if (stk.id.endsWith("cff"))
        {
            KLineRequestCff request = new KLineRequestCff();
            request.sendCff(stk, type, callback);
        }
        else
        {
            final String code = stk.id;
            final String subtype = stk.subtype;
            IRequestCallback requestCallback = new IRequestCallback()
            {
                @Override
                public void callback(HttpData data)
                {
                    
                    OHLCResponse response = OHLCParser.parse(type, data.data, stk.market, stk.subtype);
                    // An empty list keeps the later size checks and appends from failing on null.
                    if (response.historyItems == null)
                    {
                        response.historyItems = new CopyOnWriteArrayList<OHLCItem>();
                    }
                    OHLCItem newItem = new OHLCItem();
                    
                    try
                    {
                        // Each price is scaled by 10^suffixLen and rounded, e.g. lastPrice "12.34"
                        // with suffixLen 2 gives "1234".
                        int suffixLen = FormatUtility.getSuffixRetainLen2(stk.market, stk.subtype);
                        // The first 8 characters are kept as a yyyyMMdd date, which
                        // AddLastPointFromQuoteItem later reads with Long.parseLong.
                        newItem.datetime = stk.datetime.substring(0, 8);
                        newItem.openPrice = Math.round(Float.parseFloat(stk.openPrice) * Math.pow(10, suffixLen)) + "";
                        newItem.highPrice = Math.round(Float.parseFloat(stk.highPrice) * Math.pow(10, suffixLen)) + "";
                        newItem.lowPrice = Math.round(Float.parseFloat(stk.lowPrice) * Math.pow(10, suffixLen)) + "";
                        newItem.closePrice = Math.round(Float.parseFloat(stk.lastPrice) * Math.pow(10, suffixLen)) + "";
                        // An empty volume becomes "0" so later float parsing works; the amount is
                        // copied unchanged.
                        newItem.tradeVolume = stk.volume.equals("") ? "0" : stk.volume;
                        newItem.transaction_price = stk.amount;
                        
                        // When high or low scales to "0", the last history bar is used instead,
                        // and its date is set in place because it is the same object the list
                        // holds.
                        if (newItem.highPrice.equals("0") || newItem.lowPrice.equals("0"))
                        {
                            if (response.historyItems != null && response.historyItems.size() > 0)
                            {
                                newItem = response.historyItems.get(response.historyItems.size() - 1);
                                newItem.datetime = stk.datetime.substring(0, 8);
                            }
                            
                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure above, such as a non-numeric price, a null field or a
                        // datetime shorter than 8 characters, falls back to the last history bar
                        // with its date unchanged, or to null when the history is empty. A null
                        // bar is later skipped by both calculateSUB and AddLastPointFromQuoteItem.
                        newItem = null;
                        if (response.historyItems.size() > 0)
                        {
                            newItem = response.historyItems.get(response.historyItems.size() - 1);
                        }
                    }
                    
                    // Adjusted period lines deliver asynchronously from calculateSUB; minute types
                    // and unadjusted lines append the live bar and deliver here.
                    if ((SUB == 0 || SUB == 1)
                            && (type.equals("dayk ") || type.equals("weekk") || type.equals("monthk") || type.equals("yeark")))
                    {
                        calculateSUB(stk, SUB, response, newItem, type, callback);
                    }
                    else
                    {
                        response.historyItems = AddLastPointFromQuoteItem(response.historyItems, type, stk, newItem);
                        // For codes containing "hk" with subtype "1400", every bar's volume is
                        // cleared to "0" before delivery.
                        if (code != null && code.contains("hk"))
                        {
                            if (subtype != null && !subtype.equals("") && subtype.equals("1400"))
                            {
                                if (response != null && response.historyItems != null && response.historyItems.size() > 0)
                                {
                                    for (int i = 0; i < response.historyItems.size(); i++)
                                    {
                                        response.historyItems.get(i).tradeVolume = "0";
                                    }
                                    
                                }
                                
                            }
                        }
                        
                        callback.callback(response);
                    }
                    
                }
                
                @Override
                public void exception(int error, String message)
                {
                    callback.exception(error, message);
                }
            };
            
            // SUB 0 maps the period types to names ending "fk", SUB 1 to names ending "bk", and
            // any other SUB to the type's own name. For example, SUB 1 with "weekk" gives
            // "weekbk".
            String urlAction = null;
            if (SUB == 0)
            {
                if (type.equals("dayk "))
                {
                    urlAction = "dayfk";
                }
                else if (type.equals("weekk"))
                {
                    urlAction = "weekfk";
                }
                else if (type.equals("monthk"))
                {
                    urlAction = "monthfk";
                }
                else if (type.equals("yeark"))
                {
                    urlAction = "yearfk";
                }
            }
            else if (SUB == 1)
            {
                if (type.equals("dayk "))
                {
                    urlAction = "daybk";
                }
                else if (type.equals("weekk"))
                {
                    urlAction = "weekbk";
                }
                else if (type.equals("monthk"))
                {
                    urlAction = "monthbk";
                }
                else if (type.equals("yeark"))
                {
                    urlAction = "yearbk";
                }
            }
            else
            {
                
                if (type.equals("dayk "))
                {
                    urlAction = "dayk";
                }
                else if (type.equals("weekk"))
                {
                    urlAction = "weekk";
                }
                else if (type.equals("monthk"))
                {
                    urlAction = "monthk";
                }
                else if (type.equals("yeark"))
                {
                    urlAction = "yeark";
                }
            }
            
            // Minute types take their own name whatever SUB is, overriding the choice above.
            if (type.equals("m1"))
            {
                urlAction = "m1";
            }
            else if (type.equals("m5"))
            {
                urlAction = "m5";
            }
            
            else if (type.equals("m15"))
            {
                urlAction = "m15";
            }
            
            else if (type.equals("m30"))
            {
                urlAction = "m30";
            }
            
            else if (type.equals("m60"))
            {
                urlAction = "m60";
            }
            
            else if (type.equals("m120"))
            {
                urlAction = "m120";
            }
            
            String permission;
            try
            {
                // A null permission means this symbol's market is not granted and reports -6; any
                // exception from the lookup reports -4. The permission also picks the host passed
                // to get.
                permission = MarketPermission.getInstance().getPermission(stk.id);
                if (permission == null)
                {
                    if (callback != null)
                    {
                        callback.exception(-6, "抱歉,您无该股票类型权限");
                    }
                    return;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                callback.exception(-4, "参数有误");
                return;
            }
            
            String[][] parameter;
            // The PARAM entry is sent only when param is non-null.
            if (param == null)
            {
                parameter = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, code},
                        {HeaderType.PERMIS, permission}};
            }
            else
            {
                parameter = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, code},
                        {HeaderType.PARAM, param}, {HeaderType.PERMIS, permission}};
            }
            get(MarketPermission.getInstance().getMarket(permission), "/" + urlAction, parameter, requestCallback, "v3");
        }
    }
    
    /**
     * SUB -1 selects the plain paths and keeps the live bar out of calculateSUB, and no PARAM is
     * sent.
     */
    public void send(final QuoteItem stk, final String type, IResponseCallback callback)
    {
        send(stk, type, -1, null, callback);
    }
    
    /**
     * Fetches history before enddate, passing 300 along with it. Ids ending "gb" use the "pb"
     * service with the type as the path, and all others go through getURL with recovery as the
     * adjustment. No live bar is spliced in here.
     */
    public void send(final QuoteItem stk, final String enddate, final String type, final int recovery, IResponseCallback callback)
    {
        if (stk == null || TextUtils.isEmpty(stk.id) || TextUtils.isEmpty(type) || !stk.id.contains(".") || callback == null)
        {
            if (callback != null)
            {
                callback.exception(-4, "参数有误");
            }
            return;
        }
        
        if (stk.id.endsWith("cff"))
        {
            KLineRequestCff request = new KLineRequestCff();
            request.sendCff(stk, type, callback);
        }
        else
        {
            final String code = stk.id;
            final String subtype = stk.subtype;
            
            if (code.endsWith("gb"))
            {
                IRequestCallback requestCallback = new IRequestCallback()
                {
                    @Override
                    public void callback(HttpData data)
                    {
                        
                        OHLCResponse response = OHLCParser.parse(type, data.data, stk.market, stk.subtype);
                        if (response.historyItems == null)
                        {
                            response.historyItems = new CopyOnWriteArrayList<OHLCItem>();
                        }
                        else
                        {
                            // The last parsed item is dropped before delivery. On an empty list,
                            // remove throws, and the exception is caught and printed, leaving the
                            // list empty.
                            CopyOnWriteArrayList<OHLCItem> temp = response.historyItems;
                            try
                            {
                                temp.remove(temp.size() - 1);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            
                            response.historyItems = temp;
                            
                        }
                        
                        callback.callback(response);
                    }
                    
                    @Override
                    public void exception(int error, String message)
                    {
                        callback.exception(error, message);
                    }
                };
                
                // PARAM is enddate joined with ",300".
                String[][] parameter = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, stk.id},
                        {HeaderType.PARAM, enddate + "," + "300"}};
                
                get("pb", "/" + type, parameter, requestCallback, "v3");
            }
            else
            {
                // For example, "600000.sh" with a subtype other than "3002", "weekk", recovery 0
                // and enddate E gives
                // "/sh1/dayk/600000?today=n&period=week&recovered=forward&begin=300&end=E".
                String urlAction = getURL(code, subtype, type, recovery);
                String parameter = "&begin=" + 300 + "&end=" + enddate;
                
                IRequestCallback requestCallback = new IRequestCallback()
                {
                    @Override
                    public void callback(HttpData data)
                    {
                        
                        // parseV2 reads this reply without the market or subtype.
                        OHLCResponse response = OHLCParser.parseV2(data.data);
                        if (response.historyItems == null)
                        {
                            response.historyItems = new CopyOnWriteArrayList<OHLCItem>();
                        }
                        else
                        {
                            CopyOnWriteArrayList<OHLCItem> temp = response.historyItems;
                            response.historyItems = temp;
                        }
                        
                        callback.callback(response);
                    }
                    
                    @Override
                    public void exception(int error, String message)
                    {
                        callback.exception(error, message);
                    }
                };
                
                String permission;
                try
                {
                    permission = MarketPermission.getInstance().getPermission(stk.id);
                    if (permission == null)
                    {
                        if (callback != null)
                        {
                            callback.exception(-6, "抱歉,您无该股票类型权限");
                        }
                        return;
                    }
                    
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    callback.exception(-4, "参数有误");
                    return;
                }
                
                // SYMBOL is the fixed "getline" here because the symbol travels in the URL path.
                // This request is sent with version "v1" instead of "v3".
                String[][] parameter2 = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, "getline"},
                        {HeaderType.PERMIS, permission}};
                
                get(MarketPermission.getInstance().getMarket(permission), urlAction + parameter, parameter2, requestCallback, "v1");
                
            }
            
        }
        
    }
    
    // Builds the path and query for the K-line service: market, kind (dayk/mink), code, period and recovery
    private String getURL(String code, String subtype, String type, int recover)
    {
        // This is the id up to the first dot, e.g. "600000.sh" gives "600000"; both send methods
        // have already required a dot.
        String iddelete = code.substring(0, code.indexOf("."));
        
        String m = "sh";
        // The labelled breaks leave the switch as plain breaks would. On "sh", subtype "3002"
        // selects "sho". Suffixes other than sh, sz, hk and bj map to "sh1".
        mark:
        
        switch (code.substring(code.indexOf(".") + 1))
        {
            case "sh":
                if (subtype.equals("3002"))
                {
                    m = "sho";
                }
                else
                {
                    m = "sh1";
                }
                break mark;
            
            case "sz":
                
                m = "sz1";
                break mark;
            
            case "hk":
                
                m = "hk";
                break mark;
            case "bj":
                
                m = "bj";
                break mark;
            default:
                m = "sh1";
                break mark;
            
        }
        
        // Minute types keep kind "mink"; period types switch to "dayk" and carry their span in
        // period. An unknown type leaves "mink" with no period.
        String kind = "mink";
        String period = "";
        
        String recovered = "";
        
        switch (type)
        {
            
            case "dayk ":
                kind = "dayk";
                break;
            
            case "weekk":
                kind = "dayk";
                period = "&period=" + "week";
                break;
            case "monthk":
                kind = "dayk";
                period = "&period=" + "month";
                break;
            case "yeark":
                kind = "dayk";
                period = "&period=" + "year";
                break;
            
            case "m1":
                period = "&period=" + 1;
                break;
            
            case "m5":
                // five-minute lines are requested without a period
                break;
            
            case "m15":
                period = "&period=" + 15;
                break;
            case "m30":
                period = "&period=" + 30;
                break;
            case "m60":
                period = "&period=" + 60;
                break;
            case "m120":
                period = "&period=" + 120;
                break;
            
            default:
                break;
            
        }
        
        // Recover 0 asks for forward, 1 for backward, and any other value adds no recovered
        // parameter.
        switch (recover)
        {
            case 0:
                recovered = "&recovered=" + "forward";
                break;
            case 1:
                recovered = "&recovered=" + "backward";
                break;
            default:
                break;
        }
        
        // For example, "00700.hk" with "m15" and recover -1 gives
        // "/hk/mink/00700?today=n&period=15".
        return "/" + m + "/" + kind + "/" + iddelete + "?today=n" + period + recovered;
    }
    
    /**
     * Sends an OHLCSubRequest for the code, and on reply adjusts newItem with OHLCSubAgo for SUB 0
     * or OHLCSubAfter for SUB 1. It then appends the result to the shared response and delivers
     * it. An error from the factor request reaches the caller, and the history is not delivered.
     */
    private void calculateSUB(final QuoteItem stk, final int SUB, final OHLCResponse OHLCResponse, final OHLCItem newItem,
    
    final String type, final IResponseCallback callback)
    {
        // With no live bar, no factor request is sent and the history is delivered as it is.
        if (newItem != null)
        {
            
            final String code = stk.id;
            
            final String subtype = stk.subtype;
            
            IResponseCallback backfq = new IResponseCallback()
            {
                
                @Override
                public void callback(Response response)
                {
                    // OHLCSubRequest.send hands its callback an OHLCSubResponse, so the cast holds
                    // for that path.
                    OHLCSubResponse subresponse = (OHLCSubResponse) response;
                    
                    OHLCItem item = new OHLCItem();
                    
                    if (SUB == 0)
                    {
                        item = OHLCSubV2.OHLCSubAgo(newItem, subresponse.fq, stk);
                    }
                    else if (SUB == 1)
                    {
                        item = OHLCSubV2.OHLCSubAfter(newItem, subresponse.fq, stk);
                    }
                    if (code != null && code.contains("hk"))
                    {
                        if (subtype != null && !subtype.equals("") && subtype.equals("1400"))
                        {
                            // A null adjusted item is left for AddLastPointFromQuoteItem, which
                            // then returns the list unchanged.
                            if (item != null)
                            {
                                item.tradeVolume = "0";
                            }
                            
                        }
                    }
                    
                    OHLCResponse.historyItems = AddLastPointFromQuoteItem(OHLCResponse.historyItems, type, stk, item);
                    
                    callback.callback(OHLCResponse);
                }
                
                @Override
                public void exception(int error, String message)
                {
                    
                    callback.exception(error, message);
                }
            };
            
            OHLCSubRequest fqrequest = new OHLCSubRequest();
            
            fqrequest.send(code, backfq);
            
        }
        else
        {
            callback.callback(OHLCResponse);
        }
    }
    
    /**
     * Returns the same list, possibly changed in place. A null or empty quote id, null quote
     * datetime, null list, null newItem or null newItem.datetime returns it untouched, and an
     * empty list just gets newItem appended. Dates are compared as yyyyMMdd longs, and a
     * non-numeric date throws out of this method. A bar dated before the last one is ignored.
     * Minute types change only an empty list.
     */
    private CopyOnWriteArrayList<OHLCItem> AddLastPointFromQuoteItem(CopyOnWriteArrayList<OHLCItem> list, String type, QuoteItem stk, OHLCItem newItem)
    {
        if (stk == null || stk.id == null || stk.id.length() == 0 || stk.datetime == null || list == null || newItem == null || newItem.datetime == null)
        {
            
            return list;
        }
        
        if (list.size() > 0)
        {
            OHLCItem lastItem = list.get(list.size() - 1);
            long dateTimeNew = Long.parseLong(newItem.datetime);
            long dateTimeOrg = Long.parseLong(lastItem.datetime);
            if (type.equals("dayk "))
            {
                if (dateTimeNew == dateTimeOrg)
                {
                    // Both volumes must be non-null, differ from "一" and parse as floats. Without
                    // merge, mergeElement keeps the new close, volume and amount, takes the old
                    // open, and widens high and low.
                    if (newItem.tradeVolume != null && lastItem.tradeVolume != null && !newItem.tradeVolume.equalsIgnoreCase("一")
                            && !lastItem.tradeVolume.equalsIgnoreCase("一") && Float.parseFloat(newItem.tradeVolume) > Float.parseFloat(lastItem.tradeVolume))
                    {
                        //same day as the last point: replace it when the new item has more volume
                        list.set(list.size() - 1, mergeElement(newItem, lastItem, false));
                    }
                    
                }
                else if (dateTimeNew > dateTimeOrg)
                {//newer day: append
                    list.add(newItem);
                }
                
            }
            else if (type.equals("weekk"))
            {
                // Only a later date is considered; two dates with the same week start are merged.
                // A ParseException is printed and leaves the list as it is.
                try
                {
                    if (dateTimeNew > dateTimeOrg)
                    {
                        long curWeek = getWeekStart(dateTimeNew);
                        long lastWeek = getWeekStart(dateTimeOrg);
                        if (curWeek == lastWeek)
                        {
                            //same week as the last point: merge into it
                            list.set(list.size() - 1, mergeElement(newItem, lastItem, true));
                        }
                        else if (curWeek > lastWeek)
                        {
                            //newer week: append
                            list.add(newItem);
                        }
                    }
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                
            }
            else if (type.equals("monthk"))
            {
                
                // Only a later date is considered, so a bar for the same date or an earlier one
                // leaves the list unchanged.
                if (dateTimeNew > dateTimeOrg)
                {
                    // This keeps the year and month digits, for example 20240315 gives 202403.
                    dateTimeNew = dateTimeNew / 100;
                    dateTimeOrg = dateTimeOrg / 100;
                    if (dateTimeNew == dateTimeOrg)
                    {
                        //same month as the last point: merge into it
                        list.set(list.size() - 1, mergeElement(newItem, lastItem, true));
                    }
                    else if (dateTimeNew > dateTimeOrg)
                    {
                        //newer month: append
                        list.add(newItem);
                    }
                }
            }
            else if (type.equals("yeark"))
            {
                
                if (dateTimeNew > dateTimeOrg)
                {
                    // This keeps the last two digits of the year, e.g. 20240315 gives 24 and
                    // 20231229 gives 23, so the new bar is appended.
                    dateTimeNew = (dateTimeNew / 10000) % 100;
                    dateTimeOrg = (dateTimeOrg / 10000) % 100;
                    if (dateTimeNew == dateTimeOrg)
                    {
                        //same year as the last point: merge into it
                        list.set(list.size() - 1, mergeElement(newItem, lastItem, true));
                    }
                    else if (dateTimeNew > dateTimeOrg)
                    {
                        //newer year: append
                        list.add(newItem);
                    }
                }
            }
        }
        else
        {
            list.add(newItem);
        }
        
        return list;
    }
    
    /**
     * Gives the WEEK_OF_YEAR of a yyyyMMdd date using the Calendar for Locale.CHINA; unparsable
     * input throws ParseException.
     */
    private int getWeek(long datetime) throws ParseException
    {
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String stringdate = Long.toString(datetime);
        Date date = sdf.parse(stringdate);
        
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }
    
    // Returns the first day of the week holding a yyyyMMdd date, as a yyyyMMdd long.
    private long getWeekStart(long datetime) throws ParseException
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = sdf.parse(Long.toString(datetime));
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        // This is the count of days back to the locale's first weekday, e.g. DAY_OF_WEEK 4 with
        // first day 2 gives (4-2+7)%7 = 2.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        // Calendar months are zero-based, so month index 2 with year 2024 and day 11 packs to
        // 20240311.
        return calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100L + calendar.get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * Folds data, the older bar, into all, the newer one, and returns all changed in place. Open
     * comes from data, and high and low become the wider of the two. With merge, volumes are
     * summed as floats and amounts as longs, e.g. volumes "100" and "50" give "150.0". Non-numeric
     * values throw NumberFormatException.
     */
    private OHLCItem mergeElement(OHLCItem all, OHLCItem data, boolean merge)
    {
        all.openPrice = data.openPrice;
        if (Float.parseFloat(data.highPrice) > Float.parseFloat(all.highPrice))
        {
            all.highPrice = data.highPrice;
        }
        if (Float.parseFloat(data.lowPrice) < Float.parseFloat(all.lowPrice))
        {
            all.lowPrice = data.lowPrice;
        }
        if (merge)
        {
            all.tradeVolume = (Float.parseFloat(data.tradeVolume) + Float.parseFloat(all.tradeVolume)) + "";
            all.transaction_price = (Long.parseLong(data.transaction_price) + Long.parseLong(all.transaction_price)) + "";
        }
        
        return all;
    }
}
