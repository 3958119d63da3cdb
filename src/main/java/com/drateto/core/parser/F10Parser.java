package com.drateto.core.parser;

import com.drateto.core.response.F10Response;

import org.json.JSONException;

/**
 * Reads the F10 replies of the company data pages; each has the layout F10V2Parser reads.
 */
public class F10Parser {

    /** The fund shareholdings. */
    public static F10Response parseFundShareHolderInfo(String data) throws JSONException {
        return F10V2Parser.parseF10V2(data);
    }

    /** The fund net values. */
    public static F10Response parseFundValue(String data) throws JSONException {
        return F10V2Parser.parseF10V2(data);
    }

    /** The main financial data. */
    public static F10Response parseMainFinaDataNas(String data) throws JSONException {
        return F10V2Parser.parseF10V2(data);
    }

    /** The analyst ratings. */
    public static F10Response parseForecastRating(String data) throws JSONException {
        return F10V2Parser.parseF10V2(data);
    }

    /** The core business. */
    public static F10Response parseCoreBusiness(String data) throws JSONException {
        return F10V2Parser.parseF10V2(data);
    }

    /** The top tradable shareholders. */
    public static F10Response parseTopLiquidShareHolder(String data) throws JSONException {
        return F10V2Parser.parseF10V2(data);
    }

    /** The latest indicators. */
    public static F10Response parseLatestIndex(String data) throws JSONException {
        return F10V2Parser.parseF10V2(data);
    }

    /** The top shareholders. */
    public static F10Response parseTopShareHolder(String data) throws JSONException {
        return F10V2Parser.parseF10V2(data);
    }

    /** The main financial indicators. */
    public static F10Response parseMainFinaIndexNas(String data) throws JSONException {
        return F10V2Parser.parseF10V2(data);
    }

    /** The block trade details. */
    public static F10Response parseTradeDetailInfo(String data) throws JSONException {
        return F10V2Parser.parseF10V2(data);
    }

    /** The yearly forecasts. */
    public static F10Response parseForecastInfo(String data) throws JSONException {
        return F10V2Parser.parseF10V2(data);
    }

    /** The bulletin list. */
    public static F10Response parseStockBulletinList(String data) throws JSONException {
        return F10V2Parser.parseF10V2(data);
    }

    /** The dividends and financing. */
    public static F10Response parseBonusFinanceInfo(String data) throws JSONException {
        return F10V2Parser.parseF10V2(data);
    }

    /** The category types. */
    public static F10Response parseCateTypeList(String data) throws JSONException {
        return F10V2Parser.parseF10V2(data);
    }
}
