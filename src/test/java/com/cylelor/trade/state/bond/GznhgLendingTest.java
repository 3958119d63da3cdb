package com.cylelor.trade.state.bond;

import static com.wellebex.winner.start.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.state.bond.common.BondType;
import com.cylelor.trade.state.bond.home.BondItem;
import com.cylelor.trade.state.bond.home.GznhgHomeActivity;
import com.cylelor.trade.state.bond.position.GznhgPositionActivity;
import com.cylelor.trade.state.bond.trading.GznhgTradingActivity;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.start.Screens;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import server.Market;
import server.StandIns;

/**
 * Bond reverse repo against the stand-ins: the lending screen of GC001 shows the usable money and the latest rate, the
 * expected interest and fee of an amount for the term, sends the lending order, the usable money falls by the amount lent
 * and the lends show among the positions; the home's rows count the days a lend occupies, and its trading screen shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class GznhgLendingTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void lendingShowsInterestAndFeeAndTakesTheAmountFromTheFunds() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the device's day is the exchange's
        View screen = open(BondType.SH_1);
        TextView usable = await(() -> {
            TextView t = startsWith(screen, "可用资金：");
            return t != null && money(t) > 0 ? t : null;
        });
        double before = money(usable);

        // the rate starts at the product's latest quote
        EditText rate = (EditText) hint(screen, "年化利率(%)");
        await(() -> rate.length() > 0);
        assertEquals(Market.find("204001", 0x1103).last, Double.parseDouble(rate.getText().toString()), 0.05);
        // the five-level book: 卖五..卖一 over 买一..买五, a row each with its label, price and volume; a tapped row's price is the rate
        ViewGroup book = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.buyandsellfiveview)).getChildAt(0);
        List<String> levels = new ArrayList<>(), expected = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            boolean buy = i >= 5;
            int n = buy ? i - 4 : 5 - i;
            expected.add((buy ? "买" : "卖") + "一二三四五".charAt(n - 1) + " " + String.format(Locale.US, "%.3f", Market.find("204001", 0x1103).bookPrice(buy, n)) + " true");
            ViewGroup level = (ViewGroup) book.getChildAt(i);
            levels.add(((TextView) level.getChildAt(0)).getText() + " " + ((TextView) level.getChildAt(1)).getText() + " " + ((TextView) level.getChildAt(2)).getText().toString().matches("\\d+"));
        }
        assertEquals(expected, levels);
        book.getChildAt(3).performClick();
        assertEquals(expected.get(3).split(" ")[1], rate.getText().toString());

        rate.setText("2.5");
        ((EditText) hint(screen, "借出金额(元)")).setText("100000");
        // 100000 × 2.5% × 1 day / 365 = 6.85; commission of a 1-day term 0.001% = 1.00
        assertEquals("预计收益：6.85元（1天），手续费：1.00元", startsWith(screen, "预计收益：").getText().toString());

        ShadowToast.reset();
        text(screen, "借出").performClick();
        assertEquals("委托已提交", await(ShadowToast::getTextOfLatestToast));
        await(() -> Math.abs(money(usable) - (before - 100000)) < 0.005);

        // the repo positions (page "1-21-60-2") list the lends whose clearing day is today: on a trade day the lend made
        // today; a lend made on another day is dealt on the next trade day, so none is listed today
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityRouter.open(from, "1-21-60-2", new Intent(), false, false));
        View positions = Robolectric.buildActivity(GznhgPositionActivity.class, shadowOf(from).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        ListView list = positions.findViewById(R.id.listview);
        if (!Market.today().equals(LocalDate.now(Market.ZONE))) {
            await(() -> positions.findViewById(R.id.rl_data_empty).getVisibility() == View.VISIBLE);
            assertEquals(null, list.getAdapter());
            return;
        }
        View second = open(BondType.SZ_1); // a Shenzhen lend of 50000 is 500 units of 100
        await(() -> money(startsWith(second, "可用资金：")) > 0);
        ((EditText) hint(second, "年化利率(%)")).setText("3");
        ((EditText) hint(second, "借出金额(元)")).setText("50000");
        text(second, "借出").performClick();
        await(() -> Math.abs(money(startsWith(second, "可用资金：")) - (before - 150000)) < 0.005);
        View third = open(BondType.SH_1); // a lending screen loads the positions' codes (both at once) as it opens
        Screens.idle();
        // and lists the lends not yet settled, a row and a divider each
        ViewGroup held = third.findViewById(R.id.ll_position_content);
        await(() -> held.getChildCount() == 4);
        assertTrue(startsWith(held, "GC001/204001") != null && startsWith(held, "R-001/131810") != null);

        View again = Robolectric.buildActivity(GznhgPositionActivity.class, new Intent(from, GznhgPositionActivity.class)).setup().get().getWindow().getDecorView();
        ListView both = again.findViewById(R.id.listview);
        await(() -> both.getAdapter() != null && both.getAdapter().getCount() == 2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = both.getAdapter().getView(i, null, both);
            rows.add(((TextView) row.findViewById(R.id.tv_code)).getText() + " " + ((TextView) row.findViewById(R.id.tv_variety)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_sell_money)).getText() + " " + ((TextView) row.findViewById(R.id.tv_year_yield)).getText()
                    + " " + ((TextView) row.findViewById(R.id.tv_usableDate)).getText());
        }
        rows.sort(null);
        String day = LocalDate.now(Market.ZONE).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")); // the row's date: its clearing day
        assertEquals("[GC001/204001 沪市1天 100000 2.5% " + day + ", R-001/131810 深市1天 50000 3.0% " + day + "]", rows.toString());
    }

    /** The first trade day on or after d. */
    static LocalDate weekday(LocalDate d) {
        while (d.getDayOfWeek().getValue() > 5) d = d.plusDays(1);
        return d;
    }

    @Test
    public void repoHomeListsTheShenzhenAndShanghaiProductsByTerm() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        View home = Robolectric.buildActivity(GznhgHomeActivity.class).setup().get().getWindow().getDecorView();
        List<String> names = await(() -> {
            List<String> found = new ArrayList<>();
            names(home, found);
            return found.size() == BondType.values().length ? found : null;
        });
        assertEquals(Arrays.asList("R-001", "R-002", "R-003", "R-004", "R-007", "R-014", "R-028", "R-091", "R-182",
                "GC001", "GC002", "GC003", "GC004", "GC007", "GC014", "GC028", "GC091", "GC182"), names);
        // a row shows its product's latest rate from the quote of its code
        assertEquals(String.format(Locale.US, "%.3f%%", Market.find("204001", 0x1103).last), await(() -> rate(home, "GC001")));

        // a lend of R-001 today is dealt on the trade day t, comes back usable the trade day after, drawable the next; the
        // days from t's settlement to the drawing are occupied, and the row's yield on 1000 counts them
        LocalDate t = weekday(LocalDate.now(Market.ZONE)), back = weekday(t.plusDays(1)), draw = weekday(back.plusDays(1));
        long days = ChronoUnit.DAYS.between(back, draw);
        String perThousand = String.format(Locale.US, "%.3f", Math.round(Market.find("131810", 0).last * 1000 / 36500 * days * 1000) / 1000.0);
        ListView list = await(() -> list(home, "R-001"));
        int at = 0;
        while (!"R-001".equals(((BondItem) list.getAdapter().getItem(at)).getName())) at++;
        final int row = at;
        assertEquals(perThousand, await(() -> {
            String e = ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_earnings)).getText().toString();
            return e.equals(perThousand) ? e : null;
        }));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        View trading = Screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).getWindow().getDecorView();
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM-dd");
        ViewGroup lend = trading.findViewById(R.id.lendTimeView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lend.getChildCount(); i++) shown.add(((TextView) ((ViewGroup) lend.getChildAt(i)).getChildAt(1)).getText().toString());
        assertEquals(Arrays.asList(t.format(md), back.format(md), draw.format(md), days + "天"), shown);
    }

    /** The home's list that holds the product. */
    static ListView list(View view, String name) {
        if (view instanceof ListView)
            for (int i = 0; i < ((ListView) view).getAdapter().getCount(); i++)
                if (name.equals(((BondItem) ((ListView) view).getAdapter().getItem(i)).getName())) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        return null;
    }

    /** The product names the lists of the home's pages hold, page by page. */
    static void names(View view, List<String> into) {
        if (view instanceof ListView)
            for (int i = 0; i < ((ListView) view).getAdapter().getCount(); i++)
                into.add(((BondItem) ((ListView) view).getAdapter().getItem(i)).getName());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) names(((ViewGroup) view).getChildAt(i), into);
    }

    /** The rate the home's row of the product shows, null while it shows none. */
    static String rate(View view, String name) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (name.equals(((BondItem) list.getAdapter().getItem(i)).getName())) {
                    String rate = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_yield)).getText().toString();
                    return rate.equals("--") ? null : rate;
                }
        } else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String rate = rate(((ViewGroup) view).getChildAt(i), name);
                if (rate != null) return rate;
            }
        return null;
    }

    /** The trading screen of a product, opened as the repo home opens it for a tapped row. */
    static View open(BondType type) throws Exception {
        BondItem item = new BondItem();
        item.setTerm(type.getTerm());
        item.setCode(type.getCode());
        item.setName(type.getName());
        item.setYieldRate(type.getExchangeType() == 2 ? "0" : "1");
        item.setDetail(new CodeInfo(type.getCode(), type.getExchangeType() == 2 ? 0x1203 : 0x1103));
        item.setRemark(type.getName());
        Bundle bundle = new Bundle();
        bundle.putParcelable("GOVERNSECREPENTITY", item);
        bundle.putParcelable("occupydata", item.getProduct());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GznhgTradingActivity.class).putExtra("GOVERNSECREPENTITY", bundle);
        return Robolectric.buildActivity(GznhgTradingActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    static double money(TextView usable) {
        return Double.parseDouble(usable.getText().toString().replaceAll("[^0-9.]", ""));
    }

    static TextView startsWith(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = startsWith(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) return found;
            }
        return null;
    }

    static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static View hint(View view, String hint) {
        if (view instanceof TextView && hint.contentEquals(String.valueOf(((TextView) view).getHint()))) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = hint(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) return found;
            }
        return null;
    }
}
