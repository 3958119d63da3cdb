/*
 * A singleton whose first init keeps the application context and registers a receiver for the push
 * broadcast. Each broadcast becomes a payload plus an optional feedback map passed to PushRouter.
 * Later init calls return at once, so the receiver is registered once, and this class never
 * unregisters it.
 */
package com.cylelor.app.xf.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Connects the app to the push service: pushes arrive as the broadcast {@link #ACTION_PUSH_MESSAGE} (extras
 * "payload", and "taskid"/"messageid" for the service's feedback) and go to PushRouter.
 */
public class PushManager {
    public static final String ACTION_PUSH_MESSAGE = "com.cylelor.app.xf.push.MESSAGE";

    private Context context;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The map stays null when the broadcast has no taskid, so PushRouter gets feedback
                // ids only for pushes carrying them; messageid may still be null.
                Map<String, String> map = null;
                if (intent.hasExtra("taskid")) {
                    map = new HashMap<>();
                    map.put("taskid", intent.getStringExtra("taskid"));
                    map.put("messageid", intent.getStringExtra("messageid"));
                }
                PushRouter.handlePushMessage(ctx, intent.getStringExtra("payload"), map);
            }
        };
        // From Android 13 an export flag is required; not exported keeps the receiver to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(receiver, new IntentFilter(ACTION_PUSH_MESSAGE), Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, new IntentFilter(ACTION_PUSH_MESSAGE));
        }
    }

    public boolean isInitialized() {
        return context != null;
    }

    private static class Holder {
        private static final PushManager INSTANCE = new PushManager();
    }
}
