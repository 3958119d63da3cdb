/*
 * Callback that decides whether a price text and an integer match.
 */
package com.cylelor.trade.detail.widget;

public interface PriceFilter
{
    boolean isPriceMatched(final String elseLottaPrice, final int elseLotta);
}
