/*
 * Static helpers that turn new-share JSON text into response objects: a calendar of date entries,
 * a holiday date list, one share's detail, grouped share lists, and a ranking of recently listed
 * shares with price change rates. Each method returns a fresh response with its collection or info
 * field unassigned when the input is null or the literal "{}". None of them catches anything, so
 * JSONException and runtime exceptions from malformed input reach the caller. Keys read through
 * optString become empty strings when missing, rather than failing.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.NewShareDates;
import com.drateto.core.NewShareDetail;
import com.drateto.core.NewShareItem;
import com.drateto.core.NewShareList;
import com.drateto.core.SubNewStockRankingModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.response.DatesResponse;
import com.drateto.core.response.HolidayResponse;
import com.drateto.core.response.NewShareDetailResponse;
import com.drateto.core.response.NewShareListResponse;
import com.drateto.core.response.SubNewStockRankingResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewShareDateParser extends Parser {

    public NewShareDateParser() {
    }

    /**
     * Expects a top-level JSON array of objects, and each object becomes one NewShareDates holding
     * its NORMALDAY, sg, ss, wss, jjfx and zq values, in array order. An element that is not an
     * object makes getJSONObject throw JSONException, which leaves the method and discards the
     * partly built list.
     */
    public static DatesResponse parseDatesInfo(String json) throws JSONException {
        DatesResponse datesResponse = new DatesResponse();

        // This guard does not catch an empty string; it reaches the JSONArray constructor, which
        // throws JSONException.
        if (json == null || json.equals("{}"))
            return datesResponse;

        JSONArray jsonArray = new JSONArray(json);
        // Raw ArrayList whose entries are NewShareDates.
        datesResponse.infos = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            NewShareDates newShareItem = new NewShareDates();
            newShareItem.setNormalDay(jsonObject.optString("NORMALDAY"));
            newShareItem.setSg(jsonObject.optString("sg"));
            newShareItem.setSs(jsonObject.optString("ss"));
            newShareItem.setWss(jsonObject.optString("wss"));
            newShareItem.setJjfx(jsonObject.optString("jjfx"));
            newShareItem.setZq(jsonObject.optString("zq"));
            datesResponse.infos.add(newShareItem);

        }

        return datesResponse;
    }

    /**
     * Reads the "sh" array of objects and collects each object's "date" string. info is set to an
     * empty list before parsing, so a missing or empty "sh" returns that empty list rather than
     * leaving info unassigned.
     */
    public static HolidayResponse parseHolidayInfo(String json) throws JSONException {
        HolidayResponse result = new HolidayResponse();
        if (json == null || json.equals("{}"))
            return result;

        result.info = new ArrayList<>();
        JSONObject shdata = new JSONObject(json);
        JSONArray dates = shdata.optJSONArray("sh");
        if (dates != null && dates.length() > 0) {
            for (int i = 0; i < dates.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object, and
                // optString falls back to "" when "date" is absent.
                String date = dates.getJSONObject(i).optString("date", "");
                result.info.add(date);
            }
        }
        return result;
    }

    /**
     * Maps one JSON object onto a NewShareDetail. This guard uses TextUtils.isEmpty, so an empty
     * string also returns the empty response, whereas the sibling methods test only for null.
     */
    public static NewShareDetailResponse parseNewShareDetailInfo(String json) throws JSONException {
        NewShareDetailResponse newShareDetailResponse = new NewShareDetailResponse();

        if (TextUtils.isEmpty(json) || json.equals("{}")) {
            return newShareDetailResponse;
        }

        newShareDetailResponse.info = new NewShareDetail();
        JSONObject jsonObject = new JSONObject(json);
        newShareDetailResponse.info.setSecuabbr(jsonObject.optString("SECUABBR"));
        newShareDetailResponse.info.setTradingCode(jsonObject.optString("TRADINGCODE"));
        newShareDetailResponse.info.setApplyCode(jsonObject.optString("APPLYCODE"));

        newShareDetailResponse.info.setBookStartDateOn(jsonObject.optString("BOOKSTARTDATEON"));
        newShareDetailResponse.info.setSuccResultNoticeDate(jsonObject.optString("SUCCRESULTNOTICEDATE"));
        newShareDetailResponse.info.setAllotrateon(jsonObject.optString("ALLOTRATEON"));
        newShareDetailResponse.info.setListingDate(jsonObject.optString("LISTINGDATE"));
        newShareDetailResponse.info.setIssuePrice(jsonObject.optString("ISSUEPRICE"));
        newShareDetailResponse.info.setPeaIssue(jsonObject.optString("PEAISSUE"));
        // The JSON key, not the setter name, decides where each value lands. For example,
        // setIssueSharePlan takes CISSUESHAREPLAN and setIssueAllotnOn takes ISSUEALLOTNOON.
        newShareDetailResponse.info.setIssueSharePlan(jsonObject.optString("CISSUESHAREPLAN"));

        newShareDetailResponse.info.setIssueShareOnPlan(jsonObject.optString("ISSUESHAREONPLAN"));
        newShareDetailResponse.info.setIssueShare(jsonObject.optString("ISSUESHARE"));
        newShareDetailResponse.info.setIssueShareOn(jsonObject.optString("ISSUESHAREON"));
        newShareDetailResponse.info.setCapplyShare(jsonObject.optString("CAPPLYSHARE"));
        newShareDetailResponse.info.setCapplyPrice(jsonObject.optString("CAPPLYPRICE"));

        newShareDetailResponse.info.setBoradName(jsonObject.optString("BOARDNAME"));
        newShareDetailResponse.info.setComProfile(jsonObject.optString("COMPROFILE"));
        newShareDetailResponse.info.setBusinessScope(jsonObject.optString("BUSINESSSCOPE"));
        newShareDetailResponse.info.setRefundDateOn(jsonObject.optString("REFUNDDATEON"));
        newShareDetailResponse.info.setIssueAllotnOn(jsonObject.optString("ISSUEALLOTNOON"));
        newShareDetailResponse.info.setLeadUnderwriter(jsonObject.optString("LEADUNDERWRITER"));
        newShareDetailResponse.info.setIssuePricePlan(jsonObject.optString("ISSUEPRICEPLAN"));

        newShareDetailResponse.info.setCapplyPricePlan(jsonObject.optString("CAPPLYPRICEPLAN"));
        newShareDetailResponse.info.setCapplySharePlan(jsonObject.optString("CAPPLYSHAREPLAN"));
        return newShareDetailResponse;
    }

    /**
     * Builds up to five NewShareList sections in the fixed order sglist, zqlist, sslist, wsslist,
     * jjfxlist, each from the array of that name. A section is added only when its array is
     * present and non-empty, so a position in infos does not identify a section; the title does.
     * Every item copies the same set of keys whatever its section, and only the title and the four
     * column headers differ.
     */
    public static NewShareListResponse parseNewShareListInfo(String json) throws JSONException {
        NewShareListResponse result = new NewShareListResponse();
        if (json == null || json.equals("{}"))
            return result;

        JSONObject dataObject = new JSONObject(json);
        // The list is created after the object parses, so valid JSON containing none of the five
        // arrays yields an empty list, not an unassigned field.
        result.infos = new ArrayList<>();
        JSONArray array = dataObject.optJSONArray("sglist");
        if (array != null && array.length() > 0) {
            NewShareList shareList = new NewShareList();
            // Today's subscription section. The four headers are display labels only and do not
            // select which fields each item receives.
            shareList.setTitle("今日申购");
            shareList.setSubTitles(new String[]{"股票", "发行价", "市盈率", "中签公布"});
            ArrayList<NewShareItem> shareItems = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws JSONException for a non-object element, and this abandons
                // the whole method, not just this section.
                JSONObject jsonObject = array.getJSONObject(i);
                NewShareItem newShareItem = new NewShareItem();
                newShareItem.setApplyCode(jsonObject.optString("APPLYCODE"));
                newShareItem.setSecuabbr(jsonObject.optString("SECUABBR"));
                newShareItem.setTradingCode(jsonObject.optString("TRADINGCODE"));

                newShareItem.setIssuePrice(jsonObject.optString("ISSUEPRICE"));
                newShareItem.setPeaIssue(jsonObject.optString("PEAISSUE"));
                newShareItem.setSuccResultNoticeDate(jsonObject.optString("SUCCRESULTNOTICEDATE"));
                newShareItem.setCapplyShare(jsonObject.optString("CAPPLYSHARE"));
                newShareItem.setAllotrateon(jsonObject.optString("ALLOTRATEON"));
                newShareItem.setListingDate(jsonObject.optString("LISTINGDATE"));
                newShareItem.setBookStartDateOn(jsonObject.optString("BOOKSTARTDATEON"));

                newShareItem.setIssueShare(jsonObject.optString("ISSUESHARE"));
                newShareItem.setIssueShareOn(jsonObject.optString("ISSUESHAREON"));
                newShareItem.setCapplyPrice(jsonObject.optString("CAPPLYPRICE"));
                newShareItem.setCissueSharePlan(jsonObject.optString("CISSUESHAREPLAN"));
                newShareItem.setIssueShareOnPlan(jsonObject.optString("ISSUESHAREONPLAN"));

                newShareItem.setCapplyPricePlan(jsonObject.optString("CAPPLYPRICEPLAN"));
                newShareItem.setCapplySharePlan(jsonObject.optString("CAPPLYSHAREPLAN"));
                newShareItem.setIssuePricePlan(jsonObject.optString("ISSUEPRICEPLAN"));
                shareItems.add(newShareItem);
            }
            // The items are attached only after every element has parsed, so a section is never
            // added half-filled.
            shareList.setDataList(shareItems);
            result.infos.add(shareList);
        }

        // Today's allotment section. Its headers show allotment rate and listing date in place of
        // P/E ratio and allotment announcement, but the items carry the same fields as above.
        array = dataObject.optJSONArray("zqlist");
        if (array != null && array.length() > 0) {
            NewShareList shareList = new NewShareList();
            shareList.setTitle("今日中签");
            shareList.setSubTitles(new String[]{"股票", "发行价", "中签率", "上市日期"});
            ArrayList<NewShareItem> shareItems = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                NewShareItem newShareItem = new NewShareItem();
                newShareItem.setApplyCode(jsonObject.optString("APPLYCODE"));
                newShareItem.setSecuabbr(jsonObject.optString("SECUABBR"));
                newShareItem.setTradingCode(jsonObject.optString("TRADINGCODE"));

                newShareItem.setIssuePrice(jsonObject.optString("ISSUEPRICE"));
                newShareItem.setPeaIssue(jsonObject.optString("PEAISSUE"));
                newShareItem.setSuccResultNoticeDate(jsonObject.optString("SUCCRESULTNOTICEDATE"));
                newShareItem.setCapplyShare(jsonObject.optString("CAPPLYSHARE"));
                newShareItem.setAllotrateon(jsonObject.optString("ALLOTRATEON"));
                newShareItem.setListingDate(jsonObject.optString("LISTINGDATE"));
                newShareItem.setBookStartDateOn(jsonObject.optString("BOOKSTARTDATEON"));

                newShareItem.setIssueShare(jsonObject.optString("ISSUESHARE"));
                newShareItem.setIssueShareOn(jsonObject.optString("ISSUESHAREON"));
                newShareItem.setCapplyPrice(jsonObject.optString("CAPPLYPRICE"));
                newShareItem.setCissueSharePlan(jsonObject.optString("CISSUESHAREPLAN"));
                newShareItem.setIssueShareOnPlan(jsonObject.optString("ISSUESHAREONPLAN"));

                newShareItem.setCapplyPricePlan(jsonObject.optString("CAPPLYPRICEPLAN"));
                newShareItem.setCapplySharePlan(jsonObject.optString("CAPPLYSHAREPLAN"));
                newShareItem.setIssuePricePlan(jsonObject.optString("ISSUEPRICEPLAN"));
                shareItems.add(newShareItem);
            }
            shareList.setDataList(shareItems);
            result.infos.add(shareList);
        }

        // Listed-today section, headed with P/E ratio and allotment rate.
        array = dataObject.optJSONArray("sslist");
        if (array != null && array.length() > 0) {
            NewShareList shareList = new NewShareList();
            shareList.setTitle("今日上市");
            shareList.setSubTitles(new String[]{"股票", "发行价", "市盈率", "中签率"});
            ArrayList<NewShareItem> shareItems = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                NewShareItem newShareItem = new NewShareItem();
                newShareItem.setApplyCode(jsonObject.optString("APPLYCODE"));
                newShareItem.setSecuabbr(jsonObject.optString("SECUABBR"));
                newShareItem.setTradingCode(jsonObject.optString("TRADINGCODE"));

                newShareItem.setIssuePrice(jsonObject.optString("ISSUEPRICE"));
                newShareItem.setPeaIssue(jsonObject.optString("PEAISSUE"));
                newShareItem.setSuccResultNoticeDate(jsonObject.optString("SUCCRESULTNOTICEDATE"));
                newShareItem.setCapplyShare(jsonObject.optString("CAPPLYSHARE"));
                newShareItem.setAllotrateon(jsonObject.optString("ALLOTRATEON"));
                newShareItem.setListingDate(jsonObject.optString("LISTINGDATE"));
                newShareItem.setBookStartDateOn(jsonObject.optString("BOOKSTARTDATEON"));

                newShareItem.setIssueShare(jsonObject.optString("ISSUESHARE"));
                newShareItem.setIssueShareOn(jsonObject.optString("ISSUESHAREON"));
                newShareItem.setCapplyPrice(jsonObject.optString("CAPPLYPRICE"));
                newShareItem.setCissueSharePlan(jsonObject.optString("CISSUESHAREPLAN"));
                newShareItem.setIssueShareOnPlan(jsonObject.optString("ISSUESHAREONPLAN"));

                newShareItem.setCapplyPricePlan(jsonObject.optString("CAPPLYPRICEPLAN"));
                newShareItem.setCapplySharePlan(jsonObject.optString("CAPPLYSHAREPLAN"));
                newShareItem.setIssuePricePlan(jsonObject.optString("ISSUEPRICEPLAN"));
                shareItems.add(newShareItem);
            }
            shareList.setDataList(shareItems);
            result.infos.add(shareList);
        }

        // Not-yet-listed section, using the same headers as the allotment section.
        array = dataObject.optJSONArray("wsslist");
        if (array != null && array.length() > 0) {
            NewShareList shareList = new NewShareList();
            shareList.setTitle("未上市");
            shareList.setSubTitles(new String[]{"股票", "发行价", "中签率", "上市日期"});
            ArrayList<NewShareItem> shareItems = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                NewShareItem newShareItem = new NewShareItem();
                newShareItem.setApplyCode(jsonObject.optString("APPLYCODE"));
                newShareItem.setSecuabbr(jsonObject.optString("SECUABBR"));
                newShareItem.setTradingCode(jsonObject.optString("TRADINGCODE"));

                newShareItem.setIssuePrice(jsonObject.optString("ISSUEPRICE"));
                newShareItem.setPeaIssue(jsonObject.optString("PEAISSUE"));
                newShareItem.setSuccResultNoticeDate(jsonObject.optString("SUCCRESULTNOTICEDATE"));
                newShareItem.setCapplyShare(jsonObject.optString("CAPPLYSHARE"));
                newShareItem.setAllotrateon(jsonObject.optString("ALLOTRATEON"));
                newShareItem.setListingDate(jsonObject.optString("LISTINGDATE"));
                newShareItem.setBookStartDateOn(jsonObject.optString("BOOKSTARTDATEON"));

                newShareItem.setIssueShare(jsonObject.optString("ISSUESHARE"));
                newShareItem.setIssueShareOn(jsonObject.optString("ISSUESHAREON"));
                newShareItem.setCapplyPrice(jsonObject.optString("CAPPLYPRICE"));
                newShareItem.setCissueSharePlan(jsonObject.optString("CISSUESHAREPLAN"));
                newShareItem.setIssueShareOnPlan(jsonObject.optString("ISSUESHAREONPLAN"));

                newShareItem.setCapplyPricePlan(jsonObject.optString("CAPPLYPRICEPLAN"));
                newShareItem.setCapplySharePlan(jsonObject.optString("CAPPLYSHAREPLAN"));
                newShareItem.setIssuePricePlan(jsonObject.optString("ISSUEPRICEPLAN"));
                shareItems.add(newShareItem);
            }
            shareList.setDataList(shareItems);
            result.infos.add(shareList);
        }

        // Upcoming-issue section, the last one appended, headed with P/E ratio and subscription
        // date.
        array = dataObject.optJSONArray("jjfxlist");
        if (array != null && array.length() > 0) {
            NewShareList shareList = new NewShareList();
            shareList.setTitle("即将发行");
            shareList.setSubTitles(new String[]{"股票", "发行价", "市盈率", "申购日期"});
            ArrayList<NewShareItem> shareItems = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                NewShareItem newShareItem = new NewShareItem();
                newShareItem.setApplyCode(jsonObject.optString("APPLYCODE"));
                newShareItem.setSecuabbr(jsonObject.optString("SECUABBR"));
                newShareItem.setTradingCode(jsonObject.optString("TRADINGCODE"));

                newShareItem.setIssuePrice(jsonObject.optString("ISSUEPRICE"));
                newShareItem.setPeaIssue(jsonObject.optString("PEAISSUE"));
                newShareItem.setSuccResultNoticeDate(jsonObject.optString("SUCCRESULTNOTICEDATE"));
                newShareItem.setCapplyShare(jsonObject.optString("CAPPLYSHARE"));
                newShareItem.setAllotrateon(jsonObject.optString("ALLOTRATEON"));
                newShareItem.setListingDate(jsonObject.optString("LISTINGDATE"));
                newShareItem.setBookStartDateOn(jsonObject.optString("BOOKSTARTDATEON"));

                newShareItem.setIssueShare(jsonObject.optString("ISSUESHARE"));
                newShareItem.setIssueShareOn(jsonObject.optString("ISSUESHAREON"));
                newShareItem.setCapplyPrice(jsonObject.optString("CAPPLYPRICE"));
                newShareItem.setCissueSharePlan(jsonObject.optString("CISSUESHAREPLAN"));
                newShareItem.setIssueShareOnPlan(jsonObject.optString("ISSUESHAREONPLAN"));

                newShareItem.setCapplyPricePlan(jsonObject.optString("CAPPLYPRICEPLAN"));
                newShareItem.setCapplySharePlan(jsonObject.optString("CAPPLYSHAREPLAN"));
                newShareItem.setIssuePricePlan(jsonObject.optString("ISSUEPRICEPLAN"));
                shareItems.add(newShareItem);
            }
            shareList.setDataList(shareItems);
            result.infos.add(shareList);
        }

        return result;
    }

    /**
     * Parses pojo.data as an array of positional rows into SubNewStockRankingModel entries, then
     * copies paging values from pojo.headers. The row columns are: 0 code, 1 name, 2 original
     * price, 3 latest price, 4 passed to setOriginalData, 5 passed to setContinuousLimitedDays, 6
     * sub-type, 7 close price used for the day rate.
     */
    public static SubNewStockRankingResponse parserSubNewStockRanking(HttpData pojo) throws JSONException {
        String json = pojo.data;
        SubNewStockRankingResponse subNewStockRankingResponse = new SubNewStockRankingResponse();
        if (json == null || json.equals("{}")) {
            return subNewStockRankingResponse;
        }

        // Raw list holding SubNewStockRankingModel entries.
        subNewStockRankingResponse.list = new ArrayList();
        JSONArray infos = new JSONArray(json);
        if (infos != null && infos.length() > 0) {
            for (int i = 0; i < infos.length(); i++) {
                // Each element is re-parsed from its text form into a JSONArray and flattened to
                // strings. A row needs at least seven entries, or eight when its latest price is
                // not a placeholder; otherwise the indexing below throws
                // ArrayIndexOutOfBoundsException.
                JSONArray array = new JSONArray(infos.get(i).toString());
                String[] data = new String[array.length()];
                for (int j = 0; j < array.length(); j++) {
                    data[j] = array.get(j).toString();
                }
                // The suffix is the text after the first dot of the code, so "123456.ab" gives
                // "ab". With no dot, indexOf returns -1, and the +1 makes the whole code the
                // suffix.
                String suffix = data[0].substring(data[0].indexOf(".") + 1);
                String subType = data[6];
                SubNewStockRankingModel model = new SubNewStockRankingModel();
                model.setCode(data[0]);
                model.setName(data[1]);
                // The decimal places come from getSuffixRetainLen for this suffix and sub-type.
                // Float.parseFloat throws NumberFormatException on a non-numeric original price,
                // and that ends the whole parse.
                model.setOriginalPrice(FormatUtility.format(Float.parseFloat(data[2]), FormatUtility.getSuffixRetainLen(suffix, subType)));
                String latestPrice = FormatUtility.formatPrice(data[3], suffix, subType);
                model.setLastestPrice(latestPrice);
                model.setOriginalData(data[4]);
                model.setContinuousLimitedDays(data[5]);
                model.setSubType(subType);
                // A placeholder latest price ("-" or "一") skips both rate computations, and the
                // else branch below sets both rates to "一".
                if (!latestPrice.equals("-") && !latestPrice.equals("一")) {
                    String closePrice = FormatUtility.formatPrice(data[7], suffix, subType);
                    // A zero latest or close price, or an empty or "-" close price, gives the
                    // placeholder rate, so the division below never sees a zero divisor. A
                    // non-numeric value instead throws NumberFormatException from parseDouble.
                    if (latestPrice == null || latestPrice.equals("") || latestPrice.equals("-") || (Double.parseDouble(latestPrice) == 0) ||
                            (closePrice == null || closePrice.equals("") || closePrice.equals("-") || (Double.parseDouble(closePrice) == 0))) {
                        model.setRate("一");
                    } else {
                        // Day change in percent, stored by concatenating a double onto a string.
                        // For a latest price of 11 and a close of 10: (11 - 10) / 10 * 100 = 10,
                        // stored as "10.0".
                        model.setRate((Double.parseDouble(latestPrice) - Double.parseDouble(closePrice)) / Double.parseDouble(closePrice) * 100 + "");
                    }

                    // This check and the rate below use the raw data[2] string, not the formatted
                    // original price set above.
                    if (latestPrice == null || latestPrice.equals("") || latestPrice.equals("-") ||
                            (Double.parseDouble(latestPrice) == 0) || (data[2] == null || data[2].equals("") || data[2].equals("-") || (Double.parseDouble(data[2]) == 0))) {
                        model.setAllRate("一");
                    } else {
                        // Change since the original price, in percent. For a latest price of 15
                        // and an original price of 10, the stored value is "50.0".
                        model.setAllRate(((Double.parseDouble(latestPrice) - Double.parseDouble(data[2])) / Double.parseDouble(data[2]) * 100) + "");
                    }

                } else {
                    model.setRate("一");
                    model.setAllRate("一");
                }

                subNewStockRankingResponse.list.add(model);
            }
        }
        // Paging values come from pojo.headers, not the body, and are copied only when the header
        // is present. Otherwise totalPages and totalCount keep whatever value the response object
        // starts with.
        if (pojo.headers.containsKey("Pages"))
            subNewStockRankingResponse.totalPages = pojo.headers.get("Pages");

        if (pojo.headers.containsKey("TotalCount"))
            subNewStockRankingResponse.totalCount = pojo.headers.get("TotalCount");

        return subNewStockRankingResponse;
    }


}
