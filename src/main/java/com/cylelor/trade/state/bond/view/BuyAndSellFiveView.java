/*
 * Custom LinearLayout that shows five buy and five sell levels of an order book, each with a price
 * and a volume text. Every constructor ends in initViews, which inflates the layout, binds the
 * twenty text views and makes each of the ten rows clickable with this view as the listener.
 * setData fills the texts through BondUtil formatting and, when a close price is present, colours
 * each price against it. Clicking a row whose price is not the "--" marker parses that price and
 * passes it to the PriceClickListener.
 */
package com.cylelor.trade.state.bond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.state.bond.BondUtil;
import com.cylelor.trade.state.bond.trading.BondOrderInfo;

public class BuyAndSellFiveView extends LinearLayout implements View.OnClickListener {


    /**
     * Price and volume views are numbered 1 to 5 per side, matching the layout ids such as
     * tv_buy_price1 and tv_sell_number5.
     */
    private AutoScaleTextView buyPrice1;
    private AutoScaleTextView buyPrice2;
    private AutoScaleTextView buyPrice3;
    private AutoScaleTextView buyPrice4;
    private AutoScaleTextView buyPrice5;
    private AutoScaleTextView sellPrice1;
    private AutoScaleTextView sellPrice2;
    private AutoScaleTextView sellPrice3;
    private AutoScaleTextView sellPrice4;
    private AutoScaleTextView sellPrice5;
    private AutoScaleTextView sellNumber1;
    private AutoScaleTextView sellNumber2;
    private AutoScaleTextView sellNumber3;
    private AutoScaleTextView sellNumber4;
    private AutoScaleTextView sellNumber5;
    private AutoScaleTextView buyNumber1;
    private AutoScaleTextView buyNumber2;
    private AutoScaleTextView buyNumber3;
    private AutoScaleTextView buyNumber4;
    private AutoScaleTextView buyNumber5;
    /**
     * Must be set through setOnItemClickListener before a row with a real price is clicked,
     * because onClick calls it without a null check.
     */
    private PriceClickListener itemClickListener;

    public BuyAndSellFiveView(Context context) {
        this(context, null);
    }

