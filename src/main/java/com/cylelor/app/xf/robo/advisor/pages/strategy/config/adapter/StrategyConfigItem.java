/*
 * List row model holding a numeric row type and, for stock rows, the stock info that the adapter
 * displays and the presenter collects when submitting.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.config.adapter;

import com.cylelor.app.xf.robo.advisor.util.StockInfoProvider;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategy.LoadDataItem;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality and hashing use only the fields declared here (type and stock info) and ignore the
 * superclass's state.
 */
@EqualsAndHashCode(callSuper = false)
@ToString
public class StrategyConfigItem extends LoadDataItem implements StockInfoProvider{
    /**
     * Fixed at construction; the code here uses 1 for loading rows and 2 for stock rows.
     */
    private int type;
    private StockInfo stockInfo;

    public StrategyConfigItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setStockInfo(StockInfo stockInfo) {
        this.stockInfo = stockInfo;
    }

    @Override
    public StockInfo getStockInfo() {
        return stockInfo;
    }
}
