/*
 * A popup number pad laid out as a three-column grid across the bottom of the screen.
 * attachEditText binds it to a field and turns off the system keyboard there, and showKeyboard
 * opens it over the field's root view. Each key press goes through onClick, which deletes the last
 * character, appends a key that accepts allows, or closes the pad on 完成. setRandomKeyboard and
 * showKeyboard rebuild the keys, so a shuffled order changes each time the pad opens.
 */
package com.cylelor.trade.banktransfer.bankview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own number keyboard for passwords (type 0) and amounts (type 1, with a decimal
 * point), shown at the bottom of the screen instead of the system keyboard. Keys write into the
 * attached EditText within the maximum length and, for amounts, the decimal places allowed. A
 * random keyboard shuffles the digit keys each time it is shown.
 */
public class PasswordPopup extends PopupWindow implements View.OnClickListener {
    public static final int TYPE_PASSWORD = 0;
    public static final int TYPE_AMOUNT = 1;
    private static final String KEY_DELETE = "删除";
    private static final String KEY_DONE = "完成";
    private final Context context;
    private final int type;
    private final GridLayout keyGrid;
    private EditText editText;
    /**
     * No limit until setMaxLength is called; the limit counts every character, including the
     * decimal point.
     */
    private int maxLength = Integer.MAX_VALUE;
    private int decimalDigits = 2;
    private boolean randomKeyboard;

    public PasswordPopup(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        keyGrid = new GridLayout(context);
        keyGrid.setColumnCount(3);
        keyGrid.setBackgroundColor(Color.parseColor("#d1d5db"));
        setContentView(keyGrid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        buildKeys();
    }

    /**
     * Lays out twelve keys in four rows: the first nine digits, then "." for amounts or 完成
     * otherwise, then the tenth digit and 删除. Unshuffled this is 1 to 9, the extra key, 0 and
     * delete; shuffled, any digit can land in any digit slot. Amount pads have no 完成 key, so they
     * close only by an outside touch or a dismiss call.
     */
    private void buildKeys() {
        keyGrid.removeAllViews();
        List<String> digits = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            digits.add(String.valueOf(i));
        }
        digits.add("0");
        if (randomKeyboard) {
            Collections.shuffle(digits);
        }
        List<String> keys = new ArrayList<>(digits.subList(0, 9));
        keys.add(type == TYPE_AMOUNT ? "." : KEY_DONE);
        keys.add(digits.get(9));
        keys.add(KEY_DELETE);
        // Each key gets a third of the screen width, so three keys fill a row.
        int width = context.getResources().getDisplayMetrics().widthPixels / 3;
        for (String key : keys) {
            Button button = new Button(context);
            button.setText(key);
            // onClick reads the key from this tag, so the tag must match the key constants.
            button.setTag(key);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            keyGrid.addView(button, params);
        }
    }

    public void attachEditText(EditText editText) {
        this.editText = editText;
        // Focus no longer raises the system keyboard; the pad must be opened with showKeyboard.
        editText.setShowSoftInputOnFocus(false);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setRandomKeyboard(boolean random) {
        // Rebuilds only on a change, so repeated calls with the same value keep the current
        // layout.
        if (randomKeyboard != random) {
            randomKeyboard = random;
            buildKeys();
        }
    }

    public boolean isKeyboardShown() {
        return isShowing();
    }

    public void showKeyboard() {
        // Needs an attached field; a call while the pad is showing does nothing, so the key order
        // is not reshuffled under the user.
        if (editText == null || isShowing()) {
            return;
        }
        if (randomKeyboard) {
            buildKeys();
        }
        showAtLocation(editText.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Keys are checked as appends at the end of the text. Example with decimalDigits 2: "12.3" has
     * its dot at index 2 and 4 - 2 - 1 = 1 digit after it, so "4" is taken; at "12.34" that count
     * is 2 and further digits are refused. A point is refused on empty text, after an existing
     * point, or when decimalDigits is 0.
     */
    private boolean accepts(String text, String key) {
        if (text.length() >= maxLength) {
            return false;
        }
        if (type != TYPE_AMOUNT) {
            return true;
        }
        int dot = text.indexOf('.');
        if (".".equals(key)) {
            return dot < 0 && text.length() > 0 && decimalDigits > 0;
        }
        return dot < 0 || text.length() - dot - 1 < decimalDigits;
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        // 完成 closes the pad even when no field is attached.
        if (KEY_DONE.equals(key)) {
            dismiss();
            return;
        }
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        if (KEY_DELETE.equals(key)) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else if (accepts(text.toString(), key)) {
            text.append(key);
        }
        // Keeps the cursor at the end, where appends and deletes act.
        editText.setSelection(editText.getText().length());
    }
}
