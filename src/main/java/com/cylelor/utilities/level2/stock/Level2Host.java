package com.cylelor.utilities.level2.stock;

import com.cylelor.utilities.level2.data.model.StockData;
import com.cylelor.utilities.level2.parse.model.ParsedItem;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.drateto.core.response.Response;

/**
 * A view holding level-2 views: what it parses is the data of all of them, and the data it is
 * given is handed to each.
 */
public interface Level2Host {
    int register(Level2Observer observer);

    void clear();

    ParsedItem parse(ItemPacker packer);

    ParsedItem parse(Response response);

    boolean isReady();

    String getMarket();

    String getSubType();

    void setID(Integer id);

    void setParent(Level2Host parent);

    void setStockData(StockData data);
}
