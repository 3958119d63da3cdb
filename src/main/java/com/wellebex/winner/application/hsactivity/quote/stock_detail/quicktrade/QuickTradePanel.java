/*
 * Runs a slide-up quick-order panel inside the given LinearLayout, where the user enters a price
 * and a share amount to buy (direction 1) or sell a stock and passes the finished order to a
 * listener. show() resets all state, builds a new PositionCalculator and asks the
 * CheckEntrustPresenter for stock details. The presenter answers through onStockInfo,
 * onSubmitEntrust and onSubmitEntrustWithCode, which fill in the price, the limit labels and the
 * sellable or buyable amount. Text watchers on both fields validate input, refit the font, refresh
 * the operate button and the order-value popup, and a new positive price asks the presenter for
 * the available amount again. Custom keyboards slide the panel up on show and back to its first
 * recorded Y on hide. show() must run before any click or callback, because stockInfo and
 * positionCalculator are only set there.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail.quicktrade;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.uikit.keyboard.AmountKeyboard;
import com.cylelor.app.uikit.keyboard.KeyboardBase;
import com.cylelor.app.uikit.keyboard.PriceKeyboard;
import com.cylelor.app.xf.common.widget.RemarkPopup;
import com.cylelor.app.xf.common.widget.TradeOrderEditText;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustRequests;
import com.cylelor.app.xf.robo.advisor.models.entities.response.CanEntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;
import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.stock.calculator.PositionCalculator;
import com.cylelor.trade.stock.model.PriceStepper;
import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.contract.CanEntrustCallbacks;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.entrust.CheckEntrustPresenter;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.Locale;

/**
 * Implements the presenter's view callbacks and also listens to the panel's slide animators, so
 * that animationState follows whether the panel is moving.
 */
public class QuickTradePanel implements Animator.AnimatorListener, CanEntrustCallbacks.CanEntrustViewListener {

	private static final String tag = QuickTradePanel.class.getSimpleName();
	private Context context;
	private LinearLayout panelLayout;
	private TextView amountText;
	/**
	 * 1 means buy; every ternary in this class treats any other value as sell.
	 */
	private int tradeDirection = 1;
	private TextView accountText;
	private ImageButton closeButton;
	private TradeOrderEditText priceEditText;
	private TradeOrderEditText amountEditText;
	private Button limitDownButton;
	private Button limitHighButton;
	private Button allButton;
	private Button halfButton;
	private Button thirdButton;
	private Button quarterButton;
	private Button tradeOrderButton;
	private Button operateButton;
	private CanEntrustInfo canEntrustInfo;
	private PriceKeyboard priceInputPopup;
	private AmountKeyboard amountInputPopup;
	/**
	 * The panel's Y is captured only on the first keyboard show, so later slides always return to
	 * that first resting position.
	 */
	private boolean heightRecorded = false;
	private float originalY = 0;
	/**
	 * 0 before any slide, 1 while a panel slide animator runs, 2 after it ends; only the panel Y
	 * animators register this listener, not the text-size pulses.
	 */
	private int animationState = 0;
	/**
	 * 2 dp in pixels, the vertical gap used when anchoring the order-value popup under the amount
	 * field.
	 */
	private int popupYOffset;
	private PriceStepper priceStepper;
	/**
	 * Width in pixels that the price and amount text may use before measureFitTextSize shrinks it:
	 * half the screen minus 105 dp.
	 */
	private int maxTextWidth;
	private StockInfo2 stockInfo;
	private PositionCalculator positionCalculator;
	private EntrustConfirmListener entrustListener;
	private String stockAccount;
	private String exchangeType;
	private CanEntrustCallbacks.CanEntrustActionListener presenter;
	private TradeOrderListener tradeOrderListener;
	private DisplayMetrics displayMetrics;
	/**
	 * Width in pixels available to each limit label, one quarter of the usable row less the gaps;
	 * fitLabelTextSize shrinks the value until the label fits.
	 */
	private int maxLabelWidth;
	private View topShadow;
	private RemarkPopup remarkPopup;

	public QuickTradePanel(LinearLayout layout) {
		panelLayout = layout;
		context = layout.getContext();
		presenter = new CheckEntrustPresenter(this);
		priceStepper = new PriceStepper();
		displayMetrics = context.getResources().getDisplayMetrics();
		popupYOffset = displayMetrics.densityDpi * 2 / 160;
		maxTextWidth = displayMetrics.widthPixels / 2 - displayMetrics.densityDpi * 105 / 160;
		// Worked example at densityDpi 480 and widthPixels 1080: popupYOffset = 6, maxTextWidth =
		// 540 - 315 = 225, validWidth = 1080 - 93 = 987, then maxLabelWidth = 493 - 24 = 469, and
		// finally 234 - 12 = 222.
		int validWidth = displayMetrics.widthPixels - displayMetrics.densityDpi * 31 / 160;
		maxLabelWidth = validWidth / 2 - displayMetrics.densityDpi * 8 / 160;
		maxLabelWidth = maxLabelWidth / 2 - displayMetrics.densityDpi * 4 / 160;

		// Views must be looked up before initViews styles them and attaches listeners to them.
		findViews();
		initViews();
	}

