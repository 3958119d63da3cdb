/*
 * Shows a ten-level buy and sell order book, plus optional upper and lower limit-price rows, from
 * one of two layouts chosen by the layoutMode attribute. Quote data enters through parseData,
 * which turns a pushed item or a response into a TenPriceInfo, or null while the parent is paused.
 * setStockData then writes prices, colored against the previous close, and formatted amounts into
 * view arrays that bindViews fills once. Tapping a row reports its price text and a side code to
 * the PriceSelectedListener. setParent must be called before parseData, and applyColorTheme sets
 * the colors that later updates use.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.analytics.agent.EventAgent;
import com.cylelor.app.xm.R;
import com.cylelor.trade.common.AmountFormatter;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.level2.base.QuoteDataParent;
import com.cylelor.utilities.level2.base.QuoteDataView;
import com.cylelor.utilities.level2.data.model.StockData;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.ColorUtils;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

import org.apache.commons.lang.StringUtils;

public class TenPriceInfoView extends FrameLayout implements QuoteDataView
{
    /**
     * Read from attribute index 0 of the stockOrder styleable, default 1. It must be set before
     * inflateLayout, because it picks the layout and decides whether priceLayout and emptyLayout
     * exist.
     */
    int layoutMode = 1;//2: horizontal, other: vertical
    /**
     * When false, setStockData leaves both limit prices at "--".
     */
    private boolean upDownLimitExists = true;
    Integer id = -1;
    /**
     * Set through setParent. createFromPacker and createFromResponse dereference it without a null
     * check, while setStockData treats null as never paused.
     */
    QuoteDataParent listener = null;

    private TableRow upperRow;
    private TableRow lowerRow;
    private TextView upperPriceView;
    private TextView lowerPriceView;
    private View limitSplitView;
    private TextView upperWenziView;
    private TextView lowerWenziView;
    /**
     * Looked up only in mode 2 and null otherwise; clearPrices and setStockData touch these two
     * layouts only in that mode.
     */
    private LinearLayout priceLayout;
    private LinearLayout emptyLayout;

    /**
     * Each id array lists levels 1 to 10 in order, so index i of every array, and of the view
     * arrays below, refers to the same level.
     */
    private static final int[] buyPriceIds = {R.id.buy1_price_tv, R.id.buy2_price_tv, R.id.buy3_price_tv, R.id
            .buy4_price_tv, R.id.buy5_price_tv, R.id.buy6_price_tv, R.id.buy7_price_tv, R.id.buy8_price_tv, R.id
            .buy9_price_tv, R.id.buy10_price_tv};
    private static final int[] buyAmountIds = {R.id.buy1_amount_tv, R.id.buy2_amount_tv, R.id.buy3_amount_tv, R.id
            .buy4_amount_tv, R.id.buy5_amount_tv, R.id.buy6_amount_tv, R.id.buy7_amount_tv, R.id.buy8_amount_tv, R.id
            .buy9_amount_tv, R.id.buy10_amount_tv};
    private static final int[] sellPriceIds = {R.id.sell1_price_tv, R.id.sell2_price_tv, R.id.sell3_price_tv, R.id
            .sell4_price_tv, R.id.sell5_price_tv, R.id.sell6_price_tv, R.id.sell7_price_tv, R.id.sell8_price_tv, R.id
            .sell9_price_tv, R.id.sell10_price_tv};
    private static final int[] sellAmountIds = {R.id.sell1_amount_tv, R.id.sell2_amount_tv, R.id.sell3_amount_tv, R
            .id.sell4_amount_tv, R.id.sell5_amount_tv, R.id.sell6_amount_tv, R.id.sell7_amount_tv, R.id
            .sell8_amount_tv, R.id.sell9_amount_tv, R.id.sell10_amount_tv};
    private static final int[] sellRowIds = {R.id.sell1_tr, R.id.sell2_tr, R.id.sell3_tr, R.id.sell4_tr, R.id
            .sell5_tr, R.id.sell6_tr, R.id.sell7_tr, R.id.sell8_tr, R.id.sell9_tr, R.id.sell10_tr};
    private static final int[] buyRowIds = {R.id.buy1_tr, R.id.buy2_tr, R.id.buy3_tr, R.id.buy4_tr, R.id.buy5_tr, R
            .id.buy6_tr, R.id.buy7_tr, R.id.buy8_tr, R.id.buy9_tr, R.id.buy10_tr};
    private static final int[] buyPriceTitleIds = {R.id.buy1_price_title, R.id.buy2_price_title, R.id
            .buy3_price_title, R.id.buy4_price_title, R.id.buy5_price_title, R.id.buy6_price_title, R.id
            .buy7_price_title, R.id.buy8_price_title, R.id.buy9_price_title, R.id.buy10_price_title};
    private static final int[] sellPriceTitleIds = {R.id.sell1_price_title, R.id.sell2_price_title, R.id
            .sell3_price_title, R.id.sell4_price_title, R.id.sell5_price_title, R.id.sell6_price_title, R.id
            .sell7_price_title, R.id.sell8_price_title, R.id.sell9_price_title, R.id.sell10_price_title};

    /**
     * Starting colors, used until applyColorTheme replaces red, green and normal with theme
     * values.
     */
    private int redColor = -2618344;
    private int greenColor = -15428076;
    private int normalColor = ColorUtils.defaultColor;

    /**
     * Filled by bindViews; index 0 is level 1.
     */
    private final TextView[] buyPriceViews = new TextView[10];
    private final TextView[] sellPriceViews = new TextView[10];

    private final TextView[] buyAmountViews = new TextView[10];
    private final TextView[] sellAmountViews = new TextView[10];

    private boolean darkBg = true;
    private View buySellTable;

    private PriceSelectedListener priceSelectedListener;

    public void setPriceSelectedListener(PriceSelectedListener priceSelectedListener) {
        this.priceSelectedListener = priceSelectedListener;
    }

    /**
     * Fires an analytics event. Then, for a TableRow with at least three children whose second
     * child is a TextView, it reports that child's text and its tag as the side code: 1 for sell
     * rows, 2 for buy rows and 0 for the limit rows, as set in bindViews.
     */
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventAgent.onEvent(context, "stock_detail_wudang_click_count");
            if (v instanceof TableRow && ((TableRow) v).getChildCount() >= 3 && ((TableRow) v).getChildAt(1) instanceof
                    TextView) {
                TextView priceView = (TextView) ((TableRow) v).getChildAt(1);
                if (priceSelectedListener != null) {
                    // The tags are Integer for the level rows and the String "0" for the limit
                    // rows; toString followed by parseInt handles both.
                    priceSelectedListener.onPriceSelected(priceView.getText().toString(), Integer.parseInt(priceView
                            .getTag().toString()));
                }
            }
        }
    };

    Handler handler = new Handler();

    private Context context;

    public TenPriceInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (!isInEditMode()) {
            // Skipped in the layout editor, which keeps the default vertical mode.
            TypedArray a = context.obtainStyledAttributes(attrs, com.cylelor.app.xf.R.styleable.stockOrder);
            layoutMode = a.getInt(0, 1);
            a.recycle();
        }
        inflateLayout();
    }

    public TenPriceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.cylelor.app.xf.R.styleable.stockOrder);
            layoutMode = a.getInt(0, 1);
            a.recycle();
        }
        inflateLayout();
    }

    /**
     * No attributes are available here, so layoutMode stays 1 and the vertical layout is used.
     */
    public TenPriceInfoView(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    /**
     * Example: text "10.52" with pre_close_value 10.50 compares greater and gives redColor.
     * "10.50" gives normalColor, "10.48" gives greenColor, and unparseable or null text gives
     * normalColor.
     */
    private int colorForPrice(String text, float pre_close_value) {
        int textColor = normalColor;

        try {
            if (text != null) {
                float p = Float.parseFloat(text);
                int ret = Float.compare(p, pre_close_value);
                textColor = ret > 0 ? redColor : (ret == 0 ? normalColor : greenColor);
            }
        } catch (NumberFormatException e) {
        }

        return textColor;
    }

    /**
     * Used for amounts. -1 means the color is left as it is, so only the text changes; non-empty
     * text goes through AmountFormatter first.
     */
    private void setPriceText(TextView textView, String text) {
        if (StringUtils.isEmpty(text)) {
            setPriceTextWithColor(textView, null, -1f);
        } else {
            setPriceTextWithColor(textView, AmountFormatter.format(text), -1f);
        }
    }

    /**
     * pre_close_value picks the coloring: null sets normalColor on real text only; a negative
     * value leaves the color untouched; a value of 0 or more colors real text through
     * colorForPrice and resets "--" to normalColor. Empty text and "-" both show as "--".
     */
    private void setPriceTextWithColor(TextView textView, String text, Float pre_close_value) {
        if (textView != null) {
            if (StringUtils.isEmpty(text) || "-".equals(text)) {
                textView.setText("--");
                if (pre_close_value != null && pre_close_value >= 0) {
                    textView.setTextColor(normalColor);
                }
            } else {
                textView.setText(text);
                if (pre_close_value != null) {
                    if (pre_close_value >= 0) {
                        textView.setTextColor(colorForPrice(text, pre_close_value));
                    }
                } else {
                    textView.setTextColor(normalColor);
                }
            }
        }
    }

    private void setTitleColor(TextView view, String key) {
        if (view != null) {
            view.setTextColor(ResourceManager.getColorValue(key));
        }
    }

    /**
     * Looks the titles up by id on each call; setTitleColor skips any title the inflated layout
     * lacks.
     */
    private void updateTitleColors() {
        for (int i = 0; i < 10; ++i) {
            TextView view = (TextView) findViewById(sellPriceTitleIds[i]);
            setTitleColor(view, "five_price_title_text_color");
            view = (TextView) findViewById(buyPriceTitleIds[i]);
            setTitleColor(view, "five_price_title_text_color");
        }
    }

    /**
     * Must run after layoutMode is set. bindViews then expects every row, price and amount id to
     * exist in whichever layout was inflated.
     */
    private void inflateLayout() {
        if (layoutMode == 2) {
            inflate(getContext(), R.layout
                    .trade_ten_sellbuy_table_horizontal, this);
            priceLayout = (LinearLayout) findViewById(R.id.ten_price_layout);
            emptyLayout = (LinearLayout) findViewById(R.id.ten_price_empty);
        } else {
            inflate(getContext(), R.layout.trade_ten_sellbuy_table, this);
        }

        bindViews();
    }

    /**
     * 绑定 ResourceManager 到 Xml 布局文件
     */
    private void bindViews() {
        // Colored only when the inflated layout contains a divider.
        View divider_line = findViewById(R.id.divider_line);
        if (divider_line != null) {
            divider_line.setBackgroundColor(ResourceManager.getColorValue("stock_detail_vertical_divide_line_color"));
        }

        buySellTable = findViewById(R.id.buy_sell_table);
        buySellTable.setBackground(null);

        for (int i = 0; i < 10; ++i) {
            findViewById(sellRowIds[i]).setOnClickListener(rowClickListener);
            findViewById(buyRowIds[i]).setOnClickListener(rowClickListener);

            this.buyPriceViews[i] = (TextView) findViewById(buyPriceIds[i]);
            // These tags carry the side code that a row click reports: 2 for buy and 1 for sell.
            this.buyPriceViews[i].setTag(2);
            this.buyPriceViews[i].setText("--");
            this.sellPriceViews[i] = (TextView) findViewById(sellPriceIds[i]);
            this.sellPriceViews[i].setTag(1);
            this.sellPriceViews[i].setText("--");
            this.buyAmountViews[i] = (TextView) findViewById(buyAmountIds[i]);
            this.buyAmountViews[i].setText("--");

            this.sellAmountViews[i] = (TextView) findViewById(sellAmountIds[i]);
            this.sellAmountViews[i].setText("--");
        }

        upperRow = (TableRow) findViewById(R.id.upper_tr);
        lowerRow = (TableRow) findViewById(R.id.lowwer_tr);
        upperRow.setOnClickListener(rowClickListener);
        lowerRow.setOnClickListener(rowClickListener);

        upperPriceView = (TextView) findViewById(R.id.upper_price_tv);
        lowerPriceView = (TextView) findViewById(R.id.lowwer_price_tv);

        // The limit rows report side code 0.
        upperPriceView.setTag("0");
        lowerPriceView.setTag("0");

        limitSplitView = findViewById(R.id.limit_split);
        upperWenziView = (TextView) findViewById(R.id.upper_price_wenzi_tv);
        lowerWenziView = (TextView) findViewById(R.id.lowwer_price_wenzi_tv);
    }

    public TenPriceInfo createFromPacker(ItemPacker packer) {
        TenPriceInfo ret = null;
        // Returns null for items that are not a QuoteItem and while the parent is paused; listener
        // must already be set.
        if (packer.getItem() instanceof QuoteItem && !listener.isPaused()) {
            ret = new TenPriceInfo((QuoteItem) packer.getItem());
        }
        return ret;
    }

    public TenPriceInfo createFromResponse(Response response) {
        TenPriceInfo ret = null;
        if (response instanceof QuoteResponse && !listener.isPaused()) {
            final QuoteResponse quoteResponse = (QuoteResponse) response;
            // Only the first quote item of the response is used.
            ret = new TenPriceInfo(quoteResponse.quoteItems.get(0));
        }

        return ret;
    }

    /* Start implemented interface QuoteDataView */

    @Override
    public StockData parseData(ItemPacker itemPacker) {
        return createFromPacker(itemPacker);
    }

    @Override
    public StockData parseData(Response response) {
        return createFromResponse(response);
    }

    @Override
    public void release() {
    }

    /* End implemented interface QuoteDataView */

    public void applyColorTheme() {
        // Existing price and amount views get the normal color at once. Red, green and normal are
        // then stored, so level coloring changes on the next setStockData.
        updateTitleColors();
        setAmountTextColor(ResourceManager.getColorValue("fivePriceAndAmountTextColorNormal"));
        setPriceTextColor(ResourceManager.getColorValue("fivePriceAndAmountTextColorNormal"));
        redColor = ResourceManager.getColorValue("fivePriceAndAmountTextColorRed");
        greenColor = ResourceManager.getColorValue("fivePriceAndAmountTextColorGreen");
        normalColor = ResourceManager.getColorValue("fivePriceAndAmountTextColorNormal");
    }

    public void clearPrices() {
        // In mode 2 the empty panel replaces the price panel until the next setStockData; in other
        // modes only the texts reset.
        if (layoutMode == 2) {
            priceLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < 10; ++i) {
            buyPriceViews[i].setText("--");
            sellPriceViews[i].setText("--");
            buyAmountViews[i].setText("--");
            sellAmountViews[i].setText("--");
        }
        // The limit texts reset as well; text colors are left as they were.
        upperPriceView.setText("--");
        lowerPriceView.setText("--");
    }

    public String getBuy1Price() {
        // Reads the displayed level-1 buy text, so the result reflects the last update written to
        // the view.
        if (buyPriceViews[0] != null && !ButtonStyler.isEmpty((buyPriceViews[0].getText()))) {
            return buyPriceViews[0].getText().toString();
        }
        return null;
    }

    public Integer getID() {
        return id;
    }

    public String getSell1Price() {
        if (sellPriceViews[0] != null && !ButtonStyler.isEmpty((sellPriceViews[0].getText()))) {
            return sellPriceViews[0].getText().toString();
        }
        return null;
    }

    // 设置成交数量颜色
    public void setAmountTextColor(int color) {
        for (int i = 0; i < 10; ++i) {
            buyAmountViews[i].setTextColor(color);
            sellAmountViews[i].setTextColor(color);
        }
    }

    public void setDarkBg(boolean flag) {
        // A dark background hides the limit rows and their split line; a light background shows
        // them.
        darkBg = flag;

        if (flag) {
            setAmountTextColor(ColorUtils.getColor(R.color.black));
        } else {
            setAmountTextColor(ColorUtils.getColor(R.color.black));
        }
        upperRow.setVisibility(darkBg ? View.GONE : View.VISIBLE);
        lowerRow.setVisibility(darkBg ? View.GONE : View.VISIBLE);
        limitSplitView.setVisibility(!darkBg ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setID(Integer id) {
        this.id = id;
    }

    public void setIsUpDownLimitExist(boolean flag) {
        this.upDownLimitExists = flag;
        // Turning the flag off clears the limit texts at once; turning it on shows nothing new
        // until the next setStockData.
        if (!flag) {
            upperPriceView.setText("--");
            lowerPriceView.setText("--");
        }
    }

    @Override
    public void setParent(QuoteDataParent l) {
        this.listener = l;
    }

    // 设置成交价格颜色
    public void setPriceTextColor(int color) {
        for (int i = 0; i < 10; ++i) {
            buyPriceViews[i].setTextColor(color);
            sellPriceViews[i].setTextColor(color);
        }
    }

    /**
     * Updates are dropped when info is null or the parent is paused (a view without a parent, as
     * on the portrait detail page, is never paused). In mode 2 the first update after clearPrices
     * swaps the empty panel back to the prices.
     */
    public void setStockData(TenPriceInfo info) {
        if (info != null && (listener == null || !listener.isPaused())) {
            if (layoutMode == 2 && emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
            }

            if (upDownLimitExists) {
                // -1 leaves the limit text colors untouched, so they keep whatever color they
                // already had.
                setPriceTextWithColor(upperPriceView, info.upperLimitPrice, -1f);
                setPriceTextWithColor(lowerPriceView, info.lowerLimitPrice, -1f);
            } else {
                upperPriceView.setText("--");
                lowerPriceView.setText("--");
            }

            // One pass per level in info.buyPrices, reusing index i for buy amounts, sell prices
            // and sell amounts. Those arrays must therefore be at least as long as buyPrices, and
            // none may be longer than the ten views.
            for (int i = 0; i < info.buyPrices.length; i++) {
                setPriceTextWithColor(buyPriceViews[i], info.buyPrices[i], info.preCloseValue);
                setPriceText(buyAmountViews[i], info.buyAmounts[i]);

                setPriceTextWithColor(sellPriceViews[i], info.sellPrices[i], info.preCloseValue);
                setPriceText(sellAmountViews[i], info.sellAmounts[i]);
            }
        }
    }

    @Override
    public void setStockData(StockData basicStockInfo) {
        // The cast throws ClassCastException for any StockData that is not a TenPriceInfo; null
        // passes through and is ignored.
        setStockData((TenPriceInfo) basicStockInfo);
    }

    public void setTableBackground(int drawableId) {
        // The argument goes to setBackgroundColor, so it is applied as a color value.
        buySellTable.setBackgroundColor(drawableId);
    }

    public void setTableRowBackground(int colorId) {
        for (int id : buyRowIds) {
            // Each row gets its own drawable, loaded from the resource id.
            findViewById(id).setBackground(context.getResources().getDrawable(colorId));
        }
        for (int id : sellRowIds) {
            findViewById(id).setBackground(context.getResources().getDrawable(colorId));
        }
    }

    public void setTextSize16(boolean hasOrder) {
        // Only true shrinks prices, amounts and titles to 8 sp; false leaves every size unchanged.
        if (hasOrder) {
            for (int i = 0; i < 10; i++) {
                buyPriceViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                sellPriceViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                buyAmountViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                sellAmountViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);

                TextView buyPriceTitle = (TextView) findViewById(buyPriceTitleIds[i]);
                TextView sellPriceTitle = (TextView) findViewById(sellPriceTitleIds[i]);
                buyPriceTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                sellPriceTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            }
        }
    }

    /**
     * type is the side code from the price view's tag: 1 for sell, 2 for buy, 0 for a limit row.
     */
    public interface PriceSelectedListener {
        public void onPriceSelected(String price, int type);
    }
}
