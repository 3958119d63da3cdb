package com.cylelor.app.xf.robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cylelor.app.xf.robo.advisor.models.data.EntrustInfoStore;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustInfoUploader;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetailInfoList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustTimeInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.YieldInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.YieldInfoList;
import com.cylelor.app.xf.robo.advisor.pages.contracts.YieldContracts;
import com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.contract.HisEntrustContract;
import com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.presenter.HisEntrustPresenter;
import com.cylelor.app.xf.robo.advisor.pages.home.contract.HomeContract;
import com.cylelor.app.xf.robo.advisor.pages.home.strategy.StrategyListPresenter;
import com.cylelor.app.xf.robo.advisor.pages.positions.YieldChartPresenter;
import com.facebook.soloader.SoLoader;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.Market;
import server.StandIns;

/**
 * The robo-advisor home's presenter loads the client's strategies from the stand-in and hands them to its view; the
 * yield chart's presenter then loads a strategy's curve, which ends at the strategy's yield. Accepted orders are uploaded
 * and the history query then shows them on the day they were placed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = RoboAdvisorTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class RoboAdvisorTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void presentersShowTheServersStrategiesAndTheirYield() throws Exception {
        final List<StrategyInfo> shown = new ArrayList<>();
        final String[] title = {null};
        HomeContract.HomeView view = new HomeContract.HomeView() {
            public void showTitle(String name) { title[0] = name; }
            public void showStrategies(List<StrategyInfo> infos) { shown.addAll(infos); }
            public void refresh() { title[0] = "refresh"; }
            public void showEmpty() { shown.clear(); }
        };
        new StrategyListPresenter(view).bindContext(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && shown.isEmpty() && title[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull("no error or empty answer", title[0]);
        List<String> expected = new ArrayList<>();
        for (Market.Stock st : Market.STOCKS) if (!st.index && !st.repo) expected.add("策略" + (expected.size() + 1) + ": " + st.name);
        List<String> names = new ArrayList<>();
        for (StrategyInfo s : shown) {
            names.add(s.getName());
            assertEquals(StrategyInfo.TYPE_STRATEGY, s.getType());
        }
        assertEquals(expected, names);

        final YieldInfoList[] curve = {null};
        YieldContracts.ChartView chart = new YieldContracts.ChartView() {
            public void showNoHistory(String id, int type, int days, int template) { title[0] = "no history"; }
            public void showYield(String id, int type, int days, int template, YieldInfoList yield) { curve[0] = yield; }
            public void showLoading() { }
            public void showError(String id, int type, int days, int template, String error) { title[0] = error; }
            public void showMessage(String id, int type, int days, int template, String message) { title[0] = message; }
        };
        StrategyInfo first = shown.get(0);
        new YieldChartPresenter(chart).loadYieldData(RuntimeEnvironment.getApplication(), first.getId(), first.getType(), 0, 0);
        for (int i = 0; i < 100 && curve[0] == null && title[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(title[0]);
        List<YieldInfo> points = curve[0].getYields();
        assertEquals(0, points.get(0).getYield(), 0);
        assertEquals(first.getYield(), points.get(points.size() - 1).getYield(), 0.005);
    }

    @Test
    public void acceptedEntrustsAreUploadedAndShownInTheHistory() throws Exception {
        long now = System.currentTimeMillis();
        EntrustInfo entrust = new EntrustInfo();
        entrust.setEntrustTime(String.valueOf(now));
        entrust.setEntrustAmount("200");
        entrust.setClientId("10001");
        entrust.setStrategyId("1");
        entrust.setStockCode("600000");
        entrust.setEntrustNo("1001");
        entrust.setEntrustStatus("1");
        EntrustInfoStore store = EntrustInfoStore.getInstance(RuntimeEnvironment.getApplication());
        store.insert(Collections.singletonList(entrust));
        assertEquals(1, store.loadPending().size());
        EntrustInfoUploader.getInstance().start();
        for (int i = 0; i < 100 && !store.loadPending().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("uploaded rows are deleted", store.loadPending().isEmpty());

        final Object[] got = new Object[2];
        HisEntrustContract.View2 view = new HisEntrustContract.View2() {
            public void showEmpty() { got[0] = "empty"; }
            public void showTimeInfo(EntrustTimeInfo info) { got[0] = info; }
            public void showError(String errMsg) { got[0] = errMsg; }
            public void showDetails(List<EntrustDetailInfoList> detail, int position) { got[1] = detail; }
            public void showDetailError(String errMsg) { got[1] = errMsg; }
        };
        HisEntrustPresenter presenter = new HisEntrustPresenter(view);
        presenter.loadTimeInfo(RuntimeEnvironment.getApplication(), "1", "10", String.valueOf(now - 86400000L), String.valueOf(now + 1000));
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(got[0]), got[0] instanceof EntrustTimeInfo);
        Long day = ((EntrustTimeInfo) got[0]).getDateList().get(0);
        assertTrue(day <= now && now - day < 86400000L);
        presenter.loadEntrustDetail(RuntimeEnvironment.getApplication(), String.valueOf(day), 0);
        for (int i = 0; i < 100 && got[1] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EntrustDetailInfoList group = ((List<EntrustDetailInfoList>) got[1]).get(0);
        assertEquals("1", group.getStrategyId());
        assertEquals("600000", group.getEntrusts().get(0).getStockCode());
        assertEquals("200", group.getEntrusts().get(0).getEntrustAmount());
    }

    /** The JVM host has no native library folder: libraries load from java.library.path. */
    @Implements(value = SoLoader.class, isInAndroidSdk = false)
    public static class ShadowSoLoader {
        @Implementation
        protected static void init(Context context, int flags) {
        }
    }
}
