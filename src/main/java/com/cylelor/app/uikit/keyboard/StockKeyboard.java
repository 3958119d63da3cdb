/*
 * A stock-code keyboard shown in a full-width popup, with two layouts: a code layout with digit
 * and prefix keys, and a letter layout with A–Z. switchInputMode dismisses the current popup,
 * inflates the other layout into the inherited keyboardView and keyboardPopupWindow, rebuilds that
 * layout's click listener and binds it to the key views. In the letter layout, each key with a
 * non-empty value also gets a touch listener. While the key is pressed, that listener shows an
 * enlarged preview of the character above it, placed by computePopupPosition and kept inside the
 * screen edges. Typed text and deletions go through the base class's inputChar and deleteChar.
 */
package com.cylelor.app.uikit.keyboard;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.uikit.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Trade keyboard for stock codes, switchable between a numeric code layout and a letter layout.
 */
public class StockKeyboard extends KeyboardBase {

    /**
     * Maps letter-layout view IDs to the text each key types; control keys map to an empty string,
     * so they receive clicks but never get a press preview.
     */
    private Map<Integer, String> keyValues;
    /**
     * The preview popup for the key now held down; it is null when no preview is showing, and the
     * touch handler tests that null to decide whether to create one.
     */
    private PopupWindow popupWindow;
    /**
     * Inflated and measured once on the first key press, then reused for every later preview.
     */
    private View popupView;
    /**
     * Rebuilt on every switch to the letter layout, before bindKeyListeners attaches it to the
     * keys.
     */
    private View.OnClickListener keyClickListener;

    public StockKeyboard(Context context) {
        super(context);
        // initKeyValues fills the map only while it is null, so the letter table is built once per
        // keyboard.
        initKeyValues();
    }

