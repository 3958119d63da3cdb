/*
 * Params is the Parcelable bundle of fields that a push message carries, and Lombok's @Data
 * generates its accessors. writeToParcel and the Params(Parcel) constructor form a pair. CREATOR
 * hands each parcel to that constructor. The constructor must read exactly the order that
 * writeToParcel writes, which is not the order the fields are declared in. Adding or moving a
 * field therefore means changing both methods at the same position.
 */
package com.cylelor.app.xf.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylelor.utilities.enums.EnumUtils;

import lombok.Data;

@Data
public class Params implements Parcelable {

    private PageType pageType;
    private String categoryId;
    private String msgId;
    private String clientId;
    private String productCode;
    private String pageTitle;
    private String url;
    private String categoryName;
    private String accTitle;
    private String summary;
    private String stockCode;
    private String stockType;
    private int needLogin;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * needLogin sits between categoryName and pageType in this order, and the constructor reads it
     * at the same slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(msgId);
        dest.writeString(clientId);
        dest.writeString(productCode);
        dest.writeString(pageTitle);
        dest.writeString(url);
        dest.writeString(categoryName);
        dest.writeInt(needLogin);
        // The enum goes over as its name, or null when unset, because Parcel has no enum writer;
        // the constructor turns the name back through EnumUtils.parse.
        dest.writeString(null == pageType ? null : pageType.toString());
        dest.writeString(accTitle);
        dest.writeString(summary);
        dest.writeString(stockCode);
        dest.writeString(stockType);

    }

    protected Params(Parcel in) {
        categoryId = in.readString();
        msgId = in.readString();
        clientId = in.readString();
        productCode = in.readString();
        pageTitle = in.readString();
        url = in.readString();
        categoryName = in.readString();
        needLogin = in.readInt();
        pageType = EnumUtils.parse(PageType.class, in.readString(), null);
        accTitle = in.readString();
        summary = in.readString();
        stockCode = in.readString();
        stockType = in.readString();
    }

    public static final Creator<Params> CREATOR = new Creator<Params>() {
        @Override
        public Params createFromParcel(Parcel source) {
            return new Params(source);
        }

        @Override
        public Params[] newArray(int size) {
            return new Params[size];
        }
    };
}
