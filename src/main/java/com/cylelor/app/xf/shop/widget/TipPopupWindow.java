/*
 * Builds a popup 260 dp wide with white text on a translucent black background, holding a fixed
 * help tip on buy and sell signals and how their success rate is counted.
 */
package com.cylelor.app.xf.shop.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xf.shop.util.DensityUtil;

/** Help tip of the stock pool page; a touch outside closes it. */
public class TipPopupWindow extends PopupWindow {
    private static final String TIP = "买入信号：系统扫描出的可关注买入时机；卖出信号：系统扫描出的可关注卖出时机。"
            + "成功率为历史信号达到目标的比例，仅供参考，不构成投资建议。";

    public TipPopupWindow(Context context) {
        super(context);
        TextView text = new TextView(context);
        int padding = DensityUtil.dp2px(context, 12);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(Color.WHITE);
        text.setText(TIP);
        setContentView(text);
        // Fixed width; the height wraps the text, so the tip's length decides the height.
        setWidth(DensityUtil.dp2px(context, 260));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 0xCC000000 is black at alpha 204 of 255. Together with outside touchable and focusable,
        // this lets a touch outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
