package com.wellebex.winner.application.hsactivity.home.components;

/**
 * The shown values of an index item: texts ("--" until data comes) and their colors.
 */
public class IndexQuoteItem {
    public String code = "--";
    public String name = "--";
    public String price = "--";
    public String change = "--";
    public String changePercent = "--";
    public String volume = "--";
    public float preClosePrice;
    public int nameColor;
    public int priceColor;
    public int volumeColor;
    public boolean hasData;
}
