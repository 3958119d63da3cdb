/*
 * Holds one operation record and moves it between Android components as a Parcelable. Lombok's
 * @Data supplies the accessors, equals, hashCode and toString. Two getters are written by hand so
 * they can normalise empty values. writeToParcel flattens the fields in a fixed order, the
 * protected Parcel constructor reads them back in that same order, and CREATOR is the entry point
 * Android uses to rebuild instances.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import lombok.Data;

/**
 * Lombok does not generate a getter whose name is already declared, so the hand-written
 * getStockhold and getAvailableAmout below replace the generated ones, while every other field
 * still gets a generated getter and setter.
 */
@Data
public class OperationsInfo implements Parcelable {

    private String stockCode;
    private String stockName;
    private int tradeAmount;
    private int entrustBs;
    private double positionStart;
    private double positionEnd;
    private double tradePrice;
    private String market;
    private long operationDate;
    private int limitAmount;
    private double limitPrice;
    private String stockhold;
    private int viewtype;
    private int keepAmout;
    private double keepPrice;
    private float yesterdayPrice;
    private float upLimit;
    private float downLimit;
    private String exchangeType;
    private String stockAccount;
    private String entrustStatus;
    private String availableAmout;
    private long id;
    private String entrustTime;
    private String recommendedTime;
    private String entrustProp;
    private String errorResult;
    private int stockType;



    /**
     * A null value, an empty string or exactly "0.00" becomes "0", and the field itself is
     * overwritten, so later equals, toString or writeToParcel calls see "0". Any other text, such
     * as "0.000" or " ", is returned unchanged.
     */
    public String getStockhold() {
        if(stockhold == null || TextUtils.equals(stockhold, "") || TextUtils.equals(stockhold, "0.00")){
            stockhold = "0";
        }
        return stockhold;
    }

    /**
     * Same normalisation as getStockhold: null, "" or "0.00" is replaced in the field by "0"
     * before it is returned.
     */
    public String getAvailableAmout() {
        if(availableAmout == null || TextUtils.equals(availableAmout, "") || TextUtils.equals(availableAmout, "0.00")){
            availableAmout = "0";
        }
        return availableAmout;
    }

    /**
     * This constructor must be declared explicitly, because the Parcel constructor below
     * suppresses both Java's default constructor and Lombok's generated one.
     */
    public OperationsInfo() {
    }

    /**
     * A Parcel carries no field names, so each read must match writeToParcel in order and type.
     * Moving or adding a field on only one side shifts every later value.
     */
    protected OperationsInfo(Parcel in) {
        entrustBs = in.readInt();
        market = in.readString();
        stockCode = in.readString();
        stockName = in.readString();
        positionStart = in.readDouble();
        positionEnd = in.readDouble();
        tradeAmount = in.readInt();
        tradePrice = in.readDouble();
        limitAmount = in.readInt();
        limitPrice = in.readDouble();
        stockhold = in.readString();
        viewtype = in.readInt();
        keepAmout = in.readInt();
        keepPrice = in.readDouble();
        yesterdayPrice = in.readFloat();
        upLimit = in.readFloat();
        downLimit = in.readFloat();
        exchangeType = in.readString();
        stockAccount = in.readString();
        entrustStatus = in.readString();
        availableAmout = in.readString();
        id = in.readLong();
        entrustTime = in.readString();
        recommendedTime = in.readString();
        entrustProp = in.readString();
        errorResult = in.readString();
        stockType = in.readInt();
        // operationDate is read last because writeToParcel writes it last, even though it is
        // declared much earlier.
        operationDate = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written straight from storage rather than through the getters, so an
        // un-normalised stockhold or availableAmout (null or "0.00") is written as is. The flags
        // argument is ignored.
        dest.writeInt(entrustBs);
        dest.writeString(market);
        dest.writeString(stockCode);
        dest.writeString(stockName);
        dest.writeDouble(positionStart);
        dest.writeDouble(positionEnd);
        dest.writeInt(tradeAmount);
        dest.writeDouble(tradePrice);
        dest.writeInt(limitAmount);
        dest.writeDouble(limitPrice);
        dest.writeString(stockhold);
        dest.writeInt(viewtype);
        dest.writeInt(keepAmout);
        dest.writeDouble(keepPrice);
        dest.writeFloat(yesterdayPrice);
        dest.writeFloat(upLimit);
        dest.writeFloat(downLimit);
        dest.writeString(exchangeType);
        dest.writeString(stockAccount);
        dest.writeString(entrustStatus);
        dest.writeString(availableAmout);
        dest.writeLong(id);
        dest.writeString(entrustTime);
        dest.writeString(recommendedTime);
        dest.writeString(entrustProp);
        dest.writeString(errorResult);
        dest.writeInt(stockType);
        dest.writeLong(operationDate);
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling. newArray only allocates a
     * sized array of nulls for typed-array reads.
     */
    public static final Creator<OperationsInfo> CREATOR = new Creator<OperationsInfo>() {
        @Override
        public OperationsInfo createFromParcel(Parcel in) {
            return new OperationsInfo(in);
        }

        @Override
        public OperationsInfo[] newArray(int size) {
            return new OperationsInfo[size];
        }
    };
}
