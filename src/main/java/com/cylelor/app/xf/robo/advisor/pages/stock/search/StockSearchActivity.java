/*
 * Lets the user search stocks by code and tick or untick rows, then returns the ticked list to the
 * caller under the same "stockInfoList" extra it was opened with. Empty input shows the search
 * history with a footer row that clears it. Input of one to six letters or digits asks the
 * presenter for matches. Both results and history are marked against selectedStocks, then the
 * presenter is asked for quotes, which showQuotes merges into the rows already shown. The
 * presenter is created at the end of initViews, after every listener and selectedStocks exist.
 */
package com.cylelor.app.xf.robo.advisor.pages.stock.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.stock.search.adapter.SearchResultAdapter;
import com.cylelor.app.xf.robo.advisor.pages.stock.search.contract.StockSearchContract;
import com.cylelor.app.xf.robo.advisor.pages.stock.search.presenter.SearchPresenterImpl;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StockSearchActivity extends BaseActivity implements StockSearchContract.SearchView {

    /**
     * Anchored at both ends, so find() is true only when the whole string is one to six ASCII
     * letters or digits: "600519" matches, while "6005190" and "60-05" do not.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("^[a-zA-Z0-9]{1,6}$");

    private EditText searchInput;
    private ImageButton clearButton;
    private StatusView pageManager;
    private SearchResultAdapter adapter;
    private StockSearchContract.SearchPresenter presenter;
    /**
     * Ticked stocks, newest first; seeded from the intent and handed back in onBack.
     */
    private ArrayList<StockInfo> selectedStocks;

    private void initViews() {

        Analytics.onEvent("290068");

        searchInput = (EditText) findViewById(R.id.et_search);
        clearButton = (ImageButton) findViewById(R.id.ib_clear);

        pageManager = new StatusView((FrameLayout) findViewById(R.id.custom_load_data));
        pageManager.setMode(2);
        pageManager.setContentLayout(R.layout.custom_zntg_list_view);
        ListView listView = (ListView) pageManager.findContentView(R.id.list_view);

        // Retry repeats the search with whatever text is in the box now.
        pageManager.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                String input = searchInput.getText().toString();
                presenter.search(StockSearchActivity.this, input);
            }
        });

        adapter = new SearchResultAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                StockInfo stockInfo = adapter.getItem(position);

                // type 2 is the footer row
                if (2 == stockInfo.getType()) {
                    // The footer row carries no stock, so selectedStocks is left as it is.
                    presenter.clearHistory();
                } else {

                    // Looked up before any toggle, so it tells whether the stock was already
                    // selected when the click began; -1 is taken to mean absent.
                    int index = RoboAdvisorUtils.indexOfStock(stockInfo, selectedStocks);
                    // A row with stop flag 1 can never end up selected: any selected copy is
                    // dropped, a checked row is unticked, and an unchecked row only shows a toast
                    // naming the stock.
                    if (1 == stockInfo.getStopFlag()) {
                        if (index != -1) {
                            selectedStocks.remove(index);
                        }
                        if (stockInfo.isChecked()) {
                            stockInfo.setChecked(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(getString(R.string.zntg_add_stop_stock_prompt_format_args, stockInfo.getStockName()));
                        }
                    } else {
                        // Other rows toggle. A newly checked stock goes to the front of
                        // selectedStocks unless it is already there, and is recorded in history;
                        // an unchecked stock is removed.
                        stockInfo.setChecked(!stockInfo.isChecked());
                        adapter.notifyDataSetChanged();
                        if (stockInfo.isChecked()) {
                            if (index == -1) {
                                selectedStocks.add(0, stockInfo);
                            }
                            presenter.addHistory(stockInfo);
                        } else {
                            if (index != -1) {
                                selectedStocks.remove(index);
                            }
                        }
                    }
                }

            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                clearButton.setVisibility(input.length() > 0 ? View.VISIBLE : View.GONE);
                if (input.length() <= 0) {
                    presenter.loadHistory();
                } else {
                    // Text that fails the pattern starts no search and leaves the previous rows
                    // showing. For example, a seventh character typed on its own passes the
                    // filter's per-edit check.
                    if (CODE_PATTERN.matcher(input).find()) {
                        adapter.setKeyword(input);
                        presenter.search(StockSearchActivity.this, input);
                    }
                }
            }
        });

        // only letters and digits may be typed
        searchInput.setFilters(new InputFilter[]{new InputFilter() {
            // Checks only the inserted chunk, not the whole field: returning null keeps it and ""
            // drops it. A deletion passes an empty source, which fails the pattern and yields "",
            // the same as the empty replacement. Pasting more than six characters at once drops
            // the whole paste.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return CODE_PATTERN.matcher(source).find() ? null : "";
            }
        }});

        // Null when the caller passed no list; an empty list is used then.
        selectedStocks = getIntent().getParcelableArrayListExtra("stockInfoList");
        if (selectedStocks == null) {
            selectedStocks = new ArrayList<>();
        }

        // Created last because loadHistory can lead back into the view methods, which read
        // selectedStocks and the adapter.
        presenter = new SearchPresenterImpl(this, this);
        presenter.loadHistory();

    }

    @Override
    public void showError(String error) {
        pageManager.showError(error);
    }

    @Override
    public void showResults(List<StockInfo> stocks) {
        // Ticks rows already in selectedStocks, so a new result set shows earlier choices.
        RoboAdvisorUtils.markCheckedStocks(stocks, selectedStocks);
        adapter.setItems(stocks);
        adapter.notifyDataSetChanged();
        pageManager.showContent();
        // Prices arrive later through showQuotes.
        presenter.fetchQuotes(stocks);
    }

    @Override
    public void showQuotes(List<StockInfo> results) {
        // Merges prices onto the rows on screen now, not onto the list that was passed to
        // fetchQuotes.
        List<StockInfo> syncStocks = RoboAdvisorUtils.syncStockPrices(adapter.getItems(), results);
        adapter.setItems(syncStocks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        pageManager.showLoading();
    }

    @Override
    public void showHistory(List<StockInfo> stocks) {
        pageManager.showContent();
        RoboAdvisorUtils.markCheckedStocks(stocks, selectedStocks);
        // Copied so the footer row is added only to the adapter's list; fetchQuotes below gets the
        // history without it.
        List<StockInfo> result = new ArrayList<>();
        result.addAll(stocks);
        result.add(new StockInfo(2));
        adapter.setItems(result);
        adapter.notifyDataSetChanged();
        pageManager.showContent();
        presenter.fetchQuotes(stocks);
    }

    @Override
    public void showEmpty() {
        pageManager.showEmptyRes(R.string.zntg_no_search_stock);
    }

    @Override
    public void showNoHistory() {
        pageManager.hideAll();
    }

    /**
     * Always returns RESULT_OK with the selection, even when nothing changed; both the header
     * button and the system back key come here.
     */
    public void onBack() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("stockInfoList", selectedStocks);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBack(View view) {
        onBack();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    public void onClear(View view) {
        // Setting empty text runs afterTextChanged, which hides the clear button and reloads
        // history; the keyword is then reset so rows lose their highlight.
        searchInput.setText("");
        adapter.setKeyword("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_search);
        initViews();
    }

}
