/*
 * Holds the four strings needed to join a video witness room and passes them between components as
 * a Parcelable. The fields are public and mutable, and the class has no accessors.
 */
package com.jalvirex.mobile.account.open.api.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 进入视频见证房间的参数，由排队结果得出
 */
public class EnterRoomParams implements Parcelable {
    public String videoServerURL;
    public String roomNum;
    public String staffId;
    /**
     * 坐席客服号
     */
    public String serviceNumber;

    public EnterRoomParams(String videoServerURL, String roomNum, String staffId, String serviceNumber) {
        this.videoServerURL = videoServerURL;
        this.roomNum = roomNum;
        this.staffId = staffId;
        this.serviceNumber = serviceNumber;
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them, so a change to one order
     * needs the same change in the other.
     */
    protected EnterRoomParams(Parcel in) {
        videoServerURL = in.readString();
        roomNum = in.readString();
        staffId = in.readString();
        serviceNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoServerURL);
        dest.writeString(roomNum);
        dest.writeString(staffId);
        dest.writeString(serviceNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR that Android uses to rebuild this object, or an array of it, from a
     * parcel, as Parcelable requires.
     */
    public static final Creator<EnterRoomParams> CREATOR = new Creator<EnterRoomParams>() {
        @Override
        public EnterRoomParams createFromParcel(Parcel in) {
            return new EnterRoomParams(in);
        }

        @Override
        public EnterRoomParams[] newArray(int size) {
            return new EnterRoomParams[size];
        }
    };
}
