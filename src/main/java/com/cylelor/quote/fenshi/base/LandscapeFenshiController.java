/*
 * Landscape title bar for FenshiController. It inflates the landscape title into the base's title
 * group, keeps an average-price label current, and fills a price-and-change line while the cross
 * line is shown. Cross-line events reach it through the base listener: shown makes the price
 * fields visible, moves call updateInfo, and hidden hides them again.
 */
package com.cylelor.quote.fenshi.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.quote.chart.model.CrossLineInfo;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

public class LandscapeFenshiController extends FenshiController {
    private View titleView;
    private TextView averagePriceText;
    private TextView priceValueTitle;
    private TextView priceValue;

    public LandscapeFenshiController(Context context) {
        super(context);
    }

    public LandscapeFenshiController(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void initTitleView(ViewGroup rootTitle) {
        // Because a parent is passed, the title is attached to rootTitle and inflate returns
        // rootTitle, so the lookups below search inside it.
        titleView = LayoutInflater.from(getContext()).inflate(R.layout.landscape_fenshi_title,
            rootTitle);
        averagePriceText = (TextView) titleView.findViewById(R.id.average_price);
        priceValueTitle = (TextView) titleView.findViewById(R.id.price_value_title);
        priceValueTitle.setTextColor(ResourceManager.getColorValue("stock_object_view_name_title_color"));
        priceValue = (TextView) titleView.findViewById(R.id.price_value);
    }

    @Override
    public void updateInfo(CrossLineInfo crossLineInfo) {
        StockInfo2 stock = getStock();
        // The first label is used when ButtonStyler.isIndex accepts the stock's code, the second
        // otherwise, followed by the cross line's average price.
        averagePriceText.setText((stock != null && ButtonStyler.isIndex(stock.getCodeInfo()) ? "领先:" : "均价:")
            + crossLineInfo.getAveragePrice());
        // The price line is filled only while it is visible, that is between the cross line being
        // shown and hidden.
        if (priceValue.getVisibility() != View.VISIBLE) return;
        String priceString, changeString, percentString;
        int textColor;
        String sign = "";
        textColor = ResourceManager.getValueNormalColor();
        // A sign of 1 adds a plus sign and uses the red colour, -1 uses the green colour with no
        // sign added, and any other value keeps the normal colour. Example: price "10.50", change
        // "0.20", percent "1.94%" with sign 1 gives "10.50 +0.20 +1.94%".
        if (crossLineInfo.getChangeSign() == 1) {
            sign = "+";
            textColor = ResourceManager.getColorValue("quote_object_stock_view_value_color_red");
        } else if (crossLineInfo.getChangeSign() == -1) {
            textColor = ResourceManager.getColorValue("quote_object_stock_view_value_color_green");
        }
        priceValue.setTextColor(textColor);
        priceString = crossLineInfo.getPriceText();
        changeString = crossLineInfo.getChange();
        percentString = crossLineInfo.getChangePercent();
        priceValue.setText(priceString + " " + sign + changeString + " " + sign + percentString);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        if (visible) {
            priceValueTitle.setVisibility(View.VISIBLE);
            priceValue.setVisibility(View.VISIBLE);
        } else {
            priceValueTitle.setVisibility(View.GONE);
            priceValue.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAverageLabel(StockInfo2 stock) {
        // Sets the same label with no value; the base calls this from setStock when the stock is
        // non-null.
        averagePriceText.setText(stock != null && ButtonStyler.isIndex(stock.getCodeInfo()) ? "领先:" : "均价:");
    }
}
