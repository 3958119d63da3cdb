/*
 * Drives the K-line game promotion: it decides from a stored first-time flag and the remote ad
 * config whether the promotion appears, supplies its mark text, and builds the view callback for
 * dismiss and click. Dismissing stores "false" under the same key that shouldShowAd reads.
 * isEnabled, getContent and getAction only delegate to shouldShowAd, getAdMark and
 * createAdCallback.
 */
package com.cylelor.quote.kline.model;

import android.content.Context;
import android.view.View;

import com.cylelor.app.xf.game.kline.KlineGloryManager;
import com.cylelor.data.config.AppConfigManager;
import com.cylelor.data.config.model.AdConfig;
import com.cylelor.quote.kline.view.KlineAdView;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ButtonStyler;

/**
 * K线游戏广告
 */

public class KlineGameAd {

    public static KlineAdView.Callback createAdCallback(final Context context) {
        return new KlineAdView.Callback() {
            @Override
            public void onDismiss() {
                markAdShown();
            }

            @Override
            public void onClick(View v) {
                AdConfig adConfig = AppConfigManager.getInstance().getConfig().getAdConfig();
                // Falls back to an empty string when the ad config or its kline-game entry is
                // absent. The URL only decides whether the click proceeds; it is not passed to
                // open, which gets two empty strings.
                String searchStr = adConfig != null ? (adConfig.getKlineGame() != null ? adConfig.getKlineGame().getTargetUrl() : "") : "";
                if (ButtonStyler.isEmpty(searchStr)) {
                    return;
                }
                Analytics.onEvent("330005");
                KlineGloryManager.getInstance().open(context, "", "");
            }
        };
    }

    /**
     * 是否要展示广告
     */
    public static boolean shouldShowAd() {
        AdConfig adConfig = AppConfigManager.getInstance().getConfig().getAdConfig();
        // All four conditions must hold: the stored flag, a present config, a present kline-game
        // entry and a display value of exactly 1. Any other display value hides the ad.
        return WinnerApplication.getInstance().getTrafficStore().getBoolean("stock_sale_ad_first_time") &&
                adConfig != null && adConfig.getKlineGame() != null && adConfig.getKlineGame().getDisplay() == 1;
    }

    /**
     * 标记已展示过
     */
    public static void markAdShown() {
        WinnerApplication.getInstance().getTrafficStore().putString("stock_sale_ad_first_time", "false");
    }

    public static String getAdMark() {
        AdConfig adConfig = AppConfigManager.getInstance().getConfig().getAdConfig();
        // Returns an empty string when either config level is missing, rather than failing on the
        // nested call.
        return adConfig != null ? (adConfig.getKlineGame() != null ? adConfig.getKlineGame().getMark() : "") : "";
    }

    public static boolean isEnabled() {
        return shouldShowAd();
    }

    public static String getContent() {
        return getAdMark();
    }

    public static KlineAdView.Callback getAction(Context context) {
        return createAdCallback(context);
    }
}
