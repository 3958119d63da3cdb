/*
 * Lombok data holder for one trade recommendation of a strategy, made Parcelable so that it can be
 * passed between Android components. writeToParcel and the Parcel constructor read and write the
 * same eight fields in the same order.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 对应策略的建议对象
 *
 */
@Data
public class AssetRecommend implements Parcelable {
    /**
     * 操作方向
     */
    private int entrustBs;
    /**
     * Not marked in the source and copied through the parcel unchanged.
     */
    private String market;
    /**
     * 证券代码
     */
    private String stockCode;
    /**
     * 证券名称
     */
    private String stockName;
    /**
     * 交易前仓位
     */
    private double positionStart;
    /**
     * 交易后仓位
     */
    private double positionEnd;
    /**
     * 委托数量
     */
    private int tradeAmount;
    /**
     * 委托价格
     */
    private double tradePrice;

    /**
     * An empty constructor so the object can be built first and its fields set later.
     */
    public AssetRecommend() {
    }

    /**
     * Reads must follow the exact field order and types of writeToParcel. If the order or a type
     * is changed on one side only, every later field is read wrongly.
     */
    protected AssetRecommend(Parcel in) {
        entrustBs = in.readInt();
        market = in.readString();
        stockCode = in.readString();
        stockName = in.readString();
        positionStart = in.readDouble();
        positionEnd = in.readDouble();
        tradeAmount = in.readInt();
        tradePrice = in.readDouble();
    }

    /**
     * Android needs this public static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AssetRecommend> CREATOR = new Creator<AssetRecommend>() {
        @Override
        public AssetRecommend createFromParcel(Parcel in) {
            return new AssetRecommend(in);
        }

        @Override
        public AssetRecommend[] newArray(int size) {
            return new AssetRecommend[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: int, three strings, two doubles, int, double. The Parcel constructor relies
        // on this order.
        dest.writeInt(entrustBs);
        dest.writeString(market);
        dest.writeString(stockCode);
        dest.writeString(stockName);
        dest.writeDouble(positionStart);
        dest.writeDouble(positionEnd);
        dest.writeInt(tradeAmount);
        dest.writeDouble(tradePrice);
    }
}
