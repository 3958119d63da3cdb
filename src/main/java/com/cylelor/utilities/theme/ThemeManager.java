package com.cylelor.utilities.theme;

/**
 * Holds the current theme and answers the colour of a ColorKey on it.
 */
public class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();

    private volatile ThemeMode mode = ThemeMode.LIGHT_SIDE;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    public static void setTheme(ThemeMode mode) {
        if (mode != null) {
            instance.mode = mode;
        }
    }

    public ThemeMode getThemeMode() {
        return mode;
    }

    public boolean isDark() {
        return mode == ThemeMode.DARK_SIDE;
    }

    public int getColor(ColorKey key) {
        return key.getColor(mode);
    }
}
