/*
 * Robolectric tests of buying a financial product through the app's screens. The recommended-list
 * page and the product page are WebViews, and the tests drive them by calling their JavaScript
 * interfaces the way each page's script would. openProduct turns a list-page message into the
 * started detail activity, and buy sends the product page's buy event; the dialogs and toasts that
 * follow are then checked. The StandIns servers run for the whole class, and the third test also
 * calls their HTTP API directly through post.
 */
package com.cylelor.app.financial;

import static com.wellebex.winner.start.Screens.await;
import static com.wellebex.winner.start.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.FinancialRecommendActivity;
import com.cylelor.app.financial.view.JdbSignBuyDialog;
import com.cylelor.app.financial.view.SignBuyDialog;
import com.cylelor.app.webview.internal.AbstractJavaScriptContext;
import com.cylelor.app.xf.common.model.JsObject;
import com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.AssetRiskEvaluateActivity;
import com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.widget.ResultDialog;
import com.cylelor.app.xm.R;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.utilities.app.AppInfoUtils;
import com.google.gson.JsonParser;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import server.Market;
import server.StandIns;

/**
 * 理财: the recommended products' page, a product's page, and its buy: a product above the client's risk level
 * (his account-opening risk survey's; 谨慎型 C2 for a client without one) needs the risk disclosure signed first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class FinancialBuyTest {
    /**
     * Started once before any test, because every test's pages and buys call these servers.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void buyingAboveTheClientsLevelShowsTheSignBuyDialog() throws Exception {
        Activity main = Robolectric.buildActivity(HsMainActivity.class).setup().get();
        // Clicking the 理财 text only starts the next activity. Robolectric records the intent, and
        // the test builds the activity from it.
        findText(main.getWindow().getDecorView(), "理财").performClick();
        Activity list = Robolectric.buildActivity(FinancialRecommendActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView listPage = list.findViewById(R.id.fz_webview);
        // Checks that the list WebView last loaded the recommend page.
        assertTrue(shadowOf(listPage).getLastLoadedUrl().endsWith("api/financial/h5/view/recommend.html"));

        Activity detail = openProduct(list, "F002"); // 成长精选, 中风险(R3)
        buy(detail, "{\"productCode\":\"F002\",\"productName\":\"成长精选\",\"riskLevel\":3,\"amount\":\"20000\"}");
        // With no survey the client is at C2, so the R3 product must show the signing dialog
        // first; its warning names both levels.
        await(() -> ShadowDialog.getLatestDialog() instanceof SignBuyDialog);
        Dialog sign = ShadowDialog.getLatestDialog();
        String warning = ((TextView) sign.findViewById(R.id.tv_warn)).getText().toString();
        assertTrue(warning, warning.contains("中风险(R3)") && warning.contains("谨慎型(C2)"));
        // Signing leads on to the same confirmation dialog a within-level buy gets, which shows
        // the level and the amount followed by 元.
        sign.findViewById(R.id.btn_sign_sure_mark).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof JdbSignBuyDialog);
        assertEquals("风险等级: 中风险(R3)", ((TextView) confirm.findViewById(R.id.tv_signBuyRemark)).getText().toString());
        assertEquals("20000元", ((TextView) confirm.findViewById(R.id.tv_applyBuyAmount)).getText().toString());
        confirm.findViewById(R.id.btn_bottom).performClick();
        // Confirms the buy; the server's answer appears as a toast.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("购买成功"));
    }

    /** Within the client's level the buy goes straight to its confirmation; the server's refusal is shown. */
    @Test
    public void productWithinTheLevelSkipsTheSigningAndRefusalsShow() throws Exception {
        // Built directly, without the main screen, because this test needs no tab click.
        Activity detail = openProduct(Robolectric.buildActivity(FinancialRecommendActivity.class).setup().get(), "F001"); // 中低风险(R2)
        buy(detail, "{\"productCode\":\"F001\",\"productName\":\"稳健理财1号\",\"riskLevel\":2,\"amount\":\"500\"}");
        await(() -> ShadowDialog.getLatestDialog() instanceof JdbSignBuyDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom).performClick();
        // 500 is below the 10000 named in the refusal, so the server turns the buy down and its
        // message is the toast shown.
        await(() -> "起购金额为10000元".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A client signed in to the financial service is matched at the level his account-opening risk survey gave (found by
     * his mobile number), not at the investment preference of his robo-advisor questionnaire.
     */
    @Test
    public void aSignedInClientIsMatchedAtTheLevelOfHisRiskSurvey() throws Exception {
        // The runtime config holds the mobile number that the risk survey is found by, and marks
        // the client as registered.
        WinnerApplication.getInstance().getRuntimeConfig().setValue("user_telephone", "13923000003");
        WinnerApplication.getInstance().getRuntimeConfig().setValue("is_registed", "true");
        Activity login = Robolectric.buildActivity(TradeLoginActivity.class, new Intent().putExtra("wait_http_response", true)).setup().get();
        // The login screen's first two EditTexts, found in tree order, take the account and the
        // password from Market's data.
        edit(login, 0).setText("23000003");
        edit(login, 1).setText(Market.data.getAsJsonObject("account").get("password").getAsString());
        findText(login.getWindow().getDecorView(), "登录").performClick();
        // Waits for the login activity to finish before going on.
        await(login::isFinishing);
        // Meta-data KH_ADDRESS gives the base URL for the two direct calls that follow.
        String base = AppInfoUtils.getMetaData(WinnerApplication.getInstance(), "KH_ADDRESS");
        String token = JsonParser.parseString(post(base + "api/login", "mobile=13923000003", null)).getAsJsonObject().get("token").getAsString();
        // Submits the account-opening survey with the token; the later warning expects it to rank
        // the client 保守型(C1).
        post(base + "api/risk/survey/submit", "answers=1:A|2:A|3:A", token);
        Activity evaluate = Robolectric.buildActivity(AssetRiskEvaluateActivity.class).setup().get();
        ListView questions = firstOf(evaluate.getWindow().getDecorView(), ListView.class);
        // Waits until the questionnaire's three questions are in the list.
        await(() -> questions.getAdapter() != null && questions.getAdapter().getCount() == 3);
        // Each item view comes from the adapter itself, with no convert view, and option 3 of its
        // ll_options row is clicked.
        for (int i = 0; i < 3; i++) // the last answer of each: 进取型
            ((ViewGroup) questions.getAdapter().getView(i, null, questions).findViewById(R.id.ll_options)).getChildAt(3).performClick();
        evaluate.findViewById(R.id.btn_bottom).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ResultDialog);

        // F001 is R2, which is within C2 but above C1, so a signing dialog must show now.
        Activity detail = openProduct(Robolectric.buildActivity(FinancialRecommendActivity.class).setup().get(), "F001"); // 中低风险(R2)
        buy(detail, "{\"productCode\":\"F001\",\"productName\":\"稳健理财1号\",\"riskLevel\":2,\"amount\":\"10000\"}");
        await(() -> ShadowDialog.getLatestDialog() instanceof SignBuyDialog);
        String warning = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_warn)).getText().toString();
        // Finding C1 proves the survey's level is used, not the questionnaire's 进取型.
        assertTrue(warning, warning.contains("保守型(C1)"));
    }

    /**
     * setDoOutput makes the request a POST, and the token, when given, goes in a header named
     * token. A reply with an error status makes getInputStream throw, which fails the test.
     */
    private static String post(String url, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("token", token);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The list page's script opens a product as the page does, through the jsObject. */
    private static Activity openProduct(Activity list, String code) {
        WebView page = list.findViewById(R.id.fz_webview);
        ((JsObject) shadowOf(page).getJavascriptInterface("jsObject")).handleMsgWithParam("financeDetail", "{\"productCode\":\"" + code + "\"}");
        // The next started intent must name FinancialDetailActivity; it is then used to build that
        // activity.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(FinancialDetailActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(FinancialDetailActivity.class, opened).setup().get();
    }

    /** The product page's 购买 button: its "buy" event through the page's bridge. */
    private static void buy(Activity detail, String order) {
        WebView page = detail.findViewById(R.id.fz_webview);
        // The bridge is expected to return "1" for the buy event.
        assertEquals("1", ((AbstractJavaScriptContext) shadowOf(page).getJavascriptInterface(AbstractJavaScriptContext.NAME)).sendEvent("buy", order));
    }

    private static EditText edit(Activity a, int n) {
        ArrayList<EditText> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), found);
        // Found depth-first in child order; throws when fewer than n + 1 EditTexts exist.
        return found.get(n);
    }

    private static void collect(View v, ArrayList<EditText> found) {
        if (v instanceof EditText) found.add((EditText) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
    }

    private static <T extends View> T firstOf(View v, Class<T> type) {
        // Checks the view itself first, then its children depth-first, and returns null when none
        // matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
