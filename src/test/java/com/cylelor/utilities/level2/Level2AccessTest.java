package com.cylelor.utilities.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cylelor.utilities.level2.access.Level2Access;
import com.cylelor.utilities.level2.certification.CertificationManager;
import com.cylelor.utilities.level2.handler.request.QuoteDetailHandler;
import com.cylelor.utilities.level2.model.Level2WidgetController;
import com.cylelor.utilities.level2.type.Level2RequestType;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.Market;
import server.StandIns;

/** Level-2 sign-in at the stand-in reaches CERTIFIED; the detail screen's ten-level quote request then brings the stock's book. */
@RunWith(RobolectricTestRunner.class)
public class Level2AccessTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIns() throws Exception {
        StandIns.start();
    }

    @After
    public void stopAll() {
        CertificationManager.getInstance(app).stop();
        StandIns.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void certifiesThenTheQuoteDetailBringsTheTenLevelBook() throws Exception {
        CertificationManager.init(app);
        await(() -> CertificationManager.getInstance(app).isCertified());
        assertEquals(CertificationManager.Status.CERTIFIED, CertificationManager.getInstance(app).getStatus());

        Level2WidgetController screen = new Level2WidgetController(null) {
            @Override
            protected void onTurnOff(boolean turnoff) {
            }

            @Override
            protected void onLevel2Changed(boolean hasLevel2) {
            }
        };
        final QuoteResponse[] got = new QuoteResponse[1];
        QuoteDetailHandler handler = new QuoteDetailHandler(screen);
        handler.setQuoteListener(response -> got[0] = response);
        Map<String, Object> params = new HashMap<>();
        params.put(Level2Access.PARAM1, "600570.sh");
        params.put(Level2Access.PARAM2, 10);
        new Level2Access.Builder().setType(Level2RequestType.QUOTE_DETAIL).setParams(params).setHandler(handler).build().execute();
        await(() -> got[0] != null);

        assertNotNull(got[0]);
        Market.Stock stock = Market.find("600570", 4353);
        QuoteItem item = got[0].quoteItems.get(0);
        assertEquals("600570.sh", item.id);
        assertEquals(stock.name, item.name);
        assertEquals(stock.fmt(stock.last), item.lastPrice);
        assertEquals("1001", screen.getSubType());
        List<String> buy = new ArrayList<>(), sell = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            buy.add(stock.fmt(stock.bookPrice(true, i)));
            sell.add(stock.fmt(stock.bookPrice(false, i)));
        }
        assertEquals(buy, item.buyPrices);
        assertEquals(sell, item.sellPrices);
    }
}
