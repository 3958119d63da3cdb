package com.cylelor.trade.state.bond.common;

import com.wellebex.armo.sdk.net.event.ResponseMessage;

/**
 * Answer of a trade request. The sender calls onResponse or onError; by default they hand on to
 * onSuccess and onFailure, so a caller overrides whichever pair it names.
 */
public abstract class ResponseCallback {
    public void onResponse(ResponseMessage response) {
        onSuccess(response);
    }

    public void onSuccess(ResponseMessage response) {
    }

    public void onError(ResponseMessage response) {
        onFailure(response);
    }

    public void onFailure(ResponseMessage response) {
    }
}
