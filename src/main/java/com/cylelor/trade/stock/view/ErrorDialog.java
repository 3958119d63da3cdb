/*
 * Builds a titleless white dialog in code with a title, a centred message and a text button that
 * only dismisses it. The buy flag picks both the title text and the button colour. Callers create
 * it once per side and call show(String) with the failure text each time.
 */
package com.cylelor.trade.stock.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells why a quick-trade order failed, with a button in the colour of the order's side (buy
 * red, sell blue).
 */
public class ErrorDialog extends Dialog {
    private final TextView messageText;

    public ErrorDialog(Context context, boolean buy) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 20);
        TextView titleText = new TextView(context);
        titleText.setText(buy ? "买入失败" : "卖出失败");
        titleText.setTextSize(17);
        titleText.setGravity(Gravity.CENTER);
        root.addView(titleText);
        messageText = new TextView(context);
        messageText.setPadding(0, 24, 0, 24);
        messageText.setGravity(Gravity.CENTER);
        root.addView(messageText);
        TextView button = new TextView(context);
        button.setText("确定");
        button.setTextSize(17);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 20, 0, 10);
        button.setTextColor(Color.parseColor(buy ? "#e6174e" : "#2f7bd9"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(button);
        setContentView(root);
        // Taps outside the dialog do not close it, so the button or the back key is the way out.
        setCanceledOnTouchOutside(false);
    }

    public void show(String message) {
        // A null or empty message is replaced by the generic fallback text, so the middle line is
        // never blank.
        messageText.setText(message == null || message.length() == 0 ? "委托失败，请稍后重试" : message);
        show();
    }
}
