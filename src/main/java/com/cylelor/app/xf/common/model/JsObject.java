/*
 * Bridges JavaScript in a WebView to the host activity's native screens, account and device data,
 * analytics, clipboard and camera. handleMsgWithParam routes named requests: it matches the method
 * name against the METHOD_ and GO_TO_ constants and hands the JSON argument to a private handler.
 * A handful of other methods are exposed to the page directly through @JavascriptInterface.
 * Handlers start activities, send broadcasts or read stored data, and answer with a status JSON
 * from getResult, a plain string, or null. Title, share and font-size requests go to the optional
 * TitleListener and ShareListener, and stock lookups span two service calls that share the
 * stockCode and lastQueryEventId fields.
 */
package com.cylelor.app.xf.common.model;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.torvora.app.sjkh.MainActivity;
import com.torvora.app.sjkh.sdk.CRHParam;
import com.cylelor.app.config.AppConfig;
import com.cylelor.app.component.router.RouterNavigator;
import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.app.financial.activity.DelegateDetailShowActivity;
import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.FinancialRecommendActivity;
import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.financial.activity.OpenFundActivity;
import com.cylelor.app.financial.activity.OpenFundDetailActivity;
import com.cylelor.app.financial.config.ClientConfig;
import com.cylelor.app.financial.account.FinancialAccount;
import com.cylelor.app.stockpool.StockPoolActivity;
import com.cylelor.app.xf.game.kline.KlineGloryManager;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.app.xf.kaihu.XFKaihuActivity;
import com.cylelor.app.xf.route.CameraFiles;
import com.cylelor.app.xf.route.LoginRouter;
import com.cylelor.app.xf.shop.home.ShopHomeActivity;
import com.cylelor.app.xf.shop.product.detail.ShopProductDetailActivity;
import com.cylelor.app.xm.R;
import com.cylelor.service.api.ServiceCall;
import com.cylelor.service.api.ServiceLocator;
import com.cylelor.ifc.android.social.SocialShare;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.repo.header.HeaderRepository;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.busi.trade.menu.TradeEntry;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.helper.BaojiaHuigouManager;
import com.wellebex.winner.helper.ActivityRouter;

import com.wellebex.winner.core.preference.PreferenceStore;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.apache.commons.lang.StringUtils;

/**
 * One instance serves one activity and its WebView, both held for the object's lifetime and used
 * by every handler to start screens, send broadcasts and run script in the page.
 */
public class JsObject {

    private static final String TAG = JsObject.class.getSimpleName();

    /**
     * Prefix that turns a script call into a URL for WebView.loadUrl; login() joins it with
     * JS_COMMAND_LOGIN_SUCCESS so the page runs "javascript:loginSuccess()".
     */
    public static final String JS_COMMAND_PREFIX = "javascript:";
    public static final String JS_COMMAND_LOGIN_SUCCESS = "loginSuccess()";

    /**
     * Further page callbacks, meant to be joined with JS_COMMAND_PREFIX and loaded into the page
     * by code that holds the WebView.
     */
    public static final String JS_COMMAND_LOGIN_CANCEL = "cancelLogin()";

    public static final String JS_COMMAND_ON_BEFORE_UNLOAD = "window.onbeforeunload()";

    /**
     * Request names the page passes as the first argument of handleMsgWithParam; matching uses
     * String.equals, so it is exact and case-sensitive.
     */
    private static final String METHOD_MY_STOCKS = "getMyStocks";
    private static final String METHOD_SET_TITLE = "setTitle";
    private static final String METHOD_SHOW_NAVIGATION_RIGHT_BUTTON = "showNavigationRightButton";
    private static final String METHOD_HIDE_NAVIGATION_RIGHT_BUTTON = "hideNavigationRightButton";
    private static final String METHOD_SET_SHARE = "setShare";
    private static final String METHOD_STOCK_DETAIL = "stockDetail";
    private static final String METHOD_FINANCIAL_DETAIL = "financeDetail";
    private static final String METHOD_FINANCIAL_LIST = "financeList";
    private static final String METHOD_OPEN_PAMLHALL = "openPalmHall";
    private static final String METHOD_OPENFUND_DETAIL = "openFundDetail";
    private static final String METHOD_OPENFUN_LIST = "openFundList";
    private static final String METHOD_FUND_ENTRUST_LIST = "fundEntrustList";
    private static final String METHOD_GET_ACCOUNT = "getAccount";
    private static final String METHOD_BACK = "back";
    private static final String METHOD_ENTRUST_CANCELED = "entrustCanceled";
    private static final String METHOD_GET_PHONENUM = "getPhoneNumber";
    private static final String METHOD_GET_DEVICEID = "getDeviceId";
    private static final String METHOD_WEIXIN_ATTENTION = "weiXinAttention";
    private static final String METHOD_OPEN_BROWSER = "openBrowser";
    private static final String METHOD_LOGIN = "login";
    private static final String METHOD_GET_USER_INFO = "getUserInfo";
    private static final String METHOD_OPEN_ACCOUNT = "openAccount";
    private static final String METHOD_PASTEBOARD = "pasteboard";
    private static final String METHOD_OPEN_ALBUM = "openAlbum";
    private static final String METHOD_OPEN_IPO = "openIPO";
    private static final String METHOD_GET_HEADERS = "getHeaders";
    private static final String METHOD_START_EVENT = "startEvent";
    private static final String METHOD_END_EVENT = "endEvent";
    private static final String METHOD_RECORD_EVENT = "recordEvent";
    private static final String METHOD_FONT_SIZE = "getFontSize";
    private static final String METHOD_SHOW_SHARE_DIALOG = "showShareDialog";
    private static final String METHOD_OPEN_KLINE_GAME = "openKLineGame";
    private static final String METHOD_PLEDGE_SUCCESS_OPEN_MY_FINANCIAL = "pledgeSuccessOpenMyFinancial";
    private static final String METHOD_FINISH_PLEDGE_AGREE_WEBVIEW = "finishPledgeAgreeWebView";
    private static final String METHOD_PLEDGE_SUCCESS_OPEN_HOME_FINANCIAL = "pledgeSuccessOpenHomeFinancial";
    private static final String METHOD_GET_BASIC_INFO = "getBasicInfo";

