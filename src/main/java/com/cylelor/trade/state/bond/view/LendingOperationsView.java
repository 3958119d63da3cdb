/*
 * Collects an annual rate and an amount, updates the estimated interest and commission whenever
 * either changes, and on the button checks the inputs and sends a repo sell order. init must run
 * before the inputs exist; until then setData and setUsableMoney only store values, setPrice and
 * reset do nothing, and init shows what was stored. The occupied days come from the product type
 * in setData unless setShijiZhankuanDateNum has already set them from the settlement query. Lot
 * size and order units follow the exchange type, where 2 means Shenzhen. After an accepted order
 * the amount is cleared, the refresh task runs and the listener is told.
 */
package com.cylelor.trade.state.bond.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.trade.state.bond.BondMath;
import com.cylelor.trade.state.bond.BondUtil;
import com.cylelor.trade.state.bond.common.BondType;
import com.cylelor.trade.state.bond.common.ResponseCallback;
import com.cylelor.trade.state.bond.home.BondItem;
import com.cylelor.trade.state.bond.task.BondRefreshTask;
import com.cylelor.trade.state.bond.trading.OccupyData;
import com.wellebex.armo.sdk.common.packet.trade.TradePacket;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.request.RequestSender;

/**
 * The lending panel: annual rate and amount inputs, the usable money, the expected interest and
 * commission for the occupied days, and the button that sends the lending order (a repo sell).
 */
public class LendingOperationsView extends LinearLayout implements View.OnClickListener {
    /**
     * The amount, in percentage points, that one +/- tap adds to or takes from the rate.
     */
    private static final double PRICE_STEP = 0.005;
    private EditText priceEdit, amountEdit;
    private TextView unitText, usableText, interestText;
    private Button lendButton;
    private BondItem bond;
    private BondType type;
    /**
     * 0 means the days are not known yet, and the estimate shows "--" until the value is above 0.
     */
    private int occupyDays;
    /**
     * Kept even before init so init can show it; onClick compares the amount against it.
     */
    private double usableMoney;
    private OnLendOverListener lendOverListener;
    private BondRefreshTask refreshTask;

    public interface OnLendOverListener {
        void onLendOver();
    }

    public LendingOperationsView(Context context) {
        this(context, null);
    }

