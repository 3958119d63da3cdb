/*
 * An Android form for share-transfer orders that looks up a security code with a suggestion
 * drop-down, picks a shareholder account, edits price and amount with step buttons, and shows a
 * live quote panel. Typed or externally set codes go through queryCode; the reply reaches
 * quoteCallback, is posted to the UI thread, is filtered by request id in onQuoteReceived, and
 * applyQuoteResult either resolves one stock into stockInfo and calls onStockSelected or fills the
 * suggestion list. onStockSelected loads the accounts for the reply's exchange type, sets the step
 * sizes and tells statusListener. The stockInfo field gates the step buttons, the submit button
 * and the price quick-fill. updatingInternally stops the watchers from reacting while the view
 * rewrites its own fields. A host checks the form with validateInput and reads the order through
 * the TradeEntrustContract getters.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.widget;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.model.StockItem;
import com.wellebex.armo.sdk.common.busi.quote.QueryResult;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.StockCodeAdapter;
import com.wellebex.winner.application.hsactivity.base.callback.InputCallback;
import com.wellebex.winner.application.hsactivity.base.callback.TextChangeCallback;
import com.wellebex.winner.application.hsactivity.base.watcher.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateFormatter;
import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.TransferButtonHelper;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.helper.AccountUtils;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.ColorUtils;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.helper.NumberValidator;
import com.wellebex.winner.helper.PriceFormatter;
import com.wellebex.winner.json.JsonException;
import com.wellebex.winner.json.JsonObject2;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.trade.contract.TradeEntrustContract;
import com.wellebex.winner.trade.views.HsTradeNormalEntrustView;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements TradeEntrustContract, so a host can set the code, price, exchange type and account
 * from outside and read back a validated order. Several contract methods are empty here. Status is
 * reported through the nested TradeStatusListener.
 */
public class TransferTradeNormalEntrustView extends FrameLayout implements TradeEntrustContract {
    protected Spinner accountSpinner;
    /**
     * Id of the latest code query. onQuoteReceived drops any reply with a different id, so only
     * the answer to the most recent text is applied.
     */
    private int requestId;
    /**
     * Drives the fraction buttons bound in initViews. It is given enableText and amountEdit, and
     * resetView and onError change its state.
     */
    private TransferButtonHelper tradeButtonHelper;
    protected EditText priceEdit;
    protected EditText amountEdit;
    protected TextView enableText;
    protected TextView enableLabel;
    /**
     * 数量减号按钮
     */
    protected TextView numberReduceBtn;

    /**
     * 数量加号按钮
     */
    protected TextView numberAddBtn;