    /**
     * Shop and stock-pool request names, dispatched the same way as the METHOD_ constants.
     */
    private static final String GO_TO_ADVISER_SHOP = "goToAdviserShop";
    private static final String GO_TO_ADVISER_SHOP_BY_PRODUCTID = "goToAdviserShopByProductId";
    private static final String GO_TO_XFJC = "goToXFJC";

    private static final String METHOD_OPEN_STOCK_BUYBACK_AGENCY_APPLY = "openStockBuybackAgencyApply";
    private static final String METHOD_OPEN_STOCK_BUYBACK_XKHG = "openStockBuybackXkhg";
    private static final String METHOD_INIT_SHARE_PARAMS = "initShareParams";

    private static final String KEY_KEY = "key";
    private static final String KEY_SEGMENTATION = "segmentation";
    private static final String KEY_SUM = "sum";
    /**
     * Keys of the JSON object built by getUserInfo; KEY_TOKEN is also the token key written by
     * getHeaders.
     */
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CRM_AUTH = "crmAuth";

    /**
     * Identifier handed to SocialShare.follow when the page sends weiXinAttention.
     */
    private static final String XF_WECHAT_ORIGINAL_ID = "YOUR_WECHAT_ORIGINAL_ID";

    /**
     * Request codes for startActivityForResult in openAlbum, REQUEST_CAMERA for a capture and
     * REQUEST_ALBUM for a gallery pick, so the activity's onActivityResult can tell the two apart.
     */
    public static final int REQUEST_CAMERA = 1541;
    public static final int REQUEST_ALBUM = 1542;

    /**
     * Absolute path of the file the camera was told to write to. It is static, so it can be read
     * without this instance, and it is overwritten on each camera launch; it stays empty until the
     * first one.
     */
    public static String cameraFilePath = "";
    /**
     * Id parsed in the first stock service's onResult and forwarded by StockQueryHandler as
     * eventId; it holds 0 until a result arrives, then the last parsed value.
     */
    private int lastQueryEventId;

    /**
     * Code from the latest openStockDetail request, read later by StockQueryHandler; a newer
     * request overwrites it.
     */
    private String stockCode;
    /**
     * Optional host callbacks. Each title, share and font-size request checks for null, and does
     * nothing when the listener is unset (font size then answers "0").
     */
    private TitleListener onFzTitleListener;
    private ShareListener onWeiXinShareListener;

    /**
     * Page that receives script callbacks; WebView calls such as loadUrl must run on the UI
     * thread.
     */
    private WebView webView;
    private Activity activity;

