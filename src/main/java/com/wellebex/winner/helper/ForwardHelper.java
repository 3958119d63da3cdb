package com.wellebex.winner.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a page by its page id.
 */
public final class ForwardHelper {
    private ForwardHelper() {
    }

    public static boolean forward(Context context, String pageId, Intent intent) {
        return ActivityRouter.forward(context, pageId, intent);
    }
}
