package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.Market.Stock;

import java.time.LocalTime;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for two quote extras: the chip server's daily turn rates (api/cyq/turnrate on the HTTP stand-in) and the
 * Level-2 money flow (/addvalue: large and small orders, net inflows, DDX/DDY/DDZ), both computed from the stock's bars
 * and minutes in Market.
 */
final class QuoteExtras {
    private QuoteExtras() {
    }

    /** A page of daily entries of the stock (not the index) of the code, newest first: pageSize of them from pageIndex pages back; turn rates in percent. */
    static JsonObject turnRates(String stockCode, int pageSize, int pageIndex) {
        Stock s = Market.STOCKS.stream().filter(x -> x.code.equals(stockCode) && !x.index).findFirst().orElse(null);
        if (s == null || s.index || s.floatShares <= 0) return Http.reply(400, "不支持此类型的股票", null);
        List<double[]> bars = s.dayBars();
        JsonArray list = new JsonArray();
        int from = bars.size() - 1 - Math.max(0, pageIndex) * Math.max(1, pageSize);
        for (int i = from; i >= 0 && i > from - pageSize; i--) {
            double[] b = bars.get(i);
            list.add(Http.obj("time", (long) b[0], "open", b[1], "high", b[2], "low", b[3], "close", b[4],
                    "preClose", i == 0 ? b[1] : bars.get(i - 1)[4], "volume", (long) b[5],
                    "turnrate", Market.round(b[5] * 100 / s.floatShares, 4), "weight", 1));
        }
        return Http.reply(200, "", Http.obj("nextPageIndex", pageIndex + 1, "turnrateList", list));
    }

    /**
     * The money flow of today's minutes, as the app's add-value columns (0 code ... 46): each minute is one deal, a buy
     * when its price is not below the minute before; by its volume against the day's mean it is an ultra large (1.6x),
     * large (1.2x), medium (0.6x) or small order.
     */
    static String moneyFlow(Stock s) {
        if (s == null || s.index) return null;
        double mean = s.volume / 240.0;
        double[][] vol = new double[4][2], amt = new double[4][2];
        int[] bigCount = new int[2], count = new int[2];
        for (int n = 1; n <= 240; n++) {
            long v = s.minuteVolumes[n];
            int side = s.minutes[n] >= s.minutes[n - 1] ? 0 : 1;
            int size = v >= 1.6 * mean ? 0 : v >= 1.2 * mean ? 1 : v >= 0.6 * mean ? 2 : 3;
            vol[size][side] += v;
            amt[size][side] += v * s.minutes[n];
            count[side]++;
            if (size <= 1) bigCount[side]++;
        }
        String[] c = new String[47];
        java.util.Arrays.fill(c, "");
        c[0] = Level2.id(s);
        c[1] = String.valueOf(Market.ymd(Market.today()));
        int now = Math.min(LocalTime.now(Market.ZONE).toSecondOfDay(), 15 * 3600);
        c[2] = String.format(Locale.US, "%02d%02d%02d", now / 3600, now / 60 % 60, now % 60);
        JsonArray in = new JsonArray(), out = new JsonArray();
        for (int k = 0; k < 4; k++) {
            c[3 + 4 * k] = String.valueOf(Math.round(vol[k][0]));
            c[4 + 4 * k] = String.valueOf(Math.round(vol[k][1]));
            c[5 + 4 * k] = String.valueOf(Math.round(amt[k][0]));
            c[6 + 4 * k] = String.valueOf(Math.round(amt[k][1]));
            c[19 + k] = String.valueOf(Math.round(amt[k][0] - amt[k][1]));
            c[25 + k] = String.valueOf(Math.round(vol[k][0] - vol[k][1]));
            in.add(Math.round(amt[k][0]));
            out.add(Math.round(amt[k][1]));
        }
        c[23] = in.toString();
        c[24] = out.toString();
        c[29] = String.valueOf(bigCount[0]);
        c[30] = String.valueOf(bigCount[1]);
        c[31] = String.valueOf(count[0] + count[1]);
        c[32] = String.valueOf(count[0]);
        c[33] = String.valueOf(count[1]);
        double bigNet = vol[0][0] + vol[1][0] - vol[0][1] - vol[1][1];
        c[34] = String.valueOf(Math.round(bigNet));
        double flt = s.floatShares > 0 ? s.floatShares : s.shares;
        c[37] = flt <= 0 ? "" : String.format(Locale.US, "%.3f", bigNet * 100 / flt);
        c[40] = String.format(Locale.US, "%.3f", (count[1] - count[0]) * 100.0 / Math.max(1, count[0] + count[1]));
        double total = 0;
        for (double[] a : amt) total += a[0] + a[1];
        c[43] = String.format(Locale.US, "%.3f", total == 0 ? 0 : (amt[0][0] + amt[1][0] - amt[0][1] - amt[1][1]) * 100 / total);
        c[45] = "[]";
        c[46] = "[]";
        JsonArray row = new JsonArray();
        for (String v : c) row.add(v);
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows.toString();
    }
}
