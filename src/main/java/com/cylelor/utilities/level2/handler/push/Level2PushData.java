package com.cylelor.utilities.level2.handler.push;

import com.cylelor.utilities.level2.data.item.PushDataItem;

/**
 * What a Level2PushHandler made of one push, to render.
 */
public abstract class Level2PushData extends PushDataItem {
}
