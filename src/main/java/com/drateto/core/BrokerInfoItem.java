/*
 * Carries one broker record (id, corp, corporation and an int state) and lets Android pass it
 * between components through a Parcel, with CREATOR rebuilding it through the Parcel constructor.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 券商數額資料物件
 */
public class BrokerInfoItem implements Parcelable
{
    public static final String ID = "id";
    public static final String CORP = "corp";
    public static final String CORPORATION = "corporation";
    public static final String STATE = "state";

    public int state;
    public String corporation, id, corp;

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays when reading
     * them from a Parcel.
     */
    public static final Creator<BrokerInfoItem> CREATOR = new Creator<BrokerInfoItem>() {
        @Override
        public BrokerInfoItem createFromParcel(Parcel in) {
            return new BrokerInfoItem(in);
        }

        @Override
        public BrokerInfoItem[] newArray(int size) {
            return new BrokerInfoItem[size];
        }
    };

    public BrokerInfoItem()
    {

    }

    public BrokerInfoItem(Parcel parcel)
    {
        // same order as writeToParcel
        id = parcel.readString();
        corp = parcel.readString();
        corporation = parcel.readString();
        state = parcel.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes three strings and then an int. The Parcel constructor reads them back in this
        // exact order, so the two must change together.
        dest.writeString(id);
        dest.writeString(corp);
        dest.writeString(corporation);
        dest.writeInt(state);
    }

    public void clear()
    {
        this.state = 0;
        this.corporation = null;
        this.id = null;
        this.corp = null;
    }
}
