/*
 * Turns a link string into a screen. http and https links open the in-app web page, and fzzqxf
 * links are dispatched by exact path to the finance list, finance detail, fund list, fund detail,
 * my financial or kline game screens. Links with needLogin=1, and the my-financial path, first
 * require login through LoginRouter. The target is kept in static fields so that
 * handleLoginResult, fed the login screen's result, can resume it. Every target except the kline
 * game logs analytics event 900049 before its activity starts.
 */
package com.cylelor.app.xf.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cylelor.app.financial.activity.FinanceWebViewActivity;
import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.FinancialRecommendActivity;
import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.financial.activity.OpenFundActivity;
import com.cylelor.app.financial.activity.OpenFundDetailActivity;
import com.cylelor.app.xf.game.kline.KlineGloryManager;
import com.cylelor.utilities.analytics.Analytics;
import com.drateto.core.AppInfo;

import java.util.HashMap;
import java.util.Map;

public class LinkRouter {

    // 登录返回后待执行的动作：1297 打开链接，1298 打开我的理财
    private static int pendingAction;
    /**
     * Context, title and url of the most recent route call, replayed after login; every route call
     * overwrites them, even when no login is needed.
     */
    private static Context pendingContext;
    private static String pendingTitle;
    private static String pendingUrl;

    /**
     * Acts only on request code 1058, which LoginRouter uses for the login screen, together with
     * RESULT_OK. pendingAction is not reset, so a later successful login result replays the same
     * action, and while it is still 0 nothing happens.
     */
    public static void handleLoginResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (1058 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (1297 == pendingAction) {
                    routeUrl(pendingContext, pendingTitle, pendingUrl);
                } else if (1298 == pendingAction) {
                    openMyFinancial(pendingContext);
                }
            }
        }
    }

    private static void openKlineGame(Context context) {
        KlineGloryManager.getInstance().startGame(context, "", "");
    }

    public static void route(Context context, String title, String url) {
        // Saved before the login check so the link can be replayed later; an empty url stops after
        // saving.
        pendingContext = context;
        pendingUrl = url;
        pendingTitle = title;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String needLogin = uri.getQueryParameter("needLogin");
            // Only the exact value "1" requires login, and the context must then be an Activity
            // because it is cast for ensureLogin.
            if ("1".equals(needLogin)) {
                pendingAction = 1297;
                // LoginRouter has already started the register or login screen, so routing stops
                // here and resumes from handleLoginResult.
                if (!LoginRouter.ensureLogin((Activity) context, true)) {
                    return;
                }
            }
            routeUrl(context, title, url);
        }
    }

    private static void openMyFinancial(Context context) {
        Map<String, String> attributes = new HashMap<>();
        // This target logs AppInfo.url as adUrl rather than the link.
        attributes.put("adUrl", AppInfo.url);
        Analytics.onEvent("900049", attributes);
        Intent intent2 = new Intent();
        intent2.setClass(context, MyFinancialActivity.class);
        context.startActivity(intent2);
    }

    private static void routeUrl(Context context, String title, String url) {
        // Schemes are compared case-sensitively, so "HTTP" or any unlisted scheme opens nothing.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            Map<String, String> map = new HashMap<>();
            map.put("adUrl", url);
            Analytics.onEvent("900049", map);
            Intent intent = new Intent();
            intent.setClass(context, FinanceWebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            context.startActivity(intent);

        } else if ("fzzqxf".equals(scheme)) {
            // Paths must match exactly, trailing slash included: /finance/list/ matches, but
            // /finance/list opens nothing.
            if ("/finance/list/".equals(path)) {
                Map<String, String> map = new HashMap<>();
                map.put("adUrl", url);
                Analytics.onEvent("900049", map);
                Intent intent = new Intent();
                intent.setClass(context, FinancialRecommendActivity.class);
                context.startActivity(intent);

            } else if ("/finance/detail/".equals(path)) {
                // getBooleanQueryParameter returns false for a missing productCode and for "0" or
                // "false", so productCode=0 opens nothing while productCode=A100 opens the detail
                // screen.
                if (uri.getBooleanQueryParameter("productCode", false)) {
                    Map<String, String> attributes = new HashMap<>();
                    attributes.put("adUrl", url);
                    Analytics.onEvent("900049", attributes);
                    Map<String, String> attributes2 = new HashMap<>();
                    attributes2.put("PageSource", "FinancePage");
                    Analytics.onEvent("900003", attributes2);
                    // 请求参数
                    String productCode = uri.getQueryParameter("productCode");
                    Intent intent = new Intent();
                    intent.putExtra("productId", productCode);
                    // The link title is passed on as the product name.
                    intent.putExtra("productName", title);
                    intent.setClass(context, FinancialDetailActivity.class);
                    context.startActivity(intent);
                }
            } else if ("/fund/list/".equals(path)) {
                Map<String, String> map = new HashMap<>();
                map.put("adUrl", url);
                Analytics.onEvent("900049", map);
                Intent intent = new Intent();
                intent.setClass(context, OpenFundActivity.class);
                context.startActivity(intent);

            } else if ("/fund/detail/".equals(path)) {
                if (uri.getBooleanQueryParameter("fundCode", false)) {
                    Map<String, String> attributes = new HashMap<>();
                    attributes.put("adUrl", url);
                    Analytics.onEvent("900049", attributes);
                    Map<String, String> attributes2 = new HashMap<>();
                    attributes2.put("PageSource", "FinancePage");
                    Analytics.onEvent("900003", attributes2);
                    String productCode = uri.getQueryParameter("fundCode");
                    Intent intent = new Intent();
                    intent.putExtra("fundCode", productCode);
                    intent.putExtra("fundName", title);
                    intent.setClass(context, OpenFundDetailActivity.class);
                    context.startActivity(intent);
                }
            } else if ("/finance/mine/".equals(path)) {
                // Set before ensureLogin, so that if login is needed first, a successful result
                // opens my financial through handleLoginResult.
                pendingAction = 1298;
                if (LoginRouter.ensureLogin((Activity) context, true)) {
                    openMyFinancial(context);
                }
            } else if ("/klineGame".equals(path)) {
                // The kline path logs no event and ignores the title.
                openKlineGame(context);
            }
        }
    }

}
