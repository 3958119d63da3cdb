package com.drateto.core.response;

import com.drateto.core.AddValueModel;
import java.util.ArrayList;
import com.drateto.core.BrokerInfoItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;

/**
 * Quotes of the requested codes with their depth, broker queues and added values.
 */
public class QuoteResponse extends Response {
    public ArrayList<QuoteItem> quoteItems;
    public ArrayList<OrderQuantityItem> OrderQuantityList, OrderQuantityBuyList, OrderQuantitySellList;
    public ArrayList<BrokerInfoItem> BrokerInfoListBuy, BrokerInfoListSell;
    public ArrayList<AddValueModel> addValueModel;
}
