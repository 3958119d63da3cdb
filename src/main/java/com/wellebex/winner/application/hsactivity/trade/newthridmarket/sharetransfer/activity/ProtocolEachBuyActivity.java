/*
 * Drives a share-transfer buy order screen where the user enters a security code, price, amount
 * and counterparty details, then confirms before the order is sent. Typing a code sends a code
 * query, and the reply either fills in the only match or shows a suggestion list. Picking a code
 * sends a combined quote, status and price request; that reply sets the limit prices and a default
 * price, then asks for the server trading time, whose reply completes the transfer-type and layer
 * display. Most network replies come through tradeCallback, and push updates refresh the
 * three-price view while a code is selected. The shared flag updating silences the text watchers
 * during programmatic edits.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.wellebex.armo.model.CodeEntry;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.query.CodeQueryResponse;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.busi.quote.ComboRequest;
import com.wellebex.armo.sdk.common.packet.quote.PriceFormats;
import com.wellebex.armo.sdk.common.busi.quote.PriceInfoRequest;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.busi.quote.StockStatusRequest;
import com.wellebex.armo.sdk.common.busi.quote.TradeDayRequest;
import com.wellebex.armo.sdk.common.busi.quote.factory.ResponseFactory;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.busi.trade.stock.BuyableAmountResponse;
import com.wellebex.armo.sdk.common.busi.trade.transfer.OrderRequest;
import com.wellebex.winner.push.PushListener;
import com.wellebex.winner.push.PushRegistry;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.CodeSuggestAdapter;
import com.wellebex.winner.application.hsactivity.base.watcher.TextLengthWatcher;
import com.wellebex.winner.application.hsactivity.base.callback.TextChangeCallback;
import com.wellebex.winner.application.hsactivity.base.listener.TextChangeListener;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeBaseActivity;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.widget.ShareTransferAboutCodeInfoLayout;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.widget.ThreePriceInfoView;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.widget.TransferCodeAndNameEditWidget;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.helper.HsNumberUtils;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.helper.PriceFormatter;
import com.wellebex.winner.helper.Tool;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang.math.NumberUtils;

/**
 * 协议转让 买入
 */
public class ProtocolEachBuyActivity extends TradeBaseActivity implements PushListener {

	private TransferCodeAndNameEditWidget codeNameWidget;
	protected Spinner accountSpinner;
	protected LinearLayout radioLayout;
	protected EditText amountEdit;
	protected EditText priceEdit;
	private EditText radioEdit;
	private EditText counterpartySeatEdit;// 对方席位
	private EditText counterpartyAccountEdit;// 对方股东账号
	private EditText agreementNoEdit;// 成交约定号
	private ShareTransferAboutCodeInfoLayout aboutCodeLayout;
	private ThreePriceInfoView threePriceView;
	private TradeAutoCompleteTextView codeAutoComplete;
	private TextView upLimitView;
	private TextView downLimitView;
	protected TextView priceReduceBt, priceAddBt, numberReduceBt, numberAddBt;

	protected String businessType;
	protected String priceMode;
	/**
	 * Latest code query reply; its row cursor is moved by setIndex before reading code, name, type
	 * and exchange, and the item-click listener reads it again later.
	 */
	CodeQueryResponse queryResult;
	private ImageView clearImage;
	/**
	 * Null means no code is selected; price and amount steps, price-driven queries, push handling
	 * and quote replies all do nothing or stop early while it is null.
	 */
	protected StockInfo2 currentStock;

	protected String selectedAccount;
	private TextLengthWatcher priceInputWatcher = new TextLengthWatcher(4, 100);
	private TextLengthWatcher priceCheckWatcher = new TextLengthWatcher(10, 100);
	/**
	 * Starts as "9", is replaced by the exchange type of the chosen code and is emptied when a
	 * full six-character code is typed; resolveAccount matches it against the account markets.
	 */
	protected String marketType = "9";
	/**
	 * The primary and secondary prices and the limit prices below are filled from the quote reply
	 * in handleStockResponse, then read by showStockInfo and refreshPriceLimits.
	 */
	protected String pricePrimary;
	protected String priceSecondary;
	protected String upLimit;
	protected String downLimit;
	/**
	 * Empty before 15:00 server time, otherwise the selected stock's after-hours info; set only
	 * when the trading-time reply arrives.
	 */
	protected String tradeTimeTag;

	protected Button submitButton;

	/**
	 * Set when the input listener sees "-", so the next change callback is consumed and no code
	 * query runs for it.
	 */
	private boolean minusTyped = false;
	/**
	 * True after a full six-character code is typed or a programmatic change; the next matching
	 * code reply auto-selects a single result or opens the list, then clears the flag.
	 */
	private boolean codeQueryPending = false;

	// 网络请求ID
	private int queryRequestId;

	// 文本被赋值时，不去触发监听EditText的事件
	private boolean updating;

