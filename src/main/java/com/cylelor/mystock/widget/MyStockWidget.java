package com.cylelor.mystock.widget;

/**
 * Layout of the my-stock list shared by the list rows and the market detail lists (widths and
 * paddings in dp), and the change column the list currently shows.
 */
public final class MyStockWidget {
    public static final int COLUMN_CHANGE_RATIO = 2;
    public static final int COLUMN_CHANGE_AMOUNT = 3;

    public static int nameColumnWidth = 110;
    public static int nameColumnPadding = 12;
    public static int valueColumnWidth = 88;
    public static int valuePaddingRight = 12;
    public static int titlePaddingRight = 12;
    public static int rowHeight = 56;

    /** Which change column is shown: COLUMN_CHANGE_RATIO or COLUMN_CHANGE_AMOUNT. */
    public static int toggleColumn = COLUMN_CHANGE_RATIO;

    private MyStockWidget() {
    }

    /** Switches the change column between ratio and amount, as a tap on its title does. */
    public static int toggleChangeColumn() {
        toggleColumn = toggleColumn == COLUMN_CHANGE_RATIO ? COLUMN_CHANGE_AMOUNT : COLUMN_CHANGE_RATIO;
        return toggleColumn;
    }
}
