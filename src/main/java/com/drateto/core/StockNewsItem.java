/*
 * Holds nine string values of one news entry and lets them travel between Android components as a
 * Parcel. The Parcel constructor, reached through CREATOR, reads the values in exactly the order
 * writeToParcel writes them, so adding or moving a field means changing both methods the same way.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockNewsItem implements Parcelable {

	/**
	 * Key strings kept beside the instance fields below, which hold the matching values, one per
	 * key, each with a trailing underscore.
	 */
	public static final String INIPUBDATE = "INIPUBDATE";
	public static final String ID = "ID";
	public static final String REPORTTITLE = "REPORTTITLE";
	public static final String REPORTLEVEL = "REPORTLEVEL";
	public static final String MEDIANAME = "MEDIANAME";
	public static final String STOCKNAME = "STOCKNAME";
	public static final String OVERPAGE = "OverPage";
	public static final String COUNT = "Cnt";
	public static final String ISPDF = "ISPDF";

	public StockNewsItem() {
	}

	/**
	 * Reads by position only: the Parcel carries no field names, so any mismatch with
	 * writeToParcel silently shifts every later value into the wrong field.
	 */
	public StockNewsItem(Parcel in) {
		this.INIPUBDATE_ = in.readString();
		this.ID_ = in.readString();
		this.REPORTTITLE_ = in.readString();
		this.REPORTLEVEL_ = in.readString();
		this.MEDIANAME_ = in.readString();
		this.STOCKNAME_ = in.readString();
		this.OVERPAGE_ = in.readString();
		this.COUNT_ = in.readString();
		this.ISPDF_ = in.readString();
	}

	public static final Parcelable.Creator<StockNewsItem> CREATOR = new Parcelable.Creator<StockNewsItem>() {

		@Override
		public StockNewsItem createFromParcel(Parcel source) {
			return new StockNewsItem(source);
		}

		@Override
		public StockNewsItem[] newArray(int size) {
			return new StockNewsItem[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Null fields survive the round trip, because Parcel.writeString and readString both keep
	 * null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(INIPUBDATE_);
		dest.writeString(ID_);
		dest.writeString(REPORTTITLE_);
		dest.writeString(REPORTLEVEL_);
		dest.writeString(MEDIANAME_);
		dest.writeString(STOCKNAME_);
		dest.writeString(OVERPAGE_);
		dest.writeString(COUNT_);
		dest.writeString(ISPDF_);
	}

	public String INIPUBDATE_;
	public String ID_;
	public String REPORTTITLE_;
	public String REPORTLEVEL_;
	public String MEDIANAME_;
	public String STOCKNAME_;
	public String OVERPAGE_;
	public String COUNT_;
	public String ISPDF_;

}
