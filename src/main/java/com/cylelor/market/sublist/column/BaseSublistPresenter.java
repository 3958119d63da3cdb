/*
 * Runs a paged, sortable market sub-list for a MarketDetailView. The constructor turns the bundle
 * into a SublistRow for SublistFactory, fills columnInfos from the subclass, derives fieldTypes
 * and picks the sorted column. onResume or onVisible then requests a total count through
 * initListener, which shows the titles and loads the first page. Later loads come from range
 * changes, sort changes, onVisible and a 10-second Timer, all sharing pageParams, codeToItem and
 * the forceRefresh and waitingForData flags. Each loaded page's codes are subscribed so
 * pushListener can patch rows in place.
 */
package com.cylelor.market.sublist.column;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.cylelor.market.sublist.adapter.MarketDetailStockInfo;
import com.cylelor.market.sublist.adapter.QuoteHolder;
import com.cylelor.market.sublist.adapter.StockRowBuilder;
import com.cylelor.market.sublist.adapter.SublistCallback;
import com.cylelor.market.sublist.adapter.SublistFactory;
import com.cylelor.market.sublist.adapter.SublistRecord;
import com.cylelor.market.sublist.adapter.SublistRow;
import com.cylelor.market.sublist.view.MarketDetailView;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseSublistPresenter implements SublistPresenter {
    private final StockRowBuilder requestParams;

    protected final List<Byte> fieldTypes = new ArrayList<Byte>();
    private final List<String> columnNames = new ArrayList<String>();
    /**
     * Display name to (field type, sort id). A sort id of -1 is skipped when matching the sequence
     * id and refused as a default sort; a value may be null, as the base code default is.
     */
    private final HashMap<String, Pair<Byte, Integer>> columnInfos = new HashMap<String, Pair<Byte, Integer>>();
    /**
     * Index of the sorted column in columnNames: 1 when one was chosen, else -1.
     */
    private int selectedIndex;
    /**
     * Set by onVisible so the next count or page result stops the view's refresh indicator.
     */
    private boolean waitingForData;
    private boolean initialized;
    /**
     * Raised by a forced applyParams and consumed by whichever page response arrives next, even
     * one answering a timer refresh.
     */
    private boolean forceRefresh;
    private SublistCallback dataSource;
    /**
     * Total rows from onCountLoaded; while it is 0, nextEnd grows without a cap.
     */
    private int totalCount = 0;

    private RangeQuery pageParams;
    private WeakReference<MarketDetailView> viewRef;

    /**
     * Items of the last loaded page by code; push rows for other codes are dropped.
     */
    private HashMap<CodeInfo, MarketDetailStockInfo> codeToItem = new HashMap<CodeInfo, MarketDetailStockInfo>();

    public BaseSublistPresenter(MarketDetailView view, Bundle data, StockRowBuilder requestParams) {
        this.viewRef = new WeakReference<>(view);
        this.requestParams = requestParams;

        SublistRow row = new SublistRow(
                data.getString("market_name", "默认标题"),
                data.getInt("market_type", -1),
                data.getInt("request_type", 0),
                (CodeInfo) data.getSerializable("code_Info"),
                getColumnTypes()
        );
        // getColumnTypes runs before subclass field initializers, so overrides must not read their
        // own fields.
        this.dataSource = SublistFactory.create(row);
        this.pageParams = new RangeQuery();
        this.pageParams.setStart(0);
        this.pageParams.setEnd(20);
        this.pageParams.setSequenceId(data.getInt("sequenceId", 10057));
        this.pageParams.setUpDown((int) data.getByte("upDownType", (byte) 1));

        // Order matters: the name and code defaults go in before initColumnDefs so subclasses can
        // overwrite them, fieldTypes is built from the finished map, and initColumns runs last
        // because it reads and may rewrite the sequence id.
        columnInfos.put("名称", getNameColumnDefault());
        columnInfos.put("代码", getCodeColumnDefault());
        initColumnDefs();

        buildFieldTypes();
        initColumns();
    }

    /**
     * Walks right from start while the next slot exists and is non-null, at most target+1 steps.
     * Example: start 30, target 20 and 100 filled slots give 51; a null at 33 gives 32.
     */
    private int extendForward(QuoteHolder[] quotes, int start, int target) {
        int pos = start;
        for (int i = start; i <= start + target; i++) {
            if (i == quotes.length - 1 || quotes[i + 1] == null) {
                break;
            }
            pos = i + 1;
        }
        return pos;
    }

    protected abstract String getDefaultColumnName();

    /**
     * Mirror of extendForward walking left: start 30, target 20 and all slots filled give 9; start
     * 5 stops at 0.
     */
    private int extendBackward(QuoteHolder[] quotes, int start, int target) {
        int pos = start;
        for (int i = start; i >= start - target; i--) {
            if (i == 0 || quotes[i - 1] == null) {
                break;
            }
            pos = i - 1;
        }
        return pos;
    }

    /**
     * Returns the first column, in hash order, whose sort id equals value, or null when value is
     * -1 or nothing matches.
     */
    private String findColumnNameByType(int value) {
        if (value != -1 && columnInfos.size() > 0) {
            for (Map.Entry<String, Pair<Byte, Integer>> entry : columnInfos.entrySet()) {
                Pair<Byte, Integer> info = entry.getValue();
                if (info != null && value == info.second) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Builds the stock list handed to the detail screen: the contiguous non-null run of quotes
     * around the clicked row, each code once. An out-of-range position, a null array or an empty
     * slot yields an empty list.
     */
    private List<StockInfo2> buildCodeList(int current, QuoteHolder[] quotes) {
        if (quotes == null || current < 0 || current >= quotes.length || quotes[current] == null) {
            return Collections.emptyList();
        }
        int forwardStart = extendBackward(quotes, current, 20);
        int forwardEnd = extendForward(quotes, current, 20);
        LinkedHashMap<CodeInfo, Integer> codes = new LinkedHashMap<CodeInfo, Integer>();
        for (int i = forwardStart; i <= forwardEnd; ++i) {
            QuoteHolder holder = quotes[i];
            CodeInfo code = holder.getQuote();
            Integer duplicate = codes.get(code);
            if (duplicate == null) {
                codes.put(code, i);
            } else {
                // A repeated code keeps the index nearest the click and is re-inserted, which
                // moves it later in the list: with current 10, a code at 3 and again at 9 ends up
                // after codes first seen at 4 to 8.
                if (Math.abs(i - current) < Math.abs(duplicate - current)) {
                    codes.remove(code);
                    codes.put(code, i);
                }
            }
        }
        List<StockInfo2> stockList = new ArrayList<StockInfo2>(codes.size());
        for (CodeInfo code: codes.keySet()) {
            stockList.add(new StockInfo2(code));
        }
        return stockList;
    }

    /**
     * Stops the refresh indicator only when onVisible is waiting or the caller insists, and then
     * clears the wait.
     */
    private void setLoading(boolean callback) {
        if (waitingForData || callback) {
            waitingForData = false;
            final MarketDetailView view = getView();
            if (view != null) {
                view.stopRefresh();
            }
        }
    }

    /**
     * Builds the page callback for one request; params is kept so the view is told the range this
     * response covers, not the current pageParams.
     */
    private SublistCallback.ListCallback createDataCallback(final RangeQuery params, final boolean forced, final boolean loading) {
        return new SublistCallback.ListCallback() {
            @Override
            public void onListLoaded(List<MarketDetailStockInfo> items) {
                final MarketDetailView view = getView();
                if (view != null) {
                    final HashMap<CodeInfo, MarketDetailStockInfo> quoteCodes = new HashMap<CodeInfo, MarketDetailStockInfo>();
                    for (MarketDetailStockInfo item: items) {
                        quoteCodes.put(item.getCodeInfo(), item);
                    }
                    codeToItem = quoteCodes;
                    setLoading(loading);
                    // A forced request forces the view update, and so does any response that
                    // arrives while a forced one is pending; the flag is then cleared.
                    boolean needForce = forceRefresh || forced;
                    forceRefresh = false;
                    view.updateListFiltered(
                            requestParams.buildRows(items, fieldTypes),
                            params.getStart(), params.getCount(), needForce);
                    subscribeCodes();
                }
            }

            @Override
            public void onFailed() {
                final MarketDetailView view = getView();
                if (view != null) {
                    setLoading(loading);
                }
            }
        };
    }

    /**
     * Adds a five-row margin above the visible range, floored at 0: start 3 gives 0, start 30
     * gives 25.
     */
    private int previousStart(int start) {
        return Math.max(start - 5, 0);
    }

    /**
     * Five-row margin below, capped at the last row once totalCount is known: end 45 with 48 rows
     * gives 47, with 0 rows gives 50.
     */
    private int nextEnd(int end) {
        return totalCount > 0 ? Math.min(end + 5, totalCount - 1) : end + 5;
    }

    protected abstract byte[] getColumnTypes();

    protected abstract void initColumnDefs();

    /**
     * Makes params the current page, requests it, and restarts the timer so the next periodic
     * refresh is a full 10 seconds away.
     */
    private void applyParams(RangeQuery pageParams, boolean forced, boolean loading) {
        if (forced) {
            this.forceRefresh = true;
        }
        this.pageParams = pageParams;
        dataSource.loadList(pageParams.getStart(), pageParams.getCount(),
                pageParams.getSequenceId(), pageParams.getUpDown(), createDataCallback(pageParams, forced, loading));
        startRefreshing();
    }

    private boolean isOutOfRange(int start, int end) {
        return start < pageParams.getStart() || end > pageParams.getEnd();
    }

    /**
     * Moves the sorted column to index 1 of columnNames. A sequence id matching a column's sort id
     * selects it; otherwise the default column is used only if its sort id is not -1, and that id
     * replaces the sequence id; with neither, selectedIndex stays -1.
     */
    private void initColumns() {
        columnNames.addAll(getColumnNames());
        int index = -1;
        String content = findColumnNameByType(pageParams.getSequenceId());
        if (content == null) {
            Pair<Byte, Integer> sort = columnInfos.get(getDefaultColumnName());
            if (sort != null && sort.second != -1) {
                content = getDefaultColumnName();
                pageParams.setSequenceId(sort.second);
            }
        }
        if (!ButtonStyler.isEmpty(content)) {
            index = 1;
            // columnNames is an ArrayList copy, so this works even when getColumnNames returns a
            // fixed-size Arrays.asList list.
            columnNames.remove(content);
            columnNames.add(index, content);
        }
        selectedIndex = index;
    }

    /**
     * Collects the field type of every non-null entry, in the map's iteration order rather than
     * the order of getColumnNames.
     */
    private void buildFieldTypes() {
        List<Byte> types = fieldTypes;
        types.clear();
        Set<Map.Entry<String, Pair<Byte, Integer>>> entries = columnInfos.entrySet();
        for (Map.Entry<String, Pair<Byte, Integer>> entry : entries) {
            Pair<Byte, Integer> item = entry.getValue();
            if (item != null && item.first != null) {
                types.add(item.first);
            }
        }
    }

    private void requestInit() {
        dataSource.setCountCallback(initListener);
    }

    private void subscribeCodes() {
        dataSource.updateStocks(codeToItem.keySet(), pushListener);
    }

    /**
     * Receives push packets for the subscribed codes, updates the matching cached items in place
     * and sends the rebuilt rows to the view.
     */
    private SublistCallback.ResultCallback pushListener = new SublistCallback.ResultCallback() {
        private void updateStockInfo(MarketDetailStockInfo pushItem, PushData data) {
            if (pushItem.getCodeInfo().equalsCode(data.getCodeInfo())) {
                pushItem.setStockName(data.getStockName());
                float volume = data.getVolume();
                pushItem.setVolume(
                        pushItem.getCodeInfo().getMarketType() == 0 && pushItem.getCodeInfo().getCodeType() != 8192 ? volume * 100 : volume);
                pushItem.setBlockCode(data.getBlockCode());
                pushItem.setBlockRiseCode(data.getBlockRiseCode());
                pushItem.setBlockRiseCodeName(data.getBlockRiseCodeName());
                pushItem.setPrevClosePrice(data.getPrevClosePrice());
                pushItem.setRealTimeChiCang(data.getRealTimeChiCang());
                pushItem.setSettlementPrice(data.getSettlementPrice() * pushItem.getPriceUnit());
            }
        }

        private List<SublistRecord> buildRecords(PushData data) {
            List<SublistRecord> subList;
            if (data != null && data.getRowCount() > 0 && !codeToItem.isEmpty()) {
                subList = new ArrayList<SublistRecord>();
                for (int i = 0; i < data.getRowCount(); i++) {
                    data.setIndex(i);
                    MarketDetailStockInfo item = codeToItem.get(data.getCodeInfo());
                    if (item != null) {
                        updateStockInfo(item, data);
                        subList.add(requestParams.buildRow(item, fieldTypes));
                    }
                }
            } else {
                subList = Collections.emptyList();
            }
            return subList;
        }

        @Override
        public void onResult(PushData data) {
            final MarketDetailView view = getView();
            if (view != null) {
                view.updateList(buildRecords(data), pageParams.getStart(), pageParams.getEnd());
            }
        }
    };

    private SublistCallback.CountCallback initListener = new SublistCallback.CountCallback() {
        private void setupView(Integer total) {
            MarketDetailView view = getView();
            if (view != null) {
                view.setTitles(columnNames, columnInfos, selectedIndex, pageParams.getUpDown());
                view.onSortChanged(total);
                initialized = true;
                // initialized is set only here, so without a view the count is kept but
                // initialization runs again on the next onResume or onVisible.
                requestRefresh();
                startTimer();
            }
        }

        // Leaves initialized false, so the next onResume or onVisible calls requestInit again.
        @Override
        public void onReset() {
            MarketDetailView view = getView();
            if (view != null) {
                setLoading(false);
                view.showToast("初始化列表失败，请重试");
            }
        }

        @Override
        public void onCountLoaded(Integer count) {
            // count is unboxed into totalCount, so a null count would throw here.
            setLoading(false);
            totalCount = count;
            setupView(count);
        }
    };

    private void unsubscribe() {
        dataSource.refresh();
    }

    private void requestRefresh() {
        dataSource.loadList(pageParams.getStart(), pageParams.getCount(),
                pageParams.getSequenceId(), pageParams.getUpDown(),
                createDataCallback(pageParams, false, false));
    }

    private Timer refreshTimer;

    private void startRefreshing() {
        stopTimer();
        startTimer();
    }

    /**
     * Creates a timer only if none exists; it first fires after 10 seconds, then every 10, on the
     * Timer's own thread, using whatever pageParams holds then.
     */
    private void startTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestRefresh();
                }
            }, 10 * 1000, 10 * 1000);
        }
    }

    private void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public synchronized void onVisibleRangeChanged(int start, int end) {
        if (isOutOfRange(start, end)) {
            RangeQuery params = new RangeQuery();
            params.setStart(previousStart(start));
            params.setEnd(nextEnd(end));
            params.setSequenceId(pageParams.getSequenceId());
            params.setUpDown(pageParams.getUpDown());
            applyParams(params, false, false);
        }
    }

    @Override
    public void onItemClick(SublistRecord data, int position, QuoteHolder[] quotes) {
        if (data == null || data.getQuote() == null) {
            return;
        }
        List<StockInfo2> stockList = buildCodeList(position, quotes);
        WinnerApplication.getInstance().setStockList(stockList);
        final MarketDetailView view = getView();
        if (view != null) {
            StockInfo2 info = new StockInfo2(data.getQuote());
            ActivityRouter.openStockDetail(view.getContext(), info);
        }
    }

    @Override
    public synchronized void onSortChanged(Integer sequenceId, Integer upDown) {
        final MarketDetailView view = getView();
        if (view != null) {
            view.scrollToTop();
            RangeQuery params = new RangeQuery();
            params.setStart(0);
            params.setEnd(20);
            params.setSequenceId(sequenceId);
            params.setUpDown(upDown);
            applyParams(params, true, false);
        }
    }

    protected void putColumnInfo(String name, Pair<Byte, Integer> info) {
        columnInfos.put(name, info);
    }

    protected Pair<Byte, Integer> getNameColumnDefault() {
        return new Pair<>((byte) 0, -1);
    }

    protected Pair<Byte, Integer> getCodeColumnDefault() {
        return null;
    }

    public abstract List<String> getColumnNames();

    @Override
    public String getTitle() {
        return "证券/代码";
    }

    @Override
    public void onCreate() {
    }

    @Override
    public synchronized void onResume() {
        if (initialized) {
            startRefreshing();
            subscribeCodes();
        } else {
            requestInit();
        }
    }

    @Override
    public void onPause() {
        stopTimer();
        unsubscribe();
    }

    @Override
    public synchronized void onVisible() {
        waitingForData = true;
        if (initialized) {
            applyParams(pageParams, true, true);
        } else {
            requestInit();
        }
    }

    @Override
    public void onDestroy() {
        stopTimer();
        this.viewRef = null;
    }

    protected MarketDetailView getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
