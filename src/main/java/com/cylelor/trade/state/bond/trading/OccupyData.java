/*
 * Holds the dates and occupied days of one repo lend as strings and carries them between screens
 * as a Parcelable. The settlement query fills it through the alias setters. The Parcel constructor
 * and writeToParcel move the seven fields in one fixed order, so a field added to one must be
 * added to the other at the same place, or every later field is read into the wrong slot. getType
 * works out the exchange from the code on each call instead of storing it.
 */
package com.cylelor.trade.state.bond.trading;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylelor.trade.state.bond.common.BondType;

/**
 * Clearing and settlement dates of one repo lending, and the days the money is occupied.
 */
public class OccupyData implements Parcelable {
    /**
     * The product code, and the only input getType uses to find the exchange.
     */
    private String code;
    private String date;
    private String firstClearDate;
    private String maturityClearDate;
    private String firstSettleDate;
    private String maturitySettleDate;
    /**
     * Kept as the text the server sent; callers such as the lending panel parse it into a number
     * themselves.
     */
    private String occupyDays;

    public OccupyData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; the two lists must stay in
     * step.
     */
    protected OccupyData(Parcel in) {
        code = in.readString();
        date = in.readString();
        firstClearDate = in.readString();
        maturityClearDate = in.readString();
        firstSettleDate = in.readString();
        maturitySettleDate = in.readString();
        occupyDays = in.readString();
    }

    /**
     * The Parcelable contract needs this static CREATOR to rebuild the object, or an array of it,
     * on the receiving side.
     */
    public static final Creator<OccupyData> CREATOR = new Creator<OccupyData>() {
        @Override
        public OccupyData createFromParcel(Parcel in) {
            return new OccupyData(in);
        }

        @Override
        public OccupyData[] newArray(int size) {
            return new OccupyData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(date);
        dest.writeString(firstClearDate);
        dest.writeString(maturityClearDate);
        dest.writeString(firstSettleDate);
        dest.writeString(maturitySettleDate);
        dest.writeString(occupyDays);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** Exchange type of the product code: 1 Shanghai, 2 Shenzhen, 0 unknown. */
    public int getType() {
        // When BondType.of finds no type for the code, the method returns 0 instead of failing.
        BondType type = BondType.of(code);
        return type == null ? 0 : type.getExchangeType();
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFirstClearDate() {
        return firstClearDate;
    }

    public void setFirstClearDate(String firstClearDate) {
        this.firstClearDate = firstClearDate;
    }

    /**
     * An alias named in the settlement query's wording. It writes the same field as
     * setFirstClearDate, so both names share one value; the other set… aliases below work the same
     * way.
     */
    public void setFirstClearingDate(String date) {
        setFirstClearDate(date);
    }

    public String getMaturityClearDate() {
        return maturityClearDate;
    }

    public void setMaturityClearDate(String maturityClearDate) {
        this.maturityClearDate = maturityClearDate;
    }

    public void setMaturityClearingDate(String date) {
        setMaturityClearDate(date);
    }

    public String getFirstSettleDate() {
        return firstSettleDate;
    }

    public void setFirstSettleDate(String firstSettleDate) {
        this.firstSettleDate = firstSettleDate;
    }

    public void setFirstSettlementDate(String date) {
        setFirstSettleDate(date);
    }

    public String getMaturitySettleDate() {
        return maturitySettleDate;
    }

    public void setMaturitySettleDate(String maturitySettleDate) {
        this.maturitySettleDate = maturitySettleDate;
    }

    public void setMaturitySettlementDate(String date) {
        setMaturitySettleDate(date);
    }

    /** The day the lent money is back: the maturity settlement date. */
    public String getSettleDate() {
        // Returns the same field as getMaturitySettleDate.
        return maturitySettleDate;
    }

    public String getOccupyDays() {
        return occupyDays;
    }

    public void setOccupyDays(String occupyDays) {
        this.occupyDays = occupyDays;
    }

    public void setActualOccupyDays(String days) {
        setOccupyDays(days);
    }
}
