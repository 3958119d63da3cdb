/*
 * Builds, in code, a horizontal row of a minus button, a centred text field and a plus button,
 * styled from TradeOrderEditText attributes read by index. The buttons have no behaviour of their
 * own: callers attach click listeners and change the field's value themselves, while the setters
 * here forward to the inner EditText or to both buttons. Sizes default to 40 dp for each button
 * and 18 sp for the text, and the field takes whatever width the two buttons leave.
 */
package com.cylelor.app.xf.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cylelor.app.xm.R;

/**
 * 例如：
 * <p>代码里面设置</p>
 * <pre>
 * TradeOrderEditText tradeOrderEditText = ...
 * tradeOrderEditText.setMinusRes(R.drawable.icon);
 * tradeOrderEditText.setPlusRes(R.drawable.icon);
 * tradeOrderEditText.setTextColor(Color.Black);
 * tradeOrderEditText.setPMBgRes(R.drawable.round_rect);
 * tradeOrderEditText.addTextWatcher(...);
 * tradeOrderEditText.setFilters(...);
 * </pre>
 */
public class TradeOrderEditText extends LinearLayout {

    /**
     * The 'minus' button.
     */
    private ImageButton minusButton;

    /**
     * The EditText.
     */
    private EditText editText;

    /**
     * The 'plus' button.
     */
    private ImageButton plusButton;

    /**
     * text size of EditText.
     */
    private int textSize;

    /**
     * Delegates with defStyleAttr 0, so no default style attribute is consulted.
     */
    public TradeOrderEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeOrderEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Usable only from API 21, where LinearLayout has the four-argument super constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TradeOrderEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads the attributes first and then adds the children; the addView order minus, text, plus
     * is their left-to-right order on screen. All three fields must be set here because every
     * public method dereferences them.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converts 40 dp to pixels by hand: at densityDpi 480 this is 40*480/160 = 120 px, and
        // integer division truncates, so densityDpi 213 gives 8520/160 = 53.
        int controlSize = 40 * displayMetrics.densityDpi / 160;

        TypedArray ta = context.obtainStyledAttributes(attrs, com.cylelor.app.xf.AppAttrs.Styleables.TradeOrderEditText, defStyleAttr, defStyleRes);
        // Attributes are read by their position in the styleable array, so these indices must
        // match the order in AppAttrs.Styleables.TradeOrderEditText; an absent attribute falls
        // back to the second argument.
        int minusRes = ta.getResourceId(4, R.drawable.ic_quick_order_minus_black);
        int plusRes = ta.getResourceId(7, R.drawable.ic_quick_order_plus_black);
        int pmBgRes = ta.getResourceId(5, android.R.color.transparent);
        // getDimensionPixelOffset truncates to whole pixels; both button dimensions default to the
        // 40 dp computed above.
        int pmWidth = ta.getDimensionPixelOffset(6, controlSize);
        int pmHeight = ta.getDimensionPixelOffset(3, controlSize);
        int textColor = ta.getColor(1, ContextCompat.getColor(context, android.R.color.black));
        int hintColor = ta.getColor(2, ContextCompat.getColor(context, android.R.color.darker_gray));
        // Kept in pixels: 18 sp at a scaledDensity of 3 gives 54 px.
        textSize = ta.getDimensionPixelOffset(0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, displayMetrics));
        // Every value has been copied out before recycling, and the TypedArray must not be read
        // afterwards.
        ta.recycle();

        // 1.Add minus ImageButton.
        minusButton = new ImageButton(context);
        minusButton.setImageResource(minusRes);
        minusButton.setBackgroundResource(pmBgRes);
        // Zero padding lets the icon use the whole box given by pmWidth and pmHeight.
        minusButton.setPadding(0, 0, 0, 0);
        // View.setForegroundGravity exists only from API 23, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= 23) {
            minusButton.setForegroundGravity(Gravity.CENTER);
        }
        LayoutParams layoutParams = new LayoutParams(pmWidth, pmHeight);
        addView(minusButton, layoutParams);

        // 2.Add EditText.
        int editPaddingH = 4 * displayMetrics.densityDpi / 160;
        int editPaddingV = 4 * displayMetrics.densityDpi / 160;
        editText = new EditText(context);
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);
        // textSize is already in pixels, so unit PX stops it from being scaled a second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Replaces the default EditText background with a fully transparent one.
        editText.setBackground(new ColorDrawable(0x00000000));
        editText.setGravity(Gravity.CENTER);
        editText.setPadding(editPaddingH, editPaddingV, editPaddingH, editPaddingV);
        // Width 0 with weight 1 makes the field fill all the horizontal space the two fixed-width
        // buttons leave.
        layoutParams = new LayoutParams(0, pmHeight);
        layoutParams.weight = 1;
        addView(editText, layoutParams);

        // 3.Add plus ImageButton.
        plusButton = new ImageButton(context);
        plusButton.setImageResource(plusRes);
        plusButton.setBackgroundResource(pmBgRes);
        plusButton.setPadding(0, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= 23) {
            plusButton.setForegroundGravity(Gravity.CENTER);
        }
        layoutParams = new LayoutParams(pmWidth, pmHeight);
        addView(plusButton, layoutParams);
    }

    /**
     * Adds rather than replaces, so watchers accumulate over repeated calls.
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setEditTextOnFocusChangeListener(OnFocusChangeListener l) {
        editText.setOnFocusChangeListener(l);
    }

    public void setEditTextOnLongClickListener(OnLongClickListener l) {
        editText.setOnLongClickListener(l);
    }

    /**
     * Replaces the whole filter array set earlier instead of appending to it.
     */
    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setMinusRes(int resId) {
        minusButton.setImageResource(resId);
    }

    public void setOnClickMinusListener(OnClickListener l) {
        minusButton.setOnClickListener(l);
    }

    public void setOnClickPlusListener(OnClickListener l) {
        plusButton.setOnClickListener(l);
    }

    /**
     * One resource is applied to both buttons, as init does with pmBgRes.
     */
    public void setPMBgRes(int resId) {
        minusButton.setBackgroundResource(resId);
        plusButton.setBackgroundResource(resId);
    }

    public void setPlusRes(int resId) {
        plusButton.setImageResource(resId);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

}
