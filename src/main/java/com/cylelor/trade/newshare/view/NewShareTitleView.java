/*
 * Lays out a bar with a back text pinned to the left and a title centred horizontally. The back
 * text finishes the hosting activity, but only when the view's context is an Activity. The title
 * stays empty until setTitle is called.
 */
package com.cylelor.trade.newshare.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the IPO pages: a back button that closes the page and the title.
 */
public class NewShareTitleView extends RelativeLayout {
    /**
     * Created in the constructor, so setTitle works as soon as either constructor returns.
     */
    private TextView titleText;

    public NewShareTitleView(Context context) {
        this(context, null);
    }

    public NewShareTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView backText = new TextView(context);
        backText.setText("返回");
        backText.setGravity(Gravity.CENTER_VERTICAL);
        backText.setPadding(24, 24, 24, 24);
        backText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A context that is not itself an Activity, such as a theme wrapper around one,
                // leaves the back text without effect.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backText, backParams);
        titleText = new TextView(context);
        titleText.setTextSize(18);
        titleText.setPadding(0, 24, 0, 24);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred across the full bar width, not within the space beside the back text.
        titleParams.addRule(CENTER_HORIZONTAL);
        addView(titleText, titleParams);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
