/*
 * Tracks broadcast receivers per Context so they can be unregistered together. register keeps at
 * most one receiver of each concrete class per Context: it unregisters an earlier receiver of the
 * same class before registering the new one. unregisterAll unregisters and forgets all receivers
 * tracked for a Context. Contexts used as keys stay referenced by the shared instance until
 * unregisterAll removes them.
 */
package com.cylelor.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用来跟踪广播接收器的生命周期
 */
public class BroadcastRegistry {

    private final static String TAG = BroadcastRegistry.class.getSimpleName();

    /**
     * Each list holds at most one entry per receiver class, in registration order.
     */
    private Map<Context, List<ReceiverEntry>> receiversByContext = new HashMap<Context, List<ReceiverEntry>>();

    private static BroadcastRegistry instance;

    private BroadcastRegistry()
    {}

    /**
     * Returns the index of the first entry whose receiver has exactly the same runtime class as
     * the given one, skipping null entries. It returns -1 when nothing matches or the given entry
     * or its receiver is null. Two instances of one class match each other, but a subclass does
     * not match its parent.
     */
    private int indexOfReceiver(List<ReceiverEntry> receivers, ReceiverEntry receiverEntry) {

        int result = -1;
        if (receiverEntry == null || receiverEntry.getReceiver() == null) {
            return result;
        }

        int count = receivers.size();
        for (int i = 0; i < count; i++) {
            ReceiverEntry entry = receivers.get(i);
            if (entry != null) {
                BroadcastReceiver receiver = entry.getReceiver();
                if (receiver != null) {
                    Class<? extends BroadcastReceiver> first = receiver.getClass();
                    Class<? extends BroadcastReceiver> second = receiverEntry.getReceiver().getClass();
                    if (first.equals(second)) {
                        return i;
                    }
                }
            }
        }
        return result;
    }

    public synchronized static BroadcastRegistry getInstance() {
        if (instance == null)
            instance = new BroadcastRegistry();
        return instance;
    }

    /**
     * 取消注册与指定Context绑定的所有广播接收器
     */
    public void unregisterAll(Context context) {
        if (context == null) {
            return;
        }
        List<ReceiverEntry> entries = receiversByContext.get(context);
        if (entries == null || entries.isEmpty()) {
            return;
        }

        // A failed unregister is only logged, so one bad receiver does not stop the rest. The list
        // is then cleared and the Context dropped in every case.
        for (ReceiverEntry entry : entries) {
            if (entry != null && entry.getReceiver() != null) {
                try {
                    context.unregisterReceiver(entry.getReceiver());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        entries.clear();
        receiversByContext.remove(context);
    }

    /**
     * 将广播接收代理注册到指定的Context下，同类接收器会先被取消注册
     */
    public void register(Context context, ReceiverEntry receiver) {
        if (context == null) {
            return;
        }

        if (receiver == null) {
            return;
        }

        // Entries without actions are ignored instead of being registered with an empty filter.
        if (receiver.getActions() == null || receiver.getActions().length <=0) {
            return;
        }

        List<ReceiverEntry> entries = receiversByContext.get(context);
        if (entries == null) {
            entries = new ArrayList<ReceiverEntry>();
        }

        // The same-class receiver is removed before the new one is registered, so if registration
        // then fails, the old receiver stays removed.
        int matchIdx = indexOfReceiver(entries, receiver);
        if (matchIdx != -1) {
            ReceiverEntry staleEntry = entries.get(matchIdx);
            entries.remove(matchIdx);
            try {
                context.unregisterReceiver(staleEntry.getReceiver());
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }
        }

        IntentFilter intentFilter = new IntentFilter();
        for (String action : receiver.getActions()) {
            intentFilter.addAction(action);
        }
        try {
            // The entry is added, and a new list stored, only when registerReceiver succeeds. A
            // failure is logged and leaves no record of the new receiver.
            context.registerReceiver(receiver.getReceiver(), intentFilter);
            entries.add(receiver);
            receiversByContext.put(context, entries);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }
}
