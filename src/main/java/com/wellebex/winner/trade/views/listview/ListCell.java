package com.wellebex.winner.trade.views.listview;

/**
 * A cell of a list row: its text and text color (0 keeps the default color).
 */
public class ListCell {
    protected String text;
    protected int color;

    public ListCell(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
