package com.cylelor.trade.market;

/**
 * The exchanges a subscription or order goes to, by the counter's exchange type code.
 */
public enum MarketType {
    ShangHai("1", "上海证券交易所"),
    ShenZhen("2", "深圳证券交易所");

    private final String code;
    private final String name;

    MarketType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public interface MarketCallback {
        void onResolved(MarketType market);

        void onFailed();
    }

    /** Finds the market of an exchange type code, or of the market's name. */
    public static void resolve(String market, MarketCallback callback) {
        for (MarketType type : values()) {
            if (type.code.equals(market) || type.name.equals(market)) {
                callback.onResolved(type);
                return;
            }
        }
        callback.onFailed();
    }
}