    public BuyAndSellFiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the child views are bound whichever constructor is used.
     */
    public BuyAndSellFiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        // Attaching to this view as root makes the layout's children children of this view, which
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.buy_and_sell_five_view, this, true);

        // The row containers are kept only as locals. They are needed just to attach the click
        // listener, and onClick tells rows apart by id.
        LinearLayout llSell1 = (LinearLayout) findViewById(R.id.ll_sell1);
        LinearLayout llSell2 = (LinearLayout) findViewById(R.id.ll_sell2);
        LinearLayout llSell3 = (LinearLayout) findViewById(R.id.ll_sell3);
        LinearLayout llSell4 = (LinearLayout) findViewById(R.id.ll_sell4);
        LinearLayout llSell5 = (LinearLayout) findViewById(R.id.ll_sell5);


        sellPrice1 = (AutoScaleTextView) findViewById(R.id.tv_sell_price1);
        sellPrice2 = (AutoScaleTextView) findViewById(R.id.tv_sell_price2);
        sellPrice3 = (AutoScaleTextView) findViewById(R.id.tv_sell_price3);
        sellPrice4 = (AutoScaleTextView) findViewById(R.id.tv_sell_price4);
        sellPrice5 = (AutoScaleTextView) findViewById(R.id.tv_sell_price5);
        sellNumber1 = (AutoScaleTextView) findViewById(R.id.tv_sell_number1);
        sellNumber2 = (AutoScaleTextView) findViewById(R.id.tv_sell_number2);
        sellNumber3 = (AutoScaleTextView) findViewById(R.id.tv_sell_number3);
        sellNumber4 = (AutoScaleTextView) findViewById(R.id.tv_sell_number4);
        sellNumber5 = (AutoScaleTextView) findViewById(R.id.tv_sell_number5);


        LinearLayout llBuy1 = (LinearLayout) findViewById(R.id.ll_buy1);
        LinearLayout llBuy2 = (LinearLayout) findViewById(R.id.ll_buy2);
        LinearLayout llBuy3 = (LinearLayout) findViewById(R.id.ll_buy3);
        LinearLayout llBuy4 = (LinearLayout) findViewById(R.id.ll_buy4);
        LinearLayout llBuy5 = (LinearLayout) findViewById(R.id.ll_buy5);

        buyPrice1 = (AutoScaleTextView) findViewById(R.id.tv_buy_price1);
        buyPrice2 = (AutoScaleTextView) findViewById(R.id.tv_buy_price2);
        buyPrice3 = (AutoScaleTextView) findViewById(R.id.tv_buy_price3);
        buyPrice4 = (AutoScaleTextView) findViewById(R.id.tv_buy_price4);
        buyPrice5 = (AutoScaleTextView) findViewById(R.id.tv_buy_price5);
        buyNumber1 = (AutoScaleTextView) findViewById(R.id.tv_buy_number1);
        buyNumber2 = (AutoScaleTextView) findViewById(R.id.tv_buy_number2);
        buyNumber3 = (AutoScaleTextView) findViewById(R.id.tv_buy_number3);
        buyNumber4 = (AutoScaleTextView) findViewById(R.id.tv_buy_number4);
        buyNumber5 = (AutoScaleTextView) findViewById(R.id.tv_buy_number5);


        // This view handles clicks for all ten rows, and onClick dispatches on the row id.
        llSell1.setOnClickListener(this);
        llSell2.setOnClickListener(this);
        llSell3.setOnClickListener(this);
        llSell4.setOnClickListener(this);
        llSell5.setOnClickListener(this);

        llBuy1.setOnClickListener(this);
        llBuy2.setOnClickListener(this);
        llBuy3.setOnClickListener(this);
        llBuy4.setOnClickListener(this);
        llBuy5.setOnClickListener(this);


    }

    /**
     * True only when the trimmed text is exactly "--", the same marker setData checks for in
     * BondUtil.formatPrice output.
     */
    private boolean isPlaceholder(TextView textView) {
        String priceText = textView.getText().toString().trim();
        if (priceText.equals("--")) {
            return true;
        }
        return false;
    }

    /**
     * Any text that does not parse, such as "--" or an empty string, yields 0.0 instead of an
     * exception. For example, "101.25" gives 101.25.
     */
    public double parsePrice(TextView textView) {
        String priceText = textView.getText().toString().trim();
        double price = 0d;
        try {
            price = Double.parseDouble(priceText);
        } catch (Exception e) {

        }
        return price;
    }

    /**
     * data must be non-null, because every getter is called on it. Each of the twenty texts is
     * overwritten on every call.
     */
    public void setData(BondOrderInfo data, boolean isfixed) {

        buyPrice1.setText(BondUtil.formatPrice(data.getBuyPrice1()));
        buyPrice2.setText(BondUtil.formatPrice(data.getBuyPrice2()));
        buyPrice3.setText(BondUtil.formatPrice(data.getBuyPrice3()));
        buyPrice4.setText(BondUtil.formatPrice(data.getBuyPrice4()));
        buyPrice5.setText(BondUtil.formatPrice(data.getBuyPrice5()));
        sellPrice1.setText(BondUtil.formatPrice(data.getSellPrice1()));
        sellPrice2.setText(BondUtil.formatPrice(data.getSellPrice2()));
        sellPrice3.setText(BondUtil.formatPrice(data.getSellPrice3()));
        sellPrice4.setText(BondUtil.formatPrice(data.getSellPrice4()));
        sellPrice5.setText(BondUtil.formatPrice(data.getSellPrice5()));
        // All ten volumes are formatted with the single volume unit carried by data.
        buyNumber1.setText(BondUtil.formatVolume(data.getBuyVolume1(), data.getVolumeUnit()));
        buyNumber2.setText(BondUtil.formatVolume(data.getBuyVolume2(), data.getVolumeUnit()));
        buyNumber3.setText(BondUtil.formatVolume(data.getBuyVolume3(), data.getVolumeUnit()));
        buyNumber4.setText(BondUtil.formatVolume(data.getBuyVolume4(), data.getVolumeUnit()));
        buyNumber5.setText(BondUtil.formatVolume(data.getBuyVolume5(), data.getVolumeUnit()));
        sellNumber1.setText(BondUtil.formatVolume(data.getSellVolume1(), data.getVolumeUnit()));
        sellNumber2.setText(BondUtil.formatVolume(data.getSellVolume2(), data.getVolumeUnit()));
        sellNumber3.setText(BondUtil.formatVolume(data.getSellVolume3(), data.getVolumeUnit()));
        sellNumber4.setText(BondUtil.formatVolume(data.getSellVolume4(), data.getVolumeUnit()));
        sellNumber5.setText(BondUtil.formatVolume(data.getSellVolume5(), data.getVolumeUnit()));

        String price = data.getClosePrice();
        // Without a close price the colours are not touched, so the previous colours stay. A close
        // price that is not numeric makes Double.valueOf throw NumberFormatException.
        if (price != null) {
            Log.e("setData: ", price);
            double closeprice = Double.valueOf(price);
            // When a level formats to "--", the close price itself is compared, so a missing level
            // is coloured as equal to the close. For example, with close 100.0 and buy1 shown as
            // "100.50", getPriceColor receives (100.0, 100.5); if buy1 is "--", it receives
            // (100.0, 100.0).
            buyPrice1.setTextColor(BondUtil.getPriceColor(closeprice, Double.valueOf((BondUtil.formatPrice(data.getBuyPrice1()).equals("--")) ? closeprice + "" : BondUtil.formatPrice(data.getBuyPrice1()))));
            buyPrice2.setTextColor(BondUtil.getPriceColor(closeprice, Double.valueOf((BondUtil.formatPrice(data.getBuyPrice2()).equals("--")) ? closeprice + "" : BondUtil.formatPrice(data.getBuyPrice2()))));
            buyPrice3.setTextColor(BondUtil.getPriceColor(closeprice, Double.valueOf((BondUtil.formatPrice(data.getBuyPrice3()).equals("--")) ? closeprice + "" : BondUtil.formatPrice(data.getBuyPrice3()))));
            buyPrice4.setTextColor(BondUtil.getPriceColor(closeprice, Double.valueOf((BondUtil.formatPrice(data.getBuyPrice4()).equals("--")) ? closeprice + "" : BondUtil.formatPrice(data.getBuyPrice4()))));
            buyPrice5.setTextColor(BondUtil.getPriceColor(closeprice, Double.valueOf((BondUtil.formatPrice(data.getBuyPrice5()).equals("--")) ? closeprice + "" : BondUtil.formatPrice(data.getBuyPrice5()))));

            sellPrice1.setTextColor(BondUtil.getPriceColor(closeprice, Double.valueOf((BondUtil.formatPrice(data.getSellPrice1()).equals("--")) ? closeprice + "" : BondUtil.formatPrice(data.getSellPrice1()))));
            sellPrice2.setTextColor(BondUtil.getPriceColor(closeprice, Double.valueOf((BondUtil.formatPrice(data.getSellPrice2()).equals("--")) ? closeprice + "" : BondUtil.formatPrice(data.getSellPrice2()))));
            sellPrice3.setTextColor(BondUtil.getPriceColor(closeprice, Double.valueOf((BondUtil.formatPrice(data.getSellPrice3()).equals("--")) ? closeprice + "" : BondUtil.formatPrice(data.getSellPrice3()))));
            sellPrice4.setTextColor(BondUtil.getPriceColor(closeprice, Double.valueOf((BondUtil.formatPrice(data.getSellPrice4()).equals("--")) ? closeprice + "" : BondUtil.formatPrice(data.getSellPrice4()))));
            sellPrice5.setTextColor(BondUtil.getPriceColor(closeprice, Double.valueOf((BondUtil.formatPrice(data.getSellPrice5()).equals("--")) ? closeprice + "" : BondUtil.formatPrice(data.getSellPrice5()))));

        }

    }

    /**
     * Same parsing as parsePrice, but always on buy level 1. It returns 0.0 while that level shows
     * "--" or has no text.
     */
    public double getPrice() {
        String priceText = buyPrice1.getText().toString().trim();
        double price = 0d;
        try {
            price = Double.parseDouble(priceText);
        } catch (Exception e) {

        }
        return price;
    }

    @Override
    public void onClick(View v) {
        // Only row containers are registered, so the cast holds. The row's second child must be a
        // TextView, and when it shows "--" the click is ignored and the listener is not called.
        LinearLayout cur = (LinearLayout) v;
        TextView tv = (TextView) cur.getChildAt(1);
        if (isPlaceholder(tv)) {
            return;
        }

        // Each row id is mapped to the price view of the same side and level. The parsed value is
        // what the listener receives, and non-numeric text gives 0.0.
        switch (v.getId()) {
            case R.id.ll_sell5:
                itemClickListener.onPriceClick(parsePrice(sellPrice5));
                break;
            case R.id.ll_sell4:
                itemClickListener.onPriceClick(parsePrice(sellPrice4));
                break;
            case R.id.ll_sell3:
                itemClickListener.onPriceClick(parsePrice(sellPrice3));
                break;
            case R.id.ll_sell2:
                itemClickListener.onPriceClick(parsePrice(sellPrice2));
                break;
            case R.id.ll_sell1:
                itemClickListener.onPriceClick(parsePrice(sellPrice1));
                break;
            case R.id.ll_buy1:
                itemClickListener.onPriceClick(parsePrice(buyPrice1));
                break;
            case R.id.ll_buy2:
                itemClickListener.onPriceClick(parsePrice(buyPrice2));
                break;
            case R.id.ll_buy3:
                itemClickListener.onPriceClick(parsePrice(buyPrice3));
                break;
            case R.id.ll_buy4:
                itemClickListener.onPriceClick(parsePrice(buyPrice4));
                break;
            case R.id.ll_buy5:
                itemClickListener.onPriceClick(parsePrice(buyPrice5));
                break;
        }


    }

    /**
     * Receives the price of the clicked level as parsed by parsePrice.
     */
    public interface PriceClickListener {

        void onPriceClick(double price);
    }


    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(PriceClickListener listener) {

        this.itemClickListener = listener;

    }
}
