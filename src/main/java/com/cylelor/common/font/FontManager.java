/*
 * Holds one process-wide typeface loaded from an asset, with medium sans-serif used before any
 * load or when loading throws. getInstance(Context) loads the font on its first call with a
 * non-null context. getTypeface(FontStyle) derives a normal or bold variant from whichever
 * typeface is current.
 */
package com.cylelor.common.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's number font. init loads it from the assets (fonts/din_medium.ttf); until then, or
 * when the asset is missing, the system medium sans-serif is used.
 */
public class FontManager {
    public static final String FONT_ASSET = "fonts/din_medium.ttf";

    public enum FontStyle {
        NORMAL(Typeface.NORMAL),
        BOLD(Typeface.BOLD);

        private final int style;

        FontStyle(int style) {
            this.style = style;
        }

        public int getStyle() {
            return style;
        }
    }

    private static final FontManager instance = new FontManager();

    private Typeface typeface;

    private FontManager() {
    }

    public static FontManager getInstance() {
        return instance;
    }

    public static FontManager getInstance(Context context) {
        // Two threads arriving here together may both load; init is synchronized, so the loads run
        // one after the other and the last result stays.
        if (instance.typeface == null && context != null) {
            instance.init(context);
        }
        return instance;
    }

    public synchronized void init(Context context) {
        try {
            // createFromAsset throws a RuntimeException when the asset is missing or unreadable;
            // storing the fallback means later calls do not try again.
            typeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
        } catch (RuntimeException e) {
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
    }

    public Typeface getTypeface() {
        // Before init, each call creates a new fallback typeface instead of storing one.
        return typeface != null ? typeface : Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public Typeface getTypeface(FontStyle style) {
        // Styles whichever typeface getTypeface returns, so a call before init gets a styled
        // fallback.
        return Typeface.create(getTypeface(), style.getStyle());
    }
}
