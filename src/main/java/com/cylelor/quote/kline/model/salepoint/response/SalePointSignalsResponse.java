/*
 * Response holding the buy flag and the list of SignalModel sale points; the list stays null
 * unless it is set, so callers should check it before iterating.
 */
package com.cylelor.quote.kline.model.salepoint.response;

import java.util.List;

public class SalePointSignalsResponse {
    private boolean hasBuyFlag;
    private List<SignalModel> signalModelList;

    public boolean isHasBuyFlag() {
        return hasBuyFlag;
    }

    public void setHasBuyFlag(boolean hasBuyFlag) {
        this.hasBuyFlag = hasBuyFlag;
    }

    public List<SignalModel> getSignalModelList() {
        return signalModelList;
    }

    public void setSignalModelList(List<SignalModel> signalModelList) {
        this.signalModelList = signalModelList;
    }
}
