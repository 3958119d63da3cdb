package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.start.StartTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.Market;
import server.StandIns;

/** The stock detail page, opened by page id "1-6" as the lists open it, shows the quote server's name and price. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = StartTest.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class StockDetailActivityTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        StandIns.stop();
    }

    @Test
    public void detailShowsTheServersNameAndPrice() throws Exception {
        Market.Stock expected = Market.find("600570", 4353);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent extras = new Intent().putExtra("stock_key", new StockInfo2(new CodeInfo("600570", 4353)));
        assertTrue(ActivityRouter.open(from, "1-6", extras, false, false));
        Intent opened = shadowOf(from).getNextStartedActivity();
        ActivityController<StockDetailActivity> screen = Robolectric.buildActivity(StockDetailActivity.class, opened).setup();
        StockDetailActivity detail = screen.get();

        TextView name = detail.findViewById(R.id.title_name), price = detail.findViewById(R.id.TV_price_current);
        String want = expected.fmt(expected.last);
        for (int i = 0; i < 500 && !(want.contentEquals(price.getText()) && expected.name.contentEquals(name.getText())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected.name, name.getText().toString());
        assertEquals(want, price.getText().toString());
        screen.pause().stop().destroy();
    }
}
