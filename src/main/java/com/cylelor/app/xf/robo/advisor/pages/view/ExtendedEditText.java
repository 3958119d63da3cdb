package com.cylelor.app.xf.robo.advisor.pages.view;

import android.content.Context;
import android.widget.EditText;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

/** Edit box whose editing can be ended from code: the soft keyboard closes and the cursor goes to the end. */
public class ExtendedEditText extends EditText {

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void finishEditing() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (getText() != null) {
            setSelection(getText().length());
        }
    }
}
