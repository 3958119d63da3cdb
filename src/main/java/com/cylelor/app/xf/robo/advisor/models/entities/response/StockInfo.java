/*
 * Carries one stock row for display: code, name, holding figures, market prices and industry. It
 * is passed between Android components as a Parcelable. Lombok @Data generates the plain
 * accessors, but the hand-written name and price getters return "--" when data is missing. The
 * type field lets a list row be either real data or a clear-search-history entry.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.util.StockInfoProvider;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;

import lombok.Data;

@Data
public class StockInfo implements Parcelable, StockInfoProvider {

    public static final int TYPE_DATA = 1;//StockInfo 就是普通的数据展示
    public static final int TYPE_CLEAR_SEARCH_HISTORY = 2;//StockInfo 表示现在是“清空历史搜索记录”

    /**
     * Builds instances through the Parcel constructor, so that constructor and writeToParcel must
     * handle fields in exactly the same order.
     */
    public static final Creator<StockInfo> CREATOR = new Creator<StockInfo>() {
        @Override
        public StockInfo createFromParcel(Parcel in) {
            return new StockInfo(in);
        }

        @Override
        public StockInfo[] newArray(int size) {
            return new StockInfo[size];
        }
    };
    private String stockCode;
    private String stockName;
    private int amount;
    private double position;
    private double yield;
    private double profit;
    /*日盈亏*/
    private double dailyProfit;

    /**
     * 价格和市场
     */
    private String market;
    private float newPrice;
    private String currentPrice = "";
    private float yesterdayPrice;
    private int stopFlag;
    private float upLimit;
    private float downLimit;

    private String industry;
    private boolean checked;
    private boolean showIndustry = false;

    /**
     * Only the int constructor sets a different value, and type is never parceled, so a copy
     * rebuilt from a Parcel always comes back as TYPE_DATA.
     */
    private int type = TYPE_DATA;

    public StockInfo() {

    }

    public StockInfo(int type) {
        this.type = type;
    }

    protected StockInfo(Parcel in) {
        stockCode = in.readString();
        stockName = in.readString();
        amount = in.readInt();
        position = in.readDouble();
        yield = in.readDouble();
        profit = in.readDouble();
        dailyProfit = in.readDouble();
        market = in.readString();
        newPrice = in.readFloat();
        currentPrice = in.readString();
        yesterdayPrice = in.readFloat();
        stopFlag = in.readInt();
        upLimit = in.readFloat();
        downLimit = in.readFloat();
        industry = in.readString();
        // Reads back the 1-or-0 byte as checked. showIndustry and type are not read, so they keep
        // their field defaults.
        checked = in.readByte() != 0;
    }

    /**
     * Returns this same instance for StockInfoProvider callers.
     */
    @Override
    public StockInfo getStockInfo() {
        return this;
    }

    /**
     * 显示最新成交价，如果没有则显示昨收价
     */
    public String getNewPriceStr() {
        String newPriceStr = "--";
        // Only a positive newPrice is formatted, using the decimal format looked up from the
        // "market-stockCode" key. Otherwise the result stays "--" and the yesterday price is used
        // instead.
        if (newPrice > 0) {
            newPriceStr = RoboAdvisorUtils
                    .formatDecimal(newPrice, QuoteTool.getPriceFormatType(new CodeInfo(market + "-" + stockCode)));
        }
        return TextUtils.equals(newPriceStr, "--") ? getYesterdayPriceStr() : newPriceStr;
    }

    public String getYesterdayPriceStr() {
        String yesterdayPriceStr = "--";
        // With newPrice 0 and yesterdayPrice 12.5 this formats 12.5; with both 0 it returns "--".
        // A positive newPrice defers to getNewPriceStr.
        if (newPrice <= 0) {
            if (yesterdayPrice > 0) {
                yesterdayPriceStr = RoboAdvisorUtils
                        .formatDecimal(yesterdayPrice, QuoteTool.getPriceFormatType(new CodeInfo(market + "-" + stockCode)));
            }
        } else {
            yesterdayPriceStr = getNewPriceStr();
        }
        return yesterdayPriceStr;
    }

    public String getStockName() {
        // A null or empty name is shown as "--".
        return TextUtils.isEmpty(stockName) ? "--" : stockName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stockCode);
        dest.writeString(stockName);
        dest.writeInt(amount);
        dest.writeDouble(position);
        dest.writeDouble(yield);
        dest.writeDouble(profit);
        dest.writeDouble(dailyProfit);
        dest.writeString(market);
        dest.writeFloat(newPrice);
        dest.writeString(currentPrice);
        dest.writeFloat(yesterdayPrice);
        dest.writeInt(stopFlag);
        dest.writeFloat(upLimit);
        dest.writeFloat(downLimit);
        dest.writeString(industry);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
