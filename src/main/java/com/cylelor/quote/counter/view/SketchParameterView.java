/*
 * Shows the summary values from a SkectchParameterEntry: profit as text and as a progress bar, the
 * average cost, and a price range with a center value for whichever of two radio options is
 * chosen. initViews inflates the layout and looks up the child views once, from the constructor.
 * setParameter fills the views for each new entry and re-registers the tab listener, so later tab
 * changes read that same entry. isP90Selected is shared between the listener and setParameter and
 * decides which option a new entry is first shown with.
 */
package com.cylelor.quote.counter.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylelor.app.xf.robo.advisor.pages.util.DateUtils;
import com.cylelor.app.xm.R;
import com.cylelor.quote.counter.model.SkectchParameterEntry;
import com.cylelor.trade.detail.model.ResourceManager;

/**
 * 筹码概览参数视图
 */
public class SketchParameterView extends LinearLayout {

    private TextView profitText;// 活跃盈利
    private TextView averageCostText;// 平均成本
    private ProgressBar profitProgress;// 盈利进度条
    private RadioGroup averageTab;// 选项卡
    private TextView priceRangeText;// 价格范围
    private TextView centerFocusText;// 中心排位
    private TextView priceLabel;
    private TextView centerLabel;
    /**
     * Kept across setParameter calls so a new entry shows the option the user last picked; starts on
     * the 90% option.
     */
    private boolean isP90Selected = true;// 是否是平均百分之90选项

    public SketchParameterView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The inflated layout must contain every id below with the widget type it is cast to, because
     * four of the views are used right away for their text colors.
     */
    private void initViews() {
        inflate(getContext(), R.layout.chouma_sketch_parameter_view, this);
        profitText = (TextView) findViewById(R.id.profit_id);
        averageCostText = (TextView) findViewById(R.id.average_cost);
        priceRangeText = (TextView) findViewById(R.id.price_range);
        centerFocusText = (TextView) findViewById(R.id.center_focus);
        profitProgress = (ProgressBar) findViewById(R.id.progress);
        averageTab = (RadioGroup) findViewById(R.id.average_tab);
        priceLabel = (TextView) findViewById(R.id.price_text);
        centerLabel = (TextView) findViewById(R.id.center_text);

        // Only the two labels and the two option-dependent values get the theme color; the other
        // views keep the colors set in the layout.
        priceLabel.setTextColor(ResourceManager.getColorValue("choumaSketchParameter"));
        centerLabel.setTextColor(ResourceManager.getColorValue("choumaSketchParameter"));
        priceRangeText.setTextColor(ResourceManager.getColorValue("choumaSketchParameter"));
        centerFocusText.setTextColor(ResourceManager.getColorValue("choumaSketchParameter"));
    }

    /**
     * Expects a non-null entry, since every value is read from it directly.
     */
    public void setParameter(final SkectchParameterEntry entry) {
        // Profit is a fraction shown as a percentage: 0.4567 becomes 45.67 before formatting, and
        // a % sign is appended.
        double profit = entry.getProfit() * 100;
        String profitStr = DateUtils.formatTwoDecimals(String.valueOf(profit))+"%";
        profitText.setText(String.valueOf(profitStr));
        // The progress bar gets the same percentage truncated to an int, so 0.4567 sets a progress
        // of 45.
        profitProgress.setProgress((int) (entry.getProfit() * 100));

        String averageStr = DateUtils.formatTwoDecimals(String.valueOf(entry.getAverageCost()));
        averageCostText.setText(averageStr);

        // Each call replaces the previous anonymous listener, so tab changes always read the
        // latest entry passed in. The listener only fires on a checked change, which is why the
        // block below fills the fields at once.
        averageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.average_percent_90:
                        double priceBeginP90 = entry.getPriceBeginP90();
                        double priceEndP90 = entry.getPriceEndP90();
                        String startStr = DateUtils.formatTwoDecimals(String.valueOf(priceBeginP90));
                        String endStr = DateUtils.formatTwoDecimals(String.valueOf(priceEndP90));
                        // The range text is the begin price, a hyphen, then the end price.
                        String priceRange = startStr + "-" + endStr;
                        priceRangeText.setText(priceRange);

                        // Center values are fractions too, so they are shown multiplied by 100
                        // with a % sign.
                        double centerP90 = entry.getCenterP90() * 100;
                        String centerP90Str = DateUtils.formatTwoDecimals(String.valueOf(centerP90))+"%";
                        centerFocusText.setText(centerP90Str);
                        // Remembered so the next setParameter shows the same option without a tab
                        // change.
                        isP90Selected = true;
                        break;
                    case R.id.average_percent_70:
                        double priceBeginP70 = entry.getPriceBeginP70();
                        double priceEndP70 = entry.getPriceEndP70();
                        String startStr1 = DateUtils.formatTwoDecimals(String.valueOf(priceBeginP70));
                        String endStr1 = DateUtils.formatTwoDecimals(String.valueOf(priceEndP70));
                        String priceRange1 = startStr1 + "-" + endStr1;
                        priceRangeText.setText(priceRange1);

                        double centerP70 = entry.getCenterP70() * 100;
                        String centerP70Str = DateUtils.formatTwoDecimals(String.valueOf(centerP70))+"%";
                        centerFocusText.setText(centerP70Str);
                        // Makes the next setParameter start on the 70% option.
                        isP90Selected = false;
                        break;
                }
            }
        });

        // Fills the range and center for the remembered option without waiting for a tab change.
        // This mirrors the two listener branches, so any change to the formatting must be made in
        // both places.
        if (isP90Selected) {
            double priceBeginP90 = entry.getPriceBeginP90();
            double priceEndP90 = entry.getPriceEndP90();
            String startStr = DateUtils.formatTwoDecimals(String.valueOf(priceBeginP90));
            String endStr = DateUtils.formatTwoDecimals(String.valueOf(priceEndP90));
            String priceRange = startStr + "-" + endStr;
            priceRangeText.setText(priceRange);

            double centerP90 = entry.getCenterP90() * 100;
            String centerP90Str = DateUtils.formatTwoDecimals(String.valueOf(centerP90))+"%";
            centerFocusText.setText(centerP90Str);
        } else {
            double priceBeginP70 = entry.getPriceBeginP70();
            double priceEndP70 = entry.getPriceEndP70();
            String startStr1 = DateUtils.formatTwoDecimals(String.valueOf(priceBeginP70));
            String endStr1 = DateUtils.formatTwoDecimals(String.valueOf(priceEndP70));
            String priceRange1 = startStr1 + "-" + endStr1;
            priceRangeText.setText(priceRange1);

            double centerP70 = entry.getCenterP70() * 100;
            String centerP70Str = DateUtils.formatTwoDecimals(String.valueOf(centerP70))+"%";
            centerFocusText.setText(centerP70Str);
        }
    }
}
