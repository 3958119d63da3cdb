/*
 * Rank source for a market whose codes must be fetched first. The first rank or count call
 * requests the code list, and the code-list handler stores it in codeList and notifies both the
 * rank continuation and the count continuation. Once codeList is set, rank requests go straight
 * out with it and the count is its size. Rank responses pass through quoteListener, which drops
 * any whose id is not the latest rank request. It reports the rest under the id that sendRequest
 * returned, so the base class's id check in loadList matches.
 */
package com.cylelor.market.sublist.adapter;

import android.os.Message;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.data.market.MarketCodeListData;
import com.wellebex.armo.sdk.common.data.quote.SortedRankData;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;

public class MarketSublist extends BaseSublist {
    private ArrayList<CodeInfo> codeList;
    /**
     * Id returned to the base class: the code-list fetch id while codes are pending, otherwise the
     * rank request id.
     */
    private int requestId;
    /**
     * Id of the rank request actually sent; responses with any other id are stale.
     */
    private int pendingRequestId;

    interface CodesCallback {
        void onFailure();

        void onCodesLoaded(int requestId, ArrayList<CodeInfo> codes);
    }

    private CodesCallback codesCallback;
    /**
     * Set only by queryCount and never cleared, so it also receives code lists fetched by
     * sendRequest; its pendingId check ignores those.
     */
    private CodesCallback countCodesCallback;

    private MessageCallback codeListListener = new MessageCallback() {

        @Override
        public void onFailure() {
            if (codesCallback != null) {
                codesCallback.onFailure();
            }
            if (countCodesCallback != null) {
                countCodesCallback.onFailure();
            }
        }

        @Override
        public void onMessage(Message msg) {
            ResponseMessage message = (ResponseMessage) msg.obj;
            MarketCodeListData response = new MarketCodeListData(message.getData());
            response.beforeFirst();
            ArrayList<CodeInfo> codes = new ArrayList<CodeInfo>();
            while (response.next()) {
                // The code type arrives as text and is parsed into a short for the CodeInfo.
                codes.add(new CodeInfo(response.getCode(), Short.parseShort(response
                        .getCodeType())));
            }
            // Once codeList is set, later sendRequest and queryCount calls skip the fetch.
            codeList = codes;
            if (codesCallback != null) {
                codesCallback.onCodesLoaded(message.getRequestId(), codeList);
            }
            if (countCodesCallback != null) {
                countCodesCallback.onCodesLoaded(message.getRequestId(), codeList);
            }
        }
    };

    private MessageCallback quoteListener = new MessageCallback() {

        @Override
        public void onFailure() {
            if (quoteCallback != null) {
                quoteCallback.onFailure();
            }
        }

        @Override
        public void onMessage(Message msg) {
            ResponseMessage message = (ResponseMessage) msg.obj;
            // Ignores responses to rank requests that a newer one has superseded.
            if (pendingRequestId != message.getRequestId()) {
                return;
            }
            SortedRankData response = new SortedRankData(message.getData());
            if (quoteCallback != null) {
                // Reports the stored requestId rather than the message's id, because loadList
                // compares against what sendRequest returned, which may be the code-list fetch id.
                quoteCallback.onQuote(requestId, response);
            }
        }
    };

    public MarketSublist(SublistParams params) {
        super(params);
    }

    private int sendSubscribeRequest(int skipNumber, int maxNumber,
            int requestNumber, int sortDirection, byte[] replacedFunctionBody) {
        return RequestSender.sendRankRequest(params.getTypeId(), (short) skipNumber,
                (short) maxNumber, requestNumber, (byte) sortDirection,
                replacedFunctionBody, codeList, quoteListener);
    }

    /**
     * Reads exit_market_type as comma-separated pairs of name and value joined by a hyphen and
     * checks at most the first three pairs. The name is matched case-insensitively and the part
     * after the hyphen is returned, or null when no pair matches. Example: with "A-x,B-y" and name
     * "b" it returns "y".
     */
    private String findExitMarketName(String marketName) {
        String exitMarkets = WinnerApplication.getInstance().getParamConfig()
                .getConfig("exit_market_type");
        String[] market = exitMarkets.split(",");
        for (int i = 0; i < market.length && i < 3; i++) {
            String s[] = market[i].split("-");
            if (s[0].equalsIgnoreCase(marketName)) {
                return s[1];
            }
        }
        return null;
    }

    private int requestCodeList() {
        return RequestSender.requestMarketCodes(codeListListener, findExitMarketName(params.getName()));
    }

    @Override
    protected int sendRequest(final int skipNumber, final int maxNumber,
            final int requestNumber, final int sortDirection,
            final byte[] replacedFunctionBody) {
        if (codeList == null) {
            requestId = requestCodeList();
            // Replaces any earlier rank continuation, so only the most recent call is chained to
            // the pending fetch.
            codesCallback = new CodesCallback() {

                @Override
                public void onFailure() {
                    quoteCallback.onFailure();
                }

                @Override
                public void onCodesLoaded(int requestId,
                        ArrayList<CodeInfo> codes) {
                    // The parameter shadows the field, so the field is qualified. Only a fetch
                    // started by the latest sendRequest sends the rank request, using the paging
                    // captured from that call.
                    if (MarketSublist.this.requestId == requestId) {
                        pendingRequestId = sendSubscribeRequest(skipNumber,
                                maxNumber, requestNumber, sortDirection,
                                replacedFunctionBody);
                    }
                }
            };
        } else {
            // Both ids get the same value here, so quoteListener accepts the response and reports
            // the id that loadList expects.
            requestId = pendingRequestId = sendSubscribeRequest(skipNumber,
                    maxNumber, requestNumber, sortDirection,
                    replacedFunctionBody);
        }
        return requestId;
    }

    @Override
    protected void queryCount(final CountCallback countCallback) {
        if (codeList == null) {
            // Counts the fetched list itself. This uses its own continuation, so one set by an
            // earlier sendRequest is kept.
            final int pendingId = requestCodeList();
            countCodesCallback = new CodesCallback() {

                @Override
                public void onCodesLoaded(int requestId,
                        ArrayList<CodeInfo> codes) {
                    if (pendingId == requestId) {
                        countCallback.onCount(codes.size());
                    }
                }

                @Override
                public void onFailure() {
                    countCallback.onFailure();
                }
            };
        } else {
            // Counts the codes already fetched without sending a request.
            countCallback.onCount(codeList.size());
        }
    }
}
