package com.cylelor.module.service.requestapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;
import com.wellebex.armo.sdk.common.packet.query.CodeSearchPacket;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.request.RequestSender;

/**
 * Looks a stock up by code or name over the quote connection. Params: handler (gets a message
 * whose obj is the answer, or null when nothing matched or the query failed), type (code type
 * filter, 0 for all), codeOrName. The answer to the call is the query's request number.
 */
public class RequestCodeQueryService extends BaseService {

    @Override
    protected void handle(ServiceCallback call) {
        final Handler target = (Handler) call.getParam("handler");
        String keyword = call.getStringParam("codeOrName");
        if (keyword == null || keyword.trim().isEmpty()) {
            call.onError("codeOrName is empty");
            return;
        }
        int requestId = RequestSender.requestCodeSearch(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (target == null) {
                    return;
                }
                Object answer = null;
                if (msg.what == 0 && msg.obj instanceof ResponseMessage) {
                    ResponseMessage message = (ResponseMessage) msg.obj;
                    if (message.getReturnCode() == 0 && new CodeSearchPacket(message.getData()).getRowCount() > 0) {
                        answer = message;
                    }
                }
                target.obtainMessage(0, answer).sendToTarget();
            }
        }, call.getIntParam("type", 0), keyword.trim());
        call.onResult(String.valueOf(requestId));
    }
}
