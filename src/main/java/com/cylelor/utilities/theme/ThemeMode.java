package com.cylelor.utilities.theme;

public enum ThemeMode {
    LIGHT_SIDE,
    DARK_SIDE
}