	/**
	 * 初始化代码输入框的监听
	 */
	private void setupCodeInput() {
		// 输入代码时查询代码，并清空界面上的数据显示
		TextLengthWatcher codeWatcher = new TextLengthWatcher(3, 6);
		// The change callback runs only when the text differs from the selected code and updating
		// is false, so setText calls made while the flag is up never start a query.
		codeWatcher.setTextChangeCallback(new TextChangeCallback() {
			@Override
			public void onTextChange(CharSequence s) {
				// A "-" keystroke swallows exactly one change callback and then resets the flag.
				if (minusTyped) {
					minusTyped = false;
				} else if (!updating && (currentStock == null || !currentStock.getCode().equals(s.toString()))) {
					// Text longer than six characters after trimming is ignored entirely: no
					// query, no reset.
					if (s.toString().trim().length() <= 6) {
						// A full six-character code hides the dropdown and removes the adapter, so
						// the reply is handled by auto-selection instead of a suggestion list;
						// shorter text gets a dropdown a quarter of the screen high.
						if (s.length() == 6) {
							codeQueryPending = true;
							codeAutoComplete.setAdapter(null);
							codeAutoComplete.setDropDownHeight(0);
							resetCodeSelection(false);
							marketType = "";
						} else
							codeAutoComplete.setDropDownHeight(Tool.getScreenHeight() / 4);
						// Any non-empty text drops the previous selection and its displayed prices
						// before querying, so old quote data never sits beside a new code; empty
						// text only resets the selection.
						if (s.length() > 0) {
							clearAboutCode();
							resetQuoteFields();
							currentStock = null;
							queryCode(s);
						} else
							resetCodeSelection(false);
					}
				} else {
					// Reached during programmatic updates or when the text equals the selected
					// code; the dropdown stays hidden and the pending flag stays on for the next
					// reply.
					codeQueryPending = true;
					codeAutoComplete.setAdapter(null);
					codeAutoComplete.setDropDownHeight(0);
				}
			}
		});
		codeWatcher.setTextChangeListener(new TextChangeListener() {
			@Override
			public void onTextInput(CharSequence s) {
				if (s.toString().equals("-")) {
					minusTyped = true;
				}
			}
		});
		codeAutoComplete.addTextChangedListener(codeWatcher);
	}

	/**
	 * 清空关于代码的信息
	 */
	private void clearAboutCode() {
		aboutCodeLayout.clearPrices();
	}

	/**
	 * 重置买入表单的其它字段信息
	 */
	private void resetQuoteFields() {
		threePriceView.resetPrices();
		priceEdit.setText("");
		amountEdit.setText("");
		amountEdit.setHint("输入数量");
		upLimitView.setText("--");
		downLimitView.setText("--");

		counterpartySeatEdit.setText("");
		counterpartyAccountEdit.setText("");
		agreementNoEdit.setText("");
	}

	/**
	 * 清空输入框
	 */
	private void clearInputs() {
		// The flag keeps the code and price watchers from reacting to the blanking setText calls
		// below.
		updating = true;// 不去触发监听EditText的事件

		codeAutoComplete.setText("");
		codeAutoComplete.setRightText("");
		priceEdit.setText("");
		amountEdit.setText("");

		codeNameWidget.getmTransType().setText("");
		codeNameWidget.getmLayer().setText("");

		updating = false;

		// The selection is cleared after the flag drops, so a later edit starts a fresh query.
		currentStock = null;
		clearImage.setVisibility(View.GONE);
	}

