/*
 * Drives the stock search screen as the view half of a pair with StockSearchPresenter. Text
 * entered through a custom soft keyboard is passed to the presenter, which calls back through the
 * SearchView methods to switch panels. Two areas alternate: a scrolling area holding the
 * hot-search grid and the history list, shown for an empty field, and a search area showing one of
 * loading, results, no-data or no-network. Most callbacks post through runOnUiThread, so the
 * presenter may call them from any thread. Choosing a stock from any list goes to
 * presenter.selectStock, and showSelectedStock opens the detail page and closes this screen.
 */
package com.wellebex.winner.application.hsactivity.quote.keyboard.search;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.component.router.RouterNavigator;
import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.stock.util.ArrowAnimator;
import com.cylelor.utilities.analytics.Analytics;
import com.google.gson.JsonObject;
import com.wellebex.hybrid.HybridBaseActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.HomeView.VerticalScrollView;
import com.wellebex.winner.application.hsactivity.home.components.NineCaseGridView;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.application.session.TradeSession;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

import java.util.HashMap;
import java.util.List;

public class StockSearchActivity extends HybridBaseActivity implements SearchView {
    private MySoftKeyBoard keyBoard;
    private StockSearchPresenter presenter;
    private ListView searchList;
    private StockItemAdapter searchAdapter;
    private ListView historyList;
    private StockItemAdapter historyAdapter;
    private ImageView clearInput;
    private EditText codeEdit;
    private PopupWindow guidePopup;
    private LinearLayout historyLayout;
    private LinearLayout hotSearchLayout;
    private LinearLayout searchLayout;
    private TextView searchLoading;
    private TextView searchNoData;
    private LinearLayout searchNoNetwork;
    private VerticalScrollView noSearchLayout;
    private HotSearchAdapter hotAdapter;

    /**
     * Makes the guide check run only on the first window focus, not each time focus comes back.
     */
    private boolean guideNeeded = true;

