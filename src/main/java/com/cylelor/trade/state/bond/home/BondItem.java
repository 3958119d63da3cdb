/*
 * Holds one bond row for the home lists: identity and term copied from BondType, a CodeInfo used
 * to request and format quotes, and the price or market value written in from quote responses. It
 * is Parcelable so it can be passed between Android components, and Comparable so Collections.sort
 * orders a group by term.
 */
package com.cylelor.trade.state.bond.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylelor.trade.state.bond.trading.OccupyData;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.quote.QuoteFormatUtil;

import java.text.DecimalFormat;

/**
 * Comparable is used raw, so compareTo casts its argument and throws ClassCastException for
 * anything that is not a BondItem.
 */
public class BondItem implements Parcelable, Comparable {
    private String termLabel;
    private String term;
    private String rate;
    private String remark;
    private String status;
    private String subType;
    private String yieldRate;
    private String name;
    private String code;
    private CodeInfo detail;
    private double price;
    private double marketValue;
    private OccupyData product;

    public BondItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misaligns every value after the change.
     */
    protected BondItem(Parcel in) {
        term = in.readString();
        code = in.readString();
        name = in.readString();
        termLabel = in.readString();
        rate = in.readString();
        status = in.readString();
        subType = in.readString();
        yieldRate = in.readString();
        remark = in.readString();
        detail = (CodeInfo) in.readSerializable();
        price = in.readDouble();
        marketValue = in.readDouble();
        product = in.readParcelable(OccupyData.class.getClassLoader());
    }

    public static final Creator<BondItem> CREATOR = new Creator<BondItem>() {
        @Override
        public BondItem createFromParcel(Parcel in) {
            return new BondItem(in);
        }

        @Override
        public BondItem[] newArray(int size) {
            return new BondItem[size];
        }
    };

    public OccupyData getProduct() {
        return product;
    }

    /**
     * Takes a float and widens it into the double field; setMarketValue does the same.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public void setProduct(OccupyData product) {
        this.product = product;
    }

    public void setDetail(CodeInfo detail) {
        this.detail = detail;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public CodeInfo getDetail() {
        return detail;
    }

    public void setMarketValue(float marketValue) {
        this.marketValue = marketValue;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Drops the last two characters of term, so a five-character term returns its first three; a
     * null or one-character term throws.
     */
    public String getTermNumber() {
        String temp = getTerm();
        return temp.substring(0, temp.length() - 2);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(Object another) {
        return compareByTerm((BondItem) another);
    }

    public String getTerm() {
        return term;
    }

    public void setTermLabel(String labelName) {
        this.termLabel = labelName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCode() {
        return code;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    public void setYieldRate(String yieldRate) {
        this.yieldRate = yieldRate;
    }

    public String getTermLabel() {
        return termLabel;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRate() {
        return rate;
    }

    public String getYieldRate() {
        return yieldRate;
    }

    /**
     * Returns "" until a CodeInfo is set; otherwise formats with the DecimalFormat that
     * QuoteFormatUtil picks for that code, as getFormattedPrice also does.
     */
    public String getFormattedMarketValue() {
        if (detail == null) {
            return "";
        }
        DecimalFormat decimalFormat = QuoteFormatUtil.getDecimalFormat(detail);
        return decimalFormat.format(marketValue);
    }

    public String getFormattedPrice() {
        if (detail == null) {
            return "";
        }
        DecimalFormat decimalFormat = QuoteFormatUtil.getDecimalFormat(detail);
        return decimalFormat.format(price);
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(term);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(termLabel);
        dest.writeString(rate);
        dest.writeString(status);
        dest.writeString(subType);
        dest.writeString(yieldRate);
        dest.writeString(remark);
        // CodeInfo goes through Java serialization, so it has to stay Serializable, while product
        // is nested as a Parcelable.
        dest.writeSerializable(detail);
        dest.writeDouble(price);
        dest.writeDouble(marketValue);
        dest.writeParcelable(product, flags);
    }

    /**
     * 按期限大小排序
     */
    public int compareByTerm(BondItem obj) {
        // Compares the digits before "天" in each term as ints: -1 when the other term is longer, 1
        // otherwise, so equal terms never give 0. Example: this "7天", other "14天" gives 14 > 7, so
        // -1 and this item sorts first. A term without "天" makes indexOf return -1 and substring
        // throw.
        String compareTest = obj.getTerm().substring(0, obj.getTerm().indexOf("天"));
        String thisTest = this.getTerm().substring(0, this.getTerm().indexOf("天"));
        return Integer.parseInt(compareTest) > Integer.parseInt(thisTest) ? -1
                : 1;
    }
}
