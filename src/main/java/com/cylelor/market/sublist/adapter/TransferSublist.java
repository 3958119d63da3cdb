/*
 * Rank source that sends a filtered rank request built from a flag value and a list of code types,
 * taken either from a SecurityLookup description or from the constructor arguments. Counts come
 * from the same description's count. Responses are parsed as RankData under a temporarily switched
 * protocol type.
 */
package com.cylelor.market.sublist.adapter;

import android.os.Message;

import com.wellebex.armo.model.SequenceHelper;
import com.wellebex.armo.sdk.common.config.ProtocolConfig;
import com.wellebex.armo.sdk.common.data.market.security.SecurityDescription;
import com.wellebex.armo.sdk.common.data.quote.RankData;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.request.RequestSender;

import java.util.List;

public class TransferSublist extends BaseSublist {
    private String marketName;
    private long flags;
    private List<Short> codes;

    public TransferSublist(SublistParams params) {
        super(params);
        // Names containing either tier label are reduced to that label, so the lookup is keyed by
        // the tier; other names are looked up as given.
        marketName = params.getName();
        if (marketName.contains("创新层")) {
            marketName = "创新层";
        } else if (marketName.contains("基础层")) {
            marketName = "基础层";
        }
        SecurityDescription description = SecurityLookup
                .findSecurity(marketName);
        // Without a description, flags stay 0 and codes stay null.
        if (description != null) {
            flags = description.getFlags();
            codes = description.getCodeTypes();
        }
    }

    /**
     * Used when the caller fixes the flags and code types; nothing is looked up here.
     */
    public TransferSublist(SublistParams params, long flags, List<Short> codes) {
        super(params);
        this.flags = flags;
        this.codes = codes;
    }

    @Override
    protected int sendRequest(int skipNumber, int maxNumber, int requestNumber,
            int sortDirection, byte[] replacedFunctionBody) {
        // The request number goes through SequenceHelper.convert before it is sent.
        return RequestSender.sendFilteredRankRequest(replacedFunctionBody,
                (short) skipNumber, (short) maxNumber,
                SequenceHelper.convert(requestNumber), (byte) sortDirection,
                flags, codes, listener);
    }

    @Override
    protected void queryCount(CountCallback callback) {
        SecurityDescription description = SecurityLookup
                .findSecurity(marketName);
        if (description != null) {
            callback.onCount(description.getCount());
        } else {
            callback.onFailure();
        }
    }

    private MessageCallback listener = new MessageCallback() {
        @Override
        public void onFailure() {
            if (quoteCallback != null) {
                quoteCallback.onFailure();
            }
        }

        @Override
        public void onMessage(Message msg) {
            ResponseMessage message = (ResponseMessage) msg.obj;
            // The protocol type lives in a shared singleton, so the previous value is saved and
            // set back right after parsing; otherwise other code reading ProtocolConfig would see
            // 64.
            short protocolType = ProtocolConfig.getInstance().getProtocolType();
            ProtocolConfig.getInstance().setProtocolType((short) 64); // 临时修改协议类型
            RankData response = new RankData(message.getData(), 5021);
            ProtocolConfig.getInstance().setProtocolType(protocolType); // 恢复协议类型
            if (quoteCallback != null) {
                // Uses the message's own id, so the id check in loadList filters out stale
                // responses.
                quoteCallback.onQuote(message.getRequestId(), response);
            }
        }
    };
}
