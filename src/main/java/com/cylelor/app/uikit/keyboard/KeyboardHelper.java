package com.cylelor.app.uikit.keyboard;

import android.content.Context;
import android.widget.EditText;

/** Gives an edit box for stock codes the app's stock keyboard (digits and letters) instead of the system one. */
public class KeyboardHelper {
    private final Context context;

    public KeyboardHelper(Context context) {
        this.context = context;
    }

    public StockKeyboard attachTo(EditText editText) {
        StockKeyboard keyboard = new StockKeyboard(context);
        keyboard.setTargetEditText(editText);
        return keyboard;
    }
}
