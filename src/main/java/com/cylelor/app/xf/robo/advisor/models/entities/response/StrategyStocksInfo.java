/*
 * Parcelable holder for a strategy's stock list, a template-stocks flag and minimum and maximum
 * stock-pool sizes. Fields are written and read in the same order: flag, min, max, stocks.
 * writeToParcel and the Parcel constructor must stay in step, or reads will shift and return wrong
 * values.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;

@Data
public class StrategyStocksInfo implements Parcelable {
    private boolean isTemplateStocks;
    private int minStrategyStockPool;
    private int maxStrategyStockPool;
    private List<StockInfo> stocks;

    protected StrategyStocksInfo(Parcel in) {
        // The boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, so any
        // non-zero byte reads back as true.
        isTemplateStocks = in.readByte() != 0;
        minStrategyStockPool = in.readInt();
        maxStrategyStockPool = in.readInt();
        // Uses StockInfo.CREATOR to rebuild the list that writeTypedList stored in writeToParcel.
        stocks = in.createTypedArrayList(StockInfo.CREATOR);
    }

    public static final Creator<StrategyStocksInfo> CREATOR = new Creator<StrategyStocksInfo>() {
        @Override
        public StrategyStocksInfo createFromParcel(Parcel in) {
            return new StrategyStocksInfo(in);
        }

        @Override
        public StrategyStocksInfo[] newArray(int size) {
            return new StrategyStocksInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isTemplateStocks ? 1 : 0));
        dest.writeInt(minStrategyStockPool);
        dest.writeInt(maxStrategyStockPool);
        dest.writeTypedList(stocks);
    }
}
