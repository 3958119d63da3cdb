/*
 * Contract for a view that subscribes to one code, turns its pushes and answers into PushDataItem,
 * takes Level2StockData, and gets market and sub type from a parent subscriber.
 */
package com.cylelor.utilities.level2.subscribe;

import com.cylelor.utilities.level2.data.item.PushDataItem;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.drateto.core.response.Response;

/**
 * A view that takes level-2 data for the code it subscribed.
 */
public interface Level2Subscriber {
    int subscribe(SubscribeSetting setting);

    void unsubscribe();

    boolean isSubscribed();

    PushDataItem parsePushItem(ItemPacker packer);

    PushDataItem parseResponse(Response response);

    String getMarket();

    String getSubType();

    void setID(Integer id);

    void setParent(Level2Subscriber parent);

    void setStockData(Level2StockData data);
}
