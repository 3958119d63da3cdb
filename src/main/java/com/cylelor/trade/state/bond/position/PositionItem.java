/*
 * Holds one bond position row as strings, filled by PositionRepository from trade replies and
 * later given an OccupyData by the activity. It can be written to and rebuilt from an Android
 * Parcel, with the Parcel constructor reading the fields back by position.
 */
package com.cylelor.trade.state.bond.position;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylelor.trade.state.bond.trading.OccupyData;

public class PositionItem implements Parcelable {
    private String date;                        //成交日期
    private String category;                    //债券类别
    private String price;                       //成交价格
    /**
     * Set by the repository from business_balance with every minus sign removed, so "-1500.00" is
     * stored as "1500.00".
     */
    private String balance;
    private String settleDate;                  //交收日期
    /**
     * Has no setter, so it stays null unless it is read from a Parcel.
     */
    private String extraInfo;
    private String stockCode;
    /**
     * Built by the repository as name and code joined by a slash, so name X with code 123 gives
     * "X/123".
     */
    private String stockName;

    public PositionItem() {
    }

    public String getStockName() {
        return stockName;
    }

    /**
     * Attached in the activity's onPositionsLoaded and read by addPositionDetail for the detail
     * query dates; it is parcelled as a nested Parcelable.
     */
    private OccupyData settlementInfo;

    public void setSettlementInfo(OccupyData settlementInfo) {
        this.settlementInfo = settlementInfo;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    /**
     * Strings are read by position, not by name, so any change to the write order in writeToParcel
     * must be made here too. The OccupyData class loader lets the nested object be recreated.
     */
    protected PositionItem(Parcel in) {
        category = in.readString();
        stockCode = in.readString();
        stockName = in.readString();
        price = in.readString();
        balance = in.readString();
        settleDate = in.readString();
        extraInfo = in.readString();
        settlementInfo = in.readParcelable(OccupyData.class.getClassLoader());
        date = in.readString();
    }

    /**
     * Android uses this field to rebuild items, and arrays of them, from a Parcel.
     */
    public static final Creator<PositionItem> CREATOR = new Creator<PositionItem>() {
        @Override
        public PositionItem createFromParcel(Parcel in) {
            return new PositionItem(in);
        }

        @Override
        public PositionItem[] newArray(int size) {
            return new PositionItem[size];
        }
    };

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSettleDate() {
        return settleDate;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public OccupyData getSettlementInfo() {
        return settlementInfo;
    }

    /**
     * Write order is category, stockCode, stockName, price, balance, settleDate, extraInfo, then
     * settlementInfo, then date. The constructor reads in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(stockCode);
        dest.writeString(stockName);
        dest.writeString(price);
        dest.writeString(balance);
        dest.writeString(settleDate);
        dest.writeString(extraInfo);
        dest.writeParcelable(settlementInfo, flags);
        dest.writeString(date);
    }
}
