/*
 * Extends SearchItem with the per-row state used by the search and history lists: whether the
 * stock is already added, two icon flags and a market tag. The setters only store values.
 * getMarketFlag returns "" for a null or blank tag, and getFormattedCode hands the quote to
 * ButtonStyler.formatCode.
 */
package com.wellebex.winner.application.hsactivity.quote.keyboard.search;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.helper.ButtonStyler;

public class StockSearchItem extends SearchItem {
    /**
     * StockItemAdapter's add button sets this to true, after which the row shows the added label
     * instead of the button.
     */
    private boolean inMyStock;
    private boolean rongFlag;
    private String marketFlag;
    private boolean tongFlag;

    public StockSearchItem(CodeInfo quote) {
        super(quote);
    }

    public void setInMyStock(boolean inMyStock) {
        this.inMyStock = inMyStock;
    }

    public void setRongFlag(boolean rongFlag) {
        this.rongFlag = rongFlag;
    }

    public void setMarketFlag(String marketFlag) {
        this.marketFlag = marketFlag;
    }

    public void setTongFlag(boolean tongFlag) {
        this.tongFlag = tongFlag;
    }

    public String getFormattedCode() {
        // Works from the quote only and ignores the display name.
        return ButtonStyler.formatCode(quote);
    }

    public String getMarketFlag() {
        return emptyIfBlank(marketFlag);
    }

    public boolean isInMyStock() {
        return inMyStock;
    }

    public boolean isRongFlag() {
        return rongFlag;
    }

    public boolean isTongFlag() {
        return tongFlag;
    }
}
