package com.cylelor.utilities.level2.base;

/**
 * The screen holding quote views; paused screens take no data.
 */
public interface QuoteDataParent {
    boolean isPaused();
}
