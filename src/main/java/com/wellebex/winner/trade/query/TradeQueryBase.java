package com.wellebex.winner.trade.query;

import com.wellebex.winner.trade.views.listview.ListHeader;

/**
 * A list of trade records: its column header and titles.
 */
public interface TradeQueryBase {
    ListHeader getHeader();

    default String[] getTitles() {
        ListHeader header = getHeader();
        return header == null ? new String[0] : header.getTitles();
    }
}