    /**
     * Neither argument is checked, and every handler relies on activity being non-null.
     */
    public JsObject(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void setOnFzTitleListener(TitleListener onFzTitleListener) {
        this.onFzTitleListener = onFzTitleListener;
    }

    public void setOnWeiXinShareListener(ShareListener onWeiXinShareListener) {
        this.onWeiXinShareListener = onWeiXinShareListener;
    }

    /**
     * 设置标题
     */
    public void setTitle(String jsonStr) {
        // The raw JSON is passed through unparsed, so its format is up to the listener.
        if (onFzTitleListener != null) {
            onFzTitleListener.onSetTitle(jsonStr);
        }
    }

    /**
     * 显示分享按钮
     */
    public void showNavigationRightButton() {
        if (onFzTitleListener != null) {
            onFzTitleListener.showRightButton();
        }
    }

    /**
     * 隐藏分享按钮
     */
    public void hideNavigationRightButton() {
        if (onFzTitleListener != null) {
            onFzTitleListener.hideRightButton();
        }
    }

    /**
     * 设置分享信息
     */
    public void setShare(String jsonStr) {
        // Parses the JSON into a flat string map before handing it over; for example
        // {"title":"T","url":"U"} becomes a two-entry map, while nested objects make Gson throw.
        if (onFzTitleListener != null) {
            Gson gson = new Gson();
            TypeToken<Map<String, String>> type = new TypeToken<Map<String, String>>() {
            };
            Map<String, String> map = gson.fromJson(jsonStr, type.getType());
            onFzTitleListener.onSetShare(map);
        }
    }

    /**
     * 获取自选股
     *
     * @return
     */
    public String myStocks() {
        // Joins the codes of the held CodeInfo list with commas, so codes A1 and B2 give "A1,B2";
        // a null or empty list yields "".
        String str = "";
        List<String> list = new ArrayList<String>();
        list.clear();
        List<CodeInfo> codeInfoList = WinnerApplication.getInstance().getTrafficStore().getHoldings();
        if (null != codeInfoList && codeInfoList.size() > 0) {
            for (CodeInfo codeInfo : codeInfoList) {
                list.add(codeInfo.getCode());
            }
            str = StringUtils.join(list, ",");
            Log.e(TAG, "myStocks:-----------" + str);
        }
        return str;
    }

    @JavascriptInterface
    public String handleMsgWithParam(String methodName, String jsonStr) {
        // Called from the page on the WebView's script thread, not the UI thread. result stays
        // null for actions that produce nothing (back, pasteboard, setTitle and the like), and
        // names not listed get getResult(0), i.e. {"code":0}. For example, ("getFontSize",
        // anything) answers the listener's size or "0".
        String result = null;
        if (METHOD_ENTRUST_CANCELED.equals(methodName)) {
            result = entrustCanceled();
        } else if (METHOD_STOCK_DETAIL.equals(methodName)) {
            result = openStockDetail(jsonStr);
        } else if (METHOD_FINANCIAL_DETAIL.equals(methodName)) {
            result = financeDetail(jsonStr);
        } else if (METHOD_FINANCIAL_LIST.equals(methodName)) {
            result = financeList();
        } else if (METHOD_OPENFUND_DETAIL.equals(methodName)) {
            result = openFundDetail(jsonStr);
        } else if (METHOD_FUND_ENTRUST_LIST.equals(methodName)) {
            result = fundEntrustList(jsonStr);
        } else if (METHOD_GET_ACCOUNT.equals(methodName)) {
            result = getAccount();
        } else if (METHOD_OPEN_PAMLHALL.equals(methodName)) {
            result = openPalmHall(jsonStr);
        } else if (METHOD_GET_PHONENUM.equals(methodName)) {
            result = getPhoneNum();
        } else if (METHOD_GET_DEVICEID.equals(methodName)) {
            result = getDeviceId();
        } else if (METHOD_WEIXIN_ATTENTION.equals(methodName)) {
            // Handled inline with no answer, so result stays null.
            SocialShare.follow(activity, XF_WECHAT_ORIGINAL_ID);
        } else if (METHOD_BACK.equals(methodName)) {
            back();
        } else if (METHOD_OPEN_BROWSER.equals(methodName)) {
            result = openBrowser(jsonStr);
        } else if (METHOD_LOGIN.equals(methodName)) {
            result = login();
        } else if (METHOD_GET_USER_INFO.equals(methodName)) {
            result = getUserInfo();
        } else if (METHOD_OPEN_ACCOUNT.equals(methodName)) {
            result = openAccount();
        } else if (METHOD_OPENFUN_LIST.equals(methodName)) {
            result = openFunList();
        } else if (METHOD_PASTEBOARD.equals(methodName)) {
            pasteboard(jsonStr);
        } else if (METHOD_OPEN_ALBUM.equals(methodName)) {
            openAlbum(jsonStr);
        } else if (METHOD_OPEN_IPO.equals(methodName)) {
            openIPO();
        } else if (METHOD_GET_HEADERS.equals(methodName)) {
            result = getHeaders();
        } else if (METHOD_START_EVENT.equals(methodName)) {
            startEvent(jsonStr);
        } else if (METHOD_END_EVENT.equals(methodName)) {
            endEvent(jsonStr);
        } else if (METHOD_RECORD_EVENT.equals(methodName)) {
            recordEvent(jsonStr);
        } else if (METHOD_FONT_SIZE.equals(methodName)) {
            result = setFontSize();
        } else if (METHOD_MY_STOCKS.equals(methodName)) {
            result = myStocks();
        } else if (METHOD_SET_TITLE.equals(methodName)) {
            setTitle(jsonStr);
        } else if (METHOD_SHOW_NAVIGATION_RIGHT_BUTTON.equals(methodName)) {
            showNavigationRightButton();
        } else if (METHOD_HIDE_NAVIGATION_RIGHT_BUTTON.equals(methodName)) {
            hideNavigationRightButton();
        } else if (METHOD_SET_SHARE.equals(methodName)) {
            setShare(jsonStr);
        } else if (METHOD_GET_BASIC_INFO.equals(methodName)) {
            result = getBasicInfo();
        } else if (GO_TO_ADVISER_SHOP.equals(methodName)) {
            goToAdviserShop();
        } else if (GO_TO_ADVISER_SHOP_BY_PRODUCTID.equals(methodName)) {
            goToAdviserShopByProductId(jsonStr);
        } else if (METHOD_OPEN_STOCK_BUYBACK_AGENCY_APPLY.equals(methodName)) {
            result = openStockBuybackAgencyApply();
        } else if (METHOD_OPEN_STOCK_BUYBACK_XKHG.equals(methodName)) {
            result = openStockBuybackXkhg(jsonStr);
        } else if (METHOD_SHOW_SHARE_DIALOG.equals(methodName)) {
            showShareDialog();
        } else if (METHOD_INIT_SHARE_PARAMS.equals(methodName)) {
            initShareParams(jsonStr);
        } else if (METHOD_OPEN_KLINE_GAME.equals(methodName)) {
            // openKLineGame maps to startAutoWebView, which hands the parsed game id and type to
            // KlineGloryManager.
            startAutoWebView(jsonStr);
        } else if (METHOD_PLEDGE_SUCCESS_OPEN_MY_FINANCIAL.equals(methodName)) {
            pledgeSuccessOpenMyFinancial();
        } else if (METHOD_PLEDGE_SUCCESS_OPEN_HOME_FINANCIAL.equals(methodName)) {
            pledgeSuccessOpenHomeFinancial();
        } else if (METHOD_FINISH_PLEDGE_AGREE_WEBVIEW.equals(methodName)) {
            finishPledgeAgreeWebView();
        } else if (GO_TO_XFJC.equals(methodName)) {
            goToXFJC();
        } else {
            result = getResult(0);
        }
        return result;
    }

    /**
     * 委托已撤销，刷新理财信息
     *
     * @return
     */
    private String entrustCanceled() {
        // Refreshes first, then answers {"code":1}, the same JSON getResult(1) builds.
        refreshFinancialInfo();
        Gson gson = new Gson();
        Result r = new Result();
        r.code = 1;
        return gson.toJson(r);
    }

    private void refreshFinancialInfo() {
        // Implicit broadcast with no extras; only receivers registered for this action react.
        Intent intent1 = new Intent("com.cylelor.app.xf.MyFinancialView.Refresh");
        activity.sendBroadcast(intent1);

        Intent intent2 = new Intent("com.cylelor.app.xf.MyFinancialView.Refresh");
        activity.sendBroadcast(intent2);
    }

    private void finishPledgeAgreeWebView() {
        // finish() only marks the activity for closing, so the following startActivity still runs
        // and the agreement page replaces this one.
        activity.finish();

        Intent i = new Intent();
        i.setClass(activity, WebViewActivity.class);
        i.putExtra("url", MyFinancialActivity.AGREE_URL);
        activity.startActivity(i);
    }

    private void pledgeSuccessOpenMyFinancial() {
        Intent i;

        // Sends one refresh and four finish actions so the other fund screens close, then brings
        // MyFinancialActivity forward. FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
        // existing instance of it in the task.
        Intent intent1 = new Intent("com.cylelor.app.xf.MyFinancialView.Refresh");
        activity.sendBroadcast(intent1);

        Intent intent2 = new Intent("com.cylelor.app.xf.OpenFundPosition.Finish");
        activity.sendBroadcast(intent2);

        Intent intent3 = new Intent("com.cylelor.app.financial.FundPledgeAgree_finish");
        activity.sendBroadcast(intent3);

        Intent intent4 = new Intent("com.cylelor.app.xf.OpenFundDetailActivity.Finish");
        activity.sendBroadcast(intent4);

        Intent intent5 = new Intent("com.cylelor.app.xf.OpenFundActivity.Finish");
        activity.sendBroadcast(intent5);

        i = new Intent();
        i.setClass(activity, MyFinancialActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);

        // Closed last, after the new screen has been requested.
        activity.finish();
    }

    private void pledgeSuccessOpenHomeFinancial() {
        Intent i;
        // Sends the same finish actions as pledgeSuccessOpenMyFinancial, plus one that closes
        // MyFinancialActivity itself, because the target here is the main screen.
        Intent intent3 = new Intent("com.cylelor.app.financial.FundPledgeAgree_finish");
        activity.sendBroadcast(intent3);

        Intent intent4 = new Intent("com.cylelor.app.xf.OpenFundDetailActivity.Finish");
        activity.sendBroadcast(intent4);

        Intent intent5 = new Intent("com.cylelor.app.xf.OpenFundActivity.Finish");
        activity.sendBroadcast(intent5);

        Intent intent2 = new Intent("com.cylelor.app.xf.OpenFundPosition.Finish");
        activity.sendBroadcast(intent2);

        Intent intent1 = new Intent("com.cylelor.app.xf.MyFinancialActivity.Finish");
        activity.sendBroadcast(intent1);

        i = new Intent();
        i.setClass(activity, HsMainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("home_tab_id", "financial");
        activity.startActivity(i);

        activity.finish();
    }

    private void goToXFJC() {
        // If a StockPoolActivity is already in the task, CLEAR_TOP closes everything above it,
        // this page included.
        Intent i = new Intent();
        i.setClass(activity, StockPoolActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }

    /**
     * 打开客户端个股页面
     *
     * @return
     */
    private String openStockDetail(String params) {
        // Needs JSON with a stockCode key, e.g. {"stockCode":"A1"}. The lookup is asynchronous:
        // the request service reports an id through onResult, and StockQueryHandler, passed as the
        // handler param, makes the follow-up call when it receives a Message.
        String result = "";
        Map<String, String> map = jsonToMap(params);
        stockCode = map.get("stockCode");
        try {
            final ServiceCall call = new ServiceCall() {

                @Override
                public void onResult(String result) {
                    // 保存查询结果的回调id,用作后续传参使用

                    lastQueryEventId = Integer.parseInt(result);
                }

                @Override
                public void onError(String error) {
                    Log.e(TAG, TextUtils.isEmpty(error) ? "unknown" : error);
                }
            };
            call.setParam("handler", new StockQueryHandler());
            call.setParam("type", 0);
            call.setParam("codeOrName", stockCode);
            ServiceLocator.getInstance()
                    .getService("com.cylelor.module.service.requestapi.RequestCodeQueryService").makeServiceCall(call);
    	    // Answers {"code":1} once the call is handed off, before the query outcome is known;
    	    // only an exception during lookup or dispatch gives {"code":0}.
    	    result = getResult(1);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
    	    result = getResult(0);
        }

        return result;
    }

    /**
     * 打开客户端理财详情页面
     *
     * @return
     */
    private String financeDetail(String params) {
        // Expects {"productCode":...}. The code is logged with its page source and product type
        // before the detail screen opens.
        Map<String, String> map = jsonToMap(params);
        String financeId = map.get("productCode");
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put("PageSource", "MessagePage");
        eventArgs.put("ProductType", "FinanceType");
        eventArgs.put("ProductCode", financeId);
        Analytics.trackEvent("900003", eventArgs);

        // This one product code gets an extra analytics event carrying the device and client ids.
        if ("D10003".equals(financeId)) {
            Map<String, String> inputType = new HashMap<String, String>();
            inputType.put("deviceId", AppInfoUtils.getDeviceId(activity));
            inputType.put("clientId", ClientConfig.getClientId());
            inputType.put("source", "FinanceSubject");
            Analytics.trackEvent("900052", inputType);
        }

        Intent intent = new Intent();
        intent.setClass(activity, FinancialDetailActivity.class);
        intent.putExtra("productId", financeId);
        activity.startActivity(intent);

        return getResult(1);
    }

    /**
     * 打开客户端理财推荐列表页面
     *
     * @return
     */
    private String financeList() {

        Intent intent = new Intent();
        intent.setClass(activity, FinancialRecommendActivity.class);
        activity.startActivity(intent);

        return getResult(1);
    }

    /**
     * 打开客户端开放式基金详情页面
     *
     * @return
     */
    private String openFundDetail(String params) {
        // Two analytics events fire: a plain one, then the product-view one with the fund code, so
        // {"fundCode":"F1"} logs ProductCode F1.
        Analytics.onEvent("900034");
        Map<String, String> map = jsonToMap(params);
        String fundCode = map.get("fundCode");
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put("PageSource", "MessagePage");
        eventArgs.put("ProductType", "FundType");
        eventArgs.put("ProductCode", fundCode);
        Analytics.trackEvent("900003", eventArgs);

        Intent intent = new Intent();
        intent.setClass(activity, OpenFundDetailActivity.class);
        intent.putExtra("fundCode", fundCode);
        activity.startActivity(intent);

        return getResult(1);
    }

    /**
     * 打开客户端开放式基金交易记录页面
     *
     * @return
     */
    private String fundEntrustList(String params) {
        // Expects {"fundCode":...}; a missing key starts the screen with a null fundCode extra.
        Map<String, String> map = jsonToMap(params);
        String fundCode = map.get("fundCode");

        Intent intent = new Intent();
        intent.setClass(activity, DelegateDetailShowActivity.class);
        intent.putExtra("fundCode", fundCode);
        activity.startActivity(intent);

        return getResult(1);
    }

    /**
     * 已绑定的理财账号
     *
     * @return
     */
    private String getAccount() {
        // Returns the id of the first bound account only, or "" when the list is null or empty or
        // starts with a null entry. getBasicInfo reuses this value as ClientId.
        String account = "";
        ArrayList<FinancialAccount> accountList = FinancialAccountManager.getInstance().getAccountList();
        if (accountList == null || accountList.isEmpty()) {
            return account;
        }
        FinancialAccount financialAccount = accountList.get(0);
        if (financialAccount == null) {
            return account;
        }
        return financialAccount.getAccountId();
    }

    /**
     * 获取设备Id
     *
     * @return
     */
    private String getDeviceId() {
        return AppInfoUtils.getDeviceId(activity);
    }

    /**
     * 开户 跳转到开户页面
     *
     * @return
     */
    private String openAccount() {
        // If XFKaihuActivity is already in the task, CLEAR_TOP removes the activities above it.
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClass(activity, XFKaihuActivity.class);
        activity.startActivity(i);
        return getResult(1);
    }

    /**
     * 返回上一页
     */
    private void back() {
        // RESULT_OK is set before finish, so the opener's result callback sees success.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    //打开开放式基金列表页面
    private String openFunList() {
        // Logs which button led here before the fund list opens.
        Map<String, String> map = new HashMap<>();
        map.put("buttonName", "openFundList");
        Analytics.trackEvent("900050", map);

        Intent i = new Intent();
        i.setClass(activity, OpenFundActivity.class);
        activity.startActivity(i);
        return getResult(1);
    }

    /**
     * 打开浏览器
     */
    private String openBrowser(String params) {

        // Every failure answers {"code":0}: empty params, unparsable JSON, a missing or empty url,
        // or no app able to handle ACTION_VIEW (startActivity throws). Only a launched view intent
        // gives {"code":1}.
        if (TextUtils.isEmpty(params)) {
            return getResult(0);
        } else {
            Gson gson = new Gson();
            TypeToken<Map<String, String>> type = new TypeToken<Map<String, String>>() {
            };
            String urlStr = "";
            try {
                Map<String, String> map = gson.fromJson(params, type.getType());
                urlStr = map.get("url");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                return getResult(0);
            }
            if (TextUtils.isEmpty(urlStr)) {
                return getResult(0);
            } else {
                try {

                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(urlStr));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    return getResult(0);
                }
            }

        }

        return getResult(1);
    }

    /**
     * 打开设备摄像头 调用设备相册
     */
    private void openAlbum(String photoType) {
        // photoType "0" picks from the gallery and "1" takes a photo; any other value does
        // nothing. The page gets no answer, and the picture reaches the host only through
        // onActivityResult with REQUEST_ALBUM or REQUEST_CAMERA.
        if (photoType.equals("0")) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        } else if (photoType.equals("1")) {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断SD是否存在
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            // The capture target lives in external storage, so the camera is launched only when it
            // is mounted; otherwise a toast is shown.
            if (sdCardExist) {
                File file = CameraFiles.createImageFile();
                // Stored before launch, because when EXTRA_OUTPUT is set the capture result need
                // not carry the path.
                cameraFilePath = file.getAbsolutePath();
                // 指定拍照所得到的图片的存放地址
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                activity.startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Toast.makeText(activity, "sdk卡不存在", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 跳转到IPO打新购买界面
     */
    private void openIPO() {
        Intent intent = new Intent();
        ActivityRouter.startPageWithFlags(activity, "1-21-4-32-2", intent, true, false);
    }

    /**
     * 将String值复制到粘贴板
     */
    private void pasteboard(String starValue) {
        // The clip has no label, and the whole argument string becomes the clipboard text.
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, starValue));
    }

    /**
     * 登录
     *
     * @return
     */
    private String login() {
        // The page is told loginSuccess() at once only when ensureLogin returns true. loadUrl is
        // posted to the UI thread because this code runs on the script thread. The answer is
        // {"code":1} in both cases.
        boolean e = LoginRouter.ensureLogin(activity, true);
        if (e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(JsObject.JS_COMMAND_PREFIX + JsObject.JS_COMMAND_LOGIN_SUCCESS);
                }
            });
        }
        return getResult(1);
    }

    /**
     * 获取用户信息，包含token crmAuth
     *
     * @return
     */
    private String getUserInfo() {
        // Builds {"token":...,"crmAuth":...}, with both values "" when there is no current
        // account. Gson skips null map values by default, so a null token from the account drops
        // that key.
        String token = "";
        String crmAuth = "";
        FinancialAccount financialAccount = FinancialAccountManager.getInstance().getCurrentAccount();
        if (financialAccount != null) {
            token = financialAccount.getToken();
            crmAuth = financialAccount.getCrmAuth();
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put(KEY_TOKEN, token);
        param.put(KEY_CRM_AUTH, crmAuth);
        return new Gson().toJson(param);
    }

    /**
     * 获取请求头
     *
     * @return
     */
    private String getHeaders() {
        // Copies the shared headers first, so the DeviceID and token entries written after them
        // win on a key clash.
        Map<String, String> map = new HashMap<>();
        map.putAll(HeaderRepository.getInstance().getHeaders());
        map.put("DeviceID", AppInfoUtils.getDeviceId(activity));
        map.put(KEY_TOKEN, FinancialAccountManager.getInstance().getToken());
        return new Gson().toJson(map);
    }

    /**
     * 获取手机号
     *
     * @return
     */
    private String getPhoneNum() {
        // A null number becomes "", so the page always receives a string.
        String token = FinancialAccountManager.getInstance().getPhoneNumber();
        return token == null ? StringUtils.EMPTY : token;
    }

    /**
     * Reply body for status answers. msg is never set here, and Gson leaves the null field out, so
     * getResult(1) serializes to {"code":1}.
     */
    @Getter
    @EqualsAndHashCode
    @ToString
    class Result {
        private int code;

        private String msg;

        public Result() {
        }
    }

    /**
     * 返回结果json串
     *
     * @param code
     * @return
     */
    private String getResult(int code) {
        // Throughout this class, code 1 marks success and 0 marks failure.
        Gson gson = new Gson();
        Result r = new Result();
        r.code = code;
        return gson.toJson(r);
    }

    /**
     * 开始事件统计
     *
     * @param param
     */
    private void startEvent(String param) {
        // A null or empty key, which includes empty or malformed JSON, is ignored without any call
        // to Analytics.
        CountlyEvent event = jsonToEvent(param);
        if (TextUtils.isEmpty(event.getKey())) {
        } else {
            Analytics.startEvent(event.getKey());
        }
    }

    /**
     * 结束事件统计
     *
     * @param params
     */
    private void endEvent(String params) {
        // Passes segmentation and sum through exactly as jsonToEvent left them.
        CountlyEvent event = jsonToEvent(params);
        if (TextUtils.isEmpty(event.getKey())) {
        } else {
            Analytics.endEvent(event.getKey(), event.getSegmentation(), event.getSum());
        }
    }

    /**
     * 记录事件统计
     *
     * @param params
     */
    private void recordEvent(String params) {
        CountlyEvent event = jsonToEvent(params);
        if (TextUtils.isEmpty(event.getKey())) {
        } else {
            Analytics.recordEvent(event.getKey(), event.getSegmentation(), event.getSum());
        }
    }

    /**
     * 返回session id，用于事件统计
     *
     * @return
     */
    private String getSessionId() {

        // When nothing is stored, falls back to "<deviceId>-<current millis>". The fallback is not
        // saved, so each later call produces a new id.
        PreferenceStore sp = new PreferenceStore(activity);
        String session_id = sp.getString("session_id", "");
        if (TextUtils.isEmpty(session_id)) {
            session_id = getDeviceId() + "-" + System.currentTimeMillis();
        }
        return session_id;
    }

    /**
     * 返回版本名称，用于事件统计
     *
     * @return
     */
    private String getVersionName() {
        return AppInfoUtils.getVersionName(activity);
    }

    /**
     * json转model
     *
     * @param jsonString
     * @return
     */
    private CountlyEvent jsonToEvent(String jsonString) {
        // Empty input or JSON that Gson cannot parse gives a fresh CountlyEvent instead of an
        // exception; the event methods then skip it when its key is empty.
        CountlyEvent event = null;
        if (TextUtils.isEmpty(jsonString)) {
            event = new CountlyEvent();
        } else {
            try {
                Gson gson = new Gson();
                event = gson.fromJson(jsonString, CountlyEvent.class);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                event = new CountlyEvent();
            }
        }
        return event;

    }

    /**
     * 获取字体大小
     */
    private String setFontSize() {
        // Despite its name, it only reads: the listener's font size, or "0" when no listener is
        // set.
        if (onFzTitleListener != null) {
            return onFzTitleListener.getFontSize();
        }
        return "0";
    }

    //打开股票回购代理申请页面
    private String openStockBuybackAgencyApply() {
        // FinancePage=true is passed to the routed page, and the route id string selects the
        // target.
        Intent intent = new Intent();
        intent.putExtra("FinancePage", true);
        ActivityRouter.startPage(activity, "1-21-11", intent);
        return getResult(1);
    }

    //打开报价回购页面，未登录时先登录
    private String openStockBuybackXkhg(String param) {

        // Expects {"productCode":...,"from":...}. With no buyback session, prepare() runs and
        // ensureLoggedIn asks for one, and the page opens only when the callback reports success.
        // The reply is {"code":1} straight away, before any login finishes.
        Gson gson = new Gson();
        TypeToken<Map<String, String>> token = new TypeToken<Map<String, String>>() {
        };
        Map<String, String> map = gson.fromJson(param, token.getType());

        String productCode = map.get("productCode");

        //来源标识
        final String from = map.get("from");

        if (!BaojiaHuigouManager.isLoggedIn()) {
            BaojiaHuigouManager.prepare();
            BaojiaHuigouManager baojiaHuigouManager = new BaojiaHuigouManager();

            baojiaHuigouManager.ensureLoggedIn(new BaojiaHuigouManager.ResultCallback() {
                @Override
                public void onResult(boolean isLoggedIn) {
                    if (isLoggedIn) {
                        gotoXinKaiHuiGou(productCode, from);
                    }
                }
            });
        } else {
            gotoXinKaiHuiGou(productCode, from);
        }

        return getResult(1);
    }

    //新的报价回购页面
    private void gotoXinKaiHuiGou(String productCode, String from) {
        Intent intent = new Intent();
        // The manager maps the product code to a dataset index; isFromFinancial is true only when
        // from is exactly "licai".
        int index = BaojiaHuigouManager.getDatasetIndex(productCode);
        intent.putExtra("dataset_index", index);
        if (!TextUtils.isEmpty(from) && "licai".equals(from)) {
            intent.putExtra("isFromFinancial", true);
        } else {
            intent.putExtra("isFromFinancial", false);
        }

        // The target page is read from the manager's static field, so it reflects whatever was
        // last stored there.
        TradeEntry page = BaojiaHuigouManager.target;
        ActivityRouter.startWithIntent(activity, page, intent, "1-21-11-1");

    }

    //打开掌上营业厅
    private String openPalmHall(String param) {
        // Reads username, password, entrustment and ztModule, and each missing one becomes "". Any
        // exception, such as a configured server address that is not a valid URL, answers
        // {"code":0}.
        if (TextUtils.isEmpty(param)) {
            return getResult(0);
        } else {
            Gson gson = new Gson();
            TypeToken<Map<String, String>> type = new TypeToken<Map<String, String>>() {
            };
            try {
                Map<String, String> map = gson.fromJson(param, type.getType());
                String userName = map.get("username") == null ? "" : map.get("username");
                String password = map.get("password") == null ? "" : map.get("password");
                String trustWay = map.get("entrustment") == null ? "" : map.get("entrustment");
                String ztModule = map.get("ztModule") == null ? "" : map.get("ztModule");
                // The configured server address has three uses: base of the index URL, prefix of
                // the upload address, and, through its host, the cookie domain.
                String cookieDomain = AppInfoUtils.getConfigValue(activity, "BUSINESS_HANDLE_SERVER_ADDRESS");
                URL url = new URL(cookieDomain);
                String cookieDomainAddr = url.getHost();
                String uploadPicUrl = cookieDomain + AppInfoUtils.getConfigValue(activity, "KEY_BUSINESS_HANDLE_UPLOAD_SVRADDRESS");

                // The appId in the network config picks the index path: "xm" appends
                // mzpalmhall/#/, "xf" appends palmhall/#/, and anything else keeps the bare
                // address. For a base B and appId xf, the index is B followed by palmhall/#/.
                String bdefaultParam = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().getAsJsonPrimitive("appId").getAsString();
                String indexUrl = cookieDomain;
                if ("xm".equals(bdefaultParam)) {
                    indexUrl += "mzpalmhall/#/";
                } else if ("xf".equals(bdefaultParam)) {
                    indexUrl += "palmhall/#/";
                }
                // Packs the index URL, upload URL and cookie domain into one JSON string by
                // formatting, and inserts the values as they are.
                String indexUrlDesignatedPath = String.format(
                        "{\"indexUrl\": \"%s\",\"uploadPicUrl\": \"%s\",\"cookieDomain\":\"%s\"}",
                        indexUrl, "http://qybsjwt" + uploadPicUrl, cookieDomainAddr);

                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra(MainActivity.CRHParam.TYPE.getName(), 0);
                intent.putExtra(MainActivity.CRHParam.IS_SHOW_CLOSE_TIP.getName(), false);
                // 用户账号
                intent.putExtra(MainActivity.CRHParam.USERNAME.getName(), userName);
                // 用户密码
                intent.putExtra(MainActivity.CRHParam.PASSWORD.getName(), password);
                // 委托方式
                intent.putExtra(MainActivity.CRHParam.TRUST_WAY.getName(), trustWay);
                // 目标模块
                intent.putExtra(MainActivity.CRHParam.REACT_ZT_MODULE.getName(), ztModule);
                // 页面配置
                intent.putExtra(CRHParam.CONFIG_SERVER_URL.getName(), indexUrlDesignatedPath);

                intent.putExtra(CRHParam.STATUS_BAR_COLOR.getName(), "#000000");
                activity.startActivity(intent);

            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                return getResult(0);
            }
        }
        return getResult(1);
    }

    /**
     * 展示分享弹窗
     */
    private void showShareDialog() {
        if (onWeiXinShareListener != null) {
            onWeiXinShareListener.onShowShareDialog();
        }
    }

    /**
     * 初始化分享参数
     *
     * @param params
     */
    private void initShareParams(String params) {
        // The JSON is passed on unparsed.
        if (onWeiXinShareListener != null) {
            onWeiXinShareListener.onInitShareParams(params);
        }
    }

    /**
     * Implemented by the host screen, which owns the title bar; getFontSize supplies the string
     * handed back to the page.
     */
    public interface TitleListener {

        void onSetTitle(String jsonStr);

        void onSetShare(Map<String, String> shareMap);

        void showRightButton();

        void hideRightButton();

        String getFontSize();
    }

    /**
     * Implemented by the host, which owns the share dialog and its parameters.
     */
    public interface ShareListener {

        void onShowShareDialog();

        void onInitShareParams(String jsonStr);
    }

    /**
     * JS跳转H5页面，并记录事件
     *
     * @param title,url,eventId
     */
    @JavascriptInterface
    public void gotoPageWithTitleAndURLAndEvent(String title, String url, String eventId) {

        // The event is logged only for a non-empty id, and navigation happens in every case.
        if (eventId != null && eventId.length() > 0) {
            Analytics.onEvent(eventId);
        }
        // The Intent only gathers title and url into a Bundle for the router and is never started
        // itself.
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        RouterNavigator.route("/common/browser").withExtras(intent.getExtras()).go();
    }

    //h5 跳转到商城首页
    private void goToAdviserShop() {
        Intent intent = new Intent();
        intent.setClass(activity, ShopHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    //h5 跳转到具体的商品, 参数格式 {"productid": "..."}
    private void goToAdviserShopByProductId(String product) {

        // Expects {"productid":...} with a lowercase key. The detail screen gets the id, the
        // SHOP_NEXT_ACTIVITY_ID marker and CLEAR_TOP.
        Gson gson = new Gson();
        TypeToken<Map<String, String>> type = new TypeToken<Map<String, String>>() {
        };
        Map<String, String> map = gson.fromJson(product, type.getType());
        String productid = map.get("productid");

        Intent intent = new Intent();
        intent.setClass(activity, ShopProductDetailActivity.class);
        intent.putExtra("shop_product_id", productid);
        //指定商品详情页面由哪一个activity 跳转而来，这里是商城首页跳转
        intent.putExtra("SHOP_NEXT_ACTIVITY_ID", "jump_to_shop_product");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }


    //查询股票状态的回调
    class StockQueryHandler extends Handler {
        /**
         * A null msg.obj means nothing was found, and a toast says so. Otherwise the Message goes
         * to the stock query service, together with stockCode and lastQueryEventId as they stand
         * at that moment.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null) {
                Toast.makeText(activity, R.string.noRelevantInformation, Toast.LENGTH_SHORT)
                        .show();
            } else {
                try {
                    final ServiceCall call = new ServiceCall() {

                        @Override
                        public void onResult(String result) {
                            Log.v("INFO", "Stock query successfully in StockQueryHandler.");
                        }

                        @Override
                        public void onError(String error) {
                            Log.v("ERROR", "Stock query failed in StockQueryHandler, for reason: " + error);
                        }
                    };
                    call.setParam("message", msg);
                    call.setParam("activity", activity);
                    call.setParam("eventId", lastQueryEventId);
                    call.setParam("stockCode", stockCode);
                    ServiceLocator.getInstance().getService("com.cylelor.module.service.StockQueryService")
                            .makeServiceCall(call);
                } catch (Exception e) {
                    // A failure to reach the service shows the same not-found toast.
                    Log.e(TAG, e.getMessage(), e);
                    Toast.makeText(activity, R.string.noRelevantInformation, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //打开K线游戏
    private void startAutoWebView(String gameParam) {

        // Expects {"gameId":...,"type":...}; missing keys reach startGame as null.
        Gson gson = new Gson();
        TypeToken<Map<String, String>> type = new TypeToken<Map<String, String>>() {
        };
        Map<String, String> map = gson.fromJson(gameParam, type.getType());
        String gameid = map.get("gameId");
        String gameType = map.get("type");

        KlineGloryManager.getInstance().startGame(activity, gameid, gameType);
    }

    // 获取基本信息 DeviceId ClientId SessionId AppVersion Lat Lng
    public String getBasicInfo() {
        // Returns six string fields. Lng and Lat are fixed at "0", ClientId is the first bound
        // account id from getAccount, and SessionId may be freshly generated.
        Map<String, String> param = new HashMap<String, String>();
        param.put("DeviceId", getDeviceId());
        param.put("ClientId", getAccount());
        param.put("SessionId", getSessionId());
        param.put("AppVersion", getVersionName());
        param.put("Lng", "0");
        param.put("Lat", "0");
        return new Gson().toJson(param);
    }

    /**
     * Shared JSON-to-map parser used by the detail handlers; Gson returns null here for empty
     * input.
     */
    private Map<String, String> jsonToMap(String jsonStr) {
        Gson gson = new Gson();
        TypeToken<Map<String, String>> type = new TypeToken<Map<String, String>>() {
        };
        return gson.fromJson(jsonStr, type.getType());
    }

    /**
     * Exposed to the page directly, unlike the handlers routed through handleMsgWithParam.
     */
    @JavascriptInterface
    public String getAppVersion() {
        return AppInfoUtils.getVersionName(activity);
    }

    @JavascriptInterface
    public void gotoPageWithTitleAndURL(String title, String url) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        RouterNavigator.route("/common/browser").withExtras(intent.getExtras()).go();
    }

    /**
     * Gives the bridge the fixed name "nativeObject" when the page converts it to a string.
     */
    @Override
    @JavascriptInterface
    public String toString() {
        return "nativeObject";
    }

    @JavascriptInterface
    public void openBing() {
        // The page address is the O2O_SERVER_ADDRESS value from AppConfig followed by the o2oPath
        // entry of the network base config.
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra("title", "小方必应");
        String o2oPath = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().getAsJsonPrimitive("o2oPath").getAsString();
        intent.putExtra("url", AppConfig.getInstance().getString("O2O_SERVER_ADDRESS") + o2oPath);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void showToast(String message) {
        // Shows the page's text as a short toast on this activity.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

}
