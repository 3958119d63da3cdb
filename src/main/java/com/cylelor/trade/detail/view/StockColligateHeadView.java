/*
 * Shows a stock's current price, change and change percent in up/down colors, and passes quote,
 * kline and text data on to a ColligatePanel that draws the detail fields. Realtime packets from
 * updateAutoData or setAutoData are posted to the UI thread and kept as lastAutoData under
 * dataLock. They are painted only while realtimeEnabled is true. Kline focus (updateFromKline, or
 * a setPressData message whose what is 9997) turns realtime painting off and shows the bar's
 * values through klineStock, a second StockInfo2 built from the same code info; resumeAutoRefresh
 * or any other setPressData message turns it back on and repaints the last packet. setStock or
 * setStockInfo must run first, because they set stock and create klineStock; while
 * titleChildToCodeValue is false, each repaint is also copied into the hosting
 * StockDetailActivity's title.
 */
package com.cylelor.trade.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.quote.colligate.ColligatePanel;
import com.cylelor.quote.kline.model.KlineInfo;
import com.cylelor.trade.detail.model.FocusKlineChangedListener;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.app.AppInfoUtils;
import com.wellebex.armo.sdk.common.packet.quote.AutoPushQuotePacket;
import com.wellebex.armo.sdk.common.packet.quote.RealtimeQuotePacket;
import com.wellebex.armo.sdk.common.packet.quote.WeiBiPacket;
import com.wellebex.armo.sdk.common.packet.quote.ext.WeiBiExtPacket;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.ColorUtils;

public class StockColligateHeadView extends LinearLayout implements View.OnClickListener {

    /**
     * Draws the detail fields under the header; each quote, kline, bundle and text update reaches
     * it after the header itself has been repainted.
     */
    private ColligatePanel dataView;

    private View contentView;
    private Activity currentActivity;
    private TextView priceText;
    private TextView changeText;
    private TextView percentText;

    /**
     * Color last applied to priceText; updateTitleText reuses it so the activity title matches the
     * header.
     */
    private int priceColor;
    /**
     * Color handed to the panel's popup with the joined price text; in the falling case it comes
     * from a different resource than priceColor.
     */
    private int trendColor;
    private final int normalColor = ResourceManager.getColorValue("quotationDetailPopWindowValueNormal");

    /**
     * Realtime stock that setCurrentPrice paints while realtimeEnabled is true.
     */
    private StockInfo2 stock;
    /**
     * Scratch copy sharing stock's code info whose prices are overwritten by kline focus, so the
     * realtime stock keeps its values for resumeAutoRefresh.
     */
    private StockInfo2 klineStock;

    private Context context;
    /**
     * False while a kline bar is focused; realtime packets are then stored but not painted.
     */
    private boolean realtimeEnabled = true;

    /**
     * Guards lastAutoData, which posted runnables write and resumeAutoRefresh and setPressData
     * read.
     */
    private final Object dataLock = new Object();
    private RealtimeQuotePacket lastAutoData = null;
    /**
     * Only stored by setReceiveAutoData and returned by getReceiveAutoDataJug; nothing else in
     * this class reads it.
     */
    private boolean receiveAutoData = true;
    /**
     * True while the activity title shows the stock code; false while it mirrors the price, change
     * and percent text.
     */
    private boolean titleChildToCodeValue = true;

    public StockColligateHeadView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public StockColligateHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates with this as the root, so the layout's views become children of this view.
        contentView = LayoutInflater.from(context).inflate(R.layout.stock_colligate_head_view, this);
        contentView.setBackgroundColor(ResourceManager.getColorValue("bg_white"));

        LinearLayout dataLayout = (LinearLayout) contentView.findViewById(R.id.stock_quotation_data_layout);
        dataView = new ColligatePanel(dataLayout, context);

        priceText = (TextView) contentView.findViewById(R.id.TV_price_current);
        changeText = (TextView) contentView.findViewById(R.id.TV_up_down_value);
        percentText = (TextView) contentView.findViewById(R.id.TV_up_down_percent);

