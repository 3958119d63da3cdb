/*
 * Holds two string lists, ID_ and QUANTITY_, and parcels them so that a null list and an empty
 * list stay distinct. Each list is written as a marker int, -1 for null and otherwise the list
 * size, followed by the strings.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderQuantityItem implements Parcelable {
    public static final String ID = "ID";
    public static final String QUANTITY = "QUANTITY";
    public static final Creator<OrderQuantityItem> CREATOR = new Creator<OrderQuantityItem>() {
        @Override
        public OrderQuantityItem createFromParcel(Parcel in) {
            return new OrderQuantityItem(in);
        }

        @Override
        public OrderQuantityItem[] newArray(int size) {
            return new OrderQuantityItem[size];
        }
    };
    public ArrayList<String> ID_;
    public ArrayList<String> QUANTITY_;

    public OrderQuantityItem() {
    }

    public OrderQuantityItem(Parcel in) {
        int idSize;
        idSize = in.readInt();
        // A marker of -1 restores null. Any other value, 0 included, yields a new list that
        // readStringList fills, so an empty list comes back empty.
        if (idSize == -1) {
            ID_ = null;
        } else {
            ID_ = new ArrayList<>();
            in.readStringList(ID_);
        }

        int quantitySize = in.readInt();
        if (quantitySize == -1) {
            QUANTITY_ = null;
        } else {
            QUANTITY_ = new ArrayList<>();
            in.readStringList(QUANTITY_);
        }
    }

    /**
     * Removing a list's elements from itself empties it, and null lists stay null. So after clear,
     * an ID_ of ["a","b"] is parcelled as 0 plus an empty list and comes back empty rather than
     * null.
     */
    public void clear() {
        if (this.ID_ != null) {
            this.ID_.removeAll(ID_);
        }
        if (this.QUANTITY_ != null) {
            this.QUANTITY_.removeAll(QUANTITY_);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (ID_ == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(ID_.size());
            dest.writeStringList(ID_);
        }
        if (QUANTITY_ == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(QUANTITY_.size());
            dest.writeStringList(QUANTITY_);
        }
    }
}
