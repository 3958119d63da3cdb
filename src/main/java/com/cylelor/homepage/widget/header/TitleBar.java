/*
 * A themed section header for the home page, built from a layout with a fixed height and a title
 * set once in the constructor. The caller adds getView() to a LinearLayout parent, may attach a
 * click listener, and calls applyTheme after theme changes.
 */
package com.cylelor.homepage.widget.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.helper.ButtonStyler;

public class TitleBar {

    private View view;
    private TextView titleText;

    public TitleBar(Context context, String title) {
        view = LayoutInflater.from(context).inflate(R.layout.home_page_title_bar_layout, null);

        // Height is fixed at 37dp with an 8dp gap above; these LinearLayout params only take
        // effect when the parent is a LinearLayout.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ButtonStyler.dpToPx(37.0F));
        llp.topMargin = ButtonStyler.dpToPx(8.0F);
        view.setLayoutParams(llp);
        titleText = (TextView) view.findViewById(R.id.title_bar_name);
        titleText.setText(title);

        // These are the same colour keys applyTheme uses, so a freshly built bar matches one
        // re-themed later.
        view.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        titleText.setTextColor(ResourceManager.getColorValue("home_title_bar_name_text_color"));

    }

    public void applyTheme() {
        view.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        titleText.setTextColor(ResourceManager.getColorValue("home_title_bar_name_text_color"));
        view.invalidate();
    }

    public void setClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public View getView() {
        return view;
    }

}
