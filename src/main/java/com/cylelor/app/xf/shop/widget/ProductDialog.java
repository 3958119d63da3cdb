/*
 * Builds a dialog with no title bar for a stock pool product: the name as a centered title, then
 * the description, the price and a row of cancel and OK buttons. Cancel only closes the dialog. OK
 * closes it and then passes the product code to the listener set with setOnConfirmListener, if
 * any. The click handler reads the listener field when the tap happens, so the listener may be set
 * at any point before then.
 */
package com.cylelor.app.xf.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.shop.bean.stockpool.StockPoolProductInfo;
import com.cylelor.app.xf.shop.util.DensityUtil;

/** Offers the product that unlocks a page: its name, price and text; confirming hands on the product code. */
public class ProductDialog extends Dialog {

    /**
     * Receives the product code of the product the user confirmed.
     */
    public interface OnConfirmListener {
        void onConfirm(String value);
    }

    private OnConfirmListener onConfirmListener;

    public ProductDialog(Context context, final StockPoolProductInfo info) {
        super(context);
        // requestWindowFeature must come before setContentView, which this constructor calls last;
        // the framework throws if a feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp of padding on every side, converted to pixels for this screen.
        int padding = DensityUtil.dp2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setText(info.getProductName());
        TextView desc = new TextView(context);
        desc.setText(info.getDesc());
        TextView price = new TextView(context);
        price.setText(info.getPrice());
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(info.getProductCode());
            }
        });
        // A width of zero with weight 1 splits the row evenly between the two buttons.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(title);
        layout.addView(desc);
        layout.addView(price);
        layout.addView(buttons);
        setContentView(layout);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
