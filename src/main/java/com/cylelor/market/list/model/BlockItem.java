package com.cylelor.market.list.model;

import com.cylelor.market.sublist.adapter.MarketDetailStockInfo;
import com.wellebex.armo.model.CodeInfo;

import java.text.DecimalFormat;

/**
 * A block (industry or concept) row: the block's own name and change, with the inherited stock
 * fields describing its leading stock.
 */
public class BlockItem extends QuoteItem2 {
    private String blockName;
    private float blockChange;
    private String blockChangeRate = "--";

    public BlockItem(CodeInfo codeInfo) {
        super(codeInfo);
    }

    @Override
    public void update(MarketDetailStockInfo info) {
        super.update(info);
        blockName = info.getBlockName() != null ? info.getBlockName() : info.getStockName();
        blockChange = info.getBlockRiseRange();
        blockChangeRate = new DecimalFormat("0.00").format(blockChange) + "%";
        // The leading stock is the block's top riser.
        setStockName(info.getBlockRiseCodeName());
    }

    public String getName() {
        return blockName;
    }

    public String getBlockName() {
        return blockName;
    }

    public float getBlockChange() {
        return blockChange;
    }

    public String getBlockChangeRate() {
        return blockChangeRate;
    }
}
