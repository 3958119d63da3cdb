/*
 * Shows a popup that lets the user pick one of their linked banks, enter whichever passwords that
 * bank needs, and query its balance. onCreate reads the transfer type from the current session and
 * builds the pages, then loadBankList either uses banks already held by the session or requests
 * the list. The reply comes back through messageCallback into handleResponse, which parses the
 * rows into BankInfo objects, stores them on the session and calls loadBankList again to fill the
 * labels and picker. Choosing a bank runs applyBankLayout, and typing runs updateQueryButton.
 * Tapping query runs submitQuery, whose reply ends in showBalance, showResult or showError; each
 * of these appends an outcome page to the ViewPager and slides to it.
 */
package com.cylelor.trade.banktransfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.banktransfer.bankview.BankPagerAdapter;
import com.cylelor.trade.banktransfer.bankview.BankViewUtil;
import com.cylelor.trade.banktransfer.bankview.PasswordPopup;
import com.cylelor.trade.banktransfer.wheel.widget.BankPickerDialog;
import com.cylelor.trade.banktransfer.wheel.widget.BankPickerDialog.OnBankSelectedListener;
import com.cylelor.trade.common.LoadingView;
import com.cylelor.trade.stock.util.ArrowAnimator;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.bank.BankAccountListRecord;
import com.wellebex.armo.sdk.common.packet.bank.BankBalanceQueryRecord;
import com.wellebex.armo.sdk.common.packet.trade.bankaccount.BankBalanceRecord;
import com.wellebex.armo.sdk.common.packet.trade.EntrustStatusRecord;
import com.wellebex.armo.sdk.common.packet.trade.fund.FundBalanceRecord;
import com.wellebex.armo.sdk.common.packet.trade.fund.FundBankRecord;
import com.wellebex.armo.sdk.common.packet.trade.transfer.BankListRecord;
import com.wellebex.armo.sdk.common.packet.trade.bankaccount.BankAccountRecord;
import com.wellebex.winner.application.manager.ActivityRegistry;
import com.wellebex.winner.application.session.TradeSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.BankInfo;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.MessageCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The arrays banks and bankLabels must stay index-aligned, because selectedIndex indexes both of
 * them and the picker is filled from bankLabels in the same order.
 */
public class FzQueryBankBalanceActivity extends Activity {

	/**
	 * A plain default typeface, passed to BankViewUtil.setAdaptiveText whenever the bank name
	 * label is set.
	 */
	public static final Typeface bankTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
	
	/**
	 * Defaults to 1 in onCreate and is replaced by the session's transfer type. It picks the
	 * parsing branch in handleResponse and is passed to both the bank-list request and the balance
	 * request.
	 */
	private int queryType;
	
	/**
	 * Taken from a balance reply that carries no usable balance. handleEntrustStatus matches
	 * status rows against it, and it is printed in the "query submitted" message.
	 */
	private String serialNo;// 流水号
	private View queryView;
	private View resultView;
	private View errorView;
	private ViewPager viewPager;
	private BankPagerAdapter pagerAdapter;
	/**
	 * Holds only queryView at first. Each of showBalance, showResult and showError appends one
	 * view, so the first outcome lands at page 1.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private LinearLayout queryLayout;
	private TextView resultText;
	private TextView errorText;

	private String bankName;
	private boolean showBankHint = true;
	/**
	 * Labels built by loadBankList, one per bank in banks order, as the bank name followed by the
	 * currency name in bracket strings. These labels are compared with bankName to preselect a
	 * bank, and submitQuery reads the money type back out of them.
	 */
	private List<String> bankLabels = new ArrayList<String>();
	/**
	 * Index into both banks and bankLabels. It changes only when a label equals the incoming bank
	 * name or when the picker reports a choice.
	 */
	private int selectedIndex = 0;// 默认选择第一个银行
	/**
	 * Screen width minus 30 dp, leaving the 15 dp side margins that every pager resize uses.
	 * onCreate sets it before loadBankList can call applyBankLayout.
	 */
	private int contentWidth = 0;
	/**
	 * Stays null until the session supplies a list or a reply is parsed. updateQueryButton treats
	 * null as "query disabled".
	 */
	private BankInfo banks[];
	private Context context;
	private Button cancelButton;
	private Button knowButton;
	private Button resultCloseButton;
	private Button resultFlowButton;
	private LoadingView loadingView;
	private LinearLayout remainingLayout;// 余额
	private LinearLayout selectBankLayout;// 银行控件
	public EditText passwordEdit;
	public EditText fundPasswordEdit;

	private LinearLayout passwordLayout;// 密码
	private LinearLayout fundPasswordLayout;// 资金密码

	private LinearLayout contentLayout;
	private TextView bankNameText;
	private ImageView arrowImage;

	protected BankPickerDialog bankPicker;
	/**
	 * Derived from bankName by updateCurrencyLabel. When it is not empty, showBalance prints it
	 * before the amount.
	 */
	private String currencyLabel = "";// 币种
	/**
	 * Rechecks the query button's enabled state on every edit of either password field, so the
	 * button follows the input as it is typed.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			updateQueryButton();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Each popup is attached to one password field and is opened and closed by that field's focus
	 * listener in initViews.
	 */
	private PasswordPopup passwordPopup;
	private PasswordPopup fundPasswordPopup;

