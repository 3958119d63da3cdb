/*
 * Renders asset summary rows, one per Assets item, into a recycled item layout. getView binds the
 * currency label, the transfer row, six value fields and an info button. The info button opens a
 * dialog built from a multi-line disclaimer, which splitLines breaks into rows. Two view tags
 * carry state across recycling: the layout's original account label, and each value field's text
 * size as inflated, which restoreTextSize puts back before any shrink. The two profit fields get
 * their color and signed text from the SignSelector built in the constructor.
 */
package com.cylelor.trade.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.common.SignSelector;
import com.cylelor.trade.banktransfer.FzBankTransferActivity;
import com.cylelor.trade.common.TradeDialog;
import com.cylelor.trade.http.data.Assets;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.trade.adapter.TradeBaseAdapter;

import java.util.ArrayList;

public class HoldAssetAdapter extends TradeBaseAdapter {
	/**
	 * Built from the stock_up_color, stock_down_color and bg_7a848a resources, in that order.
	 * getView asks it for both the color and the formatted text of the two profit fields.
	 */
	private SignSelector<Integer> stockColors;

	public HoldAssetAdapter(Context context) {
		super(context);
		stockColors = new SignSelector<Integer>(
				this.context.getResources().getColor(R.color.stock_up_color), this.context
						.getResources().getColor(R.color.stock_down_color), this.context
						.getResources().getColor(R.color.bg_7a848a));
	}

	/**
	 * Splits on runs of one or more newlines, so blank lines between paragraphs give no empty
	 * entries: "a\n\nb" gives ["a", "b"]. A leading newline still gives an empty first entry,
	 * because String.split keeps leading empty strings but drops trailing ones.
	 */
	public static ArrayList<String> splitLines(String lines) {
		ArrayList<String> linesList = new ArrayList<String>();
		String[] lineS = lines.split("\\n+");
		for (String line : lineS) {
			linesList.add(line);
		}
		return linesList;
	}

	/**
	 * A null view is ignored. Null, empty or whitespace-only content shows "--"; any other content
	 * is shown as given, not trimmed.
	 */
	private void setTextOrDash(TextView view, String content) {
		String display;
		if (view != null) {
			if (content == null || "".equals(content.trim())) {
				display = "--";
			} else {
				display = content;
			}

			view.setText(display);
		}
	}

