/*
 * Shows a list of past bank transfer records for a chosen date range and lets the user change that
 * range in a popup. onCreateContent picks the query type from the current trade session and the
 * matching function id, and initViews sets up the views and a default range. Every onResume calls
 * queryRecords, whose reply goes through dataCallback, handleResponse, parseResponse and
 * bindRecords on the UI thread. The date popup is rebuilt each time it opens, and
 * updateQueryButton checks its fields before its query button copies them to the page and queries
 * again. The records list, the adapter bound to it and the firstLoad flag are shared between these
 * steps.
 */
package com.cylelor.trade.banktransfer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.xm.R;
import com.cylelor.trade.banktransfer.bankview.BankTipPopup;
import com.cylelor.trade.banktransfer.bankview.BankViewUtil;
import com.cylelor.trade.banktransfer.model.TransferDetail;
import com.cylelor.trade.banktransfer.wheel.widget.DatePickerDialog2;
import com.wellebex.armo.sdk.common.busi.trade.TradeQueryPacket;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.MessageCallback;
import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class FzHistoryFlowActivity extends AbstractTradeActivity {

	/**
	 * Static, so every instance shares it. onCreateContent sets it to 1012 for query type 2 and to
	 * 418 otherwise, and handleResponse drops replies whose function id differs.
	 */
	private static int functionId = 418;

	private ProgressDialog loadingDialog;
	private TextView titleView;
	private ImageButton leftButton;
	private Context context;
	private ListView listView;

	private LinearLayout timeSelectorLayout;
	private LinearLayout contentPage;
	private RelativeLayout loadingPage;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView changeTimeButton;
	private BankTipPopup tipPopup;
	/**
	 * Trade type of the current session, or 1 when there is no session; queryRecords picks the
	 * packet and sender from it.
	 */
	private int queryType = 1;

	private TransferHistoryAdapter adapter;

	/**
	 * The adapter keeps this same list, so bindRecords clears and refills it in place; assigning a
	 * new list here would leave the adapter showing the old one.
	 */
	private List<TransferDetail> records = new ArrayList<TransferDetail>();

	/**
	 * True until the first reply reaches the record branch or the empty-error branch of
	 * parseResponse; while it is true an empty result shows no tip.
	 */
	private boolean firstLoad = true;

	private View emptyView;

	private TradeQueryPacket responsePacketb;

	private View rootView;

	private View popupView;

	private LinearLayout popupContent;

	private LinearLayout popupDismissArea;

	private PopupWindow popupWindow;

	private TextView popStartTime;

	private TextView popEndTime;

	private TextView cancelView;

	private TextView queryButton;

	private TextView oneWeekButton;

	private TextView twoWeekButton;

	private TextView lastMonthButton;

	private LinearLayout popTimeLayout;

	private DatePickerDialog2 startTimePicker;

	private DatePickerDialog2 endTimePicker;

	/**
	 * End date for the default range and the week presets, set once in initViews from
	 * getDateOffsetDays(-1).
	 */
	private String todayDate;

	/**
	 * Read once in initViews; below 500 both the page and the popup date texts use smaller fonts.
	 */
	private int screenWidth;


	/**
	 * One listener serves the title back button, the page's range selector and every popup
	 * control, and switches on the clicked view's id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_button:
				finish();
				break;
			case R.id.time_selector:
			case R.id.change_time:
				// A new popup is built on every open, so its fields start blank and its query
				// button starts disabled.
				initPopupWindow();
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popupContent
						.getLayoutParams();
				// Side margins are 15dp, while the top margin is a raw pixel value: 120 on screens
				// wider than 1400 and 80 otherwise.
				if (ButtonStyler.getScreenWidth() > 1400) {
					params.setMargins(ButtonStyler.dpToPx(15), 120, ButtonStyler.dpToPx(15),
							0);
				} else {
					params.setMargins(ButtonStyler.dpToPx(15), 80, ButtonStyler.dpToPx(15), 0);
				}
				popupContent.setLayoutParams(params);
				popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
				break;
			case com.torvora.app.sjkh.R.id.cancel:
			// Cancel and the area outside the content both close the popup, and the dismiss
			// listener set in initPopupWindow then restores window alpha.
			case R.id.remaining:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;
			case R.id.query:
				// Each page date is replaced only when its popup field has text; the query button
				// is enabled only when both fields pass updateQueryButton.
				if (!ButtonStyler.isEmpty(popEndTime.getText().toString())) {
					endTimeView.setText(popEndTime.getText().toString());
				}

				if (!ButtonStyler.isEmpty(popStartTime.getText().toString())) {
					startTimeView.setText(popStartTime.getText().toString());
				}
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// The query reads the page's date views, so it uses exactly the range now shown on
				// the page.
				queryRecords();
				break;
			// Each preset fills both fields and then calls updateQueryButton, which either enables
			// the query button or shows a tip.
			case R.id.one_week:
				popEndTime.setTextColor(Color.parseColor("#2C3338"));
				popStartTime.setTextColor(Color.parseColor("#2C3338"));
				popEndTime.setText(todayDate);
				// One week ends at todayDate and starts at getDateOffsetDays(-7), the same offsets
				// initViews uses for the default range.
				popStartTime.setText(BankViewUtil.getDateOffsetDays(-7));
				updateQueryButton();
				break;

			case R.id.two_week:
				popEndTime.setTextColor(Color.parseColor("#2C3338"));
				popStartTime.setTextColor(Color.parseColor("#2C3338"));
				popEndTime.setText(todayDate);
				popStartTime.setText(BankViewUtil.getDateOffsetDays(-14));
				updateQueryButton();
				break;

			// Last month fills the first and last day of the previous calendar month and does not
			// use todayDate.
			case R.id.last_month:
				popEndTime.setTextColor(Color.parseColor("#2C3338"));
				popStartTime.setTextColor(Color.parseColor("#2C3338"));
				popEndTime.setText(BankViewUtil.getLastDayOfLastMonth());
				popStartTime.setText(BankViewUtil.getFirstDayOfLastMonth());
				updateQueryButton();
				break;
			case R.id.pop_start_time:
				// A new picker is made on every tap. It is preset only when the field's text
				// contains a dash, and that text is split by parseDateParts into the three values
				// passed to setDate.
				startTimePicker = new DatePickerDialog2(context);
				startTimePicker.show();
				startTimePicker.setTitleText("请选择起始日期");

				String startText = popStartTime.getText().toString();
				if (!ButtonStyler.isEmpty(startText) && startText.contains("-")) {
					startTimePicker.setDate(BankViewUtil.parseDateParts(startText)[0],
							BankViewUtil.parseDateParts(startText)[1],
							BankViewUtil.parseDateParts(startText)[2]);
				}

				// 设置选择日期后的回调
				startTimePicker.setOnDateSelectedListener(new DatePickerDialog2.OnDateSelectedListener() {
					@Override
					public void onDateSelected(String year, String month, String day) {
						// Pads one-digit parts so the field text has a fixed width; for example
						// month "3" and day "7" become "03" and "07". updateQueryButton later
						// compacts these texts and compares them as numbers.
						if(month.length()==1){
							month = "0"+month;
						}
						if(day.length()==1){
							day = "0"+day;
						}
						popStartTime.setTextColor(Color.parseColor("#2C3338"));
						popStartTime.setTypeface(Typeface.DEFAULT_BOLD);
						popStartTime.setText(year + "-" + month + "-" + day);
					}
				});

				// 设置弹窗关闭时的监听器
				startTimePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						updateQueryButton();
					}
				});

				break;
			case R.id.pop_end_time:
				// Same flow as the start picker, but with no title set.
				endTimePicker = new DatePickerDialog2(context);
				endTimePicker.show();
				String endText = popEndTime.getText().toString();
				if (!ButtonStyler.isEmpty(endText) && endText.contains("-")) {
					endTimePicker.setDate(BankViewUtil.parseDateParts(endText)[0],
							BankViewUtil.parseDateParts(endText)[1],
							BankViewUtil.parseDateParts(endText)[2]);
				}

				// 设置选择日期后的回调
				endTimePicker.setOnDateSelectedListener(new DatePickerDialog2.OnDateSelectedListener() {
					@Override
					public void onDateSelected(String year, String month, String day) {
						if(month.length()==1){
							month = "0"+month;
						}
						if(day.length()==1){
							day = "0"+day;
						}
						popEndTime.setTextColor(Color.parseColor("#2C3338"));
						popEndTime.setTypeface(Typeface.DEFAULT_BOLD);
						popEndTime.setText(year + "-" + month + "-" + day);

					}
				});

				// 设置弹窗关闭时的监听器
				endTimePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						updateQueryButton();
					}
				});

				break;
			}
		}
	};

	/**
	 * Enables the popup's query button only when both fields hold text containing a dash and pass
	 * both range checks; otherwise the button stays disabled.
	 */
	private void updateQueryButton() {
		if (!ButtonStyler.isEmpty(popStartTime.getText().toString())
				&& popStartTime.getText().toString().contains("-")
				&& !ButtonStyler.isEmpty(popEndTime.getText().toString())
				&& popEndTime.getText().toString().contains("-")) {

			// The normal styles are set first, so fields that turned red after an earlier failure
			// go back to normal once the range is valid.
			popStartTime.setTextColor(Color.parseColor("#2C3338"));
			popEndTime.setTextColor(Color.parseColor("#2C3338"));
			popStartTime.setTypeface(Typeface.DEFAULT_BOLD);
			popEndTime.setTypeface(Typeface.DEFAULT_BOLD);
			popTimeLayout.setBackgroundResource(R.drawable.bg_popu_time_selector);
			queryButton.setEnabled(true);
			queryButton.setBackgroundResource(R.drawable.query_bg);
			// Each date is compacted and parsed as a number, and a negative result of end minus
			// start means the end comes first. For example, if the start compacts to a larger
			// number than the end, the button is disabled, the fields turn red and a tip is shown.
			if ((BankViewUtil.parseDoubleOrZero(BankViewUtil.compactDate(popEndTime.getText()
					.toString())) - BankViewUtil.parseDoubleOrZero(BankViewUtil
					.compactDate(popStartTime.getText().toString()))) < 0) {
				queryButton.setEnabled(false);
				queryButton.setBackgroundResource(R.drawable.query_unuse_bg);
				tipPopup.setMessage("截止日期不能\n早于起始日期");
				tipPopup.showAtCenter(rootView);
				popStartTime.setTextColor(Color.parseColor("#EB1F10"));
				popEndTime.setTextColor(Color.parseColor("#EB1F10"));
				popTimeLayout.setBackgroundResource(R.drawable.bg_popu_untime_selector);
			}
			// This check runs even when the order check failed, so when both fail the tip is set
			// again with the 180-day message and shown again.
			if (!BankViewUtil.isWithin180Days(popStartTime.getText().toString(), popEndTime.getText().toString())) {
				queryButton.setEnabled(false);
				queryButton.setBackgroundResource(R.drawable.query_unuse_bg);
				tipPopup.setMessage("查询间隔不能\n超过180天");
				tipPopup.showAtCenter(rootView);
				popStartTime.setTextColor(Color.parseColor("#EB1F10"));
				popEndTime.setTextColor(Color.parseColor("#EB1F10"));
				popTimeLayout.setBackgroundResource(R.drawable.bg_popu_untime_selector);
			}
		} else {
			// Reached while either field is blank or has no dash, for example right after the
			// popup opens.
			queryButton.setEnabled(false);
			queryButton.setBackgroundResource(R.drawable.query_unuse_bg);
		}

	}

	/**
	 * Each of the three outcomes hides the loading page that queryRecords showed and brings the
	 * content back.
	 */
	protected MessageCallback dataCallback = new MessageCallback() {

		@Override
		public void onTimeout() {
			loadingPage.setVisibility(View.GONE);
			contentPage.setVisibility(View.VISIBLE);
		}

	    @Override
	    public void onMessage(Message msg) {
		    loadingPage.setVisibility(View.GONE);
		    contentPage.setVisibility(View.VISIBLE);
		    FzHistoryFlowActivity.this.handleResponse(msg);

	    }

		@Override
		public void onError(ResponseMessage response) {
			loadingPage.setVisibility(View.GONE);
			contentPage.setVisibility(View.VISIBLE);
			// The error text is shown in the tip popup.
			tipPopup.setMessage(response.getErrorInfo());
			tipPopup.showAtCenter(rootView);
		}
	};

	/**
	 * Inflates a fresh popup layout and rebinds every popup field to it, so values from an earlier
	 * popup are not carried over.
	 */
	private void initPopupWindow() {
		popupView = LayoutInflater.from(context).inflate(
				R.layout.fzpopup_select_time, null, false);
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xf1a);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		// Restores full window opacity whenever the popup closes, whatever closed it.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});

		popStartTime = (TextView) popupView.findViewById(R.id.pop_start_time);
		popEndTime = (TextView) popupView.findViewById(R.id.pop_end_time);
		cancelView = (TextView) popupView.findViewById(com.torvora.app.sjkh.R.id.cancel);
		queryButton = (TextView) popupView.findViewById(R.id.query);
		oneWeekButton = (TextView) popupView.findViewById(R.id.one_week);
		twoWeekButton = (TextView) popupView.findViewById(R.id.two_week);
		lastMonthButton = (TextView) popupView.findViewById(R.id.last_month);
		popTimeLayout = (LinearLayout) popupView.findViewById(R.id.pop_time_selector);
		popupContent = (LinearLayout) popupView.findViewById(R.id.content_popu);
		popupDismissArea = (LinearLayout) popupView.findViewById(R.id.remaining);

		if (screenWidth < 500) {
			popStartTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			popEndTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		}
		popStartTime.setOnClickListener(onClickListener);
		popEndTime.setOnClickListener(onClickListener);
		cancelView.setOnClickListener(onClickListener);
		queryButton.setOnClickListener(onClickListener);
		oneWeekButton.setOnClickListener(onClickListener);
		twoWeekButton.setOnClickListener(onClickListener);
		lastMonthButton.setOnClickListener(onClickListener);
		// No case in the shared listener matches this view's id, so a tap on the content does
		// nothing.
		popupContent.setOnClickListener(onClickListener);
		popupDismissArea.setOnClickListener(onClickListener);

		// The button stays disabled until updateQueryButton finds two valid dates.
		queryButton.setEnabled(false);
		queryButton.setBackgroundResource(R.drawable.query_unuse_bg);
	}

	/**
	 * Sets the activity window's alpha and adds the dim-behind flag; context is this activity,
	 * assigned in onCreateContent.
	 */
	private void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = alpha;
		((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * Called from dataCallback. A reply with no data is ignored, and parsing is posted to the UI
	 * thread because it updates the list and the popups.
	 */
	private void handleResponse(Message msg) {
		ResponseMessage response = (ResponseMessage) msg.obj;
		final int functionId = response.getFunctionId();
		final byte[] data = response.getData();
		if (data != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Compares against the static id chosen for the current query type, so a reply
					// for any other function is dropped.
					if (functionId == FzHistoryFlowActivity.functionId) {
						parseResponse(data, functionId);
					}
				}
			});
		}

	}

	/**
	 * Rebuilds records from the packet's rows and refreshes the list; a packet with no rows leaves
	 * the list empty, which shows the empty view set in initViews.
	 */
	private void bindRecords(TradeQueryPacket responsePacket) {
		records.clear();
		if (responsePacket.getRowCount() > 0) {
			// Moves the cursor before the first row so that nextRow visits every row from the
			// start.
			responsePacket.beforeFirst();
			while (responsePacket.nextRow()) {
				TransferDetail transferDetail = new TransferDetail();

				transferDetail.setAccountNo(BankViewUtil.formatTime(responsePacket
						.getString("entrust_time")));
				transferDetail.setRemark(responsePacket.getString("bank_name"));
				transferDetail.setAmount(responsePacket.getString("money_type"));
				transferDetail.setFee(responsePacket.getString("occur_balance"));
				transferDetail.setStatus(responsePacket.getString("entrust_status"));
				transferDetail.setTransferType(responsePacket.getString("business_type"));
				transferDetail.setErrorMsg(responsePacket.getString("bank_error_info"));
				transferDetail.setBankName(responsePacket.getString("entrust_no"));
				transferDetail.setDate(responsePacket.getString("fund_account"));
				transferDetail.setSerialNo(responsePacket.getString("remark"));
				transferDetail.setTime(BankViewUtil.formatDateWithDashes(responsePacket.getString("curr_date")));
				transferDetail.setAccountName(responsePacket.getString("business_time"));

				records.add(transferDetail);
			}
		}
		// The adapter is created once around this list, and later calls only notify it of changes.
		if (adapter == null) {
			adapter = new TransferHistoryAdapter(context, records, 1);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * Keeps the parsed packet in responsePacketb; if the packet has no response data, nothing else
	 * happens.
	 */
	private void parseResponse(byte[] data, int functionId) {
		responsePacketb = new TradeQueryPacket(data);
		responsePacketb.setFunctionId(functionId);
		String errorNo = "";
		if (responsePacketb.getResponseData() != null) {
			errorNo = responsePacketb.getErrorNo();
			// An error number that is neither empty nor "0" is a failure. Its error text is shown
			// as a toast, or, when there is no text, it is treated like an empty result. The toast
			// branch leaves firstLoad unchanged.
			if (!ButtonStyler.isEmptyText(errorNo) && !"0".equals(errorNo)) {
				String errorMessage = responsePacketb.getErrorInfo();
				if (!TextUtils.isEmpty(errorMessage)) {
					Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
				} else {
					if (!firstLoad) {
						tipPopup.setMessage("没有记录");
						tipPopup.showAtCenter(rootView);
					}
					firstLoad = false;
				}
			} else {
				bindRecords(responsePacketb);
				// The no-records tip appears only after the first load, and firstLoad is cleared
				// afterwards either way.
				if (responsePacketb.getRowCount() == 0) {
					if (!firstLoad) {
						tipPopup.setMessage("没有记录");
						tipPopup.showAtCenter(rootView);
					}
				}
				firstLoad = false;
			}
		}
	}

	/**
	 * Shows the loading page, then sends the page's dates in compacted form; dataCallback hides
	 * the loading page when the reply arrives.
	 */
	private void queryRecords() {
		loadingPage.setVisibility(View.VISIBLE);
		contentPage.setVisibility(View.GONE);
		String beginDate = BankViewUtil.compactDate(startTimeView.getText().toString());
		String endDate = BankViewUtil.compactDate(endTimeView.getText().toString());

		// Type 2 uses the secondary sender and also sends the start date as begin_date. In every
		// branch the packet's second argument equals the functionId that onCreateContent set for
		// that type.
		if (queryType == 2) {
			TradeQueryPacket bp = new TradeQueryPacket(111, 1012);
			bp.setParameter("start_date", beginDate);
			bp.setParameter("begin_date", beginDate);
			bp.setParameter("end_date", endDate);
			RequestSender.sendSecondaryRequest(bp, dataCallback);

		} else if (queryType == 1) {
			TradeQueryPacket bp = new TradeQueryPacket(103, 418);
			bp.setParameter("start_date", beginDate);
			bp.setParameter("end_date", endDate);
			RequestSender.sendRequest(bp, dataCallback);

		} else if (queryType == 3) {
			TradeQueryPacket bp = new TradeQueryPacket(112, 418);
			bp.setParameter("start_date", beginDate);
			bp.setParameter("end_date", endDate);
			RequestSender.sendRequest(bp, dataCallback);

		} else if (queryType == 4) {
			TradeQueryPacket bp = new TradeQueryPacket(18, 418);
			bp.setParameter("start_date", beginDate);
			bp.setParameter("end_date", endDate);
			RequestSender.sendRequest(bp, dataCallback);
		}

	}

	/**
	 * Binds the page views, wires the listeners, builds the tip popup and loading dialog, and
	 * fills the default range from getDateOffsetDays(-1) and getDateOffsetDays(-7).
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		timeSelectorLayout = (LinearLayout) findViewById(R.id.time_selector);
		startTimeView = (TextView) findViewById(R.id.start_time);
		endTimeView = (TextView) findViewById(R.id.end_time);
		emptyView = findViewById(R.id.empty_layout_fund);
		changeTimeButton = (TextView) findViewById(R.id.change_time);
		// The list shows the empty layout whenever the adapter holds no records.
		listView.setEmptyView(emptyView);
		// The window's decor view, used only as the anchor passed to the popups.
		rootView = getWindow().getDecorView();
		contentPage = (LinearLayout) findViewById(R.id.content_page);
		loadingPage = (RelativeLayout) findViewById(R.id.loading_page);
		timeSelectorLayout.setOnClickListener(onClickListener);
		changeTimeButton.setOnClickListener(onClickListener);
		tipPopup = new BankTipPopup(context);

		screenWidth = ButtonStyler.getScreenWidth();
		if (screenWidth < 500) {
			startTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			endTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A click position beyond the current list is ignored; otherwise the detail screen
				// opens with that record passed as a serializable extra.
				if (records != null && records.size() > position) {
					TransferDetail transferDetail = records.get(position);
					Intent intent = new Intent(context, FzFlowDetailsActivity.class);
					intent.putExtra("activity_id", "1-21-100-1");
					Bundle bundle = new Bundle();
					bundle.putSerializable("his_details", transferDetail);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		// Window alpha is restored only when the tip that closed carried the no-records text.
		tipPopup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if ((tipPopup.getMessage()).equals("没有记录"))
					setWindowAlpha(1f);
			}
		});

		// Built here, but shown and hidden only through showProgressDialog and
		// dismissProgressDialog.
		loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage("加载数据,请稍候……");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		loadingDialog.setButton("关闭", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// todayDate is also used by the popup's week presets.
		todayDate = BankViewUtil.getDateOffsetDays(-1);
		endTimeView.setText(todayDate);
		startTimeView.setText(BankViewUtil.getDateOffsetDays(-7));
	}

	@Override
	public void showProgressDialog() {
		try {
			if ((loadingDialog != null) && (!loadingDialog.isShowing())) {
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void dismissProgressDialog() {
		try {
			if ((loadingDialog != null) && (loadingDialog.isShowing()))
				loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initTitle() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.bank_title);
		titleView = (TextView) findViewById(com.facebook.react.R.id.title);
		leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setImageResource(R.drawable.back_btn_light);
		titleView.setText("历史转账流水");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(onClickListener);

	}

	@Override
	public void onCreateContent(Bundle paramBundle) {

		setContentView(R.layout.fzactivity_flow_transferhis);

		context = this;
		queryType = 1;
		if (WinnerApplication.getInstance().getTradeManager().getCurrentSession() != null) {
			queryType = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getAccountInfo().getTradeType();
		}

		if (queryType == 2) {
			functionId = 1012;
		} else {
			functionId = 418;
		}
		// Reset here so the first reply for this instance shows no no-records tip.
		firstLoad = true;

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		queryRecords();
	}

}
