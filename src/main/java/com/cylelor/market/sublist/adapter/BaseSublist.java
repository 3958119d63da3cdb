/*
 * Shared base for the list sources: subclasses supply sendRequest and queryCount, and this class
 * turns their responses into list and count callbacks. loadList and the count fallback each send a
 * request and then store a continuation in quoteCallback. The shared handler parses every rank
 * response and passes it, with its request id, to whichever continuation is stored at that moment.
 * updateStocks and refresh separately add and remove a push listener that forwards pushes for the
 * last codes given.
 */
package com.cylelor.market.sublist.adapter;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.data.quote.QuoteStatusCache;
import com.wellebex.armo.sdk.common.data.quote.RankData;
import com.wellebex.armo.sdk.common.data.quote.SortedRankData;
import com.wellebex.armo.sdk.common.data.quote.status.market.MarketStatus;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.push.PushListener;
import com.wellebex.winner.push.PushRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseSublist implements SublistCallback {
    protected final SublistParams params;
    /**
     * Codes reported to the push registry through pushListener; null until updateStocks first
     * runs.
     */
    private List<CodeInfo> codeInfos;
    interface QuoteCallback {
        void onQuote(int requestId, RankData rankData);

        void onFailure();
    }

    /**
     * Single slot: each loadList or count fallback replaces it, so an earlier caller stops
     * receiving responses and failures.
     */
    protected QuoteCallback quoteCallback;

    interface CountCallback {
        void onCount(int count);

        void onFailure();
    }

    public BaseSublist(SublistParams params) {
        this.params = params;
    }

    protected Handler getHandler() {
        return handler;
    }

    private ResultCallback resultCallback;
    /**
     * Handed to subclasses through getHandler; wraps each response payload in SortedRankData
     * before passing it on with the message's request id.
     */
    private MessageCallback handler = new MessageCallback() {

        @Override
        public void onFailure() {
            if (quoteCallback != null) {
                quoteCallback.onFailure();
            }
        }

        @Override
        public void onMessage(Message msg) {
            ResponseMessage message = (ResponseMessage) msg.obj;
            SortedRankData response = new SortedRankData(message.getData());
            if (quoteCallback != null) {
                quoteCallback.onQuote(message.getRequestId(),
                        response);
            }
        }
    };
    protected abstract int sendRequest(int skipNumber, int maxNumber,
            int requestNumber, int sortDirection, byte[] replacedFunctionBody);

    private PushListener pushListener = new PushListener() {

        @Override
        public void onPush(PushData pushData) {
            if (resultCallback != null && pushData != null) {
                resultCallback.onResult(pushData);
            }
        }

        @Override
        public List<CodeInfo> getCodeInfos() {
            // Gives an empty list before updateStocks has set codes, so the registry never
            // receives null.
            return codeInfos != null ? codeInfos : Collections.EMPTY_LIST;
        }
    };

    @Override
    public void refresh() {
        // Only stops pushes; updateStocks must be called again to resume them.
        PushRegistry.removeListener(pushListener);
    }

    @Override
    public void loadList(final int skipNumber, final int maxNumber, final int requestNumber,
                         final int sortDirection, final ListCallback callback) {
        // The returned id is captured so that responses to an earlier request, which arrive
        // through the same handler, are ignored below. MarketSublist returns its code-list fetch
        // id here and reports rank responses under that same id.
        final int requestId = sendRequest(skipNumber, maxNumber, requestNumber,
                sortDirection, params.getRequestBody());
        quoteCallback = new QuoteCallback() {

            @Override
            public void onQuote(int responseId, RankData rankData) {
                if (responseId == requestId) {
                    callback.onListLoaded(SublistParser.parseQuoteList(rankData));
                }
            }

            @Override
            public void onFailure() {
                // Failures carry no id, so any failure reaches the current callback.
                callback.onFailed();
            }
        };
    }

    /**
     * Adds the cached market-status counts for the given ids and skips ids with no cached status.
     * It returns null only when none is cached, which callers treat as failure. Example: 4609 with
     * count 10, 4621 missing and 4614 with count 5 give 15.
     */
    protected Integer sumCounts(int... requestIds) {
        Integer total = null;
        for (int requestId : requestIds) {
            MarketStatus qs = QuoteStatusCache.getInstance()
                    .getMarketStatus(requestId);
            if (qs != null) {
                if (total == null) {
                    total = (int) qs.count;
                } else {
                    total += (int) qs.count;
                }
            }
        }
        return total;
    }

    @Override
    public void updateStocks(Collection<CodeInfo> codeInfos, ResultCallback callback) {
        // Copied so later changes to the caller's collection do not alter what the push listener
        // reports.
        this.codeInfos = new ArrayList<>(codeInfos);
        this.resultCallback = callback;
        PushRegistry.addListener(pushListener);
    }

    protected abstract void queryCount(CountCallback callback);

    // Falls back to a full rank request and takes the number of returned rows
    private void requestCount(final SublistCallback.CountCallback callback) {
        // Uses fixed paging (from row 0, up to 1000 rows), request number 10057, direction 1 and
        // an empty body instead of the params body. Replacing quoteCallback here also detaches any
        // pending loadList continuation.
        final int requestId = sendRequest(0, 1000, 10057, 1, new byte[0]);
        quoteCallback = new QuoteCallback() {
            @Override
            public void onQuote(int responseId, RankData rankData) {
                if (responseId == requestId) {
                    callback.onCountLoaded(rankData.getRowCount());
                }
            }

            @Override
            public void onFailure() {
                callback.onReset();
            }
        };
    }

    @Override
    public void setCountCallback(final SublistCallback.CountCallback callback) {
        queryCount(new CountCallback() {
            @Override
            public void onCount(int count) {
                callback.onCountLoaded(count);
            }

            @Override
            public void onFailure() {
                // The subclass had no usable count, so a rank request is sent and its row count is
                // used; if that also fails, the caller gets onReset.
                requestCount(callback);
            }
        });
    }
}
