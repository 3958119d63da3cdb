package com.cylelor.utilities.color;

import com.cylelor.utilities.theme.ColorKey;
import com.cylelor.utilities.theme.ThemeManager;

/**
 * Colour look-up for the K-line paints; follows the current theme.
 */
public class ColorManager {
    private static final ColorManager instance = new ColorManager();

    public static ColorManager getInstance() {
        return instance;
    }

    public int getColor(ColorKey key) {
        return ThemeManager.getInstance().getColor(key);
    }
}
