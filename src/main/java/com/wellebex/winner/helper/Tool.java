/*
 * Gathers quote-screen helpers: most methods hand straight on to ButtonStyler, while the rest work
 * from the application's resources, the clock or fixed lists. Sign checks, size conversions, date
 * text, chart tab and indicator lists and market checks on a CodeInfo or a code type all sit here,
 * with no shared state.
 */
package com.wellebex.winner.helper;


import com.cylelor.quote.kline.model.AverageKey;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.base.WinnerApplication;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Quote-screen helpers; the general checks and formats are those of ButtonStyler.
 */
public final class Tool {
    private Tool() {
    }

    public static boolean isEmpty(String s) {
        return ButtonStyler.isEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return ButtonStyler.nullToEmpty(s);
    }

    public static boolean isZero(float f) {
        return ButtonStyler.isZero(f);
    }

    /**
     * A value that isZero accepts is neither positive nor negative, even when it is slightly above
     * or below zero.
     */
    public static boolean isPositive(float f) {
        return f > 0 && !isZero(f);
    }

    public static boolean isNegative(float f) {
        return f < 0 && !isZero(f);
    }

    public static boolean isInvalidNumber(String s) {
        return ButtonStyler.isInvalidNumber(s);
    }

    public static int toInt(String s, int def) {
        return ButtonStyler.parseInt(s, def);
    }

    public static double toDouble(String s) {
        return ButtonStyler.toDouble(s);
    }

    public static float toFloat(String s) {
        return ButtonStyler.toFloat(s);
    }

    public static long parseLong(String s, long def) {
        return ButtonStyler.parseLong(s, def);
    }

    public static void showToast(String text) {
        ButtonStyler.showToast(text);
    }

    public static int dip2px(float dp) {
        return ButtonStyler.dpToPx(dp);
    }

    public static int getScreenHeight() {
        return ButtonStyler.getScreenHeight();
    }

    public static float getDimension(int resId) {
        return WinnerApplication.getInstance().getResources().getDimension(resId);
    }

    /** A dimension in pixels to a text size in sp. */
    public static int toTextSize(float px) {
        // Divides by scaledDensity and rounds, e.g. 42 px at a scaledDensity of 3 gives 14.
        return Math.round(px / WinnerApplication.getInstance().getResources().getDisplayMetrics().scaledDensity);
    }

    public static String formatNumber(String value, int decimals) {
        return ButtonStyler.formatNumber(value, decimals);
    }

    public static String formatPrice(CodeInfo code, double price) {
        return ButtonStyler.formatPrice(code, price);
    }

    public static String formatPrice(CodeInfo code, float price) {
        return ButtonStyler.formatPrice(code, price);
    }

    public static float getPriceUnit(CodeInfo code) {
        return ButtonStyler.getPriceUnit(code);
    }

    public static String formatStockName(String name) {
        return ButtonStyler.formatStockName(name);
    }

    public static String getMarketName(CharSequence market) {
        return ButtonStyler.getMarketName(market);
    }

    public static DecimalFormat getPercentFormat() {
        // A new instance each call, so a caller may change it without touching other callers.
        return new DecimalFormat("0.00");
    }

    public static String getTodayDate() {
        // Eight digits, year then month then day, from the device clock in the default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public static int daysBetween(Date a, Date b) {
        // Whole days from b to a counted as fixed 24-hour spans and cut toward zero: 36 hours
        // gives 1, minus 36 hours gives -1.
        return (int) ((a.getTime() - b.getTime()) / (24L * 3600 * 1000));
    }

    public static KlineSetKeyEnum[] getKlineSetKeys() {
        // A fresh array of the eleven indicator keys, in this order.
        return new KlineSetKeyEnum[]{KlineSetKeyEnum.VOL, KlineSetKeyEnum.MACD, KlineSetKeyEnum.KDJ, KlineSetKeyEnum.RSI,
                KlineSetKeyEnum.BOLL, KlineSetKeyEnum.PSY, KlineSetKeyEnum.OBV, KlineSetKeyEnum.VR, KlineSetKeyEnum.DMA,
                KlineSetKeyEnum.DMI, KlineSetKeyEnum.WR};
    }

    public static AverageKey[] getAverageKeys() {
        return AverageKey.values();
    }

    public static List<String> getMinuteTabNames() {
        return ButtonStyler.getMinutePeriods();
    }

    /** The chart tabs of a stock: time-share, five days and the k-line periods. */
    public static List<String> getChartTabNames(CodeInfo code) {
        // Copied into an ArrayList so the minute tab can be added; a null code is checked as code
        // type 0.
        List<String> tabs = new ArrayList<>(Arrays.asList("分时", "五日", "日K", "周K", "月K"));
        // Index types get only the five fixed tabs, all other types six.
        if (!isIndexType(code == null ? 0 : code.getCodeType())) tabs.add("分钟");
        return tabs;
    }

    public static boolean hasHistoryTrend(CodeInfo code) {
        // Null, Hong Kong and futures codes have no history trend.
        return code != null && !isHkCode(code) && !ButtonStyler.isFuturesType(code.getCodeType());
    }

    public static boolean supportsLevel2(CodeInfo code) {
        return ButtonStyler.isLevel2Supported(code);
    }

    public static boolean isIndexType(int t) {
        return ButtonStyler.isIndexType(t);
    }

    public static boolean isBondType(int t) {
        return ButtonStyler.isBondType(t);
    }

    public static boolean isFundType(int t) {
        return ButtonStyler.isFundType(t);
    }

    public static boolean isFundCode(CodeInfo code) {
        return ButtonStyler.isFundCode(code);
    }

    public static boolean isHkType(int t) {
        return ButtonStyler.isHkStock(t);
    }

    /**
     * The same check as isHkType.
     */
    public static boolean isHkMarket(int t) {
        return ButtonStyler.isHkStock(t);
    }

    public static boolean isHkCode(CodeInfo code) {
        return ButtonStyler.isHkStock(code);
    }

    public static boolean isFuturesMarket(int t) {
        return ButtonStyler.isFuturesType(t);
    }

    public static boolean isCommodityFuturesMarket(int t) {
        return ButtonStyler.isCommodityType(t);
    }

    public static boolean isFinancialFutures(CodeInfo code) {
        // Futures that are not commodity futures; a null code gives false.
        return code != null && ButtonStyler.isFuturesType(code.getCodeType()) && !ButtonStyler.isCommodityType(code.getCodeType());
    }

    public static boolean isTwoDecimalMarket(int t) {
        // True only when the type is none of fund, bond, Hong Kong or option.
        return !isFundType(t) && !isBondType(t) && !isHkType(t) && !ButtonStyler.isOptionType(t);
    }
}
