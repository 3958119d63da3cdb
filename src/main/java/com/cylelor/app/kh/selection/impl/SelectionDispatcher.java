/*
 * Bridges selection requests to AddressManager: each openSelection call announces the request,
 * loads options for the given resource and current option, and reports the outcome to the
 * ResultCallback given at construction, tagged with the caller's requestId.
 */
package com.cylelor.app.kh.selection.impl;

import android.content.Context;

import com.cylelor.app.kh.address.AddressManager;
import com.cylelor.app.kh.util.IdCardUtils;
import com.cylelor.app.kh.selection.api.SelectionCallbacks;
import com.cylelor.app.kh.widget.model.SelectionOption;

import java.util.List;

public class SelectionDispatcher implements SelectionCallbacks.StartCallback {
    private SelectionCallbacks.ResultCallback callback;

    public SelectionDispatcher(SelectionCallbacks.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void openSelection(Context context, String optionResource, SelectionOption selectedOption, final int requestId, final boolean canDismissOnTouch) {
        // onStarted is sent before the load begins, so it always comes before the onResult or
        // onListResult for that requestId.
        callback.onStarted(requestId);
        // The callback captures requestId and canDismissOnTouch, so each result carries the id of
        // its own request even when several loads overlap.
        AddressManager.getInstance().load(context, optionResource, selectedOption, new AddressManager.OptionCallback<SelectionOption>() {
            @Override
            public void onError(String msg) {
                callback.onResult(requestId, msg);
            }

            @Override
            public void onResult(List<SelectionOption> list) {
                // The list passes through IdCardUtils.deepCopyList before delivery; a failed load
                // reports through onResult with its message instead.
                callback.onListResult(requestId, IdCardUtils.deepCopyList(list), canDismissOnTouch);
            }
        });
    }
}
