package com.cylelor.app.uikit.keyboard;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.Map;

/**
 * A keyboard shown in a popup at the bottom of the screen in place of the system keyboard, for one target edit box.
 * Subclasses build the key view (showCodeKeyboard sets keyboardView and keyboardPopupWindow), map key ids to the
 * text they type (numberKeyValues) and say what a key does (letterClickListener).
 */
public abstract class KeyboardBase {

    public interface OnShowListener {
        void onShow(PopupWindow popup);
    }

    public interface OnHideListener {
        void onHide(PopupWindow popup);
    }

    protected final Context context;
    protected View keyboardView;
    protected PopupWindow keyboardPopupWindow;
    protected View parentView;
    protected View.OnClickListener letterClickListener;
    protected Map<Integer, String> numberKeyValues;
    protected EditText targetEditText;
    private OnShowListener onShowListener;
    private OnHideListener onHideListener;
    private boolean switching;

    public KeyboardBase(Context context) {
        this.context = context;
        initNumberKeyValues();
    }

    protected abstract void initLetterClickListener();

    public abstract void initNumberKeyValues();

    /** Builds the keyboard's first key view into keyboardView and keyboardPopupWindow. */
    public abstract void showCodeKeyboard();

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    /** The keyboard types into target; touching the target brings the keyboard up instead of the system one. */
    public void setTargetEditText(EditText target) {
        this.targetEditText = target;
        this.parentView = target.getRootView();
        if (Build.VERSION.SDK_INT >= 21) {
            target.setShowSoftInputOnFocus(false);
        }
        target.setOnClickListener(v -> show());
        target.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                show();
            }
        });
    }

    public EditText getTargetEditText() {
        return targetEditText;
    }

    public boolean isShowing() {
        return keyboardPopupWindow != null && keyboardPopupWindow.isShowing();
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (targetEditText != null) {
            parentView = targetEditText.getRootView();
        }
        showCodeKeyboard();
        initLetterClickListener();
        bindNumberKeyListeners(keyboardView);
        refreshLayout();
    }

    /** Shows the current key view at the bottom of the screen. */
    protected void refreshLayout() {
        if (keyboardPopupWindow == null || parentView == null || parentView.getWindowToken() == null) {
            return;
        }
        keyboardPopupWindow.setOnDismissListener(() -> {
            if (!switching && onHideListener != null) {
                onHideListener.onHide(keyboardPopupWindow);
            }
        });
        keyboardPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        if (!switching && onShowListener != null) {
            onShowListener.onShow(keyboardPopupWindow);
        }
    }

    /** While switching key views, the keyboard counts as shown throughout: no hide or show is told. */
    protected void setSwitching(boolean switching) {
        this.switching = switching;
    }

    public void dismiss() {
        if (keyboardPopupWindow != null) {
            keyboardPopupWindow.dismiss();
        }
    }

    protected void bindNumberKeyListeners(View view) {
        if (view == null || numberKeyValues == null) {
            return;
        }
        if (numberKeyValues.containsKey(view.getId())) {
            view.setOnClickListener(letterClickListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindNumberKeyListeners(group.getChildAt(i));
            }
        }
    }

    /** Types text at the cursor of the target, replacing a selection. */
    protected void inputChar(String text) {
        if (targetEditText == null || text == null || text.isEmpty()) {
            return;
        }
        Editable editable = targetEditText.getText();
        int start = Math.max(targetEditText.getSelectionStart(), 0);
        int end = Math.max(targetEditText.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    /** Deletes the selection, or the character before the cursor. */
    protected void deleteChar() {
        if (targetEditText == null) {
            return;
        }
        Editable editable = targetEditText.getText();
        int start = Math.max(targetEditText.getSelectionStart(), 0);
        int end = Math.max(targetEditText.getSelectionEnd(), 0);
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }

    /** Replaces the whole text of the target. */
    protected void setText(String text) {
        if (targetEditText != null) {
            targetEditText.setText(text);
            targetEditText.setSelection(targetEditText.getText().length());
        }
    }
}
