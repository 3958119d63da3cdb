/*
 * Data holder for a URL and a countdown flag that can travel through an Android Parcel. The Parcel
 * constructor must read the fields in the same order writeToParcel writes them.
 */
package com.cylelor.app.financial.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class AutoFundUrlListBean implements Parcelable{

    private boolean hasCountdown;
    private String url;

    protected AutoFundUrlListBean(Parcel in) {
        // The boolean travels as a byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        hasCountdown = in.readByte() != 0;
        url = in.readString();
    }

    public static final Creator<AutoFundUrlListBean> CREATOR = new Creator<AutoFundUrlListBean>() {
        @Override
        public AutoFundUrlListBean createFromParcel(Parcel in) {
            return new AutoFundUrlListBean(in);
        }

        @Override
        public AutoFundUrlListBean[] newArray(int size) {
            return new AutoFundUrlListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (hasCountdown ? 1 : 0));
        parcel.writeString(url);
    }
}
