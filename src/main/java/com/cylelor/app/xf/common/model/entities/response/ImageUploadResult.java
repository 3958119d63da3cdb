/*
 * Upload response model that can travel in a Parcel: writeToParcel and readFromParcel move the
 * four strings in the same order, and CREATOR rebuilds an instance through readFromParcel.
 */
package com.cylelor.app.xf.common.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class ImageUploadResult implements Parcelable {
    private String url;
    private String code;
    private String status;
    private String message;

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ImageUploadResult) {
            ImageUploadResult model = (ImageUploadResult) obj;
            // Equality depends on url alone, so results with the same url but different code,
            // status or message are equal, and a result whose url is null equals nothing, not even
            // itself.
            return model.getUrl() != null && model.getUrl().equals(url);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes url alone, with 0 for null, so equal results get equal hashes.
        return url != null ? url.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in readFromParcel, or fields come back
        // swapped.
        dest.writeString(url);
        dest.writeString(code);
        dest.writeString(status);
        dest.writeString(message);
    }

    public static final Creator<ImageUploadResult> CREATOR = new Creator<ImageUploadResult>() {
        public ImageUploadResult createFromParcel(Parcel source) {
            ImageUploadResult model = new ImageUploadResult();
            model.readFromParcel(source);
            return model;
        }

        @Override
        public ImageUploadResult[] newArray(int size) {
            return new ImageUploadResult[size];
        }
    };

    private void readFromParcel(Parcel in) {
        url = in.readString();
        code = in.readString();
        status = in.readString();
        message = in.readString();
    }
}
