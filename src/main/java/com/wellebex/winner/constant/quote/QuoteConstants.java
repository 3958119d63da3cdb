package com.wellebex.winner.constant.quote;

/**
 * Constants of the quote requests.
 */
public final class QuoteConstants {
    /** Rows of ticks asked for by the tick (mingxi) list. */
    public static final int MINGXI_REQUEST_PARAM = 50;

    private QuoteConstants() {
    }
}
