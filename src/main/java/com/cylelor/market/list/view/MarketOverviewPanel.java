/*
 * Collapsible section for one quote list category: a title bar with name, expand arrow and more
 * button above a container of stock cells sized by the category's count. A QuoteListController
 * created with this panel is driven through start, stop, openFullList and openItem, and it feeds
 * setStocks for the full list and updateStocks for quote changes, both applied on the UI thread.
 * The expanded state is read only from the cell container's visibility, and expansion changes are
 * reported to a single ExpandCallback.
 */
package com.cylelor.market.list.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.market.list.model.QuoteItem2;
import com.cylelor.market.list.model.QuoteListConfig;
import com.cylelor.market.list.board.QuoteListController;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.model.CodeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MarketOverviewPanel implements ListContainer {
    private final Context context;

    /**
     * Maps each bound quote's CodeInfo to the cell showing it, so updateStocks can find cells by
     * code; lookups depend on CodeInfo equality and hashing.
     */
    private final HashMap<CodeInfo, StockItemView> stockItemsByCode = new HashMap<CodeInfo, StockItemView>();
    private View rootView;
    private TextView marketNameView;
    private LinearLayout stockContainer;
    private LinearLayout titleContainer;
    private View divideLine;
    private ImageView expandStateImage;
    private ImageView loadMoreImage;
    private final QuoteListConfig category;
    /**
     * Every cell in layout order, one per category count; setStocks binds quote i to cell i.
     */
    private List<StockItemView> itemViews = new ArrayList<StockItemView>();
    private ExpandCallback expandCallback;
    private QuoteListController presenter;

    public MarketOverviewPanel(Context context, QuoteListConfig category) {
        this.context = context;
        this.category = category;
        initView();
    }

    private void addItemView(ViewGroup parent) {
        StockItemView item = StockItemViewFactory.create(this);
        parent.addView(item);
        itemViews.add(item);
    }

    private void notifyExpand(boolean expand) {
        if (expandCallback != null) {
            expandCallback.onExpandChanged(expand);
        }
    }

    private void initView() {
        // The controller is created before any view is inflated, so it receives the panel before
        // its views exist.
        presenter = QuoteListController.create(this, category);

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.market_overview_list_layout, null);

        titleContainer = (LinearLayout) rootView.findViewById(R.id.market_title_container);
        divideLine = rootView.findViewById(R.id.divide_line);
        loadMoreImage = (ImageView) rootView.findViewById(R.id.load_more);
        expandStateImage = (ImageView) rootView.findViewById(R.id.expand_state);

        marketNameView = (TextView) rootView.findViewById(R.id.market_name);
        stockContainer = (LinearLayout) rootView.findViewById(R.id.market_view_container);

        marketNameView.setText(category.getName());

        // Tapping the name flips the container's visibility, which is the expanded state, and
        // starts or stops the controller to match.
        marketNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded()) {
                    expandStateImage.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupDropCloseImg"));
                    presenter.stop();
                    stockContainer.setVisibility(View.GONE);
                } else {
                    expandStateImage.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupDropOpenImg"));
                    presenter.start();
                    stockContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        loadMoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openFullList();
            }
        });

        stockContainer.removeAllViews();
        stockContainer.setFocusable(true);

        if (category.isGridStyle()) {
            LinearLayout row = null;
            for (int i = 0; i < category.getCount(); i++) {
                // Every third index starts a new horizontal row, so a count of 7 yields rows of 3,
                // 3 and 1 cells.
                if (i % 3 == 0) {
                    row = new LinearLayout(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                    row.setLayoutParams(layoutParams);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    stockContainer.addView(row);
                }
                if (row != null) {
                    addItemView(row);
                }
            }

        } else {
            for (int i = 0; i < category.getCount(); i++) {
                addItemView(stockContainer);
            }
        }
        // Applies theme colors and the open-arrow image; the container keeps its inflated
        // visibility.
        expand();
    }

    private boolean isExpanded() {
        return stockContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Restarts the controller only while the cells are visible and does nothing while collapsed.
     */
    @Override
    public void refresh() {
        if (isExpanded()) {
            presenter.start();
        }
    }

    @Override
    public void setExpandCallback(ExpandCallback callback) {
        expandCallback = callback;
    }

    @Override
    public void updateStocks(final Collection<QuoteItem2> quoteItems) {
        // Empty or null batches are ignored. The context must be an Activity, or the cast throws
        // ClassCastException.
        if (quoteItems != null && quoteItems.size() > 0) {
            Activity activity = (Activity) getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (QuoteItem2 quoteItem : quoteItems) {
                        if (quoteItem != null) {
                            // Quotes whose code was not bound by the last setStocks find no cell
                            // and are skipped.
                            StockItemView stockItemView = stockItemsByCode.get(quoteItem.getCodeInfo());
                            if (stockItemView != null) {
                                stockItemView.updateStock(quoteItem);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The synchronized lock covers only posting the work; the rebinding itself runs later on the
     * UI thread.
     */
    @Override
    public synchronized void setStocks(final List<QuoteItem2> quoteItems) {
        // The expand callback reports true on every call, even when the list is null or empty and
        // no cell changes.
        notifyExpand(true);
        if (quoteItems != null && quoteItems.size() > 0) {
            Activity activity = (Activity) getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The map is cleared and refilled here on the UI thread, where updateStocks
                    // reads it.
                    stockItemsByCode.clear();
                    // Extra quotes are dropped, e.g. 10 quotes for 6 cells binds the first 6.
                    // Cells past a short list are hidden.
                    int size = Math.min(quoteItems.size(), category.getCount());
                    for (int i = 0; i < itemViews.size(); i++) {
                        itemViews.get(i).setVisibility(i < size ? View.VISIBLE : View.GONE);
                    }
                    for (int i = 0; i < size; i++) {
                        QuoteItem2 quoteItem = quoteItems.get(i);
                        // A null quote, or one without a CodeInfo, leaves its cell visible with
                        // whatever it showed before and out of the map.
                        if (quoteItem != null && quoteItem.getCodeInfo() != null) {
                            StockItemView stockItemView = itemViews.get(i);
                            stockItemView.bindStock(quoteItem);
                            stockItemsByCode.put(quoteItem.getCodeInfo(), stockItemView);
                        }
                    }
                }
            });

        }
    }

    /**
     * Reapplies theme resources to the header and every cell, then redraws; it changes no
     * visibility and starts nothing.
     */
    @Override
    public void expand() {
        rootView.setBackgroundColor(ResourceManager.getColorValue("marketMainViewBg"));
        titleContainer.setBackgroundColor(ResourceManager.getColorValue("quoteExpandListGroup"));
        divideLine.setBackgroundColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoViewLine"));
        expandStateImage.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupDropOpenImg"));
        marketNameView.setTextColor(ResourceManager.getColorValue("quoteExpandListGroupName"));
        loadMoreImage.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupMoreImg"));
        for (StockItemView stockItemView : itemViews) {
            stockItemView.applyTheme();
        }
        // postInvalidate queues the redraw, so it also works off the UI thread.
        rootView.postInvalidate();
    }

    /**
     * Stops the controller but leaves the cells visible, so isExpanded still returns true
     * afterwards.
     */
    @Override
    public void collapse() {
        presenter.stop();
    }

    /**
     * While expanded, restarts the controller; while collapsed, only reports expanded to the
     * callback without showing the cells.
     */
    @Override
    public void toggle() {
        if (isExpanded()) {
            presenter.start();
        } else {
            notifyExpand(true);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Both item visibility methods only notify the callback; the cells themselves are neither
     * hidden nor shown.
     */
    @Override
    public void hideItems() {
        notifyExpand(false);
    }

    @Override
    public void showItems() {
        notifyExpand(true);
    }

    @Override
    public QuoteListConfig getCategory() {
        return category;
    }

    /**
     * A new listener is built on each call; StockItemViewFactory calls this once per cell.
     */
    @Override
    public View.OnClickListener getClickListener() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only clicks on a cell with a bound quote reach the controller; cleared cells
                // hold null and are ignored.
                if (v instanceof StockItemView) {
                    QuoteItem2 quoteItem = ((StockItemView) v).getStock();
                    if (quoteItem != null) {
                        presenter.openItem(quoteItem);
                    }
                }
            }
        };
    }

    public View getView() {
        return rootView;
    }

}
