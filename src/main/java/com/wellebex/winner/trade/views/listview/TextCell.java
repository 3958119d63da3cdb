package com.wellebex.winner.trade.views.listview;

/**
 * A text cell; null text shows as "--".
 */
public class TextCell extends ListCell {
    public TextCell(String text) {
        super(text == null ? "--" : text);
    }

    public TextCell(String text, int color) {
        this(text);
        this.color = color;
    }
}
