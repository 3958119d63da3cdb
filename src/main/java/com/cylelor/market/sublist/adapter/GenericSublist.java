/*
 * Rank source that sends the category's type id plus an optional code list, and takes counts from
 * cached market status, summing several ids for two particular type ids.
 */
package com.cylelor.market.sublist.adapter;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;

public class GenericSublist extends BaseSublist {
    /**
     * Separate from the base class's private code list. Null means the request carries no code
     * list, and only subclasses such as IndexSublist set it.
     */
    private ArrayList<CodeInfo> codeInfos = null;

    public GenericSublist(SublistParams params) {
        super(params);
    }

    protected void setCodeInfos(ArrayList<CodeInfo> codeInfos) {
        this.codeInfos = codeInfos;
    }

    @Override
    protected int sendRequest(int skipNumber, int maxNumber, int requestNumber,
            int sortDirection, byte[] replacedFunctionBody) {
        return RequestSender.sendRankRequest(params.getTypeId(),
                (short) skipNumber, (short) maxNumber, requestNumber,
                (byte) sortDirection, replacedFunctionBody, codeInfos,
                getHandler());
    }

    @Override
    protected void queryCount(CountCallback callback) {
        Integer total;
        // Type 4609 sums its own count with 4621 and 4614; 4865 sums 4353 with those three; every
        // other type uses only its own count.
        if (4609 == params.getTypeId()) {
            total = sumCounts(4609, 4621, 4614);
        } else if (4865 == params.getTypeId()) {
            total = sumCounts(4353, 4609, 4621, 4614);
        } else {
            total = sumCounts(params.getTypeId());
        }
        if (total != null) {
            callback.onCount(total);
        } else {
            // Nothing is cached for any of the ids, so the base class falls back to counting a
            // rank response.
            callback.onFailure();
        }
    }
}
