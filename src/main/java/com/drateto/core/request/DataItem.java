/*
 * Carries one record of six strings and one boolean flag through Android's Parcel mechanism.
 * writeToParcel writes the fields, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same sequence.
 */
package com.drateto.core.request;

import android.os.Parcel;
import android.os.Parcelable;

public class DataItem implements Parcelable {
    private String status;
    private String time;

    private String number;
    private String price;
    private String tag;
    private String type;

    /**
     * boolTag is the only field that is not a string; in a parcel it takes one byte.
     */
    private boolean boolTag;

    public DataItem() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: status, time, number, price, tag, type,
     * then boolTag. Reordering either side without the other makes values land in the wrong
     * fields.
     */
    protected DataItem(Parcel in) {
        status = in.readString();
        time = in.readString();
        number = in.readString();
        price = in.readString();
        tag = in.readString();
        type = in.readString();
        // Any nonzero byte becomes true; writeToParcel only writes 1 or 0.
        boolTag = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances; newArray only allocates, leaving each slot null.
     */
    public static final Creator<DataItem> CREATOR = new Creator<DataItem>() {
        @Override
        public DataItem createFromParcel(Parcel in) {
            return new DataItem(in);
        }

        @Override
        public DataItem[] newArray(int size) {
            return new DataItem[size];
        }
    };

    public String getNumber() {
        return number;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public boolean isBoolTag() {
        return boolTag;
    }

    public void setBoolTag(boolean boolTag) {
        this.boolTag = boolTag;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "{" +
                "status='" + status + '\'' +
                ", time='" + time + '\'' +
                ", number='" + number + '\'' +
                ", price='" + price + '\'' +
                ", tag='" + tag + '\'' +
                ", type='" + type + '\'' +
                ", boolTag=" + boolTag +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(time);
        dest.writeString(number);
        dest.writeString(price);
        dest.writeString(tag);
        dest.writeString(type);
        dest.writeByte((byte) (boolTag ? 1 : 0));
    }
}
