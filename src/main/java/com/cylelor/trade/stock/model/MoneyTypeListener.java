package com.cylelor.trade.stock.model;

/**
 * Told when the asset page shown switches to another currency (money type).
 */
public interface MoneyTypeListener {
    void onMoneyTypeChanged(String moneyType);
}
