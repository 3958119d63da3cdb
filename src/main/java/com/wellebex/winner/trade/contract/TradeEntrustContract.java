/*
 * Lists the calls a trade screen makes on its order form. It can read the entered code, price,
 * amount, account and exchange. It can fill price, amount labels and the use-day row, validate and
 * reset the form, report errors, and register a status listener. There are two
 * setStatusChangedListener overloads, one for the plain StatusListener and one for the HK connect
 * HsStatusListener.
 */
package com.wellebex.winner.trade.contract;

import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.trade.views.HsTradeNormalEntrustView;

/**
 * What an order form offers its screen: the entered code, price, amount and account, and ways to fill and reset it.
 */
public interface TradeEntrustContract {
    String getCode();

    void setCode(String code);

    String getStockName();

    String getPrice();

    void setPrice(String price);

    void setPriceAndFocusAmount(String price);

    String getFXPrice();

    boolean getPriceEditorEnabled();

    boolean isPriceVisible();

    String getAmount();

    String getEntrustProp();

    String getExchangeType();

    void setExchangeType(String type);

    String getStockAccount();

    void setPassStockAccount(String stockAccount);

    /**
     * Takes a String, so the caller formats the amount.
     */
    void setEnableAmount(String amount);

    void setEnableAmountLabel(String title);

    void setDividedMod(int mode);

    void setUseDay(String day);

    void setUseDayLayoutVisible(boolean visible);

    void setKeyBoard(MySoftKeyBoard keyboard);

    String getSubmitConfirmMessage();

    boolean validateInput();

    void resetView(boolean keepStockInfo);

    void onError(int entrustStatus, String message);

    void setStatusChangedListener(TradeNormalEntrustView.StatusListener listener);

    /**
     * HsStatusListener extends StatusListener, so the overload is chosen at compile time by the
     * argument's declared type. A listener declared as a plain StatusListener goes to the other
     * method even if the object is an HsStatusListener.
     */
    void setStatusChangedListener(HsTradeNormalEntrustView.HsStatusListener listener);
}
