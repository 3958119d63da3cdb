/*
 * Maps quote and add-value field IDs to the comma-separated parameter strings of a quote request,
 * and holds those IDs as constants. getParam calls getQuoteParam and getAddValueParam and joins
 * their results with a vertical bar, or returns null when neither side asks for anything.
 * getQuoteParam passes each non-negative ID through and replaces each negative ID by the fields
 * listed for it, adding them through getAddStrs so that each appears once. getMustSendID
 * separately appends the market and subtype IDs to a field array. Every member is static, so no
 * state is shared between calls.
 */
package com.drateto.core.model;

public class QuoteTypeCode {
    /**
     * Quote field IDs. Non-negative values are sent as they are. getQuoteParam never emits the
     * negative ones from quote_UP_DOWN_FLAG down to quote_SU; it replaces each with the
     * non-negative fields it needs.
     */
    public static final int quote_STATUS = 0;
    public static final int quote_ID = 1;
    public static final int quote_NAME = 2;
    public static final int quote_DATETIME = 3;
    public static final int quote_PINYIN = 4;
    /**
     * Private because only getMustSendID uses them, appending both to every non-empty array it is
     * given.
     */
    private static final int quote_MARKET = 5;
    private static final int quote_SUBTYPE = 6;
    public static final int quote_LAST_PRICE = 7;
    public static final int quote_HIGH_PRICE = 8;
    public static final int quote_LOW_PRICE = 9;
    public static final int quote_OPEN_PRICE = 10;
    public static final int quote_PRE_CLOSE_PRICE = 11;
    public static final int quote_HK_PARAM_STATUS = 12;
    public static final int quote_VOLUME = 13;
    public static final int quote_NOW_VOLUME = 14;
    public static final int quote_AMOUNT = 20;
    public static final int quote_VOLUME_RATIO = 21;
    public static final int quote_LIMIT_UP = 16;
    public static final int quote_LIMIT_DOWN = 17;
    public static final int quote_AVERAGE_VALUE = 18;
    public static final int quote_UP_DOWN_FLAG = -1;
    public static final int quote_CHANGE = -2;
    public static final int quote_CHANGE_RATE = -3;
    public static final int quote_TURNOVER_RATE = -4;
    public static final int quote_PE = -5;
    public static final int quote_ROE = -6;
    public static final int quote_TOTAL_VALUE = -7;
    public static final int quote_FLOW_VALUE = -8;
    public static final int quote_AMPLITUDE_RATE = -9;
    public static final int quote_ORDER_RATIO = -10;
    public static final int quote_ZH = -11;
    public static final int quote_HH = -12;
    public static final int quote_ST = -13;
    public static final int quote_BU = -14;
    public static final int quote_SU = -15;

    public static final int quote_BUY_PRICE = 22;
    public static final int quote_SELL_PRICE = 23;
    public static final int quote_BUY_VOLUME = 24;
    public static final int quote_SELL_VOLUME = 25;

    public static final int quote_BUY_PRICES = 33;
    public static final int quote_SELL_PRICES = 35;
    public static final int quote_BUY_VOLUMES = 34;
    public static final int quote_SELL_VOLUMES = 36;

    public static final int quote_NET_ASSET = 28;
    public static final int quote_CIRCULATING_SHARES = 32;
    public static final int quote_CAPITALIZATION = 31;
    public static final int quote_RECEIPTS = 38;
    public static final int quote_STOCK_INFO = 29;
    public static final int quote_JIA_QUAN_PING_JUN_JIA = 39;
    public static final int quote_ZUO_SHOU_PAN_JIA_QUAN_PING_JUN_JIA = 41;
    public static final int quote_JIA_QUAN_PING_JUN_ZHANG_DIE_BP = 40;
    public static final int quote_FANG_JING_TAI_SHI_YING_LV_DE_JI_SUAN_YIN_ZI = 42;
    public static final int quote_GANG_GU_ZUI_XIAO_JIAO_YI_DAN_WEI = 43;

