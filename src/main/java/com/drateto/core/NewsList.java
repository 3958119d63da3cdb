/*
 * Represents one news list entry that moves between Android components as a Parcel of seven
 * strings. Most constants equal their field's name without the underscore, but OVERPAGE is
 * "OverPage" and COUNT is "Cnt".
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsList implements Parcelable {
    public static final String ID = "ID";
    public static final String INIPUBDATE = "INIPUBDATE";
    public static final String REPORTTITLE = "REPORTTITLE";
    public static final String MEDIANAME = "MEDIANAME";
    public static final String ABSTRACTFORMAT = "ABSTRACTFORMAT";
    public static final String OVERPAGE = "OverPage";
    public static final String COUNT = "Cnt";

    public NewsList() {

    }

    public static final Creator<NewsList> CREATOR = new Creator<NewsList>() {
        @Override
        public NewsList createFromParcel(Parcel in) {
            return new NewsList(in);
        }

        @Override
        public NewsList[] newArray(int size) {
            return new NewsList[size];
        }
    };
    /**
     * Fields are declared in a different order from the parcel order. Only the sequence in the
     * Parcel constructor and in writeToParcel has to match.
     */
    public String ABSTRACTFORMAT_;
    public String ID_;
    public String INIPUBDATE_;
    public String REPORTTITLE_;
    public String MEDIANAME_;
    /**
     * OVERPAGE_ and COUNT_ are kept as strings like the other fields, so any numeric use needs
     * parsing by the caller.
     */
    public String OVERPAGE_;
    public String COUNT_;

    public NewsList(Parcel in) {
        ID_ = in.readString();
        INIPUBDATE_ = in.readString();
        REPORTTITLE_ = in.readString();
        MEDIANAME_ = in.readString();
        ABSTRACTFORMAT_ = in.readString();
        OVERPAGE_ = in.readString();
        COUNT_ = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ID_ first and COUNT_ last, so any new field written here must be read at the same
        // position in the Parcel constructor.
        dest.writeString(ID_);
        dest.writeString(INIPUBDATE_);
        dest.writeString(REPORTTITLE_);
        dest.writeString(MEDIANAME_);
        dest.writeString(ABSTRACTFORMAT_);
        dest.writeString(OVERPAGE_);
        dest.writeString(COUNT_);
    }
}
