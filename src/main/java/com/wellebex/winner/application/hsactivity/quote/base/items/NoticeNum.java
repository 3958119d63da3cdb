/*
 * Row of small dot images used as a page indicator, one dot per page, with the selected page drawn
 * in the on drawable. rebuild recreates the dots from num and from a start position read from the
 * view's tag. The select methods swap a single dot's drawable without rebuilding, wrapping at both
 * ends. With num of 1 or less the row is hidden.
 */
package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelor.app.xm.R;
import com.wellebex.winner.helper.ButtonStyler;

public class NoticeNum extends LinearLayout {
    public NoticeNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        radioOnRes = R.drawable.btn_radio_on;
        radioOffRes = R.drawable.btn_radio_off;
        // A tag from the layout XML is already applied by the View constructor, so rebuild can
        // read it as the start position. Field initializers have run by now too, so num is 3 here.
        rebuild();

    }

    public NoticeNum(Context context) {
        super(context);
        this.context = context;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        setGravity(Gravity.CENTER);
        Object o = getTag();
        if (o != null) {
            try {
                // Only a String tag is accepted; any other type gives a ClassCastException, which
                // resets the position to 0.
                selectPos = Integer.parseInt((String) o);
            } catch (ClassCastException e) {
                selectPos = 0;
                e.printStackTrace();
            }
        }
        LayoutParams lp = new LayoutParams(
                ButtonStyler.dip2px(6.0f),
                ButtonStyler.dip2px(6.0f));
        lp.leftMargin = 8;
        lp.rightMargin = 8;
        if (num > 1) {
            setVisibility(View.VISIBLE);
            for (int i = 0; i < num; i++) {
                ImageView iv = new ImageView(context);
                iv.setLayoutParams(lp);
                iv.setBackgroundResource(radioOffRes);
                addView(iv);
            }
            // With selectPos at or above num there is no child to highlight.
            View v = getChildAt(selectPos);
            if (v != null)
                v.setBackgroundResource(radioOnRes);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Wraps around: with num 3, position 2 becomes (2+1)%3 = 0.
     */
    public void selectNext() {
        int c = selectPos + 1;
        c %= num;
        setSelectPos(c);
    }

    public void setRadioOffBack(int wid) {
        // Takes effect for dots drawn later, by rebuild or setSelectPos; existing dots keep their
        // drawable.
        radioOffRes = wid;
    }

    public void setRadioOnBack(int wid) {
        radioOnRes = wid;
    }

    public void selectPrevious() {
        int c;
        // Wraps backwards: with num 3, position 0 becomes 2.
        if (selectPos == 0) {
            c = num - 1;
        } else {
            c = selectPos - 1;
        }
        setSelectPos(c);
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setNum(int n) {
        this.num = n;
        rebuild();
    }

    public void setSelectPos(int pos) {
        // An out-of-range old or new position has no child, so that half of the swap is skipped,
        // but selectPos is still stored.
        View v = getChildAt(selectPos);
        if (v != null)
            v.setBackgroundResource(radioOffRes);
        v = getChildAt(pos);
        if (v != null)
            v.setBackgroundResource(radioOnRes);
        selectPos = pos;
    }

    private Context context;
    private int num = 3;
    private int radioOnRes;
    private int radioOffRes;
    private int selectPos = 0;
}
