/*
 * Holds a cell's text and color key, which never change, plus a gravity that can, defaulting to
 * right-aligned and vertically centered; a null text becomes "--".
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.view.Gravity;

import com.cylelor.trade.detail.model.ResourceManager;

/**
 * A quote list cell: the text, its size, the theme color key it is drawn in (ResourceManager) and its gravity.
 */
public class CellRenderer implements CellValue {
    private final String text;
    private final int textSize;
    private final String colorName;
    private int gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

    public CellRenderer(String text) {
        // The shorter constructors use text size 0, and the color key "bg_14171a" when none is
        // given.
        this(text, 0, "bg_14171a");
    }

    public CellRenderer(String text, String colorName) {
        this(text, 0, colorName);
    }

    public CellRenderer(String text, int textSize) {
        this(text, textSize, "bg_14171a");
    }

    public CellRenderer(String text, int textSize, String colorName) {
        this.text = text == null ? "--" : text;
        this.textSize = textSize;
        this.colorName = colorName;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getTextColor() {
        // The color is looked up from the key on each call rather than stored as a value.
        return ResourceManager.getColorValue(colorName);
    }

    public int getTextSize() {
        return textSize;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
