/*
 * Loads a list's rows with one ranking request, then keeps them current from quote pushes. load
 * stores the data listener and sends the request through the subclass's sendRequest. The shared
 * callback turns a matching answer into rows built by createItem, trims them to the configured
 * count and replaces the row list under its lock. setChangeListener registers the source for
 * pushes and stop unregisters it; onPush patches the rows whose code matches and reports each one.
 * The row list is shared by the answer and push paths, so readers get copies through getItems.
 */
package com.cylelor.market.list.data;

import android.os.Handler;
import android.os.Message;

import com.cylelor.market.list.model.QuoteItem2;
import com.cylelor.market.list.model.QuoteListConfig;
import com.cylelor.market.sublist.adapter.MarketDetailStockInfo;
import com.cylelor.market.sublist.adapter.SublistParser;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.data.quote.SortedRankData;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.push.PushListener;
import com.wellebex.winner.push.PushRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Loads the rows of a quote list by a ranking request and keeps them current from quote pushes
 * while a change listener is set.
 */
public abstract class QuoteDataSource implements PushListener {
    /** Name, prev close, high, low, new price, rise speed, volume and time. */
    protected static final byte[] STOCK_FIELDS = {1, 2, 47, 48, 49, 106, 3, 93};

    public interface QuoteDataListener {
        void onLoadFailed();

        void onLoaded(List<QuoteItem2> items);
    }

    public interface QuoteChangeListener {
        void onChanged(Collection<QuoteItem2> items);
    }

    protected final QuoteListConfig config;
    private final List<QuoteItem2> items = new ArrayList<QuoteItem2>();
    private volatile long lastUpdateTime;
    private QuoteChangeListener changeListener;
    private QuoteDataListener dataListener;
    /**
     * Stays -1 until the first load; answers whose id differs from the latest one are dropped, so
     * only the answer of the latest load fills the rows.
     */
    private int requestId = -1;

    private final MessageCallback handler = new MessageCallback() {
        @Override
        public void onFailure() {
            if (dataListener != null) {
                dataListener.onLoadFailed();
            }
        }

        @Override
        public void onResult(Message msg) {
            ResponseMessage response = (ResponseMessage) msg.obj;
            // This check comes before the id match, so any missing answer or non-zero return code
            // goes to onFailure and reaches the data listener.
            if (response == null || response.getReturnCode() != 0) {
                onFailure();
                return;
            }
            if (response.getRequestId() != requestId) {
                return;
            }
            List<QuoteItem2> loaded = new ArrayList<QuoteItem2>();
            // Null entries of the parsed ranking are skipped, and each row comes from createItem
            // so a subclass chooses the row type before it is filled from its parsed quote.
            for (MarketDetailStockInfo info : SublistParser.parseQuoteList(new SortedRankData(response.getData()))) {
                if (info != null) {
                    QuoteItem2 item = createItem(info.getCodeInfo());
                    item.update(info);
                    loaded.add(item);
                }
            }
            synchronized (items) {
                items.clear();
                // Keeps at most count rows, with at least one slot: 15 loaded with count 10 keeps
                // the first 10, 3 loaded keeps all 3, and a count of 0 or below still keeps up to
                // one row.
                items.addAll(loaded.subList(0, Math.min(loaded.size(), Math.max(config.getCount(), 1))));
            }
            // Stamped when the rows are replaced; a matching push stamps it again.
            lastUpdateTime = System.currentTimeMillis();
            if (dataListener != null) {
                // The listener gets a copy from getItems, not the live list.
                dataListener.onLoaded(getItems());
            }
        }
    };

    public QuoteDataSource(QuoteListConfig config) {
        this.config = config;
    }

    /** Sends the ranking request of this list and returns its id. */
    protected abstract int sendRequest(Handler handler);

    protected QuoteItem2 createItem(CodeInfo codeInfo) {
        return new QuoteItem2(codeInfo);
    }

    public void load(QuoteDataListener listener) {
        dataListener = listener;
        // A negative id means the request was not sent, and the failure is reported at once
        // through the same callback.
        requestId = sendRequest(handler);
        if (requestId < 0) {
            handler.onFailure();
        }
    }

    public void setChangeListener(QuoteChangeListener listener) {
        changeListener = listener;
        // Registers for pushes; onPush ignores any push while no change listener is set.
        PushRegistry.register(this);
    }

    public void stop() {
        PushRegistry.unregister(this);
        // Unregisters first, then clears the listener, so a late push also stops at onPush's null
        // check.
        changeListener = null;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public List<QuoteItem2> getItems() {
        synchronized (items) {
            // Copied under the lock, so callers can iterate while an answer replaces the rows.
            return new ArrayList<QuoteItem2>(items);
        }
    }

    @Override
    public List<CodeInfo> getCodeInfos() {
        List<CodeInfo> codes = new ArrayList<CodeInfo>();
        for (QuoteItem2 item : getItems()) {
            codes.add(item.getCodeInfo());
        }
        return codes;
    }

    /** A pushed quote of a listed code replaces the row's price figures. */
    @Override
    public void onPush(PushData push) {
        // Pushes are skipped once stop has cleared the listener.
        if (push == null || changeListener == null) {
            return;
        }
        CodeInfo code = push.getCodeInfo();
        for (QuoteItem2 item : getItems()) {
            if (code != null && code.isSameCode(item.getCodeInfo())) {
                // The row is rebuilt through update from a new info that holds its code, its
                // current name and the pushed new price and previous close.
                MarketDetailStockInfo info = new MarketDetailStockInfo(item.getCodeInfo());
                info.setStockName(item.getStockName());
                info.setNewPrice(push.getNewPrice());
                info.setPrevClosePrice(push.getPreClose());
                item.update(info);
                lastUpdateTime = System.currentTimeMillis();
                // Each matched row is reported on its own, one call per match.
                changeListener.onChanged(Collections.singletonList(item));
            }
        }
    }
}
