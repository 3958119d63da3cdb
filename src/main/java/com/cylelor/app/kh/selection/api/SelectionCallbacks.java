/*
 * Pairs a starter, which opens an option selection for a key and request id, with a receiver told
 * when that request starts, fails with an error message, or returns its option list.
 */
package com.cylelor.app.kh.selection.api;

import android.content.Context;

import com.cylelor.app.kh.widget.model.SelectionOption;

import java.util.List;

public interface SelectionCallbacks {

    interface StartCallback {

        void openSelection(Context context, String key, SelectionOption selectedOption, int requestId, boolean canDismissOnTouch);
    }

    interface ResultCallback {

        void onStarted(int requestId);

        void onResult(int requestId, String error);

        void onListResult(int requestId, List<SelectionOption> options, boolean canDismissOnTouch);
    }
}