	/**
	 * Routes server replies. A reply with a non-zero error number goes to showError, and any other
	 * reply goes to handleResponse with its function id and body.
	 */
	private MessageCallback messageCallback = new MessageCallback() {
		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onResponse(final Message msg) {
			// Every branch below changes views, so the work is posted to the main thread whichever
			// thread delivers the reply.
			FzQueryBankBalanceActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loadingView != null) {
						loadingView.stopLoading();
					}
					if (msg.obj != null && msg.obj instanceof ResponseMessage) {
						ResponseMessage requestMessage = (ResponseMessage) msg.obj;
						if (requestMessage.getErrorNum() != 0) {
							errorMessage = requestMessage.getErrorInfo();
							showError(errorMessage);
						} else {
							int fid = requestMessage.getFunctionId();
							byte[] bytes = requestMessage.getBody();
							FzQueryBankBalanceActivity.this.handleResponse(fid, bytes);
						}
					}
				}
			});
		}
		@Override
		public void onError(ResponseMessage requestMessage) {
			// 501 and 1012 are the ids that handleResponse sends to handleEntrustStatus. When such
			// a follow-up status call fails, the query is still reported as submitted, with its
			// serial number, rather than as an error.
			if (requestMessage.getFunctionId() == 501
					|| requestMessage.getFunctionId() == 1012) {
				String message = "银行余额查询已提交, 流水号:" + serialNo + "\n请到转账流水界面查询!";
				showResult(message);
			} else {
				showError(requestMessage.getErrorInfo());
			}
		}
	};

	/**
	 * Set to false from the start of the closing animation until its end, so repeated taps cannot
	 * start a second close.
	 */
	private boolean canClose = true;

	/**
	 * Sets the label to USD or HKD when bankName contains the matching currency word, and to empty
	 * otherwise. Callers make sure bankName is set before calling it.
	 */
	private void updateCurrencyLabel() {
		if (bankName.contains("美元")) {
			currencyLabel = "美元USD";
		} else if (bankName.contains("港币")) {
			currencyLabel = "港币HKD";
		} else {
			currencyLabel = "";
		}
	}

	/**
	 * Last error text, set just before it is shown in a dialog or on the error page.
	 */
	private String errorMessage;
	/**
	 * A single listener for every clickable view in the popup, dispatched by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case com.torvora.app.sjkh.R.id.cancel:
			// Tapping cancel or the outer area stops any spinner, then closes if no close is
			// already running.
			case R.id.remaining:
				if (loadingView != null) {
					loadingView.stopLoading();
				}
				if (canClose)
					closeWithAnimation();
				break;
			case R.id.pop_select_bank:
				// State 3 first clears every highlight, then state 2 highlights only the bank row
				// while the picker is open. The arrow turns back when the dialog is dismissed.
				setPopupState(3);
				ArrowAnimator.rotate(arrowImage, true);
				setPopupState(2);
				bankPicker.show();
				bankPicker.setOnBankSelectedListener(new OnBankSelectedListener() {
					@Override
					public void onBankSelected(String bank, int index) {
						// The picker was filled from bankLabels in order, so the index it reports
						// is also valid for banks.
						selectedIndex = index;
						bankName = bankLabels.get(selectedIndex);
						updateCurrencyLabel();
						BankViewUtil.setAdaptiveText(context, bankNameText, bankLabels.get(selectedIndex), 1, bankTypeface);
						applyBankLayout(selectedIndex);
					}
				});
				break;
			case R.id.query:
				// Swaps the button's content for the spinner and disables the button, so a second
				// tap cannot send another request.
				queryLayout.removeAllViews();
				queryLayout.setGravity(Gravity.CENTER);
				queryLayout.addView(loadingView);
				loadingView.startLoading();

				queryLayout.setEnabled(false);
				// Sends only if a visible password row has text, or if no password row is shown at
				// all. For example, a type 3 bank with only the bank password filled passes here,
				// and submitQuery then applies its own checks. In every other case no request is
				// sent.
				if ((passwordLayout.getVisibility() == View.VISIBLE && !ButtonStyler.isEmpty(passwordEdit.getText().toString()))
						|| (fundPasswordLayout.getVisibility() == View.VISIBLE && !ButtonStyler.isEmpty(fundPasswordEdit.getText().toString()))) {
					// State 4 greys out and disables the bank and password rows, so the input
					// cannot change while the request is in flight.
					setPopupState(4);
					submitQuery();
				} else if (passwordLayout.getVisibility() == View.GONE && fundPasswordLayout.getVisibility() == View.GONE) {
					submitQuery();
				}
				break;
			case R.id.know:
			case R.id.result_close:
				if (canClose)
					closeWithAnimation();
				break;
			case R.id.result_flow:
				Intent intent = new Intent();
				// Returns result code 2 with extra "index" = 2 to the caller before closing.
				intent.putExtra("index", 2);
				setResult(2, intent);

				if (canClose)
					closeWithAnimation();
				break;
			}
		}
	};
	
	/**
	 * Shows the password rows that the bank's password type needs and sizes the pager to fit. Type
	 * 2 shows the bank password, type 1 the fund password, type 3 both at 295 dp, and type 4
	 * neither at 195 dp. Types 1 and 2 keep the 248 dp base height. Any other type leaves the rows
	 * unchanged.
	 */
	private void applyBankLayout(int selectedIndex) {
		BankInfo bank = banks[selectedIndex];
		if (contentWidth != 0) {
			LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(contentWidth, ButtonStyler.dpToPx(245 + 3));
			mainLp.setMargins(ButtonStyler.dpToPx(15), ButtonStyler.dpToPx(10), ButtonStyler.dpToPx(15), 0);
			viewPager.setLayoutParams(mainLp);
		}
		if (bank.getPasswordType() == 2) {
			passwordLayout.setVisibility(View.VISIBLE);
			fundPasswordLayout.setVisibility(View.GONE);
		} else if (bank.getPasswordType() == 1) {
			passwordLayout.setVisibility(View.GONE);
			fundPasswordLayout.setVisibility(View.VISIBLE);
		} else if (bank.getPasswordType() == 3) {
			passwordLayout.setVisibility(View.VISIBLE);
			fundPasswordLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(contentWidth, ButtonStyler.dpToPx(245 + 50));
			mainLp.setMargins(ButtonStyler.dpToPx(15), ButtonStyler.dpToPx(10), ButtonStyler.dpToPx(15), 0);
			viewPager.setLayoutParams(mainLp);
		} else if (bank.getPasswordType() == 4) {
			passwordLayout.setVisibility(View.GONE);
			fundPasswordLayout.setVisibility(View.GONE);
			LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(contentWidth, ButtonStyler.dpToPx(245 - 50));
			mainLp.setMargins(ButtonStyler.dpToPx(15), ButtonStyler.dpToPx(10), ButtonStyler.dpToPx(15), 0);
			viewPager.setLayoutParams(mainLp);
		}
		updateQueryButton();
	}

	/**
	 * Dispatches first on queryType and then on function id. Each transfer type has its own record
	 * classes for the bank list, the balance reply and the status reply. Types 1 and 4 accept two
	 * list formats, 9601 and 452. Function ids that no branch names are ignored.
	 */
	private void handleResponse(int fid, byte[] bytes) {
		switch (queryType) {
		case 1:
		case 4:
			if (fid == 9601) {
				if (bytes != null) {
					BankListRecord bankListRecord = new BankListRecord(bytes);
					int count = bankListRecord.getRowCount();
					// With no rows, only a dialog is shown. banks keeps its previous value and the
					// popup stays open.
					if (count == 0 || bankListRecord.getDataset() == null) {
						errorMessage = "您没有银证转账相关银行！请确认";
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).setTitle("银证转账").setMessage(errorMessage).show();
					} else {
						bankListRecord.beforeFirst();
						// A linked list lets the default bank be inserted at the front. That puts
						// it at index 0, which is the initial selectedIndex.
						List<BankInfo> bs = new LinkedList<BankInfo>();
						for (int i = 0; i < count; i++) {
							bankListRecord.nextRow();
							BankInfo bank = new BankInfo();
							bank.setBankName(bankListRecord.getBankName());
							bank.setMoneyType(bankListRecord.getMoneyType());
							bank.setBankNo(bankListRecord.getBankNo());
							bank.setBankAccount(bankListRecord.getBankAccount());
							bank.setFundAccount(bankListRecord.getFundAccount());

							// Uses the "bank_password_require" column, or "showpassword" when that
							// column is null or blank.
							String showPwdFlag = bankListRecord.getString("bank_password_require");
							if (showPwdFlag == null || showPwdFlag.trim().length() <= 0) {
								showPwdFlag = bankListRecord.getString("showpassword");
							}
							bank.setPasswordFlag(showPwdFlag);
							if (bankListRecord.getDefaultFlag().equals("1")) {
								bs.add(0, bank);// 默认银行
							} else {
								bs.add(bank);
							}
						}
						banks = bs.toArray(new BankInfo[0]);
						// The parsed list is stored on the session. loadBankList then reads the
						// session again through getBanks(1) and overwrites banks with what it
						// returns.
						WinnerApplication.getInstance().getTradeManager().getCurrentSession().setTransferBanks(banks);
						loadBankList();
					}
				}
			} else if (fid == 452) {
				// Unlike the other list branches, this one also needs a current session, because
				// it writes the list back to the session.
				if (bytes != null && WinnerApplication.getInstance().getTradeManager().getCurrentSession() != null) {
					BankAccountRecord bankAccountRecord = new BankAccountRecord(bytes);
					int count = bankAccountRecord.getRowCount();
					bankAccountRecord.beforeFirst();
					if (bankAccountRecord.getDataset() != null && count != 0) {
						banks = new BankInfo[count];
						for (int i = 0; i < count; i++) {
							bankAccountRecord.nextRow();
							banks[i] = new BankInfo();
							banks[i].setBankName(bankAccountRecord.getBankName());
							banks[i].setMoneyType(bankAccountRecord.getMoneyType());
							banks[i].setBankNo(bankAccountRecord.getBankNo());
							banks[i].setBankAccount(bankAccountRecord.getBankAccount());
							banks[i].setFundAccount(bankAccountRecord.getFundAccount());

							String showPwdFlag = bankAccountRecord.getBankPasswordRequire();
							if (showPwdFlag == null || showPwdFlag.trim().length() <= 0) {
								showPwdFlag = bankAccountRecord.getShowPassword();
							}
							banks[i].setPasswordFlag(showPwdFlag);
						}
						WinnerApplication.getInstance().getTradeManager().getCurrentSession().setBanks(banks);
						loadBankList();
					} else {
						errorMessage = "您没有转账相关银行！请确认";
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).setTitle("银行余额").setMessage(errorMessage).show();
					}
				}
			} else if (fid == 502) {
				if (bytes != null) {
					BankBalanceRecord bankBalance = new BankBalanceRecord(bytes);
					if (bankBalance.getRowCount() > 0 && bankBalance.getDataset() != null) {
						String isEntrust = bankBalance.getEntrustResult();
						// A result of "0" means the first row is read for occur_balance. The
						// balance is shown only if it is non-blank, not the literal "0", and
						// parses to non-zero; "0.00", for example, falls through. The reply's
						// serial number is then used instead: if it is non-blank the query is
						// reported as submitted, and if it is blank as failed.
						if (isEntrust.equals("0")) {
							bankBalance.beforeFirst();
							bankBalance.nextRow();
							String balance = bankBalance.getString("occur_balance");
							if (balance != null && balance.trim().length() > 0 && !balance.equals("0") && BankViewUtil.parseDoubleOrZero(balance.trim()) != 0) {
								showBalance(balance);
							} else {
								serialNo = bankBalance.getSerialNo();
								if (serialNo.trim().length() > 0) {
									String message = "银行余额查询已提交, 流水号:" + serialNo + "\n请到转账流水界面查询!";
									showResult(message);
								} else {
									showError("获取银行余额失败!");
								}
							}
						} else {
							// Any other result shows the reply's own error text on the result
							// page, not the error page.
							showResult(bankBalance.getErrorInfo());
						}
					} else {
						showError("获取银行余额失败!");
					}
				}
			} else if (fid == 501) {
				handleEntrustStatus(bytes);
			}
			break;
		case 2:
			if (fid == 452) {
				if (bytes != null) {
					// For transfer type 2, the fund account comes from the raw "fund_account"
					// column, and the password flag is taken as is, with no fallback.
					FundBankRecord bankListRecord = new FundBankRecord(bytes);
					int count = bankListRecord.getRowCount();
					bankListRecord.beforeFirst();
					if (bankListRecord.getDataset() == null || count == 0) {
						errorMessage = "您没有转账相关银行！请确认";
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).setTitle("查询余额").setMessage(errorMessage).show();
					} else {
						banks = new BankInfo[count];
						for (int i = 0; i < count; i++) {
							bankListRecord.nextRow();
							banks[i] = new BankInfo();
							banks[i].setBankName(bankListRecord.getBankName());
							banks[i].setMoneyType(bankListRecord.getMoneyType());
							banks[i].setBankNo(bankListRecord.getBankNo());
							banks[i].setBankAccount(bankListRecord.getBankAccount());
							banks[i].setFundAccount(bankListRecord.getString("fund_account"));
							String showPwdFlag = bankListRecord.getPasswordFlag();
							banks[i].setPasswordFlag(showPwdFlag);
						}
						WinnerApplication.getInstance().getTradeManager().getCurrentSession().setBanks(banks);
						loadBankList();
					}
				}
			} else if (fid == 1013) {
				if (bytes != null) {
					FundBalanceRecord entrustBalance = new FundBalanceRecord(bytes);
					if (entrustBalance.getRowCount() > 0 && entrustBalance.getDataset() != null) {
						String isEntrust = entrustBalance.getEntrustResult();
						if (isEntrust.equals("0")) {
							entrustBalance.beforeFirst();
							entrustBalance.nextRow();
							String balance = entrustBalance.getString("occur_balance");
							// Unlike the 502 branch, there is no literal "0" check here;
							// parseDoubleOrZero already turns "0" into zero.
							if (balance != null && balance.trim().length() > 0 && BankViewUtil.parseDoubleOrZero(balance) != 0) {
								showBalance(balance);
							} else {
								serialNo = entrustBalance.getSerialNo();
								if (serialNo.trim().length() > 0) {
									String message = "银行余额查询已提交, 流水号:" + serialNo + "\n请到转账流水界面查询!";
									showResult(message);
								} else {
									showError("获取银行余额失败!");
								}
							}
						} else {
							showResult("获取银行余额失败!" + entrustBalance.getErrorInfo());
						}
					} else {
						showError("获取银行余额失败!");
					}
				}
			} else if (fid == 1012) {// 获取状态
				handleEntrustStatus(bytes);
			}
			break;
		case 3:
			if (fid == 452) {
				if (bytes != null) {
					// For transfer type 3, the bank password requirement is used and show-password
					// is the fallback, the same as in the 452 branch for types 1 and 4.
					BankAccountListRecord bankAccountListRecord = new BankAccountListRecord(bytes);
					int count = bankAccountListRecord.getRowCount();
					bankAccountListRecord.beforeFirst();
					if (bankAccountListRecord.getDataset() != null && count != 0) {
						banks = new BankInfo[count];
						for (int i = 0; i < count; i++) {
							bankAccountListRecord.nextRow();
							banks[i] = new BankInfo();
							banks[i].setBankName(bankAccountListRecord.getBankName());
							banks[i].setMoneyType(bankAccountListRecord.getMoneyType());
							banks[i].setBankNo(bankAccountListRecord.getBankNo());
							banks[i].setBankAccount(bankAccountListRecord.getBankAccount());
							banks[i].setFundAccount(bankAccountListRecord.getString("fund_account"));
							String showPwdFlag = bankAccountListRecord.getBankPasswordRequire();
							if (showPwdFlag == null || showPwdFlag.trim().length() <= 0) {
								showPwdFlag = bankAccountListRecord.getShowPassword();
							}
							banks[i].setPasswordFlag(showPwdFlag);
						}
						WinnerApplication.getInstance().getTradeManager().getCurrentSession().setBanks(banks);
						loadBankList();
					} else {
						errorMessage = "您没有转账相关银行！请确认";
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).setTitle("银行余额").setMessage(errorMessage).show();
					}
				}
			} else if (fid == 502) {
				if (bytes != null) {
					BankBalanceQueryRecord entrustBalance = new BankBalanceQueryRecord(bytes);
					if (entrustBalance.getRowCount() > 0 && entrustBalance.getDataset() != null) {
						String isEntrust = entrustBalance.getEntrustResult();
						if (isEntrust.equals("0")) {
							entrustBalance.beforeFirst();
							entrustBalance.nextRow();
							String balance = entrustBalance.getString("occur_balance");
							if (balance != null && balance.trim().length() > 0 && BankViewUtil.parseDoubleOrZero(balance) != 0) {
								showBalance(balance);
							} else {
								serialNo = entrustBalance.getSerialNo();
								if (serialNo.trim().length() > 0) {
									String message = "银行余额查询已提交, 流水号:" + serialNo + "\n请到转账流水界面查询!";
									showResult(message);
								} else {
									showError("获取银行余额失败!");
								}
							}
						} else {
							showResult(entrustBalance.getErrorInfo());
						}
					} else {
						showError("获取银行余额失败!");
					}
				}
			} else if (fid == 501) {// 获取状态
				handleEntrustStatus(bytes);
			}
			break;
		}
	}

	/**
	 * Reuses the error page and its text view to show the amount, with the currency label in front
	 * when one is set. For example, with currency label "美元USD" and balance "12.5" the text
	 * becomes "余额:美元USD 12.5". After 300 ms the pager is set to 248 dp and moved to page 1.
	 */
	private void showBalance(final String balance) {
			pageViews.add(errorView);
			pagerAdapter.notifyDataSetChanged();
		if (ButtonStyler.isEmpty(currencyLabel))
			errorText.setText("余额:" + balance);
		else {
			errorText.setText("余额:" + currencyLabel + " " + balance);
		}
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(contentWidth, ButtonStyler.dpToPx(245 + 3));
					mainLp.setMargins(ButtonStyler.dpToPx(15), ButtonStyler.dpToPx(10), ButtonStyler.dpToPx(15), 0);
					viewPager.setLayoutParams(mainLp);
					viewPager.setCurrentItem(1);
				}
			}, 300);
	}

	/**
	 * Handles a status reply for a submitted query. If there are no rows, the query is reported as
	 * submitted. Otherwise each row whose entrust_no equals serialNo is examined: status "2" with
	 * a positive occur_balance shows the balance, and any other matched row reports the query as
	 * submitted. If no row matches, the query is also reported as submitted.
	 */
	private void handleEntrustStatus(byte[] bytes) {
		if (bytes != null) {
			EntrustStatusRecord entrustBalance = new EntrustStatusRecord(bytes);
			int count = entrustBalance.getRowCount();
			if (count <= 0 || entrustBalance.getDataset() == null) {
				String message = "银行余额查询已提交, 流水号:" + serialNo + "\n请到转账流水界面查询!";
				if (showBankHint) {
					showResult(message);
				} else {
					showResult(message);
				}
				return;
			}
			entrustBalance.beforeFirst();
			boolean showResult = false;
			for (int j = 0; j < count; j++) {
				entrustBalance.nextRow();
				String serial = entrustBalance.getString("entrust_no");
				String status = entrustBalance.getString("entrust_status");
				if (serial.equals(serialNo)) {
					if ("2".equals(status)) {
						String balance = entrustBalance.getString("occur_balance");
						if (BankViewUtil.parseDoubleOrZero(balance) > 0) {
							showBalance(balance);
						} else {
							String message1 = "银行余额查询已提交, 流水号:" + serialNo + "\n请到转账流水界面查询!";
							showResult(message1);
						}
						showResult = true;
					} else {
						String message1 = "银行余额查询已提交, 流水号:" + serialNo + "\n请到转账流水界面查询!";
						showResult(message1);
						showResult = true;
					}
				}
			}
			if (!showResult) {
				String message = "银行余额查询已提交, 流水号:" + serialNo + "\n请到转账流水界面查询!";
				if (showBankHint) {
					showResult(message);
				} else {
					showResult(message);
				}
			}
		}
	}

	@Override
	public void finish() {
		// Removes this popup from the trade session on every finish path, including the end of the
		// closing animation and the close button of the no-bank dialog.
		TradeSession.getInstance().removeActivity(this);
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉标题和信息栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(R.style.BankTransparent);
		setContentView(R.layout.fzpopup_query);

		String gJ_activity_id = getIntent().getStringExtra("activity_id");
		// The popup joins the trade session's activity list only when the "activity_id" extra
		// resolves in ActivityRegistry.
		if (ActivityRegistry.getInstance().get(gJ_activity_id) != null) {
			TradeSession.getInstance().addActivity(this);
		}

		context = this;
		queryType = 1;
		if (WinnerApplication.getInstance().getTradeManager().getCurrentSession() != null) {
			queryType = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getAccountConfig().getTransferType();
		}

		// The optional "bank" extra is a full bank label. loadBankList preselects the bank whose
		// label equals it exactly.
		if (!ButtonStyler.isEmpty(getIntent().getStringExtra("bank"))) {
			bankName = getIntent().getStringExtra("bank");
			if (!ButtonStyler.isEmpty(bankName)) {
				updateCurrencyLabel();
			}
		}

		initViews();
		// Computed after initViews and before loadBankList, because loadBankList may call
		// applyBankLayout, which sizes the pager with this width.
		contentWidth = ButtonStyler.getScreenWidth() - ButtonStyler.dpToPx(30);
		loadBankList();
	}

	/**
	 * Inflates the query, result and error pages and wires their buttons, but adds only the query
	 * page to the pager. The 20 dp spinner is created here and placed in the query button on tap.
	 * Both password fields take numeric password input of up to 30 characters through non-shuffled
	 * key popups. The query button starts disabled until updateQueryButton enables it.
	 */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		remainingLayout = (LinearLayout) findViewById(R.id.remaining);
		remainingLayout.setOnClickListener(clickListener);

		resultView = LayoutInflater.from(context).inflate(R.layout.fzquery_bank_result, null, false);
		resultText = (TextView) resultView.findViewById(R.id.result_content);
		resultCloseButton = (Button) resultView.findViewById(R.id.result_close);
		resultFlowButton = (Button) resultView.findViewById(R.id.result_flow);
		resultCloseButton.setOnClickListener(clickListener);
		resultFlowButton.setOnClickListener(clickListener);

		errorView = LayoutInflater.from(context).inflate(R.layout.fzquery_bank_error, null, false);
		errorText = (TextView) errorView.findViewById(R.id.error_content);
		knowButton = (Button) errorView.findViewById(R.id.know);
		knowButton.setOnClickListener(clickListener);

		queryView = LayoutInflater.from(context).inflate(R.layout.fzpopup_query_balance, null, false);
		queryLayout = (LinearLayout) queryView.findViewById(R.id.query);
		cancelButton = (Button) queryView.findViewById(com.torvora.app.sjkh.R.id.cancel);
		loadingView = new LoadingView(context);
		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(ButtonStyler.dpToPx(20), ButtonStyler.dpToPx(20));
		loadingView.setLayoutParams(lpView);

		selectBankLayout = (LinearLayout) queryView.findViewById(R.id.pop_select_bank);
		passwordLayout = (LinearLayout) queryView.findViewById(R.id.pop_password);
		fundPasswordLayout = (LinearLayout) queryView.findViewById(R.id.pop_fund_password);
		bankNameText = (TextView) queryView.findViewById(R.id.bank_name);
		arrowImage = (ImageView) queryView.findViewById(R.id.arrow);

		passwordEdit = (EditText) queryView.findViewById(R.id.passwordet);
		fundPasswordEdit = (EditText) queryView.findViewById(R.id.fund_passwordet);
		passwordPopup = new PasswordPopup(context, 0);
		passwordPopup.setRandomKeyboard(false);
		passwordPopup.attachEditText(passwordEdit);
		fundPasswordPopup = new PasswordPopup(context, 0);
		fundPasswordPopup.setRandomKeyboard(false);
		fundPasswordPopup.attachEditText(fundPasswordEdit);
		passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		fundPasswordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		passwordPopup.setMaxLength(30);
		fundPasswordPopup.setMaxLength(30);

		queryLayout.setEnabled(false);

		bankPicker = new BankPickerDialog(context, true);
		bankPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ArrowAnimator.rotate(arrowImage, false);
			}
		});

		passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus opens this field's key popup and highlights its row. Losing focus
				// closes the popup, clears all highlights and rechecks the query button.
				if (hasFocus) {
					if (!passwordPopup.isKeyboardShown()) {
						passwordPopup.showKeyboard();
					}
					setPopupState(0);
				} else {
					if (passwordPopup.isKeyboardShown()) {
						passwordPopup.dismiss();
					}
					updateQueryButton();
					setPopupState(3);
				}
			}
		});
		passwordEdit.addTextChangedListener(textWatcher);
		fundPasswordEdit.addTextChangedListener(textWatcher);
		fundPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!fundPasswordPopup.isKeyboardShown()) {
						fundPasswordPopup.showKeyboard();
					}
					setPopupState(1);
				} else {
					if (fundPasswordPopup.isKeyboardShown()) {
						fundPasswordPopup.dismiss();
					}
					updateQueryButton();
					setPopupState(3);
				}
			}
		});
		passwordEdit.clearFocus();
		fundPasswordEdit.clearFocus();
		queryLayout.setOnClickListener(clickListener);
		selectBankLayout.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		// The query page is always page 0, and outcome pages are appended after it.
		pageViews.add(queryView);

		pagerAdapter = new BankPagerAdapter();
		pagerAdapter.setViews(pageViews);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();

		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.fzbank_animation_in);
		contentLayout.startAnimation(animation);
	}

	/**
	 * Sets which row looks active. State 0 marks the bank password row, 1 the fund password row, 2
	 * the bank row, and 3 none. State 4 marks none and also greys the text and disables all three
	 * rows.
	 */
	private void setPopupState(int state) {
		switch (state) {
		case 0:
			passwordLayout.setBackgroundResource(R.drawable.bg_popu_time_selector);
			selectBankLayout.setBackgroundResource(R.drawable.bg_transfer_time_selector);
			fundPasswordLayout.setBackgroundResource(R.drawable.bg_transfer_time_selector);
			break;
		case 1:
			passwordLayout.setBackgroundResource(R.drawable.bg_transfer_time_selector);
			selectBankLayout.setBackgroundResource(R.drawable.bg_transfer_time_selector);
			fundPasswordLayout.setBackgroundResource(R.drawable.bg_popu_time_selector);
			break;
		case 2:
			passwordLayout.setBackgroundResource(R.drawable.bg_transfer_time_selector);
			selectBankLayout.setBackgroundResource(R.drawable.bg_popu_time_selector);
			fundPasswordLayout.setBackgroundResource(R.drawable.bg_transfer_time_selector);
			break;
		case 3:
			passwordLayout.setBackgroundResource(R.drawable.bg_transfer_time_selector);
			selectBankLayout.setBackgroundResource(R.drawable.bg_transfer_time_selector);
			fundPasswordLayout.setBackgroundResource(R.drawable.bg_transfer_time_selector);
			break;
		case 4:
			passwordLayout.setBackgroundResource(R.drawable.bg_transfer_time_selector);
			selectBankLayout.setBackgroundResource(R.drawable.bg_transfer_time_selector);
			fundPasswordLayout.setBackgroundResource(R.drawable.bg_transfer_time_selector);
			bankNameText.setTextColor(Color.parseColor("#A9B2B8"));
			passwordEdit.setTextColor(Color.parseColor("#A9B2B8"));
			fundPasswordEdit.setTextColor(Color.parseColor("#A9B2B8"));
			passwordLayout.setEnabled(false);
			fundPasswordLayout.setEnabled(false);
			selectBankLayout.setEnabled(false);
			break;
		}

		// Padding is set again after every change, because setting a background drawable can
		// replace a view's padding.
		passwordLayout.setPadding(ButtonStyler.dpToPx(15), 0, ButtonStyler.dpToPx(15), 0);
		selectBankLayout.setPadding(ButtonStyler.dpToPx(15), 0, ButtonStyler.dpToPx(15), 0);
		fundPasswordLayout.setPadding(ButtonStyler.dpToPx(15), 0, ButtonStyler.dpToPx(15), 0);
	}

	/**
	 * Appends the result page, the one with the close and flow buttons, shows the message, and
	 * after 300 ms resizes the pager and moves to page 1.
	 */
	private void showResult(final String message) {
		pageViews.add(resultView);
		pagerAdapter.notifyDataSetChanged();
			resultText.setText(message);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(contentWidth, ButtonStyler.dpToPx(245 + 3));
					mainLp.setMargins(ButtonStyler.dpToPx(15), ButtonStyler.dpToPx(10), ButtonStyler.dpToPx(15), 0);
					viewPager.setLayoutParams(mainLp);
					viewPager.setCurrentItem(1);
				}
			}, 300);
	}

	/**
	 * Enables the query button only if the bank label is not "--" and every password field the
	 * bank's type needs is non-empty. For example, a type 3 bank with only the bank password
	 * filled stays disabled. When banks is null the button is always disabled, and a type outside
	 * 1–4 leaves the button as it is.
	 */
	private void updateQueryButton() {
		if (banks == null) {
			queryLayout.setEnabled(false);
			queryLayout.setBackgroundResource(R.drawable.query_unuse_bg);
		} else {
			BankInfo bank = banks[selectedIndex];
			if (bank.getPasswordType() == 2) {// 输入银行密码
				if (ButtonStyler.isEmpty(passwordEdit.getText().toString()) || bankNameText.getText().toString().equals("--")) {
					queryLayout.setEnabled(false);
					queryLayout.setBackgroundResource(R.drawable.query_unuse_bg);
				} else {
					queryLayout.setEnabled(true);
					queryLayout.setBackgroundResource(R.drawable.query_bg);
				}
			} else if (bank.getPasswordType() == 1) {// 输入资金密码
				if (ButtonStyler.isEmpty(fundPasswordEdit.getText().toString()) || bankNameText.getText().toString().equals("--")) {
					queryLayout.setEnabled(false);
					queryLayout.setBackgroundResource(R.drawable.query_unuse_bg);
				} else {
					queryLayout.setEnabled(true);
					queryLayout.setBackgroundResource(R.drawable.query_bg);
				}
			} else if (bank.getPasswordType() == 3) {// 银行资金
				if (ButtonStyler.isEmpty(passwordEdit.getText().toString()) || ButtonStyler.isEmpty(fundPasswordEdit.getText().toString()) || bankNameText.getText().toString().equals("--")) {
					queryLayout.setEnabled(false);
					queryLayout.setBackgroundResource(R.drawable.query_unuse_bg);
				} else {
					queryLayout.setEnabled(true);
					queryLayout.setBackgroundResource(R.drawable.query_bg);
				}
			} else if (bank.getPasswordType() == 4) {// 无密码
				if (bankNameText.getText().toString().equals("--")) {
					queryLayout.setEnabled(false);
					queryLayout.setBackgroundResource(R.drawable.query_unuse_bg);
				} else {
					queryLayout.setEnabled(true);
					queryLayout.setBackgroundResource(R.drawable.query_bg);
				}
			}
		}
	}

	private void showError(final String message) {
		pageViews.add(errorView);
		pagerAdapter.notifyDataSetChanged();
		errorText.setText(message);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(contentWidth, ButtonStyler.dpToPx(245 + 3));
					mainLp.setMargins(ButtonStyler.dpToPx(15), ButtonStyler.dpToPx(10), ButtonStyler.dpToPx(15), 0);
					viewPager.setLayoutParams(mainLp);
					viewPager.setCurrentItem(1);
				}
			}, 300);
	}

	/**
	 * Does nothing when there is no current session. A null list from the session triggers a
	 * request, and the reply calls back into this method. An empty list shows a dialog whose
	 * button closes the popup. Otherwise the method builds one label per bank, fills the picker
	 * and preselects the label equal to bankName, if one exists.
	 */
	private void loadBankList() {
		if (WinnerApplication.getInstance().getTradeManager().getCurrentSession() != null) {
			banks = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getBanks(1);
			if (banks == null) {// 向服务器请求转账银行列表
				RequestSender.requestBankList(queryType, messageCallback);
			} else if (banks.length == 0) {// 没有转账银行
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((Activity) context).finish();
					}
				}).setTitle("余额查询").setMessage("您没有银证转账相关银行！请确认").show();
			} else {// 已有转账银行
				List<String> bankListView = new ArrayList<String>();
				if (banks != null && banks.length > 0) {
					for (int i = 0; i < banks.length; i++) {
						BankInfo bankInfo = banks[i];
						// A blank money type is labelled as 人民币, and a money type whose name
						// resolves blank gets empty brackets.
						if (bankInfo.getMoneyType() != null && bankInfo.getMoneyType().trim().length() > 0) {
							String name = ButtonStyler.getMoneyTypeName(bankInfo.getMoneyType());
							// A bank whose money type maps to a blank name gets empty brackets, so
							// labels stay aligned with banks.
							if (name != null && name.trim().length() > 0) {
								bankLabels.add(bankInfo.getBankName() + getResources().getString(R.string.left_bracket) + name + getResources().getString(R.string.right_bracket));
							} else {
								bankLabels.add(bankInfo.getBankName() + getResources().getString(R.string.left_bracket) + getResources().getString(R.string.right_bracket));
							}
						} else {
							bankLabels.add(bankInfo.getBankName() + getResources().getString(R.string.left_bracket) + "人民币" + getResources().getString(R.string.right_bracket));
						}
						bankListView.add(bankInfo.getBankName());
					}
				}
				if (bankLabels != null && bankLabels.size() > 0) {
					String[] s = new String[bankLabels.size()];
					bankLabels.toArray(s);

					bankListView.toArray(new String[bankListView.size()]);
					bankPicker.setBanks(s);
					// Only an exact label match selects a bank. Without a match, selectedIndex
					// stays as it was and the bank name text is not set here.
					for (int i = 0; i < bankLabels.size(); i++) {
						if (!ButtonStyler.isEmpty(bankName) && bankName.equals(bankLabels.get(i))) {
							selectedIndex = i;
							bankPicker.setSelectedBank(bankLabels.get(selectedIndex));
							BankViewUtil.setAdaptiveText(context, bankNameText, bankLabels.get(selectedIndex), 1, bankTypeface);
							applyBankLayout(selectedIndex);
						}
					}
				}
			}
		}
	}

	/**
	 * Plays the closing animation on the content and finishes when it ends. canClose stays false
	 * in between so that close taps are ignored.
	 */
	private void closeWithAnimation() {
		canClose = false;
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.fzbank_animation_out);
		contentLayout.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				canClose = true;
				finish();
			}
		});
	}

	/**
	 * Reads both password fields and takes the money type from the bracketed part of the selected
	 * label. It then checks the passwords required by the bank's password mode: 2 needs the bank
	 * password, 1 the fund password, and 3 both, with a specific dialog for each missing case.
	 * Only then does it send the balance query with the bank number, account, stock account and
	 * that mode.
	 */
	private void submitQuery() {
		String passwd = passwordEdit.getText().toString();
		String fundPasswd = fundPasswordEdit.getText().toString();
		int bankIndex = selectedIndex;
		String moneyType = "";
		if (bankLabels != null && bankLabels.size() >= selectedIndex) {
			moneyType = BankViewUtil.extractParenthesizedItem(bankLabels, selectedIndex);
		}

		if (bankIndex == -1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", null).setTitle("余额查询").setMessage("银行选择错误！").show();
		} else {
			BankInfo bank = banks[bankIndex];
			String bankNo = bank.getBankNo();
			String bizNo = bank.getBankAccount();
			String stockNo = null;
			int exchangeType = 0;
			// Without a current session, no validation runs and no request is sent.
			if (WinnerApplication.getInstance().getTradeManager().getCurrentSession() != null) {
				stockNo = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getStockAccount();
				exchangeType = bank.getPasswordMode();
				if (exchangeType == 2) {// 银行密码
					if (passwd == null || passwd.equals("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", null).setTitle("余额查询").setMessage("请输入银行密码！").show();
						return;
					}
				} else if (exchangeType == 1) {// 资金密码
					if (fundPasswd == null || fundPasswd.equals("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", null).setTitle("余额查询").setMessage("请输入资金密码！").show();
						return;
					}
				} else if (exchangeType == 3) {// 银行+资金密码
					if ((passwd == null || passwd.equals("")) && (fundPasswd == null || fundPasswd.equals(""))) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", null).setTitle("余额查询").setMessage("请输入银行和资金密码！").show();
						return;
					} else if (passwd == null || passwd.equals("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", null).setTitle("余额查询").setMessage("请输入银行密码！").show();
						return;
					} else if (fundPasswd == null || fundPasswd.equals("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", null).setTitle("余额查询").setMessage("请输入资金密码！").show();
						return;
					}
				}
				RequestSender.queryBankBalance(bankNo, passwd, fundPasswd, moneyType, queryType, messageCallback, exchangeType, bizNo, stockNo);
			}
		}
	}
}
