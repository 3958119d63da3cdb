package com.cylelor.quote.kline.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.model.kline.KlineItem;
import com.wellebex.armo.sdk.common.biz.quote.KBar;
import com.wellebex.armo.sdk.common.indicator.RsiIndicator;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import server.Market;
import server.StandIns;

/** The day K-line the chart's model loads over the quote connection: the server's bars and the moving average of their closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class KlineDataModelTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    private static KlineDataModel load(String code, int type) throws InterruptedException {
        KlineDataModel model = new KlineDataModel(() -> { });
        model.setSource(new StockInfo2(new CodeInfo(code, type)));
        model.setPeriod(KlinePeriod.DAY);
        for (int i = 0; i < 500 && !model.isReady(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no K-line loaded", model.isReady());
        return model;
    }

    @Test
    public void dayBarsAndTheirMovingAverage() throws Exception {
        List<double[]> bars = Market.find("600000", 4353).dayBars();
        KlineDataModel model = load("600000", 4353);

        KBar last = model.getLastBar();
        int n = last.getRowCount(), from = bars.size() - n; // the latest page of the server's bars
        assertTrue(n + " of " + bars.size(), n > 0 && n < bars.size());
        for (int i = 0; i < n; i++) assertEquals((long) bars.get(from + i)[0], last.getDateAt(i));
        assertEquals(bars.get(bars.size() - 1)[4], last.getClose(), 1e-4);

        int period = KlineSettings.getMaPeriods()[0];
        double sum = 0;
        for (int i = bars.size() - period; i < bars.size(); i++) sum += bars.get(i)[4];
        assertEquals(sum / period, model.getValues(n - 1)[0], 1e-3);
    }

    /** Forward ex-rights (the default): the cash bonus of 0.32 a share (market.json: 10派3.2元) comes off every bar before the ex-day. */
    @Test
    public void forwardExRightsTakeTheBonusOffTheBarsBeforeTheExDay() throws Exception {
        List<double[]> bars = Market.find("600570", 4353).dayBars();
        KlineDataModel model = load("600570", 4353);
        int from = bars.size() - model.getLastBar().getRowCount(); // the chart holds the latest page of the bars
        int exDay = bars.size() - 1 - 11 - from; // the stand-in's ex-day is 11 trade days back
        for (int i = 0; i < 250 && Math.abs(model.getBar(exDay - 1).getClose() - bars.get(from + exDay - 1)[4]) < 1e-4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ChartSettings.XR_FORWARD, ExRightsPreferences.getExRightsMode());
        assertEquals(bars.get(from + exDay - 1)[4] - 0.32, model.getBar(exDay - 1).getClose(), 1e-4);
        assertEquals(bars.get(from)[4] - 0.32, model.getBar(0).getClose(), 1e-4);
        assertEquals(bars.get(from + exDay)[4], model.getBar(exDay).getClose(), 1e-4);
    }

    /** RSI: the first bar's change is its close less its open, so a bar that closes up is all gain. */
    @Test
    public void rsiTakesAFirstBarClosingUpAsAGain() {
        KlineItem up = new KlineItem(20240102, 1000, 1200, 900, 1100, 1, 1);
        assertEquals(100, new RsiIndicator(Collections.singletonList(up), new int[] {1, 6, 12}).getRsi(1, 0), 1e-4);
    }
}
