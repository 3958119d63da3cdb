/*
 * Holds one strategy-tracking or asset-allocation portfolio: its description, return and drawdown
 * figures, balance limits and holding state. Lombok generates the getters, setters, equals,
 * hashCode and toString, and Parcelable support lets an instance be passed through an Android
 * Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes them, and
 * CREATOR wraps that constructor. Nested portfolios in strategyInfos go through the same pair
 * recursively.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 策略信息
 */
@Data
@NoArgsConstructor
@ToString
@EqualsAndHashCode
public class StrategyInfo implements Parcelable {

  /**
   * These values are what the type field holds, and callers compare against them to tell the two
   * portfolio kinds apart.
   */
  public static final int TYPE_STRATEGY = 1; // 策略跟踪
  public static final int TYPE_ASSET = 2; // 资产配置

  private String id;
  private String name;
  private int type;  // 1:strategy，2:asset
  private int minStrategyStockPool;
  private int maxStrategyStockPool;
  private double yield;
  private double maxDrawdown; // 最大回撤
  private double ystYield; // 昨日收益
  private double minBalance; // 最小投入
  private double maxBalance; // 最大投入
  private String desc;
  private double yearYield; // 年化收益
  private String risk;
  private String riskName;
  private double minYearYield; // 年化收益最小值
  private double maxYearYield; // 年化收益最大值
  private double maxMaxDrawdown;
  private double minMaxDrawdown;
  /**
   * Child portfolios of the same class, parcelled as a typed list. A null list is written as a -1
   * length and comes back as null rather than as an empty list.
   */
  private List<StrategyInfo> strategyInfos;
  private String status;
  private String clientId;
  private boolean checked;
  private long createDate;
  private String templateId;
  /**
   * The false default applies only to the no-args constructor; the Parcel constructor always
   * overwrites it from the stream.
   */
  private boolean hasOperation = false;
  private int duration;
  private double assets; // 持仓市值
  private long updateDate;
  private double position; // 仓位
  private long operationDate;
  private double cash;
  private boolean hasActual = false;

  /**
   * Each read must match the type and position of the corresponding write in writeToParcel,
   * because a Parcel has no field names. A field added, dropped or reordered in only one of the
   * two methods shifts every later read.
   */
  protected StrategyInfo(Parcel in) {
    id = in.readString();
    name = in.readString();
    type = in.readInt();
    minStrategyStockPool = in.readInt();
    maxStrategyStockPool = in.readInt();
    yield = in.readDouble();
    maxDrawdown = in.readDouble();
    ystYield = in.readDouble();
    minBalance = in.readDouble();
    maxBalance = in.readDouble();
    desc = in.readString();
    yearYield = in.readDouble();
    risk = in.readString();
    riskName = in.readString();
    minYearYield = in.readDouble();
    maxYearYield = in.readDouble();
    maxMaxDrawdown = in.readDouble();
    minMaxDrawdown = in.readDouble();
    strategyInfos = in.createTypedArrayList(StrategyInfo.CREATOR);
    status = in.readString();
    clientId = in.readString();
    // Booleans travel as one byte, and any non-zero value reads back as true.
    checked = in.readByte() != 0;
    createDate = in.readLong();
    templateId = in.readString();
    hasOperation = in.readByte() != 0;
    duration = in.readInt();
    assets = in.readDouble();
    updateDate = in.readLong();
    position = in.readDouble();
    operationDate = in.readLong();
    cash = in.readDouble();
    hasActual = in.readByte() != 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(name);
    dest.writeInt(type);
    dest.writeInt(minStrategyStockPool);
    dest.writeInt(maxStrategyStockPool);
    dest.writeDouble(yield);
    dest.writeDouble(maxDrawdown);
    dest.writeDouble(ystYield);
    dest.writeDouble(minBalance);
    dest.writeDouble(maxBalance);
    dest.writeString(desc);
    dest.writeDouble(yearYield);
    dest.writeString(risk);
    dest.writeString(riskName);
    dest.writeDouble(minYearYield);
    dest.writeDouble(maxYearYield);
    dest.writeDouble(maxMaxDrawdown);
    dest.writeDouble(minMaxDrawdown);
    dest.writeTypedList(strategyInfos);
    dest.writeString(status);
    dest.writeString(clientId);
    dest.writeByte((byte) (checked ? 1 : 0));
    dest.writeLong(createDate);
    dest.writeString(templateId);
    dest.writeByte((byte) (hasOperation ? 1 : 0));
    dest.writeInt(duration);
    dest.writeDouble(assets);
    dest.writeLong(updateDate);
    dest.writeDouble(position);
    dest.writeLong(operationDate);
    dest.writeDouble(cash);
    dest.writeByte((byte) (hasActual ? 1 : 0));
  }

  @Override
  public int describeContents() {
    // Zero means the parcelled data carries no file descriptors.
    return 0;
  }

  /**
   * Parcelable requires this static CREATOR field. The constructor also uses it to rebuild each
   * element of strategyInfos.
   */
  public static final Creator<StrategyInfo> CREATOR = new Creator<StrategyInfo>() {
    @Override
    public StrategyInfo createFromParcel(Parcel in) {
      return new StrategyInfo(in);
    }

    @Override
    public StrategyInfo[] newArray(int size) {
      return new StrategyInfo[size];
    }
  };
}
