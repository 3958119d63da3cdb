/*
 * Title-and-content data holder that can be passed as an Android Parcelable or through Java
 * Serializable. The Parcel constructor reads title then content, matching the order writeToParcel
 * writes them.
 */
package com.cylelor.app.financial.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

@Data
public class ContractListInfo implements Parcelable, Serializable {
    protected ContractListInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
    }

    public static final Creator<ContractListInfo> CREATOR = new Creator<ContractListInfo>() {
        @Override
        public ContractListInfo createFromParcel(Parcel in) {
            return new ContractListInfo(in);
        }

        @Override
        public ContractListInfo[] newArray(int size) {
            return new ContractListInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(content);
    }

    /**
     * Adding or changing fields means updating both the Parcel constructor and writeToParcel,
     * keeping the same order.
     */
    private String title;
    private String content;
}
