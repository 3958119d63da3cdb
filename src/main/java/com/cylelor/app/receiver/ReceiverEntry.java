/*
 * Pairs a BroadcastReceiver with the action strings that BroadcastRegistry turns into its
 * IntentFilter. Passing no actions gives an empty array, which register skips.
 */
package com.cylelor.app.receiver;

import android.content.BroadcastReceiver;

public class ReceiverEntry {
    private BroadcastReceiver receiver;
    private String[] actions;

    public ReceiverEntry(BroadcastReceiver broadcastReceiver, String... actions) {
        this.receiver = broadcastReceiver;
        this.actions = actions;
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    public String[] getActions() {
        return actions;
    }
}
