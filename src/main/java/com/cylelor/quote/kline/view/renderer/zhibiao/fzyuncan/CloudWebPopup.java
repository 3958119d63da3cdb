/*
 * A small dark tip popup for a cloud-parameter indicator. setIndicatorName sets both the text and
 * the name handed back, and show places the tip clamped inside a given width. A tap on the tip
 * closes it and passes the name to the listener. Its height is fixed, so callers can use
 * getPopupHeight to position it before showing.
 */
package com.cylelor.quote.kline.view.renderer.zhibiao.fzyuncan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.winner.helper.ButtonStyler;

/**
 * Small tip shown over a cloud-parameter indicator; tapping it opens the indicator's help page
 * through the listener.
 */
public class CloudWebPopup extends PopupWindow {

    public interface CloudPageListener {
        void showCloudPage(String content);
    }

    private final TextView tipView;
    private CloudPageListener listener;
    private String indicatorName;

    public CloudWebPopup(Context context) {
        super(context);
        tipView = new TextView(context);
        int padding = ButtonStyler.dpToPx(8);
        tipView.setPadding(padding, padding / 2, padding, padding / 2);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(Color.argb(200, 0, 0, 0));
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        // Dismisses before calling the listener, so the page opens with the tip already gone; the
        // name sent is whatever setIndicatorName last stored, or null if it was never called.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.showCloudPage(indicatorName);
                }
            }
        });
        setContentView(tipView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(getPopupHeight());
        setOutsideTouchable(true);
        // Outside touches dismiss the tip; the transparent drawable gives the window a background,
        // which older Android versions need for that to work.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(CloudPageListener listener) {
        this.listener = listener;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
        // For example "macd" shows as "MACD 云参数说明 >"; null clears the text.
        tipView.setText(indicatorName == null ? "" : indicatorName.toUpperCase() + " 云参数说明 >");
    }

    public int getPopupHeight() {
        return ButtonStyler.dpToPx(28);
    }

    /** Shows the tip at (x, y) of the parent's window, kept inside the given width. */
    public void show(View parent, int x, int y, float width) {
        // Measures the tip at its natural size, then keeps it inside [0, width]: with x 900, width
        // 1080 and a 300 px tip, left is min(900, 780) = 780; a tip wider than width starts at 0.
        tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int left = Math.max(0, Math.min(x, (int) width - tipView.getMeasuredWidth()));
        showAtLocation(parent, Gravity.NO_GRAVITY, left, Math.max(0, y));
    }
}
