package com.wellebex.winner.helper;

import android.widget.TextView;

import com.wellebex.armo.model.CodeInfo;

import java.text.DecimalFormat;

/**
 * Price formats with 0 to 4 decimals, the format of a code and price texts ("--" for none).
 */
public final class PriceFormatter {
    public static final DecimalFormat priceFormat0 = new DecimalFormat("0"), priceFormat1 = new DecimalFormat("0.0"),
            priceFormat2 = new DecimalFormat("0.00"), priceFormat3 = new DecimalFormat("0.000"),
            priceFormat4 = new DecimalFormat("0.0000"), defaultFormat = priceFormat2;
    private static final DecimalFormat[] FORMATS = {priceFormat0, priceFormat1, priceFormat2, priceFormat3, priceFormat4};

    private PriceFormatter() {
    }

    public static DecimalFormat getFormat(int decimals) {
        return FORMATS[Math.max(0, Math.min(decimals, FORMATS.length - 1))];
    }

    public static DecimalFormat getFormat(CodeInfo code) {
        return getFormat(ButtonStyler.getPriceDecimals(code));
    }

    /** The text as a number with the given decimals; text that is no number stays as it is. */
    public static String format(String value, int decimals) {
        if (!ButtonStyler.isNumeric(value)) return value == null ? "--" : value;
        return getFormat(decimals).format(Double.parseDouble(value.trim()));
    }

    public static void setPriceText(TextView view, int decimals, float price) {
        view.setText(price <= 0 || Float.isNaN(price) ? "--" : getFormat(decimals).format(price));
    }
}
