/*
 * Enumerates the indicator keys a K-line view can select. Each key carries an integer index, a
 * display name that it exposes through IndicatorNameProvider, and a meaning text. Lookups by index
 * or by name scan every constant and fall back to VOLUMN when nothing matches.
 */
package com.cylelor.trade.detail.model;

import com.cylelor.trade.detail.view.IndicatorNameProvider;

public enum KlineSetKeyEnum implements IndicatorNameProvider {

    VOLUMN(0, "旧成交量", "成交量"),
    MACD(1, "MACD", "平滑异同平均"),
    KDJ(2, "KDJ", "随机指标"),
    RSI(3, "RSI", "相对强弱指标"),
    VOL(4, "成交量", ""),
    BOLL(5, "BOLL", ""),
    PSY(6, "PSY", "心理线"),
    OBV(7, "OBV", "累积能量线/能量潮"),
    VR(8, "VR", "成交量变异率"),
    DMA(9, "DMA", "平均差"),
    DMI(10, "DMI", "趋向指标"),
    WR(11, "WR", "威廉指标"),
    MACDY(12, "MACDY", "该股票专属平滑异同平均"),
    KDJY(13, "KDJY", "该股票专属随机指标"),
    RSIY(14, "RSIY", "该股票专属相对强弱指标"),
    WRY(15, "WRY", "该股票专属威廉指标");

    private final int index;
    private final String setKeyName;
    private final String keyMeaning;

    private KlineSetKeyEnum(int index, String setKeyName, String keyMeaning) {
        this.index = index;
        this.setKeyName = setKeyName;
        this.keyMeaning = keyMeaning;
    }

    /**
     * Linear scan over values(); an index with no constant, such as 99 or -1, returns VOLUMN
     * rather than null.
     */
    public static KlineSetKeyEnum get(int idx) {
        KlineSetKeyEnum defaultKey = VOLUMN;

        for (KlineSetKeyEnum key : KlineSetKeyEnum.values()) {
            if (key.getIndex() == idx) {
                return key;
            }
        }
        return defaultKey;
    }

    /**
     * Compares setKeyName exactly, so "成交量" yields VOL while "旧成交量" yields VOLUMN; a null or
     * unknown name also falls back to VOLUMN, because equals(null) is false.
     */
    public static KlineSetKeyEnum getByName(String name) {
        KlineSetKeyEnum defaultKey = VOLUMN;
        for (KlineSetKeyEnum key : KlineSetKeyEnum.values()) {
            if (key.setKeyName.equals(name)) {
                return key;
            }
        }
        return defaultKey;
    }

    public int getIndex() {
        return index;
    }

    public String getKeyMeaning() {
        return keyMeaning;
    }

    @Override
    public String getZhiBiaoName() {
        return setKeyName;
    }

    /**
     * Returns the index rather than the constant name, so string conversion of KDJ gives "2".
     */
    @Override
    public String toString() {
        return String.valueOf(index);
    }

}