    /**
     * Add-value field IDs, numbered in the order of the list below. getAddValueParam passes them
     * through without expansion or duplicate checks.
     */
    public static final int addValue_CODE = 0;
    public static final int addValue_DATE = 1;
    public static final int addValue_TIME = 2;
    public static final int addValue_ULTRALARGEBUYVOLUME = 3;
    public static final int addValue_ULTRALARGESELLVOLUME = 4;
    public static final int addValue_ULTRALARGEBUYAMOUNT = 5;
    public static final int addValue_ULTRALARGESELLAMOUNT = 6;
    public static final int addValue_LARGEBUYVOLUME = 7;
    public static final int addValue_LARGESELLVOLUME = 8;
    public static final int addValue_LARGEBUYAMOUNT = 9;
    public static final int addValue_LARGESELLAMOUNT = 10;
    public static final int addValue_MEDIUMBUYVOLUME = 11;
    public static final int addValue_MEDIUMSELLVOLUME = 12;
    public static final int addValue_MEDIUMBUYAMOUNT = 13;
    public static final int addValue_MEDIUMSELLAMOUNT = 14;
    public static final int addValue_SMALLBUYVOLUME = 15;
    public static final int addValue_SMALLSELLVOLUME = 16;
    public static final int addValue_SMALLBUYAMOUNT = 17;
    public static final int addValue_SMALLSELLAMOUNT = 18;
    public static final int addValue_ULTRALARGENETINFLOW = 19;
    public static final int addValue_LARGENETINFLOW = 20;
    public static final int addValue_MEDIUMNETINFLOW = 21;
    public static final int addValue_SMALLNETINFLOW = 22;
    public static final int addValue_FUNDSINFLOW = 23;
    public static final int addValue_FUNDSOUTFLOW = 24;
    public static final int addValue_ULTRALARGEDIFFER = 25;
    public static final int addValue_LARGEDIFFER = 26;
    public static final int addValue_MEDIUMDIFFER = 27;
    public static final int addValue_SMALLDIFFER = 28;
    public static final int addValue_LARGEBUYDEALCOUNT = 29;
    public static final int addValue_LARGESELLDEALCOUNT = 30;
    public static final int addValue_DEALCOUNTMOVINGAVERAGE = 31;
    public static final int addValue_BUYCOUNT = 32;
    public static final int addValue_SELLCOUNT = 33;
    public static final int addValue_BBD = 34;
    public static final int addValue_BBD5 = 35;
    public static final int addValue_BBD10 = 36;
    public static final int addValue_DDX = 37;
    public static final int addValue_DDX5 = 38;
    public static final int addValue_DDX10 = 39;
    public static final int addValue_DDY = 40;
    public static final int addValue_DDY5 = 41;
    public static final int addValue_DDY10 = 42;
    public static final int addValue_DDZ = 43;
    public static final int addValue_RATIOBS = 44;
    public static final int addValue_OTHERSFUNDSINFLOW = 45;
    public static final int addValue_OTHERSFUNDSOUTFLOW = 46;
    public static final int addValue_UNKOWN1 = 47;
    public static final int addValue_UNKOWN2 = 48;
    public static final int addValue_UNKOWN3 = 49;

    //   0 代码
    //   1 日期
    //   2 时间
    //   3 特大买单量
    //   4 特大卖单量
    //   5 特大买单额
    //   6 特大卖单额
    //   7 大买单量
    //   8 大卖单量
    //   9 大买单额
    //  10 大卖单额
    //  11 中买单量
    //  12 中卖单量
    //  13 中买单额
    //  14 中卖单额
    //  15 小买单量
    //  16 小卖单量
    //  17 小买单额
    //  18 小卖单额
    //  19 特大净流入
    //  20 大净流入
    //  21 中净流入
    //  22 小净流入
    //  23 净流入
    //  24 净流出
    //  25 特大订单流入差额
    //  26 大订单流入差额
    //  27 中订单流入差额
    //  28 小订单流入差额
    //  29 大买单成交笔数
    //  30 大卖单成交笔数
    //  31 成交笔数移动平均线（一分钟）
    //  32 主动买成交笔数
    //  33 主动卖成交笔数
    //  34 BBD
    //  35 5BBD
    //  36 10BBD
    //  37 DDX
    //  38 5DDX
    //  39 10DDX
    //  40 DDY
    //  41 5DDY
    //  42 10DDY
    //  43 DDZ
    //  44 BS
    //  45 其他流入
    //  46 其他流出
    //  47 涨跌状态
    //  48 买入卖出标志


