/*
 * Carries one news detail record of four strings across Android Parcels. Each constant holds a key
 * name that equals a field's name without its trailing underscore.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsDetailItem implements Parcelable {
    public final static String ABSTRACT = "ABSTRACT";
    public final static String INIPUBDATE = "INIPUBDATE";
    public final static String MEDIANAME = "MEDIANAME";
    public final static String ABSTRACTFORMAT = "ABSTRACTFORMAT";

    public static final Creator<NewsDetailItem> CREATOR = new Creator<NewsDetailItem>() {
        @Override
        public NewsDetailItem createFromParcel(Parcel in) {
            return new NewsDetailItem(in);
        }

        @Override
        public NewsDetailItem[] newArray(int size) {
            return new NewsDetailItem[size];
        }
    };
    public String ABSTRACT_;
    public String INIPUBDATE_;
    public String MEDIANAME_;
    public String ABSTRACTFORMAT_;

    public NewsDetailItem() {
    }

    /**
     * Reads in the same order that writeToParcel writes, and reordering either side would shift
     * values into the wrong fields.
     */
    public NewsDetailItem(Parcel in) {
        ABSTRACT_ = in.readString();
        INIPUBDATE_ = in.readString();
        MEDIANAME_ = in.readString();
        ABSTRACTFORMAT_ = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry null fields through as null.
        dest.writeString(ABSTRACT_);
        dest.writeString(INIPUBDATE_);
        dest.writeString(MEDIANAME_);
        dest.writeString(ABSTRACTFORMAT_);
    }
}
