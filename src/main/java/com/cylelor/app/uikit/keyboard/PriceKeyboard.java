package com.cylelor.app.uikit.keyboard;

import android.content.Context;

/** Keyboard for a price: digits and the decimal point. */
public class PriceKeyboard extends GridKeyboard {
    private static final String[][] ROWS = {
            {"1", "2", "3", DEL},
            {"4", "5", "6", "."},
            {"7", "8", "9", HIDE},
            {"00", "0", OK}
    };

    public PriceKeyboard(Context context) {
        super(context);
    }

    @Override
    protected String[][] getRows() {
        return ROWS;
    }

    @Override
    protected void onKey(String label) {
        // a price has one decimal point
        if (".".equals(label) && targetEditText != null && targetEditText.getText().toString().contains(".")) {
            return;
        }
        super.onKey(label);
    }
}
