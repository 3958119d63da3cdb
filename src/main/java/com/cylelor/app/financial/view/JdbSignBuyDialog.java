/*
 * Builds a confirmation dialog for a sign-up purchase that shows a product name, account, amount,
 * an optional remark and an optional list of tappable choice rows. initView inflates the layout
 * and keeps references to its views, so every setter needs initView to have run first. setItems
 * creates one row per item, and ItemClickListener turns the tapped row into the single highlighted
 * one by recording its position in selectedIndex. getSelectedCode reads that position back, and
 * the bottom button hands the whole dialog to the DialogCallback.
 */
package com.cylelor.app.financial.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.model.Item;
import com.cylelor.app.financial.view.callback.DialogCallback;

import java.util.ArrayList;

public class JdbSignBuyDialog extends BaseDialog {

    private ImageView closeButton;
    private TextView productNameText;
    private TextView accountText;
    private TextView amountText;
    private TextView remarkText;

    private Button bottomButton;

    private LinearLayout afterExpirationLayout;
    private LinearLayout itemsLayout;
    /**
     * Kept as passed in, not copied; getSelectedCode reads the code from it by the same index the
     * rows were built with.
     */
    private ArrayList<Item> items;
    /**
     * -1 means no row is chosen; any other value is both a position in items and the child index
     * of the highlighted row in itemsLayout.
     */
    private int selectedIndex;

    private DialogCallback listener;

    public JdbSignBuyDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        initWindow();
        View view = View.inflate(getContext(), R.layout.dialog_sign_buy_jdb, null);
        // 关闭按钮
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 竞得包名字
        productNameText = (TextView) view.findViewById(R.id.tv_financialProduct);
        // 交易账户
        accountText = (TextView) view.findViewById(R.id.tv_tradeAccount);
        // 申购金额
        amountText = (TextView) view.findViewById(R.id.tv_applyBuyAmount);
        // 竞得包备注
        remarkText = (TextView) view.findViewById(R.id.tv_signBuyRemark);
        // 底部按钮
        bottomButton = (Button) view.findViewById(R.id.btn_bottom);
        // 到期后
        afterExpirationLayout = (LinearLayout) view.findViewById(R.id.ll_afterExpirationOfProduct);
        itemsLayout = (LinearLayout) view.findViewById(R.id.ll_items);

        // Confirming does not dismiss the dialog; the callback receives the dialog and decides.
        // With no listener set, the tap does nothing.
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(JdbSignBuyDialog.this);
                }
            }
        });

        // The content is as wide as the screen in pixels and as tall as its content needs.
        setContentView(view, new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public void setProductName(CharSequence productName) {
        productNameText.setText(productName);
    }

    /**
     * A null or empty list hides the choice section. Otherwise the rows are rebuilt from scratch,
     * one TextView per item, all in the unselected style.
     */
    public void setItems(ArrayList<Item> items) {
        int size = (items != null) ? items.size() : 0;
        this.items = items;
        // Reset on every call because the old rows are replaced, so a previous choice must not
        // carry over to the new list.
        selectedIndex = -1;
        if (size <= 0) {
            // 移除“《到期后处理投资包的方式》”
            afterExpirationLayout.setVisibility(View.GONE);
        } else {
            afterExpirationLayout.setVisibility(View.VISIBLE);
            // Clearing before adding keeps child i equal to item i, which ItemClickListener's
            // getChildAt calls depend on.
            itemsLayout.removeAllViews();
            // 高：36dp
            // 上边距：10dp
            int height = 36 * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
            int topMargin = 10 * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
            // One params object is shared by every row, so all rows get the same height and
            // margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            layoutParams.topMargin = topMargin;
            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(getContext());
                textView.setText(items.get(i).getName());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setTextColor(getContext().getResources().getColor(R.color.gray_light));
                textView.setTypeface(Typeface.DEFAULT);
                textView.setBackgroundResource(R.drawable.bg_item_white_gray);

                // 点击
                textView.setOnClickListener(new ItemClickListener(i));

                itemsLayout.addView(textView, layoutParams);
            }
        }
    }

    public void setAccount(CharSequence account) {
        accountText.setText(account);
    }

    /**
     * Returns null until a row has been tapped, after setItems resets the selection, or when the
     * index falls outside the current list.
     */
    public String getSelectedCode() {
        if (items != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            return items.get(selectedIndex).getCode();
        } else {
            return null;
        }
    }

    public void setAmount(CharSequence amount) {
        amountText.setText(amount);
    }

    public void setRemark(CharSequence remark) {
        // Both null and "" hide the remark view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(remark)) {
            remarkText.setVisibility(View.GONE);
        } else {
            remarkText.setVisibility(View.VISIBLE);
            remarkText.setText(remark);
        }
    }

    /**
     * Single-selection logic: at most one row is highlighted at a time, and tapping a row never
     * deselects it.
     */
    class ItemClickListener implements View.OnClickListener {

        private int index;

        public ItemClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already selected changes nothing.
            if (selectedIndex != index) {
                // Puts the previously chosen row back into the same style setItems gives new rows.
                if (selectedIndex != -1) {
                    TextView textView = (TextView) itemsLayout.getChildAt(selectedIndex);
                    textView.setTextColor(getContext().getResources().getColor(R.color.gray_light));
                    textView.setTypeface(Typeface.DEFAULT);
                    textView.setBackgroundResource(R.drawable.bg_item_white_gray);
                }
                selectedIndex = index;
                // The new row is highlighted with black bold text and the black-bordered
                // background.
                TextView textView = (TextView) itemsLayout.getChildAt(selectedIndex);
                textView.setTextColor(getContext().getResources().getColor(R.color.black));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setBackgroundResource(R.drawable.bg_item_white_black);
            }

        }
    }
}
