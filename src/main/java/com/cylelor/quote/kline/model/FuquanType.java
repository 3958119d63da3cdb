package com.cylelor.quote.kline.model;

/**
 * 复权类型，按界面切换顺序排列；每种对应一个除权模式。
 */
public enum FuquanType {
    FORWARD("前复权", ChartSettings.XR_FORWARD),
    BACK("后复权", ChartSettings.XR_BACK),
    NONE("不复权", ChartSettings.XR_CANCEL);

    private final String name;
    private final ChartSettings mode;

    FuquanType(String name, ChartSettings mode) {
        this.name = name;
        this.mode = mode;
    }

    /** Out-of-range indexes give FORWARD. */
    public static FuquanType fromIndex(int index) {
        FuquanType[] types = values();
        return index >= 0 && index < types.length ? types[index] : FORWARD;
    }

    public String getName() {
        return name;
    }

    public ChartSettings getMode() {
        return mode;
    }

    /** The next type in turn, wrapping from the last to the first. */
    public FuquanType next() {
        return fromIndex((ordinal() + 1) % values().length);
    }
}
