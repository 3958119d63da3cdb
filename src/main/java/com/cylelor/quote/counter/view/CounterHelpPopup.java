/*
 * Builds a popup whose only content is a padded, mostly opaque dark text view holding the
 * chip-distribution help text; tapping the text dismisses it.
 */
package com.cylelor.quote.counter.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.helper.ButtonStyler;

/**
 * 筹码分布说明弹窗，点击任意处关闭
 */
public class CounterHelpPopup extends PopupWindow {
    private static final String HELP_TEXT = "筹码分布：按每日换手率把成交量分配到当日价格区间，"
            + "并逐日衰减历史筹码，得到各价位的持仓成本分布。\n"
            + "获利比例：当前价以下筹码占全部筹码的比例。\n"
            + "平均成本：全部筹码的加权平均价格。\n"
            + "90%/70%成本：占全部筹码90%/70%的价格区间，集中度越小筹码越集中。\n"
            + "近期/远期成本：N日内/N日前买入的筹码占比。";

    public CounterHelpPopup(Activity activity) {
        super(activity);
        TextView content = new TextView(activity);
        int padding = ButtonStyler.dpToPx(12);
        content.setPadding(padding, padding, padding, padding);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        content.setTextColor(ResourceManager.getColorValue("choumaSketchParameter"));
        // An alpha of 230 out of 255 leaves the panel about 90% opaque, so the chart behind shows
        // through faintly.
        content.setBackgroundColor(Color.argb(230, 40, 40, 40));
        content.setText(HELP_TEXT);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        // A fixed width of 260dp makes the long help lines wrap, and the height follows the
        // wrapped text.
        setWidth(ButtonStyler.dpToPx(260));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // On older Android releases a PopupWindow reacts to outside touches only when it has a
        // background drawable; a transparent one keeps the text view's own colour.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