    public static String getParam(int[] quoteParam, int[] addParam) {
        String qp = getQuoteParam(quoteParam);
        String ap = getAddValueParam(addParam);

        // Null comes back only when both sides are empty arrays or both are null. A mix, such as a
        // null quote array with an empty add array, yields "-1|". For example, getParam(new
        // int[]{quote_CHANGE_RATE}, new int[]{addValue_BBD}) gives "7,11|34".
        if (qp.equals("") && ap.equals("") || qp.equals("-1") && ap.equals("-1")) {
            return null;
        } else {
            return qp + "|" + ap;
        }
    }

    public static String getQuoteParam(int[] quoteParam) {
        String msg = "";

        // A null array asks for the up/down flag and is sent as "-1". An empty array yields an
        // empty string.
        if (quoteParam == null) {
            msg = "" + quote_UP_DOWN_FLAG;
        } else {
            int i = 0;
            for (int p : quoteParam) {
                // The separator is added before the switch runs, so getAddStrs sees a trailing
                // comma and does not add a second one.
                if (i != 0) {
                    msg = msg + ",";
                }

                // Example: for {7, quote_CHANGE}, the first pass gives "7". On the second pass,
                // getAddStrs finds 7 already present and appends only 11, giving "7,11".
                switch (p) {
                    // Amplitude needs the high, low and previous close. Any of these already in
                    // the list are not repeated.
                    case QuoteTypeCode.quote_AMPLITUDE_RATE:
                        msg = getAddStrs(msg, new int[]{
                                //振幅   8 最高价  9 最低价  11 昨收
                                QuoteTypeCode.quote_HIGH_PRICE,
                                QuoteTypeCode.quote_LOW_PRICE,
                                QuoteTypeCode.quote_PRE_CLOSE_PRICE,
                        });
                        break;
                    // The up/down flag, the change and the change rate all need only the last
                    // price and the previous close.
                    case QuoteTypeCode.quote_UP_DOWN_FLAG:
                    case QuoteTypeCode.quote_CHANGE_RATE:
                    case QuoteTypeCode.quote_CHANGE:

                        msg = getAddStrs(msg, new int[]{
                                QuoteTypeCode.quote_LAST_PRICE,
                                QuoteTypeCode.quote_PRE_CLOSE_PRICE,

                        });
                        break;
                    case QuoteTypeCode.quote_TURNOVER_RATE:
                        //换手率 13 成交量  32 流通股
                        msg = getAddStrs(msg, new int[]{
                                QuoteTypeCode.quote_VOLUME,
                                QuoteTypeCode.quote_CIRCULATING_SHARES
                        });
                        break;
                    case QuoteTypeCode.quote_PE:
                        //市盈率 7 最新价  38 营业收入
                        msg = getAddStrs(msg, new int[]{
                                QuoteTypeCode.quote_LAST_PRICE,
                                QuoteTypeCode.quote_RECEIPTS,
                        });
                        break;
                    case QuoteTypeCode.quote_ROE:
                        //市净率 7 最新价  28 每股净资产
                        msg = getAddStrs(msg, new int[]{
                                QuoteTypeCode.quote_LAST_PRICE,
                                QuoteTypeCode.quote_NET_ASSET
                        });
                        break;
                    case QuoteTypeCode.quote_TOTAL_VALUE:
                        //总市值   7 最新价  31 总股本
                        msg = getAddStrs(msg, new int[]{
                                QuoteTypeCode.quote_LAST_PRICE,
                                QuoteTypeCode.quote_CAPITALIZATION});
                        break;
                    case QuoteTypeCode.quote_FLOW_VALUE:
                        //流通市值 7 最新价  32 流通股
                        msg = getAddStrs(msg, new int[]{
                                QuoteTypeCode.quote_LAST_PRICE,
                                QuoteTypeCode.quote_CIRCULATING_SHARES});
                        break;
                    case QuoteTypeCode.quote_ORDER_RATIO:
                        msg = getAddStrs(msg, new int[]{
                                QuoteTypeCode.addValue_BBD,//买卖盘差值
                                QuoteTypeCode.addValue_BBD10
                        });
                        break;
                    // All five flags share the single stock-info field, so asking for several of
                    // them adds it only once.
                    case QuoteTypeCode.quote_ZH:
                    case QuoteTypeCode.quote_HH:
                    case QuoteTypeCode.quote_ST:
                    case QuoteTypeCode.quote_BU:
                    case QuoteTypeCode.quote_SU:

                        msg = getAddStrs(msg, new int[]{
                                QuoteTypeCode.quote_STOCK_INFO,//个股信息
                        });
                        break;

                    // Plain IDs are appended without the duplicate check. So {-1, 7} yields
                    // "7,11,7", while {7, -1} yields "7,11".
                    default:
                        msg = msg + p;
                        break;
                }

                // i counts processed entries only to decide whether a separator is needed.
                i++;
            }
        }

        return msg;
    }

