package com.wellebex.winner.application.widget;

/**
 * The styles of the tab bars of the quote and trade screens.
 */
public final class TabBarWidget {
    /** NORMAL: equal tabs on a plain bar; UNDERLINE: the selected tab is underlined. */
    public enum ItemStyle {
        NORMAL, UNDERLINE
    }

    private TabBarWidget() {
    }
}
