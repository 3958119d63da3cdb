/*
 * Callbacks that the search presenter drives: loading state, watch list, search hits and results,
 * the selected stock, login checks, error text and messages.
 */
package com.wellebex.winner.application.hsactivity.quote.keyboard.search;

import com.wellebex.winner.model.StockInfo2;

import java.util.List;

public interface SearchView {

	public void showLoading();

	public void hideLoading();

	public void refreshList();

	public void refreshResults();

	public void showWatchList(List<StockSearchItem> items);

	public void showSelectedStock(StockInfo2 stockInfo);

	public void showSearchResults(List<StockSearchItem> items);

	public void showSearchHits(List<SearchItem> items);

	public void cancelPendingSearch();

	public boolean isLoggedIn();

	public void requestLogin();

	public void showErrorText(String text);

	public void showMessage(String text);
}
