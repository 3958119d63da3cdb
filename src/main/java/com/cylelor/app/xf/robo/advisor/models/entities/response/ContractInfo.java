/*
 * Carries one contract between Android components inside a Parcel. writeToParcel writes the four
 * strings and then the signed flag in a fixed order, and the Parcel constructor reads them back in
 * that same order, so the two must change together. CREATOR is what the platform uses to rebuild
 * single objects and arrays.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/** One contract the client has to sign: its page, its ids and whether it is signed. */
@Data
@NoArgsConstructor
public class ContractInfo implements Parcelable {
    private String contractId;
    private String receiptId;
    private String contractName;
    private String contractUrl;
    private boolean hasSign;

    protected ContractInfo(Parcel in) {
        contractId = in.readString();
        receiptId = in.readString();
        contractName = in.readString();
        contractUrl = in.readString();
        // The flag travels as one byte, 1 for signed and 0 otherwise; any non-zero byte reads back
        // as signed.
        hasSign = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contractId);
        dest.writeString(receiptId);
        dest.writeString(contractName);
        dest.writeString(contractUrl);
        dest.writeByte((byte) (hasSign ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContractInfo> CREATOR = new Creator<ContractInfo>() {
        @Override
        public ContractInfo createFromParcel(Parcel in) {
            return new ContractInfo(in);
        }

        @Override
        public ContractInfo[] newArray(int size) {
            return new ContractInfo[size];
        }
    };
}
