/*
 * Collects a title, a content view and one button's text, colour and listener through chained
 * setters. Each show() builds a fresh Dialog from them: a white vertical column with whichever of
 * the three were set, in that order. Setters called after show() affect only later calls.
 */
package com.cylelor.trade.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog of the trade pages with a title, any content view and one coloured button at the
 * bottom. Set up by chained calls, then show().
 */
public class TradeDialog {
    private final Context context;
    private String title;
    private View contentView;
    private String buttonText;
    /**
     * Used only if setButton is never called; setButton replaces it.
     */
    private int buttonColor = Color.BLACK;
    private DialogInterface.OnClickListener buttonListener;

    public TradeDialog(Context context) {
        this.context = context;
    }

    public TradeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TradeDialog setContentView(View view) {
        contentView = view;
        return this;
    }

    public TradeDialog setButton(String text, int color, DialogInterface.OnClickListener listener) {
        buttonText = text;
        buttonColor = color;
        buttonListener = listener;
        return this;
    }

    public Dialog show() {
        // A new Dialog each time, so show() can be called again with the same settings.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 20);
        if (title != null) {
            TextView titleText = new TextView(context);
            titleText.setText(title);
            titleText.setTextSize(17);
            titleText.setTextColor(Color.parseColor("#14171a"));
            titleText.setGravity(Gravity.CENTER);
            titleText.setPadding(0, 0, 0, 24);
            root.addView(titleText);
        }
        if (contentView != null) {
            // A View can have only one parent, so content still attached elsewhere, such as to a
            // dialog shown before, is detached first.
            if (contentView.getParent() != null) {
                ((LinearLayout) contentView.getParent()).removeView(contentView);
            }
            root.addView(contentView);
        }
        if (buttonText != null) {
            TextView button = new TextView(context);
            button.setText(buttonText);
            button.setTextColor(buttonColor);
            button.setTextSize(17);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 30, 0, 20);
            // With a listener, closing is left to it: the dialog is passed in as BUTTON_POSITIVE
            // and is not dismissed here. Without one, a tap just dismisses.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonListener != null) {
                        buttonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            root.addView(button);
        }
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }
}
