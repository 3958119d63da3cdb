package com.cylelor.utilities.level2.data.item;

import com.cylelor.utilities.level2.parse.model.ParsedItem;

/**
 * Parsed level-2 data of a push or an answer.
 */
public abstract class PushDataItem extends ParsedItem {
}
