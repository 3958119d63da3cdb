/*
 * A TextWatcher that checks the whole text after each edit against maxLength and a pattern chosen
 * by type, and rewrites the text when it fails; any other type limits only the length.
 * changeListener hears just the inserted characters, before the check. changeCallback and then
 * inputCallback hear the final text.
 */
package com.wellebex.winner.application.hsactivity.base.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.wellebex.winner.application.hsactivity.base.callback.InputCallback;
import com.wellebex.winner.application.hsactivity.base.callback.TextChangeCallback;
import com.wellebex.winner.application.hsactivity.base.listener.TextChangeListener;

/**
 * Keeps a field to its kind and length: 1 digits, 3 a code (letters and digits), 4 a price with up to 3 decimals,
 * 10 a price with up to 2 decimals. Text beyond that is taken out again; the callbacks hear the accepted text.
 */
public class InputLimitWatcher implements TextWatcher {
    public static final int TYPE_DIGITS = 1, TYPE_CODE = 3, TYPE_PRICE_3 = 4, TYPE_PRICE_2 = 10;
    private final int type;
    private final int maxLength;
    private InputCallback inputCallback;
    private TextChangeCallback changeCallback;
    private TextChangeListener changeListener;
    private boolean fixing;

    public InputLimitWatcher(int type, int maxLength) {
        this.type = type;
        this.maxLength = maxLength;
    }

    public void setInputCallback(InputCallback callback) {
        inputCallback = callback;
    }

    public void setTextChangeCallback(TextChangeCallback callback) {
        changeCallback = callback;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        changeListener = listener;
    }

    private boolean accepts(String s) {
        // Length is checked first, so a text that is too long fails for every type.
        if (s.length() > maxLength) return false;
        switch (type) {
            case TYPE_DIGITS:
                return s.matches("\\d*");
            case TYPE_CODE:
                return s.matches("[0-9A-Za-z]*");
            case TYPE_PRICE_3:
                return s.matches("\\d*(\\.\\d{0,3})?");
            case TYPE_PRICE_2:
                return s.matches("\\d*(\\.\\d{0,2})?");
            default:
                return true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Deletions, where count is 0, and the watcher's own rewrite are not reported.
        if (!fixing && changeListener != null && count > 0) changeListener.onTextInput(s.subSequence(start, start + count));
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fixing) return;
        String text = s.toString();
        if (!accepts(text)) {
            // Keeps each character whose addition leaves an accepted prefix; with type 10 and
            // maxLength 8, "12.345" becomes "12.34" and the 5 is dropped, and with type 1 "1a2"
            // becomes "12".
            StringBuilder kept = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                String next = kept.toString() + text.charAt(i);
                if (accepts(next)) kept.append(text.charAt(i));
            }
            // The replace fires this watcher again; fixing makes those nested calls return at
            // once.
            fixing = true;
            s.replace(0, s.length(), kept);
            fixing = false;
        }
        // The callbacks get the editable after any rewrite, so they only ever see accepted text.
        if (changeCallback != null) changeCallback.onTextChange(s);
        if (inputCallback != null) inputCallback.onInput(s);
    }
}