    /**
     * Limit-price rows. A tap copies the shown price into priceEdit. setSellBuyAmount can relabel
     * them to show volumes instead.
     */
    protected TextView priceUpLabel;
    protected TextView priceUpText;
    protected TextView priceLowLabel;
    protected TextView priceLowText;
    /**
     * 清除代码、快速填充涨跌停价格、点击可用数量
     */
    private View.OnClickListener quickFillListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.clear_code_img) {
                clearInputs();
            } else if (v.getId() == R.id.price_up || v.getId() == R.id.price_up_label) {
                // Filling only happens for price-limited stock types, and never when the row shows
                // "--", the placeholder showPrices writes for an empty price.
                if (stockInfo != null
                        && ButtonStyler.isPriceLimitType(stockInfo.getStockType())
                        && !TextUtils.isEmpty(priceUpText.getText())) {
                    if (!priceUpText.getText().toString().equals("--")) {
                        priceEdit.setText(priceUpText.getText());
                    }
                }
            } else if (v.getId() == R.id.price_low || v.getId() == R.id.price_low_label) {
                if (stockInfo != null
                        && ButtonStyler.isPriceLimitType(stockInfo.getStockType())
                        && !TextUtils.isEmpty(priceLowText
                        .getText())) {
                    if (!priceLowText.getText().toString().equals("--")) {
                        priceEdit.setText(priceLowText.getText());
                    }
                }
            } else if (v.getId() == R.id.enable_tv || v.getId() == R.id.enable_label) {
                // Sends amountEdit a synthetic ACTION_UP event, stamped with the current uptime
                // and placed at the field's left/top. Tapping the available amount then acts on
                // the amount field.
                amountEdit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                        amountEdit.getLeft(), amountEdit.getTop(),
                        0));
            }
        }
    };
    /**
     * Non-null only after a lookup has resolved one stock. queryCode, applyQuoteResult and
     * resetView set it back to null, which turns off the stepping, the quick-fill and the submit
     * button.
     */
    protected StockInfo2 stockInfo;

    /**
     * Taken from the reply's "exchange_type" column and passed to loadAccountsFor. Selection goes
     * ahead only when it is non-blank, and full-length typing empties it.
     */
    protected String exchangeType;

    /**
     * Receiver of account, price, reset and stock-info events. It may be null, and every call site
     * checks for that.
     */
    protected TradeStatusListener statusListener;
    /**
     * Set through setExchangeType. On an external lookup with several rows, it is compared with
     * each row's stock type as text to choose the row. It is cleared after each external reply.
     */
    protected String pendingExchangeType;
    /**
     * Attached to priceEdit by initPriceWatcher. Its input callback feeds onPriceChanged.
     */
    private InputLimitWatcher priceDecimalFilter = new InputLimitWatcher(4, 100);
    private InputLimitWatcher priceIntegerFilter = new InputLimitWatcher(10, 100);
    /**
     * Account to select the next time loadAccountsFor finds accounts. It is then cleared, so it
     * applies only once.
     */
    private String passStockAccount;
    /**
     * Re-entrancy flag. While true, the code watcher hides the drop-down without querying, and
     * onPriceChanged returns at once.
     */
    private boolean updatingInternally;
    /**
     * Makes the account-load listener call loadAccounts again at most once for this view.
     */
    private boolean accountListRequested = false;
    /**
     * 可买buyLabel
     */
    protected String buyLabel = "可买";

    /**
     * Its visibility decides whether the submit label gets the order total and whether the
     * confirmation shows a price or an entrust mode.
     */
    private View priceRow;
    private TextView priceAddText;
    private TextView priceSubText;

    /**
     * Base submit label, copied from the button on the first updateSubmitText call. The order
     * total is appended to it.
     */
    private String submitBtnText = "";

    private TextView newPriceText;
    /**
     * 昨收
     */
    private TextView lastClosePriceText;
    /**
     * 涨跌幅
     */
    private TextView upDownPercentText;
    /**
     * 参考价
     */
    private TextView referPriceText;
    private TextView matchAmountText;
    private TextView unmatchAmountText;

    /**
     * Rows of the last code reply. Drop-down item clicks select a row of it by position.
     */
    private QueryResult queryResult;
    private TransferCodeAndNameEditWidget codeNameWidget;
    private TradeAutoCompleteTextView codeAndNameView;
    private ImageView clearCodeImg;
    /**
     * Typed length at which a code counts as complete, which switches the lookup into the
     * resolving mode.
     */
    private int maxCodeLength = 6;
    /**
     * When true, the next reply is meant to resolve a single stock (setCode or a full-length code)
     * instead of only listing suggestions. applyQuoteResult clears it after handling.
     */
    private boolean codeSetExternally = false;
    private Button submitBtn;
    /**
     * Set when the code text becomes exactly "-". The code watcher's next input callback then
     * clears it and returns without querying.
     */
    private boolean skipNextChange = false;

    /**
     * Every constructor ends in initLayout, which inflates the layout and wires all views.
     */
    public TransferTradeNormalEntrustView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Builds a code-to-item map and a "code-name" display list from every row, filters the adapter
     * by the current text, installs it, and opens the drop-down at the next pre-draw. When codes
     * repeat, the map keeps the last item for a code while the list keeps every row.
     */
    private void showSearchResults(QueryResult queryResult) {
        HashMap<String, StockItem> dataset = new HashMap<String, StockItem>(
                queryResult.getRowCount());
        String[] list = new String[queryResult.getRowCount()];
        int index = 0;
        // Rewinds the cursor, because the result may already have been walked by applyQuoteResult.
        queryResult.beforeFirst();
        while (queryResult.nextRow()) {
            StockItem newItem = new StockItem();
            newItem.put("code", queryResult.getStockCode());
            newItem.put("code_type", (short) queryResult.getStockType());
            newItem.setStockName(queryResult.getStockName());
            dataset.put(newItem.getCode(), newItem);
            list[index] = queryResult.getStockCode() + "-"
                    + ButtonStyler.formatStockName(queryResult.getStockName().trim());
            index++;
        }

        StockCodeAdapter adapter = new StockCodeAdapter(getContext(),
                dataset, list);

        adapter.getFilter().filter(codeAndNameView.getText());
        codeAndNameView.setAdapter(adapter);
        ViewTreeObserver observer = codeAndNameView
                .getViewTreeObserver();
        // The drop-down opens only after the next layout pass. The listener removes itself first,
        // so it fires once, and any exception from showDropDown is ignored.
        ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver observer = codeAndNameView
                        .getViewTreeObserver();
                observer.removeOnPreDrawListener(this);
                try {
                    codeAndNameView.showDropDown();
                } catch (Exception e) {

                }

                return true;
            }
        };
        observer.addOnPreDrawListener(listener);
    }

    /**
     * 显示转让类型
     */
    private void showTransferType(int stockType) {
        // Maps a numeric transfer type to its label text. Any other value, such as the 0 passed by
        // resetView, hides the label instead.
        if (stockType == 7176) {
            codeNameWidget.getmTransType().setText("竞价转让");
        } else if (stockType == 7174) {
            codeNameWidget.getmTransType().setText("做市转让");
        } else if (stockType == 7175) {
            codeNameWidget.getmTransType().setText("两网及退市");
        } else if (stockType == 7168) {
            codeNameWidget.getmTransType().setText("股转指数");
        } else if (stockType == 7173) {
            codeNameWidget.getmTransType().setText("协议转让");
        } else if (stockType == 7180) {
            codeNameWidget.getmTransType().setText("优先股");
        } else if (stockType == 7183) {
            codeNameWidget.getmTransType().setText("其他转让方式");
        } else {
            codeNameWidget.getmTransType().setVisibility(View.GONE);
        }
    }

    /**
     * 查询结果展示出来
     */
    private void applyQuoteResult(ResponseMessage response) {
        // Clears the selection first, so a reply that resolves nothing leaves no stale stock
        // behind.
        stockInfo = null;

        queryResult = new QueryResult(response.getData());
        if (queryResult != null && queryResult.getDataSet() != null) {
            int dataSize = queryResult.getRowCount();
            // Resolving mode has four cases, tried in order: exactly one row is selected outright;
            // several rows with a pending type pick the matching row; several rows without one
            // show suggestions at a quarter of the screen height; no rows show the not-found
            // message. With one row, pendingExchangeType is not compared.
            if (codeSetExternally) {
                if (dataSize == 1) {
                    queryResult.setIndex(0);
                    stockInfo = new StockInfo2();
                    stockInfo.setCodeInfo(new CodeInfo(queryResult.getStockCode(),
                            (short) queryResult.getStockType()));
                    stockInfo.setStockName(queryResult.getStockName());

                    exchangeType = queryResult.getString("exchange_type");

                    codeAndNameView.setRightText(queryResult.getStockName());
                    codeAndNameView.setText(queryResult.getStockCode());
                    // Selection needs both a non-blank name and a non-blank exchange type.
                    // Otherwise the error message is chosen from the stock type.
                    if (queryResult.getStockName().trim().length() > 0
                            && exchangeType.trim().length() > 0) {
                        onStockSelected();
                    } else {
                        showCodeError((short) queryResult.getStockType());
                    }
                } else if (pendingExchangeType != null && dataSize > 0) {
                    queryResult.beforeFirst();
                    // Stops on the first row whose stock type, as text, equals
                    // pendingExchangeType. For example, a pending value of "7176" stops on the
                    // first row of type 7176.
                    while (queryResult.nextRow()) {
                        if (("" + queryResult.getStockType())
                                .equals(pendingExchangeType)) {
                            break;
                        }
                    }

                    stockInfo = new StockInfo2();
                    // Falls back to type 0 if the row's type cannot be read.
                    long stockType = 0;
                    try {
                        stockType = queryResult.getStockType();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stockInfo.setCodeInfo(new CodeInfo(queryResult.getStockCode(),
                            (short) stockType));
                    stockInfo.setStockName(queryResult.getStockName());

                    exchangeType = queryResult.getString("exchange_type");

                    codeAndNameView.setRightText(queryResult.getStockName());
                    if (queryResult.getStockName().trim().length() > 0
                            && exchangeType.trim().length() > 0) {
                        onStockSelected();
                    } else {
                        showCodeError((short) stockType);
                    }

                } else if (dataSize > 1) {
                    codeAndNameView.setDropDownHeight(ButtonStyler.getScreenHeight() / 4);
                    showSearchResults(queryResult);
                } else if (dataSize <= 0) {
                    showMessage("输入的代码不存在！");
                }
                // Both flags are cleared after any external reply, so later typing goes back to
                // suggestion mode.
                codeSetExternally = false;
                pendingExchangeType = null;
            } else {
                // Outside resolving mode, a reply only refreshes the suggestions and never selects
                // a stock.
                if (dataSize > 0) {
                    showSearchResults(queryResult);
                }
            }
        }
    }

    /**
     * Picks the error text by type category: stock types, commodity types, and a general message
     * for anything else.
     */
    private void showCodeError(int stockType) {
        String stockTypeError = null;
        if (ButtonStyler.isStockType(stockType)) {
            stockTypeError = "无此证券代码";
        } else if (ButtonStyler.isCommodityType(stockType)) {
            stockTypeError = "无此商品代码";
        } else {
            stockTypeError = "无此代码，或该账号不支持此类股票交易";
        }

        if (stockTypeError != null) {
            showMessage(stockTypeError);
        }
    }

    /**
     * Amount step: 100 for stock type 7175, 1000 otherwise. It reads stockInfo, so callers must
     * have a resolved stock.
     */
    private int getAmountSpread() {
        return stockInfo.getStockType() == 7175 ? 100 : 1000;
    }

    /**
     * Price step: 0.001 only for stock type 7175 with a code starting "42", otherwise 0.01. For
     * example, type 7175 with code "420001" gives 0.001, and "430001" gives 0.01.
     */
    private double getPriceSpread() {
        return stockInfo.getStockType() == 7175
                && stockInfo.getCodeInfo().getCode().startsWith("42") ? 0.001 : 0.01;
    }

    /**
     * The drop-down is sized to 450 pixels wide. Item clicks call resetView(false) first, which
     * clears price, amount and quote fields but keeps the typed code. The click then builds
     * stockInfo from the clicked row.
     */
    private void initCodeInput() {
        codeAndNameView = codeNameWidget.getmCodeAndName();
        codeAndNameView.setDropDownWidth(450);
        codeAndNameView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int pos, long id) {
                        resetView(false);
                        queryResult.setIndex(pos);
                        stockInfo = new StockInfo2();
                        stockInfo.setCodeInfo(new CodeInfo(
                                queryResult.getStockCode(),
                                (short) queryResult.getStockType()));
                        stockInfo.setStockName(queryResult.getStockName());
                        exchangeType = queryResult.getString("exchange_type");
                        codeAndNameView.setRightText(queryResult.getStockName());

                        if (queryResult.getStockName().trim().length() > 0
                                && exchangeType.trim().length() > 0) {
                            onStockSelected();
                        } else {
                            showCodeError((short) queryResult
                                    .getStockType());
                        }
                    }

                });
        initCodeWatchers();

    }

    /**
     * The code watcher works in this order: a skip flag, already-resolved text, over-long text,
     * complete length, then query or reset. For example, with maxCodeLength 6, typing "83" queries
     * for suggestions. The sixth character sets resolving mode, removes the adapter, resets the
     * form and queries again.
     */
    private void initCodeWatchers() {
        InputLimitWatcher watcher = new InputLimitWatcher(3, maxCodeLength);
        watcher.setInputCallback(new InputCallback() {
            @Override
            public void onInput(CharSequence text) {
                if (skipNextChange) {
                    skipNextChange = false;
                    return;
                }
                // Text equal to the selected code (as written back by applyQuoteResult) or an
                // internal update only hides the drop-down, so no new query is sent.
                if (updatingInternally
                        || (stockInfo != null && stockInfo.getCode().equals(text.toString()))) {
                    codeAndNameView.setAdapter(null);
                    codeAndNameView.setDropDownHeight(0);
                    return;
                }
                if (text.toString().trim().length() > maxCodeLength) {
                    return;
                }
                if (text.length() == maxCodeLength) {
                    codeSetExternally = true;
                    codeAndNameView.setAdapter(null);

                    codeAndNameView.setDropDownHeight(0);
                    // Resetting before the query means the old stock's price and amount do not
                    // stay on screen while the new code is looked up.
                    resetView(false);
                    exchangeType = "";
                } else {
                    codeAndNameView.setDropDownHeight(ButtonStyler.getScreenHeight() / 4);
                }

                if (text.length() > 0) {
                    queryCode(text);
                } else {
                    resetView(false);
                }
            }

        });
        watcher.setTextChangeCallback(new TextChangeCallback() {
            @Override
            public void onTextChange(CharSequence s) {
                if (s.toString().equals("-")) {
                    skipNextChange = true;
                }
            }
        });
        codeAndNameView.addTextChangedListener(watcher);
    }

    /**
     * 清除已输入内容
     */
    private void clearInputs() {
        codeAndNameView.setText("");
        codeAndNameView.setRightText("");
        codeNameWidget.getmTransType().setText("");
        codeNameWidget.getmLayer().setText("");

    }

    /**
     * With no accounts loaded yet, it registers a load listener, disables the spinner and sets a
     * null adapter. The listener later calls this method again, once.
     */
    private void loadAccounts() {
        ArrayAdapter<CharSequence> adapter = AccountUtils.getAccountAdapter(getContext());
        if (adapter == null) {
            AccountUtils.setAccountLoadListener(new AccountUtils.AccountLoadListener() {
                @Override
                public void onAccountLoaded() {
                    if (!accountListRequested) {
                        accountListRequested = true;
                        TransferTradeNormalEntrustView.this.loadAccounts();
                    }
                }
            });
            accountSpinner.setEnabled(false);
        } else {
            accountSpinner.setEnabled(true);
        }
        accountSpinner.setAdapter(adapter);
    }

    /**
     * 判断价格和数量是否输入
     */
    private boolean isPriceAndAmountFilled() {
        return !TextUtils.isEmpty(priceEdit.getText())
                && !TextUtils.isEmpty(amountEdit.getText())
                && stockInfo != null;
    }

    /**
     * Step-button readiness: only a price and a resolved stock are needed.
     */
    private boolean isPriceFilled() {
        return !TextUtils.isEmpty(priceEdit.getText())
                && stockInfo != null;
    }

    private void updateSubmitButton() {
        if (isPriceAndAmountFilled()) {
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setEnabled(false);
        }
    }

    private void updatePriceButtons() {
        if (isPriceFilled()) {
            priceAddText.setEnabled(true);
            priceSubText.setEnabled(true);
        } else {
            priceAddText.setEnabled(false);
            priceSubText.setEnabled(false);
        }
    }

    /**
     * The float cast keeps the step label short, "0.01" or "0.001", on both price step buttons.
     */
    private void updatePriceSpread() {
        String price = String.valueOf((float) getPriceSpread());
        priceSubText.setText(price);
        priceAddText.setText(price);
    }

    private void updateAmountSpread() {
        String amount = String.valueOf(getAmountSpread());
        numberReduceBtn.setText(amount);
        numberAddBtn.setText(amount);
    }

    /**
     * 价格加减按钮
     */
    private OnClickListener priceStepListener = new OnClickListener() {
        // Steps the price by getPriceSpread and does nothing while the text contains "市".
        // Unparsable text counts as 0 and results are clamped at 0. Output uses 2 decimals, or 3
        // when the step is 0.001. For example, "10.00" plus 0.01 gives "10.01". "0.005" minus 0.01
        // clamps to 0 and shows "0.000".
        @Override
        public void onClick(View v) {
            if (stockInfo != null) {
                String str = priceEdit.getText().toString();
                if (str.indexOf("市") == -1) {
                    double spread = getPriceSpread();
                    double price = 0;
                    try {
                        price = ButtonStyler.parseDouble(str);
                    } catch (Exception e) {
                    }

                    if (v.getId() == R.id.price_add) {
                        price += spread;
                    } else if (v.getId() == R.id.price_sub) {
                        price -= spread;
                    }
                    if (price < 0) {
                        price = 0;
                    }

                    DecimalFormat df = new DecimalFormat("0.00");
                    // Exact comparison works because getPriceSpread returns this literal
                    // unchanged.
                    if (spread == 0.001) {
                        df = new DecimalFormat("0.000");
                    }
                    priceEdit.setText(df.format(price));
                    // Puts the cursor back at the end after rewriting the text.
                    priceEdit.setSelection(priceEdit.length());
                }
            }
        }
    };

    /**
     * 数量加减按钮
     */
    private OnClickListener amountStepListener = new OnClickListener() {
        // Steps the amount by getAmountSpread and clamps it at 0. For example, "1500" plus 1000
        // gives "2500". "300" minus 1000 gives "0" for the 1000 step, and "200" for the 100 step.
        @Override
        public void onClick(View v) {
            if (stockInfo != null) {
                String str = amountEdit.getText().toString();
                int spread = getAmountSpread();
                int number = 0;
                try {
                    number = ButtonStyler.parseInt(str, 0);
                } catch (Exception e) {
                }

                if (v.getId() == R.id.number_add_bt) {
                    number += spread;
                } else if (v.getId() == R.id.number_reduce_bt) {
                    number -= spread;
                }
                if (number < 0) {
                    number = 0;
                }
                amountEdit.setText(number + "");
                amountEdit.setSelection(amountEdit.length());
            }
        }
    };

    /**
     * Appends the formatted total (price times amount) to the base label. The base label alone is
     * shown when either field is empty, fails validation, gives a zero total or throws while
     * parsing. For example, price 10.5 with amount 2000 gives 21000.
     */
    private void updateSubmitText() {
        if (TextUtils.isEmpty(submitBtnText)) {
            submitBtnText = submitBtn.getText().toString();
        }

        if (TextUtils.isEmpty(amountEdit.getText())
                || TextUtils.isEmpty(priceEdit.getText())) {
            submitBtn.setText(submitBtnText);
            return;
        }

        try {
            String amountTxt = amountEdit.getText().toString();
            String priceTxt = priceEdit.getText().toString();

            if (NumberValidator.getAmountError(amountTxt) != 0
                    || NumberValidator.getPriceError(priceTxt) != 0) {
                submitBtn.setText(submitBtnText);
                return;
            }

            // Parsing may still throw on values the validator accepts; the catch below then shows
            // the base label.
            long amount = Long.valueOf(amountTxt);
            double price = Double.valueOf(priceTxt);
            double total = price * amount;
            if (total == 0) {
                submitBtn.setText(submitBtnText);
                return;
            }

            submitBtn.setText(submitBtnText
                    + ColligateFormatter.formatAmount(total));
        } catch (Exception e) {
            submitBtn.setText(submitBtnText);
        }
    }

    private boolean isPriceRowHidden() {
        return priceRow.getVisibility() != View.VISIBLE;
    }

    /**
     * The total is only added to the label while the price row is visible.
     */
    private void refreshSubmitState() {
        updateSubmitButton();
        if (!isPriceRowHidden()) {
            updateSubmitText();
        }
    }

    /**
     * The code widget must be wired first, because initCodeInput reads codeAndNameView from it.
     * loadAccounts runs last, because it needs accountSpinner.
     */
    protected void initViews() {
        codeNameWidget = (TransferCodeAndNameEditWidget) findViewById(R.id.code_name_widget);
        codeNameWidget.getmCodeAndName().setTextSize(12);

        initCodeInput();

        accountSpinner = (Spinner) findViewById(R.id.account_sp);
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any account choice reports an empty string to the listener, not the chosen
                // account.
                if (statusListener != null) {
                    statusListener.onAccountSelected("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        priceEdit = (EditText) findViewById(R.id.price_et);
        priceRow = findViewById(R.id.priceRow);

        View priceAdd = findViewById(R.id.price_add);
        if (priceAdd != null) {
            priceAdd.setOnClickListener(priceStepListener);
        }
        View priceSub = findViewById(R.id.price_sub);
        if (priceSub != null) {
            priceSub.setOnClickListener(priceStepListener);
        }

        amountEdit = (EditText) findViewById(R.id.amount_et);
        enableText = (TextView) findViewById(R.id.enable_tv);
        enableLabel = (TextView) findViewById(R.id.enable_label);

        numberReduceBtn = (TextView) findViewById(R.id.number_reduce_bt);
        numberAddBtn = (TextView) findViewById(R.id.number_add_bt);
        numberReduceBtn.setOnClickListener(amountStepListener);
        numberAddBtn.setOnClickListener(amountStepListener);

        // When an amount is typed, the submit state is refreshed and the available-amount views
        // are hidden. They show again when the amount field empties.
        InputLimitWatcher filter = new InputLimitWatcher(1, 20);
        filter.setInputCallback(new InputCallback() {
            @Override
            public void onInput(CharSequence c) {
                refreshSubmitState();
                if (c == null || c.length() == 0) {
                    enableText.setVisibility(View.VISIBLE);
                    enableLabel.setVisibility(View.VISIBLE);
                } else {
                    enableText.setVisibility(View.GONE);
                    enableLabel.setVisibility(View.GONE);
                }
            }
        });
        amountEdit.addTextChangedListener(filter);

        priceUpLabel = (TextView) findViewById(R.id.price_up_label);
        priceUpText = (TextView) findViewById(R.id.price_up);
        priceUpLabel.setOnClickListener(quickFillListener);
        priceUpText.setOnClickListener(quickFillListener);
        priceLowLabel = (TextView) findViewById(R.id.price_low_label);
        priceLowText = (TextView) findViewById(R.id.price_low);
        priceLowLabel.setOnClickListener(quickFillListener);
        priceLowText.setOnClickListener(quickFillListener);

        clearCodeImg = codeNameWidget.getmClear();
        clearCodeImg.setOnClickListener(quickFillListener);

        // Binds the four fraction buttons with the values 4, 3, 2 and 1, and starts in mode 1.
        tradeButtonHelper = new TransferButtonHelper();
        tradeButtonHelper.bindButton(this, R.id.trade_one_four_btn, 4);
        tradeButtonHelper.bindButton(this, R.id.trade_one_third_btn, 3);
        tradeButtonHelper.bindButton(this, R.id.trade_half_btn, 2);
        tradeButtonHelper.bindButton(this, R.id.trade_all_btn, 1);
        tradeButtonHelper.setEnableAmountView(enableText);
        tradeButtonHelper.setAmountEditText(amountEdit);
        tradeButtonHelper.setSelectedMode(1);

        // These are the same views as priceAdd/priceSub above. Keeping them as TextViews lets the
        // view enable them and write the step size into them.
        priceAddText = (TextView) findViewById(R.id.price_add);
        priceSubText = (TextView) findViewById(R.id.price_sub);
        submitBtn = (Button) findViewById(R.id.trade_ok_btn);

        newPriceText = (TextView) findViewById(R.id.newprice_tv);
        lastClosePriceText = (TextView) findViewById(R.id.last_close_price_tv);
        upDownPercentText = (TextView) findViewById(R.id.up_down_percent_tv);
        referPriceText = (TextView) findViewById(R.id.refer_price_tv);
        matchAmountText = (TextView) findViewById(R.id.match_amount_tv);
        unmatchAmountText = (TextView) findViewById(R.id.unmatch_amount_tv);

        enableLabel.setOnClickListener(quickFillListener);
        enableText.setOnClickListener(quickFillListener);

        // Limits code entry to ASCII digits and letters.
        codeAndNameView.setKeyListener(DigitsKeyListener.getInstance("1234567890"
                + "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        codeAndNameView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View handler, boolean hasFocus) {
                // The clear icon shows only while the field has focus and a stock is resolved.
                if (hasFocus) {
                    if (stockInfo != null) {
                        clearCodeImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearCodeImg.setVisibility(View.GONE);
                }
            }
        });

        // Price watching starts before the first account load.
        initPriceWatcher();
        loadAccounts();
    }

    public void showStringRes(int messageId) {
        showMessage(getResources().getString(messageId));
    }

    /**
     * The entrust status is passed straight to the fraction helper as its selected mode.
     */
    @Override
    public void onError(int entrustStatus, String message) {
        tradeButtonHelper.setSelectedMode(entrustStatus);
    }

    public TransferTradeNormalEntrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public TransferTradeNormalEntrustView(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * Inflates into this FrameLayout and then wires the views, so an initViews override runs
     * during construction.
     */
    protected void initLayout(Context context) {
        inflate(context, R.layout.transfer_trade_normal_entrust_view, this);
        initViews();
    }

    /**
     * Writes only when the field is non-empty. It also hides the clear icon, whichever field is
     * passed.
     */
    public void clearField(TextView field) {
        if (!TextUtils.isEmpty(field.getText())) {
            field.setText("");
        }
        clearCodeImg.setVisibility(View.GONE);
    }

    /**
     * Only overwrites fields that already hold text, so blank quote views stay blank instead of
     * getting "--".
     */
    public void setTextIfNotEmpty(TextView field, String text) {
        if (!TextUtils.isEmpty(field.getText())) {
            field.setText(text);
        }
    }

    /**
     * Only code-query replies whose id matches the latest request are applied.
     */
    protected void onQuoteReceived(ResponseMessage response) {
        if (response != null
                && response.getFunctionId() == RequestSender.FN_CODE_QUERY
                && requestId == response.getRequestId()) {
            applyQuoteResult(response);
        }
    }

    /**
     * View.post moves reply handling onto the UI thread before any widget is touched.
     */
    protected MessageCallback quoteCallback = new MessageCallback() {
        ResponseMessage response;

        @Override
        public void onMessage(Message msg) {
            final ResponseMessage response = (ResponseMessage) msg.obj;
            post(new Runnable() {
                @Override
                public void run() {
                    onQuoteReceived(response);
                }
            });
        }

        @Override
        public void onRetry() {

        }

    };

    /**
     * Drops the current stock before sending the query, and keeps the returned id for matching the
     * reply.
     */
    protected void queryCode(CharSequence text) {
        stockInfo = null;

        requestId = RequestSender.sendQuery(quoteCallback, 4,
                text.toString());
    }

    /**
     * Replaces the spinner adapter with accounts for the given type. It selects passStockAccount
     * once if set, otherwise the first account. With an empty list it selects nothing.
     */
    public void loadAccountsFor(String stockType) {
        ArrayList<String> arr = AccountUtils.getAccountList(stockType);
        ArrayAdapter<CharSequence> adapter = AccountUtils.getAccountAdapterFor(getContext(), stockType);
        accountSpinner.setAdapter(adapter);
        if (arr.size() > 0) {
            if (!TextUtils.isEmpty(passStockAccount)) {
                selectAccount(passStockAccount);
                passStockAccount = null;
            } else {
                selectAccount(arr.get(0));
            }
        }
    }

    /**
     * Null or empty prices show "--". The up value gets one fixed color resource and the low value
     * another. The update is posted, so it runs after the current UI work.
     */
    public void showPrices(final String upPrice, final String lowPrice) {
        if (priceUpText != null && priceLowText != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(upPrice)) {
                        priceUpText.setText("--");
                    } else {
                        priceUpText.setText(upPrice);
                    }

                    priceUpText.setTextColor(getResources().getColor(
                            R.color._f24957));

                    if (TextUtils.isEmpty(lowPrice)) {
                        priceLowText.setText("--");
                    } else {
                        priceLowText.setText(lowPrice);
                    }

                    priceLowText.setTextColor(getResources().getColor(
                            R.color._07a75a));
                }
            });
        }
    }

    /**
     * Ignored before a stock is resolved and during internal updates. Setting the flag for the
     * duration prevents re-entry from anything these calls change.
     */
    protected void onPriceChanged(CharSequence s) {
        if (updatingInternally || stockInfo == null) {
            return;
        }

        updatingInternally = true;
        refreshSubmitState();
        updatePriceButtons();
        if (statusListener != null) {
            statusListener.onPriceInput(String.valueOf(s));
        }
        updatingInternally = false;
    }

    /**
     * 显示选中的帐号
     */
    public void selectAccount(String account) {
        SpinnerAdapter adapter = accountSpinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); ++i) {
            if (String.valueOf(adapter.getItem(i)).contains(account)) {
                accountSpinner.setSelection(i, true);
                break;
            }
        }
    }

    @Override
    public void resetView(boolean keepStockInfo) {

        tradeButtonHelper.reset();
        updatingInternally = true;
        stockInfo = null;
        if (keepStockInfo) {
            clearField(codeAndNameView);
            codeAndNameView.setHint("股票名称/代码");
        }
        codeAndNameView.setRightText("");
        showTransferType(0);
        codeNameWidget.getmLayer().setVisibility(View.GONE);
        clearField(priceEdit);
        clearField(amountEdit);
        setTextIfNotEmpty(newPriceText, "--");
        setTextIfNotEmpty(lastClosePriceText, "--");
        setTextIfNotEmpty(upDownPercentText, "--");
        setTextIfNotEmpty(unmatchAmountText, "--");
        setTextIfNotEmpty(matchAmountText, "--");
        setTextIfNotEmpty(referPriceText, "--");

        enableText.setText("");
        enableLabel.setText("");
        updatePriceButtons();
        loadAccounts();

        showPrices(null, null);
        updatingInternally = false;
        if (statusListener != null) {
            statusListener.onReset();
        }
    }

    /**
     * Fails only when no account entry is selected.
     */
    public boolean checkStockAccount() {
        if (getStockAccount() == null) {
            showMessage("股东帐号不允许为空！");
            return false;
        }

        return true;

    }

    public void showMessage(String msg) {
        ButtonStyler.showToast(msg);
    }

    public boolean checkCode() {
        if (TextUtils.isEmpty(getCode())) {
            showStringRes(R.string.codeisnull);
            return false;
        }
        return true;
    }

    /**
     * Checked only while the price field is on screen. A non-zero result is a string resource id,
     * shown as the message.
     */
    public boolean checkPrice() {
        if (priceEdit.isShown()) {
            int ret = NumberValidator.getPriceError(priceEdit.getText().toString());
            if (ret != 0) {
                showStringRes(ret);
                return false;
            }
        }

        return true;
    }

    /**
     * Like checkPrice, but always checked: a non-zero error id is shown and fails the check.
     */
    public boolean checkAmount() {
        int result = NumberValidator.getAmountError(amountEdit.getText()
                .toString());
        if (result != 0) {
            showStringRes(result);
            return false;
        }
        return true;
    }

    /**
     * Removes before adding, so calling this again does not stack duplicate listeners on
     * priceEdit.
     */
    protected void initPriceWatcher() {
        priceEdit.removeTextChangedListener(priceDecimalFilter);
        priceEdit.removeTextChangedListener(priceIntegerFilter);

        priceDecimalFilter.setInputCallback(new InputCallback() {
            @Override
            public void onInput(CharSequence c) {
                onPriceChanged(c);
            }
        });
        priceEdit.addTextChangedListener(priceDecimalFilter);
    }

    /**
     * Requires a resolved stockInfo. It refreshes the buttons, loads the accounts for the exchange
     * type, sets the step labels and the type label, then notifies the listener.
     */
    protected void onStockSelected() {
        updateSubmitButton();

        updatePriceButtons();

        loadAccountsFor(getExchangeType());
        updatePriceSpread();
        updateAmountSpread();
        showTransferType(stockInfo.getStockType());
        if (statusListener != null) {
            statusListener.onStockInfo(stockInfo);
        }
    }

    public String getAccountSpinnner() {
        return accountSpinner.getSelectedItem() != null ? accountSpinner.getSelectedItem()
                .toString() : null;
    }

    @Override
    public String getAmount() {

        return String.valueOf(amountEdit.getText());
    }

    @Override
    public String getCode() {

        return String.valueOf(codeAndNameView.getText());

    }

    public String getEnableAmount() {

        return "";
    }

    @Override
    public String getEntrustProp() {

        return null;
    }

    public String getEntrustPropName() {
        return null;
    }

    @Override
    public String getExchangeType() {
        return exchangeType;
    }

    @Override
    public String getFXPrice() {
        return null;
    }

    @Override
    public String getPrice() {
        // Returns null rather than an empty string when no price is entered.
        return ButtonStyler.isEmpty(priceEdit.getText()) ? null : priceEdit
                .getText().toString();
    }

    @Override
    public boolean getPriceEditorEnabled() {
        return priceEdit.isEnabled();
    }

    /**
     * 股东代码
     */
    @Override
    public String getStockAccount() {
        // Returns the text after the first "-" of the selected entry. For example, "Name-A123"
        // gives "A123". A leading or trailing "-" leaves the whole text, and no selection gives
        // null.
        String stockCode = null;
        if (accountSpinner.getSelectedItem() != null) {
            stockCode = accountSpinner.getSelectedItem().toString();
            if (stockCode.indexOf("-") > 0) {
                if (stockCode.length() > stockCode.indexOf("-") + 1) {
                    stockCode = stockCode.substring(stockCode.indexOf("-") + 1);
                }
            }
        }
        return stockCode;
    }

    @Override
    public String getStockName() {
        return codeAndNameView.getRightText();
    }

    public Button getSubmitBtn() {
        return submitBtn;
    }

    @Override
    public String getSubmitConfirmMessage() {
        // Builds the confirmation text. The account line appears only when a session exists. The
        // order type line or the price line is chosen by the price row's visibility.
        StringBuilder message = new StringBuilder();

        if (WinnerApplication.getInstance().getSessionStore().getCurrentSession() != null) {
            message.append("股东代码：").append(getStockAccount());
        }

        message.append("\n证券名称：");
        if (!ButtonStyler.isEmpty((CharSequence) getStockName())) {
            message.append(getStockName());
        }

        message.append("\n证券代码：").append(getCode());
        if (isPriceRowHidden()) {
            message.append("\n委托方式：").append(getEntrustPropName());
        } else {
            message.append("\n委托价格：").append(getPrice());
        }
        message.append("\n委托数量：").append(getAmount());

        return message.toString();
    }

    @Override
    public boolean isPriceVisible() {
        return priceEdit.isShown();
    }

    /**
     * 验证用户填写是否正确
     */
    @Override
    public boolean validateInput() {
        // Short-circuits, so only the first failing check shows its message.
        return checkStockAccount() && checkCode() && checkPrice()
                && checkAmount();

    }

    public void setAmount(String n) {
        amountEdit.setText(n);
    }

    @Override
    public void setCode(String code) {
        // Forces resolving mode, so the reply selects a stock instead of only listing suggestions.
        codeSetExternally = true;
        queryCode(code);
    }

    @Override
    public void setDividedMod(int DividedMode) {
    }

    @Override
    public void setEnableAmount(String amount) {
        // The available amount is formatted with 0 as the precision argument before it is shown.
        String amt = PriceFormatter.format(amount, 0);
        enableText.setText(amt);

    }

    @Override
    public void setEnableAmountLabel(String title) {
        enableLabel.setText(title);
    }

    @Override
    public void setExchangeType(String type) {
        // Only stored here. The next external reply uses it to choose among several rows.
        pendingExchangeType = type;
    }

    @Override
    public void setKeyBoard(MySoftKeyBoard keyboard) {
        keyboard.registerEditText(priceEdit);
        keyboard.registerEditText(amountEdit);
        keyboard.registerEditText(codeAndNameView);
    }

    @Override
    public void setPassStockAccount(String stockAccount) {
        passStockAccount = stockAccount;
    }

    @Override
    public void setPrice(String price) {
        // Without a resolved stock, the raw text is set unformatted. With one, share-transfer
        // types get 2 decimals, or 3 for codes starting "42"; other types use
        // ButtonStyler.formatPrice. A price that cannot be parsed leaves the field unchanged.
        if (stockInfo != null && stockInfo.getCodeInfo() != null) {
            try {
                if (ButtonStyler.isShareTransferType(stockInfo.getCodeInfo()
                        .getCodeType())) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    if (getCode() != null
                            && getCode().startsWith("42")) {
                        df = new DecimalFormat("0.000");
                    }
                    price = df.format(Double.parseDouble(price));
                } else {
                    price = ButtonStyler.formatPrice(
                            stockInfo.getCodeInfo(),
                            Double.parseDouble(price));
                }
            } catch (Exception e) {
                return;
            }

        }
        final String newPrice = price;
        // Posted, so the text is written on the UI thread after pending work.
        post(new Runnable() {
            @Override
            public void run() {

                priceEdit.setText(newPrice);
            }
        });
    }

    @Override
    public void setPriceAndFocusAmount(final String price) {
        // setPrice posts again inside this runnable, so the amount field gets focus before the
        // price text is written.
        post(new Runnable() {
            @Override
            public void run() {
                setPrice(price);
                amountEdit.requestFocus();
            }
        });
    }

    /**
     * Only the TradeStatusListener overload below stores its listener. This one and the
     * HsStatusListener overload do nothing.
     */
    @Override
    public void setStatusChangedListener(TradeNormalEntrustView.StatusListener listener) {
    }

    public void setStatusChangedListener(TradeStatusListener listener) {
        statusListener = listener;
    }

    @Override
    public void setStatusChangedListener(HsTradeNormalEntrustView.HsStatusListener listener) {
    }

    public void setTag(final JsonObject2 data) {
        // Handles only quote payloads of the "key_newprice_prevcloseprice" type that arrive once a
        // stock is resolved. It updates stockInfo's prices, then reads all display values before
        // queuing the view updates through quoteCallback.
        if (data != null && data.has("type") && stockInfo != null) {
            try {
                if ("key_newprice_prevcloseprice".equals(data.getString("type"))) {
                    final float newPriceValue;
                    newPriceValue = (float) data.getDouble("key_newprice");
                    stockInfo.setNewPrice(newPriceValue);
                    final float prevClose = (float) data
                            .getDouble("prevcloseprice");
                    stockInfo.setPrevClosePrice(prevClose);
                    final String referPrice = PriceFormatter.format(data.getString("refer_price"), 3);
                    final String matchAmount = data.getString("match_amount");
                    final String unmatchAmount = data.getString("unmatch_amount");
                    final String percent = stockInfo.getUpDownPercent();
                    final String layerName = data.getString("layer_name");
                    final String newPriceStr = stockInfo.getNewPriceText();
                    final float newPriceFloat = stockInfo.getNewPrice();
                    quoteCallback.post(new Runnable() {
                        @Override
                        public void run() {
                            newPriceText.setText(PriceFormatter.format(newPriceStr, 3));

                            int color = ColorUtils.compareColor(newPriceFloat, prevClose);
                            newPriceText.setTextColor(color);

                            lastClosePriceText.setText(PriceFormatter.format(prevClose + "", 3));

                            // Non-negative changes get a leading "+". The percent is colored like
                            // the latest price.
                            if (!percent.startsWith("-")) {
                                upDownPercentText.setText("+" + percent);
                            } else {
                                upDownPercentText.setText(percent);
                            }
                            upDownPercentText.setTextColor(color);

                            referPriceText.setText(referPrice);
                            // A "--" reference price gets the neutral color from compareColor(0,
                            // 0). Any other value is colored against the previous close.
                            if (!referPrice.equals("--")) {
                                referPriceText
                                        .setTextColor(ColorUtils
                                                .compareColor(
                                                        Float.parseFloat(referPrice),
                                                        prevClose));
                            } else {
                                referPriceText
                                        .setTextColor(ColorUtils
                                                .compareColor(0,
                                                        0));
                            }

                            matchAmountText.setText(matchAmount);
                            unmatchAmountText.setText(unmatchAmount);

                            codeNameWidget.getmLayer().setText(layerName);
                        }
                    });

                }
            } catch (JsonException e) {

            }
        }
    }

    @Override
    public void setUseDay(String s) {

    }

    @Override
    public void setUseDayLayoutVisible(boolean use) {
    }

    /**
     * A realtime change of the transfer type (nonzero) is shown in the type label.
     */
    public void setChangeType(int changeType, String tradeType) {
        // Unknown values hide the type label, as in showTransferType.
        showTransferType(changeType);
    }

    /**
     * Stocks without price limits show the sell and buy volumes in the limit rows, whose taps fill
     * no price for them; the others show their limits there.
     */
    public void setSellBuyAmount(String sell, String buy) {
        if (stockInfo != null && !ButtonStyler.isPriceLimitType(stockInfo.getStockType())) {
            priceUpLabel.setText("卖量");
            priceLowLabel.setText("买量");
            showPrices(sell, buy);
        } else if (stockInfo != null) {
            post(new Runnable() { // the day's limits, once the reply's realtime fields are in the stock
                @Override
                public void run() {
                    if (stockInfo != null) {
                        showPrices(stockInfo.getUpLimitText(), stockInfo.getDownLimitText());
                    }
                }
            });
        }
    }

    /**
     * Callbacks: onAccountSelected comes from the spinner with an empty string, onPriceInput from
     * onPriceChanged, onReset at the end of resetView, and onStockInfo from onStockSelected.
     */
    public interface TradeStatusListener {
        /**
         * 选择股东账号后调用
         */
        void onAccountSelected(String s);

        /**
         * 价格输入变化后调用
         */
        void onPriceInput(String s);

        /**
         * 当应用resetView()函数时调用
         */
        void onReset();

        /**
         * 股票信息获取成功
         */
        void onStockInfo(StockInfo2 stockInfo);
    }
}
