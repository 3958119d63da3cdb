/*
 * Exposes a row's CodeInfo so rows can be matched by quote.
 */
package com.cylelor.market.sublist.adapter;

import com.wellebex.armo.model.CodeInfo;

public interface QuoteHolder<T> {
    CodeInfo getQuote();
}
