/*
 * Sends sublist quote requests through RequestSender, using the width and quote from the inherited
 * params and the base class handler. It answers count queries from sumCounts over that single
 * width.
 */
package com.cylelor.market.sublist.adapter;

import com.wellebex.winner.request.RequestSender;

/**
 * 行情分类列表请求
 */
public class SublistRequest extends BaseSublist {

    public SublistRequest(SublistParams params) {
        super(params);
    }

    @Override
    protected int sendRequest(int size, int function, int start,
                              int ascending, byte[] codes) {
        return RequestSender.send(params.getWidth(), (short) size,
                (short) function, start, (byte) ascending, codes,
                params.getQuote(), getHandler());
    }

    @Override
    protected void queryCount(BaseSublist.CountCallback listener) {
        Integer count = sumCounts(new int[]{params.getWidth()});
        // A null sum reports failure; zero counts as a valid total.
        if (null != count)
            listener.onCount(count);
        else
            listener.onFailure();
    }
}