        // Logs the click, then opens the popup only when a host set through setCurrentActivity is
        // a StockDetailActivity; with no host, only the event is logged.
        contentView.findViewById(R.id.see_more_fields_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onEvent(context, "stock_detail_more_quote_arrow_click_count");
                if (currentActivity != null && currentActivity instanceof StockDetailActivity) {
                    ((StockDetailActivity) currentActivity).showColligatePopup();
                }
            }
        });

        // Small screens get a fixed 105dp up/down column with 4dp left and 2dp right padding.
        if (AppInfoUtils.isSmallScreen()) {
            LinearLayout layoutUpDown = (LinearLayout) findViewById(R.id.Layout_up_down);
            LayoutParams params = new LayoutParams(ButtonStyler.dpToPx(105f), LayoutParams.WRAP_CONTENT);
            layoutUpDown.setLayoutParams(params);
            layoutUpDown.setPadding(ButtonStyler.dpToPx(4f), 0, ButtonStyler.dpToPx(2f), 0);
        }
    }

    private void setCurrentPrice(StockInfo2 stock) {
        // A null stock returns before any view is touched, which matters because resumeAutoRefresh
        // and setPressData can run before a stock is set.
        if (stock == null) {
            return;
        }

        // Both colors are reset on each call, so a red or green state from the previous price does
        // not carry over to the no-data or unchanged case.
        priceColor = normalColor;
        trendColor = normalColor;

        // A new price of exactly 0 counts as no data: all three fields show no_data in the normal
        // color.
        if (0f == stock.getNewPrice()) {
            priceText.setText(R.string.no_data);
            percentText.setText(R.string.no_data);
            changeText.setText(R.string.no_data);
            changeText.setTextColor(ResourceManager.getColorValue("quotationDetailPopWindowValueNormal"));
            percentText.setTextColor(ResourceManager.getColorValue("quotationDetailPopWindowValueNormal"));
        } else {
            // The price is fitted into 115dp, starting from size 24.
            ButtonStyler.setFitText(priceText, ButtonStyler.dpToPx(115f), stock.getNewPriceText(), 24);
            String percent = ButtonStyler.formatValue(stock.getChangePercent());
            String change = ButtonStyler.formatValue(stock.getChangeValue());

            // The mark compares the new price with the previous close; for futures it is
            // recomputed against the previous settlement price instead.
            int mark = ColorUtils.compareColor(stock.getNewPrice(), stock.getPrevClosePrice());
            if (ButtonStyler.isFutures(stock.getStockType())) {
                mark = ColorUtils.compareColor(stock.getNewPrice(), stock.getPrevSettlementPrice());
            }
            // The first mark value gives the green branch with a minus sign on both texts, for
            // example a formatted percent of "1.25" becomes "-1.25".
            if (mark == -15428076) {
                percent = "-" + percent;
                change = "-" + change;
                priceColor = ResourceManager.getColorValue("drawable_colligate_head_view ratio_background_green");
                changeText.setTextColor(ResourceManager.getColorValue("drawable_colligate_head_view ratio_background_green"));
                percentText.setTextColor(ResourceManager.getColorValue("drawable_colligate_head_view ratio_background_green"));
                trendColor = ResourceManager.getColorValue("quotationDetailPopWindowValueGreen");
            } else if (mark == -2618344) {
                percent = "+" + percent;
                change = "+" + change;
                priceColor = ResourceManager.getColorValue("drawable_colligate_head_view ratio_background_red");
                changeText.setTextColor(ResourceManager.getColorValue("drawable_colligate_head_view ratio_background_red"));
                percentText.setTextColor(ResourceManager.getColorValue("drawable_colligate_head_view ratio_background_red"));
                trendColor = priceColor;
            } else {
                priceColor = ResourceManager.getColorValue("quotationDetailPopWindowValueNormal");
                changeText.setTextColor(ResourceManager.getColorValue("quotationDetailPopWindowValueNormal"));
                percentText.setTextColor(ResourceManager.getColorValue("quotationDetailPopWindowValueNormal"));
                trendColor = priceColor;
            }

            // Percent is fitted into 56dp and change into 53dp, both starting at size 13.
            ButtonStyler.setFitText(percentText, ButtonStyler.dpToPx(56f), percent, 13);
            ButtonStyler.setFitText(changeText, ButtonStyler.dpToPx(53f), change, 13);
        }
        // Applied after both branches; in the no-data branch priceColor is still normalColor from
        // the reset above.
        priceText.setTextColor(priceColor);
        updateTitleText();
        // The title and the popup both get the three texts joined by single spaces.
        dataView.updatePopup(stock, priceText.getText() + " " + changeText.getText() + " " + percentText.getText(),
            trendColor);
    }

    /**
     * The bundle must hold "prevClosePrice" and "closePrice" as numeric strings; Float.parseFloat
     * throws on a missing or non-numeric value before anything is painted.
     */
    private void setKlineFoucusData(Bundle data) {
        if (data != null) {
            klineStock.setPrevClosePrice(Float.parseFloat(data.getString("prevClosePrice")));
            klineStock.setNewPrice(Float.parseFloat(data.getString("closePrice")));
            klineStock.setNewPriceText(null);
            setCurrentPrice(klineStock);
            // The header is painted first, then the panel fills its other fields from the same
            // bundle.
            dataView.updateWithBundle(klineStock, data);
        }
    }

    public void updateTitleText() {
        // Runs only in price-title mode with a StockDetailActivity host; setCurrentPrice calls it
        // on every repaint.
        if (currentActivity != null && !titleChildToCodeValue && currentActivity instanceof StockDetailActivity) {
            ((StockDetailActivity) currentActivity).updateTitleChild(priceText.getText() + " " + changeText.getText() + " " + percentText.getText(), priceColor);
        }
    }

    /**
     * Turns realtime painting off even when kline is null. It stays off until resumeAutoRefresh or
     * a setPressData message other than 9997. The bar's close is shown as the new price against
     * the bar's previous close.
     */
    public void updateFromKline(KlineInfo kline) {
        realtimeEnabled = false;

        if (kline != null) {

            // Bar values go into klineStock, not stock, so the realtime prices are still there
            // when painting resumes.
            klineStock.setPrevClosePrice(kline.getPreClosePrice());
            klineStock.setNewPrice(kline.getLastPrice());
            klineStock.setNewPriceText(null);
            setCurrentPrice(klineStock);
            dataView.updateDetail(klineStock, kline);
        }
    }

    public void updateAutoData(final StockInfo2 stock, final RealtimeQuotePacket data) {
        // Runs on the UI thread; the packet is dropped unless both arguments are non-null, a stock
        // is set and the packet matches that stock's code info.
        post(new Runnable() {

            @Override
            public void run() {
                if (stock != null && data != null && StockColligateHeadView.this.stock != null
                        && data.matches(StockColligateHeadView.this.stock.getCodeInfo())) {
                    // Stored even while realtime painting is off, so resumeAutoRefresh and
                    // setPressData can repaint the latest packet.
                    synchronized (dataLock) {
                        lastAutoData = data;
                    }

                    if (realtimeEnabled) {
                        // Paints the stock held by this view, not the stock argument, which is
                        // only null-checked.
                        setCurrentPrice(StockColligateHeadView.this.stock);
                        dataView.updateQuote(StockColligateHeadView.this.stock, data);
                        invalidate();
                    }
                }
            }
        });
    }

    public void setStockInfo(StockInfo2 stock, QuoteRequest2 pack) {
        // Ignored unless the request matches the given stock's code; a match replaces stock, makes
        // a fresh klineStock and copies the previous close from the request.
        if (pack.matches(stock.getCodeInfo())) {
            this.stock = stock;
            klineStock = new StockInfo2(stock.getCodeInfo());

            this.stock.setPrevClosePrice(pack.getPrevClosePrice());
            dataView.updateQuoteRequest(stock, pack);
        }
    }

    public void updateDetailText(final StockInfo2 stock, final String temp) {
        // Posted to the UI thread and passed to the panel without filtering by stock.
        post(new Runnable() {

            @Override
            public void run() {
                dataView.updateText(stock, temp);
                invalidate();
            }
        });
    }

    public void resumeAutoRefresh() {
        // Same steps as the non-9997 branch of setPressData: the header is repainted from stock,
        // then the panel from the last packet, if there is one.
        realtimeEnabled = true;
        setCurrentPrice(stock);

        // 关掉k线详情框后，可能需要刷新数据
        synchronized (dataLock) {
            if (lastAutoData != null && stock != null) {
                dataView.updateQuote(stock, lastAutoData);
            }
        }
    }

    public FocusKlineChangedListener getFocusKlineChangedListener() {
        // Each call returns a new adapter; every adapter forwards its messages to setPressData on
        // this view.
        return new FocusKlineChangedAdapter();
    }

    private class FocusKlineChangedAdapter implements FocusKlineChangedListener {
        @Override
        public void focusKlineChanged(Message msg) {
            setPressData(msg);
        }
    }

    public boolean getReceiveAutoDataJug() {
        return receiveAutoData;
    }

    @Override
    public void onClick(View view) {
        // Acts only on clicks on the current-price text and only once a stock is set.
        if (stock != null) {
            int viewId = view.getId();
            if (viewId == R.id.TV_price_current) {
                // && binds tighter than ||, so the toast shows for market 8192 unless the type is
                // 9729, and for market 16384 whatever the type.
                if (stock.getStockType() != 9729 && stock.getCodeInfo().getMarketType() == 8192
                        || stock.getCodeInfo().getMarketType() == 16384) {

                    ButtonStyler.showToast("不支持港股和期货交易");
                } else if (ButtonStyler.isNumber(((TextView) view).getText().toString())) {
                    // Type 9729 opens function "1-21-39" with the sell flag and the clicked price,
                    // unless the logged-in session is not a normal account.
                    if (stock.getStockType() == 9729) {
                        if (WinnerApplication.getInstance().getTradeAccountManager().hasLoggedIn()
                                && !WinnerApplication.getInstance().getTradeAccountManager().getCurrentSession().isNormalAccount()) {
                            ButtonStyler.showToast("请切换到普通交易账号,再重新操作");
                        } else {
                            Intent indent = new Intent();
                            indent.putExtra("index", 1);
                            indent.putExtra("stock_key", stock);
                            indent.putExtra("trade_is_buy_key", false);
                            indent.putExtra("stock_price_key", Double.valueOf(((TextView) view).getText().toString()));
                            ActivityRouter.openFunction(getContext(), "1-21-39", indent);
                        }
                    } else if (7168 == (stock.getStockType() & 0xff00)) {
                        if (WinnerApplication.getInstance().getFunctionManager().findFunction("1-21-30") == null) {
                            ButtonStyler.showToast("本版本暂不支持股转交易");
                        } else {
                            if (WinnerApplication.getInstance().getTradeAccountManager().hasLoggedIn()
                                    && !WinnerApplication.getInstance().getTradeAccountManager().getCurrentSession().isNormalAccount()) {
                                ButtonStyler.showToast("请切换到普通交易账号,再重新操作");
                            } else {
                                Intent indent = new Intent();
                                indent.putExtra("index", "2");
                                indent.putExtra("stock_key", stock);
                                indent.putExtra("trade_is_buy_key", true);
                                ActivityRouter.openFunction(getContext(), "1-21-30-3", indent);
                            }
                        }
                    } else {
                        // All other types open the trade screen with true as the third argument
                        // and the clicked price.
                        ActivityRouter.openTrade(getContext(), stock, true, false,
                            Double.valueOf(((TextView) view).getText().toString()).doubleValue());
                    }
                }
            }
        }
    }

    public void setAutoData(final AutoPushQuotePacket data) {
        post(new Runnable() {

            @Override
            public void run() {
                // Same filtering as updateAutoData, but this.stock must already be set when the
                // runnable runs, since its code info is read for the match; no invalidate follows.
                if (data != null && data.matches(StockColligateHeadView.this.stock.getCodeInfo())) {
                    synchronized (dataLock) {
                        lastAutoData = data;
                    }

                    if (realtimeEnabled) {
                        setCurrentPrice(StockColligateHeadView.this.stock);
                        dataView.updateQuote(StockColligateHeadView.this.stock, data);
                    }
                }
            }
        });
    }

    public void setColligateDetailView(ViewGroup container) {
        // A null container is ignored and the panel keeps its current binding.
        if (container != null) {
            dataView.bindView(container);
        }
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void setHKWeiBi(final WeiBiPacket data) {
        // Posted so the panel is updated on the UI thread; this overload goes to updateHq.
        post(new Runnable() {

            @Override
            public void run() {
                dataView.updateHq(data);
            }
        });

    }

    public void setHKWeiBi(final WeiBiExtPacket data) {
        // The extended packet goes to updateHqDetail, also on the UI thread.
        post(new Runnable() {

            @Override
            public void run() {
                dataView.updateHqDetail(data);
            }
        });
    }

    public void setPressData(Message msg) {
        // what 9997 enters kline focus and paints the message's bundle; any other value leaves
        // focus and repaints realtime data.
        if (msg.what == 9997) {
            realtimeEnabled = false;
            setKlineFoucusData(msg.getData());
        } else {
            realtimeEnabled = true;
            setCurrentPrice(stock);

            // 关掉k线详情框后，可能需要刷新数据
            synchronized (dataLock) {
                if (lastAutoData != null && stock != null) {
                    dataView.updateQuote(stock, lastAutoData);
                }
            }
        }
    }

    public void setReceiveAutoData(boolean jug) {
        receiveAutoData = jug;
    }

    public void setStock(StockInfo2 stockInfo2) {
        // A null stock also clears klineStock; otherwise klineStock is rebuilt from the new code
        // info so old bar prices are not carried over.
        this.stock = stockInfo2;
        if (null == stockInfo2) {
            this.klineStock = null;
        } else {
            this.klineStock = new StockInfo2(stockInfo2.getCodeInfo());
        }
        this.dataView.updateStock(this.stock);
    }

    public void setTitleChildToCodeValue(boolean isCode) {
        // Changes nothing unless a StockDetailActivity host is set and the value differs, so calls
        // made before setCurrentActivity are dropped and the flag keeps its old value.
        if (currentActivity != null && !(titleChildToCodeValue == isCode) && currentActivity instanceof StockDetailActivity) {
            titleChildToCodeValue = isCode;
            // Code mode shows the stock code in the normal color and needs stock to be set; price
            // mode repaints through updateTitleText, which now passes its flag check.
            if (isCode) {
                ((StockDetailActivity) currentActivity).updateTitleChild(stock.getStockCode(), normalColor);
            } else {
                updateTitleText();
            }
        }
    }
}
