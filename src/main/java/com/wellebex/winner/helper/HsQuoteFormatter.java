/*
 * Turns one row of a rank reply into one FormattedItem per asked column, each holding its text and
 * color. format reads the last price and the previous close once, picks one rise or fall color
 * from them, then fills the columns in the order asked. Only the price, change and change-percent
 * columns take that color; the others stay black.
 */
package com.wellebex.winner.helper;

import com.wellebex.armo.sdk.common.data.quote.RankData;
import com.wellebex.winner.application.hsactivity.base.model.FormattedItem;

import java.text.DecimalFormat;

/**
 * Formats the current row of a rank reply into the columns asked for: 0 name, 1 code, 2 price, 3 change,
 * 4 change percent, 5 volume, 6 turnover rate, 7 amount. Prices come in thousandths; rises are red, falls green.
 */
public final class HsQuoteFormatter {
    public static final int RED = 0xFFD80C18, GREEN = 0xFF149614, BLACK = 0xFF000000;
    private static final byte NAME = 1, PRICE = 49, VOLUME = 3, AMOUNT = 51, TURNOVER = 12, PREV_CLOSE = 2;

    private HsQuoteFormatter() {
    }

    /**
     * Reads a field as text and scales it down by 1000, e.g. a field of 12340 gives 12.34.
     */
    private static float price(RankData data, byte field) {
        return ButtonStyler.toFloat(data.getString(field)) / 1000f;
    }

    public static FormattedItem[] format(RankData data, byte[] columns) {
        float price = price(data, PRICE), pre = price(data, PREV_CLOSE);
        // Black when either price is missing (zero or less) or unchanged; e.g. 10.5 against a
        // close of 10.0 is red, 9.8 against 10.0 is green.
        int color = price <= 0 || pre <= 0 || price == pre ? BLACK : price > pre ? RED : GREEN;
        DecimalFormat df = PriceFormatter.getFormat(data.getCodeInfo());
        FormattedItem[] out = new FormattedItem[columns.length];
        for (int i = 0; i < columns.length; i++) {
            String text;
            int c = BLACK;
            switch (columns[i]) {
                case 0:
                    text = ButtonStyler.nullToEmpty(data.getString(NAME));
                    break;
                case 1:
                    text = data.getCodeInfo() == null ? "" : data.getCodeInfo().getCode();
                    break;
                case 2:
                    // A missing price shows "--" rather than a formatted zero.
                    text = price <= 0 ? "--" : df.format(price);
                    c = color;
                    break;
                case 3:
                    // The change is price minus previous close, e.g. 10.5 - 10.0 gives 0.5,
                    // formatted from its string form.
                    text = price <= 0 || pre <= 0 ? "--" : ButtonStyler.formatValue(String.valueOf(price - pre));
                    c = color;
                    break;
                case 4:
                    text = ButtonStyler.getChangePercentText(price, pre);
                    c = color;
                    break;
                case 5:
                    text = ButtonStyler.formatWithUnit(data.getString(VOLUME), 2, true);
                    break;
                case 6:
                    // The turnover field is divided by 100 before formatPercent, e.g. 250 becomes
                    // 2.5.
                    text = ButtonStyler.formatPercent(ButtonStyler.toDouble(data.getString(TURNOVER)) / 100d);
                    break;
                // Column 7 and any unknown column id both land here.
                default:
                    text = ButtonStyler.formatWithUnit(data.getString(AMOUNT), 2, true);
                    break;
            }
            // out[i] always belongs to columns[i]; an empty columns array gives an empty result.
            out[i] = new FormattedItem(text, c);
        }
        return out;
    }
}
