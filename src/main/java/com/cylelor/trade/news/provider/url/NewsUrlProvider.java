/*
 * Builds the web tab addresses for one stock by filling a fixed path template with the server
 * address, page name, stock code and code type; setStock swaps the stock that later calls use.
 */
package com.cylelor.trade.news.provider.url;

import com.wellebex.winner.model.StockInfo2;

import java.util.Locale;

/**
 * Addresses of the stock detail's web tabs (news, announcements, research reports, F10) on the
 * information server, for the stock set last.
 */
public class NewsUrlProvider {
    private final String serverUrl;
    private StockInfo2 stock;

    public NewsUrlProvider(String serverUrl, StockInfo2 stock) {
        // A null server address becomes empty, so the result then begins with the api path itself.
        this.serverUrl = serverUrl == null ? "" : serverUrl;
        this.stock = stock;
    }

    public void setStock(StockInfo2 stock) {
        this.stock = stock;
    }

    private String page(String name) {
        // With no stock set the code is empty and code_type is 0; Locale.US keeps the %d in plain
        // ASCII digits, e.g. code 600000, type 1 gives ...news.html?stock_code=600000&code_type=1.
        String code = stock == null ? "" : stock.getCode();
        int codeType = stock == null ? 0 : stock.getCodeType();
        return String.format(Locale.US, "%sapi/info/h5/%s.html?stock_code=%s&code_type=%d", serverUrl, name, code, codeType);
    }

    public String getNewsUrl() {
        return page("news");
    }

    public String getAnnouncementUrl() {
        return page("announcement");
    }

    public String getResearchUrl() {
        return page("research");
    }

    public String getF10Url() {
        return page("f10");
    }
}
