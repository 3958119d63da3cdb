/*
 * Base for classes that forward one system broadcast action to listeners of type L. The
 * constructor registers a receiver that passes each broadcast to onUpdate, where the subclass
 * calls its listeners. Adding and removing listeners happen under the list's own lock and keep
 * used in step with whether the list is empty. _release clears the list and unregisters the
 * receiver, and after that no more broadcasts arrive.
 */
package com.cylelor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns one system broadcast into calls on registered listeners. The receiver is registered while
 * the broadcaster lives (a null action registers none); used is true while listeners are present.
 */
public abstract class SystemEventBroadcaster<L> {
    protected final List<L> mListeners = new ArrayList<>();
    protected volatile boolean used = false;

    private final Context context;
    private BroadcastReceiver receiver;

    protected SystemEventBroadcaster(Context context, String action) {
        // The application context is preferred so the receiver does not hold on to an activity; a
        // context whose application context is null is used as it is.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (action != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // With no handler given at registration, broadcasts arrive on the main thread,
                    // while the register methods change mListeners under its lock.
                    onUpdate(c, intent);
                }
            };
            this.context.registerReceiver(receiver, new IntentFilter(action));
        }
    }

    protected Context getContext() {
        return context;
    }

    protected abstract void onUpdate(Context context, Intent intent);

    protected void _registerListener(L listener) {
        synchronized (mListeners) {
            // Null and duplicate listeners are ignored, so each listener is held at most once.
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            // Recomputed under the lock on every change, so used is true only while at least one
            // listener is held.
            used = !mListeners.isEmpty();
        }
    }

    protected void _unregisterListener(L listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
            used = !mListeners.isEmpty();
        }
    }

    protected void _release() {
        synchronized (mListeners) {
            mListeners.clear();
            used = false;
        }
        if (receiver != null) {
            // Unregistering an unknown receiver throws IllegalArgumentException, which is
            // swallowed; nulling receiver afterwards makes a second _release skip this block.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
            receiver = null;
        }
    }
}