	/**
	 * Returns a pixel size for the value part of a limit label. The prefix stays measured at the
	 * label's own size, and the value is remeasured with the label typeface, 1 px smaller each
	 * round, until prefix plus value is no wider than maxLabelWidth. When the label already fits,
	 * the current size is returned unchanged.
	 */
	private float fitLabelTextSize(TextView label, String prefix, String text) {
		TextPaint paint = label.getPaint();
		float prefixWidth = paint.measureText(prefix);
		int labelWidth = (int) (prefixWidth + paint.measureText(text));
		float textSize = paint.getTextSize();
		while (labelWidth > maxLabelWidth) {
			TextPaint p = new TextPaint();
			p.setTypeface(label.getTypeface());
			textSize -= 1;
			p.setTextSize(textSize);
			labelWidth = (int) (prefixWidth + p.measureText(text));
		}
		return textSize;
	}

	/**
	 * The button is enabled only when both price and amount are positive. Its disabled look, alpha
	 * 0.3, matches the initial state set in initViews.
	 */
	private void updateOperateButtonState(float price, long amount) {
		if (Float.compare(price, 0) > 0 && amount > 0) {
			operateButton.setEnabled(true);
			operateButton.setAlpha(1.0f);
		} else {
			operateButton.setEnabled(false);
			operateButton.setAlpha(0.3f);
		}
	}

	private void updateHints(int direction) {
		String amountHint = context.getString(1 == direction ? R.string.qt_buy : R.string.qt_sell) +
				context.getString(R.string.qt_amount);
		amountEditText.setHint(amountHint);
		String priceHint = context.getString(1 == direction ? R.string.qt_buy : R.string.qt_sell) +
				context.getString(R.string.qt_price);
		priceEditText.setHint(priceHint);
	}

