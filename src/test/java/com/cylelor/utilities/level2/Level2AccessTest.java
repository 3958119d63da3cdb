package com.cylelor.utilities.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cylelor.utilities.level2.access.Level2Access;
import com.cylelor.utilities.level2.certification.CertificationManager;
import com.cylelor.utilities.level2.handler.push.Level2PushData;
import com.cylelor.utilities.level2.handler.request.QuoteDetailHandler;
import com.cylelor.utilities.level2.model.Level2WidgetController;
import com.cylelor.utilities.level2.push.Level2PushHandler;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.cylelor.utilities.level2.type.Level2RequestType;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.parser.OrderQuantityParser;
import com.drateto.core.parser.QuoteParserV3;
import com.drateto.core.response.QuoteResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.Market;
import server.StandIns;

/**
 * Level-2 sign-in at the stand-in reaches CERTIFIED; the detail screen's ten-level quote request then brings the stock's book,
 * and the push line its updates.
 */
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

    /** A queue level whose last value is empty, and a book row whose first field is empty, still parse. */
    @Test
    public void queuesWithAnEmptyFieldStillParse() {
        assertEquals(2, OrderQuantityParser.tcpParseBid("[{1=100,2=},{3=50}]", null, null).size());
        assertEquals(2, OrderQuantityParser.tcpParseOrder("[{1=100,2=},{3=50}]", null, null).size());
        QuoteResponse r = QuoteParserV3.parseWithQuantity(null, "0\u0002600570.sh\u0004\u0004\u0004\u0004\u00021=100\u00022=200");
        assertEquals(Arrays.asList("1", "2"), r.OrderQuantityList.get(0).ID_);
    }

    private static float total(OrderQuantityItem level) {
        float sum = 0;
        for (String q : level.QUANTITY_) sum += Float.parseFloat(q);
        return sum;
    }

    /**
     * The push line, as the detail subscribes to it (code.market): ten levels a side one tick apart, and the order queues of
     * the levels; a code subscribed after another goes over the same live connection and gets its pushes too.
     */
    @Test
    public void pushesBringTheTenLevelsAndTheirOrderQueues() throws Exception {
        CertificationManager.init(app);
        await(() -> CertificationManager.getInstance(app).isCertified());
        for (final String id : new String[]{"600570.sh", "600000.sh"}) {
            final QuoteItem[] quote = new QuoteItem[1];
            final OrderListArrCouple[] orders = new OrderListArrCouple[1];
            Level2PushHandler<Level2PushData> pushes = new Level2PushHandler<Level2PushData>(app) {
                @Override
                public String getPushID() {
                    return id;
                }

                @Override
                public Level2PushData onPrepareQuoteItemPush(ItemPacker packer) {
                    QuoteItem item = (QuoteItem) packer.getItem();
                    if (item.buyPrices != null && item.buyPrices.size() == 10) quote[0] = item;
                    return null;
                }

                @Override
                public Level2PushData onPrepareOrderListPush(ItemPacker packer) {
                    if (quote[0] != null) orders[0] = (OrderListArrCouple) packer.getItem();
                    return null;
                }

                @Override
                protected void onRender(Level2PushData model) {
                }
            };
            pushes.subscribe(Level2PushHandler.PushType.ALL);
            await(() -> orders[0] != null);
            pushes.unsubscribe(Level2PushHandler.PushType.ALL);

            assertNotNull(id, orders[0]);
            Market.Stock stock = Market.bySymbol(id);
            QuoteItem item = quote[0];
            assertEquals(id, item.id);
            float buy1 = Float.parseFloat(item.buyPrices.get(0));
            for (int i = 0; i < 10; i++) {
                assertEquals(stock.fmt(buy1 - i * stock.tick()), item.buyPrices.get(i));
                assertEquals(stock.fmt(buy1 + (2 + i) * stock.tick()), item.sellPrices.get(i));
            }
            // the queues of level one add up to the level's volume: sell levels come from ten to one, buy levels from one
            List<OrderQuantityItem> buys = orders[0].getBuyList(), sells = orders[0].getSellList();
            assertEquals(10, buys.size());
            assertEquals(10, sells.size());
            assertEquals(Float.parseFloat(item.buyVolumes.get(0)), total(buys.get(0)), 0.01);
            assertEquals(Float.parseFloat(item.sellVolumes.get(0)), total(sells.get(9)), 0.01);
        }
    }
}
