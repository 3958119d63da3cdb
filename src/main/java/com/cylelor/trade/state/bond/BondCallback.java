package com.cylelor.trade.state.bond;

import com.cylelor.trade.state.bond.trading.BondOrderInfo;

/**
 * Result of a bond query. A caller overrides the outcomes it cares about; onError and onFailure
 * both report a failure text, and onOrderInfo carries pushed order-book data.
 */
public abstract class BondCallback<T> {
    public void onSuccess(T result) {
    }

    public void onFailure(String error) {
    }

    public void onError(String error) {
        onFailure(error);
    }

    @SuppressWarnings("unchecked")
    public void onOrderInfo(BondOrderInfo info) {
        onSuccess((T) info);
    }
}
