/*
 * A popup grid of sixteen buttons replaces the system keyboard on fields passed to
 * registerEditText. A tap or focus makes a field the target and shows the popup at the bottom of
 * the window. Each key press then edits the target's text at its selection, and hide, confirm or
 * loss of focus dismisses the popup. Bound scroll views are moved so the target's bottom clears
 * the popup's top.
 */
package com.wellebex.winner.application.items;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

/**
 * The number keyboard of the order fields, shown at the bottom of the screen instead of the system keyboard.
 * Type 0 has the keys 0-9, ".", "00", delete, hide and confirm. The scroll views given are scrolled so the field
 * stays above the keyboard.
 */
public class MySoftKeyBoard {
    /**
     * Laid out row by row in four columns, so sixteen keys give four rows; press matches on these
     * exact texts, so a label changed here must change in its switch too.
     */
    private static final String[] KEYS = {"1", "2", "3", "⌫", "4", "5", "6", "隐藏", "7", "8", "9", "确定", ".", "0", "00", "清空"};
    private final Activity activity;
    private final int type;
    private final PopupWindow popup;
    private final List<ScrollView> scrollViews = new ArrayList<>();
    private EditText target;
    /**
     * When false, focus alone does not open the keyboard; only a tap on the field does.
     */
    private boolean autoShow = true;
    private View.OnClickListener confirmListener;

    public MySoftKeyBoard(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(4);
        grid.setBackgroundColor(Color.rgb(0xd1, 0xd5, 0xdb));
        int w = ButtonStyler.getScreenWidth() / 4, h = ButtonStyler.dpToPx(48);
        for (final String key : KEYS) {
            Button b = new Button(activity);
            b.setText(key);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key, v);
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = w;
            lp.height = h;
            grid.addView(b, lp);
        }
        // One key height per row: 16 keys / 4 columns = 4 rows, so keys of 144 px make the popup
        // 576 px high.
        popup = new PopupWindow(grid, ButtonStyler.getScreenWidth(), h * KEYS.length / 4);
        popup.setOutsideTouchable(false);
    }

    public int getType() {
        return type;
    }

    private void press(String key, View v) {
        if (target == null) return;
        Editable text = target.getText();
        // Negative selection values are clamped to 0 and end is kept at least start, so the ranges
        // below are never reversed.
        int start = Math.max(0, target.getSelectionStart()), end = Math.max(start, target.getSelectionEnd());
        switch (key) {
            case "⌫":
                // A selected range is deleted whole; otherwise the character before the cursor
                // goes, so 12.5 with the cursor at 4 becomes 12., and at position 0 nothing
                // happens.
                if (end > start) text.delete(start, end);
                else if (start > 0) text.delete(start - 1, start);
                break;
            case "清空":
                text.clear();
                break;
            case "隐藏":
                hide();
                break;
            case "确定":
                // The popup is dismissed before the listener runs, and the listener gets the
                // confirm button as its view.
                hide();
                if (confirmListener != null) confirmListener.onClick(v);
                break;
            default:
                // Digits, the point and 00 replace the selection, so 00 typed after 12 gives 1200.
                text.replace(start, end, key);
                break;
        }
    }

    /** The field gets this keyboard instead of the system one. */
    public void registerEditText(final EditText edit) {
        edit.setShowSoftInputOnFocus(false);
        edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    edit.requestFocus();
                    attachEditText(edit);
                }
                // Returning false leaves the touch to the field itself, so it still places its
                // cursor.
                return false;
            }
        });
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (autoShow) attachEditText(edit);
                } else if (target == edit) {
                    hide();
                }
            }
        });
    }

    /** Types into the field from now on and shows the keyboard. */
    public void attachEditText(EditText edit) {
        target = edit;
        show();
    }

    public void show() {
        if (target == null || activity.isFinishing()) return;
        if (!popup.isShowing()) popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        for (ScrollView sv : scrollViews) {
            int[] pos = new int[2];
            target.getLocationOnScreen(pos);
            int keyboardTop = ButtonStyler.getScreenHeight() - popup.getHeight();
            int bottom = pos[1] + target.getHeight();
            // Example: screen height 1920 and popup 576 put the keyboard top at 1344; a field
            // ending at 1500 scrolls by 156, one ending above 1344 causes no scroll.
            if (bottom > keyboardTop) sv.smoothScrollBy(0, bottom - keyboardTop);
        }
    }

    public void hide() {
        if (popup.isShowing()) popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void bindScrollView(ScrollView scrollView) {
        addScrollView(scrollView);
    }

    public void addScrollView(ScrollView scrollView) {
        // Null and already added scroll views are ignored, so binding one twice scrolls it once.
        if (scrollView != null && !scrollViews.contains(scrollView)) scrollViews.add(scrollView);
    }
}
