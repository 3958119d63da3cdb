/*
 * Carries six string values of a report detail across a Parcel. The Parcel constructor, reached
 * through CREATOR, reads the values in the same order writeToParcel writes them, so both lists
 * must change together.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockReportDetailItem implements Parcelable {

	public static final String PUBDATE = "PUBDATE";
	public static final String ID = "ID";
	public static final String ABSTRACT = "ABSTRACT";
	public static final String ABSTRACTFORMAT = "ABSTRACTFORMAT";
	public static final String COMNAME = "COMNAME";
	public static final String PURL = "PURL";

	public StockReportDetailItem() {
	}

	/**
	 * Reads by position, so a null written for any field comes back as null in the same slot.
	 */
	public StockReportDetailItem(Parcel in) {
		this.PUBDATE_ = in.readString();
		this.ID_ = in.readString();
		this.ABSTRACT_ = in.readString();
		this.ABSTRACTFORMAT_ = in.readString();
		this.ComName = in.readString();
		this.PURL_ = in.readString();
	}

	public static final Parcelable.Creator<StockReportDetailItem> CREATOR = new Parcelable.Creator<StockReportDetailItem>() {

		@Override
		public StockReportDetailItem createFromParcel(Parcel source) {
			return new StockReportDetailItem(source);
		}

		@Override
		public StockReportDetailItem[] newArray(int size) {
			return new StockReportDetailItem[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(PUBDATE_);
		dest.writeString(ID_);
		dest.writeString(ABSTRACT_);
		dest.writeString(ABSTRACTFORMAT_);
		dest.writeString(ComName);
		dest.writeString(PURL_);
	}

	public String PUBDATE_;
	public String ID_;
	public String ABSTRACT_;
	public String ABSTRACTFORMAT_;
	/**
	 * Unlike its neighbours this field has no trailing underscore, yet it is still the fifth value
	 * written and read by both Parcel methods.
	 */
	public String ComName;
	public String PURL_;

}
