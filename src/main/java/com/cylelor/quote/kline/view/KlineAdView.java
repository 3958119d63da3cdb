/*
 * Builds a horizontal strip holding a stretching text view and a close mark; it is not itself a
 * View, so callers add getView() to their layout. setContent shows or hides the strip depending on
 * whether the text is empty. The close mark hides it and reports onDismiss, and taps on the text
 * go to the Callback set with setAction.
 */
package com.cylelor.quote.kline.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.helper.ButtonStyler;

/**
 * Small ad strip shown over the K-line tab: its text opens the ad's target, and the close mark
 * hides the strip for good.
 */
public class KlineAdView {

    public interface Callback {
        void onDismiss();

        void onClick(View v);
    }

    private final LinearLayout view;
    private final TextView contentView;
    /**
     * This field may be null or replaced at any time; both click listeners read it when clicked,
     * so a callback set after construction still applies.
     */
    private Callback callback;

    public KlineAdView(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ButtonStyler.dpToPx(6);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setBackgroundColor(Color.argb(220, 255, 246, 230));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        contentView.setTextColor(ResourceManager.getValueRedColor());
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(v);
                }
            }
        });
        // Width 0 with weight 1 lets the text take all the space left after the close mark.
        view.addView(contentView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        TextView closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        closeView.setPadding(padding, 0, 0, 0);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strip hides itself before telling the callback, so it disappears even when
                // no callback is set; a later setContent with non-empty text shows it again.
                view.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        view.addView(closeView);
    }

    public void setContent(String content) {
        contentView.setText(content);
        view.setVisibility(ButtonStyler.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    public void setAction(Callback callback) {
        this.callback = callback;
    }

    public View getView() {
        return view;
    }
}
