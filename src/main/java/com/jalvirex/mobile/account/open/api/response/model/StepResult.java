/*
 * Carries a step answer between pages as a Parcelable. Lombok's @Data adds the accessors, while
 * the parcel code writes and reads the five fields in one fixed order.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 步骤提交结果：结果页类型、跳转地址、驳回项
 */
@Data
public class StepResult implements Parcelable {
    /**
     * 结果页类型，如 "QRCODE"、"HTML"
     */
    private String resultPage;
    private String redirectUrl;
    private String title;
    private String message;
    /**
     * 被驳回需重填的字段名
     */
    private List<String> rejectItems;

    public StepResult() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would shift every field.
     */
    protected StepResult(Parcel in) {
        resultPage = in.readString();
        redirectUrl = in.readString();
        title = in.readString();
        message = in.readString();
        rejectItems = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultPage);
        dest.writeString(redirectUrl);
        dest.writeString(title);
        dest.writeString(message);
        // A null list is written as an empty one, so a result that has crossed a parcel has an
        // empty rejectItems rather than null.
        dest.writeStringList(rejectItems == null ? new ArrayList<String>() : rejectItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable: Android looks up this static CREATOR to rebuild instances and arrays
     * from a parcel.
     */
    public static final Creator<StepResult> CREATOR = new Creator<StepResult>() {
        @Override
        public StepResult createFromParcel(Parcel in) {
            return new StepResult(in);
        }

        @Override
        public StepResult[] newArray(int size) {
            return new StepResult[size];
        }
    };
}
