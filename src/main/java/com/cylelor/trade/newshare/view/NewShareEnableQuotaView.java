/*
 * Shows the Shanghai and Shenzhen new-share subscription quotas in two text fields and reads them
 * back. loadQuota formats a value, resolves the market code through MarketType's callback and
 * writes the value into the matching field. getQuota later reads the displayed text back with
 * commas removed. While loading, a quota that parses above zero clears that market's "no limit"
 * flag, and getNoLimitMessage returns its message only while both flags are still set. The layout
 * also has a tappable area that logs an analytics event and opens a web page through the router.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelor.app.component.router.RouterNavigator;
import com.cylelor.app.config.AppConfig;
import com.cylelor.app.xm.R;
import com.cylelor.trade.market.MarketType;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateUtils;

public class NewShareEnableQuotaView extends FrameLayout {
    protected TextView shanghaiQuotaText;
    protected TextView shenzhenQuotaText;
    private Context context;
    /**
     * Starts true and only ever changes from true to false, in loadQuota when a Shanghai quota
     * parses to a value above zero. Nothing here sets it back.
     */
    private boolean noShanghaiLimit = true;
    private boolean noShenzhenLimit = true;

    public NewShareEnableQuotaView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NewShareEnableQuotaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NewShareEnableQuotaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Reads the quota from what is on screen, so it reflects the last loadQuota call for that
     * market. For example, a displayed "1,200" is returned as "1200". A code that is neither
     * Shanghai nor Shenzhen returns null.
     */
    public String getQuota(String market) {
        String quota = null;
        if (MarketType.ShangHai.getCode().equals(market)) {
            quota = shanghaiQuotaText.getText().toString().replace(",", "");
        } else if (MarketType.ShenZhen.getCode().equals(market)) {
            quota = shenzhenQuotaText.getText().toString().replace(",", "");
        }
        // "--" is shown when no quota is available
        return "--".equals(quota) ? "0" : quota;
    }

    /**
     * Runs from every constructor, so the text fields exist before loadQuota or getQuota touch
     * them.
     */
    protected void initView() {
        inflate(context, R.layout.new_share_enable_quota_view, this);
        shanghaiQuotaText = (TextView) findViewById(R.id.h_enable_quota);
        shenzhenQuotaText = (TextView) findViewById(R.id.s_enable_quota);

        View increasePurchaseQuotaLayout = findViewById(R.id.increase_purchase_quota_layout);
        increasePurchaseQuotaLayout.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               Analytics.onEvent(getContext(), "trade_ipo_purchase_rule_page_load_count");

                                                               // The fixed path is appended to the configured
                                                               // server address with no separator added. The title
                                                               // extra is passed as a literal string.
                                                               RouterNavigator
                                                                       .build(AppConfig.getInstance().getConfig("NEW_SHARE_SERVER_ADDRESS") + "trade/view/new_stock_info.html")
                                                                       .putExtra("title", "打新锦囊")
                                                                       .navigate();
                                                           }
                                                       }
        );
    }

    /**
     * The formatted accountKey becomes the quota text for whichever market the code resolves to. A
     * code that resolves to neither market changes nothing.
     */
    public void loadQuota(String market, String accountKey) {
        final String quota = ColligateUtils.formatNumber(accountKey);
        MarketType.resolve(market, new MarketType.MarketCallback() {
            @Override
            public void onResolved(MarketType market) {
                switch (market) {
                    case ShangHai:
                        shanghaiQuotaText.setText(quota);
                        try {
                            // Commas are stripped before parsing. A zero or negative value leaves
                            // the flag set. Text that is not a whole number is logged and also
                            // leaves it set.
                            if (Long.parseLong(quota.replace(",", "")) > 0) {
                                noShanghaiLimit = false;
                            }
                        } catch (NumberFormatException e) {
                            Log.e("NewShareEnableQuotaView", e.toString());
                        }
                        break;
                    case ShenZhen:
                        shenzhenQuotaText.setText(quota);
                        try {
                            if (Long.parseLong(quota.replace(",", "")) > 0) {
                                noShenzhenLimit = false;
                            }
                        } catch (NumberFormatException e) {
                            Log.e("NewShareEnableQuotaView", e.toString());
                        }
                        break;
                }
            }

            @Override
            public void onFailed() {
            }
        });

    }

    /**
     * Returns null as soon as either market has loaded a positive quota.
     */
    public String getNoLimitMessage() {
        if (noShanghaiLimit && noShenzhenLimit) {
            return getResources().getString(R.string.new_share_no_hushen_limit);
        }
        return null;
    }
}