    public LendingOperationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Builds the inputs; called once after the view is in place. */
    public void init() {
        // Clears earlier children, so a second init builds one set of inputs instead of two.
        removeAllViews();
        priceEdit = addInput("年化利率(%)", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEdit = addInput("借出金额(元)", InputType.TYPE_CLASS_NUMBER);
        unitText = addText();
        usableText = addText();
        interestText = addText();
        lendButton = new Button(getContext());
        lendButton.setText("借出");
        lendButton.setOnClickListener(this);
        addView(lendButton);
        // One watcher serves both inputs, so any change to the rate or the amount recomputes the
        // estimate.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateInterest();
            }
        };
        priceEdit.addTextChangedListener(watcher);
        amountEdit.addTextChangedListener(watcher);
        // Shows the unit and the money that setData and setUsableMoney could not show if they were
        // called before these text views existed.
        showUnit();
        setUsableMoney(usableMoney);
    }

    private EditText addInput(String hint, int inputType) {
        LinearLayout row = new LinearLayout(getContext());
        Button minus = new Button(getContext());
        Button plus = new Button(getContext());
        final EditText edit = new EditText(getContext());
        minus.setText("-");
        plus.setText("+");
        edit.setHint(hint);
        edit.setInputType(inputType);
        // Both buttons share this listener and are told apart by their label. The edit ==
        // priceEdit test works because taps only arrive after init has assigned priceEdit.
        OnClickListener stepper = new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean up = "+".equals(((Button) v).getText().toString());
                if (edit == priceEdit) {
                    // For example, 2.5 plus one step is 2.505. A result below 0 is held at 0,
                    // which setPrice shows as an empty field.
                    double p = BondMath.add(getPrice(), up ? PRICE_STEP : -PRICE_STEP);
                    setPrice(Math.max(p, 0));
                } else {
                    // Steps by one lot. For Shanghai, 250000 minus one lot gives 150000, and 50000
                    // minus one lot is clamped to 0.
                    long a = getAmount() + (up ? lotMoney() : -lotMoney());
                    amountEdit.setText(String.valueOf(Math.max(a, 0)));
                }
            }
        };
        minus.setOnClickListener(stepper);
        plus.setOnClickListener(stepper);
        row.addView(minus);
        row.addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(plus);
        addView(row);
        return edit;
    }

    private TextView addText() {
        TextView text = new TextView(getContext());
        addView(text);
        return text;
    }

    /** Shanghai lends in 100,000 yuan, Shenzhen in 1,000 yuan. */
    private long lotMoney() {
        return type != null && type.getExchangeType() == 2 ? 1000 : 100000;
    }

    public void setData(BondItem item) {
        bond = item;
        type = item == null ? null : BondType.of(item.getCode());
        // Only fills days that are not yet known, so days from the settlement query are kept
        // whichever of the two calls comes first.
        if (type != null && occupyDays <= 0) {
            occupyDays = type.getDays();
        }
        // The estimate is not recomputed here; it updates on the next input change or the next
        // setShijiZhankuanDateNum call.
        showUnit();
    }

    public void setNumberUnit(String market) {
        // Null until init, and init calls showUnit again once it exists.
        if (unitText != null) {
            unitText.setText(market + ":" + lotMoney() + "元起借，" + lotMoney() + "元的整数倍");
        }
    }

    private void showUnit() {
        if (type != null) {
            setNumberUnit(type.getExchangeType() == 2 ? "深市" : "沪市");
        }
    }

    public void setShijiZhankuanDateNum(OccupyData data) {
        // A missing or non-positive value keeps the days already held, for example those taken
        // from the product type.
        if (data != null && BondUtil.parseDays(data.getOccupyDays()) > 0) {
            occupyDays = BondUtil.parseDays(data.getOccupyDays());
        }
        updateInterest();
    }

    public void setlendOverListener(OnLendOverListener listener) {
        lendOverListener = listener;
    }

    public void setRefreshTask(BondRefreshTask task) {
        refreshTask = task;
    }

    public void setPrice(double price) {
        if (priceEdit != null) {
            // A price of 0 or below empties the field rather than showing a zero rate.
            priceEdit.setText(price <= 0 ? "" : BondUtil.formatDecimal("" + price, "0.000"));
        }
    }

    public double getPrice() {
        return priceEdit == null ? 0 : BondUtil.toDouble(priceEdit.getText().toString());
    }

    private long getAmount() {
        // The cast to long drops any fraction in the typed amount.
        return amountEdit == null ? 0 : (long) BondUtil.toDouble(amountEdit.getText().toString());
    }

    public void setUsableMoney(Double money) {
        // A null money counts as 0.
        usableMoney = money == null ? 0 : money;
        if (usableText != null) {
            usableText.setText("可用资金：" + BondUtil.formatMoney("" + usableMoney, "0.00") + "元");
        }
    }

    public void reset() {
        if (priceEdit != null) {
            priceEdit.setText("");
            amountEdit.setText("");
        }
    }

    /**
     * Interest uses the occupied days. Commission uses the product's own days from type.getDays(),
     * or the occupied days when no type is known. Each figure is the part of BondUtil's result
     * above the principal. If the amount, the rate or the days is not above 0, the estimate shows
     * "--".
     */
    private void updateInterest() {
        if (interestText == null) {
            return;
        }
        long amount = getAmount();
        double rate = getPrice();
        if (amount <= 0 || rate <= 0 || occupyDays <= 0) {
            interestText.setText("预计收益：--");
            return;
        }
        double interest = BondMath.sub(BondUtil.calcAmount(amount, rate, occupyDays), amount);
        double fee = BondMath.sub(BondUtil.calcPrincipal(amount, type == null ? occupyDays : type.getDays()), amount);
        interestText.setText("预计收益：" + BondUtil.formatMoney("" + interest, "0.00") + "元（" + occupyDays
                + "天），手续费：" + BondUtil.formatMoney("" + fee, "0.00") + "元");
    }

    @Override
    public void onClick(View v) {
        long amount = getAmount();
        double rate = getPrice();
        String error = null;
        // Checks run in order and only the first failure is shown. With a Shenzhen lot of 1000,
        // 2500 fails the multiple check because 2500 % 1000 is 500, and 3000 with 2000 usable
        // fails the money check.
        if (bond == null || type == null) {
            error = "无效的逆回购品种";
        } else if (rate <= 0) {
            error = "请输入年化利率";
        } else if (amount < lotMoney() || amount % lotMoney() != 0) {
            error = "借出金额须为" + lotMoney() + "元的整数倍";
        } else if (amount > usableMoney) {
            error = "可用资金不足";
        }
        if (error != null) {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays disabled until either answer arrives, so repeated taps cannot send a second order
        // in the meantime.
        lendButton.setEnabled(false);
        TradePacket request = new TradePacket(103, 302);
        request.put("exchange_type", String.valueOf(type.getExchangeType()));
        // The stock code comes from the BondType, not from the item. The amount is then sent in
        // exchange units: 200000 yuan in Shanghai goes as 200, and 3000 yuan in Shenzhen as 30.
        request.put("stock_code", type.getCode());
        // Shanghai counts in 1,000 yuan lots, Shenzhen in 100 yuan lots.
        request.put("entrust_amount", String.valueOf(amount / (type.getExchangeType() == 2 ? 100 : 1000)));
        request.put("entrust_price", BondUtil.formatDecimal("" + rate, "0.000"));
        request.put("entrust_bs", "2");
        RequestSender.sendRequest(request, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseMessage response) {
                // post moves the work onto the view's UI thread, whatever thread the callback runs
                // on.
                post(new Runnable() {
                    @Override
                    public void run() {
                        lendButton.setEnabled(true);
                        Toast.makeText(getContext(), "委托已提交", Toast.LENGTH_SHORT).show();
                        // Only the amount is cleared; the rate stays for the next order.
                        amountEdit.setText("");
                        if (refreshTask != null) {
                            // Runs one refresh at once instead of waiting for the task's interval.
                            refreshTask.run();
                        }
                        if (lendOverListener != null) {
                            lendOverListener.onLendOver();
                        }
                    }
                });
            }

            @Override
            public void onFailure(final ResponseMessage response) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        lendButton.setEnabled(true);
                        // A null response shows a general failure text; otherwise the server's
                        // error info is shown.
                        Toast.makeText(getContext(), response == null ? "委托失败" : response.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, null);
    }
}
