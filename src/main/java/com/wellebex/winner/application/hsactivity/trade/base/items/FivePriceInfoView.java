/*
 * A frame layout that shows a five-level order book: five ask rows above five bid rows, each with
 * a price cell and an amount cell, plus an upper and a lower limit-price row. Three update paths
 * (updateQuote for QuoteData, updatePushData for realtime pushes, updateSnapshot for
 * QuoteSnapshot) each copy five prices and five amounts into arrays and pass them to
 * showFivePrice. showFivePrice formats the text, colors each price against the previous close or
 * previous settlement, picks one font size for all price cells and fills the amount cells.
 * updateQuote and updatePushData post their work through the shared Handler, while updateSnapshot
 * runs on the caller's thread. A tap on a row hands that row's price text and side tag to the
 * registered OnPriceSelectedListener.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.business.quote.QuoteData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.realtime.RealtimeFieldsPacket;
import com.wellebex.armo.sdk.common.business.quote.QuoteTool;
import com.wellebex.armo.sdk.common.business.quote.RealtimePushData;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.business.quote.snapshot.QuoteSnapshot;
import com.wellebex.winner.helper.PriceFormatter;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.ColorUtils;
import com.wellebex.winner.model.StockInfo2;

import java.text.DecimalFormat;

public class FivePriceInfoView extends FrameLayout {

	/**
	 * Callback for row taps; type is the tag set in initViews: 1 for an ask row, 2 for a bid row,
	 * 0 for the limit rows.
	 */
	public interface OnPriceSelectedListener {

		public void onPriceSelected(String price, int type);

	}

	/**
	 * Order-book rows, all wired to rowClickListener in initViews; the sell rows sit above the buy
	 * rows, with sell1 and buy1 nearest the middle.
	 */
	TableRow sell5Row;
	TableRow sell4Row;
	TableRow sell3Row;
	TableRow sell2Row;
	TableRow sell1Row;
	TableRow buy1Row;
	TableRow buy2Row;
	TableRow buy3Row;
	TableRow buy4Row;
	TableRow buy5Row;

	/**
	 * Price and amount cells for each level; the price cells carry the side tag that
	 * rowClickListener reads back.
	 */
	private TextView buy1PriceTv;
	private TextView buy2PriceTv;
	private TextView buy3PriceTv;
	private TextView buy4PriceTv;
	private TextView buy5PriceTv;
	private TextView sell1PriceTv;
	private TextView sell2PriceTv;
	private TextView sell3PriceTv;
	private TextView sell4PriceTv;
	private TextView sell5PriceTv;
	private TextView buy1AmountTv;
	private TextView buy2AmountTv;
	private TextView buy3AmountTv;
	private TextView buy4AmountTv;
	private TextView buy5AmountTv;
	private TextView sell1AmountTv;

	private TextView sell2AmountTv;
	private TextView sell3AmountTv;
	private TextView sell4AmountTv;

	private TextView sell5AmountTv;
	/**
	 * Inflated table holding all rows; its background is cleared in initViews and replaced by
	 * setTableBackground or setFivePriceInfoViewBackground.
	 */
	private TableLayout buySellTable; /* five price info table */

	private TableRow upperRow; /* upper_tr */
	private TableRow lowerRow; /* lowwer_tr */

	private TextView upperPriceTv; /* upper_price_tv */
	private TextView lowerPriceTv; /* lowwer_price_tv */

	private View limitSplit; /* limit_split */
	private TextView upperPriceLabelTv; /* upper_price_wenzi_tv */
	private TextView lowerPriceLabelTv; /* lowwer_price_wenzi_tv */

	/**
	 * Bound to the looper of the thread that constructs the view; updateQuote, updatePushData,
	 * setLimitPrices and postLimitPrices queue their cell writes on it.
	 */
	Handler handler = new Handler();
	private Context mContext;
	/**
	 * Price colors used by getPriceColor, given as packed ARGB ints until applySkinColors replaces
	 * all three from ResourceManager.
	 */
	private int riseColor = -2618344;
	private int fallColor = -15428076;
	private int normalColor = ColorUtils.textBlackColor;
	/**
	 * Holds the last value passed to setDarkBg.
	 */
	private boolean darkBg = true;

	private OnPriceSelectedListener priceSelectedListener;

	/**
	 * Counts an analytics event on every tap, then acts only when the tapped view is a TableRow
	 * with at least three children whose child at index 1 is a TextView. That child's text goes
	 * out unchanged, so a tap before data arrives sends "--". The tag is an Integer for the level
	 * rows and the String "0" for the limit rows; toString followed by parseInt turns both into an
	 * int. Example: tapping a bid row showing 10.25 calls onPriceSelected("10.25", 2).
	 */
	private OnClickListener rowClickListener = new OnClickListener() {

		public void onClick(View v) {
			// The event is logged before any check, so taps are counted even when no listener is
			// set.
			Analytics.trackEvent(mContext, "stock_detail_wudang_click_count");
			if (v instanceof TableRow && ((TableRow)v).getChildCount() >= 3 && ((TableRow)v).getChildAt(1) instanceof TextView) {
				TextView tv = (TextView)((TableRow)v).getChildAt(1);
				if (priceSelectedListener != null) {
					priceSelectedListener.onPriceSelected(tv.getText().toString(), Integer.parseInt(tv.getTag().toString()));
				}
			}
		}
	};

	/**
	 * Every constructor stores the context and runs init, so all view fields are set before any
	 * public method can be called.
	 */
	public FivePriceInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public FivePriceInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public FivePriceInfoView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * True hides both limit rows and the split line, false shows them; the amount cells are set to
	 * the same color on either path.
	 */
	public void setDarkBg(boolean b) {
		darkBg = b;
		if (darkBg) {
			setAmountTextColor(ColorUtils.getColor(R.color.black));
		} else {
			setAmountTextColor(ColorUtils.getColor(R.color.black));
		}
		upperRow.setVisibility(b ? View.GONE : View.VISIBLE);
		lowerRow.setVisibility(b ? View.GONE : View.VISIBLE);
		limitSplit.setVisibility(!b ? View.VISIBLE : View.GONE);
	}

	public void setReceiveAutoData(boolean onoff) {
	}

	/**
	 * Inflation must come first: initViews looks the children up with findViewById, which finds
	 * nothing before the layout is added to this view.
	 */
	private void init() {
		View.inflate(getContext(), R.layout.trade_five_sellbuy_table, this);
		initViews();
	}

	/**
	 * Looks up every row and cell, attaches the shared click listener, tags each price cell with
	 * its side and fills all cells with the "--" placeholder.
	 */
	private void initViews() {
		buySellTable = (TableLayout)findViewById(R.id.buy_sell_table);
		buySellTable.setBackground(null);
		sell5Row = (TableRow)findViewById(R.id.sell5_tr);
		sell4Row = (TableRow)findViewById(R.id.sell4_tr);
		sell3Row = (TableRow)findViewById(R.id.sell3_tr);
		sell2Row = (TableRow)findViewById(R.id.sell2_tr);
		sell1Row = (TableRow)findViewById(R.id.sell1_tr);
		buy1Row = (TableRow)findViewById(R.id.buy1_tr);
		buy2Row = (TableRow)findViewById(R.id.buy2_tr);
		buy3Row = (TableRow)findViewById(R.id.buy3_tr);
		buy4Row = (TableRow)findViewById(R.id.buy4_tr);
		buy5Row = (TableRow)findViewById(R.id.buy5_tr);

		sell5Row.setOnClickListener(rowClickListener);
		sell4Row.setOnClickListener(rowClickListener);
		sell3Row.setOnClickListener(rowClickListener);
		sell2Row.setOnClickListener(rowClickListener);
		sell1Row.setOnClickListener(rowClickListener);
		buy1Row.setOnClickListener(rowClickListener);
		buy2Row.setOnClickListener(rowClickListener);
		buy3Row.setOnClickListener(rowClickListener);
		buy4Row.setOnClickListener(rowClickListener);
		buy5Row.setOnClickListener(rowClickListener);

		buy1PriceTv = (TextView)findViewById(R.id.buy1_price_tv);
		// Bid price cells are tagged with the Integer 2.
		buy1PriceTv.setTag(2);
		buy2PriceTv = (TextView)findViewById(R.id.buy2_price_tv);
		buy2PriceTv.setTag(2);
		buy3PriceTv = (TextView)findViewById(R.id.buy3_price_tv);
		buy3PriceTv.setTag(2);
		buy4PriceTv = (TextView)findViewById(R.id.buy4_price_tv);
		buy4PriceTv.setTag(2);
		buy5PriceTv = (TextView)findViewById(R.id.buy5_price_tv);
		buy5PriceTv.setTag(2);

		buy1PriceTv.setText("--");
		buy2PriceTv.setText("--");
		buy3PriceTv.setText("--");
		buy4PriceTv.setText("--");
		buy5PriceTv.setText("--");

		sell1PriceTv = (TextView)findViewById(R.id.sell1_price_tv);
		// Ask price cells are tagged with the Integer 1.
		sell1PriceTv.setTag(1);
		sell2PriceTv = (TextView)findViewById(R.id.sell2_price_tv);
		sell2PriceTv.setTag(1);
		sell3PriceTv = (TextView)findViewById(R.id.sell3_price_tv);
		sell3PriceTv.setTag(1);
		sell4PriceTv = (TextView)findViewById(R.id.sell4_price_tv);
		sell4PriceTv.setTag(1);
		sell5PriceTv = (TextView)findViewById(R.id.sell5_price_tv);
		sell5PriceTv.setTag(1);

		sell1PriceTv.setText("--");
		sell2PriceTv.setText("--");
		sell3PriceTv.setText("--");
		sell4PriceTv.setText("--");
		sell5PriceTv.setText("--");

		buy2AmountTv = (TextView)findViewById(R.id.buy2_amount_tv);
		buy3AmountTv = (TextView)findViewById(R.id.buy3_amount_tv);
		buy4AmountTv = (TextView)findViewById(R.id.buy4_amount_tv);
		buy1AmountTv = (TextView)findViewById(R.id.buy1_amount_tv);
		buy5AmountTv = (TextView)findViewById(R.id.buy5_amount_tv);

		buy1AmountTv.setText("--");
		buy2AmountTv.setText("--");
		buy3AmountTv.setText("--");
		buy4AmountTv.setText("--");
		buy5AmountTv.setText("--");

		sell1AmountTv = (TextView)findViewById(R.id.sell1_amount_tv);
		sell2AmountTv = (TextView)findViewById(R.id.sell2_amount_tv);
		sell3AmountTv = (TextView)findViewById(R.id.sell3_amount_tv);
		sell4AmountTv = (TextView)findViewById(R.id.sell4_amount_tv);
		sell5AmountTv = (TextView)findViewById(R.id.sell5_amount_tv);

		sell1AmountTv.setText("--");
		sell2AmountTv.setText("--");
		sell3AmountTv.setText("--");
		sell4AmountTv.setText("--");
		sell5AmountTv.setText("--");

		upperRow = (TableRow)findViewById(R.id.upper_tr);
		lowerRow = (TableRow)findViewById(R.id.lowwer_tr);

		upperRow.setOnClickListener(rowClickListener);
		lowerRow.setOnClickListener(rowClickListener);
		upperPriceTv = (TextView)findViewById(R.id.upper_price_tv);
		lowerPriceTv = (TextView)findViewById(R.id.lowwer_price_tv);

		// Limit price cells are tagged with the String "0"; rowClickListener parses it through
		// toString just like the Integer tags.
		upperPriceTv.setTag("0");
		lowerPriceTv.setTag("0");

		limitSplit = findViewById(R.id.limit_split);
		upperPriceLabelTv = (TextView)findViewById(R.id.upper_price_wenzi_tv);
		lowerPriceLabelTv = (TextView)findViewById(R.id.lowwer_price_wenzi_tv);

		// Divider and default price colors come from named ResourceManager colors, so they follow
		// the active skin when the view is built.
		findViewById(R.id.divider_line).setBackgroundColor(ResourceManager.getColorValue("stock_detail_vertical_divide_line_color"));

		// Starting color for all ten price cells; showFivePrice later recolors each cell whenever
		// the reference price is valid.
		setPriceTextColor(ResourceManager.getColorValue("five_price_value_text_color_black"));

	}

	/**
	 * Skips a null view, so a title id missing from the layout is ignored.
	 */
	private void setTextColorByName(TextView tv, String color_name) {
		if (tv != null) {
			tv.setTextColor(ResourceManager.getColorValue(color_name));
		}
	}

	/**
	 * Recolors the ten static level titles with a single named skin color.
	 */
	private void applyTitleColors() {
		setTextColorByName((TextView)findViewById(R.id.sell5_price_title), "five_price_title_text_color");
		setTextColorByName((TextView)findViewById(R.id.sell4_price_title), "five_price_title_text_color");
		setTextColorByName((TextView)findViewById(R.id.sell3_price_title), "five_price_title_text_color");
		setTextColorByName((TextView)findViewById(R.id.sell2_price_title), "five_price_title_text_color");
		setTextColorByName((TextView)findViewById(R.id.sell1_price_title), "five_price_title_text_color");
		setTextColorByName((TextView)findViewById(R.id.buy1_price_title), "five_price_title_text_color");
		setTextColorByName((TextView)findViewById(R.id.buy2_price_title), "five_price_title_text_color");
		setTextColorByName((TextView)findViewById(R.id.buy3_price_title), "five_price_title_text_color");
		setTextColorByName((TextView)findViewById(R.id.buy4_price_title), "five_price_title_text_color");
		setTextColorByName((TextView)findViewById(R.id.buy5_price_title), "five_price_title_text_color");
	}

	/**
	 * Amount colors and the table background change at once, but the new rise, fall and normal
	 * colors only show on the next showFivePrice call, since already colored price cells are not
	 * repainted.
	 */
	public void applySkinColors() {
		applyTitleColors();
		setAmountTextColor(ResourceManager.getColorValue("fivePriceAndAmountTextColorNormal"));
		riseColor = ResourceManager.getColorValue("fivePriceAndAmountTextColorRed");
		fallColor = ResourceManager.getColorValue("fivePriceAndAmountTextColorGreen");
		normalColor = ResourceManager.getColorValue("fivePriceAndAmountTextColorNormal");
		setTableBackground(ResourceManager.getColorValue("bg_land_scape_chart_view"));
	}

	/**
	 * locate positions the quote on the stock's code and returns false when that code is absent,
	 * in which case the limit cells stay unchanged. String.valueOf on a float gives text such as
	 * "11.0".
	 */
	public void updateLimitPrice(QuoteData quote, StockInfo2 stock) {
		if (quote.locate(stock.getCodeInfo())) {
			setLimitPrices(String.valueOf(quote.getUpperLimitPrice()), String.valueOf(quote.getLowerLimitPrice()));
		}
	}

	/**
	 * Runs on the handler. It does nothing when the quote lacks the stock's code, pushes limit
	 * prices only for code type 9729, and skips the levels when ButtonStyler.hasNoFivePrice is
	 * true for the code.
	 */
	public void updateQuote(final StockInfo2 currentStock, final QuoteData quote2) {
		handler.post(new Runnable() {

			public void run() {
				CodeInfo codeInfo = currentStock.getCodeInfo();
				if (quote2.locate(codeInfo)) {
					if (currentStock.getCodeType() == 9729)
						postLimitPrices(String.valueOf(quote2.getUpperLimitPrice()), String.valueOf(quote2.getLowerLimitPrice()));
					if (!ButtonStyler.hasNoFivePrice(codeInfo.getCode())) {
						int i = QuoteTool.getPriceFormatType(currentStock.getCodeInfo());
						// Reference price for coloring: the previous close, or the previous
						// settlement price when ButtonStyler.usesSettlementPrice accepts the code
						// type.
						String price = currentStock.getPreClosePrice();
						if (ButtonStyler.usesSettlementPrice(currentStock.getCodeType()))
							price = currentStock.getPreSettlementPrice();
						float[] buyPrices = new float[5];
						quote2.locate(currentStock.getCodeInfo());
						buyPrices[0] = quote2.getBuyPrice1();
						buyPrices[1] = quote2.getBuyPrice2();
						buyPrices[2] = quote2.getBuyPrice3();
						buyPrices[3] = quote2.getBuyPrice4();
						buyPrices[4] = quote2.getBuyPrice5();
						float[] sellPrices = new float[5];
						sellPrices[0] = quote2.getSellPrice1();
						sellPrices[1] = quote2.getSellPrice2();
						sellPrices[2] = quote2.getSellPrice3();
						sellPrices[3] = quote2.getSellPrice4();
						sellPrices[4] = quote2.getSellPrice5();
						// Only the level-one amounts are always read; levels two to five stay 0
						// when hasOnlyFirstLevel is true, and showAmount then prints "0" if that
						// level has a positive price, otherwise "--".
						long[] buyAmounts = new long[5];
						buyAmounts[0] = quote2.getBuyAmount1();
						long[] sellAmounts = new long[5];
						sellAmounts[0] = quote2.getSellAmount1();
						if (!ButtonStyler.hasOnlyFirstLevel(currentStock.getCodeInfo())) {
							buyAmounts[1] = quote2.getBuyAmount2();
							buyAmounts[2] = quote2.getBuyAmount3();
							buyAmounts[3] = quote2.getBuyAmount4();
							buyAmounts[4] = quote2.getBuyAmount5();
							sellAmounts[1] = quote2.getSellAmount2();
							sellAmounts[2] = quote2.getSellAmount3();
							sellAmounts[3] = quote2.getSellAmount4();
							sellAmounts[4] = quote2.getSellAmount5();
						}
						showFivePrice(i, price, buyPrices, sellPrices, buyAmounts, sellAmounts);
					}
				}
			}
		});
	}

	/**
	 * A zero value means the level is empty and gets normalColor. Otherwise Float.compare against
	 * the reference picks fall for lower, normal for equal and rise for higher. Example: with
	 * reference 10.00, a bid of 9.98 gets fallColor and an ask of 10.02 gets riseColor.
	 */
	private int getPriceColor(float value, float price) {
		int result;
		if (value == 0)
			result = normalColor;
		else {
			int res = Float.compare(value, price);
			if (res < 0) {
				result = fallColor;
			} else if (res == 0)
				result = normalColor;
			else if (res > 0) {
				result = riseColor;
			} else
				result = normalColor;
		}
		return result;

	}

	/**
	 * optstock is the price format type from QuoteTool.getPriceFormatType, and every array must
	 * hold at least five entries. Prices are written first, then colors, font size and amounts.
	 * Any exception, such as a reference string Float.valueOf cannot parse, is printed and the
	 * rest of that update is skipped, so some cells may already hold new values.
	 */
	private void showFivePrice(final int optstock, final String price, final float[] buyPrice, final float[] sellPrice,
	        final long[] buyAmount, final long[] sellAmount) {

		try {
			PriceFormatter.setPriceText(buy1PriceTv, optstock, buyPrice[0]);
			PriceFormatter.setPriceText(buy2PriceTv, optstock, buyPrice[1]);
			PriceFormatter.setPriceText(buy3PriceTv, optstock, buyPrice[2]);
			PriceFormatter.setPriceText(buy4PriceTv, optstock, buyPrice[3]);
			PriceFormatter.setPriceText(buy5PriceTv, optstock, buyPrice[4]);

			PriceFormatter.setPriceText(sell1PriceTv, optstock, sellPrice[0]);
			PriceFormatter.setPriceText(sell2PriceTv, optstock, sellPrice[1]);
			PriceFormatter.setPriceText(sell3PriceTv, optstock, sellPrice[2]);
			PriceFormatter.setPriceText(sell4PriceTv, optstock, sellPrice[3]);
			PriceFormatter.setPriceText(sell5PriceTv, optstock, sellPrice[4]);
			// When the reference price is invalid, the price cells keep whatever colors they had.
			if (!ButtonStyler.isInvalidValue(price)) {
				float p = Float.valueOf(price);
				buy1PriceTv.setTextColor(getPriceColor(buyPrice[0], p));
				FivePriceInfoView.this.buy2PriceTv.setTextColor(getPriceColor(buyPrice[1], p));
				FivePriceInfoView.this.buy3PriceTv.setTextColor(getPriceColor(buyPrice[2], p));
				FivePriceInfoView.this.buy4PriceTv.setTextColor(getPriceColor(buyPrice[3], p));
				FivePriceInfoView.this.buy5PriceTv.setTextColor(getPriceColor(buyPrice[4], p));

				sell1PriceTv.setTextColor(getPriceColor(sellPrice[0], p));
				sell2PriceTv.setTextColor(getPriceColor(sellPrice[1], p));
				sell3PriceTv.setTextColor(getPriceColor(sellPrice[2], p));
				sell4PriceTv.setTextColor(getPriceColor(sellPrice[3], p));
				sell5PriceTv.setTextColor(getPriceColor(sellPrice[4], p));
			}

			// pick the decimal format that belongs to the price format type
			DecimalFormat format = PriceFormatter.priceFormat2;
			// A type outside 0 to 4 keeps the priceFormat2 default.
			if (optstock == 0) {
				format = PriceFormatter.priceFormat0;
			} else if (optstock == 1) {
				format = PriceFormatter.priceFormat1;
			} else if (optstock == 2) {
				format = PriceFormatter.priceFormat2;

			} else if (optstock == 3) {
				format = PriceFormatter.priceFormat3;
			} else if (optstock == 4) {
				format = PriceFormatter.priceFormat4;

			}

			// The size is decided by level one alone and applied to all ten price cells: 12sp when
			// both level-one prices are zero or both formatted strings are shorter than 7
			// characters. Example: "12.34" (5 characters) on both sides gives 12sp, while
			// "1234.56" (7 characters) on either side gives 10sp.
			if ((buyPrice[0] == 0 && sellPrice[0] == 0) || (format.format(buyPrice[0]).length() < 7 && format.format(sellPrice[0]).length() < 7)) {
				buy1PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				buy2PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				buy3PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				buy4PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				buy5PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

				sell1PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				sell2PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				sell3PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				sell4PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				sell5PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			} else if (format.format(buyPrice[0]).length() >= 7 || format.format(sellPrice[0]).length() >= 7) {
				buy1PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				buy2PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				buy3PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				buy4PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				buy5PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

				sell1PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				sell2PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				sell3PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				sell4PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				sell5PriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			}

			// Each amount is paired with its own level's price so showAmount can tell an empty
			// level ("--") from a priced level with no volume ("0").
			showAmount(buy1AmountTv, buyAmount[0], buyPrice[0]);
			showAmount(buy2AmountTv, buyAmount[1], buyPrice[1]);
			showAmount(buy3AmountTv, buyAmount[2], buyPrice[2]);
			showAmount(buy4AmountTv, buyAmount[3], buyPrice[3]);
			showAmount(buy5AmountTv, buyAmount[4], buyPrice[4]);

			showAmount(sell1AmountTv, sellAmount[0], sellPrice[0]);
			showAmount(sell2AmountTv, sellAmount[1], sellPrice[1]);
			showAmount(sell3AmountTv, sellAmount[2], sellPrice[2]);
			showAmount(sell4AmountTv, sellAmount[3], sellPrice[3]);
			showAmount(sell5AmountTv, sellAmount[4], sellPrice[4]);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * A positive amount is formatted by ButtonStyler.formatAmount and fitted to the cell's current
	 * width starting from size 12. That width is 0 until the cell has been laid out. A
	 * non-positive amount shows "0" when the price is positive and "--" otherwise.
	 */
	private void showAmount(TextView tv, long amount, float price) {
		if (amount > 0) {
			ButtonStyler.fitText(tv, tv.getWidth(), ButtonStyler.formatAmount("" + amount), 12);
		} else if (price > 0) {
			tv.setText("0");
		} else
			tv.setText("--");
	}

	/**
	 * Runs on the handler and accepts only a non-null push whose function id is 205, which it
	 * casts to RealtimePushData. It locates the record with the stock's code under code type 8451
	 * instead of the stock's own type. All five amount levels are always read, and hasNoFivePrice
	 * and the limit rows are not consulted.
	 */
	public void updatePushData(final StockInfo2 currentStock, final PushData pushData) {
		handler.post(new Runnable() {

			public void run() {
				if (currentStock != null && pushData != null && pushData.getFunctionId() == 205) {
					RealtimePushData quote = (RealtimePushData)pushData;
					CodeInfo codeInfo = new CodeInfo(currentStock.getCode(), 8451);
					if (quote.locate(codeInfo)) {

						int i = QuoteTool.getPriceFormatType(currentStock.getCodeInfo());
						String price = currentStock.getPreClosePrice();
						if (ButtonStyler.usesSettlementPrice(currentStock.getCodeType()))
							price = currentStock.getPreSettlementPrice();
						float[] buyPrices = new float[5];

						buyPrices[0] = quote.getBuyPrice1();
						buyPrices[1] = quote.getBuyPrice2();
						buyPrices[2] = quote.getBuyPrice3();
						buyPrices[3] = quote.getBuyPrice4();
						buyPrices[4] = quote.getBuyPrice5();

						float[] sellPrices = new float[5];
						sellPrices[0] = quote.getSellPrice1();
						sellPrices[1] = quote.getSellPrice2();
						sellPrices[2] = quote.getSellPrice3();
						sellPrices[3] = quote.getSellPrice4();
						sellPrices[4] = quote.getSellPrice5();

						long[] buyAmounts = new long[5];
						buyAmounts[0] = quote.getBuyAmount1();
						buyAmounts[1] = quote.getBuyAmount2();
						buyAmounts[2] = quote.getBuyAmount3();
						buyAmounts[3] = quote.getBuyAmount4();
						buyAmounts[4] = quote.getBuyAmount5();

						long[] sellAmounts = new long[5];
						sellAmounts[0] = quote.getSellAmount1();
						sellAmounts[1] = quote.getSellAmount2();
						sellAmounts[2] = quote.getSellAmount3();
						sellAmounts[3] = quote.getSellAmount4();
						sellAmounts[4] = quote.getSellAmount5();

						showFivePrice(i, price, buyPrices, sellPrices, buyAmounts, sellAmounts);
					}
				}
			}
		});
	}

	/** The quote fields of a combo reply or push, read as the five levels of QuoteData. */
	public void setQuoteData(StockInfo2 stock, QuoteFieldsPacket quote) {
		// Goes through updateQuote, so the same handler posting, code-type checks and level rules
		// apply.
		updateQuote(stock, new QuoteData(quote.getData()));
	}

	/**
	 * Requests of any other type and a null info are ignored.
	 */
	public void onQuoteRequest(StockInfo2 info, QuoteRequest2 request) {
		if (info != null && request instanceof RealtimeFieldsPacket) {
			info.fill(request.getRecords()); // the previous close and the day's limits of the order page's realtime fields
		}
	}

	/**
	 * Unlike the other two update paths, this one runs synchronously on the calling thread, so it
	 * must be called on the UI thread. It locates the record under code type 8451 like
	 * updatePushData and reads all five levels.
	 */
	public void updateSnapshot(StockInfo2 info, QuoteSnapshot data) {
		if (info != null && data != null && data.locate(new CodeInfo(info.getCode(), 8451))) {
			int i = QuoteTool.getPriceFormatType(info.getCodeInfo());
			String price = info.getPreClosePrice();
			if (ButtonStyler.usesSettlementPrice(info.getCodeType())) {
				price = info.getPreSettlementPrice();
			}
			float buyJiaGe[] = new float[5];
			buyJiaGe[0] = data.getBuyPrice1();
			buyJiaGe[1] = data.getBuyPrice2();
			buyJiaGe[2] = data.getBuyPrice3();
			buyJiaGe[3] = data.getBuyPrice4();
			buyJiaGe[4] = data.getBuyPrice5();

			float sellJiaGe[] = new float[5];
			sellJiaGe[0] = data.getSellPrice1();
			sellJiaGe[1] = data.getSellPrice2();
			sellJiaGe[2] = data.getSellPrice3();
			sellJiaGe[3] = data.getSellPrice4();
			sellJiaGe[4] = data.getSellPrice5();

			long buyAmounts[] = new long[5];
			buyAmounts[0] = data.getBuyAmount1();
			buyAmounts[1] = data.getBuyAmount2();
			buyAmounts[2] = data.getBuyAmount3();
			buyAmounts[3] = data.getBuyAmount4();
			buyAmounts[4] = data.getBuyAmount5();
			long sellAmounts[] = new long[5];
			sellAmounts[0] = data.getSellAmount1();
			sellAmounts[1] = data.getSellAmount2();
			sellAmounts[2] = data.getSellAmount3();
			sellAmounts[3] = data.getSellAmount4();
			sellAmounts[4] = data.getSellAmount5();

			showFivePrice(i, price, buyJiaGe, sellJiaGe, buyAmounts, sellAmounts);
		}
	}

	/**
	 * Sets the two limit-row labels right away and skips any label missing from the layout.
	 */
	public void setLimitTitles(String upperTitle, String lowerTitle) {
		if (upperPriceLabelTv != null) {
			upperPriceLabelTv.setText(upperTitle);
		}
		if (lowerPriceLabelTv != null) {
			lowerPriceLabelTv.setText(lowerTitle);
		}
	}

	/**
	 * Hides only the two limit rows; the split line keeps its current visibility, whereas
	 * setDarkBg toggles it together with the rows.
	 */
	public void hideLimitRows() {
		if (upperRow != null) {
			upperRow.setVisibility(View.GONE);
		}
		if (lowerRow != null) {
			lowerRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when either string is null or empty; otherwise both cells are set on the
	 * handler to the strings exactly as given, "--" included.
	 */
	public void setLimitPrices(String upper, String lower) {
		if (TextUtils.isEmpty(upper) || TextUtils.isEmpty(lower)) {
			return;
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				if ("--".equals(upper)) {
					upperPriceTv.setText(upper);
				} else {
					upperPriceTv.setText(upper);
				}
				if ("--".equals(lower)) {
					lowerPriceTv.setText(lower);
				} else {
					lowerPriceTv.setText(lower);
				}
			}
		});
	}

	/**
	 * Resets all level and limit cells to "--" right away, without touching colors or font sizes.
	 * An update already posted on the handler still runs afterwards and refills the cells.
	 */
	public void clearValues() {
		buy1PriceTv.setText("--");
		FivePriceInfoView.this.buy2PriceTv.setText("--");
		FivePriceInfoView.this.buy3PriceTv.setText("--");
		FivePriceInfoView.this.buy4PriceTv.setText("--");
		FivePriceInfoView.this.buy5PriceTv.setText("--");

		FivePriceInfoView.this.sell1PriceTv.setText("--");
		FivePriceInfoView.this.sell2PriceTv.setText("--");
		FivePriceInfoView.this.sell3PriceTv.setText("--");
		FivePriceInfoView.this.sell4PriceTv.setText("--");
		FivePriceInfoView.this.sell5PriceTv.setText("--");

		FivePriceInfoView.this.buy1AmountTv.setText("--");
		FivePriceInfoView.this.buy2AmountTv.setText("--");
		FivePriceInfoView.this.buy3AmountTv.setText("--");
		FivePriceInfoView.this.buy4AmountTv.setText("--");
		FivePriceInfoView.this.buy5AmountTv.setText("--");

		FivePriceInfoView.this.sell1AmountTv.setText("--");
		FivePriceInfoView.this.sell2AmountTv.setText("--");
		FivePriceInfoView.this.sell3AmountTv.setText("--");
		FivePriceInfoView.this.sell4AmountTv.setText("--");
		FivePriceInfoView.this.sell5AmountTv.setText("--");
		upperPriceTv.setText("--");
		lowerPriceTv.setText("--");
	}

	/**
	 * Used by updateQuote for code type 9729. Like setLimitPrices it returns early when either
	 * string is null or empty, then writes both cells on the handler.
	 */
	public void postLimitPrices(final String upperPrice, final String lowwerPrice) {
		if (TextUtils.isEmpty(upperPrice) || TextUtils.isEmpty(lowwerPrice)) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				if (upperPrice != null && upperPrice.length() > 0) {
					upperPriceTv.setText(upperPrice);
				} else
					upperPriceTv.setText("--");
				if (lowwerPrice != null && lowwerPrice.length() > 0) {
					lowerPriceTv.setText(lowwerPrice);
				} else
					lowerPriceTv.setText("--");
			}
		});
	}

	/**
	 * Returns the bid-one text as currently displayed, that is the PriceFormatter output and not
	 * the raw float, or null when ButtonStyler.isInvalidText rejects it.
	 */
	public String getBuy1Price() {
		if (buy1PriceTv != null && !(ButtonStyler.isInvalidText(buy1PriceTv.getText()))) {
			return buy1PriceTv.getText().toString();
		}
		return null;
	}

	/**
	 * Same rule as getBuy1Price, for the ask-one cell.
	 */
	public String getSell1Price() {
		if (sell1PriceTv != null && !(ButtonStyler.isInvalidText(sell1PriceTv.getText()))) {
			return sell1PriceTv.getText().toString();
		}
		return null;
	}

	/**
	 * Applies one color to all ten amount cells; showAmount never changes amount colors, so this
	 * color stays until the next call.
	 */
	public void setAmountTextColor(int color) {
		buy1AmountTv.setTextColor(color);
		buy2AmountTv.setTextColor(color);
		buy3AmountTv.setTextColor(color);
		buy4AmountTv.setTextColor(color);
		buy5AmountTv.setTextColor(color);
		sell1AmountTv.setTextColor(color);
		sell2AmountTv.setTextColor(color);
		sell3AmountTv.setTextColor(color);
		sell4AmountTv.setTextColor(color);
		sell5AmountTv.setTextColor(color);
	}

	public void setStock(StockInfo2 stockInfo2) {
	}

	/**
	 * Loads the drawable from resources once for each row instead of sharing one lookup across all
	 * ten.
	 */
	public void setTableRowBackground(int id) {
		sell5Row.setBackground(mContext.getResources().getDrawable(id));
		sell4Row.setBackground(mContext.getResources().getDrawable(id));
		sell3Row.setBackground(mContext.getResources().getDrawable(id));
		sell2Row.setBackground(mContext.getResources().getDrawable(id));
		sell1Row.setBackground(mContext.getResources().getDrawable(id));
		buy1Row.setBackground(mContext.getResources().getDrawable(id));
		buy2Row.setBackground(mContext.getResources().getDrawable(id));
		buy3Row.setBackground(mContext.getResources().getDrawable(id));
		buy4Row.setBackground(mContext.getResources().getDrawable(id));
		buy5Row.setBackground(mContext.getResources().getDrawable(id));
	}

	/**
	 * Fills the whole table with a solid color, replacing any drawable set before.
	 */
	public void setTableBackground(int color) {
		buySellTable.setBackgroundColor(color);
	}

	/**
	 * Clears the current background before setting the new one; a null drawable leaves the table
	 * without a background.
	 */
	public void setFivePriceInfoViewBackground(Drawable drawable) {
		buySellTable.setBackground(null);
		buySellTable.setBackground(drawable);
	}

	/**
	 * Only one listener is kept, so a new call replaces the old one, and null stops
	 * rowClickListener from reporting taps.
	 */
	public void setPriceSelectedListener(OnPriceSelectedListener listener) {
		priceSelectedListener = listener;
	}

	/**
	 * Sets one color on all ten price cells; the next showFivePrice with a valid reference price
	 * overrides it cell by cell.
	 */
	public void setPriceTextColor(int color) {
		buy1PriceTv.setTextColor(color);
		buy2PriceTv.setTextColor(color);
		buy3PriceTv.setTextColor(color);
		buy4PriceTv.setTextColor(color);
		buy5PriceTv.setTextColor(color);
		sell1PriceTv.setTextColor(color);
		sell2PriceTv.setTextColor(color);
		sell3PriceTv.setTextColor(color);
		sell4PriceTv.setTextColor(color);
		sell5PriceTv.setTextColor(color);
	}

}
