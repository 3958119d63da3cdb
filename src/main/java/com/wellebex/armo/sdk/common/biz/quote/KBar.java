/*
 * Candlestick quote packet. The setters fill the request fields. Once a reply is loaded, each bar
 * is a string map in the inherited rows list, and index picks the current bar. Accessors parse
 * fields on demand and divide prices by the market's price unit, while indicator objects are
 * rebuilt on every call from fresh series and the shared static period arrays. keepOriginal must
 * run before any ex-rights adjustment; without it, cancelExRights does nothing and repeated
 * adjustments stack. merge prepends older bars and shifts index so the same bar stays current.
 */
package com.wellebex.armo.sdk.common.biz.quote;

import com.wellebex.armo.model.kline.KlineItem;
import com.wellebex.armo.sdk.common.biz.quote.indicator.BollData;
import com.wellebex.armo.sdk.common.biz.quote.indicator.DmaData;
import com.wellebex.armo.sdk.common.biz.quote.indicator.MaData;
import com.wellebex.armo.sdk.common.biz.quote.indicator.MacdData;
import com.wellebex.armo.sdk.common.biz.quote.indicator.RsiData;
import com.wellebex.armo.sdk.common.biz.quote.indicator.TrendData;
import com.wellebex.armo.sdk.common.biz.quote.indicator.WrData;
import com.wellebex.armo.sdk.common.business.quote.market.info.MarketInfo;
import com.wellebex.armo.sdk.common.indicator.KdjIndicator;
import com.wellebex.armo.sdk.common.indicator.MacdIndicator;
import com.wellebex.armo.sdk.common.indicator.RsiIndicator;
import com.wellebex.armo.sdk.common.indicator.WilliamsRIndicator;
import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * K 线报文. 请求: 代码、偏移(offset)、根数(count)、周期(flag);
 * 应答: 每根一行 date open high low close volume amount [settlement], 价格为放大后的整数.
 * 当前根由 setIndex 选定, 指标按需计算.
 */
public class KBar extends QuotePacket
{
    public static final int FUNCTION_ID = 1026;

    /** 各指标默认周期, 由设置界面修改 */
    public static int[] maPeriods = {5, 10, 20, 30, 60, 120};

    /**
     * Passed unchanged to MacdData and MacdIndicator.
     */
    public static int[] macdPeriods = {12, 26, 9};

    public static int[] rsiPeriods = {6, 12, 24};

    /**
     * Used by getWilliamsR.
     */
    public static int[] wrPeriods = {10, 6};

    public static int[] kdjPeriods = {9, 3, 3};

    /**
     * Holds the period and then the band multiple for BollData, which has its own defaults when
     * either is missing.
     */
    public static int[] bollPeriods = {20, 2};

    /**
     * Used by getWrSeries over the raw volume series.
     */
    public static int[] volumeMaPeriods = {5, 10};

    /**
     * Used by getDmaSeries together with the close and volume series.
     */
    public static int[] vrPeriods = {26, 6};

    private static final DecimalFormat AMOUNT_FORMAT = new DecimalFormat("0.00");

    /**
     * With no arguments the packet uses type 104 and function id 1026.
     */
    public KBar()
    {
        super(104, FUNCTION_ID);
    }

    public KBar(int type, int functionId)
    {
        super(type, functionId);
    }

    public KBar(byte[] data)
    {
        super(data);
    }

    // ---------- 请求 ----------

    /** 偏移: 应答止于最新一根之前 offset 根(0 为到最新), 翻看更早历史时为已有根数 */
    public void setCount(int offset)
    {
        // The request keys are offset, count and flag, written by setCount, setFlag and setSubFlag
        // respectively.
        put("offset", offset);
    }

    /** 请求根数 */
    public void setFlag(short count)
    {
        put("count", count);
    }

    /** 周期代码(日线 16, 周线 128, 月线 144, 分钟线 192/48/64/80/96/112) */
    public void setSubFlag(short period)
    {
        put("flag", period);
    }

    /** 请求填写完毕: 未给根数时取 100 */
    public void build()
    {
        // build must run after the setters, because it only fills count when getString reports
        // none; a count set earlier is left as is.
        if (getString("count") == null)
        {
            setFlag((short) 100);
        }
    }

    // ---------- 数据 ----------

    public float getPriceUnit()
    {
        // Without code info the unit defaults to 1000, so a raw close of 12340 reads as 12.34;
        // otherwise the market's own unit is used.
        return getCodeInfo() == null ? 1000f : MarketInfo.get(getCodeInfo().getCodeType()).priceUnit;
    }

