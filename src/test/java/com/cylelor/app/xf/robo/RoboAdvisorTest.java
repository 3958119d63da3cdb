package com.cylelor.app.xf.robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.common.model.JsObject;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustInfoStore;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyStocksInfo;
import com.cylelor.app.xf.robo.advisor.pages.asset.risk.evaluate.widget.ResultDialog;
import com.cylelor.app.xf.robo.advisor.pages.widget.ErrorDialog;
import com.cylelor.app.xf.robo.advisor.pages.widget.OkCancelDialog;
import com.cylelor.app.xf.robo.advisor.pages.widget.OkCloseDialog;
import com.cylelor.app.xm.R;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.utilities.app.AppInfoUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.Http;
import server.Market;
import server.StandIns;

/**
 * The robo-advisor as a user reaches it from the main screen, against the stand-ins: the menu entry and the strategies
 * on offer; a strategy opens after registration, the financial login, the risk evaluation on file (his account opening's
 * risk survey, by his mobile number) and the contracts; its yield,
 * detail and help; the questionnaire; strategies configured (own pools with their prices), listed, reordered and deleted;
 * the asset config's levels and plan; the one-key order (also from the advice history), the holding it makes and the
 * order queries. Each test signs in with a fund account of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class RoboAdvisorTest {
    /**
     * Package prefix joined with a relative class name to build explicit intents for pages that
     * are started directly by name.
     */
    private static final String PAGES = "com.cylelor.app.xf.robo.advisor.pages.";
    /**
     * Maps each activity built by start to its controller so that a later step can send it
     * newIntent. JUnit makes a fresh test instance for each test, so the map starts empty every
     * time.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void menuEntryOpensTheHomeWithTheStrategiesOnOffer() throws Exception {
        Activity home = openHome();
        // rows is -1 until a list is shown, so this waits for the strategies to arrive.
        await(() -> rows(home) > 0);
        ListView list = list(home);
        List<String> offered = new ArrayList<>();
        for (JsonElement t : Market.data.getAsJsonObject("robo").getAsJsonArray("templates"))
            if (t.getAsJsonObject().get("type").getAsInt() == 1) offered.add(t.getAsJsonObject().get("name").getAsString());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add(((StrategyInfo) list.getAdapter().getItem(i)).getName());
        // The list must begin with exactly those names in the same order.
        assertEquals(offered, shown.subList(0, offered.size()));
        // The entry right after the offered ones groups the asset levels; it must hold five of
        // them.
        StrategyInfo assets = (StrategyInfo) list.getAdapter().getItem(offered.size());
        assertEquals("the asset levels under one entry", 5, assets.getStrategyInfos().size());
        // One entry beyond the offered templates means nothing else is listed.
        assertEquals(shown.size(), offered.size() + 1);
    }

    @Test
    public void aStrategyOpensAfterRegistrationLoginRiskEvaluationAndContracts() throws Exception {
        Activity home = openHome();
        // A tap on the first strategy starts a middle page that checks registration, login, risk
        // and contracts before the strategy opens.
        Intent middleIntent = tapStrategy(home, 0);
        Activity middle = start(middleIntent);
        // registration with the SMS code, then the trade login that also signs in to the financial service
        Intent registerIntent = shadowOf(middle).getNextStartedActivity();
        Activity register = start(registerIntent);
        edit(register, 0).setText("13900000021");
        text(register, "获取验证码").performClick();
        await(() -> Http.SMS.get("13900000021") != null);
        edit(register, 1).setText(Http.SMS.get("13900000021"));
        text(register, "注册").performClick();
        await(register::isFinishing);
        // Returning the registration result makes the middle page start the trade login.
        deliver(middle, registerIntent, register);
        Intent loginIntent = shadowOf(middle).getNextStartedActivity();
        Activity login = start(loginIntent);
        signIn(login, "21000001");
        // The trade login must also have obtained a token from the financial service.
        assertNotNull("financial token", FinancialAccountManager.getInstance().getToken());
        deliver(middle, loginIntent, login);
        // no risk evaluation yet: both buttons of the dialog close the check, the contracts are not reached
        await(() -> ShadowDialog.getLatestDialog() instanceof OkCloseDialog);
        // With no risk evaluation on file, OK on the dialog closes the middle page. peek leaves
        // the queue as it is and shows that no contract page was started.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(middle.isFinishing());
        assertEquals(null, shadowOf(middle).peekNextStartedActivity());
        Activity again = start(tapStrategy(home, 0));
        // Waiting until the dialog is showing, and not only created, guards against the first
        // attempt's dismissed dialog still being the latest one.
        await(() -> ShadowDialog.getLatestDialog() instanceof OkCloseDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_close).performClick();
        assertTrue(again.isFinishing());
        assertEquals(null, shadowOf(again).peekNextStartedActivity());
        // the risk evaluation of his account opening done, the same strategy goes on to the contracts
        riskSurvey("13900000021");
        home = openHome();
        middleIntent = tapStrategy(home, 0);
        Activity checked = start(middleIntent);
        // two contracts to sign, one page each
        await(() -> shadowOf(checked).peekNextStartedActivity() != null);
        Intent sdxIntent = shadowOf(checked).getNextStartedActivity();
        Activity sdx = start(sdxIntent);
        List<String> pages = new ArrayList<>();
        // Two rounds, one for each contract. In the first round the test waits until the page
        // loads a new address; in the second it waits until the page finishes, because pages then
        // holds two entries.
        for (int i = 0; i < 2; i++) {
            pages.add(shadowOf((android.webkit.WebView) sdx.findViewById(R.id.web_view)).getLastLoadedUrl());
            sdx.findViewById(R.id.btn_i_agree_to_sign).performClick();
            await(() -> sdx.isFinishing() || pages.size() == 1 && !pages.get(0).equals(shadowOf((android.webkit.WebView) sdx.findViewById(R.id.web_view)).getLastLoadedUrl()));
        }
        // The two contracts are loaded in order, first id C01, then C02.
        assertTrue(pages.get(0).endsWith("id=C01") && pages.get(1).endsWith("id=C02"));
        assertTrue(sdx.isFinishing());
        // Results pass back up the chain: the contract page's result goes to the middle page,
        // whose result makes the home start the yield page.
        deliver(checked, sdxIntent, sdx);
        deliver(home, middleIntent, checked);
        Activity yield = start(shadowOf(home).getNextStartedActivity());
        // Row 0 of the offer must open as this strategy.
        assertEquals("均线趋势", ((TextView) yield.findViewById(R.id.tv_strategy_name)).getText().toString());
    }

    /** His account opening has come to the risk survey (the stand-in's session of his number): he answers it in the app. */
    private void riskSurvey(String mobile) throws Exception {
        String token = JsonParser.parseString(kh("api/login", "mobile=" + mobile, null)).getAsJsonObject().get("token").getAsString();
        kh("api/account/bank", "bankId=1", token);
        // A bare activity hosts JsObject, whose "openAccount" message starts the account-opening
        // page, the same way a web page would request it.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new JsObject(page, null).handleMsgWithParam("openAccount", "{}");
        Activity open = start(shadowOf(page).getNextStartedActivity());
        text(open, "立即开户").performClick();
        // Runs the posted work of "立即开户" so the phone and captcha fields are present.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) open.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) open.findViewById(R.id.et_captcha)).setText("123456");
        open.findViewById(R.id.tv_next).performClick();
        // The question page is shown once an option of the third question appears.
        await(() -> text(open, "30%以上") != null);
        text(open, "30岁以下").performClick();
        text(open, "10年以上").performClick();
        // Only the first two questions are answered here, so this submission must be refused with
        // a toast naming question 3.
        text(open, "提交").performClick();
        assertEquals("请回答第3题", ShadowToast.getTextOfLatestToast());
        text(open, "30%以上").performClick();
        text(open, "提交").performClick();
        // With the third question answered, the score of 60 and the C5 level text must appear.
        await(() -> text(open, "测评得分 60 分, 您的风险承受能力等级为激进型(C5)") != null);
        text(open, "确认测评结果").performClick();
    }

    /**
     * Setting doOutput makes HttpURLConnection send a POST. The body is written as UTF-8, the
     * token header is sent only when a token is given, and the whole reply is read back as a UTF-8
     * string. The base address comes from the application's KH_ADDRESS metadata.
     */
    private static String kh(String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppInfoUtils.getMetaData(WinnerApplication.getInstance(), "KH_ADDRESS") + path).openConnection();
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("token", token);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void strategyYieldDetailAndHelpOpen() throws Exception {
        // Signed in and with the contracts signed, row 1 of the home opens the second strategy's
        // yield page.
        Activity home = signedUpHome("21000002");
        Activity yield = openStrategy(home, 1);
        assertEquals("强势轮动", ((TextView) yield.findViewById(R.id.tv_strategy_name)).getText().toString());
        com.github.mikephil.charting.charts.LineChart chart = yield.findViewById(R.id.line_chart);
        await(() -> chart.getData() != null);
        // The chart holds two data sets: set 0 is the index and set 1 is the strategy.
        assertEquals("the index and the strategy", 2, chart.getData().getDataSets().size());
        // The default period gives the strategy set 30 points.
        assertEquals("30 days", 30, chart.getData().getDataSets().get(1).getEntryCount());
        text(yield, "近三月").performClick();
        // The switch replaces the data, so the test waits until the entry count is no longer 30.
        await(() -> chart.getData() != null && chart.getData().getDataSets().get(1).getEntryCount() != 30);
        assertEquals("the last 90 days", Math.min(90, days()), chart.getData().getDataSets().get(1).getEntryCount());
        // the detail: the strategy's holding of the last close, then its trades
        Spanned desc = (Spanned) ((TextView) yield.findViewById(R.id.tv_desc)).getText();
        // The description contains a clickable span, and clicking its first span starts the detail
        // page.
        desc.getSpans(0, desc.length(), ClickableSpan.class)[0].onClick(yield.findViewById(R.id.tv_desc));
        Activity detail = start(shadowOf(yield).getNextStartedActivity());
        // More than six rows means the holding and its trades have loaded.
        await(() -> rows(detail) > 6);
        ListView rows = list(detail);
        List<String> held = new ArrayList<>();
        // Only detail rows that carry stock info count as holdings; their codes are collected in
        // list order.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof com.cylelor.app.xf.robo.advisor.pages.strategy.StrategyDetailItem
                    && ((com.cylelor.app.xf.robo.advisor.pages.strategy.StrategyDetailItem) item).getStockInfo() != null)
                held.add(((com.cylelor.app.xf.robo.advisor.pages.strategy.StrategyDetailItem) item).getStockInfo().getStockCode());
        }
        assertEquals("the two strongest of its pool over 5 days", java.util.Arrays.asList("600570", "300059"), held);
        // help: its list ends with the introduction, which opens the help page of the server
        home.findViewById(R.id.btn_right).performClick();
        Activity help = start(shadowOf(home).getNextStartedActivity());
        await(() -> rows(help) > 0);
        ListView helpRows = list(help);
        // performItemClick with the last position taps the help list's final row, the
        // introduction.
        helpRows.performItemClick(null, helpRows.getAdapter().getCount() - 1, 0);
        Activity intro = start(shadowOf(help).getNextStartedActivity());
        View web = intro.findViewById(R.id.custom_load_data);
        // The help page loads the server's help address into a WebView nested inside
        // custom_load_data.
        assertTrue(shadowOf(firstOf(web, android.webkit.WebView.class)).getLastLoadedUrl().endsWith("/robo/help"));
    }

    @Test
    public void questionnaireGivesLevelsByTheAnswersAndRefusesAnUnansweredQuestion() throws Exception {
        logIn("21000003");
        // Starts the evaluation page directly by its class name, with no path through the home.
        Activity evaluate = start(new Intent().setClassName(RuntimeEnvironment.getApplication(), PAGES + "asset.risk.evaluate.AssetRiskEvaluateActivity"));
        // The questionnaire has exactly three questions once it has loaded.
        await(() -> rows(evaluate) == 3);
        // Options are 1-based and 0 leaves a question open, so (1, 0, 1) skips the second question
        // and must be refused.
        answer(evaluate, 1, 0, 1);
        await(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        assertEquals(evaluate.getString(R.string.please_finish_your_question), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        // Dismissed so that the next dialog to appear is recognised as new.
        ShadowDialog.getLatestDialog().dismiss();
        // The first answer to question 2, with answers of 1 to the others, rates the client
        // conservative (保守型).
        answer(evaluate, 1, 1, 1);
        await(() -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("保守型", ((TextView) result.findViewById(R.id.tv_your_invest_preference_result)).getText().toString());
        result.findViewById(R.id.btn_reevaluate).performClick();
        // Answers 4, 3, 4 give the most aggressive level (进取型); the same result dialog instance
        // shows again with the new text.
        answer(evaluate, 4, 3, 4);
        await(() -> result.isShowing());
        assertEquals("进取型", ((TextView) result.findViewById(R.id.tv_your_invest_preference_result)).getText().toString());
    }

    @Test
    public void configuredStrategiesAreSavedListedReorderedAndDeleted() throws Exception {
        Activity home = signedUpHome("21000004");
        Activity yield = openStrategy(home, 1);
        // The bottom button starts the configuration page; its intent is kept so that the page can
        // be opened again for each amount.
        yield.findViewById(R.id.btn_bottom).performClick();
        Intent configIntent = shadowOf(yield).getNextStartedActivity();
        // A null name means the save is expected to fail; 5000 is below the minimum, which the
        // message shows formatted as "20,000".
        saveStrategy(home, configIntent, "5000", null);
        assertEquals("below the least amount", yield.getString(R.string.zntg_balance_at_least_format_args, "20,000"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        saveStrategy(home, configIntent, "50000", "强势轮动(50000元)");
        saveStrategy(home, configIntent, "30000", "强势轮动(30000元)");
        // The newest strategy is listed first, so the 30000 one comes before the 50000 one.
        assertEquals(java.util.Arrays.asList("强势轮动(30000元)", "强势轮动(50000元)"), myStrategies(home));
        // edit: the second to the top, kept by the server
        home.findViewById(R.id.btn_edit).performClick();
        Intent editIntent = shadowOf(home).getNextStartedActivity();
        Activity edit = start(editIntent);
        ListView sort = edit.findViewById(R.id.lv_group);
        // Builds row 1 of the sort list and taps its "top" button, which moves that row above the
        // other.
        sort.getAdapter().getView(1, null, sort).findViewById(R.id.iv_top).performClick();
        edit.findViewById(R.id.btn_back).performClick();
        deliver(home, editIntent, edit);
        List<String> reordered = java.util.Arrays.asList("强势轮动(50000元)", "强势轮动(30000元)");
        // Right after the edit, the home shows the new order from local data.
        assertEquals(reordered, myStrategies(home));
        // Each poll sends newIntent with homePageIndex 1 so that the home reloads from the server,
        // until the server's order matches.
        await(() -> { // back on the home later, the server's order
            controllers.get(home).newIntent(new Intent().putExtra("homePageIndex", 1));
            return reordered.equals(myStrategies(home));
        });
        // a third is over the limit: delete one
        Activity config = start(configIntent);
        ((EditText) config.findViewById(R.id.et_balance)).setText("40000");
        config.findViewById(R.id.btn_bottom).performClick();
        // A third strategy is over the limit, so the page asks to delete one; OK opens the delete
        // page.
        await(() -> ShadowDialog.getLatestDialog() instanceof OkCancelDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Activity delete = start(shadowOf(config).getNextStartedActivity());
        // More than two rows are shown once both saved strategies have loaded.
        await(() -> rows(delete) > 2);
        ListView rows = list(delete);
        delete.findViewById(R.id.ib_delete).performClick();
        // Deleting with nothing ticked is refused with a toast.
        assertEquals("nothing ticked", delete.getString(R.string.zntg_delete_failure_at_least_one), ShadowToast.getTextOfLatestToast());
        // Ticks row 1, the 30000 strategy after the reorder, so that only the 50000 one remains.
        rows.performItemClick(null, 1, 1);
        delete.findViewById(R.id.ib_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> delete.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> {
            controllers.get(home).newIntent(new Intent().putExtra("homePageIndex", 1));
            return java.util.Arrays.asList("强势轮动(50000元)").equals(myStrategies(home));
        });
    }

    @Test
    public void aDeleteConfirmedAfterACancelledOneDeletesWhatIsTickedNow() throws Exception {
        Activity home = signedUpHome("21000009");
        Activity yield = openStrategy(home, 1);
        yield.findViewById(R.id.btn_bottom).performClick();
        Intent configIntent = shadowOf(yield).getNextStartedActivity();
        saveStrategy(home, configIntent, "50000", "强势轮动(50000元)");
        saveStrategy(home, configIntent, "30000", "强势轮动(30000元)");
        Activity delete = start(new Intent().setClassName(RuntimeEnvironment.getApplication(), PAGES + "strategy.delete.StrategyDeleteActivity"));
        await(() -> rows(delete) > 2);
        ListView rows = list(delete);
        // The first row's name is read before the delete, since this is the row the cancelled
        // attempt must leave in place.
        String kept = ((StrategyInfo) rows.getAdapter().getItem(0)).getName();
        deleteTheSecondAfterGivingUpTheFirst(delete, rows);
        await(() -> delete.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> {
            controllers.get(home).newIntent(new Intent().putExtra("homePageIndex", 1));
            // Only the row ticked at the confirmed delete is gone; the first row, ticked only for
            // the cancelled attempt, remains.
            return java.util.Arrays.asList(kept).equals(myStrategies(home));
        });
    }

    @Test
    public void orderButtonPlacesTheRecommendedOrdersAndTheQueriesListThem() throws Exception {
        Activity home = signedUpHome("21000005");
        Activity yield = openStrategy(home, 1);
        yield.findViewById(R.id.btn_bottom).performClick();
        saveStrategy(home, shadowOf(yield).getNextStartedActivity(), "50000", "强势轮动(50000元)");
        // its zero yield readable on 我的 and in its detail; the latest day's 一键下单 of the advice history opens that day's orders
        TextView zero = list(home).getAdapter().getView(1, null, list(home)).findViewById(R.id.tv_yield);
        assertTrue(readable(zero, zero.getCurrentTextColor()));
        list(home).performItemClick(null, 1, 1);
        Activity detail = start(shadowOf(home).getNextStartedActivity());
        zero = detail.findViewById(R.id.tv_yield);
        assertTrue(readable(zero, zero.getCurrentTextColor()));
        detail.findViewById(R.id.btn_history_operate_recommend).performClick();
        Activity advice = start(shadowOf(detail).getNextStartedActivity());
        // firstOf finds only shown views, and the list is shown once the advice arrives.
        await(() -> firstOf(advice.getWindow().getDecorView(), ExpandableListView.class) != null); // shown once the advice arrives
        ExpandableListView advised = firstOf(advice.getWindow().getDecorView(), ExpandableListView.class);
        await(() -> advised.getExpandableListAdapter().getGroupCount() > 3);
        advised.expandGroup(0);
        // Expanding the latest day's group loads three children.
        await(() -> advised.getExpandableListAdapter().getChildrenCount(0) == 3);
        TextView label = advised.getExpandableListAdapter().getChildView(0, 0, false, null, advised).findViewById(R.id.tv_stock_amount);
        assertTrue(readable(label, label.getCurrentTextColor()));
        // Child 2, built as the last child, carries the one-key order button.
        advised.getExpandableListAdapter().getChildView(0, 2, true, null, advised).findViewById(R.id.btn_one_key_order).performClick();
        Intent latest = shadowOf(advice).getNextStartedActivity();
        // The started order page receives the group's operation date as its "time" extra (0 when
        // the extra is missing) and two operations.
        assertEquals(((com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendInfo) advised.getExpandableListAdapter().getGroup(0)).getOperationDate(), latest.getLongExtra("time", 0));
        assertEquals(2, latest.getParcelableArrayListExtra("operateInfoList").size());
        // the new strategy has a recommendation: the notice leads to its order button
        View notice = home.findViewById(R.id.rl_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.performClick();
        Activity strategies = start(shadowOf(home).getNextStartedActivity());
        strategies.findViewById(R.id.btn_order).performClick();
        await(() -> shadowOf(strategies).peekNextStartedActivity() != null);
        Intent orderIntent = shadowOf(strategies).getNextStartedActivity();
        Activity order = start(orderIntent);
        TextView need = order.findViewById(R.id.tv_need_price), have = order.findViewById(R.id.tv_have_price);
        // Waits until the available funds are no longer "--" and the needed amount has been
        // computed.
        await(() -> !"--".equals(have.getText().toString()) && Double.parseDouble(need.getText().toString()) > 0);
        Market.Stock a = Market.find("600570", 4353), b = Market.find("300059", 4609);
        // Each stock is bought for 25000, rounded down to whole lots of 100 shares. For a last
        // price of 40.00, 25000 / 40 / 100 = 6.25, which becomes 6 and then 600 shares.
        long sharesA = (long) (25000 / a.last / 100) * 100, sharesB = (long) (25000 / b.last / 100) * 100;
        // The needed amount is the sum of both buys at their last prices; Locale.US gives a dot
        // decimal and two places.
        assertEquals("the two buys at the last prices", String.format(java.util.Locale.US, "%.2f", sharesA * a.last + sharesB * b.last), need.getText().toString());
        order.findViewById(R.id.btn_submit).performClick();
        // Submitting shows a confirmation dialog, and the test waits until that dialog's confirm
        // button exists.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await(() -> shadowOf(order).peekNextStartedActivity() != null);
        Activity results = start(shadowOf(order).getNextStartedActivity());
        assertEquals(results.getString(R.string.all_success), ((TextView) results.findViewById(R.id.tv_issuccess)).getText().toString());
        ListView rows = list(results);
        // The results list has one extra row that is not an order, so rows 1 and 2 hold the two
        // buys in order.
        assertEquals(2, rows.getAdapter().getCount() - 1);
        assertEquals(String.valueOf(sharesA), rowText(rows, 1, R.id.tv_stock_amount));
        assertEquals(String.valueOf(sharesB), rowText(rows, 2, R.id.tv_stock_amount));
        // today's orders list them, filled, once the app has uploaded them
        await(() -> EntrustInfoStore.getInstance(RuntimeEnvironment.getApplication()).loadPending().isEmpty());
        // the strategy holds them, with their market value, on 我的 again
        Activity mine = openHome();
        // A fresh home is opened and switched to my strategies; the poll waits until the strategy
        // reports assets.
        controllers.get(mine).newIntent(new Intent().putExtra("homePageIndex", 1));
        await(() -> rows(mine) > 1 && ((StrategyInfo) list(mine).getAdapter().getItem(1)).getAssets() > 0);
        list(mine).performItemClick(null, 1, 1);
        Activity held = start(shadowOf(mine).getNextStartedActivity());
        // The asset is the same sum, formatted with thousands separators in the default locale;
        // for example, 49873.5 shows as "49,873.50" under an English locale.
        assertEquals(String.format(java.util.Locale.getDefault(), "%,.2f", sharesA * a.last + sharesB * b.last), ((TextView) held.findViewById(R.id.tv_asset)).getText().toString());
        text(held, "持仓").performClick();
        // After the position tab is tapped, the position list appears and must hold the two
        // stocks.
        await(() -> held.findViewById(R.id.ll_positions_list) != null && ((ViewGroup) held.findViewById(R.id.ll_positions_list)).getChildCount() == 2);
        ViewGroup positions = held.findViewById(R.id.ll_positions_list);
        assertEquals("600570 " + sharesA, ((TextView) positions.getChildAt(0).findViewById(R.id.tv_stock_code)).getText() + " " + ((TextView) positions.getChildAt(0).findViewById(R.id.tv_stock_amount)).getText());
        // The results page's submit button leads to today's orders.
        results.findViewById(R.id.btn_submit).performClick();
        Activity today = start(shadowOf(results).getNextStartedActivity());
        ExpandableListView entrusts = today.findViewById(R.id.listview_operation);
        await(() -> entrusts.getExpandableListAdapter() != null);
        View group = entrusts.getExpandableListAdapter().getGroupView(0, true, null, entrusts);
        assertEquals("强势轮动(50000元)", ((TextView) group.findViewById(R.id.tv_stock_type)).getText().toString());
        assertEquals(2, entrusts.getExpandableListAdapter().getChildrenCount(0));
        com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetailInfo first =
                (com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetailInfo) entrusts.getExpandableListAdapter().getChild(0, 0);
        // The first order of the strategy's group shows its code, amount and the status "已成".
        assertEquals("600570 " + sharesA + " 已成", first.getStockCode() + " " + first.getEntrustAmount() + " " + first.getStatus());
        // the history lists today with them
        Activity history = start(new Intent().setClassName(RuntimeEnvironment.getApplication(), PAGES + "hisentrustquery.view.activity.HisEntrustQueryActivity"));
        ExpandableListView days = history.findViewById(R.id.listview_operation);
        // The history shows one day with one strategy entry.
        await(() -> days.getExpandableListAdapter().getGroupCount() == 1 && days.getExpandableListAdapter().getChildrenCount(0) == 1);
        // a tap on the strategy's name in each query opens its detail
        String saved = ((StrategyInfo) held.getIntent().getParcelableExtra("strategy")).getId() + " 1";
        group.findViewById(R.id.tv_stock_type).performClick();
        assertEquals(saved, openedStrategy(today));
        days.getExpandableListAdapter().getChildView(0, 0, false, null, days).findViewById(R.id.tv_stock_type).performClick();
        assertEquals(saved, openedStrategy(history));
        // a range chosen again before the last one's dates came lists today once
        for (int i = 0; i < 2; i++) {
            history.findViewById(R.id.tv_select_time).performClick();
            View range = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            range.findViewById(R.id.ll_a_month).performClick();
            range.findViewById(R.id.btn_search).performClick();
        }
        await(() -> days.getExpandableListAdapter().getGroupCount() > 0 && days.getExpandableListAdapter().getChildrenCount(0) == 1);
        // Even after the two searches, today must appear as one group only.
        assertEquals(1, days.getExpandableListAdapter().getGroupCount());
        // Both remaining query pages list the one strategy, and a tap on its name opens the same
        // detail.
        for (String page : new String[]{"documentaryquerymore.view.activity.DocumentaryQueryMoreActivity", "operationstrategy.view.activity.OperationsStrategyActivity"}) {
            Activity query = start(new Intent().setClassName(RuntimeEnvironment.getApplication(), PAGES + page));
            await(() -> firstOf(query.getWindow().getDecorView(), ExpandableListView.class) != null);
            ExpandableListView groups = firstOf(query.getWindow().getDecorView(), ExpandableListView.class);
            await(() -> groups.getExpandableListAdapter().getGroupCount() == 1);
            groups.getExpandableListAdapter().getGroupView(0, false, null, groups).findViewById(R.id.tv_stock_type).performClick();
            assertEquals(saved, openedStrategy(query));
        }
        // amounts all taken off: the order page asks for them
        Activity again = start(orderIntent);
        await(() -> !"--".equals(((TextView) again.findViewById(R.id.tv_have_price)).getText().toString()));
        for (int i = 1; i <= 2; i++) {
            View row = list(again).getAdapter().getView(i, null, list(again));
            // Thirty presses of minus on each of the two order rows take their amounts down to
            // nothing.
            for (int n = 0; n < 30; n++) row.findViewById(R.id.rl_minus).performClick();
        }
        again.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入购买数量", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void stocksPickedForAnOwnPoolShowTheirPricesOnTheSelectAndConfigPages() throws Exception {
        Activity home = signedUpHome("21000007");
        Activity yield = openStrategy(home, 1);
        yield.findViewById(R.id.btn_bottom).performClick();
        Activity config = start(shadowOf(yield).getNextStartedActivity());
        config.findViewById(R.id.btn_self_select).performClick();
        Intent selectIntent = shadowOf(config).getNextStartedActivity();
        Activity select = start(selectIntent);
        select.findViewById(R.id.ib_right).performClick();
        Intent searchIntent = shadowOf(select).getNextStartedActivity();
        Activity search = start(searchIntent);
        // For each code: type it, wait until the first search result has that code, then pick it.
        for (String code : new String[]{"600000", "000001"}) {
            ((EditText) search.findViewById(R.id.et_search)).setText(code);
            await(() -> rows(search) > 0 && code.equals(((com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo) list(search).getAdapter().getItem(0)).getStockCode()));
            list(search).performItemClick(null, 0, 0);
        }
        ((com.cylelor.app.xf.robo.advisor.pages.stock.search.StockSearchActivity) search).onBack();
        deliver(select, searchIntent, search);
        String[] prices = {Market.find("600000", 4353).fmt(Market.find("600000", 4353).last), Market.find("000001", 4609).fmt(Market.find("000001", 4609).last)};
        await(() -> text(select, prices[0]) != null && text(select, prices[1]) != null);
        // Confirms the picks; the configuration page must then show the same prices.
        select.findViewById(R.id.btn_bottom).performClick();
        deliver(config, selectIntent, select);
        await(() -> text(config, prices[0]) != null && text(config, prices[1]) != null);
    }

    @Test
    public void assetConfigSitsOnTheChosenLevelAndItsPlanAddsUpToTheAmount() throws Exception {
        Activity config = assetConfig("21000008");
        android.widget.SeekBar bar = config.findViewById(R.id.seek_bar);
        // The evaluation answered in assetConfig puts the slider at its maximum.
        assertEquals("进取型, the rightmost", bar.getMax(), bar.getProgress());
        // Reads each view's private selectedLabelPaint by reflection and checks that its colour
        // contrasts enough with the view's background.
        for (int id : new int[]{R.id.levels_view, R.id.yields_view}) // the levels not chosen
            assertTrue(readable(config.findViewById(id), ((android.graphics.Paint) org.robolectric.util.ReflectionHelpers.getField(config.findViewById(id), "selectedLabelPaint")).getColor()));
        ((EditText) config.findViewById(R.id.et_balance)).setText("60000");
        // A one-element array lets the lambda update the total; it is reset on each poll so that
        // rows are not counted twice.
        double[] sum = new double[1];
        await(() -> { // the plan's rows for the amount
            ViewGroup plan = config.findViewById(R.id.ll_plan_list);
            sum[0] = 0;
            for (int i = 0; i < plan.getChildCount(); i++)
                sum[0] += Double.parseDouble(((TextView) plan.getChildAt(i).findViewById(R.id.tv_amount)).getText().toString().replace(",", ""));
            return sum[0] > 0;
        });
        // The plan's amounts must add up to the 60000 entered, within 0.001.
        assertEquals(60000, sum[0], 0.001);
    }

    @Test
    public void aPlanThatFailedToLoadLoadsOnRetry() throws Exception {
        Activity config = assetConfig("21000482");
        android.net.ConnectivityManager network = config.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the plan request for the amount entered next fails; the network
        // is restored straight afterwards so that the retry can succeed.
        shadowOf(network).setActiveNetworkInfo(null);
        ((EditText) config.findViewById(R.id.et_balance)).setText("60000"); // the plan for it fails offline
        shadowOf(network).setActiveNetworkInfo(online);
        TextView failed = config.findViewById(R.id.plan_load).findViewById(R.id.tv_message);
        Spanned retry = (Spanned) failed.getText();
        // The failure message carries a clickable retry span, and clicking its first span reloads
        // the plan.
        retry.getSpans(0, retry.length(), ClickableSpan.class)[0].onClick(failed);
        // Advances the main looper's clock by 500 ms so that tasks the retry has delayed run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        await(() -> ((ViewGroup) config.findViewById(R.id.ll_plan_list)).getChildCount() > 0 && config.findViewById(R.id.ll_plan_container).isShown());
    }

    @Test
    public void ordersBeyondTheAvailableFundsAreNotPlaced() throws Exception {
        Activity home = signedUpHome("21000006");
        Activity yield = openStrategy(home, 1);
        yield.findViewById(R.id.btn_bottom).performClick();
        // A 500000 strategy needs more than the account has.
        saveStrategy(home, shadowOf(yield).getNextStartedActivity(), "500000", "强势轮动(500000元)");
        home.findViewById(R.id.rl_notice).performClick();
        Activity strategies = start(shadowOf(home).getNextStartedActivity());
        strategies.findViewById(R.id.btn_order).performClick();
        await(() -> shadowOf(strategies).peekNextStartedActivity() != null);
        Activity order = start(shadowOf(strategies).getNextStartedActivity());
        TextView need = order.findViewById(R.id.tv_need_price), have = order.findViewById(R.id.tv_have_price);
        await(() -> !"--".equals(have.getText().toString()) && Double.parseDouble(need.getText().toString()) > 0);
        // The need must exceed the available funds before submitting.
        assertTrue(Double.parseDouble(need.getText().toString()) > Double.parseDouble(have.getText().toString()));
        order.findViewById(R.id.btn_submit).performClick();
        assertEquals(order.getString(R.string.available_need), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        // The funds message is shown, and no result page was started.
        assertEquals("nothing placed", null, shadowOf(order).peekNextStartedActivity());
    }

    @Test
    public void anOrderBeingUploadedIsNotUploadedAgainUntilItHasHungForTwoMinutes() {
        // The store is a process-wide instance, so the test marks its row with its own client id
        // and deletes it at the end.
        EntrustInfoStore store = EntrustInfoStore.getInstance(RuntimeEnvironment.getApplication());
        EntrustInfo order = new EntrustInfo();
        order.setClientId("21000009");
        order.setStockCode("600570");
        order.setEntrustStatus("1");
        store.insert(java.util.Collections.singletonList(order));
        // Pending rows are filtered to this client so that orders left by other tests do not
        // change the counts.
        java.util.function.Supplier<List<EntrustInfo>> mine = () -> {
            List<EntrustInfo> l = new ArrayList<>();
            for (EntrustInfo e : store.loadPending()) if ("21000009".equals(e.getClientId())) l.add(e);
            return l;
        };
        List<EntrustInfo> pending = mine.get();
        try {
            assertEquals(1, pending.size());
            // A row marked as uploading now is not offered as pending.
            store.updateStatus(pending, "uploading", System.currentTimeMillis());
            assertEquals("being uploaded", 0, mine.get().size());
            // The upload time is set 121000 ms back, two minutes and one second, which passes the
            // two-minute limit, so the row is pending again.
            store.updateStatus(pending, "uploading", System.currentTimeMillis() - 121000);
            assertEquals("hung for over two minutes", 1, mine.get().size());
        } finally {
            // The row is deleted even when an assertion fails, so that it does not remain pending
            // for later tests.
            store.delete(pending);
        }
    }

    @Test
    public void aStockPoolLosesTheStockTickedWhenTheDeleteIsConfirmed() throws Exception {
        Activity home = signedUpHome("21000011");
        Activity yield = openStrategy(home, 1);
        yield.findViewById(R.id.btn_bottom).performClick();
        saveStrategy(home, shadowOf(yield).getNextStartedActivity(), "50000", "强势轮动(50000元)");
        // Row 1 of the home is the strategy just saved, and its id selects its stock pool.
        String id = ((StrategyInfo) list(home).getAdapter().getItem(1)).getId();
        List<StrategyStocksInfo> pool = new ArrayList<>();
        // Loads the pool through the data repository; the callback adds the result, and the test
        // waits for it below.
        AdvisorDataRepo.getInstance().fetchStrategyStocks(RuntimeEnvironment.getApplication(), id, false,
                new ResultCallback<StrategyStocksInfo>() {
                    @Override
                    public void onSuccess(StrategyStocksInfo result) {
                        pool.add(result);
                    }
                });
        await(() -> !pool.isEmpty());
        // Starts the pool page directly, with the strategy id and the loaded pool as extras.
        Activity stocks = start(new Intent().setClassName(RuntimeEnvironment.getApplication(), PAGES + "mystrategy.stock.MyStrategyStocksActivity")
                .putExtra("strategyId", id).putExtra("strategyStocks", pool.get(0)));
        ListView rows = list(stocks);
        List<String> kept = codes(rows);
        deleteTheSecondAfterGivingUpTheFirst(stocks, rows);
        // Only the second stock ticked at confirmation must disappear; the first, from the
        // cancelled attempt, must stay.
        kept.remove(1);
        await(() -> kept.equals(codes(rows)));
    }

    // ------------------------------------------------------------------ steps

    /** Main screen, tab 自选, its grid item of the robo-advisor. */
    private Activity openHome() throws Exception {
        // Starts the main activity by class name, opens the 自选 tab and idles the looper so that
        // its grid is shown.
        Activity main = start(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity"));
        text(main, "自选").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) text(main, "小方牛智投").getParent()).performClick();
        return start(shadowOf(main).getNextStartedActivity());
    }

    /** A registered user signed in, with a risk evaluation on file and the contracts signed through the robo pages, on the home. */
    private Activity signedUpHome(String fundAccount) throws Exception {
        logIn(fundAccount);
        String token = JsonParser.parseString(kh("api/login", "mobile=139" + fundAccount, null)).getAsJsonObject().get("token").getAsString();
        kh("api/risk/survey/submit", "answers=1:B|2:B|3:B", token);
        Activity home = openHome();
        Intent middleIntent = tapStrategy(home, 0);
        Activity middle = start(middleIntent);
        // With registration, login and risk in place, the middle page goes straight to the
        // contract page.
        await(() -> shadowOf(middle).peekNextStartedActivity() != null);
        Intent sdxIntent = shadowOf(middle).getNextStartedActivity();
        Activity sdx = start(sdxIntent);
        // Agrees to each contract in turn, waiting for a new page or for the page to finish, until
        // the contract page closes.
        while (!sdx.isFinishing()) {
            String page = shadowOf((android.webkit.WebView) sdx.findViewById(R.id.web_view)).getLastLoadedUrl();
            sdx.findViewById(R.id.btn_i_agree_to_sign).performClick();
            await(() -> sdx.isFinishing() || !page.equals(shadowOf((android.webkit.WebView) sdx.findViewById(R.id.web_view)).getLastLoadedUrl()));
        }
        return home;
    }

    /** Taps the strategy; its page opens through the contract check, which passes once it is done. */
    private Activity openStrategy(Activity home, int row) throws Exception {
        Intent middleIntent = tapStrategy(home, row);
        Activity middle = start(middleIntent);
        await(() -> shadowOf(middle).peekNextStartedActivity() != null);
        Intent sdxIntent = shadowOf(middle).getNextStartedActivity();
        Activity sdx = start(sdxIntent);
        // Every contract is already signed, so the contract page finishes as soon as it is set up.
        assertTrue("nothing left to sign", sdx.isFinishing());
        deliver(middle, sdxIntent, sdx);
        // Results go from the contract page to the middle page and then to the home, which starts
        // the yield page.
        deliver(home, middleIntent, middle);
        return start(shadowOf(home).getNextStartedActivity());
    }

    private Intent tapStrategy(Activity home, int row) throws Exception {
        // The list fills asynchronously, so the test waits until the row exists before tapping it.
        await(() -> rows(home) > row);
        list(home).performItemClick(null, row, row);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Configures the strategy with the amount; when saved (name given) the success page leads to my strategies. */
    private void saveStrategy(Activity home, Intent configIntent, String amount, String name) throws Exception {
        Activity config = start(configIntent);
        ((EditText) config.findViewById(R.id.et_balance)).setText(amount);
        config.findViewById(R.id.btn_bottom).performClick();
        // Without a name, the save is expected to be refused with an error dialog.
        if (name == null) {
            await(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
            return;
        }
        await(() -> shadowOf(config).peekNextStartedActivity() != null);
        Activity saved = start(shadowOf(config).getNextStartedActivity());
        // The success page's group name must end with the expected name.
        assertTrue(((TextView) saved.findViewById(R.id.tv_group_name)).getText().toString().endsWith(name));
        saved.findViewById(R.id.btn_check_my).performClick();
        // The intent that the button starts is delivered to the live home as newIntent, so the
        // home reloads instead of a second home being built.
        controllers.get(home).newIntent(shadowOf(saved).getNextStartedActivity());
        await(() -> myStrategies(home).contains(name));
    }

    private List<String> myStrategies(Activity home) {
        List<String> names = new ArrayList<>();
        ListView list = list(home);
        // With no list shown, or a list without a header, the result is empty. The list adapter
        // counts header rows, so strategies start after them.
        if (list == null || list.getHeaderViewsCount() == 0) return names;
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
            names.add(((StrategyInfo) list.getAdapter().getItem(i)).getName());
        return names;
    }

    /** Answers the questionnaire by option number per question (0 leaves it open) and submits. */
    private void answer(Activity evaluate, int... options) {
        // Options are numbered from 1 within each question's ll_options, and 0 skips the question;
        // each row view is built fresh from the adapter.
        ListView questions = list(evaluate);
        for (int i = 0; i < options.length; i++) {
            if (options[i] == 0) continue;
            ViewGroup row = (ViewGroup) questions.getAdapter().getView(i, null, questions);
            ((ViewGroup) row.findViewById(R.id.ll_options)).getChildAt(options[i] - 1).performClick();
        }
        evaluate.findViewById(R.id.btn_bottom).performClick();
    }

    private void logIn(String fundAccount) throws Exception {
        // Stores the phone number and the registered flag in the runtime config so that the trade
        // login does not first ask to register.
        WinnerApplication.getInstance().getRuntimeConfig().setValue("user_telephone", "139" + fundAccount);
        WinnerApplication.getInstance().getRuntimeConfig().setValue("is_registed", "true");
        // Starts the trade login with "wait_http_response" set, then signs in with the given fund
        // account.
        signIn(start(new Intent(RuntimeEnvironment.getApplication(), TradeLoginActivity.class).putExtra("wait_http_response", true)), fundAccount);
    }

    private void signIn(Activity login, String fundAccount) throws Exception {
        edit(login, 0).setText(fundAccount);
        edit(login, 1).setText(Market.data.getAsJsonObject("account").get("password").getAsString());
        text(login, "登录").performClick();
        await(login::isFinishing);
    }

    // ------------------------------------------------------------------ host

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        // Loads the activity class named in the intent's component, so only explicit intents can
        // be started this way.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        controllers.put(c.get(), c);
        // Runs the work that the activity posted while starting, so views filled that way are
        // present on return.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** A client who evaluated himself 进取型 opens the asset plan from the second strategy's yield page. */
    private Activity assetConfig(String fundAccount) throws Exception {
        Activity home = signedUpHome(fundAccount);
        Activity evaluate = start(new Intent().setClassName(RuntimeEnvironment.getApplication(), PAGES + "asset.risk.evaluate.AssetRiskEvaluateActivity"));
        await(() -> rows(evaluate) == 3);
        // The 4, 3, 4 answers give 进取型, the level that the asset page must show as chosen.
        answer(evaluate, 4, 3, 4);
        await(() -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
        // Row 2 of the home is the entry whose yield page leads to the asset configuration.
        Activity yield = openStrategy(home, 2);
        yield.findViewById(R.id.btn_bottom).performClick();
        await(() -> shadowOf(yield).peekNextStartedActivity() != null);
        Activity config = start(shadowOf(yield).getNextStartedActivity());
        return config;
    }

    /** The strategy (id and type) of the detail that the page opened, once the detail shows it. */
    private String openedStrategy(Activity page) throws Exception {
        Activity detail = start(shadowOf(page).getNextStartedActivity());
        // The detail page must stay open, so it received a strategy it can show.
        assertTrue(!detail.isFinishing());
        StrategyInfo shown = detail.getIntent().getParcelableExtra("strategy");
        return shown.getId() + " " + shown.getType();
    }

    private static void deliver(Activity parent, Intent started, Activity child) {
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Runs the work that onActivityResult posted, so the parent has reacted when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int days() {
        return Market.STOCKS.get(0).dayBars().size();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 150 checks 100 ms apart, about 15 seconds. The main looper is idled before each
        // check, and one more check after the last sleep decides the assertion.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(done.call())) return;
            Thread.sleep(100);
        }
        assertTrue("timed out", done.call());
    }

    /** Rows of the activity's list shown, -1 while none is. */
    private static int rows(Activity a) {
        ListView list = list(a);
        // -1 when no list is shown or it has no adapter yet, so "rows > 0" waits for data.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** The colour against the first solid background behind the view (the light window when none) at a contrast of 3:1 or more. */
    private static boolean readable(View v, int colour) {
        // The fallback background when no ColorDrawable is found above the view.
        int bg = 0xFFFAFAFA;
        // Walks from the view up through its View parents, and the first plain colour background
        // found is the one used.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
            if (p.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
                bg = ((android.graphics.drawable.ColorDrawable) p.getBackground()).getColor();
                break;
            }
        double a = luminance(colour) + 0.05, b = luminance(bg) + 0.05;
        // The ratio is the lighter luminance plus 0.05 over the darker plus 0.05. Black on white
        // gives 1.05 / 0.05 = 21, and equal colours give 1, which fails the 3 required.
        return Math.max(a, b) / Math.min(a, b) >= 3;
    }

    private static double luminance(int c) {
        double l = 0, w[] = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            // Shifts of 16, 8 and 0 take red, green and blue; alpha is ignored. Each channel is
            // linearised before weighting; 0xFA gives about 0.955, so the fallback background has
            // a luminance near 0.955.
            double s = (c >> (16 - 8 * i) & 0xFF) / 255.0;
            l += w[i] * (s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    private static ListView list(Activity a) {
        return firstOf(a.getWindow().getDecorView(), ListView.class);
    }

    private static <T extends View> T firstOf(View v, Class<T> type) {
        // Only views that are shown count, so hidden lists or lists not attached yet are passed
        // over. The search is depth-first, parent before children.
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private static String rowText(ListView list, int position, int id) {
        // Builds a fresh row view at that adapter position and reads the text of the view with the
        // given id.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Ticks the first row, cancels its delete, then swaps the tick to the second row and confirms. */
    private static void deleteTheSecondAfterGivingUpTheFirst(Activity page, ListView rows) {
        rows.performItemClick(null, 0, 0);
        page.findViewById(R.id.ib_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // A second click on row 0 removes the tick left by the cancelled attempt before row 1 is
        // ticked.
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 1, 1);
        page.findViewById(R.id.ib_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    private static List<String> codes(ListView rows) {
        List<String> codes = new ArrayList<>();
        // Footer rows are left out, so the codes cover only the adapter's stock rows.
        for (int i = 0; i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++)
            codes.add(((com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo) rows.getAdapter().getItem(i)).getStockCode());
        return codes;
    }

    private static EditText edit(Activity a, int n) {
        List<EditText> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), found);
        // Index n counts edit fields in depth-first order: 0 is the first field on the page, 1 the
        // next.
        return found.get(n);
    }

    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static TextView text(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }

    private static TextView text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                TextView found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
