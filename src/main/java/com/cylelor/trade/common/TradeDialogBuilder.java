package com.cylelor.trade.common;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builder of the trade pages' alert dialogs, in the light device theme.
 */
public class TradeDialogBuilder extends AlertDialog.Builder {

    public TradeDialogBuilder(Context context) {
        super(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    }
}