    /**
     * Places the preview so it sits centred over the key, with its bottom edge on the key's bottom
     * edge (y = keyTop - popupHeight + keyHeight). It left-aligns the preview when centring would
     * cross the left screen edge and right-aligns it when centring would cross the right edge.
     * Each branch also stores a new PopupWindow in popupWindow, so the window the caller shows
     * next is the one made here. Example: key at x=10, width 40, popup width 100 gives centred x =
     * 10 - 50 + 20 = -20, which is below 0, so the left branch sets x = 10.
     */
    private KeyPoint computePopupPosition(View anchorView, TextView tvPopupChar) {
        int[] coordinate = new int[2];
        anchorView.getLocationOnScreen(coordinate);
        // This centred position is used only to test the two screen edges; each branch below sets
        // the final coordinates again.
        KeyPoint keyPoint = new KeyPoint(coordinate[0] - popupView.getMeasuredWidth() / 2 + anchorView.getWidth() / 2, coordinate[1] - popupView.getMeasuredHeight() + anchorView.getHeight());
        // The device width comes from the default display and is the limit for the right-edge
        // test.
        int deviceWidth = (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
        if (keyPoint.getX() < 0) {
            tvPopupChar.setBackground(context.getResources().getDrawable(R.drawable.keyboard_key_press_left));
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            keyPoint.setX(coordinate[0]);
            keyPoint.setY(coordinate[1] - popupView.getMeasuredHeight() + anchorView.getHeight());
        } else if (keyPoint.getX() + popupView.getMeasuredWidth() > deviceWidth) {
            tvPopupChar.setBackground(context.getResources().getDrawable(R.drawable.keyboard_key_press_right));
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            keyPoint.setX(coordinate[0] - popupView.getMeasuredWidth() + anchorView.getWidth());
            keyPoint.setY(coordinate[1] - popupView.getMeasuredHeight() + anchorView.getHeight());
        } else {
            tvPopupChar.setBackground(context.getResources().getDrawable(R.drawable.keyboard_key_press));
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            keyPoint.setX(coordinate[0] - popupView.getMeasuredWidth() / 2 + anchorView.getWidth() / 2);
            keyPoint.setY(coordinate[1] - popupView.getMeasuredHeight() + anchorView.getHeight());
        }
        return keyPoint;
    }

    /**
     * Replaces both inherited references with a fresh view of the given layout and a popup that
     * fills the width and wraps its height. The old popup must be dismissed before this runs, or
     * it would stay on screen with nothing left pointing to it.
     */
    private void inflatePopupView(int layout) {
        keyboardView = LayoutInflater.from(context).inflate(layout, null);
        keyboardPopupWindow = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Brings up the layout for the given mode. The old popup is dismissed while the switching flag
     * is set, and the flag is cleared only after the new layout has been refreshed.
     */
    private void switchInputMode(InputMode inputMode) {
        setSwitching(true);
        keyboardPopupWindow.dismiss();
        switch (inputMode) {
            case code:
                inflatePopupView(R.layout.keyboard_trade_stock_code);
                // The listener is created before binding because the bind step attaches whatever
                // listener object the field holds at that moment.
                initLetterClickListener();
                bindNumberKeyListeners(keyboardView);
                break;
            case letter:
                inflatePopupView(R.layout.keyboard_trade_stock_letter);
                initKeyClickListener();
                bindKeyListeners(keyboardView);
                break;
        }
        refreshLayout();
        setSwitching(false);
    }

    /**
     * Walks the view tree recursively. A view whose ID is in keyValues gets the click listener and
     * its children are not visited; any other ViewGroup has its children visited; any other view
     * is left alone.
     */
    private void bindKeyListeners(View view) {
        if (keyValues.keySet().contains(view.getId())) {
            view.setOnClickListener(keyClickListener);
            // Only keys with a non-empty value get the preview, so hidden, delete, switch, space
            // and confirm get clicks only.
            if (keyValues.get(view.getId()).length() > 0) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (null == popupView) {
                                    popupView = LayoutInflater.from(context).inflate(R.layout.keyboard_key_press_popup, null);
                                    // Measuring right after inflating gives the preview a width
                                    // and height before it is ever shown, and computePopupPosition
                                    // needs them.
                                    popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                }
                                TextView tvPopupChar = (TextView) popupView.findViewById(R.id.tv_char);
                                tvPopupChar.setText(keyValues.get(v.getId()));
                                // A preview is created only when none is showing; a second press
                                // while one is visible just changes its text.
                                if (null == popupWindow) {
                                    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // If measuring gave a zero size, the position cannot be
                                    // computed, so the preview is centred in parentView instead.
                                    if (0 == popupView.getMeasuredWidth() && 0 == popupView.getMeasuredHeight()) {
                                        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
                                    } else {
                                        KeyPoint keyPoint = computePopupPosition(v, tvPopupChar);
                                        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, keyPoint.getX(), keyPoint.getY());
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if (null != popupWindow) {
                                    popupWindow.dismiss();
                                    // Clearing the field lets the next ACTION_DOWN create and
                                    // place a new preview.
                                    popupWindow = null;
                                }
                                break;
                        }
                        // Returning false leaves the touch unconsumed, so the click listener still
                        // fires and types the character.
                        return false;
                    }
                });
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                bindKeyListeners(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Click handler for the letter layout: hidden dismisses, delete removes a character and switch
     * goes to the code layout. Every other key, including space and confirm, passes its mapped
     * value from keyValues to inputChar.
     */
    private void initKeyClickListener() {
        keyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.key_code_hidden) {
                    dismiss();
                } else if (id == R.id.key_code_del) {
                    deleteChar();
                } else if (id == R.id.key_code_switch) {
                    switchInputMode(InputMode.code);
                } else {
                    inputChar(keyValues.get(v.getId()));
                }
            }
        };
    }

    private void initKeyValues() {
        if (null == keyValues) {
            keyValues = new HashMap<Integer, String>() {{
                put(R.id.key_code_a, "A");
                put(R.id.key_code_b, "B");
                put(R.id.key_code_c, "C");
                put(R.id.key_code_d, "D");
                put(R.id.key_code_e, "E");
                put(R.id.key_code_f, "F");
                put(R.id.key_code_g, "G");
                put(R.id.key_code_h, "H");
                put(R.id.key_code_i, "I");
                put(R.id.key_code_j, "J");
                put(R.id.key_code_k, "K");
                put(R.id.key_code_l, "L");
                put(R.id.key_code_m, "M");
                put(R.id.key_code_n, "N");
                put(R.id.key_code_o, "O");
                put(R.id.key_code_p, "P");
                put(R.id.key_code_q, "Q");
                put(R.id.key_code_r, "R");
                put(R.id.key_code_s, "S");
                put(R.id.key_code_t, "T");
                put(R.id.key_code_u, "U");
                put(R.id.key_code_v, "V");
                put(R.id.key_code_w, "W");
                put(R.id.key_code_x, "X");
                put(R.id.key_code_y, "Y");
                put(R.id.key_code_z, "Z");
                put(R.id.key_code_hidden, "");
                put(R.id.key_code_del, "");
                put(R.id.key_code_switch, "");
                put(R.id.key_code_space, "");
                put(R.id.key_code_confirm, "");
            }};
        }
    }

    @Override
    protected void initLetterClickListener() {
        // Click handler for the code layout. Hidden and confirm both dismiss, and switch goes to
        // the letter layout. Other keys type their numberKeyValues entry, so one press on the 600
        // key inserts three characters and IF inserts two.
        letterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.key_code_hidden || id == R.id.key_code_confirm) {
                    dismiss();
                } else if (id == R.id.key_code_del) {
                    deleteChar();
                } else if (id == R.id.key_code_switch) {
                    switchInputMode(InputMode.letter);
                } else {
                    inputChar(numberKeyValues.get(v.getId()));
                }
            }
        };
    }

    @Override
    public void initNumberKeyValues() {
        // Code-layout key IDs mapped to their text. Prefix keys type several characters at once,
        // while control keys map to an empty string.
        numberKeyValues = new HashMap<Integer, String>() {{
            put(R.id.key_code_0, "0");
            put(R.id.key_code_1, "1");
            put(R.id.key_code_2, "2");
            put(R.id.key_code_3, "3");
            put(R.id.key_code_4, "4");
            put(R.id.key_code_5, "5");
            put(R.id.key_code_6, "6");
            put(R.id.key_code_7, "7");
            put(R.id.key_code_8, "8");
            put(R.id.key_code_9, "9");
            put(R.id.key_code_000, "000");
            put(R.id.key_code_600, "600");
            put(R.id.key_code_601, "601");
            put(R.id.key_code_002, "002");
            put(R.id.key_code_if, "IF");
            put(R.id.key_code_del, "");
            put(R.id.key_code_hidden, "");
            put(R.id.key_code_switch, "");
            put(R.id.key_code_confirm, "");
        }};
    }

    @Override
    public void showCodeKeyboard() {
        // Builds the code layout as the starting view; the letter layout is inflated only by
        // switchInputMode.
        inflatePopupView(R.layout.keyboard_trade_stock_code);
    }

    /**
     * Chooses which layout, and which listener set, switchInputMode builds.
     */
    private enum InputMode {
        code, letter
    }

    /**
     * A mutable pair of screen coordinates that computePopupPosition starts with a centred guess
     * and then adjusts.
     */
    private class KeyPoint {
        private int x;
        private int y;

        public KeyPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }
    }
}
