/*
 * Landscape controller built on the stock_detail_view layout, adding a switch button whose taps go
 * to a registered LandscapeSwitchListener. The button is hidden while the cross line is shown, and
 * setStock sets the minute chart's grid lines from the stock type.
 */
package com.cylelor.quote.fenshi;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cylelor.app.xm.R;
import com.cylelor.quote.chart.TimeShareView;
import com.cylelor.quote.fenshi.base.LandscapeFenshiController;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

public class LandscapeSwitchView extends LandscapeFenshiController {
    /**
     * While null, taps on the switch button do nothing and no analytics event is sent.
     */
    private LandscapeSwitchListener overlayView;
    private Button switchButton;

    public LandscapeSwitchView(Context context) {
        super(context, R.layout.stock_detail_view);
        // The base constructor has already inflated the layout, so the button can be found here.
        initSwitchButton();
    }

    private void initSwitchButton() {
        switchButton = (Button) getContentView().findViewById(R.id.btn_seeLandscape);
        switchButton.setBackground(ResourceManager.getDrawable("drawable_kline_switch_button"));
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (overlayView != null) {
                    Analytics.onEvent("700089");
                    overlayView.onSwitch();
                }
            }
        });
    }

    public void setLandscapeSwitchListener(LandscapeSwitchListener landscapeSwitchListener) {
        this.overlayView = landscapeSwitchListener;
    }

    @Override
    public void setStock(StockInfo2 stockInfo) {
        super.setStock(stockInfo);
        StockInfo2 stock = getStock();
        TimeShareView minuteChart = getMinuteChart();
        if (minuteChart != null) {
            // The third grid-line flag is on only when ButtonStyler.needsFullGrid accepts the
            // stock type; with no stock it is off. invalidate forces a redraw with the new lines.
            if (stock != null && ButtonStyler.needsFullGrid(stock.getStockType())) {
                minuteChart.setGridLines(true, true, true, true);
            } else {
                minuteChart.setGridLines(true, true, false, true);
            }
            minuteChart.invalidate();
        }
    }

    @Override
    public void setTitleVisible(boolean visible) {
        // Only toggles the switch button; the price title is left as it is
        if (switchButton != null) {
            // The base listener passes true while the cross line is shown, so the button hides
            // then and reappears when the cross line goes away.
            switchButton.setVisibility(visible ? View.GONE: View.VISIBLE);
        }
    }

    /**
     * Called when the switch button is tapped.
     */
    public interface LandscapeSwitchListener {
        void onSwitch();
    }
}
