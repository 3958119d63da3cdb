/*
 * Posts notifications whose tap arrives as a broadcast at a receiver that this class registers
 * once on the application context. show copies the caller's bundle into the click intent, tags it
 * with a token made once per process, and wraps it in a PendingIntent keyed by the notification
 * id. The receiver drops any intent without that token and hands the bundle's "params" Parcelable
 * to PushRouter. Ids come from a counter shared by all callers.
 */
package com.cylelor.app.ui.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.cylelor.app.ui.notification.config.NotificationConfig;
import com.cylelor.app.xf.push.PushRouter;
import com.cylelor.app.xf.push.model.Params;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows the app's notifications. A tap hands the notification's bundle ("params") to PushRouter, which opens the
 * page it names.
 */
public final class NotificationHelper {
    private static final String ACTION_CLICK = "com.cylelor.app.ui.notification.CLICK";
    private static final String EXTRA_TOKEN = "com.cylelor.app.ui.notification.TOKEN";
    /**
     * This value is random for each process start, so a click intent tagged in an earlier process
     * carries an old token and the receiver ignores it.
     */
    private static final String CLICK_TOKEN = UUID.randomUUID().toString();
    /**
     * Counts up from 1 for the life of the process.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /**
     * Read and set only inside the synchronized register method, so concurrent show calls still
     * register one receiver.
     */
    private static boolean receiverRegistered;

    private NotificationHelper() {
    }

    public static int nextNotificationId() {
        return NEXT_ID.getAndIncrement();
    }

    private static synchronized void registerClickReceiver(Context appContext) {
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!CLICK_TOKEN.equals(intent.getStringExtra(EXTRA_TOKEN))) {
                    return;
                }
                Bundle extras = intent.getExtras();
                Params params = extras == null ? null : (Params) extras.getParcelable("params");
                PushRouter.navigateByPageType(context, params);
            }
        };
        // From Android 13 on, the receiver is registered as not exported, so other apps cannot
        // send to it; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, new IntentFilter(ACTION_CLICK), Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, new IntentFilter(ACTION_CLICK));
        }
    }

    public static void show(Context context, NotificationConfig config, Bundle bundle) {
        Context appContext = context.getApplicationContext();
        registerClickReceiver(appContext);
        Intent click = new Intent(ACTION_CLICK).setPackage(appContext.getPackageName());
        if (bundle != null) {
            click.putExtras(bundle);
        }
        click.putExtra(EXTRA_TOKEN, CLICK_TOKEN);
        // Using the notification id as the request code keeps the pending intents of different
        // notifications apart, and FLAG_UPDATE_CURRENT replaces the extras when an id is reused.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, config.getNotificationId(), click,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
                .setSmallIcon(config.getSmallIcon())
                .setContentTitle(config.getTitle())
                .setContentText(config.getContent())
                .setTicker(config.getTicker())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // A large icon of 0 means the notification has none.
        if (config.getLargeIcon() != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), config.getLargeIcon()));
        }
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(config.getNotificationId(), builder.build());
        }
    }
}
