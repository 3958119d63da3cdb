package com.cylelor.app.message.helper;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.AccountInfo;

/** Who the message categories belong to, and whether the system lets the app's notices through. */
public final class CategoryHelper {

    private CategoryHelper() {
    }

    /** Client id of the trade account signed in now, "" when none (messages for everyone). */
    public static String getCurrentAccountCode() {
        AccountInfo account = WinnerApplication.getInstance().getTradeManager().getCurrentAccount();
        return account == null || account.getClientId() == null ? "" : account.getClientId();
    }

    /** Whether notifications of this app are enabled in the system settings. */
    public static boolean isChannelEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
