/*
 * The list item model for the strategy detail adapter. Its type picks the holder, and the holder
 * then reads the title and icon ids, the load state, or the StockInfo or OperationsInfo payload.
 * It extends LoadDataItem so that the same object can feed LoadDataHolder for load-state rows.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy;

import com.cylelor.app.xf.robo.advisor.util.StockInfoProvider;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OperationsInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;

import lombok.Data;

@Data
public class StrategyDetailItem extends LoadDataItem implements StockInfoProvider {

    private int type;
    private int titleResId;
    private int iconResId;
    /**
     * These fields share names with LoadDataItem's status and error. The accessors Lombok
     * generates here override the parent's, so getStatus and getError called on this class,
     * including from LoadDataHolder, read these fields.
     */
    private int status;
    private int noDataResId;
    private CharSequence error;
    private StockInfo stockInfo;
    private OperationsInfo operationsInfo;

    public StrategyDetailItem(int type, int titleResId) {
        this.type = type;
        this.titleResId = titleResId;
    }

    public StrategyDetailItem(int type, int titleResId, int iconResId) {
        this.type = type;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    public StrategyDetailItem(int type) {
        this.type = type;
    }


}
