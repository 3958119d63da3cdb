/*
 * A price and volume pair, both kept as strings, that can be sent through a Parcel and rebuilt via
 * CREATOR. writeToParcel emits price then volume, and the Parcel constructor reads them back in
 * that order.
 */
package com.drateto.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MorePriceItem implements Parcelable {

    /**
     * Protected, so code outside the package and subclasses builds instances through CREATOR or
     * through the empty constructor plus the setters.
     */
    protected MorePriceItem(Parcel in) {
        price = in.readString();
        volume = in.readString();
    }

    public MorePriceItem() {
    }

    public static final Creator<MorePriceItem> CREATOR = new Creator<MorePriceItem>() {
        @Override
        public MorePriceItem createFromParcel(Parcel in) {
            return new MorePriceItem(in);
        }

        @Override
        public MorePriceItem[] newArray(int size) {
            return new MorePriceItem[size];
        }
    };

    public String getPrice() {
        return price;
    }

    public String getVolume() {
        return volume;
    }

    /**
     * No parsing or checking is done, so getPrice and getVolume return whatever text was set or
     * unparcelled, including null.
     */
    private String price;
    private String volume;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeString(volume);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "MorePriceItem{" +
                "price='" + price + '\'' +
                ", volume='" + volume + '\'' +
                '}';
    }
}
