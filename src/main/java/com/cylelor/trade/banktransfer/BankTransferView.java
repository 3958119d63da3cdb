/*
 * Builds the bank–securities transfer screen and runs transfers in both directions from one base
 * view. Subclasses set the direction through setState, called from getState during initView, and
 * supply onBankDataReady and onQueryFinished. Bank accounts come from the trade session; if it has
 * none, they are queried, and loadBankAccounts fills the bank picker. Pressing transfer checks the
 * passwords the selected account needs and the amount, then builds one of three request types
 * depending on businessType. Every reply goes to transferCallback, which dispatches on function id
 * and may ask for the entrust result and show it.
 */
package com.cylelor.trade.banktransfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.xm.R;
import com.cylelor.trade.banktransfer.bankview.AlertBuilder;
import com.cylelor.trade.banktransfer.bankview.BankViewUtil;
import com.cylelor.trade.banktransfer.bankview.PasswordPopup;
import com.cylelor.trade.banktransfer.wheel.widget.BankPickerDialog;
import com.cylelor.trade.http.data.Assets;
import com.cylelor.trade.stock.util.ArrowAnimator;
import com.wellebex.armo.sdk.base.net.NetworkEvent;
import com.wellebex.armo.sdk.common.business.bank.BankEntrustPacket;
import com.wellebex.armo.sdk.common.business.bank.BankQueryPacket;
import com.wellebex.armo.sdk.common.packet.trade.TradePacket;
import com.wellebex.armo.sdk.common.business.trade.banklist.BankListQuery;
import com.wellebex.armo.sdk.common.business.trade.direct.DirectBankEntrust;
import com.wellebex.armo.sdk.common.business.trade.direct.DirectBankQuery;
import com.wellebex.armo.sdk.common.business.trade.entrust.TransferEntrustResult;
import com.wellebex.armo.sdk.common.business.trade.stock.BankAccountQuery;
import com.wellebex.armo.sdk.common.business.trade.stock.BankTransferEntrust;
import com.wellebex.armo.sdk.common.business.trade.stock.FundAssetsQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.model.BankAccount;
import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 银证转账基类。
 */
public abstract class BankTransferView extends LinearLayout {
	/**
	 * Shared busy dialog, shown before each transfer request and closed by every path through
	 * transferCallback. It is created once in initView, and the user can cancel it with its close
	 * button.
	 */
	protected ProgressDialog progressDialog;

	/**
	 * Rows for the bank and fund password inputs. setDefaultPwd shows or hides them per account,
	 * and isInputValid checks an input only while its row is visible.
	 */
	protected LinearLayout bankCodeLayout;
	protected LinearLayout fundCodeLayout;
	protected TextView fundLabel;
	protected TextView bankText;
	protected Button transferButton;
	protected TextView queryBalanceButton;
	protected TextView availableFundsView;
	protected TextView desirableFundsView;
	protected EditText bankCodeEdit;
	protected EditText fundCodeEdit;
	protected EditText amountEdit;
	/**
	 * Picker listing the entries of bankNames. A pick reports an index that is used for both
	 * bankNames and bankAccounts.
	 */
	protected BankPickerDialog bankWheel;

	/**
	 * Index of the chosen bank into both bankNames and bankAccounts. It starts at 0, which matches
	 * loadBankAccounts preselecting the first entry.
	 */
	protected int selectedIndex = 0;
	private PasswordPopup bankCodeKeyboard;
	private PasswordPopup amountKeyboard;
	private PasswordPopup fundCodeKeyboard;
	private LinearLayout editContentLayout;
	/**
	 * Accounts in picker order. They are filled from the session or from a query reply and read by
	 * setDefaultPwd and the transfer click.
	 */
	protected BankAccount[] bankAccounts;
	private TextView availableFundsLabel;
	private TextView desirableFundsLabel;
    protected String directionText;
	protected String message;
	/**
	 * Selects the request and reply family. Values 1 and 4 share one path, while 2 and 3 each have
	 * their own. It is read from the trade session's login info, or stays 1 when there is no
	 * session.
	 */
	protected int businessType;
	
	public static final Typeface normalTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
	/**
	 * Display strings of the form bank name, bracket, currency name, bracket. They are built in
	 * loadBankAccounts. The currency inside the brackets is later parsed back out to match
	 * balances.
	 */
	private List<String> bankNames = new ArrayList<String>();

	private View rootView;
	private AlertBuilder tipDialog;
	private View contentParent;
	/**
	 * Direction set by setState. Most handlers call isTransferIn on it, so it must be set before
	 * any input, focus or click event arrives.
	 */
	private TransferDirection transerDirection;
	/**
	 * True when no usable bank exists. Closing a tip dialog then leaves the inputs disabled
	 * instead of enabling them again.
	 */
	private boolean noBankAccount;
	private LinearLayout editContentScroll;
	/**
	 * Status bar height in pixels, subtracted in scrollToInput.
	 */
	private int titleBarHeight;
	private int screenHeight;

	private TextView amountLabel;   
	private ImageView arrowImage;    //点击选择光标和箭头
	private View bankCodeLine;
	private View amountLine;
	
	private OnEnableAssetsListener enableAssetsListener;
	
