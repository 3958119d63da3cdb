/*
 * Declares the callbacks of a stock list screen (clear it, show its title, stocks and a status
 * text) and a separate hook that opens a strategy by type and day count.
 */
package com.cylelor.app.xf.robo.advisor.pages.contracts;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;

import java.util.List;

public class StockContracts {

    public interface StockView {
        void clearList();

        void showTitle(String title);

        void showStocks(List<StockInfo> stocks);

        void showStatus(String status);
    }

    public interface StockOpener {
        void openStrategy(Context context, String type, int days);
    }
}
