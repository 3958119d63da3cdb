/*
 * Response to the sale-point check request; hasBuyFlag stays false unless it is set.
 */
package com.cylelor.quote.kline.model.salepoint.response;

public class SalePointCheckResponse {
    private boolean hasBuyFlag;

    public boolean isHasBuyFlag() {
        return hasBuyFlag;
    }

    public void setHasBuyFlag(boolean hasBuyFlag) {
        this.hasBuyFlag = hasBuyFlag;
    }
}
