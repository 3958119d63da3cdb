/*
 * Holds nine string values of one report entry and passes them through a Parcel. The Parcel
 * constructor, reached through CREATOR, reads them in exactly the order writeToParcel writes them,
 * so a field added, removed or moved must change in both places at the same position.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockReportItem implements Parcelable {

	/**
	 * Key strings kept beside the instance fields; each value field below pairs with one of these
	 * keys.
	 */
	public static final String PUBDATE = "PUBDATE";
	public static final String ID = "ID";
	public static final String REPORTTITLE = "REPORTTITLE";
	public static final String REPORTLEVEL = "REPORTLEVEL";
	public static final String COMNAME = "COMNAME";
	public static final String STOCKNAME = "STOCKNAME";
	public static final String OVERPAGE = "OverPage";
	public static final String COUNT = "Cnt";
	public static final String ISPDF = "ISPDF";

	public StockReportItem() {
	}

	/**
	 * Reads by position with no field names in the Parcel, so a read out of step with
	 * writeToParcel shifts every later value.
	 */
	public StockReportItem(Parcel in) {
		this.PUBDATE_ = in.readString();
		this.ID_ = in.readString();
		this.ReportTitle = in.readString();
		this.REPORTLEVEL_ = in.readString();
		this.ComName = in.readString();
		this.STOCKNAME_ = in.readString();
		this.OVERPAGE_ = in.readString();
		this.COUNT_ = in.readString();
		this.ISPDF_ = in.readString();
	}

	public static final Parcelable.Creator<StockReportItem> CREATOR = new Parcelable.Creator<StockReportItem>() {

		@Override
		public StockReportItem createFromParcel(Parcel source) {
			return new StockReportItem(source);
		}

		@Override
		public StockReportItem[] newArray(int size) {
			return new StockReportItem[size];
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
		dest.writeString(ReportTitle);
		dest.writeString(REPORTLEVEL_);
		dest.writeString(ComName);
		dest.writeString(STOCKNAME_);
		dest.writeString(OVERPAGE_);
		dest.writeString(COUNT_);
		dest.writeString(ISPDF_);
	}

	public String PUBDATE_;
	public String ID_;
	/**
	 * Named differently from the other fields, but still third in both Parcel methods; renaming it
	 * needs no Parcel change, reordering does.
	 */
	public String ReportTitle;
	public String REPORTLEVEL_;
	public String ComName;
	public String STOCKNAME_;
	public String OVERPAGE_;
	public String COUNT_;
	public String ISPDF_;

}
