/*
 * Holds one stock order record as a Lombok data bean that Gson can fill from JSON and Android can
 * pass between components as a Parcel. SerializedName maps the JSON keys recommendDate, status,
 * entrustDate and errorMsg onto differently named fields. writeToParcel writes every field in a
 * fixed order and the Parcel constructor reads them back in that same order, so the two lists must
 * always change together.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylelor.app.xf.robo.advisor.models.entities.request.SkipSerialization;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@ToString
public class EntrustInfo implements Parcelable {

    /**
     * Upload states kept as strings; nothing in this class checks that uploadStatus holds one of
     * them.
     */
    public static final String UPLOAD_STATUS_INIT = "init";
    public static final String UPLOAD_STATUS_UPLOADING = "uploading";
    public static final String UPLOAD_STATUS_SUCCESS = "success";
    public static final String UPLOAD_STATUS_FAILURE = "failure";

    //ID
    @SkipSerialization
    private long id;
    //客户ID
    private String clientId;
    //股东帐号
    @SkipSerialization
    private String stockAccount;
    //策略ID
    private String strategyId;
    //推荐日期
    @SerializedName(value = "recommendDate")
    private String recommendedTime;
    //委托编号
    private String entrustNo;
    //股票代码
    private String stockCode;
    //股票名称
    private String stockName;
    //股票类型
    private int stockType;
    //委托价格
    private String entrustPrice;
    //委托数量
    private String entrustAmount;
    //委托方向
    private String entrustBs;
    //委托属性
    @SkipSerialization
    private String entrustProp;
    //交易市场
    @SkipSerialization
    private String exchangeType;
    //委托状态
    @SerializedName(value = "status")
    private String entrustStatus;
    //委托日期
    @SerializedName(value = "entrustDate")
    private String entrustTime;
    //错误信息
    @SerializedName(value = "errorMsg")
    private String errorResult;
    //插入时间
    @SkipSerialization
    private long insertTime;
    //委托提交状态
    @SkipSerialization
    private String uploadStatus;
    //委托提交状态更新时间
    @SkipSerialization
    private long updateUploadStatusTime;
    //市场
    private String market;

    // Parcelling part
    protected EntrustInfo(final Parcel in) {
        // Each read must match writeToParcel in type and position. One slip, such as reading
        // stockType with readString, shifts every later field onto the wrong value.
        this.id = in.readLong();
        this.clientId = in.readString();
        this.stockAccount = in.readString();
        this.strategyId = in.readString();
        this.recommendedTime = in.readString();
        this.entrustNo = in.readString();
        this.stockCode = in.readString();
        this.stockName = in.readString();
        this.stockType = in.readInt();
        this.entrustPrice = in.readString();
        this.entrustAmount = in.readString();
        this.entrustBs = in.readString();
        this.entrustProp = in.readString();
        this.exchangeType = in.readString();
        this.entrustStatus = in.readString();
        this.entrustTime = in.readString();
        this.errorResult = in.readString();
        this.insertTime = in.readLong();
        this.uploadStatus = in.readString();
        this.updateUploadStatusTime = in.readLong();
        this.market = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This order is the contract with the Parcel constructor, so a new field must be written
        // and read at the same position in both.
        dest.writeLong(this.id);
        dest.writeString(this.clientId);
        dest.writeString(this.stockAccount);
        dest.writeString(this.strategyId);
        dest.writeString(this.recommendedTime);
        dest.writeString(this.entrustNo);
        dest.writeString(this.stockCode);
        dest.writeString(this.stockName);
        dest.writeInt(this.stockType);
        dest.writeString(this.entrustPrice);
        dest.writeString(this.entrustAmount);
        dest.writeString(this.entrustBs);
        dest.writeString(this.entrustProp);
        dest.writeString(this.exchangeType);
        dest.writeString(this.entrustStatus);
        dest.writeString(this.entrustTime);
        dest.writeString(this.errorResult);
        dest.writeLong(this.insertTime);
        dest.writeString(this.uploadStatus);
        dest.writeLong(this.updateUploadStatusTime);
        dest.writeString(this.market);
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<EntrustInfo> CREATOR = new Parcelable.Creator<EntrustInfo>() {
        @Override
        public EntrustInfo createFromParcel(final Parcel source) {
            // Hands the whole Parcel to the protected constructor, which reads it in writeToParcel
            // order.
            return new EntrustInfo(source);
        }

        @Override
        public EntrustInfo[] newArray(final int size) {
            // Returns an array of nulls of the requested length for Android to fill.
            return new EntrustInfo[size];
        }
    };
}
