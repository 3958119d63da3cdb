/*
 * Stateless static helpers for the robo-advisor screens. They format ratios, amounts and dates for
 * display, colour price changes, and build adapter row lists. They also match, merge and sync
 * StockInfo entries by market plus stock code. The list helpers mostly change the passed list in
 * place and return it. For null or empty input they hand back the immutable
 * Collections.emptyList(), so callers should keep the returned reference. That returned list must
 * not be added to.
 */
package com.cylelor.app.xf.robo.advisor.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.cylelor.app.xf.robo.advisor.models.entities.response.OperationsInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SettingItem;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.TemplateStrategyHistoryInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.TemplateStrategyPositionInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategy.LoadDataItem;
import com.cylelor.app.xf.robo.advisor.pages.strategy.StrategyDetailItem;
import com.cylelor.app.xf.robo.advisor.pages.help.adapter.HelpItem;
import com.cylelor.app.xf.robo.advisor.pages.strategy.config.adapter.StrategyConfigItem;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.repo.exception.RepoException;
import com.wellebex.armo.model.CodeInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RoboAdvisorUtils {
    private static final String TAG = RoboAdvisorUtils.class.getSimpleName();

    private RoboAdvisorUtils() {
    }

    /**
     * Double.compare orders -0.0 below 0 and NaN above it, so -0.0 gets the negative colour and
     * NaN the positive one.
     */
    public static int getChangeColor(Context context, double changeRate) {
        if (Double.compare(changeRate, 0) == 0) {
            return ContextCompat.getColor(context, android.R.color.white);
        } else if (Double.compare(changeRate, 0) < 0) {
            return ContextCompat.getColor(context, R.color.text_00e004);
        } else {
            return ContextCompat.getColor(context, R.color.text_ff322f);
        }
    }

    /**
     * Sets status 2 and the message on the row at index; an index outside the list leaves every
     * row untouched.
     */
    public static <T extends LoadDataItem> List<T> markItemError(List<T> items, int index, String errMsg) {
        if (null == items || items.isEmpty()) {
            items = Collections.emptyList();
        } else if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            item.setStatus(2);
            item.setError(errMsg);
        }
        return items;
    }

    /**
     * Same as markItemError, but it sets status 3 and stores the text as the no-data message.
     */
    public static <T extends LoadDataItem> List<T> markItemNoData(List<T> items, int index, String errMsg) {
        if (null == items || items.isEmpty()) {
            items = Collections.emptyList();
        } else if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            item.setStatus(3);
            item.setNoDataMessage(errMsg);
        }
        return items;
    }

    /**
     * Swaps one placeholder for several rows in place, so currentList must be mutable. Example:
     * [a,b,c] with index 1 and [x,y] becomes [a,x,y,c]. A null or empty newList, or a bad index,
     * leaves the list as it was.
     */
    public static <T> List<T> replaceItem(List<T> currentList, int index, List<T> newList) {
        if (null == currentList || currentList.isEmpty()) {
            currentList = Collections.emptyList();
        } else if (null != newList && !newList.isEmpty() && index >= 0 && index < currentList.size()) {
            currentList.remove(index);
            currentList.addAll(index, newList);
        }
        return currentList;
    }

    /**
     * Each element's StockInfo is updated in place through copyPriceFields, so the returned list
     * holds the same objects with fresh prices.
     */
    public static <T extends StockInfoProvider> List<T> syncStockPrices(List<T> dbInfos, List<StockInfo> liveInfos) {
        if (null == dbInfos || dbInfos.isEmpty()) {
            dbInfos = Collections.emptyList();
        } else if (null != liveInfos && !liveInfos.isEmpty()) {
            for (int i = 0, size = dbInfos.size(); i < size; i++) {
                copyPriceFields(dbInfos.get(i).getStockInfo(), liveInfos);
            }
        }
        return dbInfos;
    }

    /**
     * Only the upper bound gets a percent sign. For example, 0.05 and 0.1 give "5.00 ~ 10.00%"
     * under a locale that uses a dot as the decimal separator.
     */
    public static SpannableStringBuilder buildRangeText(double floorRatio, double ceilRatio) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(RoboAdvisorUtils.formatPercent(floorRatio));
        builder.append(" ~ ");
        builder.append(formatPercentText(ceilRatio));
        return builder;
    }

    /**
     * Returns a new list of the stocks whose isChecked equals checked, so the caller's list is
     * left unchanged.
     */
    public static List<StockInfo> filterByChecked(List<StockInfo> stocks, boolean checked) {
        if (null == stocks || stocks.isEmpty()) {
            stocks = Collections.emptyList();
        } else {
            List<StockInfo> newList = new ArrayList<>();
            for (StockInfo stock : stocks) {
                if (stock.isChecked() && checked || !stock.isChecked() && !checked) {
                    newList.add(stock);
                }
            }
            stocks = newList;
        }
        return stocks;
    }

    /**
     * When one side is null or empty, the other list itself is returned rather than a copy.
     * Otherwise the result starts with every right-hand stock, then adds each left-hand stock that
     * has no market-and-code match in the list built so far. Left-hand duplicates of each other
     * are therefore dropped too, while duplicates inside the right-hand list stay.
     */
    public static List<StockInfo> mergeStockLists(List<StockInfo> leftList, List<StockInfo> rightList) {
        List<StockInfo> mergedList;
        if (null == leftList || leftList.isEmpty()) {
            if (null == rightList || rightList.isEmpty()) {
                mergedList = Collections.emptyList();
            } else {
                mergedList = rightList;
            }
        } else if (null == rightList || rightList.isEmpty()) {
            mergedList = leftList;
        } else {
            mergedList = new ArrayList<>();
            mergedList.addAll(rightList);
            for (StockInfo stock : leftList) {
                // The checked flag is cleared on every left-hand stock, including the ones skipped
                // as duplicates.
                stock.setChecked(false);
                final int foundIndex = indexOfStock(stock, mergedList);
                if (foundIndex == -1) {
                    mergedList.add(stock);
                }
            }
        }
        return mergedList;
    }

    public static String formatPercent(double value) {
        // value * 10000 / 100.0 equals value * 100, so 0.0523 becomes "5.23". The decimal
        // separator follows the default locale.
        return formatDecimal(value * 10000 / 100.0, 2);
    }

    public static String formatDecimal(double value, int digits) {
        final String format = "%." + digits + "f";
        return String.format(Locale.getDefault(), format, value);
    }

    public static String formatSignedDecimal(double value, int digits) {
        String valueStr = formatDecimal(value, digits);
        // Only strictly positive values get a "+"; negatives already carry "-" from the format,
        // and zero has no sign. A tiny positive such as 0.001 still shows "+0.00".
        return Double.compare(value, 0) > 0 ? "+" + valueStr : valueStr;
    }

    public static String formatPercentText(double value) {
        return formatPercent(value) + "%";
    }

    /**
     * For -0.02 and 0.03 the text is "-2.00 ~ +3.00%". The first span colours "-2.00" by the
     * floor's sign.
     */
    public static SpannableStringBuilder buildColoredRange(Context context, double floorRatio, double ceilRatio) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(formatSignedPercent(floorRatio));
        int start = builder.length();
        builder.setSpan(new ForegroundColorSpan(RoboAdvisorUtils.getChangeColor(context, floorRatio)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // end equals start, so the second span covers " ~ " together with the ceiling text and is
        // coloured by the ceiling's sign.
        int end = builder.length();
        builder.append(" ~ ");
        builder.append(RoboAdvisorUtils.formatSignedPercentText(ceilRatio));
        builder.setSpan(new ForegroundColorSpan(RoboAdvisorUtils.getChangeColor(context, ceilRatio)), end, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static String formatSignedPercent(double value) {
        String ratioStr = formatPercent(value);
        return Double.compare(value, 0) > 0 ? "+" + ratioStr : ratioStr;
    }

    public static String formatSignedPercentText(double value) {
        return formatSignedPercent(value) + "%";
    }

    /**
     * Returns the first index whose market and stock code both equal the target's, or -1. Null
     * entries, and entries with a null market or code, never match.
     */
    public static int indexOfStock(StockInfo targetStock, List<StockInfo> stocks) {
        int index = -1;
        if (null != targetStock && null != stocks && !stocks.isEmpty()) {
            for (int i = 0, size = stocks.size(); i < size; i++) {
                final StockInfo stock = stocks.get(i);
                if (null != stock && null != stock.getMarket() && stock.getMarket().equals(targetStock.getMarket())
                        && null != stock.getStockCode() && stock.getStockCode().equals(targetStock.getStockCode())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private static void copyPriceFields(StockInfo dbInfo, List<StockInfo> liveInfos) {
        if (null != dbInfo) {
            // The loop does not stop at a match, so when several live entries match, the last
            // one's prices win.
            for (StockInfo live : liveInfos) {
                if (null != live && null != dbInfo.getMarket() && dbInfo.getMarket().equals(live.getMarket())
                        && null != dbInfo.getStockCode() && dbInfo.getStockCode().equals(live.getStockCode())) {
                    dbInfo.setNewPrice(live.getNewPrice());
                    dbInfo.setYesterdayPrice(live.getYesterdayPrice());
                    dbInfo.setStopFlag(live.getStopFlag());
                }
            }
        }
    }

    public static String formatDate(long timeMillis) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads. The date follows the device's default time zone.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(timeMillis));
    }

    public static String getErrorMessage(Exception e, String def) {
        return getErrorMessage(e, false, def);
    }

    /**
     * A null exception returns def. A RepoException, unless useOriMsg is set, becomes
     * "code-message" even if its message is empty. Any other exception's message replaces def only
     * when it is non-empty.
     */
    public static String getErrorMessage(Exception e, boolean useOriMsg, String def) {
        if (null != e) {
            if (useOriMsg || !(e instanceof RepoException)) {
                String errMsg = e.getMessage();
                if (!TextUtils.isEmpty(errMsg)) {
                    def = errMsg;
                }
            } else {
                RepoException exception = (RepoException) e;
                def = exception.getCode() + "-" + exception.getMessage();
            }
        }
        return def;
    }

    public static String formatAmount(double value) {
        // Two decimals with grouping; for example, 1234567.891 gives "1,234,567.89" in an English
        // locale.
        return String.format(Locale.getDefault(), "%1$,.2f", value);
    }

    public static String formatAmountNoDecimals(double value) {
        // Rounds half up to a whole number, so 1234.5 gives "1,235" in an English locale.
        return String.format(Locale.getDefault(), "%1$,.0f", value);
    }

    /**
     * Joins each stock as code-market with commas, such as "C1-M1,C2-M2". That is the reverse of
     * the market-code order toCodeList uses. Null or empty input gives "".
     */
    public static String joinStockKeys(List<StockInfo> stocks) {
        String keys = "";
        if (null != stocks && !stocks.isEmpty()) {
            final StringBuilder builder = new StringBuilder();
            for (int i = 0, size = stocks.size(); i < size; i++) {
                StockInfo stock = stocks.get(i);
                builder.append(stock.getStockCode()).append("-").append(stock.getMarket());
                if (i != size - 1) {
                    builder.append(",");
                }
            }
            keys = builder.toString();
        }
        return keys;
    }

    /**
     * Keys are sorted in natural String order so the output is the same whatever the map's
     * iteration order. For example, {b=2, a=1} gives "a=1&b=2". Values go through String.valueOf,
     * so a null value becomes "null", and nothing is URL-encoded.
     */
    public static String buildQueryString(Map<String, ?> params) {
        String query = "";
        if (null != params && !params.isEmpty()) {
            Set<String> keySet = params.keySet();
            List<String> keys = new ArrayList<>();
            keys.addAll(keySet);
            Collections.sort(keys);
            Iterator<String> it = keys.iterator();
            StringBuilder builder = new StringBuilder();
            while (it.hasNext()) {
                String key = it.next();
                Object value = params.get(key);
                builder.append(key).append("=").append(String.valueOf(value)).append("&");
            }
            query = builder.toString();
            // Drops the "&" appended after the last pair.
            query = query.substring(0, query.length() - 1);
        }
        return query;
    }

    /**
     * Null, empty or unparsable text returns 0 (the last case is also logged), so a failure cannot
     * be told apart from a real zero.
     */
    public static double parseDoubleSafe(String str) {
        double value = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                value = Double.parseDouble(str);
            } catch (NumberFormatException e) {
                LogUtils.error(TAG, e.getMessage(), e);
            }
        }
        return value;
    }

    public static List<StrategyConfigItem> createDefaultConfigItems() {
        List<StrategyConfigItem> items = new ArrayList<>();
        // Status 1 differs from the 2 and 3 that markItemError and markItemNoData set.
        final StrategyConfigItem settingItem = new StrategyConfigItem(1);
        settingItem.setStatus(1);
        items.add(settingItem);
        return items;
    }

    public static List<CodeInfo> toCodeList(List<StockInfo> stocks) {
        List<CodeInfo> codes;
        if (null == stocks || stocks.isEmpty()) {
            codes = Collections.emptyList();
        } else {
            codes = new ArrayList<>();
            for (StockInfo stock : stocks) {
                // Each code is market-code, the reverse of joinStockKeys.
                codes.add(new CodeInfo(stock.getMarket() + "-" + stock.getStockCode()));
            }
        }
        return codes;
    }

    /**
     * Each stock's flag becomes true when it is found in checkedStocks and false otherwise. If
     * checkedStocks is null or empty, the existing flags are left unchanged instead of being
     * cleared.
     */
    public static void markCheckedStocks(List<StockInfo> stocks, List<StockInfo> checkedStocks) {
        if (null != stocks && !stocks.isEmpty() && null != checkedStocks && !checkedStocks.isEmpty()) {
            for (StockInfo stock : stocks) {
                if (null != stock) {
                    stock.setChecked(indexOfStock(stock, checkedStocks) != -1);
                }
            }
        }
    }

    /**
     * Adds one type-1 row per setting, then a type-2 product-introduction row last, even when
     * there are no settings. The context must be non-null.
     */
    public static List<HelpItem> createHelpItems(Context context, List<SettingItem> settingInfos) {
        List<HelpItem> helpItems = new ArrayList<>();
        if (null != settingInfos && !settingInfos.isEmpty()) {
            for (SettingItem settingInfo : settingInfos) {
                helpItems.add(new HelpItem(1, settingInfo));
            }
        }
        final HelpItem helpItem = new HelpItem(2, 1, context.getString(R.string.zntg_product_introduction));
        helpItems.add(helpItem);
        return helpItems;
    }

    /**
     * Builds six rows in fixed order: positions header, column label, position placeholder,
     * history header, column label, history placeholder. The two placeholders sit at indexes 2 and
     * 5. A strategy of type 1 gets the stock-name label in both sections and any other type gets
     * the product-name label. strategyInfo must be non-null.
     */
    public static List<StrategyDetailItem> createStrategyItems(StrategyInfo strategyInfo) {
        List<StrategyDetailItem> items = new ArrayList<>();
        items.add(new StrategyDetailItem(1, R.string.zntg_positions, R.drawable.ic_zntg_positions));

        items.add(new StrategyDetailItem(2, 1 == strategyInfo.getType() ? R.string.zntg_stock_name : R.string.zntg_product_name));

        StrategyDetailItem positionItem = new StrategyDetailItem(3);
        positionItem.setStatus(1);
        items.add(positionItem);

        items.add(new StrategyDetailItem(1, R.string.zntg_history, R.drawable.ic_zntg_history));

        // The condition is inverted compared with the positions label, but it picks the same
        // string for each type.
        items.add(new StrategyDetailItem(5, 1 != strategyInfo.getType() ? R.string.zntg_product_name : R.string.zntg_stock_name));

        StrategyDetailItem historyItem = new StrategyDetailItem(6);
        historyItem.setStatus(1);
        items.add(historyItem);
        return items;
    }

    /**
     * Builds one type-4 row per stock. positionInfo and its stock list must be non-null.
     */
    public static List<StrategyDetailItem> createPositionItems(TemplateStrategyPositionInfo positionInfo) {
        List<StrategyDetailItem> items = new ArrayList<>();
        for (StockInfo stockInfo : positionInfo.getStocks()) {
            final StrategyDetailItem item = new StrategyDetailItem(4);
            item.setStockInfo(stockInfo);
            items.add(item);
        }
        return items;
    }

    /**
     * Builds one type-7 row per trade. historyInfo and its trade list must be non-null.
     */
    public static List<StrategyDetailItem> createHistoryItems(TemplateStrategyHistoryInfo historyInfo) {
        List<StrategyDetailItem> items = new ArrayList<>();
        for (OperationsInfo info : historyInfo.getTradeInfos()) {
            final StrategyDetailItem item = new StrategyDetailItem(7);
            item.setOperationsInfo(info);
            items.add(item);
        }
        return items;
    }

    public static boolean isSpecialMarketCode(String marketCode) {
        return !TextUtils.isEmpty(marketCode) && ("4353".equals(marketCode) || "4609".equals(marketCode) || "4614".equals(marketCode) || "4621".equals(marketCode));
    }

    /**
     * Only type-1 rows are checked, and every setting whose id equals settingType is updated, not
     * just the first.
     */
    public static void setSettingOpen(List<HelpItem> helpItems, String settingType, int openStatus) {
        if (null != helpItems && !helpItems.isEmpty() && !TextUtils.isEmpty(settingType)) {
            for (HelpItem helpItem : helpItems) {
                if (1 == helpItem.getItemType()) {
                    final SettingItem setting = helpItem.getSetting();
                    if (null != setting && settingType.equals(setting.getId())) {
                        setting.setIsOpen(openStatus);
                    }
                }
            }
        }
    }

    /**
     * Only the first operate info's type is checked. A null recommendation, or a missing or empty
     * list, gives false.
     */
    public static boolean isNonTypeTwoRecommend(RecommendInfo recommendInfo) {
        boolean ret = false;
        if (null != recommendInfo && null != recommendInfo.getOperateInfos() && !recommendInfo.getOperateInfos().isEmpty()) {
            final int type = recommendInfo.getOperateInfos().get(0).getType();
            ret = 2 != type;
        }
        return ret;
    }
}
