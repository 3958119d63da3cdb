/*
 * Declares the two sides of the stock search screen: the presenter loads, adds and clears saved
 * search history, searches by symbol and fetches quotes, and reports each outcome back through the
 * matching show method on the view.
 */
package com.cylelor.app.xf.robo.advisor.pages.stock.search.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;

import java.util.List;

public class StockSearchContract {
    public interface SearchView {

        void showNoHistory();

        void showHistory(List<StockInfo> stockInfos);

        void showEmpty();

        void showResults(List<StockInfo> stockInfos);

        void showError(String error);

        void showQuotes(List<StockInfo> quoteList);

        void showLoading();
    }

    public interface SearchPresenter {

        void loadHistory();

        void search(Context context, String symbol);

        void addHistory(StockInfo stockInfo);

        void clearHistory();

        void fetchQuotes(List<StockInfo> stockInfos);

    }

}
