/*
 * Routes level-2 pushes from the quote SDK's single receiver to handlers, one per code. Every
 * subscribe() makes sure that receiver is installed, once per process. A handler joins the static
 * active list and asks the SDK for its code when it gets its first type, and leaves both when its
 * last type is dropped. Every push goes to every active handler; each keeps only pushes for its
 * own code and, for each type it holds, builds a model with its subclass hooks and renders it.
 */
package com.cylelor.utilities.level2.push;

import android.content.Context;

import com.cylelor.utilities.level2.handler.push.Level2PushData;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.response.QuoteResponse;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Level-2 pushes of one code (getPushID, code.market): subscribe asks the quote SDK for them; each
 * push is prepared (onPrepare...) and rendered (onRender) on the UI thread.
 */
public abstract class Level2PushHandler<T extends Level2PushData> {

    public enum PushType {
        QUOTE,
        ORDER_LIST,
        ALL
    }

    /**
     * Copy-on-write, so the receiver can loop over a snapshot while handlers subscribe or
     * unsubscribe during a push.
     */
    private static final CopyOnWriteArrayList<Level2PushHandler<?>> active = new CopyOnWriteArrayList<>();
    private static boolean pushInstalled;

    private final Context context;
    private final EnumSet<PushType> types = EnumSet.noneOf(PushType.class);

    public Level2PushHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getPushID();

    public abstract T onPrepareQuoteItemPush(ItemPacker packer);

    public abstract T onPrepareOrderListPush(ItemPacker packer);

    protected abstract void onRender(T model);

    public synchronized void subscribe(PushType type) {
        installPush();
        // Only the first type sends the SDK subscription. QUOTE followed by ORDER_LIST subscribes
        // once, and ALL on a handler already holding QUOTE only adds ORDER_LIST.
        boolean first = types.isEmpty();
        if (type == PushType.ALL) {
            types.add(PushType.QUOTE);
            types.add(PushType.ORDER_LIST);
        } else {
            types.add(type);
        }
        if (first) {
            active.addIfAbsent(this);
            NetworkManager.getInstance().subscribe(new String[]{getPushID()});
        }
    }

    public synchronized void unsubscribe(PushType type) {
        // Unsubscribing a handler that holds nothing does nothing, so the SDK is sent an
        // unsubscribe only after a matching subscribe.
        if (types.isEmpty()) {
            return;
        }
        if (type == PushType.ALL) {
            types.clear();
        } else {
            types.remove(type);
        }
        if (types.isEmpty()) {
            active.remove(this);
            NetworkManager.getInstance().unsubscribe(new String[]{getPushID()});
        }
    }

    public synchronized boolean isSubscribed(PushType type) {
        // ALL counts only when both QUOTE and ORDER_LIST are held.
        return type == PushType.ALL ? types.size() == 2 : types.contains(type);
    }

    private void onPush(QuoteItem item, ArrayList<OrderQuantityItem> buys, ArrayList<OrderQuantityItem> sells) {
        String id = getPushID();
        // Codes match without regard to case; a push with no id, or a handler with no push ID, is
        // ignored.
        if (item == null || id == null || item.id == null || !id.equalsIgnoreCase(item.id)) {
            return;
        }
        if (isSubscribed(PushType.QUOTE)) {
            T model = onPrepareQuoteItemPush(new ItemPacker<>(id, item));
            if (model != null) {
                onRender(model);
            }
        }
        // HTTP quote answers arrive with both lists null, so they reach only the quote hook.
        if (isSubscribed(PushType.ORDER_LIST) && (buys != null || sells != null)) {
            T model = onPrepareOrderListPush(new ItemPacker<>(id, new OrderListArrCouple(buys, sells)));
            if (model != null) {
                onRender(model);
            }
        }
    }

    /**
     * The quote SDK has one push receiver; it hands each push to the subscribed handlers.
     */
    private static synchronized void installPush() {
        if (pushInstalled) {
            return;
        }
        pushInstalled = true;
        NetworkManager.getInstance().setIPush(new NetworkManager.IPush() {
            /** The SDK hands the offer queues ("os") first and the bid queues ("bs") second. */
            @Override
            public void push(QuoteItem quoteItem, ArrayList<OrderQuantityItem> offers, ArrayList<OrderQuantityItem> bids) {
                for (Level2PushHandler<?> handler : active) {
                    handler.onPush(quoteItem, bids, offers);
                }
            }

            @Override
            public void pushHttp(QuoteResponse response) {
                if (response == null || response.quoteItems == null) {
                    return;
                }
                for (QuoteItem item : response.quoteItems) {
                    for (Level2PushHandler<?> handler : active) {
                        handler.onPush(item, null, null);
                    }
                }
            }
        });
    }
}
