package com.cylelor.utilities.level2.data.model;

import com.cylelor.utilities.level2.data.item.PushDataItem;

/**
 * The data one level-2 view shows.
 */
public abstract class StockData extends PushDataItem {
}
