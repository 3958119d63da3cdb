/*
 * Builds the F10 address by appending a fixed path to the configured base URL and adding the
 * stock's code, code type and name as query parameters, which Uri.Builder percent-encodes.
 */
package com.cylelor.mystock.news;

import android.net.Uri;

import com.cylelor.app.config.AppConfig;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

/**
 * Address of the new F10 page of a stock on the information server, e.g.
 * "…api/info/h5/f10v2/index.html?stock_code=600570.SH&code_type=4352&stock_name=…".
 */
public class F10UrlBuilder {
    private static final String PATH = "api/info/h5/f10v2/index.html";

    public String buildUrl(StockInfo2 stock) {
        String code = stock.getCode();
        // With no market suffix the bare code is sent; otherwise the code and suffix are joined by
        // a dot, as in 600570.SH. A null stock name becomes an empty parameter.
        String suffix = ButtonStyler.getMarketSuffix(stock.getCodeInfo());
        return Uri.parse(AppConfig.getInstance().getBaseUrl() + PATH).buildUpon()
                .appendQueryParameter("stock_code", ButtonStyler.isEmpty(suffix) ? code : code + "." + suffix)
                .appendQueryParameter("code_type", String.valueOf(stock.getCodeType()))
                .appendQueryParameter("stock_name", ButtonStyler.nullToEmpty(stock.getStockName()))
                .build().toString();
    }
}