    /** A field as sent; a double, as a float would round dates (yyyyMMdd) and large volumes. */
    private double raw(int row, String key)
    {
        // An out-of-range row reads as 0 instead of throwing, so edge probes such as
        // getPreClosePrice on the first bar stay quiet.
        if (row < 0 || row >= rows.size())
        {
            return 0;
        }
        String v = rows.get(row).get(key);
        try
        {
            // Missing, empty or unparseable text also reads as 0, so a bad field shows up as a
            // zero value rather than an error.
            return v == null || v.length() == 0 ? 0 : Double.parseDouble(v);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    private float price(int row, String key)
    {
        // Divides in double before narrowing, for example 12345 / 1000 gives 12.345f.
        return (float) (raw(row, key) / getPriceUnit());
    }

    private int cur()
    {
        // Clamps index into 0..size-1; for example, index 50 with 20 rows gives 19. With no rows
        // the result is 0, which raw then treats as out of range.
        return Math.max(0, Math.min(index, rows.size() - 1));
    }

    public float[] series(String key)
    {
        // Returns raw scaled values, one per row, without dividing by the price unit.
        float[] r = new float[rows.size()];
        for (int i = 0; i < r.length; i++)
        {
            r[i] = (float) raw(i, key);
        }
        return r;
    }

    public List<KlineItem> getKlineItems()
    {
        // Builds a new list on every call, truncating the parsed doubles to int and long scaled
        // values.
        List<KlineItem> list = new ArrayList<KlineItem>(rows.size());
        for (int i = 0; i < rows.size(); i++)
        {
            list.add(new KlineItem((long) raw(i, "date"), (int) raw(i, "open"), (int) raw(i, "high"), (int) raw(i, "low"),
                (int) raw(i, "close"), (long) raw(i, "volume"), (long) raw(i, "amount")));
        }
        return list;
    }

    public long getDate()
    {
        return (long) raw(cur(), "date");
    }

    public long getDateAt(int i)
    {
        return (long) raw(i, "date");
    }

    public float getOpenPrice()
    {
        return price(cur(), "open");
    }

    public float getOpen()
    {
        return getOpenPrice();
    }

    /** 开盘价缺失时以前收盘价代替 */
    public float getFallbackOpen()
    {
        return getPreClosePrice();
    }

    public float getHighPrice()
    {
        return price(cur(), "high");
    }

    public float getLowPrice()
    {
        return price(cur(), "low");
    }

    public float getLastPrice()
    {
        return price(cur(), "close");
    }

    public float getClose()
    {
        return getLastPrice();
    }

    public float getClose(int i)
    {
        return price(i, "close");
    }

    public float getCloseAt(int i)
    {
        return getClose(i);
    }

    public float getSettlement(int i)
    {
        float s = price(i, "settlement");
        // A missing or non-positive settlement falls back to the close of the same row.
        return s > 0 ? s : getClose(i);
    }

    /** 前一根的收盘价, 第一根为其开盘价 */
    public float getPreClosePrice()
    {
        int i = cur();
        // The first bar has no previous row, so its own open stands in; with one row, the
        // pre-close equals that row's open.
        return i > 0 ? getClose(i - 1) : getOpenPrice();
    }

    public float getPreCloseValue()
    {
        return getPreClosePrice();
    }

    public long getVolume()
    {
        return (long) raw(cur(), "volume");
    }

    public long getVolumeValue()
    {
        return getVolume();
    }

    public long getVolumeAt(int i)
    {
        return (long) raw(i, "volume");
    }

    public float getAmount()
    {
        return (float) raw(cur(), "amount");
    }

    public String getAmountText()
    {
        float a = getAmount();
        // Switches units at 1e8 and 1e4; for example, 123456789 gives 1.23亿 and 56789 gives 5.68万.
        return a >= 1e8f ? AMOUNT_FORMAT.format(a / 1e8f) + "亿" : a >= 1e4f ? AMOUNT_FORMAT.format(a / 1e4f) + "万" : AMOUNT_FORMAT.format(a);
    }

    /** 振幅(%) */
    public float getAmplitude()
    {
        float pre = getPreClosePrice();
        // A pre-close of zero or below gives 0 to avoid the division; for example, high 11, low 9
        // and pre-close 10 give 20.
        return pre <= 0 ? 0 : (getHighPrice() - getLowPrice()) * 100f / pre;
    }

    /** 换手率文字: 成交量 / 流通股本(股, 以手数换算后传入) */
    public String getRatioText(float circulating)
    {
        // Volume is multiplied by 100 before the division, so 500 against 100000 circulating gives
        // 0.50%; a non-positive base gives "--".
        return circulating <= 0 ? "--" : AMOUNT_FORMAT.format(getVolume() * 100f / circulating) + "%";
    }

    /** [begin, end] 内最高价 */
    public float getHighest(int begin, int end)
    {
        float max = 0;
        // begin is clamped to 0 and end to the last row; an empty range returns 0.
        for (int i = Math.max(0, begin); i <= end && i < rows.size(); i++)
        {
            max = Math.max(max, price(i, "high"));
        }
        return max;
    }

    public float getLowest(int begin, int end)
    {
        float min = Float.MAX_VALUE;
        for (int i = Math.max(0, begin); i <= end && i < rows.size(); i++)
        {
            min = Math.min(min, price(i, "low"));
        }
        // The search starts from Float.MAX_VALUE and maps an empty range back to 0, so 0 can also
        // mean no data.
        return min == Float.MAX_VALUE ? 0 : min;
    }

    public long getMaxVolume(int begin, int end)
    {
        long max = 0;
        // An empty range gives 0.
        for (int i = Math.max(0, begin); i <= end && i < rows.size(); i++)
        {
            max = Math.max(max, getVolumeAt(i));
        }
        return max;
    }

    // ---------- 指标 ----------

    /** period 日均价(实际价格), 不足周期为 NaN */
    public float getMaValue(int period, int i)
    {
        // Returns NaN for a non-positive period, for fewer than period bars up to i, or for i past
        // the end; with period 5, the first value is at i = 4.
        if (period <= 0 || i < period - 1 || i >= rows.size())
        {
            return Float.NaN;
        }
        double sum = 0;
        for (int j = i - period + 1; j <= i; j++)
        {
            // Sums raw scaled closes and divides by the price unit once, at the end.
            sum += raw(j, "close");
        }
        return (float) (sum / period / getPriceUnit());
    }

    public float getMaValue(int period)
    {
        return getMaValue(period, cur());
    }

    /** 从 begin 起 count 根内该均线的最大值 */
    public float getMaValue(int period, int begin, int count)
    {
        float max = 0;
        for (int i = Math.max(0, begin); i < begin + count && i < rows.size(); i++)
        {
            float v = getMaValue(period, i);
            // NaN bars are skipped, so bars before the first full window do not count; a result of
            // 0 means no bar had a value.
            if (!Float.isNaN(v))
            {
                max = Math.max(max, v);
            }
        }
        return max;
    }

    public BollData getBoll()
    {
        // Built from raw scaled closes, so the bands are in scaled units, unlike getMaValue; each
        // call recomputes with the current bollPeriods.
        return new BollData(series("close"), bollPeriods);
    }

    public BollData getBollSeries()
    {
        return getBoll();
    }

    public MaData getMaSeries()
    {
        return new MaData(series("close"), maPeriods);
    }

    public WrData getWrSeries()
    {
        return new WrData(series("volume"), volumeMaPeriods);
    }

    public DmaData getDmaSeries()
    {
        return new DmaData(series("close"), series("volume"), vrPeriods);
    }

    public TrendData getTrend()
    {
        // Only the first MA period is passed, so setMaPeriods also changes the trend line.
        return new TrendData(series("close"), new int[] {maPeriods[0]});
    }

    public MacdData getMacdSeries()
    {
        // Indicators built from getKlineItems receive scaled integer prices and a new item list on
        // each call.
        return new MacdData(getKlineItems(), macdPeriods);
    }

    public RsiData getRsiSeries()
    {
        return new RsiData(getKlineItems(), rsiPeriods);
    }

    public KdjIndicator getKdj()
    {
        return new KdjIndicator(getKlineItems(), kdjPeriods);
    }

    public MacdIndicator getMacd()
    {
        return new MacdIndicator(getKlineItems(), macdPeriods);
    }

    public RsiIndicator getRsi()
    {
        return new RsiIndicator(getKlineItems(), rsiPeriods);
    }

    public WilliamsRIndicator getWilliamsR()
    {
        return new WilliamsRIndicator(getKlineItems(), wrPeriods);
    }

    // ---------- 指标参数(设置界面写入) ----------

    private static final java.util.Map<String, int[]> PARAMS = new java.util.concurrent.ConcurrentHashMap<String, int[]>();

    /** 按名称取指标参数(psy、bias、dmi、cci、dma 及各云参数), 未设置时为 null */
    public static int[] getParams(String name)
    {
        // Returns the stored array itself, so every caller of getParams shares the same instance.
        return PARAMS.get(name);
    }

    private static int[] param(String name, int[] value, int[] current)
    {
        // A null or empty array leaves both the current value and the stored entry unchanged.
        if (value == null || value.length == 0)
        {
            return current;
        }
        // Stores one clone and returns another, so the caller's array, the map entry and the
        // static field are three separate arrays.
        PARAMS.put(name, value.clone());
        return value.clone();
    }

    public static void setMaPeriods(int[] p)
    {
        maPeriods = param("ma", p, maPeriods);
    }

    public static void setMacdPeriods(int[] p)
    {
        macdPeriods = param("macd", p, macdPeriods);
    }

    public static void setRsiPeriods(int[] p)
    {
        rsiPeriods = param("rsi", p, rsiPeriods);
    }

    public static void setWrPeriods(int[] p)
    {
        wrPeriods = param("wr", p, wrPeriods);
    }

    public static void setKdjPeriods(int[] p)
    {
        kdjPeriods = param("kdj", p, kdjPeriods);
    }

    public static void setBollPeriods(int[] p)
    {
        bollPeriods = param("boll", p, bollPeriods);
    }

    public static void setVolumeMaPeriods(int[] p)
    {
        volumeMaPeriods = param("volhs", p, volumeMaPeriods);
    }

    public static void setVrPeriods(int[] p)
    {
        vrPeriods = param("vr", p, vrPeriods);
    }

    public static void setPsyPeriods(int[] p)
    {
        // This parameter has no static field, so it is only recorded in PARAMS and the return
        // value is dropped.
        param("psy", p, null);
    }

    public static void setBiasPeriods(int[] p)
    {
        param("bias", p, null);
    }

    public static void setDmaPeriods(int[] p)
    {
        param("dma", p, null);
    }

    public static void setDmiPeriods(int[] p)
    {
        param("dmi", p, null);
    }

    public static void setCciPeriods(int[] p)
    {
        param("cci", p, null);
    }

    public static void setMacdCloudParams(int[] p)
    {
        param("macd_cloud", p, null);
    }

    public static void setKdjCloudParams(int[] p)
    {
        param("kdj_cloud", p, null);
    }

    public static void setRsiCloudParams(int[] p)
    {
        param("rsi_cloud", p, null);
    }

    public static void setWrCloudParams(int[] p)
    {
        param("wr_cloud", p, null);
    }

    // ---------- 日期 ----------

    /**
     * @param seconds 秒时间戳
     * @return 加 days 天后的日期 yyyyMMdd(本地时区)
     */
    public static long toDate(java.util.Calendar cal, int seconds, int days)
    {
        // The caller's Calendar is overwritten, which lets applyExRights reuse one instance;
        // multiplying by 1000L keeps the millisecond value in long.
        cal.setTimeInMillis(seconds * 1000L);
        cal.add(java.util.Calendar.DAY_OF_MONTH, days);
        // Calendar months start at 0, hence the +1 before packing year, month and day into
        // yyyyMMdd.
        return cal.get(java.util.Calendar.YEAR) * 10000L + (cal.get(java.util.Calendar.MONTH) + 1) * 100 + cal.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * 除权日对应的价格点: 分钟周期(日线 16、周线 128、月线 144 以外的周期号)的时间带上 0 点
     */
    public static com.wellebex.armo.model.quote.PriceBar toPriceBar(long date, short period)
    {
        // Periods other than 16, 128 and 144 get four zero digits appended, so a day value d
        // becomes d * 10000.
        return new com.wellebex.armo.model.quote.PriceBar(period != 16 && period != 128 && period != 144 ? date * 10000 : date, 0, 0);
    }

    private static long day(long date)
    {
        // Values longer than eight digits are taken as yyyyMMddHHmm and cut to the day by dropping
        // the last four digits.
        return date > 99999999L ? date / 10000 : date;
    }

    // ---------- 合并与复权 ----------

    private List<java.util.Map<String, String>> original;

    /** 数据宽度: K 线根数 */
    public float getWidth()
    {
        return rows.size();
    }

    /** 记下未复权的数据, 复权与取消复权以此为准 */
    public void keepOriginal()
    {
        // Copies each row map, so later in-place price adjustment of rows leaves the saved copy
        // unchanged.
        original = new ArrayList<java.util.Map<String, String>>();
        for (java.util.Map<String, String> r : rows)
        {
            original.add(new java.util.LinkedHashMap<String, String>(r));
        }
    }

    /** 把更早的 K 线并到前面(按日期去重) */
    public void merge(KBar older)
    {
        if (older == null || older.rows.isEmpty())
        {
            return;
        }
        // With no current rows, every older bar is taken, since all dates are below
        // Long.MAX_VALUE.
        long first = rows.isEmpty() ? Long.MAX_VALUE : getDateAt(0);
        List<java.util.Map<String, String>> head = new ArrayList<java.util.Map<String, String>>();
        for (int i = 0; i < older.rows.size(); i++)
        {
            // Older bars dated on or after the current first bar are dropped as duplicates.
            if (older.getDateAt(i) < first)
            {
                head.add(older.rows.get(i));
            }
        }
        rows.addAll(0, head);
        // Shifting index by the number of prepended bars keeps the same bar selected.
        index += head.size();
        // The saved original gets copies of the same bars, so a later cancelExRights also restores
        // the merged range.
        if (original != null)
        {
            List<java.util.Map<String, String>> copy = new ArrayList<java.util.Map<String, String>>();
            for (java.util.Map<String, String> r : head)
            {
                copy.add(new java.util.LinkedHashMap<String, String>(r));
            }
            original.addAll(0, copy);
        }
    }

    /** 取消复权 */
    public void cancelExRights()
    {
        if (original != null)
        {
            // Rebuilds rows from fresh copies, so the original stays intact for the next cancel;
            // index is left unchanged.
            rows.clear();
            for (java.util.Map<String, String> r : original)
            {
                rows.add(new java.util.LinkedHashMap<String, String>(r));
            }
        }
    }

    private void adjust(long exDay, boolean forward, double mul, double add)
    {
        for (java.util.Map<String, String> r : rows)
        {
            // A missing date parses as 0, which falls before any ex-rights day.
            long d = day(Long.parseLong(r.get("date") == null ? "0" : r.get("date")));
            // Forward adjustment changes bars before the ex day; backward adjustment changes the
            // ex day and every bar after it. Volume and amount are never touched.
            if (forward ? d < exDay : d >= exDay)
            {
                for (String k : new String[] {"open", "high", "low", "close"})
                {
                    String v = r.get(k);
                    if (v != null && v.length() > 0)
                    {
                        // Results are rounded back to whole scaled integers; for example, 12340
                        // with multiplier 0.8 and addend 0 becomes 9872.
                        r.put(k, String.valueOf(Math.round(Double.parseDouble(v) * mul + add)));
                    }
                }
            }
        }
    }

    /**
     * 按除权明细复权. 前复权: 除权日前的价格 p' = (p - 红利 + 配股价*配股比例) / (1 + 送股比例 + 配股比例);
     * 后复权: 除权日及以后 p' = p * (1 + 送股比例 + 配股比例) - 配股价*配股比例 + 红利
     */
    public void applyExRights(QuoteSnapshot info, boolean forward)
    {
        // Starts from the unadjusted rows, so repeated calls do not stack adjustments.
        cancelExRights();
        com.wellebex.armo.sdk.common.exrights.detail.RightsDetailItem item = info == null ? null : info.getRightsDetail(getCodeInfo());
        if (item == null)
        {
            return;
        }
        float unit = getPriceUnit();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // Entries are applied one after another to rows that are already adjusted, so their
        // effects compound.
        for (com.wellebex.armo.sdk.common.exrights.detail.RightsDetailItem.Entry e : item.entries)
        {
            double base = 1 + e.giveRatio + e.allotRatio;
            // Cash is in scaled units; with unit 1000, bonus 0.5 and no allotment, cash is -500.
            double cash = (e.allotPrice * e.allotRatio - e.bonus) * unit;
            // tradeDate is read as seconds and turned into a local yyyyMMdd day.
            long exDay = toDate(cal, e.tradeDate, 0);
            if (forward)
            {
                // With base 1.1 and cash -500, 11500 becomes (11500 - 500) / 1.1 = 10000.
                adjust(exDay, true, 1 / base, cash / base);
            }
            else
            {
                // This inverts the forward step: 10000 * 1.1 + 500 = 11500.
                adjust(exDay, false, base, -cash);
            }
        }
    }

    /** 按复权因子复权: 前复权除权日前价格除以因子, 后复权除权日及以后乘以因子 */
    public void applyExRights(com.wellebex.armo.sdk.common.exrights.response.RightsResponse rights, boolean forward)
    {
        cancelExRights();
        com.wellebex.armo.sdk.common.exrights.response.RightsItem item = rights == null ? null : rights.findEntry(getCodeInfo());
        if (item == null)
        {
            return;
        }
        for (int i = 0; i < item.getCount(); i++)
        {
            float f = item.getFactor(i);
            // Non-positive factors are skipped so that no division by zero occurs.
            if (f > 0)
            {
                // Item dates are compared with the bar's day value, so they are taken as yyyyMMdd;
                // going forward, factor 1.25 turns 12500 into 10000.
                adjust(item.getDate(i), forward, forward ? 1 / f : f, 0);
            }
        }
    }
}