	/**
	 * Builds a label such as "<can buy> 12,345 <unit>", using grouping from the default locale.
	 * The orange span starts at the space before the number, because first is taken before that
	 * space is appended.
	 */
	private void showEnableAmount(long amount) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(context.getString(1 == tradeDirection ? R.string.qt_can_buy : R.string.qt_can_sell));
		int first = builder.length();
		builder.append(" ");
		builder.append(String.format(Locale.getDefault(), "%1$,d", amount));
		int second = builder.length();
		builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color._ff8742)), first, second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(" ");
		builder.append(context.getString(R.string.qt_gu));
		amountText.setText(builder);
	}

	public int getTradeDirection() {
		return tradeDirection;
	}

	public void setEntrustListener(EntrustConfirmListener listener) {
		this.entrustListener = listener;
	}

	public void setTradeOrderListener(TradeOrderListener listener) {
		this.tradeOrderListener = listener;
	}

	@Override
	public void onStockInfo(StockInfo2 info) {
		// Data is applied only when it belongs to the stock passed to the last show(), so a late
		// reply for another stock is ignored. The key-only object is then replaced by the full
		// one, and the bid or ask price is used depending on direction.
		if (this.stockInfo.equals(info)) {
			stockInfo = info;
			// fill in the price if none is entered
			refreshPrice(1 == tradeDirection ? info.getBuyPrice() : info.getSellPrice(), false, false);
			// update unit amount
			if (info.getMinUnit() != 0) {
				// A minimum unit of 0 leaves the calculator's lot as it was.
				positionCalculator.setUnitAmount(info.getMinUnit());
			}
			// update limit high/down
			updateLimitDownText();
			updateLimitHighText();
		}
	}

	/**
	 * A null stock leaves the panel untouched. Otherwise every piece of per-order state is reset
	 * before the presenter is asked for fresh data.
	 */
	public void show(StockInfo2 stockInfo, int direction) {
		if (stockInfo != null) {
			panelLayout.setVisibility(View.VISIBLE);
			updateAccountText();
			// Holds only the key until onStockInfo delivers full data. The limit labels drawn
			// below come from this bare object and are redrawn once the data arrives.
			this.stockInfo = new StockInfo2(stockInfo.getKey());
			tradeDirection = direction;
			stockAccount = "";
			exchangeType = "";
			// reset can entrust info
			canEntrustInfo = new CanEntrustInfo(String.valueOf(direction));
			updateHints(direction);
			updateOperateButtonLabel(direction);
			// A new calculator per show(); the amount keyboard's position provider reads this
			// field at call time, so it always uses the latest one.
			positionCalculator = new PositionCalculator(1 == direction);
			// Clearing the fields runs their text watchers, which disable the operate button once
			// the parsed price and amount fall to 0.
			priceEditText.setText("");
			amountEditText.setText("");
			showEnableAmount(0);
			// update limit high/down
			updateLimitDownText();
			updateLimitHighText();
			// Starts the request whose answer arrives in onStockInfo.
			presenter.onOpenDetail(context, stockInfo.getKey());
		}
	}

	@Override
	public void onMessage(String msg) {
		LogUtils.d(tag, msg);
	}

	@Override
	public void onSubmitEntrust(String stockAccount, StockInfo2 stockInfo, String exchangeType, String entrustPrice,
								int direction, CanEntrustInfo canEntrustInfo) {
		// The reply is used only if the stock, the direction and the exact trimmed price string
		// still match what is on screen, so answers for a price the user has since changed are
		// dropped. The available amount feeds both the label and the ratio buttons.
		if (stockInfo.equals(this.stockInfo) && direction == tradeDirection && entrustPrice
				.equals(priceEditText.getText().toString().trim())) {
			this.stockAccount = stockAccount;
			this.exchangeType = exchangeType;
			this.canEntrustInfo = canEntrustInfo;
			positionCalculator.setAvailableAmount(canEntrustInfo.getEnableAmount());
			showEnableAmount(canEntrustInfo.getEnableAmount());
		}
	}

	@Override
	public void onSubmitEntrustWithCode(String stockAccount, StockInfo2 stockInfo, String exchangeType, String entrustPrice,
										int direction, String msg) {
		if (stockInfo.equals(this.stockInfo) && direction == tradeDirection && entrustPrice
				.equals(priceEditText.getText().toString().trim())) {
			// On the failure path the server message, if any, is shown as a toast, and the
			// available amount is set to 0 in all three places that hold it, so the ratio buttons
			// give 0 too.
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
			this.stockAccount = stockAccount;
			this.exchangeType = exchangeType;
			canEntrustInfo.setEnableAmount(0L);
			positionCalculator.setAvailableAmount(0L);
			showEnableAmount(0);
		}
	}

	public void refreshPrice(String price, boolean isForce, boolean withAnimation) {
		// Without isForce the price is filled only into an empty field, so a quote update never
		// overwrites a price the user typed. The limit buttons pass true to replace it and pulse
		// the font.
		if (TextUtils.isEmpty(priceEditText.getText().toString().trim()) || isForce) {
			setPriceText(price);
			if (withAnimation) {
				animateTextSize(priceEditText.getEditText());
			}
		}
	}

	public void hide() {
		panelLayout.setVisibility(View.GONE);
	}

	public boolean isEntrustable(StockInfo2 stockInfo) {
		int marketCode = stockInfo.getMarketCode();
		String marketType = EntrustRequests.marketCodeToType(marketCode);
		// An order is allowed only when the market code maps to type "1" or "2" and the stock is
		// not a special market, a bond or a fund code.
		return ("1".equals(marketType) || "2".equals(marketType))
				&& !ButtonStyler.isSpecialMarket(marketCode) && !ButtonStyler.isBondCode(stockInfo.getKey())
				&& !ButtonStyler.isFundCode(stockInfo.getKey());
	}

	public boolean isShowing() {
		return panelLayout.getVisibility() == View.VISIBLE;
	}

	private void updateOperateButtonLabel(int direction) {
		operateButton.setText(1 == direction ? R.string.qt_buy : R.string.qt_sell);
		operateButton
				.setBackgroundResource(1 == direction ? R.drawable.btn_qt_buy : R.drawable.btn_qt_sell);
	}

	private void setAmountText(String amount) {
		amountEditText.setText(amount);
		// Puts the cursor after the last character so typing continues at the end.
		amountEditText.setSelection(amountEditText.getText().toString().length());
	}

	private void setPriceText(String price) {
		// When no usable price is given, the latest price is used first and the previous close
		// second. If both are invalid, the field is cleared below.
		if (TextUtils.isEmpty(price) || "--".equals(price)) {
			if (!ButtonStyler.isInvalidPrice(stockInfo.getLatestPrice())) {
				price = stockInfo.getLatestPriceText();
			} else if (!ButtonStyler.isInvalidPrice(stockInfo.getPrevClose())) {
				price = stockInfo.getPrevCloseText();
			}
		}
		if (!TextUtils.isEmpty(price) && !"--".equals(price)) {
			double priceValue = 0;
			// A string that does not parse gives the stepper a value of 0, while its text is still
			// set from the raw string.
			try {
				priceValue = Double.parseDouble(price);
			} catch (NumberFormatException e) {
				LogUtils.e(tag, e.getMessage(), e);
			}
			priceStepper.setValue(priceValue);
			priceStepper.setText(price);
			// Setting the text runs the price watcher, which validates it, refits the font and may
			// ask the presenter for the available amount.
			priceEditText.setText(priceStepper.getText());
			priceEditText.setSelection(priceEditText.getText().toString().length());
		} else {
			priceEditText.setText("");
			priceStepper.clear();
		}
	}

	private void animateTextSize(EditText editText) {
		if (!TextUtils.isEmpty(editText.getText())) {
			// The fitted size is in pixels, but the "textSize" property works in sp, so it is
			// divided by scaledDensity. For example, 54 px at scaledDensity 3 gives 18 sp,
			// animated 18 → 24 → 18 over 300 ms.
			int fitTextSize = (int) (measureFitTextSize(editText) / displayMetrics.scaledDensity);
			ObjectAnimator animator = ObjectAnimator.ofFloat(editText, "textSize", fitTextSize, 24, fitTextSize);
			animator.setDuration(300);
			animator.start();
		}
	}

	private float measureFitTextSize(EditText editText) {
		String text = editText.getText().toString().trim();
		TextPaint paint = new TextPaint();
		paint.setTextSize(editText.getTextSize());
		int textWidth = (int) paint.measureText(text);
		// Shrinks by 1 px from the field's current size until the trimmed text is no wider than
		// maxTextWidth. The measuring paint uses the default typeface.
		while (textWidth > maxTextWidth) {
			paint.setTextSize(paint.getTextSize() - 1);
			textWidth = (int) paint.measureText(text);
		}
		TextPaint p = new TextPaint();
		p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, displayMetrics));
		textWidth = (int) p.measureText(text);
		// If the text fits at 18 sp, that size wins even when it is larger than the shrunk one, so
		// short text grows back to 18 sp after a long entry.
		if (textWidth < maxTextWidth) {
			return p.getTextSize();
		} else {
			return paint.getTextSize();
		}
	}

	private void fitEditTextSize(EditText editText) {
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, measureFitTextSize(editText));
	}

	private boolean isValidPrice(CharSequence text) {
		String s = (text != null) ? text.toString().trim() : "";
		boolean valid = true;
		if (TextUtils.isEmpty(s)) {
			valid = true;
		} else if (s.length() > 11) {
			valid = false;
		} else {
			try {
				Float.parseFloat(s);
				valid = true;
			} catch (Exception e) {
				valid = false;
				Toast.makeText(context, "价格仅可输入数字", Toast.LENGTH_SHORT).show();
				LogUtils.e(tag, e.getMessage(), e);
			}
		}
		return valid;
	}

	private boolean isValidAmount(CharSequence text) {
		String s = (text != null) ? text.toString().trim() : "";
		boolean valid = true;
		if (TextUtils.isEmpty(s)) {
			valid = true;
		} else if (s.length() > 9) {
			valid = false;
		} else if (s.matches("0+")) {
			valid = false;
		} else {
			try {
				Long.parseLong(s);
				valid = true;
			} catch (Exception e) {
				valid = false;
				Toast.makeText(context, "数量仅可输入整数数字", Toast.LENGTH_SHORT).show();
				LogUtils.e(tag, e.getMessage(), e);
			}
		}
		return valid;
	}

	private float parsePrice(CharSequence text) {
		// Empty or unparsable text gives 0 (the failure is only logged), which keeps the operate
		// button disabled.
		float price = 0;
		String s = text != null ? text.toString().trim() : "";
		if (TextUtils.isEmpty(s)) {
			price = 0;
		} else {
			try {
				price = Float.parseFloat(s);
			} catch (Exception e) {
				LogUtils.e(tag, e.getMessage(), e);
			}
		}
		return price;
	}

	private long parseAmount(CharSequence text) {
		long amount = 0;
		String s = text != null ? text.toString().trim() : "";
		if (TextUtils.isEmpty(s)) {
			amount = 0;
		} else {
			try {
				amount = Long.parseLong(s);
			} catch (Exception e) {
				LogUtils.e(tag, e.getMessage(), e);
			}
		}
		return amount;
	}

	private void showRemarkPopup(float price, long amount) {
		// The popup needs an Activity window. It is skipped while the panel is sliding and when
		// either value is not positive.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (1 == animationState) {
				return;
			}
			if (amount <= 0 || Float.compare(price, 0) <= 0) {
				return;
			}
			// show popup window
			String text = RoboAdvisorUtils.formatAmount(amount * price);
			// The shown value is amount × price as a float, for example 300 × 12.5 = 3750.0,
			// formatted by RoboAdvisorUtils. The popup is created once and reused.
			if (remarkPopup == null) {
				remarkPopup = new RemarkPopup(activity, 2, R.layout.custom_quick_trade_remark);
			}
			remarkPopup.setRemark(text);
			remarkPopup.showRemark(amountEditText, popupYOffset);
		}
	}

	/**
	 * Used as the show listener of both keyboards. It moves the panel up far enough that the
	 * keyboard, the close button, the price field, the limit buttons and a 30 dp margin all fit.
	 */
	private KeyboardBase.OnShowListener priceInputCallback = new KeyboardBase.OnShowListener() {
		@Override
		public void onShow(PopupWindow popup) {
			if (!heightRecorded) {
				originalY = panelLayout.getY();
				heightRecorded = true;
			}
			float current = panelLayout.getY();
			int originalHeight = panelLayout.getHeight();
			int panelHeight = popup.getContentView().getMeasuredHeight();
			panelHeight += closeButton.getHeight() + priceEditText.getHeight() + limitDownButton.getHeight() +
					displayMetrics.densityDpi * 30 / 160;
			// The two subtractions together give originalY - (panelHeight - originalHeight), so
			// the target does not depend on where a running slide currently is. Example: originalY
			// 1200, keyboard 600 + close 60 + price 120 + limit 90 + 90 (30 dp at 480 dpi) = 960,
			// and panel height 500 gives a target of 740, whether current is 1200 or 900.
			float target = current - (panelHeight - originalHeight);
			target = target - (current - originalY);
			ObjectAnimator animator = ObjectAnimator.ofFloat(panelLayout, "y", current, target);
			animator.setDuration(200);
			animator.addListener(QuickTradePanel.this);
			animator.start();
		}
	};

	/**
	 * Used as the hide listener of both keyboards; it slides the panel back to the Y recorded on
	 * the first show.
	 */
	private KeyboardBase.OnHideListener amountInputCallback = new KeyboardBase.OnHideListener() {
		@Override
		public void onHide(PopupWindow popup) {
			float current = panelLayout.getY();
			ObjectAnimator animator = ObjectAnimator.ofFloat(panelLayout, "y", current, originalY);
			animator.setDuration(200);
			animator.addListener(QuickTradePanel.this);
			animator.start();
		}
	};

	private void findViews() {
		topShadow = panelLayout.findViewById(R.id.top_shadow);
		accountText = (TextView) panelLayout.findViewById(R.id.tv_account);
		closeButton = (ImageButton) panelLayout.findViewById(R.id.ib_close);
		priceEditText = (TradeOrderEditText) panelLayout.findViewById(R.id.et_price);
		amountEditText = (TradeOrderEditText) panelLayout.findViewById(R.id.et_amount);
		limitDownButton = (Button) panelLayout.findViewById(R.id.btn_limit_down);
		limitHighButton = (Button) panelLayout.findViewById(R.id.btn_limit_high);
		amountText = (TextView) panelLayout.findViewById(R.id.tv_amount);
		allButton = (Button) panelLayout.findViewById(R.id.btn_all);
		halfButton = (Button) panelLayout.findViewById(R.id.btn_half);
		thirdButton = (Button) panelLayout.findViewById(R.id.btn_third);
		quarterButton = (Button) panelLayout.findViewById(R.id.btn_quarter);
		tradeOrderButton = (Button) panelLayout.findViewById(R.id.btn_trade_order);
		operateButton = (Button) panelLayout.findViewById(R.id.btn_operate);
	}

	/**
	 * Only creates and wires the price keyboard, on the first call; the focus listener calls
	 * show() on it. The target field is bound once and never changes.
	 */
	private void showPricePopup(EditText target) {
		if (priceInputPopup == null) {
			priceInputPopup = new PriceKeyboard(context);
			priceInputPopup.setTargetEditText(target);
			priceInputPopup.setOnShowListener(priceInputCallback);
			priceInputPopup.setOnHideListener(amountInputCallback);
		}
	}

	private void showAmountPopup(EditText target) {
		if (amountInputPopup == null) {
			amountInputPopup = new AmountKeyboard(context);
			amountInputPopup.setTargetEditText(target);
			// The amount keyboard's shortcut keys get their values from the same ratio amounts as
			// the all, half, third and quarter buttons.
			amountInputPopup.setPositionProvider(new AmountKeyboard.PositionProvider() {
				@Override
				public String getAll() {
					return positionCalculator.getRatioAmount(PositionCalculator.PositionRatio.all);
				}

				@Override
				public String getHalf() {
					return positionCalculator.getRatioAmount(PositionCalculator.PositionRatio.half);
				}

				@Override
				public String getThird() {
					return positionCalculator.getRatioAmount(PositionCalculator.PositionRatio.third);
				}

				@Override
				public String getForth() {
					return positionCalculator.getRatioAmount(PositionCalculator.PositionRatio.forth);
				}
			});
			amountInputPopup.setOnShowListener(priceInputCallback);
			amountInputPopup.setOnHideListener(amountInputCallback);
		}
	}

	private void initViews() {
		// root layout
		panelLayout.setBackgroundColor(ResourceManager.getColorValue("quickTradeBgColor"));
		// top shadow
		topShadow.setBackgroundColor(ResourceManager.getColorValue("quickTradeTopShadowColor"));
		topShadow.setAlpha(0.3f);
		// account information
		accountText.setTextColor(ResourceManager.getColorValue("quickTradeAccountColor"));
		// close button
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs a separate analytics event code for buy and sell before closing.
				Analytics.onEvent(1 == tradeDirection ? "360001" : "360010");
				hide();
			}
		});
		// price group
		initPriceInput();
		// amount group
		initAmountInput();
		// limit price buttons
		limitDownButton.setBackgroundResource(ResourceManager.getResourceId("quickTradeLimitBg"));
		limitDownButton.setTextColor(ResourceManager.getColorValue("quickTradeLimitLabelColor"));
		limitHighButton.setBackgroundResource(ResourceManager.getResourceId("quickTradeLimitBg"));
		limitHighButton.setTextColor(ResourceManager.getColorValue("quickTradeLimitLabelColor"));
		limitDownButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forces the limit price into the field even when the user has typed one, and
				// pulses the font.
				refreshPrice(stockInfo.getLimitDown(), true, true);
			}
		});
		limitHighButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshPrice(stockInfo.getLimitHigh(), true, true);
			}
		});
		// enable amount label
		amountText.setTextColor(ResourceManager.getColorValue("quickTradeAmountColor"));
		// select amount buttons
		initSelectButtons();
		// order trade
		tradeOrderButton.setBackgroundResource(ResourceManager.getResourceId("quickTradeTradeOrderBg"));
		tradeOrderButton.setTextColor(ResourceManager.getColorValue("quickTradeTradeOrderColor"));

		tradeOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEvent(1 == tradeDirection ? "360003" : "360011");
				if (tradeOrderListener != null) {
					tradeOrderListener.onTradeOrderClick(v, stockInfo, tradeDirection);
				}
			}
		});
		// operator
		operateButton.setEnabled(false);
		// Starts disabled; only updateOperateButtonState enables it, once both fields hold
		// positive values.
		operateButton.setAlpha(0.3f);
		operateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEvent(1 == tradeDirection ? "360004" : "360012");
				if (entrustListener != null) {
					RichEntrustInfo entrustInfo = new RichEntrustInfo();
					// stockAccount and exchangeType stay "" until onSubmitEntrust or
					// onSubmitEntrustWithCode fills them for the current price.
					entrustInfo.setStockAccount(stockAccount);
					entrustInfo.setStockCode(stockInfo.getStockCode());
					entrustInfo.setStockCodeType(stockInfo.getMarketCode());
					entrustInfo.setStockName(stockInfo.getStockName());
					entrustInfo.setEntrustBs(String.valueOf(tradeDirection));
					entrustInfo.setEntrustPrice(priceEditText.getText().toString());
					entrustInfo.setEntrustAmount(amountEditText.getText().toString());
					entrustInfo.setEntrustProp("0");
					entrustInfo.setExchangeType(exchangeType);
					if (1 == tradeDirection) {
						// buy stocks
						if (WinnerApplication.getInstance().getPluginRegistry().hasPermission("1-21-4-27")) {
							// For buys only, the risk-match flag from the last presenter reply is
							// attached when the plugin registry grants that permission.
							entrustInfo.setEligRiskmatchFlag(canEntrustInfo.getEligRiskmatchFlag());
						}

						// The confirm flag "1" is set only for buys, with the second permission,
						// when the stock plate is "Z" or "S".
						if (WinnerApplication.getInstance().getPluginRegistry().hasPermission("1-27") &&
								("Z".equals(canEntrustInfo.getStockPlate()) ||
										"S".equals(canEntrustInfo.getStockPlate()))) {
							entrustInfo.setConfirmFlag("1");
						}
					}
					entrustListener.onSubmitEntrust(v, stockInfo, canEntrustInfo, entrustInfo);
				}
			}
		});
	}

	private void initAmountInput() {
		amountEditText.setBackgroundResource(ResourceManager.getResourceId("quickTradeEditTextBg"));
		amountEditText.setPMBgRes(ResourceManager.getResourceId("quickTradeEditTextPmBg"));
		amountEditText.setMinusRes(ResourceManager.getResourceId("quickTradeEditTextMinus"));
		amountEditText.setPlusRes(ResourceManager.getResourceId("quickTradeEditTextPlus"));
		amountEditText.setTextColor(ResourceManager.getColorValue("quickTradeEditTextTextColor"));
		amountEditText.setHintTextColor(ResourceManager.getColorValue("quickTradeEditTextHintColor"));
		amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Nine characters, the same limit isValidAmount checks.
		amountEditText.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(9)
		});
		amountEditText.setOnClickMinusListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps down by one lot, which is the stock's minimum unit, or 100 when that is
				// not positive, and clamps at 0. For example, 250 → 150, and 50 → 0, which clears
				// the field so the hint shows.
				long unit = stockInfo.getMinUnit() > 0 ? stockInfo.getMinUnit() : 100;
				long amount = Math.max(0, parseAmount(amountEditText.getText()) - unit);
				if (amount <= 0) {
					setAmountText("");
				} else {
					String current = String.valueOf(amount);
					if (isValidAmount(current)) {
						setAmountText(current);
					}
				}
			}
		});
		amountEditText.setOnClickPlusListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps up by one lot, for example 900 → "1000". A result longer than nine digits
				// fails isValidAmount, and the field keeps its old value.
				long unit = stockInfo.getMinUnit() > 0 ? stockInfo.getMinUnit() : 100;
				String amount = String.valueOf(unit + parseAmount(amountEditText.getText()));
				if (isValidAmount(amount)) {
					setAmountText(amount);
				}
			}
		});
		amountEditText.addTextWatcher(new TextWatcher() {

			private CharSequence previousText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				previousText = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Invalid text is replaced with previousText. A valid change refits the font and
				// updates the value popup and the operate button from both fields; no presenter
				// request is made here, because the available amount depends only on the price.
				if (!isValidAmount(s)) {
					amountEditText.setText(previousText);
				} else {
					if (!s.toString().trim().equals(previousText.toString().trim())) {
						// check and update operate button
						long amount = parseAmount(s);
						float price = parsePrice(priceEditText.getText());
						fitEditTextSize(amountEditText.getEditText());
						showRemarkPopup(price, amount);
						updateOperateButtonState(price, amount);
					}
				}
			}
		});
		amountEditText.setEditTextOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus opens the custom amount keyboard, creating it on first use, and losing
				// focus dismisses it; both paths also slide the panel through the shared show and
				// hide listeners.
				if (hasFocus) {
					showAmountPopup(amountEditText.getEditText());
					amountInputPopup.show();
				} else if (amountInputPopup != null) {
					amountInputPopup.dismiss();
				}
			}
		});
		amountEditText.setEditTextOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Consumes the long press, so the field's own long-press handling is not reached
				// and input stays with the custom keyboards.
				return true;
			}
		});
	}

	private void initPriceInput() {
		priceEditText.setBackgroundResource(ResourceManager.getResourceId("quickTradeEditTextBg"));
		priceEditText.setPMBgRes(ResourceManager.getResourceId("quickTradeEditTextPmBg"));
		priceEditText.setMinusRes(ResourceManager.getResourceId("quickTradeEditTextMinus"));
		priceEditText.setPlusRes(ResourceManager.getResourceId("quickTradeEditTextPlus"));
		priceEditText.setTextColor(ResourceManager.getColorValue("quickTradeEditTextTextColor"));
		priceEditText.setHintTextColor(ResourceManager.getColorValue("quickTradeEditTextHintColor"));
		priceEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Eleven characters, the same limit isValidPrice checks.
		priceEditText.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(11)
		});
		priceEditText.setOnClickMinusListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps the price down by one tick; if the stepper reports an invalid value, it
				// falls back to 0.
				priceStepper.decrease();
				if (!priceStepper.isValid()) {
					priceStepper.setValue(0.0);
				}
				priceEditText.setText(priceStepper.getText());
				priceEditText.setSelection(priceEditText.getText().toString().length());
			}
		});
		priceEditText.setOnClickPlusListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps the price up by one tick, but restores the old value when the new text
				// would pass eleven characters, the field's length limit.
				double backup = priceStepper.getValue();
				priceStepper.increase();
				if (priceStepper.getText().length() > 11) {
					priceStepper.setValue(backup);
				}
				priceEditText.setText(priceStepper.getText());
				priceEditText.setSelection(priceEditText.getText().toString().length());
			}
		});
		priceEditText.addTextWatcher(new TextWatcher() {

			private CharSequence previousText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				previousText = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!isValidPrice(s)) {
					priceEditText.setText(previousText);
				} else {
					if (!s.toString().trim().equals(previousText.toString().trim())) {
						float price = parsePrice(s);
						// Keeps the stepper in step with typed prices, so the +/- buttons continue
						// from what the user entered.
						priceStepper.setValue(price);
						// change text size dynamically
						fitEditTextSize(priceEditText.getEditText());
						long amount = parseAmount(amountEditText.getText());
						// check and update operate button
						updateOperateButtonState(price, amount);
						showRemarkPopup(price, amount);
						// request can entrust
						if (Float.compare(price, 0) > 0) {
							// Only a positive price requests the available amount. The trimmed
							// string sent here is the one onSubmitEntrust compares against the
							// field when the reply comes.
							presenter.onOpenOrder(context, stockInfo, s.toString().trim(), tradeDirection);
						}
					}
				}
			}
		});
		priceEditText.setEditTextOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showPricePopup(priceEditText.getEditText());
					priceInputPopup.show();
				} else if (priceInputPopup != null) {
					priceInputPopup.dismiss();
				}
			}
		});
		priceEditText.setEditTextOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	private void initSelectButtons() {
		allButton.setBackgroundResource(ResourceManager.getResourceId("quickTradeSelectPositionBg"));
		allButton.setTextColor(ResourceManager.getColorValue("quickTradeSelectionColor"));
		allButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String amount = positionCalculator.getRatioAmount(PositionCalculator.PositionRatio.all);
				// A ratio amount of "0" clears the field so the hint shows. The other ratio
				// buttons write whatever the calculator returns.
				if ("0".equals(amount)) {
					setAmountText("");
				} else {
					setAmountText(amount);
				}
				animateTextSize(amountEditText.getEditText());
			}
		});

		halfButton.setBackgroundResource(ResourceManager.getResourceId("quickTradeSelectPositionBg"));
		halfButton.setTextColor(ResourceManager.getColorValue("quickTradeSelectionColor"));
		halfButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each ratio button reads the calculator created by the last show(), so it
				// reflects the available amount from the latest presenter reply.
				setAmountText(positionCalculator.getRatioAmount(PositionCalculator.PositionRatio.half));
				animateTextSize(amountEditText.getEditText());
			}
		});

		thirdButton.setBackgroundResource(ResourceManager.getResourceId("quickTradeSelectPositionBg"));
		thirdButton.setTextColor(ResourceManager.getColorValue("quickTradeSelectionColor"));
		thirdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAmountText(positionCalculator.getRatioAmount(PositionCalculator.PositionRatio.third));
				animateTextSize(amountEditText.getEditText());
			}
		});

		quarterButton.setBackgroundResource(ResourceManager.getResourceId("quickTradeSelectPositionBg"));
		quarterButton.setTextColor(ResourceManager.getColorValue("quickTradeSelectionColor"));
		quarterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAmountText(positionCalculator.getRatioAmount(PositionCalculator.PositionRatio.forth));
				animateTextSize(amountEditText.getEditText());
			}
		});
	}

	private void updateAccountText() {
		AccountInfo info = WinnerApplication.getInstance().getSessionStore().getCurrentAccount();
		// With no current account, or no name on it, the label is blank; otherwise it shows the
		// trade prefix and the account name.
		if (info == null || TextUtils.isEmpty(info.getAccountName())) {
			accountText.setText("");
		} else {
			String name = info.getAccountName();
			accountText.setText(String.format("%s %s", context.getString(R.string.qt_trade), name));
		}
	}

	private void updateLimitDownText() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(context.getString(R.string.qt_limit_down));
		builder.append(" ");
		String value = stockInfo != null ? stockInfo.getLimitDown() : "--";
		int first = builder.length();
		builder.append(value);
		// After this line, first holds the value's length, so second - first is where the value
		// starts. For a 3-char prefix and "9.87", the span covers 3..7, the same range
		// updateLimitHighText gets directly.
		first = builder.length() - first;
		int second = builder.length();
		builder.setSpan(new ForegroundColorSpan(ResourceManager.getColorValue("quickTradeLimitGreenColor")),
				second - first, second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		float valueSize = fitLabelTextSize(limitDownButton, context.getString(R.string.qt_limit_down) + " ", value);
		// AbsoluteSizeSpan with an int is in pixels, which matches the pixel size that
		// fitLabelTextSize returns.
		builder.setSpan(new AbsoluteSizeSpan((int) valueSize), second - first, second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		limitDownButton.setText(builder);
	}

	private void updateLimitHighText() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(context.getString(R.string.qt_limit_high));
		builder.append(" ");
		int first = builder.length();
		String value = stockInfo != null ? stockInfo.getLimitHigh() : "--";
		builder.append(value);
		int second = builder.length();
		builder.setSpan(new ForegroundColorSpan(ResourceManager.getColorValue("quickTradeLimitRedColor")),
				first, second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		float valueSize = fitLabelTextSize(limitHighButton, context.getString(R.string.qt_limit_high) + " ", value);
		// The value span gets the red limit color and the fitted pixel size; the prefix keeps the
		// button's own size and color.
		builder.setSpan(new AbsoluteSizeSpan((int) valueSize), first, second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		limitHighButton.setText(builder);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Android also calls this after onAnimationCancel, so a cancelled slide still clears the
		// moving state and lets the value popup show again.
		animationState = 2;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		// While a slide runs, showRemarkPopup returns early, so the popup is never anchored to a
		// moving field.
		animationState = 1;
	}

	/**
	 * Receives the order built from the panel's fields when the operate button is pressed,
	 * together with the stock and the last presenter reply.
	 */
	public interface EntrustConfirmListener {
		void onSubmitEntrust(View v, StockInfo2 stockInfo, CanEntrustInfo canEntrustInfo,
							 RichEntrustInfo entrustInfo);
	}

	/**
	 * Receives clicks on the trade-order button with the current stock and direction.
	 */
	public interface TradeOrderListener {
		void onTradeOrderClick(View v, StockInfo2 stockInfo, int direction);
	}
}
