/*
 * Holds one open/high/low/close price entry as strings, plus an optional Float md, and moves it
 * between Android components as a Parcel. The Parcel constructor and writeToParcel handle thirteen
 * strings in one fixed order and then md, so the two must change together. The string constants
 * are key names. Some equal field names, while CHANGE_RATE is "changerate" against the field
 * changeRate.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class OHLCItem implements Parcelable {
    public static final String DATETIME = "datetime";
    public static final String OPEN_PRICE = "openPrice";
    public static final String HIGH_PRICE = "highPrice";
    public static final String LOW_PRICE = "lowPrice";
    public static final String CLOSE_PRICE = "closePrice";
    public static final String TRADE_VOLUME = "tradeVolume";
    public static final String AVERAGE_PRICE = "averagePrice";
    public static final String CHANGE_RATE = "changerate";
    public static final String CHANGE = "change";
    public static final String REFERENCE_PRICE = "reference_price";
    public static final String TRANSACTION_PRICE = "transaction_price";
    public static final String NONE = "none";
    public static final Creator<OHLCItem> CREATOR = new Creator<OHLCItem>() {
        @Override
        public OHLCItem createFromParcel(Parcel in) {
            return new OHLCItem(in);
        }

        @Override
        public OHLCItem[] newArray(int size) {
            return new OHLCItem[size];
        }
    };
    public String averagePrice;
    public String change;
    public String changeRate;
    public String closePrice;

    @Override
    public String toString() {
        // Prints the parcelled fields plus md and leaves out openInterest and prevClose, and a
        // null md prints as md=null.
        return "OHLCItem{" +
                "datetime='" + datetime + '\'' +
                ", openPrice='" + openPrice + '\'' +
                ", highPrice='" + highPrice + '\'' +
                ", lowPrice='" + lowPrice + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", tradeVolume='" + tradeVolume + '\'' +
                ", averagePrice='" + averagePrice + '\'' +
                ", change='" + change + '\'' +
                ", changeRate='" + changeRate + '\'' +
                ", reference_price='" + reference_price + '\'' +
                ", transaction_price='" + transaction_price + '\'' +
                ", time='" + time + '\'' +
                ", latestPrice='" + latestPrice + '\'' +
                ", md=" + md +
                '}';
    }

    public String datetime;
    public String openPrice;
    public String highPrice;
    public String lowPrice;
    /**
     * openInterest and prevClose are never written to the Parcel, so an object rebuilt from one
     * has both set to null, whatever the sender held.
     */
    public String openInterest;
    public String prevClose;
    public String tradeVolume;
    public String reference_price;
    public String transaction_price;
    public String time;
    public String latestPrice;

    /**
     * md is a boxed Float so that it can stay null. Apart from parcel reading, only setMd sets it.
     */
    private Float md;

    public OHLCItem() {

    }

    /**
     * Protected, and CREATOR in the same class uses it to build instances from a Parcel. The read
     * order mirrors writeToParcel exactly.
     */
    protected OHLCItem(Parcel in) {
        datetime = in.readString();
        openPrice = in.readString();
        highPrice = in.readString();
        lowPrice = in.readString();
        closePrice = in.readString();
        tradeVolume = in.readString();
        averagePrice = in.readString();
        change = in.readString();
        changeRate = in.readString();
        reference_price = in.readString();
        transaction_price = in.readString();
        time = in.readString();
        latestPrice = in.readString();
        // readValue returns an Object that is either the boxed Float or null when null was
        // written, so the cast is needed and md can still be null afterwards.
        md = (Float) in.readValue(Float.class.getClassLoader());
    }


    public Float getMd() {
        return md;
    }

    public void setMd(Float md) {
        this.md = md;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(datetime);
        dest.writeString(openPrice);
        dest.writeString(highPrice);
        dest.writeString(lowPrice);
        dest.writeString(closePrice);
        dest.writeString(tradeVolume);
        dest.writeString(averagePrice);
        dest.writeString(change);
        dest.writeString(changeRate);
        dest.writeString(reference_price);
        dest.writeString(transaction_price);
        dest.writeString(time);
        dest.writeString(latestPrice);
        // writeValue tags the type and accepts null, so it can carry an unset md, which a
        // primitive float write could not.
        dest.writeValue(md);
    }
}
