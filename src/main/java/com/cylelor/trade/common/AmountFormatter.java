package com.cylelor.trade.common;

import java.math.BigDecimal;

/**
 * Short form of a share amount for the order book: below 10,000 as is, then in 万 (10 thousand)
 * or 亿 (100 million) with two decimals. Text that is not a number is returned unchanged.
 */
public class AmountFormatter {
    private static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);
    private static final BigDecimal HUNDRED_MILLION = new BigDecimal(100000000);

    public static String format(String amount) {
        if (amount == null) {
            return null;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(amount.trim());
        } catch (NumberFormatException e) {
            return amount;
        }
        BigDecimal abs = value.abs();
        if (abs.compareTo(HUNDRED_MILLION) >= 0) {
            return value.divide(HUNDRED_MILLION, 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "亿";
        } else if (abs.compareTo(TEN_THOUSAND) >= 0) {
            return value.divide(TEN_THOUSAND, 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
        }
        return value.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
