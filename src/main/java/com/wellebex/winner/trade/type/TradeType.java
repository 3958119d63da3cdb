package com.wellebex.winner.trade.type;

/**
 * A kind of trade screen: its title, trade type (1 normal, 3 margin) and exchange type ("" for the A-share markets).
 */
public class TradeType {
    private final String title;
    private final int tradeType;
    private final String exchangeType;

    public TradeType(String title, int tradeType, String exchangeType) {
        this.title = title;
        this.tradeType = tradeType;
        this.exchangeType = exchangeType;
    }

    public String getTitle() {
        return title;
    }

    public int getTradeType() {
        return tradeType;
    }

    public String getExchangeType() {
        return exchangeType;
    }
}
