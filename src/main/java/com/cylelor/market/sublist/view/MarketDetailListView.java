/*
 * Shows a quote sublist as a vertical layout with a fixed left title, a row of sortable column
 * headers and a pull-to-refresh list, and passes user actions to a SublistPresenter that
 * SublistPresenterFactory builds from the load arguments. load has to run before the list
 * listeners, header clicks, reset, onRefresh and loadMore fire, because those call the presenter,
 * which stays null until load creates it. The presenter drives the view back through setTitles,
 * onSortChanged and the update methods, and the update methods post their adapter changes to the
 * view's message queue. sortColumn and sortOrder are shared by header clicks, setTitles and
 * resetState.
 */
package com.cylelor.market.sublist.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.xm.R;
import com.cylelor.market.sublist.adapter.QuoteSublistAdapter;
import com.cylelor.market.sublist.adapter.SublistRecord;
import com.cylelor.market.sublist.column.SublistPresenter;
import com.cylelor.market.sublist.column.SublistPresenterFactory;
import com.cylelor.mystock.widget.MyStockWidget;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.stock.view.RefreshableView;
import com.wellebex.winner.helper.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketDetailListView extends LinearLayout implements MarketDetailView {
    private RefreshableView refreshableView;
    private DragShowMoreItemListView listView;
    private QuoteSublistAdapter adapter;
    private SublistPresenter presenter;
    private LinearLayout dragTitleLayout;
    private LinearLayout titleLayout;
    private View emptyView;

    /**
     * Index into sortImages of the currently sorted header, or -1 when no header is sorted.
     */
    private int sortColumn = -1;
    /**
     * 0 shows the up arrow and 1 shows the down arrow, matching updateSortArrow.
     */
    private int sortOrder = 0;

    /**
     * One arrow image per header, in column order; setTitles rebuilds it, so its indices always
     * match the column index i given to createTitleView.
     */
    private List<ImageView> sortImages;

    public interface FixTitleClickListener {

    }

    private FixTitleClickListener fixTitleListener;

    /**
     * The width comes from the adapter's item params so each header lines up with its row cells.
     * The tag is set to the sort key's second element, or -1 when the title has no key, before
     * bindSortClick runs, because that method reads the tag to decide whether the header is
     * clickable.
     */
    private LinearLayout createTitleView(final int column, String title, Pair<Byte, Integer> sortKey) {
        LinearLayout titleLayout = (LinearLayout) inflate(getContext(), R.layout.market_detail_title_layout, null);
        titleLayout.setLayoutParams(adapter.getItemParams());
        titleLayout.setPadding(0, 0, ScreenUtils.dpToPx(MyStockWidget.titlePaddingRight), 0);

        titleLayout.setTag(sortKey != null ? sortKey.second : -1);
        bindSortClick(titleLayout, column);

        TextView titleView = (TextView) titleLayout.findViewById(R.id.market_detail_title);
        titleView.setText(title);
        titleView.setTextColor(ResourceManager.getColorValue("dragTitleTv"));

        return titleLayout;
    }

    /**
     * Order 0 shows the up arrow and 1 shows the down arrow. Any other value hides the arrow with
     * INVISIBLE, which keeps its space, so bindSortClick passes 2 to clear the previously sorted
     * header.
     */
    private void updateSortArrow(int sortOrder, ImageView imageView) {
        if (sortOrder == 0) {
            imageView.setImageResource(R.drawable.my_stock_sort_up);
            imageView.setVisibility(VISIBLE);
        } else if (sortOrder == 1) {
            imageView.setImageResource(R.drawable.my_stock_sort_down);
            imageView.setVisibility(VISIBLE);

        } else {
            imageView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Only headers whose tag is not -1, meaning they have a sort key, get a click listener.
     */
    private void bindSortClick(LinearLayout titleLayout, final int column) {
        if ((Integer) titleLayout.getTag() != -1) {
            titleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with no sort active, clicking column 2 sets sortColumn=2 and
                    // sortOrder=1 (down arrow). Clicking it again sets 0 (up arrow). Clicking
                    // column 3 then hides column 2's arrow and starts column 3 at 1.
                    if (sortColumn != column) {
                        if (sortColumn != -1) {
                            updateSortArrow(2, sortImages.get(sortColumn));
                        }
                        sortColumn = column;
                        sortOrder = 1;
                    } else {    //sortColumn == column
                        if (sortOrder == 0) {
                            sortOrder = 1;
                        } else if (sortOrder == 1) {
                            sortOrder = 0;
                        }
                    }

                    updateSortArrow(sortOrder, sortImages.get(sortColumn));
                    // The presenter receives the header's tag, which is the sort key value and not
                    // the column index.
                    presenter.onSortChanged((Integer) v.getTag(), sortOrder);
                }
            });
        }
    }

    public MarketDetailListView(Context context) {
        super(context);
        initViews();
    }

    public MarketDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MarketDetailListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * getContext() must be an Activity, or the cast throws ClassCastException.
     */
    private void createAdapter() {
        // Screens of 4.7 inches and more get narrower columns
        if (ScreenUtils.getScreenInches((Activity) getContext()) < 4.7) {
            adapter = new QuoteSublistAdapter(getContext(), ScreenUtils.dpToPx(110), 2);
        } else {
            adapter = new QuoteSublistAdapter(getContext(), ScreenUtils.dpToPx(100), 3);
        }
        // initViews reads adapter.getPaddingRight() to pad the fixed title.
        adapter.setPadding(0, 0, ScreenUtils.dpToPx(16), 0);
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // The adapter must exist before the fixed title is sized from adapter.getFixedWidth()
        // below.
        createAdapter();

        LayoutInflater.from(getContext()).inflate(R.layout.market_detail_view_layout, this);
        titleLayout = (LinearLayout) findViewById(R.id.market_detail_title);

        TextView fixedTitle = (TextView) findViewById(R.id.market_detail_fixed_title);
        ViewGroup.LayoutParams params = fixedTitle.getLayoutParams();
        params.width = adapter.getFixedWidth();
        fixedTitle.setPadding(adapter.getPaddingRight(), 0, 0, 0);
        fixedTitle.setLayoutParams(params);
        fixedTitle.setTextColor(ResourceManager.getColorValue("dragTitleTv"));

        dragTitleLayout = (LinearLayout) findViewById(R.id.market_detial_drag_title);
        refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
        refreshableView.setOnRefreshListener(new RefreshableView.RefreshableViewListener() {
            @Override
            public void onRefresh() {
                MarketDetailListView.this.onRefresh();
            }
        });
        listView = (DragShowMoreItemListView) findViewById(R.id.market_details);
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        listView.setOnScrollStopListener(new DragShowMoreItemListView.ScrollStopListener() {
            @Override
            public void onScrollStopped(int first, int last) {
                // These listeners call the presenter, so they only work once load has created it.
                presenter.onVisibleRangeChanged(first, last);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter receives the clicked record, its position and the adapter's whole
                // item array.
                presenter.onItemClick((SublistRecord) adapter.getItem(position), position, adapter.getItemArray());
            }
        });

        emptyView = findViewById(R.id.market_detail_empty_view);
        // Runs last because it uses refreshableView, titleLayout, listView and the adapter, all of
        // which are assigned above.
        applyTheme();
    }

    /**
     * Clears the adapter and the sort state and destroys any previous presenter, so that load can
     * build fresh ones.
     */
    private void resetState() {
        adapter = null;
        sortColumn = -1;
        sortOrder = 0;

        // The empty view is attached again only in onSortChanged, so the empty hint stays hidden
        // until the first sorted data arrives.
        listView.setEmptyView(null);
        listView.reset();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void reset() {
        // Resumes the presenter. MarketDetailWidget calls this on every onResume.
        presenter.onResume();
    }

    @Override
    public void load(Bundle args) {
        resetState();

        createAdapter();
        listView.setAdapter(adapter);
        // The factory picks the presenter from args. The fixed title text is then taken from that
        // presenter, and onCreate runs last, after the adapter is attached to the list.
        presenter = SublistPresenterFactory.create(this, args);

        TextView fixedTitle = (TextView) findViewById(R.id.market_detail_fixed_title);
        fixedTitle.setText(presenter.getTitle());
        presenter.onCreate();
    }

    @Override
    public void onSortChanged(Integer column) {
        // allocateItems runs at once on the calling thread, while attaching the empty view and
        // notifying the list are posted to the UI queue.
        adapter.allocateItems(column);
        post(new Runnable() {
            @Override
            public void run() {
                listView.setEmptyView(emptyView);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateList(final List<SublistRecord> items, final int first, final int last) {
        // Posting keeps each merge together with its notifyDataSetChanged on the UI thread, run in
        // the order the calls arrive.
        post(new Runnable() {
            @Override
            public void run() {
                adapter.mergeItemsInRange(items, first, last);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void updateListFiltered(final List<SublistRecord> fullList, final int first, final int last, final Boolean ascend) {
        post(new Runnable() {
            @Override
            public void run() {
                adapter.updateItems(fullList, first, last, ascend);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setTitles(List<String> titles, HashMap<String, Pair<Byte, Integer>> sortKeys,
                          Integer column, Integer order) {
        dragTitleLayout.removeAllViews();
        // Creating a new list drops the arrows of any earlier headers, so the indices line up with
        // the new columns.
        sortImages = new ArrayList<ImageView>();
        for (int i = 0; i < titles.size(); ++i) {
            String title = titles.get(i);

            LinearLayout layout = createTitleView(i, title, sortKeys.get(title));
            ImageView sortImage = (ImageView) layout.findViewById(R.id.market_detail_sort_image);
            // column is unboxed to compare with i, so it must not be null.
            if (i == column) {
                // Restores the presenter's sort state without calling back into the presenter.
                sortColumn = column;
                sortOrder = order;
                updateSortArrow(order, sortImage);
            }
            sortImages.add(sortImage);
            dragTitleLayout.addView(layout);
        }
        listView.setTitle(dragTitleLayout);
        adapter.setColumns(titles, sortKeys);
    }

    @Override
    public void onRefresh() {
        // Both pull-to-refresh and the widget's status retry land here.
        presenter.onVisible();
    }

    @Override
    public void stopRefresh() {
        refreshableView.finishRefreshing();
    }

    @Override
    public void loadMore() {
        // Pauses the presenter. MarketDetailWidget calls this from onPause.
        presenter.onPause();
    }

    @Override
    public void applyTheme() {
        setBackgroundColor(ResourceManager.getColorValue("home_config_view_background"));
        refreshableView.setBackgroundColor(ResourceManager.getColorValue("home_config_view_background"));
        titleLayout.setBackgroundColor(ResourceManager.getColorValue("dragTitleBg"));

        findViewById(R.id.market_detail_empty_view).setBackgroundColor(ResourceManager.getColorValue("cListViewBg"));
        listView.setBackgroundColor(ResourceManager.getColorValue("cListViewBg"));
        listView.setSelector(new ColorDrawable(ResourceManager.getColorValue("stockWidgetListViewSelectorPress")));
        listView.setDivider(ResourceManager.getDrawable("cListViewDividerBg"));
        listView.setDividerHeight(ScreenUtils.dpToPx(0.5f));
        ((TextView) findViewById(R.id.empty_notification)).setTextColor(ResourceManager
                .getColorValue("stockWidgEtmyStockEmptyTv"));
        ((ImageView) findViewById(R.id.empty_icon)).setImageResource(ResourceManager
                .getResourceId("myStockEmptyImg"));
        findViewById(R.id.market_detail_title_and_list_divide_line).setBackgroundColor(ResourceManager
                .getColorValue("editStockLineViewBottom"));

        ((TextView) titleLayout.getChildAt(0)).setTextColor(ResourceManager.getColorValue("dragTitleTv"));
        // This local variable shadows the field. It relies on the layout order: child 0 of
        // titleLayout is the fixed title and child 1 is the header row, and child 0 of each header
        // cell is its title text.
        LinearLayout dragTitleLayout = (LinearLayout) titleLayout.getChildAt(1);
        for(int i = 0; i < dragTitleLayout.getChildCount(); ++i) {
            ((TextView)((LinearLayout)dragTitleLayout.getChildAt(i)).getChildAt(0)).setTextColor(ResourceManager.getColorValue("dragTitleTv"));
        }

        adapter.refreshTheme();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void scrollToTop() {
        if (listView != null) {
            // A zero-distance smooth scroll halts any fling in progress before the selection jumps
            // to the first item after the header.
            listView.smoothScrollBy(0, 0);
            listView.setSelectionAfterHeaderView();
        }
    }

    public void setOnFixTitleClickListener(FixTitleClickListener fixTitleClickListener) {
        this.fixTitleListener = fixTitleClickListener;
    }
}