	/**
	 * The tag key R.id.hold_value_market serves as a per-view cache slot for all six value fields,
	 * not only the market one. The first call stores the current size in pixels, because
	 * getTextSize returns pixels. Later calls restore that size, so a recycled row that was shrunk
	 * for a long value gets its size back. It must first run before any shrink, or the smaller
	 * size would be cached.
	 */
	private void restoreTextSize(TextView view) {
		Object size = view.getTag(R.id.hold_value_market);
		if (size == null) {
			view.setTag(R.id.hold_value_market, view.getTextSize());
		} else {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) size);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps the texts, tags and listeners of its previous position, so every
		// field below is rewritten on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.trade_stock_hold_asset_item, null);
		}
		TextView holdValueMarket = (TextView) convertView
				.findViewById(R.id.hold_value_market);
		TextView holdValueTotalProfitLoss = (TextView) convertView
				.findViewById(R.id.hold_value_total_profit_loss);
		TextView holdValueProfitLoss = (TextView) convertView
				.findViewById(R.id.hold_value_profit_loss);
		TextView holdValueAssetBalance = (TextView) convertView
				.findViewById(R.id.hold_value_asset_balance);
		TextView holdValueEnableBalance = (TextView) convertView
				.findViewById(R.id.hold_value_enable_balance);
		TextView holdValueFetchBalance = (TextView) convertView
				.findViewById(R.id.hold_value_fetch_balance);
		TextView accountType = (TextView) convertView
				.findViewById(R.id.account_type);
		// Saves the layout's own label once per view, so that money type "0" can restore it after
		// a recycled row showed the USD or HKD label.
		if (accountType.getTag(R.id.account_type) == null) {
			accountType.setTag(R.id.account_type, accountType.getText());
		}
		LinearLayout securitiesTransfer = (LinearLayout) convertView
				.findViewById(R.id.back_securities_transfer);
		// The listener is replaced on every bind and does not depend on the position.
		convertView.findViewById(R.id.profit_info).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String descriptionString2 = context.getResources()
								.getString(
										R.string.trade_hold_today_profit_disclaimer);


						// The dialog appears only when the disclaimer splits into at least two
						// lines; a single-line or empty text opens nothing.
						if (descriptionString2 != null
								&& descriptionString2.length() > 0) {
							ArrayList<String> lines = splitLines(descriptionString2);
							if (lines.size() > 1) {
								LinearLayout desLayout = new LinearLayout(context);
								desLayout.setOrientation(LinearLayout.VERTICAL);
								LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								for (int i = 0; i < lines.size(); i++) {
									TextView text = new TextView(context);
									// The first line gets a bg_f21612 span over its whole length.
									// A ForegroundColorSpan overrides the later setTextColor, so
									// only the other lines take bg_888888.
									if (i == 0) {
										String desLine = lines.get(i);
										SpannableString redText = new SpannableString(
												desLine);
										redText.setSpan(
												new ForegroundColorSpan(
														HoldAssetAdapter.this.context
																.getResources()
																.getColor(
																		R.color.bg_f21612)),
												0, desLine.length(),
												Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
										text.setText(redText);
									} else {
										text.setText(lines.get(i));
									}
									text.setTextSize(TypedValue.COMPLEX_UNIT_SP,
											15.0F);
									// Adds 3 dp of top spacing between lines, converted to pixels.
									text.setPadding(
											0,
											ButtonStyler.dpToPx(
													3.0F), 0, 0);
									text.setTextColor(context.getResources()
											.getColor(R.color.bg_888888));
									text.setLayoutParams(layoutParam);
									desLayout.addView(text);
								}

								new TradeDialog(context)
										.setTitle("当日盈亏显示规则")
										.setContentView(desLayout)
										.setButton("确定",
												context.getResources().getColor(
														R.color.bg_f21612),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).show();
							}
						}

					}
				});

		// A null item puts dashes in all six fields. It leaves the account label and the transfer
		// row as the recycled view last had them.
		Assets holdAsset = (Assets) getItem(position);
		if (holdAsset != null) {
			//  按币种设置标题
			if ("0".equals(holdAsset.getMoneyType())) {
				// Only money type "0" gets a transfer action, the layout's label and a visible
				// transfer row. Types "1" and "2" set the currency label and hide the transfer row.
				// Any other value changes neither.
				accountType.setText((CharSequence) accountType.getTag(R.id.account_type));
				securitiesTransfer.setVisibility(View.VISIBLE);
				securitiesTransfer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("title", "银证转账");
						intent.putExtra("activity_id", "1-21-6");
						intent.setClass(context, FzBankTransferActivity.class);
						context.startActivity(intent);
					}
				});
			} else if ("1".equals(holdAsset.getMoneyType())) {
				accountType.setText("美元账户USD");
				securitiesTransfer.setVisibility(View.GONE);
			} else if ("2".equals(holdAsset.getMoneyType())) {
				accountType.setText("港币账户HKD");
				securitiesTransfer.setVisibility(View.GONE);
			}
			// All six values shrink together so the columns keep one size. Each value first gets
			// back the size it had when the view was inflated.
			restoreTextSize(holdValueMarket);
			restoreTextSize(holdValueTotalProfitLoss);
			restoreTextSize(holdValueProfitLoss);
			restoreTextSize(holdValueAssetBalance);
			restoreTextSize(holdValueEnableBalance);
			restoreTextSize(holdValueFetchBalance);
			// Any getMaxLength above 11 switches all six fields to font_smaller, in pixels; 11 or
			// less keeps the sizes just restored.
			if (holdAsset.getMaxLength() > 11) {
				int smallerFontSize = context.getResources().getDimensionPixelSize(
						R.dimen.font_smaller);
				holdValueMarket.setTextSize(TypedValue.COMPLEX_UNIT_PX
						, smallerFontSize);
				holdValueTotalProfitLoss.setTextSize(
						TypedValue.COMPLEX_UNIT_PX, smallerFontSize);
				holdValueProfitLoss.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						smallerFontSize);
				holdValueAssetBalance.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						smallerFontSize);
				holdValueEnableBalance.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						smallerFontSize);
				holdValueFetchBalance.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						smallerFontSize);
			}
			setTextOrDash(holdValueMarket, holdAsset.getMarket());
			// The color is chosen even when the value is not numeric, so a "--" placeholder still
			// takes that color.
			int totalProfitLossColor = stockColors.selectByNumericString(
					holdAsset.getTotalProfitLoss()).intValue();
			// Only numeric values pass through signFormat with the chosen color; anything else
			// shows "--".
			setTextOrDash(
					holdValueTotalProfitLoss,
					ButtonStyler.isNumeric(holdAsset
							.getTotalProfitLoss()) ? stockColors
							.signFormat(totalProfitLossColor,
									holdAsset.getTotalProfitLoss()) : "--");
			holdValueTotalProfitLoss.setTextColor(totalProfitLossColor);
			int profitLossColor = stockColors.selectByNumericString(
					holdAsset.getProfitLoss()).intValue();
			setTextOrDash(
					holdValueProfitLoss,
					ButtonStyler.isNumeric(holdAsset
							.getProfitLoss()) ? stockColors.signFormat(
							Integer.valueOf(profitLossColor),
							holdAsset.getProfitLoss()) : "--");
			holdValueProfitLoss.setTextColor(profitLossColor);
			setTextOrDash(holdValueAssetBalance, holdAsset.getAssetBalance());
			setTextOrDash(holdValueEnableBalance, holdAsset.getEnableBalance());
			setTextOrDash(holdValueFetchBalance, holdAsset.getFetchBalance());
		} else {
			// Dash every value field so a recycled row shows none of the previous item's figures.
			setTextOrDash(holdValueAssetBalance, null);
			setTextOrDash(holdValueEnableBalance, null);
			setTextOrDash(holdValueFetchBalance, null);
			setTextOrDash(holdValueTotalProfitLoss, null);
			setTextOrDash(holdValueProfitLoss, null);
			setTextOrDash(holdValueMarket, null);
		}
		return convertView;
	}
}
