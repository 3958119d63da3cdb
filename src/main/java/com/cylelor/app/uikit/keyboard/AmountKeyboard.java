/*
 * Lays out the digits with four position keys in the right column. A position key replaces the
 * whole text with the provider's amount, and every other key follows GridKeyboard's handling, so
 * HIDE closes the keyboard and DEL deletes.
 */
package com.cylelor.app.uikit.keyboard;

import android.content.Context;

/** Keyboard for an amount: digits, and the whole, half, third or quarter of the position the provider gives. */
public class AmountKeyboard extends GridKeyboard {
    private static final String ALL = "全仓";
    private static final String HALF = "1/2";
    private static final String THIRD = "1/3";
    private static final String FORTH = "1/4";
    private static final String[][] ROWS = {
            {"1", "2", "3", ALL},
            {"4", "5", "6", HALF},
            {"7", "8", "9", THIRD},
            {HIDE, "0", DEL, FORTH}
    };

    /** The amounts for the position keys. */
    public interface PositionProvider {
        String getAll();

        String getHalf();

        String getThird();

        String getForth();
    }

    private PositionProvider positionProvider;

    public AmountKeyboard(Context context) {
        super(context);
    }

    public void setPositionProvider(PositionProvider positionProvider) {
        this.positionProvider = positionProvider;
    }

    @Override
    protected String[][] getRows() {
        return ROWS;
    }

    @Override
    protected void onKey(String label) {
        // With a provider set, a position key sets the text to its amount; HALF, for example, sets
        // it to getHalf(). Without a provider, a position key does nothing at all instead of
        // typing its label. Every other label goes on to GridKeyboard.
        if (positionProvider != null && (ALL.equals(label) || HALF.equals(label) || THIRD.equals(label) || FORTH.equals(label))) {
            setText(ALL.equals(label) ? positionProvider.getAll() : HALF.equals(label) ? positionProvider.getHalf()
                    : THIRD.equals(label) ? positionProvider.getThird() : positionProvider.getForth());
        } else if (!ALL.equals(label) && !HALF.equals(label) && !THIRD.equals(label) && !FORTH.equals(label)) {
            super.onKey(label);
        }
    }
}
