/*
 * Rank source that sends a stock rank request for the category's type id with no code list, and
 * takes its count from the cached market status for that id alone.
 */
package com.cylelor.market.sublist.adapter;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;

public class StockSublist extends BaseSublist {

    public StockSublist(SublistParams params) {
        super(params);
    }

    @Override
    protected int sendRequest(int skipNumber, int maxNumber, int requestNumber,
            int sortDirection, byte[] replacedFunctionBody) {
        // No code list is sent, so the request is not narrowed to particular codes.
        return RequestSender.sendStockRankRequest(params.getTypeId(),
                (short) skipNumber, (short) maxNumber, requestNumber,
                (byte) sortDirection, replacedFunctionBody,
                (ArrayList<CodeInfo>) null, getHandler());
    }

    @Override
    protected void queryCount(CountCallback callback) {
        Integer total = sumCounts(params.getTypeId());
        if (total != null) {
            callback.onCount(total);
        } else {
            // With no cached status, the base class falls back to counting a rank response.
            callback.onFailure();
        }
    }
}
