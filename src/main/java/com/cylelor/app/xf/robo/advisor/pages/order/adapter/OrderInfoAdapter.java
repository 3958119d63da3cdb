/*
 * Binds a list of order rows, each an OperationsInfo, to one of two row layouts chosen by the
 * item's own view type: 0 gives a market row with a share amount, and any other value gives a
 * limit row with an amount and a price. Each row has minus and plus buttons and editable fields.
 * Button presses and typing both write the new value back into the bound item and report it
 * through the single OnValueChangeListener. Fields are tagged with their item in bind, so the text
 * watchers write into whichever item the recycled row currently shows. setOnValueChangeListener
 * must be called before anyone touches a row, because every handler calls the listener directly.
 */
package com.cylelor.app.xf.robo.advisor.pages.order.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OperationsInfo;
import com.cylelor.app.xf.robo.advisor.pages.util.DateUtils;
import com.cylelor.app.xf.robo.advisor.pages.view.ExtendedEditText;
import com.cylelor.app.xm.R;

public class OrderInfoAdapter extends ItemAdapter<OperationsInfo> {

    /**
     * Shared by every row; receives the new value as text after each change.
     */
    private OnValueChangeListener listener;

    @Override
    protected int getViewType(int position) {
        // The item chooses its own layout; createViewHolder maps 0 to the market row and every
        // other value to the limit row.
        return items.get(position).getViewtype();
    }

