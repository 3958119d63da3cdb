/*
 * Takes the answer message of a code query, checks that it belongs to the expected request, picks
 * one stock row and opens the stock detail page for it, answering the stock code. The call ends in
 * onError for a missing message, answer or activity, for an answer of another request and for a
 * row without a code.
 */
package com.cylelor.module.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.query.CodeSearchPacket;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.model.StockInfo2;

/**
 * Opens the stock detail page for the answer of a RequestCodeQueryService query. Params: message
 * (the message the query handler got), activity, eventId (the query's request number; answers of
 * other queries are ignored), stockCode (the row with this code is taken, else the first).
 */
public class StockQueryService extends BaseService {

    @Override
    protected void handle(ServiceCallback call) {
        Message msg = (Message) call.getParam("message");
        Activity activity = (Activity) call.getParam("activity");
        if (msg == null || !(msg.obj instanceof ResponseMessage) || activity == null) {
            call.onError("no stock in answer");
            return;
        }
        // The packet is decoded from the answer's data.
        CodeSearchPacket packet = new CodeSearchPacket(((ResponseMessage) msg.obj).getData());
        // An eventId of 0, or none given, turns the request-id check off.
        int eventId = call.getIntParam("eventId", 0);
        if (eventId != 0 && packet.getRequestId() != eventId) {
            call.onError("answer of another query");
            return;
        }
        String stockCode = call.getStringParam("stockCode");
        // Row 0 is the fallback, and the scan stops at the first row whose code equals stockCode:
        // a match at row 2 of 5 picks row 2, and a null stockCode keeps row 0.
        int row = 0;
        for (int i = 0; i < packet.getRowCount(); i++) {
            packet.setIndex(i);
            if (stockCode != null && stockCode.equals(packet.getStockCode())) {
                row = i;
                break;
            }
        }
        packet.setIndex(row);
        // A null code means the chosen row has no usable stock, so the call ends with an error.
        if (packet.getStockCode() == null) {
            call.onError("no stock in answer");
            return;
        }
        StockInfo2 stockInfo = new StockInfo2(new CodeInfo(packet.getStockCode(), packet.getCodeType()));
        stockInfo.setStockName(packet.getStockName());
        Intent intent = new Intent(activity, StockDetailActivity.class);
        intent.putExtra("stock_key", stockInfo);
        // The detail page gets the stock under "stock_key" and the page id "1-6".
        intent.putExtra("activity_id", "1-6");
        activity.startActivity(intent);
        call.onResult(packet.getStockCode());
    }
}
