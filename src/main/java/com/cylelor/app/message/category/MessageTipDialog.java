/*
 * Builds a dialog with no title around the given layout and makes its window background
 * transparent, so only the layout's own drawing shows, then shows it at once. A tap on the content
 * or outside it dismisses the dialog, and the caller gets it back to close it earlier.
 */
package com.cylelor.app.message.category;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/** A short tip over the message pages (a layout of its own); a tap anywhere closes it. */
public final class MessageTipDialog {

    private MessageTipDialog() {
    }

    public static Dialog show(Context context, int layoutId) {
        final Dialog dialog = new Dialog(context);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = View.inflate(context, layoutId, null);
        content.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
