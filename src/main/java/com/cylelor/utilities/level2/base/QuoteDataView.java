package com.cylelor.utilities.level2.base;

import com.cylelor.utilities.level2.stock.Level2Observer;

/**
 * A level-2 quote view inside a screen.
 */
public interface QuoteDataView extends Level2Observer {
    void setParent(QuoteDataParent parent);

    void release();
}