	/**
	 * 按钮事件监听器
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves the clear icon, both step-button pairs and submit, choosing by
			// view id.
			if (v.getId() == R.id.clear_code_img) {
				clearInputs();
			}
			// 数量加减
			else if (v.getId() == R.id.number_add_bt || v.getId() == R.id.number_reduce_bt) {
				if (currentStock != null) {
					String currVal = amountEdit.getText().toString();
					int numberValue = 0;
					try {
						// 尝试转换到数字，如果转不了就忽略
						numberValue = Tool.toInt(currVal, 0);
					} catch (Exception e) {
					}
					// Amount steps by 1000; text that does not parse counts as 0, so "abc" plus
					// one step gives 1000.
					if (v.getId() == R.id.number_add_bt) {
						numberValue += 1000;
					} else if (v.getId() == R.id.number_reduce_bt) {
						numberValue -= 1000;
					}
					// Negative results clamp to zero, for example 500 minus 1000 becomes 0.
					numberValue = numberValue >= 0 ? numberValue : 0;
					amountEdit.setText("" + numberValue);
				}
			}
			// 价格加减
			else if (v.getId() == R.id.price_add_bt || v.getId() == R.id.price_reduce_bt) {
				if (currentStock != null) {
					String currVal = priceEdit.getText().toString();
					double priceValue = 0;
					try {
						// 尝试转换到数值
						priceValue = Tool.toDouble(currVal);
					} catch (Exception e) {

					}
					// 根据点击分别进行加减运算
					if (v.getId() == R.id.price_add_bt) {
						// Price steps by 0.01 from the parsed value or from 0 when parsing fails.
						priceValue += 0.01;
					} else if (v.getId() == R.id.price_reduce_bt) {
						priceValue -= 0.01;
					}
					// Clamped at zero, then formatted to two decimals for two-decimal markets or
					// with the code's own price format, so 0.004 minus 0.01 shows as 0.00.
					priceValue = priceValue < 0 ? 0 : priceValue;
					if (null != currentStock.getCodeInfo()
							&& Tool.isTwoDecimalMarket(currentStock.getCodeInfo().getCodeType())) {
						DecimalFormat decimalFormat = new DecimalFormat("0.00");
						priceEdit.setText(decimalFormat.format(priceValue));
					} else {
						priceEdit.setText(PriceFormats.getPriceFormat(currentStock.getCodeInfo()).format(priceValue));
					}
				}
			} else if (v.getId() == R.id.submit_button) {
				submitOrder();
			}
		}
	};

	protected MessageCallback tradeCallback = new MessageCallback() {
		ResponseMessage response;

		@Override
		public void onReset() {

		}

		@Override
		public void onMessage(final Message msg) {
			// The reply is handed on as a Runnable through the callback's post, and every UI
			// change in this listener happens inside that Runnable.
			final ResponseMessage response = (ResponseMessage) msg.obj;
			this.post(new Runnable() {
				public void run() {
					// Code query replies are handled only when their event id equals the most
					// recent queryRequestId, so a reply to an earlier keystroke is dropped.
					if (response.getFunctionId() == RequestSender.FN_CODE_QUERY
							&& queryRequestId == response.getEventId()) {
						handleCodeQuery(response);
					} else if (response.getFunctionId() == 36862) {
						handleStockResponse(response);
					} else if (BuyableAmountResponse.FUNCTION_ID == response.getFunctionId()) {
						// 设置可买数量
						BuyableAmountResponse buyableAmountResponse = new BuyableAmountResponse(response.getMessageBody());
						showHintAmount(buyableAmountResponse);
					} else if (response.getFunctionId() == TradeDayRequest.FUNCTION_ID) {
						TradeDayRequest tradeDay = new TradeDayRequest(response.getMessageBody());
						if (currentStock == null) {
							return;
						}
						// The server time arrives in seconds; it becomes milliseconds, then
						// milliseconds since midnight in GMT+8, which stays below 86,400,000 and
						// fits in an int.
						long t = tradeDay.getTime() * 1000L;
						Calendar cal = Calendar
								.getInstance(TimeZone.getTimeZone("GMT+8"));
						cal.setTimeInMillis(t);
						int time = 0;
						time += cal.get(Calendar.HOUR_OF_DAY) * 3600;
						time += cal.get(Calendar.MINUTE) * 60;
						time += cal.get(Calendar.SECOND);
						time *= 1000;
						// 15:00 之后
						if (time < 54000000L) {
							tradeTimeTag = "";
						} else {
							tradeTimeTag = currentStock.getAfterHoursInfo();
						}
						showStockInfo(currentStock);
					} else if (response.getFunctionId() == OrderRequest.FUNCTION_ID) {
						OrderRequest request = new OrderRequest(response.getMessageBody());
						// The success dialog appears only when the reply has at least one row.
						if (null != request && request.getRowCount() > 0) {
							String message = "委托成功.\n委托编号：" + request.getEntrustNo();
							new AlertDialog.Builder(ProtocolEachBuyActivity.this).setTitle(R.string.trade_dialog_title)
									.setNegativeButton("确定", null).setIcon(android.R.drawable.ic_menu_agenda)
									.setMessage(message).show();
						}
						// Inputs are cleared after every order reply, whether or not a row came
						// back.
						clearInputs();
					}
				}
			});
		}
	};

	/**
	 * 初始化输入价格框的监听
	 */
	protected void initPriceWatcher() {
		// Both watchers are removed first so repeated calls never attach the same watcher twice;
		// only the input watcher is added back.
		priceEdit.removeTextChangedListener(priceInputWatcher);
		priceEdit.removeTextChangedListener(priceCheckWatcher);
		priceInputWatcher.setTextChangeCallback(new TextChangeCallback() {
			@Override
			public void onTextChange(CharSequence s) {
				onPriceTextChanged(s);// 查询可买数量
			}
		});
		priceEdit.addTextChangedListener(priceInputWatcher);
	}

