/*
 * Carries a market identifier and three string lists, wls, bls and pre6, between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the fields in the
 * same order and must stay in step.
 */
package com.drateto.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TradeDateModel implements Parcelable{
    public String market;
    public ArrayList<String> wls;
    public ArrayList<String> bls;
    public ArrayList<String> pre6;

    public TradeDateModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering one without the
     * other would mix up the lists.
     */
    public TradeDateModel(Parcel in) {
        market = in.readString();
        wls = in.createStringArrayList();
        bls = in.createStringArrayList();
        pre6 = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(market);
        dest.writeStringList(wls);
        dest.writeStringList(bls);
        dest.writeStringList(pre6);
    }

    /**
     * Used by the Android framework to rebuild instances, or arrays of them, from a Parcel.
     */
    public static final Creator<TradeDateModel> CREATOR = new Creator<TradeDateModel>() {
        @Override
        public TradeDateModel createFromParcel(Parcel in) {
            return new TradeDateModel(in);
        }

        @Override
        public TradeDateModel[] newArray(int size) {
            return new TradeDateModel[size];
        }
    };
}
