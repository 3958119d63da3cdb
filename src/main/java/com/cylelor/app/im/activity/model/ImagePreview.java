/*
 * Carries one image's id, its full-size and thumbnail paths (local and remote) and its download
 * state, and passes them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must agree on field order, and CREATOR relies on that order to rebuild instances.
 */
package com.cylelor.app.im.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylelor.utilities.enums.EnumUtils;

import lombok.Data;

@Data
public class ImagePreview implements Parcelable {

    /**
     * Download progress of the image; it crosses the Parcel as its constant name.
     */
    public static enum DownloadStatus {
        none,
        downloading,
        success,
        failure;
    }

    // ----------------------------属性------------------------------------
    private String id;
    private String localPath;
    private String remotePath;
    private String thumbnailLocalPath;
    private String thumbnailRemotePath;
    private DownloadStatus downloadStatus;

    // ----------------------------构造方法------------------------------------
    public ImagePreview() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field needs its
     * read and its write at the same position in both methods.
     */
    protected ImagePreview(Parcel in) {
        id = in.readString();
        localPath = in.readString();
        remotePath = in.readString();
        thumbnailLocalPath = in.readString();
        thumbnailRemotePath = in.readString();
        downloadStatus = EnumUtils.fromString(DownloadStatus.class, in.readString(), null);
    }

    // ----------------------------手动实现parcelable------------------------------------
    public static final Creator<ImagePreview> CREATOR = new Creator<ImagePreview>() {
        @Override
        public ImagePreview createFromParcel(Parcel in) {
            return new ImagePreview(in);
        }

        @Override
        public ImagePreview[] newArray(int size) {
            return new ImagePreview[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.localPath);
        dest.writeString(this.remotePath);
        dest.writeString(this.thumbnailLocalPath);
        dest.writeString(this.thumbnailRemotePath);
        // A missing status is written as a null string, which the reader hands to EnumUtils with
        // null as the fallback.
        dest.writeString(null == this.downloadStatus ? null : this.downloadStatus.toString());
    }
}
