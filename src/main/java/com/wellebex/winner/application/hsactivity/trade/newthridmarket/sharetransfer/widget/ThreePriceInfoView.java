/*
 * Shows three buy and three sell order-book levels, each as a row with a price and an amount, and
 * reports the price of a tapped row to a listener. On construction the view inflates its layout,
 * binds every TextView and fills each one with the "--" placeholder. Quote data comes in through
 * bindPushData or bindPriceInfo. Both wrap it in QuoteData and pass it to updateQuotes, which
 * posts its work to mHandler so that all view writes happen on the handler's thread. The displayed
 * text is the only copy of the prices, so getBuy1Price, getSell1Price and the click listener read
 * prices back from the views. bindStock stores the market settings for the stock.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.wellebex.armo.sdk.common.busi.quote.PriceInfoRequest;
import com.wellebex.armo.sdk.common.business.quote.QuoteData;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.business.quote.QuoteUtils;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.common.business.quote.market.info.MarketInfo;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.ColorUtils;

import java.text.DecimalFormat;

public class ThreePriceInfoView extends FrameLayout {

	/**
	 * isBuy carries the tag of the tapped price view: sellTag (1) for a sell row and buyTag (2)
	 * for a buy row, as set in bindViews.
	 */
	public interface PriceSelectedListener {
		void onPriceSelected(String price, int isBuy);
	}

	private Context mContext;

    private TextView buy1Price;

    private TextView buy2Price;

    private TextView buy3Price;

    private TextView sell1Price;

    private TextView sell2Price;

    private TextView sell3Price;

    private TextView buy1Amount;

    private TextView buy2Amount;

    private TextView buy3Amount;

    private TextView sell1Amount;

    private TextView sell2Amount;

    private TextView sell3Amount;

    private View limitSplitView;

    private TextView upperPriceLabel;

    private TextView lowerPriceLabel;

    private PriceSelectedListener priceSelectedListener;

    /**
     * These tag values are set on the price views in bindViews and come back as isBuy. Changing
     * them after construction does not retag views that already exist.
     */
    public int sellTag = 1;

    public int buyTag = 2;

    /**
     * bindStock sets this to the stock's digit count. updateQuotes works out its own format from
     * the code info instead.
     */
    public int decimalPlaces = 2;

    private boolean darkBg = true;

    /**
     * bindStock sets this from the market registry, truncated to int. It stays 1000 when the
     * registry has no entry for the code type.
     */
    private int limitValue = 1000;

    QuoteRequest2 stockInfo;

	public ThreePriceInfoView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public ThreePriceInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public ThreePriceInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

    /**
     * Passes the level price as newer and the current or reference price as older, and lets
     * ColorUtils choose the color.
     */
    private int compareColor(float newer, float older) {
        return ColorUtils.compareColor(newer, older);
    }

	/**
	 * Must complete before any other method is called, because all later code dereferences the
	 * TextViews that bindViews looks up.
	 */
	private void initView() {
        inflate(getContext(), R.layout.three_buy_sell_view, this);
        bindViews();
	}

	/**
	 * Every level row gets the shared click listener. Each price view also gets an Integer tag, so
	 * a tap can tell a buy row from a sell row.
	 */
	private void bindViews() {
        findViewById(R.id.sell3_tr).setOnClickListener(this.clickListener);
        findViewById(R.id.sell2_tr).setOnClickListener(this.clickListener);
        findViewById(R.id.sell1_tr).setOnClickListener(this.clickListener);
        findViewById(R.id.buy1_tr).setOnClickListener(this.clickListener);
        findViewById(R.id.buy2_tr).setOnClickListener(this.clickListener);
        findViewById(R.id.buy3_tr).setOnClickListener(this.clickListener);
        this.buy1Price = ((TextView) findViewById(R.id.buy1_price_tv));
        this.buy1Price.setTag(Integer.valueOf(this.buyTag));
        this.buy2Price = ((TextView) findViewById(R.id.buy2_price_tv));
        this.buy2Price.setTag(Integer.valueOf(this.buyTag));
        this.buy3Price = ((TextView) findViewById(R.id.buy3_price_tv));
        this.buy3Price.setTag(Integer.valueOf(this.buyTag));
        this.buy1Price.setText("--");
        this.buy2Price.setText("--");
        this.buy3Price.setText("--");
        this.sell1Price = ((TextView) findViewById(R.id.sell1_price_tv));
        this.sell1Price.setTag(Integer.valueOf(this.sellTag));
        this.sell2Price = ((TextView) findViewById(R.id.sell2_price_tv));
        this.sell2Price.setTag(Integer.valueOf(this.sellTag));
        this.sell3Price = ((TextView) findViewById(R.id.sell3_price_tv));
        this.sell3Price.setTag(Integer.valueOf(this.sellTag));
        this.sell1Price.setText("--");
        this.sell2Price.setText("--");
        this.sell3Price.setText("--");
        this.buy1Amount = ((TextView) findViewById(R.id.buy1_amount_tv));
        this.buy2Amount = ((TextView) findViewById(R.id.buy2_amount_tv));
        this.buy3Amount = ((TextView) findViewById(R.id.buy3_amount_tv));
        this.buy1Amount.setText("--");
        this.buy2Amount.setText("--");
        this.buy3Amount.setText("--");
        this.sell1Amount = ((TextView) findViewById(R.id.sell1_amount_tv));
        this.sell2Amount = ((TextView) findViewById(R.id.sell2_amount_tv));
        this.sell3Amount = ((TextView) findViewById(R.id.sell3_amount_tv));
        this.sell1Amount.setText("--");
        this.sell2Amount.setText("--");
        this.sell3Amount.setText("--");
        // setDarkBg shows or hides limitSplitView.
        this.limitSplitView = findViewById(R.id.limit_split);
        this.upperPriceLabel = ((TextView) findViewById(R.id.upper_price_wenzi_tv));
        this.lowerPriceLabel = ((TextView) findViewById(R.id.lowwer_price_wenzi_tv));
	}
    
    /**
     * Shared by all six rows. The tapped view is cast to TableRow, so each clickable row in the
     * layout must be a TableRow.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            // Only rows with at least two children are handled. Child 1 is taken as the price view
            // and its tag is parsed as isBuy. A tap does nothing when no listener is set or when
            // ButtonStyler.isEmpty reports the price text as empty.
            if (((TableRow) v).getChildCount() > 1) {
                TextView priceView = (TextView) ((TableRow) v).getChildAt(1);
                if (ThreePriceInfoView.this.priceSelectedListener != null && !ButtonStyler.isEmpty(priceView.getText())) {
                	ThreePriceInfoView.this.priceSelectedListener.onPriceSelected(priceView.getText().toString(), Integer.parseInt(priceView.getTag().toString()));
                }
            }
		}
	};

    /**
     * Clears prices and amounts back to "--" but leaves the text colors unchanged.
     */
    public void resetPrices() {
        this.buy1Price.setText("--");
        this.buy2Price.setText("--");
        this.buy3Price.setText("--");
        this.sell1Price.setText("--");
        this.sell2Price.setText("--");
        this.sell3Price.setText("--");
        this.buy1Amount.setText("--");
        this.buy2Amount.setText("--");
        this.buy3Amount.setText("--");
        this.sell1Amount.setText("--");
        this.sell2Amount.setText("--");
        this.sell3Amount.setText("--");
    }

	/**
	 * Built during construction, so it posts to the looper of the thread that created the view.
	 * This lets updateQuotes be called from any thread.
	 */
	Handler mHandler = new Handler();
	/**
	 * The update runs later inside the posted runnable. stock and quote are read when it runs, not
	 * at call time, so callers must not reuse or change them in the meantime.
	 */
	public void updateQuotes(final StockInfo2 stock, final QuoteData quote) {
		
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// If the quote does not contain this stock, the whole update is skipped and every
				// view keeps its old text and color.
				if (!quote.locateCode(stock.getCodeInfo()))
                    return;
				// The format pattern follows the digit count: 0 to 4 give that many fixed
				// decimals, and any other count keeps the 0.00 default. For example, 3 digits and
				// a price of 12.5 display as 12.500.
				int decimalNum = QuoteUtils.getDecimalDigits(stock.getCodeInfo());
                DecimalFormat df = new DecimalFormat("0.00");
                if (decimalNum == 2) {
                    df = new DecimalFormat("0.00");
                } else if (decimalNum == 3) {
                    df = new DecimalFormat("0.000");
                } else if (decimalNum == 0) {
                    df = new DecimalFormat("0");
                } else if (decimalNum == 1) {
                    df = new DecimalFormat("0.0");
                } else if (decimalNum == 4) {
                    df = new DecimalFormat("0.0000");
                }

                // Prices are reset before being filled, but amounts are not. Any price level that
                // turns out empty below ends up as "--".
                ThreePriceInfoView.this.buy1Price.setText("--");
                ThreePriceInfoView.this.buy2Price.setText("--");
                ThreePriceInfoView.this.buy3Price.setText("--");
                ThreePriceInfoView.this.sell1Price.setText("--");
                ThreePriceInfoView.this.sell2Price.setText("--");
                ThreePriceInfoView.this.sell3Price.setText("--");
                // Index 0 holds level 1 from getBuyPrice1, index 1 holds level 2 and index 2 holds
                // level 3. Only these three slots are filled.
                float[] buyPrices = new float[5];
                quote.locateCode(stock.getCodeInfo());
                float buy5Price = quote.getBuyPrice1();
                float buy4Price = quote.getBuyPrice2();
                float buy3Price = quote.getBuyPrice3();
                buyPrices[0] = buy5Price;
                buyPrices[1] = buy4Price;
                buyPrices[2] = buy3Price;

                // Same layout as buyPrices: index 0 is sell level 1, down to index 2 for sell
                // level 3.
                float[] sellPrices = new float[5];
                float sellPrice1 = quote.getSellPrice1();
                float sellPrice2 = quote.getSellPrice2();
                float sellPrice3 = quote.getSellPrice3();
                sellPrices[0] = sellPrice1;
                sellPrices[1] = sellPrice2;
                sellPrices[2] = sellPrice3;                                               
                // This is the baseline for coloring: the current price, or the reference price for
                // code types where ButtonStyler.usesReferencePrice is true.
                String curPrice = stock.getCurrentPrice();

                if (ButtonStyler.usesReferencePrice(stock.getCodeType())) {
                    curPrice = stock.getReferencePrice();
                }
                // A price of exactly 0 marks an empty level, which is shown as "--" instead of a
                // formatted number.
                if (buyPrices[0] != 0.0F) {
                    ThreePriceInfoView.this.buy1Price.setText(df
                            .format(buyPrices[0]));
                } else {
                    ThreePriceInfoView.this.buy1Price.setText("--");
                }
                
                if (buyPrices[1] != 0.0F ) {
                    ThreePriceInfoView.this.buy2Price.setText(df
                            .format(buyPrices[1]));
                } else {
                    ThreePriceInfoView.this.buy2Price.setText("--");
                }
                
                if (buyPrices[2] != 0.0F) {
                    ThreePriceInfoView.this.buy3Price.setText(df
                            .format(buyPrices[2]));
                } else {
                    ThreePriceInfoView.this.buy3Price.setText("--");
                }
                
                if (sellPrices[0] != 0.0F) {
                    ThreePriceInfoView.this.sell1Price.setText(df
                            .format(sellPrices[0]));
                } else {
                    ThreePriceInfoView.this.sell1Price.setText("--");
                }
                
                if (sellPrices[1] != 0.0F ) {
                    ThreePriceInfoView.this.sell2Price.setText(df
                            .format(sellPrices[1]));
                } else {
                    ThreePriceInfoView.this.sell2Price.setText("--");
                }
                
                if (sellPrices[2] != 0.0F) {
                    ThreePriceInfoView.this.sell3Price.setText(df
                            .format(sellPrices[2]));
                } else {
                    ThreePriceInfoView.this.sell3Price.setText("--");
                }
                
                // With no baseline, the price colors stay as they were. Otherwise curPrice must
                // parse as a float. Each non-empty level then gets the color ColorUtils picks
                // against it, and each empty level goes to textBlackColor.
                if (curPrice != null) {
                    float currentPrice = Float.valueOf(curPrice).floatValue();
                    
                    if (buyPrices[0] != 0.0F)
                        ThreePriceInfoView.this.buy1Price.setTextColor(
                                compareColor(buyPrices[0], currentPrice));
                    else {
                    	ThreePriceInfoView.this.buy1Price.setTextColor(ColorUtils.textBlackColor);
                    }
                    
                    if (buyPrices[1] != 0.0F ) {
                    	ThreePriceInfoView.this.buy2Price.setTextColor(
                                compareColor(buyPrices[1], currentPrice));
                    } else {
                    	ThreePriceInfoView.this.buy2Price.setTextColor(ColorUtils.textBlackColor);
                    }
                    
                    if (buyPrices[2] != 0.0F) {
                    	ThreePriceInfoView.this.buy3Price.setTextColor(
                                compareColor(buyPrices[2], currentPrice));
                    } else {
                    	ThreePriceInfoView.this.buy3Price.setTextColor(ColorUtils.textBlackColor);
                    }
                    
                    if (sellPrices[0] != 0.0F) {
                        ThreePriceInfoView.this.sell1Price.setTextColor(
                                compareColor(sellPrices[0], currentPrice));
                    } else {
                    	ThreePriceInfoView.this.sell1Price.setTextColor(ColorUtils.textBlackColor);
                    }
                    if (sellPrices[1] != 0.0F ) {
                    	ThreePriceInfoView.this.sell2Price.setTextColor(
                                compareColor(sellPrices[1], currentPrice));
                    } else {
                    	ThreePriceInfoView.this.sell2Price.setTextColor(ColorUtils.textBlackColor);
                    }
                    if (sellPrices[2] != 0.0F) {
                    	ThreePriceInfoView.this.sell3Price.setTextColor(
                                compareColor(sellPrices[2], currentPrice));
                    } else {
                    	ThreePriceInfoView.this.sell3Price.setTextColor(ColorUtils.textBlackColor);
                    }
                }
                
                long[] buyAmounts = new long[5];                
                
                quote.locateCode(stock.getCodeInfo());
            
                // amounts of these code types are scaled by the trade unit
                int unit;
                // For example, a raw amount of 5 with a trade unit of 100 becomes 500. Other code
                // types use unit 1 and keep the raw amount.
                if (ButtonStyler.isLotQuoted(stock.getCodeType()))
                	unit = quote.getTradeUnit();
                else {
                	unit = 1;
                }
                
    			long buy1Amount = quote.getBuyAmount1() * unit;
    			long buy2Amount = quote.getBuyAmount2() * unit;
    			long buy3Amount = quote.getBuyAmount3() * unit;
                buyAmounts[0] = buy1Amount;
                buyAmounts[1] = buy2Amount;
                buyAmounts[2] = buy3Amount;

                long[] sellAmounts = new long[5];
    			long sell1Amount = quote.getSellAmount1() * unit;
    			long sell2Amount = quote.getSellAmount2() * unit;
    			long sell3Amount = quote.getSellAmount3() * unit;
    			sellAmounts[0] = sell1Amount;
    			sellAmounts[1] = sell2Amount;
    			sellAmounts[2] = sell3Amount;
                
    			// The zero test uses the raw amount, not the scaled one, so a level with no size
    			// shows "--" whatever the unit is. Level 1 amounts are written for every code
    			// type.
    			if (quote.getBuyAmount1() > 0)
    				ThreePriceInfoView.this.buy1Amount.setText(com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter.formatAmount(buyAmounts[0]));
    			else {
    				ThreePriceInfoView.this.buy1Amount.setText("--");
    			}
    			if (quote.getSellAmount1() > 0)
    				ThreePriceInfoView.this.sell1Amount.setText(com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter.formatAmount(sellAmounts[0]));
    			else {
    				ThreePriceInfoView.this.sell1Amount.setText("--");
    			}
    			// Amounts for levels 2 and 3 are written only when the code info is neither
    			// lot-quoted nor single-level. Otherwise those four views keep whatever text they
    			// had, such as the initial "--".
    			if (!ButtonStyler.isLotQuoted(stock.getCodeInfo()) && !ButtonStyler.isSingleLevelQuote(stock.getCodeInfo())) {
    				if (quote.getBuyAmount2() > 0)
    					ThreePriceInfoView.this.buy2Amount.setText(com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter.formatAmount(buyAmounts[1]));
    				else {
    					ThreePriceInfoView.this.buy2Amount.setText("--");
    				}
                
    				if (quote.getBuyAmount3() > 0)
    					ThreePriceInfoView.this.buy3Amount.setText(com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter.formatAmount(buyAmounts[2]));
    				else {
    					ThreePriceInfoView.this.buy3Amount.setText("--");
    				}
                
    				if (quote.getSellAmount2() > 0)
    					ThreePriceInfoView.this.sell2Amount.setText(com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter.formatAmount(sellAmounts[1]));
    				else {
    					ThreePriceInfoView.this.sell2Amount.setText("--");
    				}
                
    				if (quote.getSellAmount3() > 0)
    					ThreePriceInfoView.this.sell3Amount.setText(com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter.formatAmount(sellAmounts[2]));
    				else {
    					ThreePriceInfoView.this.sell3Amount.setText("--");
    				}
    			}
			}
		});
        
	}

	/** A push or a price-info reply of the stock, read for its levels as QuoteData. */
	public void bindPushData(StockInfo2 stock, PushData push) {
		// The QuoteData wrapper is built on the caller's thread and read only later, inside the
		// runnable that updateQuotes posts.
		updateQuotes(stock, new QuoteData(push.getData()));
	}

	/**
	 * Follows the same path as bindPushData, for a price-info reply instead of a push.
	 */
	public void bindPriceInfo(StockInfo2 stock, PriceInfoRequest priceInfo) {
		updateQuotes(stock, new QuoteData(priceInfo.getData()));
	}

	public void setReceiveAutoData(boolean z) {
	}

	/**
	 * Looks up the market by code type to get its limit value and records the stock's digit count.
	 * It does not refresh the display; only updateQuotes changes the shown levels.
	 */
	public void bindStock(StockInfo2 stockInfo, QuoteRequest2 priceInfo) {
		this.stockInfo = priceInfo;
        MarketInfo marketInfo = QuoteUtils.getMarketRegistry().findMarketInfo(stockInfo.getCodeType());
        if (marketInfo != null) {
            this.limitValue = (int) marketInfo.limitValue;
        }
        this.decimalPlaces = QuoteUtils.getDecimalDigits(stockInfo.getCodeInfo());
	}

	public void setStock(StockInfo2 stockInfo2) {
	}

    /**
     * Returns the text currently shown, already formatted by updateQuotes. Returns null when the
     * view is missing or when ButtonStyler.isEmpty reports its text as empty.
     */
    public String getBuy1Price() {
        if ((this.buy1Price != null)
                && (!ButtonStyler.isEmpty(this.buy1Price.getText()))) {
            return this.buy1Price.getText().toString();
        }
        return null;
    }

    /**
     * Sell-side counterpart of getBuy1Price, reading the level-1 sell price view.
     */
    public String getSell1Price() {
        if ((this.sell1Price != null)
                && (!ButtonStyler.isEmpty(this.sell1Price.getText()))) {
            return this.sell1Price.getText().toString();
        }
        return null;
    }

	/**
	 * Only one listener is kept, and a new one replaces the old. Passing null makes row taps do
	 * nothing.
	 */
	public void setPriceSelectedListener(PriceSelectedListener priceSelectedListener) {
		this.priceSelectedListener = priceSelectedListener;
	}

    /**
     * Applies to the six amount views only. updateQuotes sets price colors level by level.
     */
    public void setAmountTextColor(int color) {
        this.buy1Amount.setTextColor(color);
        this.buy2Amount.setTextColor(color);
        this.buy3Amount.setTextColor(color);
        this.sell1Amount.setTextColor(color);
        this.sell2Amount.setTextColor(color);
        this.sell3Amount.setTextColor(color);
    }

    /**
     * The split view is GONE (the value 8) on a dark background and visible otherwise.
     */
    public void setDarkBg(boolean darkBg) {
        this.darkBg = darkBg;
        if (darkBg)
            setAmountTextColor(ColorUtils.getColor(R.color.black));
        else {
            setAmountTextColor(ColorUtils.getColor(R.color.black));
        }
        
        this.limitSplitView.setVisibility(darkBg ? 8 : View.VISIBLE);
    }

    /**
     * Takes exactly ten strings and writes them in order to explain_tv1 through explain_tv10,
     * which are looked up by resource name on each call; ary[0] goes to explain_tv1. A null array,
     * or one of any other length, leaves the texts unchanged.
     */
    public void setExplainText(String[] ary) {
        if ((ary == null) || (ary.length != 10)) {
            return;
        }
        for (int i = 0; i < ary.length; i++) {
            ((TextView) findViewById(getContext().getResources().getIdentifier("explain_tv" + (1 + i), "id", getContext().getPackageName())))
                    .setText(ary[i]);
        }
    }
}
