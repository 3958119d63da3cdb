package com.cylelor.trade.state.bond.data;

import com.cylelor.trade.state.bond.common.BondType;

/**
 * Looks up the repo product of a stock code.
 */
public class BondCodeRepository {
    private static final BondCodeRepository INSTANCE = new BondCodeRepository();

    public static BondCodeRepository getInstance() {
        return INSTANCE;
    }

    /** The product code for a stock code, null when it is no repo product. */
    public String find(String stockCode) {
        BondType type = BondType.of(stockCode);
        return type == null ? null : type.getCode();
    }

    /** The term days of the product, e.g. "7", null when it is no repo product. */
    public String getName(String stockCode) {
        BondType type = BondType.of(stockCode);
        return type == null ? null : String.valueOf(type.getDays());
    }
}