    /**
     * Sends one analytics event whose data field joins, with commas, the query length, the 1-based
     * row, the code and the market tag; e.g. query "600" and row index 2 give "3,3,code,tag".
     */
    private void trackSearchClick(int index, String stockCode, String exchange) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data", String.valueOf(codeEdit.getText().length()) + "," + (index + 1) + "," + stockCode + "," + exchange);
        Analytics.onEventWithParams("700118", map);
    }

    private void initSearchViews() {
        TextView cancelBtn = (TextView) findViewById(R.id.cancel_tv);
        cancelBtn.setTextColor(ResourceManager.getColorValue("stockSearchCancelText"));

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, which also hides the keyboard and leaves the
                // session list.
                finish();
            }
        });

        View searchBorder = findViewById(R.id.search_border);
        searchBorder.setBackground(ResourceManager.getDrawable("stockSearchEditTextBg"));

        clearInput = (ImageView) findViewById(R.id.clear_input);
        clearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEdit.setText("");
            }
        });

        codeEdit = (EditText) findViewById(R.id.code_edit);
        codeEdit.setTextColor(ResourceManager.getColorValue("stockSearchEditText"));
        codeEdit.addTextChangedListener(new TextWatcher() {
            // Holds the text from just before each edit, so afterTextChanged can tell a real
            // change from an edit that leaves the text the same.
            String lastText;

            @Override
            public void afterTextChanged(Editable s) {
                String current = s.toString();
                // Only a real change triggers work: non-blank text schedules a search, while blank
                // or whitespace-only text goes back to loading the watch list.
                if (!lastText.equals(current)) {
                    if (!current.trim().equals("")) {
                        presenter.scheduleSearch(current);
                    } else {
                        presenter.loadWatchList();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        codeEdit.setTag(R.id.tag_request_focus, findViewById(R.id.search_icon));

        // Auto-show is off, so the keyboard does not open by itself; simulateEditTouch later
        // dispatches a tap on the field.
        keyBoard = new MySoftKeyBoard(this, 0);
        keyBoard.attachEditText(codeEdit);
        keyBoard.setAutoShow(false);
        // The confirm key picks the first row of whichever list is on screen. History wins when
        // the scrolling area and the history panel are both visible; otherwise the result list is
        // used when it is visible. If neither applies, null is passed to selectStock.
        keyBoard.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockSearchItem selected = null;
                if (noSearchLayout.getVisibility() == View.VISIBLE && historyLayout.getVisibility() == View.VISIBLE) {
                    selected = historyAdapter.getItemAt(0);
                } else if (searchLayout.getVisibility() == View.VISIBLE && searchList.getVisibility() == View.VISIBLE) {
                    selected = searchAdapter.getItemAt(0);
                }
                presenter.selectStock(selected);
            }
        });
    }

    private void initHotSearch() {
        // Both hot-search URLs come from the base config. Gson's getAsJsonPrimitive returns null
        // for an absent key, so both keys must be present for onCreate to finish.
        JsonObject baseConfig = WinnerApplication.getInstance().getConfigManager().getBaseConfig();
        HotSearchRequester.setRequestUrl(baseConfig.getAsJsonPrimitive("stockHotSearchRequestUrl").getAsString());
        final String displayUrl = baseConfig.getAsJsonPrimitive("stockHotSearchDisplayUrl").getAsString();

        hotSearchLayout = (LinearLayout) findViewById(R.id.hot_search_layout);
        NineCaseGridView hotSearchGridView = (NineCaseGridView) findViewById(R.id.hot_gridview);
        // Only the view-all cell leaves through the router; a hot item goes to the presenter like
        // any other selection.
        hotAdapter = new HotSearchAdapter(this, new HotSearchAdapter.HotSearchListener() {
            @Override
            public void onViewAllClick() {
                Analytics.onEvent("700120");
                // Opens the display URL with a fixed title extra, then closes this screen.
                RouterNavigator.build(displayUrl).withString("title", "小星热股").navigate();
                finish();
            }

            @Override
            public void onHotItemClick(int index, SearchItem selected) {
                presenter.selectStock(selected);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("code", selected.getCode());
                Analytics.onEventWithParams("700119", map);
            }
        });
        hotSearchGridView.setAdapter(hotAdapter);
    }

    private void initHistory() {
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        historyLayout.findViewById(R.id.history_footer_divider).setBackgroundColor(ResourceManager.getColorValue("stockSearchHistoryFooterDividerBg"));

        View historyFooter = historyLayout.findViewById(R.id.history_footer);
        historyFooter.setBackgroundColor(ResourceManager.getColorValue("stockSearchListBg"));
        // Clearing is done here directly: stored history is wiped and the panel hidden without
        // asking the presenter. historyAdapter keeps its rows until showWatchList supplies new
        // ones.
        historyFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WinnerApplication) getApplication()).getTrafficStore().clearHistory();
                historyLayout.setVisibility(View.GONE);
                Analytics.onEvent("100015");
            }
        });

        historyList = (ListView) historyLayout.findViewById(R.id.history_list);
        // Each history row selects the stock. The add button only records an event, because
        // StockItemAdapter has already stored the quote.
        historyAdapter = new StockItemAdapter(this, new StockItemAdapter.StockItemListener() {
            @Override
            public void onItemClick(int index, StockSearchItem selected) {
                presenter.selectStock(selected);
                Analytics.onEvent("700121");
            }

            @Override
            public void onAddClick(int index, StockSearchItem selected) {
                Analytics.onEvent("700122");
            }
        });
        historyList.setAdapter(historyAdapter);
    }

    private void initSearchList() {
        searchList = (ListView) findViewById(R.id.search_list);

        // Both callbacks record the query length, row, code and market tag; adding a stock also
        // records a separate event.
        searchAdapter = new StockItemAdapter(this, new StockItemAdapter.StockItemListener() {
            @Override
            public void onItemClick(int index, StockSearchItem selected) {
                presenter.selectStock(selected);
                trackSearchClick(index, selected.getCode(), selected.getMarketFlag());
            }

            @Override
            public void onAddClick(int index, StockSearchItem selected) {
                Analytics.onEvent("100016");
                trackSearchClick(index, selected.getCode(), selected.getMarketFlag());
            }
        });
        searchList.setAdapter(searchAdapter);
        // Touching the result list hides the keyboard so it does not cover rows. Returning false
        // leaves the touch to the list, so scrolling and row clicks still work.
        searchList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyBoard.hide();
                return false;
            }
        });

        // The loading, no-data and no-network views share one warning colour.
        int stockSearchWarnningText = ResourceManager.getColorValue("stockSearchWarnningText");

        searchLoading = (TextView) findViewById(R.id.search_loading);
        searchLoading.setTextColor(stockSearchWarnningText);

        searchNoData = (TextView) findViewById(R.id.search_no_data);
        searchNoData.setTextColor(stockSearchWarnningText);

        searchNoNetwork = (LinearLayout) findViewById(R.id.search_no_network);
        ImageView networkIcon = (ImageView) findViewById(R.id.search_no_network_iv);
        networkIcon.setImageResource(ResourceManager.getResourceId("stockSearchWarnningIconBg"));

        TextView networkTextView = (TextView) findViewById(R.id.search_no_network_tv);
        networkTextView.setTextColor(stockSearchWarnningText);
        // Tapping the no-network panel retries with whatever the field holds at that moment.
        searchNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.scheduleSearch(codeEdit.getText().toString());
            }
        });
    }

    /**
     * Shows the guide only while the stored first-time flag reads true. The flag is written as
     * "false" before the popup is built, so the guide appears once even if the screen closes
     * early. The popup's dismiss override fakes a tap on the field, so the keyboard flow starts
     * however the guide is closed; without the guide, the tap is faked at once.
     */
    private void showGuideIfNeeded() {
        if (WinnerApplication.getInstance().getTrafficStore().getBooleanValue("stock_search_first_time")) {
            WinnerApplication.getInstance().getTrafficStore().setValue("stock_search_first_time", "false");

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.stock_search_guide_layout, null);

            View statusBar = view.findViewById(R.id.status_bar);
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            // The spacer matches the status bar height plus 2dp, so guide content sits below the
            // status bar in the full-screen popup.
            layoutParams.height = ArrowAnimator.getStatusBarHeight(this) + ButtonStyler.dip2px(2.0F);

            // The fourth argument makes the popup focusable, so it takes touches and the back key
            // while shown.
            guidePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    simulateEditTouch();
                }
            };
            guidePopup.setOutsideTouchable(false);

            View dismissBtn = view.findViewById(R.id.dismiss_btn);
            dismissBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guidePopup.dismiss();
                }
            });
            guidePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            simulateEditTouch();
        }
    }

    /**
     * Sends a down and then an up event at an offset of 5 from the field's getLeft and getTop, the
     * same as a short tap; both use the current uptime as down and event time.
     */
    private void simulateEditTouch() {
        MotionEvent evt = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                codeEdit.getLeft() + 5, codeEdit.getTop() + 5, 0);
        codeEdit.dispatchTouchEvent(evt);

        evt = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                codeEdit.getLeft() + 5, codeEdit.getTop() + 5, 0);
        codeEdit.dispatchTouchEvent(evt);
    }

    /**
     * Hides the search area and the clear button, and shows the scrolling area with its hot grid
     * and history hidden; those reappear only when a later callback shows them.
     */
    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearInput.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                noSearchLayout.setVisibility(View.VISIBLE);
                hotSearchLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showSelectedStock(StockInfo2 selected) {
        ActivityRouter.openStockDetail(this, selected);
        finish();
    }

    @Override
    public void showErrorText(final String text) {
        // Null or empty text shows nothing; otherwise the alert is posted to the UI thread.
        if (!ButtonStyler.isEmpty(text)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ButtonStyler.showAlert(StockSearchActivity.this, text);
                }
            });
        }
    }

    @Override
    public void showSearchHits(final List<SearchItem> items) {
        // A null or empty list is ignored and leaves the grid as it was. A non-empty list replaces
        // the grid items and shows the grid, whose count becomes size plus one for the view-all
        // cell.
        if (items != null && !items.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hotAdapter.setItems(items);
                    hotAdapter.notifyDataSetChanged();
                    hotSearchLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void cancelPendingSearch() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearInput.setVisibility(View.VISIBLE);
                noSearchLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchLoading.setVisibility(View.GONE);
                searchList.setVisibility(View.GONE);
                searchNoData.setVisibility(View.GONE);
                searchNoNetwork.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showMessage(final String message) {
        // Null or empty messages are dropped; others show as a long toast.
        if (!ButtonStyler.isEmpty(message)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(StockSearchActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void showWatchList(final List<StockSearchItem> items) {
        // A null or empty list is ignored, so an empty history leaves the panel hidden. Otherwise
        // the rows are replaced, ButtonStyler.setListViewHeight is applied to the list, and the
        // panel is shown.
        if (items != null && !items.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    historyAdapter.setItems(items);
                    historyAdapter.notifyDataSetChanged();
                    ButtonStyler.setListViewHeight(historyList);
                    historyLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void showSearchResults(final List<StockSearchItem> items) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (items != null) {
                    if (!items.isEmpty()) {
                        searchAdapter.setItems(items);
                        searchAdapter.notifyDataSetChanged();
                        searchList.setSelection(0);
                        searchList.setVisibility(View.VISIBLE);
                    } else {
                        searchNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public boolean isLoggedIn() {
        return hotAdapter == null || hotAdapter.getCount() <= 1;
    }

    @Override
    public void requestLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hotSearchLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                searchNoNetwork.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void refreshResults() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                searchLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void finish() {
        if (keyBoard != null && keyBoard.isShowing()) {
            keyBoard.hide();
        }

        TradeSession.getInstance().removeActivity(this);
        super.finish();
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                searchLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The analytics event is sent before super.onCreate. requestWindowFeature must run before
     * setContentView, or the platform throws. The init calls create codeEdit and keyBoard first,
     * because later listeners use them. The presenter is created last and loadWatchList is called
     * at once, so every panel must exist by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Analytics.onEvent("700117");

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stock_search_activity);
        findViewById(R.id.main_layout).setBackgroundColor(ResourceManager.getColorValue("bg_white"));

        noSearchLayout = (VerticalScrollView) findViewById(R.id.no_search_layout);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        // This listener is registered before initSearchViews creates keyBoard. It reads keyBoard
        // only when the area scrolls, by which time keyBoard has been created.
        noSearchLayout.setScrollChangedListener(new VerticalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                keyBoard.hide();
            }
        });

        initSearchViews();
        initHotSearch();
        initHistory();
        initSearchList();

        presenter = new StockSearchPresenter(this);
        presenter.loadWatchList();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 当onWindowFocusChanged已回调且guideNeeded为true，则弹出指引页
        if (hasFocus && guideNeeded) {
            guideNeeded = false;
            showGuideIfNeeded();
        }
    }
}
