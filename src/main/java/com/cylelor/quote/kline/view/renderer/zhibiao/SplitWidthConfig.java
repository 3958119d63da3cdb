/*
 * Keeps one static horizontal gap, in pixels, placed between indicator label pieces: 7 until
 * loadSplitWidth replaces it with a dimension resource.
 */
package com.cylelor.quote.kline.view.renderer.zhibiao;

import android.content.Context;

import com.cylelor.app.xm.R;

/**
 * 指标标签说明间隔配置
 */
public class SplitWidthConfig {

    private static int splitWidth = 7;

    public static int getSplitWidth() {
        return splitWidth;
    }

    /**
     * 初始分割宽度配置
     *
     * @param ctx 上下文
     */
    public static void loadSplitWidth(Context ctx) {
        splitWidth = ctx.getResources().getDimensionPixelSize(R.dimen.kline_zhibiao_split_width);
    }
}
