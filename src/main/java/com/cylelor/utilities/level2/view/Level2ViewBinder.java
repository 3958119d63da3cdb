package com.cylelor.utilities.level2.view;

import com.cylelor.utilities.level2.stock.Level2Observer;

/**
 * Takes the level-2 views a panel builds (the ten-price view and the trade details view) so that
 * they get level-2 data.
 */
public interface Level2ViewBinder {
    void setTenPriceView(Level2Observer view);

    void setLevel2View(Level2Observer view);
}