    @Override
    protected ViewHolder<ItemAdapter<OperationsInfo>, OperationsInfo> createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0)
            return new MarketViewHolder(parent, this, viewType);
        else
            return new LimitViewHolder(parent, this, viewType);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChanged(String value);
    }

    /**
     * Row for view type 0; it edits only tradeAmount.
     */
    private class MarketViewHolder extends ViewHolder<ItemAdapter<OperationsInfo>, OperationsInfo> {

        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView holdView;
        private TextView holdLabelView;
        private ExtendedEditText amountEdit;
        private ImageView buyIcon;
        private RelativeLayout minusLayout;
        private RelativeLayout plusLayout;
        private RelativeLayout showLayout;
        /**
         * Scratch value shared by this row's buttons and watcher; each handler reloads it from the
         * field before using it.
         */
        private double currentValue;
        /**
         * The watcher currently on amountEdit, kept so that the next focus gain can remove it
         * before adding a new one.
         */
        private TextWatcher amountWatcher;


        public MarketViewHolder(ViewGroup parent, ItemAdapter<OperationsInfo> owner, int viewType) {
            super(parent, owner, viewType);
        }

        @Override
        public void bind(final int position, final OperationsInfo data) {
            super.bind(position, data);
            stockNameView.setText(data.getStockName());
            stockCodeView.setText(data.getStockCode());
            // The tag points the text watcher at this item, so a recycled row writes into the item
            // it now shows and not into the one it showed before.
            amountEdit.setTag(data);
            // Rows with entrustBs equal to 1 hide the holding figure, its label and showLayout;
            // any other value shows them.
            if (data.getEntrustBs() == 1) {
                holdView.setVisibility(View.GONE);
                holdLabelView.setVisibility(View.GONE);
                showLayout.setVisibility(View.GONE);
            } else {
                holdView.setVisibility(View.VISIBLE);
                holdLabelView.setVisibility(View.VISIBLE);
                showLayout.setVisibility(View.VISIBLE);
            }

            // availableAmout must parse as a double; it is truncated for display, so "250.8" shows
            // as 250.
            holdView.setText(String.valueOf((int) Double.parseDouble(data.getAvailableAmout())));
            amountEdit.setText(String.valueOf(data.getTradeAmount()));

            // Steps down by 100 and never goes below 0: 350 becomes 250 and 80 becomes 0. Empty
            // text counts as 0, and any other text must parse as a double.
            minusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    amountEdit.setCursorVisible(false);
                    if (!(TextUtils.equals(amountEdit.getText().toString().trim(), ""))) {
                        currentValue = Double.parseDouble(amountEdit.getText().toString().trim());
                    } else {
                        currentValue = 0;
                    }

                    if (currentValue <= 100) {
                        currentValue = 0;
                    } else {
                        currentValue = currentValue - 100;
                    }
                    amountEdit.setText("" + (int) currentValue);
                    data.setTradeAmount((int) currentValue);
                    // The listener receives the double's text, for example "250.0".
                    listener.onValueChanged(currentValue + "");
                }
            });


            plusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    amountEdit.setCursorVisible(false);
                    if (!(TextUtils.equals(amountEdit.getText().toString().trim(), ""))) {
                        currentValue = Double.parseDouble(amountEdit.getText().toString().trim());
                    } else {
                        currentValue = 0;
                    }
                    // amount grows in steps of 100 up to 9999900
                    if (currentValue < 9999900) {
                        // The cap is checked before adding, so 9999850 still grows to 9999950,
                        // while 9999900 and anything above it stay unchanged.
                        currentValue = currentValue + 100;
                    }
                    amountEdit.setText("" + (int) currentValue);
                    data.setTradeAmount((int) currentValue);
                    // Unlike the minus button, this reports the field's text, so 250 arrives as
                    // "250".
                    listener.onValueChanged(amountEdit.getText().toString().trim());
                }
            });

            amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On focus gain, the previous watcher is removed before a new one is added, so
                    // this holder never leaves two of its own watchers on the field.
                    if (amountEdit.hasFocus()) {

                        amountEdit.setCursorVisible(true);

                        amountEdit.removeTextChangedListener(amountWatcher);
                        amountWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Empty text counts as 0. Text that does not parse as a double is
                                // skipped, and the cast stores only the integer part: "12.7" is
                                // stored as 12.
                                if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
                                    currentValue = 0;
                                } else {
                                    try {
                                        currentValue = Double.parseDouble(amountEdit.getText().toString().trim());
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                }
                                OperationsInfo operationsInfo = (OperationsInfo) amountEdit.getTag();
                                operationsInfo.setTradeAmount((int) currentValue);
                                listener.onValueChanged(currentValue + "");
                            }
                        };
                        amountEdit.addTextChangedListener(amountWatcher);

                    } else {
                        // On focus loss the field is rewritten from the stored tradeAmount, so it
                        // shows exactly what was saved. The watcher stays attached, so this
                        // setText also passes through it and the value is reported again.
                        amountEdit.setCursorVisible(false);
                        amountEdit.clearFocus();
                        amountEdit.setText(String.valueOf(data.getTradeAmount()));
                        amountEdit.finishEditing();
                    }
                }


            });
        }


        @Override
        protected void onViewCreated(View itemView) {
            super.onViewCreated(itemView);
            stockNameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            stockCodeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            holdLabelView = (TextView) itemView.findViewById(R.id.tv_hold);
            buyIcon = (ImageView) itemView.findViewById(R.id.im_isbuy);
            holdView = (TextView) itemView.findViewById(R.id.tv_stock_hold);
            minusLayout = (RelativeLayout) itemView.findViewById(R.id.rl_minus);
            plusLayout = (RelativeLayout) itemView.findViewById(R.id.rl_plus);
            showLayout = (RelativeLayout) itemView.findViewById(R.id.rl_show);
            amountEdit = (ExtendedEditText) itemView.findViewById(R.id.edit_amount);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.marketprice_list_item;
        }
    }

    /**
     * A whole-number price is shown without decimals, so 12.0 shows as 12. Other prices are passed
     * as text to formatTwoDecimals when stockType is 2 and to formatThreeDecimals for every other
     * type.
     */
    private void setLimitPriceText(OperationsInfo data, TextView priceEdit) {
        if (data.getLimitPrice() == (int) data.getLimitPrice()) {
            priceEdit.setText(String.valueOf((int) data.getLimitPrice()));
        } else {
            if (data.getStockType() == 2) {
                priceEdit.setText(DateUtils.formatTwoDecimals(data.getLimitPrice() + ""));
            } else {
                priceEdit.setText(DateUtils.formatThreeDecimals(data.getLimitPrice() + ""));
            }
        }
    }

    /**
     * Row for every view type other than 0; it edits limitAmount and limitPrice, with one
     * currentValue shared by its buttons and watchers.
     */
    private class LimitViewHolder extends ViewHolder<ItemAdapter<OperationsInfo>, OperationsInfo> {

        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView holdView;
        private ExtendedEditText amountEdit, priceEdit;
        private TextView minPriceView;
        private TextView maxPriceView;
        private TextView holdLabelView;
        private ImageView buyIcon;
        private RelativeLayout minusAmountLayout;
        private RelativeLayout plusAmountLayout;
        private RelativeLayout minusPriceLayout;
        private RelativeLayout plusPriceLayout;
        private double currentValue;
        /**
         * Kept so that each focus gain can remove the field's previous watcher before adding a new
         * one.
         */
        private TextWatcher amountWatcher, priceWatcher;

        public LimitViewHolder(ViewGroup parent, ItemAdapter<OperationsInfo> owner, int viewType) {
            super(parent, owner, viewType);
        }

        @Override
        public void bind(final int position, final OperationsInfo data) {
            super.bind(position, data);
            stockNameView.setText(data.getStockName());
            stockCodeView.setText(data.getStockCode());
            amountEdit.setTag(data);
            // Both fields carry the same item, so either watcher writes into the row's current
            // item.
            priceEdit.setTag(data);
            // Same entrustBs rule as the market row, but only the holding figure and its label are
            // toggled here.
            if (data.getEntrustBs() == 1) {
                holdView.setVisibility(View.GONE);
                holdLabelView.setVisibility(View.GONE);
            } else {
                holdView.setVisibility(View.VISIBLE);
                holdLabelView.setVisibility(View.VISIBLE);
            }
            setLimitPriceText(data, priceEdit);
            // The price bounds use 3 decimals when stockType is 1 and 2 otherwise.
            maxPriceView.setText(RoboAdvisorUtils.formatDecimal(data.getUpLimit(),
                    data.getStockType() == 1 ? 3 : 2));
            minPriceView.setText(RoboAdvisorUtils.formatDecimal(data.getDownLimit(),
                    data.getStockType() == 1 ? 3 : 2));
            holdView.setText(String.valueOf((int) Double.parseDouble(data.getAvailableAmout())));
            // The amount field shows limitAmount, not tradeAmount.
            amountEdit.setText(String.valueOf(data.getLimitAmount()));

            // Same step rule as the market row, applied to limitAmount: 350 becomes 250, and
            // anything up to 100 becomes 0.
            minusAmountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    amountEdit.setCursorVisible(false);
                    if (!(TextUtils.equals(amountEdit.getText().toString().trim(), ""))) {
                        currentValue = Double.parseDouble(amountEdit.getText().toString().trim());
                    } else {
                        currentValue = 0;
                    }

                    if (currentValue <= 100) {
                        currentValue = 0;
                    } else {
                        currentValue = currentValue - 100;
                    }
                    amountEdit.setText("" + (int) currentValue);
                    data.setLimitAmount((int) currentValue);
                    listener.onValueChanged(currentValue + "");
                }
            });

            plusAmountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    amountEdit.setCursorVisible(false);
                    if (!(TextUtils.equals(amountEdit.getText().toString().trim(), ""))) {
                        currentValue = Double.parseDouble(amountEdit.getText().toString().trim());
                    } else {
                        currentValue = 0;
                    }
                    // amount grows in steps of 100 up to 9999900
                    if (currentValue < 9999900) {
                        currentValue = currentValue + 100;
                    }
                    amountEdit.setText("" + (int) currentValue);
                    data.setLimitAmount((int) currentValue);
                    // Unlike the market row's plus button, this one reports the double's text, for
                    // example "250.0".
                    listener.onValueChanged(currentValue + "");
                }
            });

            plusPriceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceEdit.setCursorVisible(false);
                    if (!(TextUtils.equals(priceEdit.getText().toString().trim(), ""))) {
                        try {
                            currentValue = Double.parseDouble(priceEdit.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            return;
                        }
                    } else {
                        currentValue = 0;
                    }
                    // The step is 0.001 for stockType 1 and 0.01 otherwise, added through
                    // DateUtils.add2. Text that does not parse returns early and leaves the price
                    // untouched.
                    currentValue = DateUtils.add2(currentValue, data.getStockType() == 1 ? 0.001 : 0.01);
                    // The result is kept only if its text is at most 7 characters long: 12.345
                    // ("12.345") is stored and shown, while 1234.567 (8 characters) is dropped,
                    // leaving both the field and the item as they were.
                    if (String.valueOf(currentValue).length() <= 7) {
                        data.setLimitPrice(currentValue);
                        setLimitPriceText(data, priceEdit);
                        listener.onValueChanged(currentValue + "");
                    }
                }
            });

            minusPriceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceEdit.setCursorVisible(false);
                    if (!(TextUtils.equals(priceEdit.getText().toString().trim(), ""))) {
                        try {
                            currentValue = Double.parseDouble(priceEdit.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            return;
                        }
                    } else {
                        currentValue = 0;
                    }
                    // A price at or below one step goes to 0 instead of turning negative: with a
                    // step of 0.01, both 0.005 and 0.01 become 0. Above that, one step is taken
                    // off through subtract2.
                    if (currentValue <= (data.getStockType() == 1 ? 0.001 : 0.01)) {
                        currentValue = 0;
                    } else {
                        currentValue = DateUtils.subtract2(currentValue, data.getStockType() == 1 ? 0.001 : 0.01);
                    }
                    // Same 7-character limit as the plus button; a longer result changes nothing.
                    if (String.valueOf(currentValue).length() <= 7) {
                        data.setLimitPrice(currentValue);
                        setLimitPriceText(data, priceEdit);
                        listener.onValueChanged(currentValue + "");
                    }
                }
            });

            priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    priceEdit.setCursorVisible(false);
                    if (priceEdit.hasFocus()) {
                        priceEdit.setCursorVisible(true);
                        // Removes the previous price watcher so that each focus gain leaves only
                        // one watcher from this holder.
                        priceEdit.removeTextChangedListener(priceWatcher);
                        priceWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
                                    currentValue = 0;
                                } else {
                                    // Text that does not parse as a double is skipped; an empty
                                    // field stores a price of 0.
                                    try {
                                        currentValue = Double.parseDouble(priceEdit.getText().toString().trim());
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                }
                                OperationsInfo operationsInfo = (OperationsInfo) priceEdit.getTag();
                                // Typed prices are stored as parsed, without the 7-character limit
                                // that the buttons apply.
                                operationsInfo.setLimitPrice(currentValue);
                                listener.onValueChanged(currentValue + "");
                            }
                        };
                        priceEdit.addTextChangedListener(priceWatcher);
                    } else {
                        // On focus loss the field is redrawn from the stored limitPrice through
                        // setLimitPriceText, so the shown text takes the same format as after a
                        // button press.
                        priceEdit.setCursorVisible(false);
                        priceEdit.clearFocus();
                        priceEdit.finishEditing();
                        setLimitPriceText(data, priceEdit);
                    }
                }
            });

            amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (amountEdit.hasFocus()) {
                        amountEdit.setCursorVisible(true);
                        amountEdit.removeTextChangedListener(amountWatcher);
                        amountWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
                                    currentValue = 0;
                                } else {
                                    try {
                                        currentValue = Double.parseDouble(amountEdit.getText().toString().trim());
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                }
                                OperationsInfo operationsInfo = (OperationsInfo) amountEdit.getTag();
                                // Typed amounts keep only their integer part in limitAmount.
                                operationsInfo.setLimitAmount((int) currentValue);
                                listener.onValueChanged(currentValue + "");
                            }
                        };
                        amountEdit.addTextChangedListener(amountWatcher);
                    } else {
                        amountEdit.setCursorVisible(false);
                        amountEdit.clearFocus();
                        // On focus loss the field is rewritten from limitAmount; the watcher still
                        // attached sees this text too and reports it again.
                        amountEdit.setText(String.valueOf(data.getLimitAmount()));
                        amountEdit.finishEditing();
                    }
                }
            });
        }

        @Override
        protected void onViewCreated(View itemView) {
            // Looks up both editable fields and all four step buttons by id; bind attaches its
            // handlers to these fields.
            super.onViewCreated(itemView);
            stockNameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            stockCodeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            holdView = (TextView) itemView.findViewById(R.id.tv_stock_hold);
            maxPriceView = (TextView) itemView.findViewById(R.id.tv_stock_max_price);
            minPriceView = (TextView) itemView.findViewById(R.id.tv_stock_min_price);
            holdLabelView = (TextView) itemView.findViewById(R.id.tv_hold);
            buyIcon = (ImageView) itemView.findViewById(R.id.im_isbuy);
            minusAmountLayout = (RelativeLayout) itemView.findViewById(R.id.rl_minus);
            plusAmountLayout = (RelativeLayout) itemView.findViewById(R.id.rl_plus);
            minusPriceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_price_minus);
            plusPriceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_price_plus);
            amountEdit = (ExtendedEditText) itemView.findViewById(R.id.edit_amount);
            priceEdit = (ExtendedEditText) itemView.findViewById(R.id.edit_price);

        }

        @Override
        protected int getLayoutResId() {
            return R.layout.limit_entrust_item;
        }
    }


}
