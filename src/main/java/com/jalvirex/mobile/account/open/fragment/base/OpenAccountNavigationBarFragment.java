/*
 * Builds a white 48dp title bar in code and gives the hosting pages setters to fill it. The title
 * is kept in a field so it is available before the views exist, and it is URL-encoded into the
 * payload that the right button passes to its click handler. Each right-button look and click
 * decision is fetched from the DataCache singleton when it is needed, so handlers placed in the
 * cache after the bar is built still apply. Each setter leaves the views alone until onCreateView
 * has created them.
 */
package com.jalvirex.mobile.account.open.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.kh.callback.DataCache;
import com.cylelor.app.kh.callback.ImageButtonEnabler;
import com.cylelor.app.kh.callback.ImageButtonTinter;
import com.cylelor.app.kh.callback.ImageButtonUpdater;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Title bar of the account-opening pages: back button, page title, step number and a right
 * button whose look and click the host sets through DataCache ("SET_NAVIGATION_IB_RIGHT" tints,
 * "SET_NAVIGATION_IB_BACK" enables, "CLICK_NAVIGATION_IB_RIGHT" handles the click).
 */
public class OpenAccountNavigationBarFragment extends Fragment {

    private TextView titleView;
    private TextView stepView;
    private ImageButton backButton;
    private ImageButton rightButton;
    /**
     * Starts empty and never becomes null, because setTitle maps null to "", so encode and the
     * tinter always receive a string.
     */
    private String title = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        // 48dp converted to pixels for the current screen, for example 96 px at density 2.0. This
        // value sets the size of both square buttons and the row height of every child.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        backButton = new ImageButton(inflater.getContext());
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the bar through the activity's own back handling, so whatever the host
                // does on back also happens here.
                getActivity().onBackPressed();
            }
        });
        titleView = new TextView(inflater.getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        stepView = new TextView(inflater.getContext());
        stepView.setTextColor(Color.parseColor("#999999"));
        rightButton = new ImageButton(inflater.getContext());
        rightButton.setImageResource(android.R.drawable.ic_menu_help);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up on every click rather than at build time, so the handler in the cache
                // when the button is pressed is the one used. Any object under that key that is
                // not an ImageButtonUpdater is ignored.
                Object updater = DataCache.getInstance().get("CLICK_NAVIGATION_IB_RIGHT");
                if (updater instanceof ImageButtonUpdater) {
                    ((ImageButtonUpdater) updater).update(rightButton, "title=" + encode(title));
                }
            }
        });
        bar.addView(backButton, new LinearLayout.LayoutParams(height, height));
        // Width 0 with weight 1 gives the title all the space left over after the fixed buttons
        // and the wrapped step text.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, height, 1));
        bar.addView(stepView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        bar.addView(rightButton, new LinearLayout.LayoutParams(height, height));
        stepView.setGravity(Gravity.CENTER_VERTICAL);
        return bar;
    }

    private static String encode(String text) {
        try {
            // Form-encodes the title, for example "A B" becomes "A+B". UTF-8 is always available
            // in Java, so the fallback that returns the raw text is not expected to run.
            return URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Shows the title and lets the host decide how the right button looks on this page.
     */
    public void setTitle(String title) {
        // Stored before the view check, so a title set before onCreateView is still kept for
        // getTitle and for the right button's payload.
        this.title = title == null ? "" : title;
        if (titleView == null) {
            return;
        }
        titleView.setText(this.title);
        // The tint handler receives the page title, so it can style the right button for each
        // page. It is applied again on every setTitle call.
        Object tinter = DataCache.getInstance().get("SET_NAVIGATION_IB_RIGHT");
        if (tinter instanceof ImageButtonTinter) {
            ((ImageButtonTinter) tinter).tint(rightButton, this.title);
        }
        Object enabler = DataCache.getInstance().get("SET_NAVIGATION_IB_BACK");
        if (enabler instanceof ImageButtonEnabler) {
            ((ImageButtonEnabler) enabler).enable(rightButton, this.title);
        }
    }

    /**
     * Step numbers start at 1; 0 or less hides the step number.
     */
    public void setStepIndex(int index) {
        if (stepView != null) {
            // For example, index 3 reads "第3步".
            stepView.setText(index > 0 ? "第" + index + "步" : "");
        }
    }

    /**
     * Mode 0 hides the back and right buttons (the page cannot be left); any other mode shows
     * them again, for setTitle to adjust the right one.
     */
    public void setTitleBarMode(int mode) {
        if (backButton == null) {
            return;
        }
        // INVISIBLE keeps the back button's slot, while GONE drops the right one's, so in mode 0
        // the weighted title widens to the right edge. The mode is not stored, so it has to be set
        // again after the view is rebuilt.
        backButton.setVisibility(mode == 0 ? View.INVISIBLE : View.VISIBLE);
        rightButton.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
    }
}
