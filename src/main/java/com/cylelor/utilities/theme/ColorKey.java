package com.cylelor.utilities.theme;

/**
 * Chart colours, each with its value on the light and on the dark theme (ARGB).
 */
public enum ColorKey {
    UP_COLOR(0xFFE93030, 0xFFF24957),
    DOWN_COLOR(0xFF1AA055, 0xFF2FB36A),
    FLAT_COLOR(0xFF666666, 0xFF9A9FA8),
    CHAR_COLOR(0xFF999999, 0xFF7C828C),
    LEFT_DATA_COLOR(0xFF666666, 0xFF9A9FA8),
    BORDER_COLOR(0xFFE5E5E5, 0xFF2C313A),
    CROSS_LINE_COLOR(0xFF4A90E2, 0xFFB6BDC7),
    CROSS_LINE_CHAR_COLOR(0xFFFFFFFF, 0xFF1B1F25),
    TREND_PRICE_LINE_COLOR(0xFF3C7FD6, 0xFFE6E6E6),
    TREND_PRICE_FILL_COLOR(0x1A3C7FD6, 0x1AE6E6E6),
    TREND_PRICE_ALIVE_COLOR(0xFF3C7FD6, 0xFFFFFFFF),
    TREND_AVERAGE_LINE_COLOR(0xFFF5A623, 0xFFF5C623),
    TREND_OVERLAY_LINE_COLOR(0xFF9B59B6, 0xFFB07CC6),
    FG_PEN(0xFF333333, 0xFFD8DCE2),
    FG_MA5(0xFFF5A623, 0xFFF5C623),
    ZHIBIAO_COLOR_0(0xFFF5A623, 0xFFF5C623),
    ZHIBIAO_COLOR_1(0xFF3C7FD6, 0xFF5AA0F0),
    ZHIBIAO_COLOR_2(0xFFD0021B, 0xFFE94C60);

    private final int light;
    private final int dark;

    ColorKey(int light, int dark) {
        this.light = light;
        this.dark = dark;
    }

    public int getColor(ThemeMode mode) {
        return mode == ThemeMode.DARK_SIDE ? dark : light;
    }
}