    /**
     * Appends each id not yet in the list, inserting a comma before it when the list is non-empty
     * and does not already end in one. Ids already present add nothing.
     */
    private static String getAddStrs(String quoteString, int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            if (quoteString.length() > 0 &&
                    !quoteString.substring(quoteString.length() - 1).equals(",")) {
                quoteString = quoteString + ",";
            }

            // compare whole ids so that e.g. 7 is not taken as present in "17"
            if (!("," + quoteString + ",").contains("," + ids[i] + ",")) {
                quoteString = quoteString + ids[i];
            }
        }

        // When the last ids were already present, the comma added for them is left dangling; it is
        // removed here.
        if (quoteString.endsWith(",")) {
            quoteString = quoteString.substring(0, quoteString.length() - 1);
        }

        return quoteString;
    }

    private static String getAddValueParam(int[] addParam) {
        String msg;

        // Null maps to "-1", which getParam treats as no request when the quote side is also "-1".
        // An empty array gives an empty string. Other values are comma-joined in order, so {34,
        // 37} gives "34,37".
        if (addParam == null) {
            msg = "-1";
        } else {
            msg = "";
            for (int i = 0; i < addParam.length; i++) {
                if (i != 0) {
                    msg = msg + ",";
                }
                msg = msg + addParam[i];
            }
        }

        return msg;
    }

    /**
     * Builds a field array that always ends with the market and subtype IDs, so every non-empty
     * request carries them.
     */
    public static int[] getMustSendID(int[] sendID) {
        int[] mustSendID;
        // Null or empty input returns null rather than an array holding only the two extra IDs.
        if (sendID == null || sendID.length == 0) {
            mustSendID = null;
        } else {
            // The new array is two longer than the input: the input IDs are copied in order, then
            // market and subtype follow. For example, {7, 11} becomes {7, 11, 5, 6}. IDs already
            // present are not checked, so they can repeat.
            mustSendID = new int[sendID.length + 2];
            for (int i = 0; i < sendID.length; i++) {
                mustSendID[i] = sendID[i];
            }
            mustSendID[mustSendID.length - 2] = QuoteTypeCode.quote_MARKET;
            mustSendID[mustSendID.length - 1] = QuoteTypeCode.quote_SUBTYPE;
        }

        return mustSendID;
    }

}
