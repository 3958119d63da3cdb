package com.wellebex.winner.application.hsactivity.base.items;

/**
 * A cell of a quote list: its text and color.
 */
public interface CellValue {
    String getText();

    int getTextColor();
}
