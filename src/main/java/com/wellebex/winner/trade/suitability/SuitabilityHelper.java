package com.wellebex.winner.trade.suitability;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.trade.TradePacket;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.request.RequestSender;

/**
 * The suitability step before a buy: a stock with a warning, a delisting date or on a risk board needs the
 * investor's confirmation (SuitabilityConfirm). After it is confirmed and recorded, the agreement for the stock
 * account is signed (function 264, answered to the given handler, which then submits); a stock without such a
 * mark is submitted at once.
 */
public class SuitabilityHelper {
    /** The order being submitted and where it goes on. */
    public interface Callback {
        void onSubmit();

        void onFailure();

        String getStockPlate();

        String getDelistDate();

        String getWarningInfo();

        CodeInfo getCodeInfo();

        String getStockName();

        String getExchangeType();

        String getStockAccount();
    }

    public static final int FN_SIGN_AGREEMENT = 264;
    private final Context context;
    private final Callback callback;
    private final Handler signHandler;

    public SuitabilityHelper(Context context, Callback callback, Handler signHandler) {
        this.context = context;
        this.callback = callback;
        this.signHandler = signHandler;
    }

    private boolean needsConfirm() {
        return !ButtonStyler.isEmpty(callback.getWarningInfo()) || !ButtonStyler.isEmpty(callback.getDelistDate())
                || !ButtonStyler.isEmpty(callback.getStockPlate());
    }

    public void onSubmit() {
        if (!needsConfirm()) {
            callback.onSubmit();
            return;
        }
        final SuitabilityConfirm[] confirm = new SuitabilityConfirm[1];
        confirm[0] = new SuitabilityConfirm(context, new SuitabilityConfirm.SuitabilityListener() {
            @Override
            public void onError() {
                ButtonStyler.showToast("风险承受能力信息有误，请联系客服");
                callback.onFailure();
            }

            @Override
            public void onSuccess() {
                sign();
            }

            @Override
            public void onConfirm() {
                confirm[0].saveRecord();
            }

            @Override
            public void onCancel() {
                callback.onFailure();
            }
        });
        confirm[0].startConfirm();
    }

    private void sign() {
        TradePacket packet = new TradePacket(RequestSender.SYS_NORMAL, FN_SIGN_AGREEMENT);
        CodeInfo code = callback.getCodeInfo();
        if (code != null) packet.put("stock_code", code.getCode());
        if (callback.getExchangeType() != null) packet.put("exchange_type", callback.getExchangeType());
        if (callback.getStockAccount() != null) packet.put("stock_account", callback.getStockAccount());
        RequestSender.sendTradeRequest(packet, signHandler, true);
    }
}
