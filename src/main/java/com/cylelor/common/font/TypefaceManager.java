/*
 * A lazily created singleton that forwards getTypeface to FontManager, which loads the font
 * through the application context when this manager is first created.
 */
package com.cylelor.common.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Number typeface for the bank transfer views; the same font FontManager loads.
 */
public class TypefaceManager {
    private static TypefaceManager instance;

    private final FontManager fontManager;

    private TypefaceManager(Context context) {
        fontManager = FontManager.getInstance(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used; once the instance exists, later contexts are
     * ignored.
     */
    public static synchronized TypefaceManager getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceManager(context);
        }
        return instance;
    }

    public Typeface getTypeface() {
        return fontManager.getTypeface();
    }
}
