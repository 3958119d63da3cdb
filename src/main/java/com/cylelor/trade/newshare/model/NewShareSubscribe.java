package com.cylelor.trade.newshare.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the IPO detail page shows: type "1" a subscription of the account (luckyNumber), type "2"
 * an issue of the calendar (issue). source tells which page opened it.
 */
public class NewShareSubscribe implements Parcelable {
    private String type;
    private String source;
    private NewShareIssue issue;
    private NewShareLuckyNumber luckyNumber;

    public NewShareSubscribe() {
    }

    protected NewShareSubscribe(Parcel in) {
        type = in.readString();
        source = in.readString();
        issue = (NewShareIssue) in.readSerializable();
        luckyNumber = (NewShareLuckyNumber) in.readSerializable();
    }

    public static final Creator<NewShareSubscribe> CREATOR = new Creator<NewShareSubscribe>() {
        @Override
        public NewShareSubscribe createFromParcel(Parcel in) {
            return new NewShareSubscribe(in);
        }

        @Override
        public NewShareSubscribe[] newArray(int size) {
            return new NewShareSubscribe[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(source);
        dest.writeSerializable(issue);
        dest.writeSerializable(luckyNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** The type under the name the calendar's issue rows set it by. */
    public String getSubscribeType() {
        return type;
    }

    public void setSubscribeType(String subscribeType) {
        this.type = subscribeType;
    }

    public NewShareIssue getIssue() {
        return issue;
    }

    public void setIssue(NewShareIssue issue) {
        this.issue = issue;
    }

    public NewShareLuckyNumber getLuckyNumber() {
        return luckyNumber;
    }

    public void setLuckyNumber(NewShareLuckyNumber luckyNumber) {
        this.luckyNumber = luckyNumber;
    }

    /** A subscription of the account: shown as type "1". */
    public void setNewShare(NewShareLuckyNumber luckyNumber) {
        setLuckyNumber(luckyNumber);
        type = "1";
    }
}
