/*
 * Holds one position-change record (stock, quantity, direction, price, market, start and end
 * position, and a type code) and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the nine fields, and the Parcel constructor, reached through CREATOR,
 * reads them back.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylelor.app.xf.robo.advisor.pages.strategy.LoadDataItem;

import lombok.Data;

/**
 * 调仓信息实体类
 */
@Data
public class OperateInfo extends LoadDataItem implements Parcelable {
    // 列表项
    public static final int TYPE_ITEM = 1;

    // 加载更多
    public static final int TYPE_LOAD = 2;

    // 调仓单
    public static final int TYPE_ORDER = 3;

    /**
     * 股票代码
     */
    private String stockCode;

    /**
     * 股票名称
     */
    private String stockName;

    /**
     * 交易数量
     */
    private int tradeAmount;

    /**
     * 买卖方向
     */
    private int entrustBs;

    /**
     * 交易价格
     */
    private double tradePrice;

    /**
     * 交易所分类
     */
    private String market;

    /**
     * 起始仓位
     */
    private double positionStart;

    /**
     * 结束仓位
     */
    private double positionEnd;

    /**
     * 调仓信息类别
     */
    private int type;

    public OperateInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * a reordered or missing read shifts every later value.
     */
    protected OperateInfo(Parcel in) {
        stockCode = in.readString();
        stockName = in.readString();
        tradeAmount = in.readInt();
        entrustBs = in.readInt();
        tradePrice = in.readDouble();
        market = in.readString();
        positionStart = in.readDouble();
        positionEnd = in.readDouble();
        type = in.readInt();
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stockCode);
        dest.writeString(stockName);
        dest.writeInt(tradeAmount);
        dest.writeInt(entrustBs);
        dest.writeDouble(tradePrice);
        dest.writeString(market);
        dest.writeDouble(positionStart);
        dest.writeDouble(positionEnd);
        dest.writeInt(type);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<OperateInfo> CREATOR = new Creator<OperateInfo>() {
        @Override
        public OperateInfo createFromParcel(Parcel in) {
            return new OperateInfo(in);
        }

        @Override
        public OperateInfo[] newArray(int size) {
            return new OperateInfo[size];
        }
    };
}
