/*
 * Wraps one exchange-fund flag, whose getter takes the get prefix rather than is.
 */
package com.cylelor.app.financial.model;

public class HasFund {
    private boolean hasExchangeFund;

    public boolean getHasExchangeFund() {
        return hasExchangeFund;
    }

    public void setHasExchangeFund(boolean hasExchangeFund) {
        this.hasExchangeFund = hasExchangeFund;
    }
}
