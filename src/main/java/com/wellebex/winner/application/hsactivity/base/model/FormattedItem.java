/*
 * An unchangeable pair of a display string and a color int, both set in the constructor.
 */
package com.wellebex.winner.application.hsactivity.base.model;

/**
 * A text to show and its color.
 */
public class FormattedItem {
    private final String text;
    private final int color;

    public FormattedItem(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