	/**
	 * Re-evaluates the transfer button after each edit of any of the three inputs.
	 */
	TextWatcher inputWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			updateTransferButton();
		}
	};

	/**
	 * Shared pattern for all three inputs. Gaining focus shows the custom keyboard and, 300 ms
	 * later, scrolls the content so the input stays above it. Losing focus closes the keyboard and
	 * scrolls back to the top after 300 ms. The delay lets the keyboard and layout settle before
	 * the scroll offset is applied.
	 */
	private OnFocusChangeListener bankCodeFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// Opens the keyboard only when it is closed, so a repeated focus event does not
				// open it twice.
				if (!bankCodeKeyboard.isKeyboardShown()) {
					bankCodeKeyboard.showKeyboard();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							scrollToInput();
						}
					}, 300);
				}
			} else {
				if (bankCodeKeyboard.isKeyboardShown()) {
					bankCodeKeyboard.dismiss();
				}

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						editContentScroll.scrollTo(0, 0);
					}
				}, 300);
			}
			// Focus changes can hide or show inputs, so the button state is rechecked on both gain
			// and loss.
			updateTransferButton();
		}
	};
	    /**
	     * Same show, scroll and close handling as for the bank password, for the fund password
	     * input.
	     */
	    private OnFocusChangeListener fundCodeFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				if (!fundCodeKeyboard.isKeyboardShown()) {
					fundCodeKeyboard.showKeyboard();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							scrollToInput();
						}
					}, 300);
				}
			} else {
				if (fundCodeKeyboard.isKeyboardShown()) {
					fundCodeKeyboard.dismiss();
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						editContentScroll.scrollTo(0, 0);
					}
				}, 300);
			}
			updateTransferButton();
		}
	};

	/**
	 * Same handling for the amount input, and on loss of focus the amount is also normalised.
	 */
	private OnFocusChangeListener amountFocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				if (!amountKeyboard.isKeyboardShown()) {
					amountKeyboard.showKeyboard();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							scrollToInput();
						}
					}, 300);
				}
			} else {
				if (amountKeyboard.isKeyboardShown()) {
					amountKeyboard.dismiss();
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						editContentScroll.scrollTo(0, 0);
					}
				}, 300);
				// 失去焦点时把金额格式化为两位小数
				BankViewUtil.setEditTextSize(context,BankViewUtil.formatNumberKeepDot(BankViewUtil.padDecimals(amountEdit.getText().toString(), 2)),amountEdit);

			}
			// Runs after the amount is reformatted, so validity reflects the final text.
			updateTransferButton();
		}
	};

	/**
	 * Kept as a field because listeners and dialogs need it. It must be an Activity, because
	 * initView and the balance query cast it to one.
	 */
	private Context context;

	public BankTransferView(Context context) {
		super(context);
		this.context = context;
		// All views, keyboards and listeners are wired here. Subclasses see a fully built view
		// once super returns.
		initView();
	}

	private void initView() {
		rootView = inflate(context, R.layout.fzlayout_banktransfer, this);
		bankText = (TextView) findViewById(R.id.depository_bank_tv);
		bankText.setTypeface(Typeface.DEFAULT);
		transferButton = (Button) findViewById(R.id.transfer_into_btn);
		editContentLayout = (LinearLayout) findViewById(R.id.edit_content);
		editContentScroll = (LinearLayout) findViewById(R.id.content);
		fundCodeLayout = (LinearLayout) findViewById(R.id.fund_code_layout);
		bankCodeLayout = (LinearLayout) findViewById(R.id.bank_code_layout);
		fundLabel = (TextView) findViewById(R.id.fund_label);
		bankCodeEdit = (EditText) findViewById(R.id.bank_code_et);
		fundCodeEdit = (EditText) findViewById(R.id.fund_code_et);
		amountEdit = (EditText) findViewById(R.id.transferred_amount_et);
		availableFundsView = (TextView) findViewById(R.id.available_funds);
		desirableFundsView = (TextView) findViewById(R.id.desirable_funds);
		queryBalanceButton = (TextView) findViewById(R.id.query_bank_balance);
		availableFundsLabel = (TextView)findViewById(R.id.keyong_text);
		desirableFundsLabel = (TextView)findViewById(R.id.kequ_text);
		contentParent = findViewById(R.id.content_parent);
		tipDialog = new AlertBuilder(WinnerApplication.getInstance().getAppContext());
		amountLabel  = (TextView) findViewById(R.id.amount_text);
		arrowImage  = (ImageView) findViewById(R.id.muti_arrow);
		bankCodeLine  = findViewById(R.id.bank_code_line);
		amountLine  = findViewById(R.id.amount_line);
		queryBalanceButton.setEnabled(false);
		queryBalanceButton.setClickable(false);
		// Lets the subclass choose the direction before listeners are attached. setState sets
		// transerDirection, which the focus, text and click handlers rely on.
		getState();

		bankWheel = new BankPickerDialog(context);

		bankText.setOnClickListener(clickListener);
		transferButton.setOnClickListener(clickListener);
		queryBalanceButton.setOnClickListener(clickListener);

		// Closing the picker rotates the arrow back, undoing the rotation done when the bank label
		// was clicked.
		bankWheel.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// 恢复光标
				ArrowAnimator.rotate(arrowImage,false);
			}
		});

		// One keyboard popup per input, each bound to its EditText through attachEditText. The
		// amount popup alone is given decimals, and it caps input at 12 characters with 2 decimal
		// places.
		bankCodeKeyboard = new PasswordPopup(context, 0);
		fundCodeKeyboard = new PasswordPopup(context, 0);
		amountKeyboard = new PasswordPopup(context, 1);
		bankCodeKeyboard.setMaxLength(30);
		fundCodeKeyboard.setMaxLength(30);
		amountKeyboard.setMaxLength(12);
		amountKeyboard.setDecimalDigits(2);
		bankCodeKeyboard.setRandomKeyboard(false);
		fundCodeKeyboard.setRandomKeyboard(false);
		amountKeyboard.setRandomKeyboard(false);
		bankCodeKeyboard.attachEditText(bankCodeEdit);
		fundCodeKeyboard.attachEditText(fundCodeEdit);
		amountKeyboard.attachEditText(amountEdit);
		bankCodeEdit.setOnFocusChangeListener(bankCodeFocusListener);
		fundCodeEdit.setOnFocusChangeListener(fundCodeFocusListener);
		amountEdit.setOnFocusChangeListener(amountFocusListener);
		amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		bankCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		fundCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Starts with no input focused, so no keyboard pops up when the view is first shown.
		bankCodeEdit.clearFocus();
		fundCodeEdit.clearFocus();
		amountEdit.clearFocus();

		bankCodeEdit.addTextChangedListener(inputWatcher);
		fundCodeEdit.addTextChangedListener(inputWatcher);
		amountEdit.addTextChangedListener(inputWatcher);
		// Caches the form's height plus 82dp on every layout change. scrollToInput uses this
		// value, so it stays current when setDefaultPwd shows or hides rows.
		editContentLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				editContentHeight = editContentLayout.getMeasuredHeight() + ButtonStyler.dipToPx(82.0F);
			}
		});

		bottomSpacing = ButtonStyler.dipToPx(50.0F);
		titleBarHeight = BankViewUtil.getStatusBarHeight(context);
		// Picks a fixed keyboard height in pixels from the screen height. For example, a 1920 px
		// screen is above 1280, so keyboardOffset becomes 780. A 1000 px screen falls into the
		// middle band and gets 530.
		screenHeight = BankViewUtil.getScreenHeight((Activity) context);
		if (screenHeight > 1280) {
			keyboardOffset = 780;
		} else if (screenHeight > 880) {
			keyboardOffset = 530;
		} else {
			keyboardOffset = 380;
		}
		// Indeterminate and cancellable, with a close button that cancels it. Cancelling only
		// closes the dialog; a request already sent still reaches transferCallback.
		ProgressDialog p = new ProgressDialog(context);
		p.setMessage("请稍候……");
		p.setIndeterminate(true);
		p.setCancelable(true);
		p.setButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		progressDialog = p;

		// 判断用是委托或交易
		businessType = 1;
		// Login info is only read when a trade session exists; otherwise businessType keeps its
		// default of 1.
		if (WinnerApplication.getInstance().getSessionStore().getTradeSession() != null) {
			businessType = WinnerApplication.getInstance().getSessionStore().getTradeSession().getLoginInfo().getBusinessType();
		}
		// Seeds the balance list with one blank Assets so it is never empty before the first
		// balance reply. A 405 reply clears the list and seeds it again the same way.
		assetsList.add(new Assets());
	}

	/**
	 * Handles three controls: the balance query, the bank picker and the transfer button.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.query_bank_balance:
				intent = new Intent(context, FzQueryBankBalanceActivity.class);
				// The bank label text is passed along so the balance screen knows which bank was
				// chosen. The result returns to the hosting Activity under request code 0.
				intent.putExtra("activity_id", "1-21-6-4");
				intent.putExtra("bank", bankText.getText().toString());
				 ((Activity) context).startActivityForResult(intent, 0);
				break;
			case R.id.depository_bank_tv:
				// 下拉光标
				ArrowAnimator.rotate(arrowImage, true);
				bankWheel.show();
				// The listener is set again on each open, so only the latest one stays active.
				bankWheel.setOnBankSelectedListener(new BankPickerDialog.OnBankSelectedListener() {

					@Override
					public void onBankSelected(String value, int index) {

						// Runs before selectedIndex changes, because the password rows depend on
						// the newly picked account's password type.
						setDefaultPwd(index);
						selectedIndex = index;
						BankViewUtil.setAdaptiveText(context,bankText, bankNames.get(index), 0, normalTypeface);
						// Gets the currency of the picked entry. Only the balance whose money type
						// equals it is shown, and codes "1" and "2" switch the labels to US dollar
						// and Hong Kong dollar wording.
						String currencyType = BankViewUtil.extractParenthesizedItem(bankNames, index);
						for ( Assets assets : assetsList) {
							if (assets.getMoneyType().equals(currencyType)) {
								BankViewUtil.setAmountText(context,availableFundsView, assets.getEnableBalance());
								BankViewUtil.setAmountText(context,desirableFundsView, assets.getFetchBalance());							
								if(currencyType.equals("1")){//美元
									availableFundsLabel.setText("可用资金(美元)");
									desirableFundsLabel.setText("可取资金(美元)");
								}else if(currencyType.equals("2")){//港元
									availableFundsLabel.setText("可用资金(港币)");
									desirableFundsLabel.setText("可取资金(港币)");
								}else{
									availableFundsLabel.setText("可用资金");
									desirableFundsLabel.setText("可取资金");
								}
							} 
						}
						

					}
				});
				break;
			case R.id.transfer_into_btn:
				// Marks a transfer as in flight, so that every callback path that sees this flag
				// turns the button back on and clears the flag.
				transferPending = true;
				String bankPsw = bankCodeEdit.getText().toString();
				String fundPsw = fundCodeEdit.getText().toString();
				int index = selectedIndex;
				// Guards against indexing an empty or short bank list before the account is looked
				// up.
				if(bankNames==null||bankNames.size()<selectedIndex){
					break;
				}
				String currencyType = BankViewUtil.extractParenthesizedItem(bankNames, selectedIndex);
				BankAccount account = bankAccounts[index];
				String bankNo = account.getBankNo();// 银行编号
				String fundAccount = account.getFundAccount();
				String yhsh = account.getBankAccount();
				// Password type 1 needs the fund password, 2 the bank password, and 3 both,
				// checked bank first. Type 4 or any other value needs none. The in-type applies to
				// transfers in and the out-type to transfers out. A missing password shows a toast
				// and stops the click.
				if(transerDirection.isTransferIn()){
					if(account.getInPasswordType()==2){
						if(bankPsw.trim().length()<=0){
							Toast.makeText(context,"银行密码不能为空",Toast.LENGTH_SHORT).show();
							break;
						}
					}else if(account.getInPasswordType()==1){
						if(fundPsw.trim().length()<=0){
							Toast.makeText(context,"资金密码不能为空",Toast.LENGTH_SHORT).show();
							break;
						}
					}else if(account.getInPasswordType()==3){
						if(bankPsw.trim().length()<=0){
							Toast.makeText(context,"银行密码不能为空",Toast.LENGTH_SHORT).show();
							break;
						}else if(fundPsw.trim().length()<=0){
							Toast.makeText(context,"资金密码不能为空",Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}else{
					if(account.getOutPasswordType()==2){
						if(bankPsw.trim().length()<=0){
							Toast.makeText(context,"银行密码不能为空",Toast.LENGTH_SHORT).show();
							break;
						}
					}else if(account.getOutPasswordType()==1){
						if(fundPsw.trim().length()<=0){
							Toast.makeText(context,"资金密码不能为空",Toast.LENGTH_SHORT).show();
							break;
						}
					}else if(account.getOutPasswordType()==3){
						if(bankPsw.trim().length()<=0){
							Toast.makeText(context,"银行密码不能为空",Toast.LENGTH_SHORT).show();
							break;
						}else if(fundPsw.trim().length()<=0){
							Toast.makeText(context,"资金密码不能为空",Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}
				
				
				
				String amount = amountEdit.getText().toString();
				// Shows an alert when the amount does not parse. The parse below repeats the check
				// so the click can stop here, because checkAmount returns nothing.
				checkAmount();
				try {
					Double.parseDouble(amount);
				} catch (NumberFormatException e) {
					break;
				}
				
				
				// Types 1 and 4 send BankTransferEntrust through sendBankTransfer, type 3 sends
				// BankEntrustPacket, and type 2 sends DirectBankEntrust. Each fills passwords by
				// the same type-to-field rule as the checks above. Any other businessType sends
				// nothing.
				if (businessType == 1 
						|| businessType == 4) {// 委托版

					BankTransferEntrust request = new BankTransferEntrust();
					if (transerDirection.isTransferIn()) {
						// 1:资金密码  2：银行密码 3:资金密码+银行密码  4:免密 
						if(account.getInPasswordType()==2){
							request.setBankPassword(bankPsw);
						}else if(account.getInPasswordType()==1){
							request.setFundPassword(fundPsw);
						}else if(account.getInPasswordType()==3){
							request.setBankPassword(bankPsw);
							request.setFundPassword(fundPsw);
						}
					} else {
						if(account.getOutPasswordType()==2){
							request.setBankPassword(bankPsw);
						}else if(account.getOutPasswordType()==1){
							request.setFundPassword(fundPsw);
						}else if(account.getOutPasswordType()==3){
							request.setBankPassword(bankPsw);
							request.setFundPassword(fundPsw);
						}
					}
					request.setMoneyType(currencyType);
					request.setBankNo(bankNo);
					request.setAmount(amount);
					// An account with an empty fund account falls back to the trade session's fund
					// account.
					if(fundAccount==null || "".equals(fundAccount)){
						request.setFundAccount(WinnerApplication.getInstance().getSessionStore().getTradeSession()
						.getFundAccount());
					}else{
						request.setFundAccount(fundAccount);
					}
					
					request.setBankAccount(yhsh);

					// Direction code "1" marks a transfer in and "2" a transfer out. The other two
					// request types use the same codes.
					request.setDirection(transerDirection.isTransferIn() ? "1" : "2");

					// Only type 4 gets subsystem 18. Otherwise it shares the type 1 request path.
					if (businessType == 4) {
						request.setSubSystemNo(18);
					}
					// Shows the progress dialog and disables the button before sending, so a
					// second tap cannot resubmit while the reply is pending.
					showProgress();
					setTransferProtect(false);
					RequestSender.sendBankTransfer(request, transferCallback);
				} else if (businessType == 3) {
					BankEntrustPacket request = new BankEntrustPacket();
					if (transerDirection.isTransferIn()) {
						if(account.getInPasswordType()==2){
							request.setBankPassword(bankPsw);
						}else if(account.getInPasswordType()==1){
							request.setFundPassword(fundPsw);
						}else if(account.getInPasswordType()==3){
							request.setBankPassword(bankPsw);
							request.setFundPassword(fundPsw);
						}
					} else {
						if(account.getOutPasswordType()==2){
							request.setBankPassword(bankPsw);
						}else if(account.getOutPasswordType()==1){
							request.setFundPassword(fundPsw);
						}else if(account.getOutPasswordType()==3){
							request.setBankPassword(bankPsw);
							request.setFundPassword(fundPsw);
						}
					}
					request.setMoneyType(currencyType);
					request.setBankNo(bankNo);
					request.setAmount(amount);
					// This request type carries the bank account as a named parameter rather than
					// through setBankAccount.
					request.setInfoByParam("bank_account", account.getBankAccount());
					if(fundAccount==null || "".equals(fundAccount)){
						request.setFundAccount(WinnerApplication.getInstance().getSessionStore().getTradeSession()
						.getFundAccount());
					}else{
						request.setFundAccount(fundAccount);
					}
					request.setDirection(transerDirection.isTransferIn() ? "1" : "2");
					showProgress();
					setTransferProtect(false);
					RequestSender.sendBankEntrust(request, transferCallback);
				} else if (businessType == 2) {// 交易版
					DirectBankEntrust request = new DirectBankEntrust();
					if (transerDirection.isTransferIn()) {
						if(account.getInPasswordType()==2){
							request.setBankPassword(bankPsw);
						}else if(account.getInPasswordType()==1){
							request.setFundPassword(fundPsw);
						}else if(account.getInPasswordType()==3){
							request.setBankPassword(bankPsw);
							request.setFundPassword(fundPsw);
						}
					} else {
						if(account.getOutPasswordType()==2){
							request.setBankPassword(bankPsw);
						}else if(account.getOutPasswordType()==1){
							request.setFundPassword(fundPsw);
						}else if(account.getOutPasswordType()==3){
							request.setBankPassword(bankPsw);
							request.setFundPassword(fundPsw);
						}
					}

					request.setMoneyType(currencyType);
					request.setBankNo(bankNo);
					request.setAmount(amount);
					request.setInfoByParam("bank_account", account.getBankAccount());
					if(fundAccount==null || "".equals(fundAccount)){
						request.setFundAccount(WinnerApplication.getInstance().getSessionStore().getTradeSession()
						.getFundAccount());
					}else{
						request.setFundAccount(fundAccount);
					}
					request.setDirection(transerDirection.isTransferIn() ? "1" : "2");
					showProgress();
					setTransferProtect(false);
					RequestSender.sendDirectBankEntrust(request, transferCallback);
				}
				break;
			default:
				break;
			}
		}
	};
	private boolean transferPending=false;
	/**
	 * Single reply handler for bank list queries, transfers, entrust result queries and balance
	 * queries. The function id, together with businessType, selects how the message body is
	 * parsed.
	 */
	protected MessageCallback transferCallback = new MessageCallback() {
		@Override
		public void onReceive(Message msg) {
			// Progress and listener updates happen first for any NetworkEvent, so the UI is freed
			// before the reply is parsed.
			if (msg.obj != null && msg.obj instanceof NetworkEvent) {
				dismissProgress();
				if(enableAssetsListener != null)
					enableAssetsListener.onEnableChanged(true);
				NetworkEvent errorPacket = (NetworkEvent) msg.obj;
				// 返回错误码， 查询出错
				if (errorPacket.getReturnCode() != 0) {
					message = errorPacket.getErrorInfo();
					showTipDialog(message);
					// A failed reply re-enables the button only if a transfer is pending. Replies
					// to queries leave the button alone.
					if (transferPending) {
						setTransferProtect(true);
						transferPending = false;
					}

				} else {
					if (transferPending) {
						setTransferProtect(true);
						transferPending = false;
					}
					int requestId = errorPacket.getFunctionId();
					byte[] content = errorPacket.getMessageBody();
					// 委托版、查询银行数据 -------
					if ((businessType == 1 || businessType == 4)
							&& requestId == 9601) {

						if (content != null) {
							BankListQuery bankPacket = new BankListQuery(content);

							int rowCount = bankPacket.getRowCount();
							if (rowCount != 0 && bankPacket != null && bankPacket.getDataset() != null) {
								bankPacket.beforeFirst();
								// 标记为"1"的账户排在最前面，其他依次在后面
								List<BankAccount> allAccounts = new LinkedList<BankAccount>();
								for(int i=0; i< rowCount; i++){
									bankPacket.nextRow();
									BankAccount account = new BankAccount();
									account.setBankName(bankPacket.getBankName());
									account.setMoneyType(bankPacket.getMoneyType());
									account.setBankNo(bankPacket.getBankNo());
									account.setBankAccount(bankPacket.getBankAccount());
									account.setFundAccount(bankPacket.getFundAccount());
									String psw = bankPacket.getInfoByParam("bank_password_require");
									if (psw == null || psw.trim().length() <= 0) {
										psw = bankPacket.getInfoByParam("showpassword");
									}
									account.setPasswordRequire(psw);
									
									// Main-flag accounts are inserted at the head, so the last
									// flagged one read ends up first. For rows A(0), B(1), C(1),
									// the list grows [A], then [B, A], then [C, B, A].
									if(bankPacket.getMainAccountFlag().equals("1")){
										allAccounts.add(0, account);
									}else{
										allAccounts.add(account);
									}
								}
								bankAccounts = allAccounts.toArray(new BankAccount[0]);
								// The ordered array is stored in the session. loadBankAccounts
								// then reads the session's accounts again to build the picker.
								WinnerApplication.getInstance().getSessionStore().getTradeSession().setOrderedBankAccounts(bankAccounts);

								loadBankAccounts();
								onQueryFinished();

							} else {
								// Zero rows mark the screen as having no bank and show a message.
								// The wording differs for type 4.
								if (businessType != 4) {
									message = "您没有银证转账相关银行！请确认";
								} else {
									message = "您没有银衍转账相关银行！请确认";
								}
								noBankAccount = true;
								showTipDialog(message);
							}
						}
						// 查询银行数据 -------
					} else if ((businessType == 1 || businessType == 4) && requestId == 452) {
						if (content != null) {
							BankAccountQuery bankPacket = new BankAccountQuery(content);

							int rowCount = bankPacket.getRowCount();
							if (rowCount != 0 && bankPacket != null && bankPacket.getDataset() != null) {
								bankPacket.beforeFirst();
								bankAccounts = new BankAccount[rowCount];
								for (int i = 0; i < rowCount; i++) {
									bankPacket.nextRow();
									bankAccounts[i] = new BankAccount();
									bankAccounts[i].setBankName(bankPacket.getBankName());
									bankAccounts[i].setMoneyType(bankPacket.getMoneyType());
									bankAccounts[i].setBankNo(bankPacket.getBankNo());
									bankAccounts[i].setBankAccount(bankPacket.getBankAccount());
									bankAccounts[i].setFundAccount(bankPacket.getFundAccount());
									String psw = bankPacket.getBankPasswordRequire();
									if (psw == null || psw.trim().length() <= 0) {
										psw = bankPacket.getShowPassword();
									}
									bankAccounts[i].setPasswordRequire(psw);
								}
								if (WinnerApplication.getInstance().getSessionStore().getTradeSession() != null) {
									WinnerApplication.getInstance().getSessionStore().getTradeSession().setBankAccounts(bankAccounts);
									loadBankAccounts();
									onQueryFinished();
								}
							} else {
								if (businessType != 4) {
									message = "您没有银证转账相关银行！请确认";
								} else {
									message = "您没有银衍转账相关银行！请确认";
								}
								noBankAccount = true;
								showTipDialog(message);
							}
						}
						// 委托直接操作 -------
					} else if ((businessType == 1 || businessType == 4) && requestId == 500) {
						BankTransferEntrust bankPacket = new BankTransferEntrust(content);
						String triggerString = bankPacket.getErrorNo();
						if (triggerString.equals("0")) {
							onQueryFinished();
							String oriId = bankPacket.getInfoByParam("entrust_no");
							if (!ButtonStyler.isEmpty(oriId)) {
								queryEntrustResult(oriId);
							}else{
								showTipDialog("转账委托成功，请查询流水！");
							}
							clearInputs();
						} else {
							// Falls back to a generic failure text when the server gives no error
							// info.
							String errorMsg = bankPacket.getErrorInfo();
							if(TextUtils.isEmpty(errorMsg)){
								errorMsg = "转账委托失败！";
							}
							showTipDialog(errorMsg);
						}
					} else if (businessType == 1 && requestId == 1011) {
						String oriId = new TransferEntrustResult(content).getInfoByParam("entrust_no");
						if (!ButtonStyler.isEmpty(oriId)) {
							queryEntrustResult(oriId);
						}else{
							showTipDialog("转账委托成功，请查询流水！");
						}
						onQueryFinished();
						clearInputs();
						// 查询银行数据 -------
					} else if (businessType == 3 && requestId == 452) {
						if (content != null) {
							BankQueryPacket bankPacket = new BankQueryPacket(content);

							int rowCount = bankPacket.getRowCount();
							if (rowCount != 0 && bankPacket != null && bankPacket.getDataset() != null) {
								bankPacket.beforeFirst();
								bankAccounts = new BankAccount[rowCount];
								for (int i = 0; i < rowCount; i++) {
									bankPacket.nextRow();
									bankAccounts[i] = new BankAccount();
									bankAccounts[i].setBankName(bankPacket.getBankName());
									bankAccounts[i].setMoneyType(bankPacket.getMoneyType());
									bankAccounts[i].setBankNo(bankPacket.getBankNo());
									bankAccounts[i].setBankAccount(bankPacket.getBankAccount());
									bankAccounts[i].setFundAccount(bankPacket.getInfoByParam("fund_account"));
									String psw = bankPacket.getBankPasswordRequire();
									if (psw == null || psw.trim().length() <= 0) {
										psw = bankPacket.getShowPassword();
									}
									bankAccounts[i].setPasswordRequire(psw);
								}
								WinnerApplication.getInstance().getSessionStore().getTradeSession().setBankAccounts(bankAccounts);

								loadBankAccounts();
								onQueryFinished();

							} else {
								message = "您没有银证转账相关银行！请确认";
								noBankAccount = true;
								showTipDialog(message);
							}
						}
					} else if (businessType == 3 && requestId == 500) {
						BankEntrustPacket bankPacket = new BankEntrustPacket(content);
						String triggerString = bankPacket.getErrorNo();
						if (triggerString.equals("0")) {
							String oriId = bankPacket.getInfoByParam("entrust_no");
							if (!ButtonStyler.isEmpty(oriId)) {
								queryEntrustResult(oriId);
							}else{
								showTipDialog("转账委托成功，请查询流水！");
							}
							onQueryFinished();
							clearInputs();

						} else {
							showTipDialog("转账委托失败！");
						}
						// 查询银行数据 -------
					} else if (businessType == 2 && requestId == 452) {
						if (content != null) {
							DirectBankQuery bankPacket = new DirectBankQuery(content);

							int rowCount = bankPacket.getRowCount();
							if (rowCount != 0 && bankPacket != null && bankPacket.getDataset() != null) {
								bankPacket.beforeFirst();
								bankAccounts = new BankAccount[rowCount];
								for (int i = 0; i < rowCount; i++) {
									bankPacket.nextRow();
									bankAccounts[i] = new BankAccount();
									bankAccounts[i].setBankName(bankPacket.getBankName());
									bankAccounts[i].setMoneyType(bankPacket.getMoneyType());
									bankAccounts[i].setBankNo(bankPacket.getBankNo());
									bankAccounts[i].setBankAccount(bankPacket.getBankAccount());
									bankAccounts[i].setFundAccount(bankPacket.getInfoByParam("fund_account"));
									String psw = bankPacket.getBankPasswordRequire();
									if (psw == null || psw.trim().length() <= 0) {
										psw = bankPacket.getInfoByParam("showpassword");
									}
									bankAccounts[i].setPasswordRequire(psw);
								}

								WinnerApplication.getInstance().getSessionStore().getTradeSession().setBankAccounts(bankAccounts);
								loadBankAccounts();
								onQueryFinished();
							} else {
								message = "您没有银证转账相关银行！请确认";
								noBankAccount = true;
								showTipDialog(message);
							}
						}
						// 交易直接操作 -------
					} else if (businessType == 2 && requestId == 1011) {
						DirectBankEntrust bankPacket = new DirectBankEntrust(content);
						String triggerString = bankPacket.getErrorNo();
						if (triggerString.equals("0")) {
							String oriId = bankPacket.getInfoByParam("entrust_no");
							if (!ButtonStyler.isEmpty(oriId)) {
								queryEntrustResult(oriId);
							}else{
								showTipDialog("转账委托成功，请查询流水！");
							}
							onQueryFinished();
							clearInputs();
						} else {
							showTipDialog("转账委托失败！");
						}
					} else if (405 == errorPacket.getFunctionId()) {
						
						//获取可用资金
						if(enableAssetsListener != null)
							enableAssetsListener.onEnableChanged(true);
						// Clearing first keeps balances from an earlier reply out of the merge.
						// The blank seed entry keeps the list non-empty.
						assetsList.clear();
						assetsList.add(new Assets());
						setItemsWithPacket(new FundAssetsQuery(errorPacket.getMessageBody()));
						if(!ButtonStyler.isEmpty(bankText.getText().toString())){
							// The currency is read from the label text rather than from
							// selectedIndex, so it matches whatever the label shows right now.
							String curreType = BankViewUtil.extractParenthesizedValue(bankText.getText().toString()); 
							for(Assets assets : assetsList){
								if(assets.getMoneyType().equals(curreType)){
									BankViewUtil.setAmountText(context,availableFundsView,assets.getEnableBalance());
									BankViewUtil.setAmountText(context,desirableFundsView,assets.getFetchBalance());
									if(curreType.equals("1")){//美元
										availableFundsLabel.setText("可用资金(美元)");
										desirableFundsLabel.setText("可取资金(美元)");
									}else if(curreType.equals("2")){//港元
										availableFundsLabel.setText("可用资金(港币)");
										desirableFundsLabel.setText("可取资金(港币)");
									}else{
									//人民币
										availableFundsLabel.setText("可用资金");
										desirableFundsLabel.setText("可取资金");
									}
								}
							}
						}
						
						
					} else if (errorPacket.getFunctionId() == 501 || errorPacket.getFunctionId() == 1012) {
						TradePacket packet = new TradePacket(content);
						String entrust_balance,money_type,entrust_status,bankbalance;
						if(packet.getDataset()!=null){
							if(packet.getRowCount()<=0)
							{
								showTipDialog("转账委托成功，请查询流水！");
							}
							else if(packet.getRowCount()>0)
							{
								
								// beforeFirst runs once as the loop initialiser, and nextRow both
								// advances and ends the loop. One dialog is shown for each
								// matching row.
								for(packet.beforeFirst();packet.nextRow();){
									entrust_balance = packet.getInfoByParam("occur_balance");
									money_type = packet.getInfoByParam("money_type");
									entrust_status = packet.getInfoByParam("entrust_status");
									// A detailed message needs a non-empty amount, a currency,
									// status "已成", and a bank label containing that currency. A
									// row that matches the currency but not the rest gets the
									// generic text.
									if(!ButtonStyler.isEmpty(entrust_balance)&&!ButtonStyler.isEmpty(money_type)&&entrust_status.equals("已成")&&bankText.getText().toString().contains(money_type.trim())){
										
										if(transerDirection.isTransferIn()){
											// US dollar and Hong Kong dollar names put USD or HKD
											// before the amount. Any other currency puts
											// BankViewUtil.currencyCode after it.
											bankbalance = money_type.trim().contains("美元")?"已成功转入"+money_type+"USD "+entrust_balance:
															money_type.trim().contains("港币")?"已成功转入"+money_type+"HKD "+entrust_balance:
															"已成功转入"+money_type+entrust_balance+ BankViewUtil.currencyCode(money_type);
															
										}else{
											bankbalance = money_type.trim().contains("美元")?"已成功转出"+money_type+"USD "+entrust_balance:
												money_type.trim().contains("港币")?"已成功转出"+money_type+"HKD "+entrust_balance:
												"已成功转出"+money_type+entrust_balance + BankViewUtil.currencyCode(money_type);
										}
										showTipDialog(bankbalance);
									}else if(bankText.getText().toString().contains(money_type.trim())){
										showTipDialog("转账委托成功，请查询流水！");
									}
								}
							}
						}
					}
				}

			}
		}

		@Override
		public void onError(NetworkEvent errorPacket) {
			if(enableAssetsListener != null)
				enableAssetsListener.onEnableChanged(true);
			dismissProgress();
			if (transferPending) {
				setTransferProtect(true);
				transferPending = false;
			}

			String msg = errorPacket.getErrorInfo();
			showTipDialog(msg);
		}

		@Override
		public void onFinish() {
			dismissProgress();
			if (transferPending) {
				setTransferProtect(true);
				transferPending = false;
			}
			if(enableAssetsListener != null)
				enableAssetsListener.onEnableChanged(true);
		}
	};

	/**
	 * Enables or disables the bank picker, the three inputs and the balance query link together.
	 * The transfer button is left to updateTransferButton and setTransferProtect.
	 */
	private void setInputsEnabled(boolean enable) {
		bankText.setEnabled(enable);
		amountEdit.setEnabled(enable);
		fundCodeEdit.setEnabled(enable);
		bankCodeEdit.setEnabled(enable);
		queryBalanceButton.setEnabled(enable);
		queryBalanceButton.setClickable(enable);
		bankText.setClickable(enable);
	}

	/**
	 * A new dialog is built on every call, so messages arriving in quick succession each get their
	 * own window.
	 */
	private void showTipDialog(String msg){
		tipDialog=new AlertBuilder(context);
		tipDialog.setConfirmStyle(1);
		tipDialog.setCancelable(true).setTitle("提示").setMessage(msg)
				.setTextColor(getResources().getColor(R.color.bg_2c3338))
		.setConfirmButton("关闭",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Closing the dialog enables the inputs again only when a bank is available.
				BankTransferView.this.setInputsEnabled(noBankAccount?false:true);
			}
		}).show2();
	}
	
	/**
	 * 提交转账委托信息后， 查询委托结果
	 * 
	 * @param oriId
	 *            委托编号
	 */
	public void queryEntrustResult(String oriId) {

		// 判断用是委托或交易
		businessType = 1;
		if (WinnerApplication.getInstance().getSessionStore().getTradeSession() != null) {
			businessType = WinnerApplication.getInstance().getSessionStore().getTradeSession().getLoginInfo().getBusinessType();
		}
		// 交易版
		if (businessType == 2) {
			TradePacket packet = new TradePacket(111, 1012);
			packet.setInfoByParam("start_date", BankViewUtil.formatDate(System.currentTimeMillis()));
			packet.setInfoByParam("end_date", BankViewUtil.formatDate(System.currentTimeMillis()));
			packet.setInfoByParam("entrust_no", oriId);
			RequestSender.sendDirectTradeQuery(packet, transferCallback);
		} else if (businessType == 1) {
			TradePacket packet = new TradePacket(103, 501);
			packet.setInfoByParam("start_date", BankViewUtil.formatDate(System.currentTimeMillis()));
			packet.setInfoByParam("end_date", BankViewUtil.formatDate(System.currentTimeMillis()));
			packet.setInfoByParam("entrust_no", oriId);
			RequestSender.sendTradeQuery(packet, transferCallback);
		} else if (businessType == 3) {
			TradePacket packet = new TradePacket(112, 501);
			packet.setInfoByParam("start_date", BankViewUtil.formatDate(System.currentTimeMillis()));
			packet.setInfoByParam("end_date", BankViewUtil.formatDate(System.currentTimeMillis()));
			packet.setInfoByParam("entrust_no", oriId);
			RequestSender.sendTradeQuery(packet, transferCallback);
		} else if (businessType == 4) {
			TradePacket packet = new TradePacket(18, 501);
			packet.setInfoByParam("start_date", BankViewUtil.formatDate(System.currentTimeMillis()));
			packet.setInfoByParam("end_date", BankViewUtil.formatDate(System.currentTimeMillis()));
			packet.setInfoByParam("entrust_no", oriId);
			RequestSender.sendTradeQuery(packet, transferCallback);
		}
	}

	public abstract void onBankDataReady();

	public abstract void onQueryFinished();

	/**
	 * 获得当前银行账户
	 */
	public void loadBankAccounts() {
		if (WinnerApplication.getInstance().getSessionStore().getTradeSession() != null) {
			bankAccounts = WinnerApplication.getInstance().getSessionStore().getTradeSession().getBankAccounts(1);
			// A null array means the accounts have not been fetched yet, unlike an empty array,
			// which means the account has no banks.
			if (bankAccounts == null) {
				noBankAccount = false;
				RequestSender.queryBankAccounts(businessType, transferCallback);
			} else {
				if (bankAccounts.length == 0) {
					noBankAccount = true;// 查询银行卡返回结果为0
					if (businessType != 4) {
						message = "您没有银证转账相关银行！请确认";
					} else {
						message = "您没有银衍转账相关银行！请确认";
					}
					showTipDialog(message);
					return;
				}
				List<String> sorted = new ArrayList<String>();
				if (bankAccounts.length > 0) {
					for (int i = 0; i < bankAccounts.length; i++) {
						BankAccount bankAccount = bankAccounts[i];
						// Accounts without a money type are listed as 人民币.
						if (bankAccount.getMoneyType() != null && bankAccount.getMoneyType().trim().length() > 0) {
							String cardID = ButtonStyler.getMoneyTypeName(bankAccount.getMoneyType());
							// An account whose money type maps to a blank name still gets an entry in
							// bankNames. The picker index and the bankAccounts index only line up
							// when every account adds a name.
							if (cardID.trim().length() > 0) {
								bankNames.add(bankAccount.getBankName() + getResources().getString(R.string.left_bracket).toString() + cardID + getResources().getString(R.string.right_bracket).toString());
							} else {
								bankNames.add(bankAccount.getBankName() + getResources().getString(R.string.left_bracket).toString() + cardID.trim() + getResources().getString(R.string.right_bracket).toString());
							}
						}else{
							bankNames.add(bankAccount.getBankName()+getResources().getString(R.string.left_bracket).toString()+"人民币"+getResources().getString(R.string.right_bracket).toString());
						}
						sorted.add(bankAccount.getBankName());
					}

				}

				if (bankNames != null && bankNames.size() > 0) {

					String[] bankStriings = new String[bankNames.size()];
					bankNames.toArray(bankStriings);
					sorted.toArray(new String[sorted.size()]);

					// The first entry is preselected, and setDefaultPwd(0) sets the password rows
					// for it, matching the initial selectedIndex of 0.
					bankWheel.setSelectedBank(bankNames.get(0));
					bankWheel.setBanks(bankStriings);

					setDefaultPwd(0);
					BankViewUtil.setAdaptiveText(context,bankText, bankNames.get(0), 0, normalTypeface);

				}
			}
			// A label of "--" or an empty label means no bank was chosen. In that case the picker
			// is locked and the screen counts as having no bank.
			if (bankText.getText().equals("--") || ButtonStyler.isEmpty(bankText.getText().toString())) {
				bankText.setEnabled(false);
				bankText.setClickable(false);
				noBankAccount = true;
			} else {
				bankText.setEnabled(true);
				bankText.setClickable(true);
				noBankAccount = false;
			}
			setInputsEnabled(noBankAccount ? false : true);
		}
	}

	public void showProgress() {
		// Exceptions from show are caught and logged, so a failure to show the dialog does not
		// stop the caller.
		try {

			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissProgress() {
		try {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each setText fires inputWatcher, so the button turns disabled once the fields are empty.
	 */
	public void clearInputs() {
		bankCodeEdit.setText("");
		fundCodeEdit.setText("");
		amountEdit.setText("");
	}

	/**
	 * Subclass hook called from initView. It is expected to call setState with the direction.
	 */
	public abstract void getState();

	/**
	 * The enabled state follows isInputValid, and the direction picks the transfer-in or
	 * transfer-out drawable.
	 */
	private void updateTransferButton() {
		if (isInputValid()) {
			if (transerDirection.isTransferIn()) {
				transferButton.setBackgroundResource(R.drawable.bg_transfer_bank_use);
				transferButton.setEnabled(true);
			} else {
				transferButton.setBackgroundResource(R.drawable.bg_transferout_bank_use);
				transferButton.setEnabled(true);
			}
		} else {
			if (transerDirection.isTransferIn()) {
				transferButton.setBackgroundResource(R.drawable.bg_transfer_bank_unuse);
				transferButton.setEnabled(false);
			} else {
				transferButton.setBackgroundResource(R.drawable.bg_transferout_bank_unuse);
				transferButton.setEnabled(false);
			}
		}
	}

	private int keyboardOffset;//键盘偏移量

	private int editContentHeight;

	/**
	 * Scrolls the form up only when the space left above the keyboard is too small. Example: with
	 * a 1920 px screen, keyboardOffset 780, title bar 72, and dipToPx giving 150, 195 and 156 for
	 * 50, 65 and 52 dp, and editContentHeight 846, the offset is -279, so the content scrolls by
	 * 279.
	 */
	private void scrollToInput() {
		int offset = screenHeight - bottomSpacing - titleBarHeight - keyboardOffset - ButtonStyler.dipToPx(65.0F) - editContentHeight
				- ButtonStyler.dipToPx(52.0F);

		if (offset < 0) {
			editContentScroll.scrollTo(0, -offset);
		}
	}

	private int bottomSpacing;

	/**
	 * Checks only inputs whose row is visible, so a hidden password row never blocks the button.
	 * For the amount, the EditText's own visibility is checked.
	 */
	private boolean isInputValid() {
		if (bankCodeLayout.getVisibility() == View.VISIBLE && ButtonStyler.isEmpty(bankCodeEdit.getText().toString())) {
			return false;
		}

		if (fundCodeLayout.getVisibility() == View.VISIBLE && ButtonStyler.isEmpty(fundCodeEdit.getText().toString())) {
			return false;
		}

		if (amountEdit.getVisibility() == View.VISIBLE && ButtonStyler.isEmpty(amountEdit.getText().toString())) {
			return false;
		}

		if (bankText.getText().equals("--") || ButtonStyler.isEmpty(bankText.getText().toString())) {
			return false;
		}

		return true;
	}

	/**
	 * Only shows an alert for an amount that does not parse. The caller decides whether to
	 * continue.
	 */
	private void checkAmount(){
		String amount = amountEdit.getText().toString();

		try {
			Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			new AlertDialog.Builder(context).setMessage("转账金额不正确").setNegativeButton("确定", null).show();
		}
	}

	/**
	 * Shows the rows the account's password type needs: 2 bank only, 1 fund only, 3 both with the
	 * separator line, 4 none and no amount line. Other values leave visibility unchanged. The
	 * in-type or out-type is used by direction, and bankAccounts must already hold this index.
	 */
	private void setDefaultPwd(int index){
		BankAccount account = bankAccounts[index];
		if(transerDirection.isTransferIn()){
			if(account.getInPasswordType()==2){
				bankCodeLayout.setVisibility(View.VISIBLE);
				fundCodeLayout.setVisibility(View.GONE);
				bankCodeLine.setVisibility(View.GONE);
				amountLine.setVisibility(View.VISIBLE);
			}else if(account.getInPasswordType()==1){
				bankCodeLayout.setVisibility(View.GONE);
				fundCodeLayout.setVisibility(View.VISIBLE);
				bankCodeLine.setVisibility(View.GONE);
				amountLine.setVisibility(View.VISIBLE);
			}else if(account.getInPasswordType()==3){
				bankCodeLayout.setVisibility(View.VISIBLE);
				fundCodeLayout.setVisibility(View.VISIBLE);
				bankCodeLine.setVisibility(View.VISIBLE);
				amountLine.setVisibility(View.VISIBLE);
			}else if(account.getInPasswordType()==4){
				bankCodeLayout.setVisibility(View.GONE);
				fundCodeLayout.setVisibility(View.GONE);
				bankCodeLine.setVisibility(View.GONE);
				amountLine.setVisibility(View.GONE);
			}
		}else{
			if(account.getOutPasswordType()==2){
				bankCodeLayout.setVisibility(View.VISIBLE);
				fundCodeLayout.setVisibility(View.GONE);
				bankCodeLine.setVisibility(View.GONE);
				amountLine.setVisibility(View.VISIBLE);
			}else if(account.getOutPasswordType()==1){
				bankCodeLayout.setVisibility(View.GONE);
				fundCodeLayout.setVisibility(View.VISIBLE);
				bankCodeLine.setVisibility(View.GONE);
				amountLine.setVisibility(View.VISIBLE);
			}else if(account.getOutPasswordType()==3){
				bankCodeLayout.setVisibility(View.VISIBLE);
				fundCodeLayout.setVisibility(View.VISIBLE);
				bankCodeLine.setVisibility(View.VISIBLE);
				amountLine.setVisibility(View.VISIBLE);
			}else if(account.getOutPasswordType()==4){
				bankCodeLayout.setVisibility(View.GONE);
				fundCodeLayout.setVisibility(View.GONE);
				bankCodeLine.setVisibility(View.GONE);
				amountLine.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Sets the button regardless of input validity. It is used around a pending transfer, so the
	 * button is locked while a request is in flight.
	 */
	private void setTransferProtect(boolean enable){
		if(enable){
			if (transerDirection.isTransferIn()) {
					transferButton.setBackgroundResource(R.drawable.bg_transfer_bank_use);
					transferButton.setEnabled(true);
			} else {
				transferButton.setBackgroundResource(R.drawable.bg_transferout_bank_use);
				transferButton.setEnabled(true);
			}	
		}else{
			if (transerDirection.isTransferIn()) {
				transferButton.setBackgroundResource(R.drawable.bg_transfer_bank_unuse);
				transferButton.setEnabled(false);
			} else {
				transferButton.setBackgroundResource(R.drawable.bg_transferout_bank_unuse);
				transferButton.setEnabled(false);
			}	
		}
	}
	/**
	 * Per-currency balances, one Assets per money type. It is read by the picker listener and the
	 * 405 reply handler, and merged by setItemsWithPacket.
	 */
	private List<Assets> assetsList = new ArrayList<Assets>();

	/**
	 * Merges each packet row into the entry with the same money type, or adds a new entry.
	 * Duplicate currencies in one packet leave the values of the last row. A row that throws is
	 * skipped without stopping the rest.
	 */
	public void setItemsWithPacket(FundAssetsQuery packet) {

		if(packet != null){
			synchronized(assetsList){
				for(packet.beforeFirst(); packet.nextRow();){
					try {
						String curreType = packet.getMoneyType();
						Assets as = null;
						for(Assets assets : assetsList){
							if(assets.getMoneyType().equals(curreType)){
								as = assets;
								break;
							}
						}
						if(as == null){
							as = new Assets();
							as.setMoneyType(curreType);
							assetsList.add(as);
						}
						as.setAssetBalance(packet.getAssetBalance());
						as.setMarketValue(packet.getMarketValue());
						as.setEnableBalance(packet.getEnableBalance());
						as.setFetchBalance(packet.getFetchBalance());
					} catch (Exception e) {
						// 单行数据异常时跳过该行
					}
				}
			}
		}
	}
	
	/**
	 * Listener called with true whenever a request ends, on a reply, an error or finish.
	 */
	public interface OnEnableAssetsListener{
		public void onEnableChanged(boolean isNormal);
	}
	
	public void setOnGetEnableAssetsListener(OnEnableAssetsListener l){
		this.enableAssetsListener = l;
	}

	/**
	 * Pre-fills the amount and focuses it only for transfers out. Focus runs the amount focus
	 * listener, which opens the keyboard.
	 */
	public void setRedeemBalance(String balance) {
		if(!transerDirection.isTransferIn() && amountEdit != null){
			amountEdit.setText(balance);
			amountEdit.requestFocus();
		}
	}
	
	/**
	 * Applies the direction and resets the button to its disabled look for that direction. It must
	 * run before any event handler that reads transerDirection.
	 */
	public void setState(TransferDirection state){
		this.transerDirection = state;
         String headText = getResources().getString(R.string.st_stocktobank);
    	 // A transfer in uses the bank-to-stock string, and a transfer out uses the stock-to-bank
    	 // string.
    	 directionText = state.isTransferIn() ? getResources().getString(R.string.st_banktostock) : headText;
		if (state.isTransferIn()) {
			fundLabel.setText(getResources().getString(R.string.st_stocktobank_txt));
			transferButton.setBackgroundResource(R.drawable.bg_transfer_bank_unuse);
			transferButton.setText("转入证券账户");
			transferButton.setEnabled(false);
			amountEdit.setHint(new SpannableString("请输入转入金额"));
			amountLabel.setText("转入金额");
		} else {
			fundLabel.setText(getResources().getString(R.string.st_stocktobank_txt));
			transferButton.setBackgroundResource(R.drawable.bg_transferout_bank_unuse);
			transferButton.setText("转出到银行");
			transferButton.setEnabled(false);
			amountEdit.setHint(new SpannableString("请输入转出金额"));
			amountLabel.setText("转出金额");
		}
	}
}
