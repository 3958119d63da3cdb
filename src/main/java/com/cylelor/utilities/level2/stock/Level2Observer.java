package com.cylelor.utilities.level2.stock;

import com.cylelor.utilities.level2.data.model.StockData;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.drateto.core.response.Response;

/**
 * A level-2 view: makes its data from a push or an answer and shows it. A view may answer null
 * when the data is not for it.
 */
public interface Level2Observer {
    StockData parseData(ItemPacker packer);

    StockData parseData(Response response);

    void setStockData(StockData data);

    void setID(Integer id);
}