	protected void loadSpinnerAccounts() {
		// Row 0 of the session's account table holds market codes and row 1 the account numbers,
		// column by column; spinner positions follow that column order, which resolveAccount
		// relies on.
		CharSequence twoDimenArray[][] = WinnerApplication.getInstance().getSessionStore().getCurrentSession()
				.getStockAccounts();
		// With no accounts the spinner keeps no adapter, and resolveAccount then returns whatever
		// selectedAccount already holds.
		if (null == twoDimenArray)
			return;
		int length = twoDimenArray[0].length;
		CharSequence text[] = new CharSequence[length];
		for (int i = 0; i < length; i++) {
			text[i] = Tool.getMarketName(twoDimenArray[0][i]) + "-" + twoDimenArray[1][i];
		}
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
				R.layout.spinner_item_mktbuy, text);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountSpinner.setAdapter(adapter);
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setContentView(R.layout.protocol_each_buy_sell_activity);
		initViews();
		loadSpinnerAccounts();
		// These defaults mean orders go out with entrust property "ABT", and refreshPriceLimits
		// takes the branch for price mode other than "2".
		businessType = "ABT";
		priceMode = "1";// 设置委托价格方式
	}

	/**
	 * 获得市场对应的股东账号，并选中该账号。
	 *
	 * @param market
	 * @return 股东账号
	 */
	protected String resolveAccount(String market) {
		// Scans columns in spinner order and stops at the first market match, selecting it in the
		// spinner as a side effect; with no match the last selectedAccount is returned unchanged.
		if (accountSpinner.getAdapter() != null) {
			int length = accountSpinner.getAdapter().getCount();
			CharSequence twoDimenArray[][] = WinnerApplication
					.getInstance().getSessionStore().getCurrentSession().getStockAccounts();
			for (int i = 0; i < length; i++) {
				if (twoDimenArray[0][i].equals(market)) {
					accountSpinner.setSelection(i);
					selectedAccount = twoDimenArray[1][i].toString();
					break;
				}
			}
		}
		return selectedAccount;
	}

	public void initViews() {
		this.accountSpinner = (Spinner) findViewById(R.id.stockaccount_sp);
		this.aboutCodeLayout = (ShareTransferAboutCodeInfoLayout) findViewById(R.id.about_code_info_layout);
		this.codeNameWidget = (TransferCodeAndNameEditWidget) findViewById(R.id.code_name_widget);
		this.threePriceView = (ThreePriceInfoView) findViewById(R.id.three_price_info_view);
		radioLayout = (LinearLayout) findViewById(R.id.radio_ll);
		radioEdit = (EditText) findViewById(R.id.radio_et);
		this.priceReduceBt = (TextView) findViewById(R.id.price_reduce_bt);
		this.priceAddBt = (TextView) findViewById(R.id.price_add_bt);
		this.numberReduceBt = (TextView) findViewById(R.id.number_reduce_bt);
		this.numberAddBt = (TextView) findViewById(R.id.number_add_bt);
		priceReduceBt.setOnClickListener(buttonClickListener);
		priceAddBt.setOnClickListener(buttonClickListener);
		numberReduceBt.setOnClickListener(buttonClickListener);
		numberAddBt.setOnClickListener(buttonClickListener);
		amountEdit = (EditText) findViewById(R.id.number_et);
		priceEdit = (EditText) findViewById(R.id.price_et);
		counterpartySeatEdit = (EditText) findViewById(R.id.duifangxiwei_et);
		counterpartyAccountEdit = (EditText) findViewById(R.id.duifangstockaccount_et);
		agreementNoEdit = (EditText) findViewById(R.id.agreementno_et);
		upLimitView = (TextView) findViewById(R.id.up_limit_price);
		downLimitView = (TextView) findViewById(R.id.down_limit_price);
		clearImage = codeNameWidget.getmClear();
		clearImage.setOnClickListener(buttonClickListener);
		// Tapping a level in the three-price view fills the price only when a code is selected and
		// the text parses as a double; other text is ignored.
		if (threePriceView != null) {
			threePriceView.setPriceSelectedListener(new ThreePriceInfoView.PriceSelectedListener() {
				@Override
				public void onPriceSelected(String price, int level) {
					if (currentStock != null) {
						try {
							Double.parseDouble(price);
							priceEdit.setText(price);
						} catch (Exception e) {
						}
					}
				}
			});
		}

		submitButton = (Button) findViewById(R.id.submit_button);

		submitButton.setOnClickListener(buttonClickListener);

		initPriceWatcher();

		// init code widget
		clearImage = codeNameWidget.getmClear();
		clearImage.setOnClickListener(buttonClickListener);

		codeAutoComplete = codeNameWidget.getmCodeAndName();
		// 设置内容过滤
		codeAutoComplete.setKeyListener(DigitsKeyListener
				.getInstance("1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
		// The clear icon shows only when the code box has focus and a code is selected.
		codeAutoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (currentStock != null) {
						clearImage.setVisibility(View.VISIBLE);
					}
				} else
					clearImage.setVisibility(View.GONE);
			}
		});
		// Selecting a suggestion rebuilds currentStock from the reply row at the clicked position
		// and subscribes to quotes only when both name and exchange type are non-blank.
		codeAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				resetCodeSelection(false);
				queryResult.setIndex(position);
				currentStock = new StockInfo2();
				currentStock.setCodeInfo(new CodeInfo(queryResult.getCode(), (short) queryResult.getCodeType()));
				currentStock.setStockName(queryResult.getName());
				marketType = queryResult.getExchangeType();// market
				if (queryResult.getName().trim().length() > 0 && marketType.trim().length() > 0) {
					codeAutoComplete.setRightText(queryResult.getName());
					subscribeQuote();
				} else {
					showMessage("无此代码");
				}
			}
		});

		// init softKeyBoard
		ScrollView scrollView = (ScrollView) this.findViewById(R.id.sv);
		// Every entry field is registered with the custom keyboard, which scrolls within the bound
		// ScrollView.
		softKeyBoard = new MySoftKeyBoard(this, 0);
		softKeyBoard.bindScrollView(scrollView);
		softKeyBoard.registerEditText(priceEdit);
		softKeyBoard.registerEditText(codeAutoComplete);
		softKeyBoard.registerEditText(amountEdit);
		softKeyBoard.registerEditText(counterpartyAccountEdit);
		softKeyBoard.registerEditText(counterpartySeatEdit);
		softKeyBoard.registerEditText(agreementNoEdit);

		setupCodeInput();
	}

	protected boolean validateOrder(String stockCode, String price, String amount) {
		// Checks run in a fixed order and stop at the first failure with its own message: code,
		// price present, price not "0", price parses, price valid, amount present, amount not
		// zero, amount parses, amount valid, then the three counterparty fields.
		boolean valid = false;
		if (TextUtils.isEmpty(stockCode)) {
			showMessageById(R.string.codeisnull);
		} else if (TextUtils.isEmpty(price)) {
			showMessageById(R.string.priceisnull);
		} else if (price.equals("0")) {
			showMessage("委托价格不能为0");
		} else {
			try {
				Double.parseDouble(price);
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				showMessageById(R.string.priceiserror);
				return valid;
			}
			if (Tool.isInvalidNumber(price)) {
				showMessageById(R.string.priceiserror);
			} else if (TextUtils.isEmpty(amount)) {
				showMessageById(R.string.amountisnull);
			} else {
				try {
					// Any amount that parses to zero, such as "0.0", is rejected here before the
					// validity check.
					if (Double.valueOf(Double.parseDouble(amount)) == 0) {
						showMessage("委托数量不能为0");
						return valid;
					}
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
					showMessageById(R.string.amountiserror);
					return valid;
				}
				if (Tool.isInvalidNumber(amount)) {
					showMessageById(R.string.amountiserror);

				} else if (TextUtils
						.isEmpty(counterpartyAccountEdit.getText().toString())) {
					showMessage("对方股东账号不能为空");
				} else if (TextUtils.isEmpty(counterpartySeatEdit.getText()
						.toString())) {
					showMessage("对方席位不能为空");
				} else if (TextUtils.isEmpty(agreementNoEdit.getText().toString())) {
					showMessage("成交约定号不能为空");
				} else
					valid = true;
			}
		}
		return valid;
	}

	protected void queryCode(CharSequence s) {
		// The returned id is kept so tradeCallback can ignore replies to older queries.
		queryRequestId = RequestSender.sendCodeQuery(tradeCallback, 4, s.toString());
	}

	protected void sendBuyRequest(String price) {
		if (currentStock != null) {
			// The buyable-amount query needs the account for the current market; without one a
			// toast is shown and nothing is sent.
			String marketCode = resolveAccount(marketType);
			if (marketCode != null && marketCode.length() > 0) {
				BuyableAmountResponse amountQuery = new BuyableAmountResponse();
				amountQuery.setStockAccount(marketCode);
				amountQuery.setExchangeType(marketType);
				amountQuery.setStockCode(currentStock.getCode());
				amountQuery.setEntrustPrice(price);
				amountQuery.setEntrustProp(businessType);
				// "1" is the same direction value submitOrder sets on the order, so the quantity
				// is computed for a buy.
				amountQuery.setEntrustBs("1");
				RequestSender.sendTradeRequest(amountQuery, tradeCallback);
			} else {
				Tool.showToast("股东代码不存在!");
			}
		}
	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		// Returns an empty list when nothing is selected, otherwise the single selected code.
		ArrayList<CodeInfo> list = new ArrayList<CodeInfo>();
		if (currentStock != null) {
			list.add(currentStock.getCodeInfo());
		}
		return list;
	}

	/**
	 * 提交委托
	 */
	protected void submitOrder() {
		String stockCode, stockName;
		// The code comes from the box text and the name from its right-side text, which is set
		// only when a code is chosen.
		stockCode = codeAutoComplete.getText().toString();
		stockName = codeAutoComplete.getRightText();
		String number = amountEdit.getText().toString();
		String price = priceEdit.getText().toString();
		if (validateOrder(stockCode, price, number)) {
			final OrderRequest request = new OrderRequest();
			request.setEntrustBs("1");
			request.setExchangeType(marketType);
			request.setStockCode(stockCode);
			request.setEntrustAmount(number);
			request.setEntrustPrice(price);
			request.setEntrustProp(businessType);
			request.setPriceMode(priceMode); // 指定价格方式
			String stockAccount = resolveAccount(marketType);
			// Account resolution happens after validation, so a missing account is reported only
			// once the fields themselves pass.
			if (stockAccount == null || stockAccount.length() == 0) {
				Tool.showToast("股东代码不存在!");
				return;
			}
			request.setStockAccount(stockAccount);
			request.setOppositeAccount(counterpartyAccountEdit.getText().toString()); // 对方股东账号
			request.setOppositeSeat(counterpartySeatEdit.getText().toString());// 对方席位
			request.setAgreementNo(agreementNoEdit.getText().toString());// 成交约定号

			DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			};
			DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
				// The flag makes repeated taps on the positive button send the order only once.
				private boolean requestSent = false;

				public void onClick(DialogInterface dialog, int which) {
					if (!requestSent) {
						requestSent = true;
						dialog.dismiss();
						RequestSender.sendTradeRequest(request, tradeCallback);// 发起委托请求
					}
				}
			};
			// The confirmation text repeats every value sent so the user can check it before
			// submitting.
			String accountName = "股东账号：" + accountSpinner.getSelectedItem().toString();

			String message = accountName + "\n证券代码：" + stockCode
					+ "\n证券名称：" + stockName + "\n委托价格：" + price
					+ "\n委托数量：" + number + "\n委托方向：" + getEntrustDirection()
					+ "\n对方席位：" + counterpartySeatEdit.getText().toString()
					+ "\n对方股东账号："
					+ counterpartyAccountEdit.getText().toString()
					+ "\n成交约定号：" + agreementNoEdit.getText().toString() + "\n";

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("委托确认");
			builder.setIcon(android.R.drawable.ic_menu_agenda);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.dialog_ok_btn_text, ok);
			builder.setNegativeButton(R.string.dialog_cancel_btn_text, cancel);
			builder.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Push updates are subscribed on resume only while a code is selected; subscribeQuote and
		// handleStockResponse register again once a code is chosen.
		if (currentStock != null)
			PushRegistry.register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Always unregisters on stop, so no push work runs while the screen is hidden.
		PushRegistry.unregister(this);
	}

	@Override
	public void onPush(final PushData push) {
		// Pushes without records or arriving before a code is chosen are dropped before posting.
		if(push == null || push.getRecords() == null || currentStock == null){
			return;
		}
		tradeCallback.post(new Runnable() {
			@Override
			public void run() {
				// Rechecked inside the Runnable because the selection may be cleared between
				// posting and running.
				if (push != null && currentStock != null && push.containsCode(currentStock.getCodeInfo())) {
					currentStock.setNewPrice(push.getNewPrice());
					currentStock.setPriceString(null);
					if (threePriceView != null) {
						threePriceView.bindPushData(currentStock, push);
					}
				}
			}
		});
	}

	/**
	 * 显示转让方式、分层及代码相关信息
	 *
	 * @param obj
	 */
	private void showStockInfo(StockInfo2 obj) {
		// Reads transfer type and layer set on the stock by the quote reply, and the price fields
		// and time tag set earlier, so it runs only after both replies have arrived.
		setTransTypeText(obj.getTransferType());
		codeNameWidget.getmLayer().setText(obj.getLayerName());
		aboutCodeLayout.updatePriceInfo(obj, pricePrimary, priceSecondary, tradeTimeTag);
	}

	/**
	 * 在查询可买数量的时候，把查询到的数量提示在控件中
	 *
	 * @param buyresponse
	 */
	protected void showHintAmount(BuyableAmountResponse buyresponse) {
		String amountPerHand = null;
		String value;
		// Only an empty or "0" error number is treated as success; otherwise the hint is left
		// unchanged.
		if (Tool.isEmpty(buyresponse.getErrorNo()) || "0".equals(buyresponse.getErrorNo())) {
			amountPerHand = buyresponse.getInfoByParam("amount_per_hand");
			value = buyresponse.getEnableAmount();
			if (!Tool.isEmpty(amountPerHand)) {
				// An unparsable lot size falls back to 1, which leaves the amount unrounded.
				int n = HsNumberUtils.parseInt(amountPerHand, 1);
				// Rounds down to a whole lot: with 100 per lot and 1234 available, 1234 / 100 = 12
				// and the hint becomes 1200.
				value = String.valueOf(n * (HsNumberUtils.parseLong(value, 0L) / n));
			}
			try {
				amountEdit.setHint("可买" + (int) Float.parseFloat(value));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 价格变化后查询可买数量
	 *
	 * @param s
	 */
	protected void onPriceTextChanged(CharSequence s) {
		// Reacts only to user typing while a code is selected; programmatic setText calls with
		// updating raised are skipped.
		if (!updating && currentStock != null) {
			updating = true;
			updating = false;
			//检测有效性后查询可买数量
			if (!TextUtils.isEmpty(s) && NumberUtils.isNumber(s.toString())
					&& (new BigDecimal(s.toString()).compareTo(BigDecimal.ZERO) > 0)) {
				// A positive numeric price is used for the quantity query; empty, non-numeric or
				// non-positive text such as "0" or "abc" queries with price "1" instead.
				sendBuyRequest(s.toString());
			} else {
				sendBuyRequest("1");
			}
		}
	}

	/**
	 * 填写买入的价格
	 *
	 * @param price
	 *            更新的价格
	 */
	public void fillPrice(String price) {
		// Without a selected code the text is written as given, unformatted.
		if (null != currentStock && null != currentStock.getCodeInfo()) {
			try {
				// Two-decimal markets get "0.00" formatting, so "3.1" becomes "3.10"; other codes
				// use their own price format.
				if (Tool.isTwoDecimalMarket(currentStock.getCodeInfo().getCodeType())) {
					DecimalFormat decimalFormat = new DecimalFormat("0.00");
					price = decimalFormat.format(Double.parseDouble(price));
				} else {
					// 按代码的价格格式显示
					price = Tool.formatPrice(currentStock.getCodeInfo(), Double.parseDouble(price));
				}
			} catch (Exception e) {
				// A price that does not parse leaves the box untouched.
				return;
			}
		}
		priceEdit.setText(price);
		// Puts the cursor at the end so further typing appends.
		priceEdit.setSelection(priceEdit.length());
	}

	/**
	 * 填入默认委托价格，并显示涨跌停价
	 *
	 * @param priceL1
	 * @param priceLMT
	 * @param priceB1
	 * @param priceBMT
	 * @param preClosePrice
	 */
	protected void refreshPriceLimits(String priceL1, String priceLMT, String priceB1, String priceBMT,String preClosePrice) {
		if (Tool.isEmpty(" ")) {
			// 显示默认价格
			try {
				// All four candidate prices and the previous close must parse; one unparsable
				// value throws and skips the default price entirely, while the limit views below
				// are still set.
				float openPrice = Float.parseFloat(priceLMT);
				if (priceMode.equals("2")) {
					openPrice = Float.parseFloat(priceL1);
				} else {
					// In any mode other than "2" the second argument replaces the first, so the
					// first candidate is the second price.
					priceL1 = priceLMT;
				}

				float up = Float.parseFloat(priceB1);
				float down = Float.parseFloat(priceBMT);
				float cur = Float.parseFloat(preClosePrice);
				// The first candidate above 1E-5 wins; handleStockResponse passes close, high,
				// new, open and previous close, so in mode "1" a zero high falls through to new,
				// then open, then previous close.
				if(!Tool.isEmpty(priceL1) && openPrice > 1E-5){
					fillPrice(priceL1);
				}else if (!Tool.isEmpty(priceB1) && up > 1E-5){
					fillPrice(priceB1);
				}else if(!Tool.isEmpty(priceBMT) && down > 1E-5){
					fillPrice(priceBMT);
				}else if(!Tool.isEmpty(preClosePrice) && cur > 1E-5){
					fillPrice(preClosePrice);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 设置涨停跌停价格

			upLimitView.setText(
					PriceFormatter.format(upLimit, 3));
			// The upper limit shows in the first color resource and the lower limit in the second,
			// each formatted with 3 as the PriceFormatter argument.
			upLimitView.setTextColor(getResources().getColor(R.color._f24957));
			downLimitView.setText(
					PriceFormatter.format(downLimit, 3));
			downLimitView.setTextColor(getResources().getColor(R.color._07a75a));
		}
		amountEdit.requestFocus();
	}

	/**
	 * 恢复证券代码输入相关的信息
	 *
	 * @param clear
	 */
	public void resetCodeSelection(boolean clear) {
		// Raising the flag keeps the watchers from treating these edits as user input.
		updating = true;
		currentStock = null;
		if (clear) {
			codeAutoComplete.setText("");
			priceEdit.setText("");
		}
		codeAutoComplete.setRightText("");
		updating = false;
	}

	private void handleStockResponse(final ResponseMessage response) {
		// Push registration follows the selection: a reply arriving after the code was cleared
		// unregisters and is otherwise ignored.
		if(currentStock == null){
			PushRegistry.unregister(this);
			return;
		}else{
			PushRegistry.register(this);
		}
		// The reply bundles several sub-responses; each is rebuilt through ResponseFactory and
		// handled by its type, in any order.
		if (response.getFunctionId() == ComboRequest.FUNCTION_ID) {
			ComboRequest combo = new ComboRequest(response.getMessageBody());
			int count = combo.getRequestCount();
			if (count > 0) {
				PriceInfoRequest priceInfo = null;
				StockStatusRequest status = null;
				for (int i = 0; i < count; i++) {
					BaseResponse o = ResponseFactory.create(combo.getResponseData(i));
					if (o instanceof QuoteRequest2) {
						QuoteRequest2 quote = (QuoteRequest2) o;
						// Quote data is used only when it contains the selected code, and the
						// prices, limits, layer and transfer type are stored only when the
						// three-price view exists.
						if (quote != null && quote.getRecords() != null
								&& quote.containsCode(currentStock.getCodeInfo())) {
							quote.initData();
							// 报价控件
							if (threePriceView != null) {
								threePriceView.bindStock(currentStock, quote);
								// 记录价格及涨跌停价
								pricePrimary = String.valueOf(quote.getPrimaryPrice());
								priceSecondary = String.valueOf(quote.getSecondaryPrice());
								// Limit prices come as integers scaled by 1000, so a raw 12500
								// becomes "12.5".
								upLimit = ""+quote.getUpLimitPrice() / 1000f;
								downLimit = ""+quote.getDownLimitPrice() / 1000f;
								currentStock.setStockLayer(quote.getStockLayer());
								currentStock.setTransferType(quote.getTransferType());
								currentStock.setPrevClosePrice(quote.getPrevClosePrice()); // 昨收 and 涨跌 of the code info read it
							}
						}
					} else if (o instanceof PriceInfoRequest) {
						// Positions the price reply on the selected code before reading its new
						// price.
						priceInfo = (PriceInfoRequest) o;
						if (currentStock != null) {
							priceInfo.locateCode(currentStock.getCodeInfo());
							currentStock.setNewPrice(priceInfo.getNewPrice());
						}
					} else if (o instanceof StockStatusRequest) {
						status = (StockStatusRequest) o;
					}
				}
				if (status != null && status.containsCode(currentStock.getCodeInfo())) {
				}
				if (priceInfo != null) {
					CodeInfo codeInfo = currentStock.getCodeInfo();
					String closePrice = Tool.formatPrice(codeInfo, priceInfo.getClosePrice());
					String highPrice = Tool.formatPrice(codeInfo, priceInfo.getHighPrice());
					String newPrice = Tool.formatPrice(codeInfo, priceInfo.getNewPrice());
					String openPrice = Tool.formatPrice(codeInfo, priceInfo.getOpenPrice());
					String preClosePrice = Tool.formatPrice(codeInfo, currentStock.getPrevClosePrice());
					// The price candidates are formatted with the code's format before
					// refreshPriceLimits chooses the default.
					refreshPriceLimits(closePrice, highPrice, newPrice, openPrice, preClosePrice);
				}

				if (priceInfo != null) {
					boolean isSupportHKMultiLevel = WinnerApplication.getInstance().getPreferenceStore()
							.getBoolean("is_support_hk_multi_level");
					// The price view binding and the trading-time query that finally calls
					// showStockInfo both run only for non-HK codes or when HK multi-level support
					// is off.
					if (!Tool.isHkMarket(currentStock.getCodeInfo().getCodeType()) || !isSupportHKMultiLevel) {
						if (threePriceView != null) {
							threePriceView.bindPriceInfo(currentStock, priceInfo);
						}
						// 查询交易时间
						requestBaseInfo();
					}
				}
			}
		}
	}

	private void setTransTypeText(int coeff) {
		// Known transfer-type codes map to fixed labels; any other value leaves the previous label
		// in place.
		if (coeff == 7168) {
			codeNameWidget.getmTransType().setText("股转指数");
		} else if (coeff == 7173) {
			codeNameWidget.getmTransType().setText("协议转让");
		} else if (coeff == 7176) {
			codeNameWidget.getmTransType().setText("竞价转让");
		} else if (coeff == 7174) {
			codeNameWidget.getmTransType().setText("做市转让");
		} else if (coeff == 7175) {
			codeNameWidget.getmTransType().setText("两网及退市");
		} else if (coeff == 7180) {
			codeNameWidget.getmTransType().setText("优先股");
		} else if (coeff == 7183) {
			codeNameWidget.getmTransType().setText("其他转让方式");
		}
	}

	/**
	 * 处理查询用户输入的代码信息
	 *
	 * @param response
	 */
	private void handleCodeQuery(ResponseMessage response) {
		// The new reply replaces queryResult, which the item-click listener later reads by
		// position.
		queryResult = new CodeQueryResponse(response.getMessageBody());
		if (queryResult == null || queryResult.getRecords() == null)
			return;
		int rows = queryResult.getRowCount();
		// In pending mode one row selects the code directly, several rows open the list and zero
		// rows report a missing code; otherwise suggestions appear only when there are rows.
		if (codeQueryPending) {
			// 如果输入框中只有一个查询结果，填充它.
			if (rows == 1) {
				// A single match is applied at once, with the same steps as picking a suggestion
				// by hand.
				codeAutoComplete.setDropDownHeight(0);
				queryResult.setIndex(0);
				currentStock = new StockInfo2();
				currentStock.setCodeInfo(new CodeInfo(queryResult.getCode(), (short) queryResult.getCodeType()));
				currentStock.setStockName(queryResult.getName());
				marketType = queryResult.getExchangeType();
				if (queryResult.getName().trim().length() > 0
						&& marketType.trim().length() > 0) {
					codeAutoComplete.setRightText(queryResult.getName());
					subscribeQuote();
				} else if (TextUtils.isEmpty(queryResult.getName().trim())) {
					showMessage("无此代码");
				} else {
					showMessage("无此代码");
				}
			} else if (rows > 1) {
				// Several matches reopen the dropdown at a quarter of the screen height.
				codeAutoComplete.setDropDownHeight(Tool.getScreenHeight() / 4);
				showCodeSuggestions(queryResult);
			} else {
				showMessage("输入的代码不存在！");
			}
			// The pending flag is cleared after any pending reply, so later replies only show
			// suggestions.
			this.codeQueryPending = false;
		} else if (rows > 0) {
			showCodeSuggestions(queryResult);
		}
	}

	/**
	 * 代码搜索提示
	 * @param queryResult
	 */
	private void showCodeSuggestions(CodeQueryResponse queryResult) {
		// The map is keyed by code, so rows that share a code leave one map entry while each still
		// gets its own list item.
		HashMap<String, CodeEntry> codeMap = new HashMap<String, CodeEntry>(queryResult.getRowCount());
		String[] items = new String[queryResult.getRowCount()];
		int index = 0;
		queryResult.beforeFirst();
		while (queryResult.nextRow()) {
			CodeEntry entry = new CodeEntry(queryResult.getCode(), (short) queryResult.getCodeType());
			entry.setName(queryResult.getName());
			codeMap.put(entry.getCode(), entry);
			// List items read "code-name", with the name trimmed and passed through
			// formatStockName.
			items[index] = queryResult.getCode() + "-" + Tool.formatStockName(queryResult.getName().trim());
			index++;
		}
		CodeSuggestAdapter adapter = new CodeSuggestAdapter(this, codeMap, items);
		// The list is filtered by the current text before the adapter is attached.
		adapter.getFilter().filter(codeAutoComplete.getText());
		codeAutoComplete.setAdapter(adapter);
		// The dropdown opens on the next pre-draw pass, after layout; the listener removes itself
		// so it runs only once, and returning true lets that draw continue.
		codeAutoComplete.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				codeAutoComplete.getViewTreeObserver().removeOnPreDrawListener(this);
				try {
					codeAutoComplete.showDropDown();
				} catch (Exception e) {
				}
				return true;
			}
		});
	}

	private void requestBaseInfo() {
		TradeDayRequest tdr = new TradeDayRequest();
		// The request uses fixed code info; its reply is handled by the trading-day branch in
		// tradeCallback.
		tdr.setCodeInfo(new CodeInfo("2A01",Short.decode(String.valueOf(4608))));
		WinnerApplication.getInstance().getTradeConnector().sendRequest(tdr,tradeCallback);
	}

	private void subscribeQuote() {
		// With no selection this only unregisters from push; otherwise it registers and asks for
		// the quote.
		if (currentStock == null) {
			PushRegistry.unregister(this);
		} else {
			PushRegistry.register(this);

			// 行情
			QuoteRequest2 request = new QuoteRequest2();
			request.setCodeInfo(currentStock.getCodeInfo());
			// These field ids choose which quote fields the reply carries; the reply is dispatched
			// by tradeCallback.
			request.addField((byte) 72);
			request.addField((byte) 47);
			request.addField((byte) 48);
			request.addField((byte) 49);
			request.addField((byte) 2);
			request.addField((byte) -18);
			request.addField((byte) 5);
			request.addField((byte) 4);
			// 价格信息
			PriceInfoRequest priceInfo = new PriceInfoRequest();
			priceInfo.setCodeInfo(currentStock.getCodeInfo());

			StockStatusRequest status = new StockStatusRequest();
			status.setCodeInfo(currentStock.getCodeInfo());

			// Quote, status and price requests go out as one combined request, and
			// handleStockResponse reads all three from a single reply.
			ComboRequest combo = new ComboRequest();
			combo.addRequest(request);
			combo.addRequest(status);
			combo.addRequest(priceInfo);

			WinnerApplication.getInstance().getTradeConnector().sendRequest(combo, tradeCallback);
		}
	}


}
