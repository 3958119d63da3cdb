package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.Market.Stock;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the shop server's stock pool (O2O_SERVER_ADDRESS shop/stockpool/): a day's buy and sell signals of the
 * stocks of market.json, its banners, and the product a client signs up for to see the signals' codes.
 * A stock gives a buy signal on a day its close changed more than the pool's average, else a sell signal; its
 * success ratio is the share of its earlier signals of that kind that the next day's close bore out.
 */
final class StockPool {
    static final int PAGE = 3;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** Signed up in this run: the product was submitted. */
    static boolean signed;

    private StockPool() {
    }

    static JsonObject handle(String action, Map<String, String> p) {
        switch (action) {
            case "info": case "list": {
                List<Stock> pool = pool();
                List<double[]> days = pool.get(0).dayBars();
                int k = days.size() - 1;
                String date = p.get("date");
                if (date != null && date.matches("\\d{8}")) while (k >= 0 && days.get(k)[0] > Double.parseDouble(date)) k--;
                if (k < 1) return Http.reply(200, "", Http.obj("date", date == null ? "" : LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).format(DAY),
                        "hasSigned", signed, "buySignals", new JsonArray(), "sellSignals", new JsonArray(), "banner", new JsonArray()));
                int page = Math.max(1, Level2.parse(p.get("page"), 1));
                String type = p.getOrDefault("type", "");
                JsonObject r = Http.obj("date", LocalDate.parse(String.valueOf((int) days.get(k)[0]), DateTimeFormatter.BASIC_ISO_DATE).format(DAY),
                        "hasSigned", signed, "buySignals", action.equals("info") || type.equals("buy") ? signals(pool, k, true, page) : new JsonArray(),
                        "sellSignals", action.equals("info") || type.equals("sell") ? signals(pool, k, false, page) : new JsonArray());
                if (action.equals("info")) r.add("banner", banners());
                return Http.reply(200, "", r);
            }
            case "product": case "submit":
                if (action.equals("submit")) {
                    if (!"SP001".equals(p.get("productCode"))) return Http.reply(400, "产品不存在", null);
                    signed = true;
                }
                return Http.reply(200, "", Http.obj("productCode", "SP001", "productName", "小方决策", "price", "免费体验30天",
                        "desc", "每日收盘后扫描" + pool().size() + "只股票, 给出买入和卖出信号"));
            default:
                return Http.reply(404, "unknown path shop/stockpool/" + action, null);
        }
    }

    /** The stocks scanned: those of market.json that are neither an index nor a repo. */
    static List<Stock> pool() {
        List<Stock> pool = new ArrayList<>();
        for (Stock st : Market.STOCKS) if (!st.index && !st.repo) pool.add(st);
        return pool;
    }

    /** The close change in percent of day k. */
    private static double change(List<double[]> bars, int k) {
        return (bars.get(k)[4] - bars.get(k - 1)[4]) * 100 / bars.get(k - 1)[4];
    }

    /** Whether the stock gives a buy signal on day k: its change beat the pool's average. */
    private static boolean buys(List<Stock> pool, Stock st, int k) {
        double sum = 0;
        for (Stock s : pool) sum += change(s.dayBars(), k);
        return change(st.dayBars(), k) > sum / pool.size();
    }

    /** One page of the day's signals of a kind, the most successful first. */
    private static JsonArray signals(List<Stock> pool, int k, boolean buy, int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (Stock st : pool) {
            if (buys(pool, st, k) != buy) continue;
            List<double[]> bars = st.dayBars();
            int hits = 0, count = 0;
            for (int j = 1; j < k; j++) {
                if (buys(pool, st, j) != buy) continue;
                count++;
                if (buy == bars.get(j + 1)[4] > bars.get(j)[4]) hits++;
            }
            double ref = bars.get(k)[4];
            rows.add(Http.obj("stockName", st.name, "stockCode", st.code, "market", st.type, "successRatio", count == 0 ? -1 : Market.round(hits * 100.0 / count, 2),
                    "profitRatio", Market.round((buy ? st.last - ref : ref - st.last) * 100 / ref, 2), "referencePrice", st.fmt(ref), "currentPrice", st.fmt(st.last)));
        }
        rows.sort((a, b) -> Double.compare(b.get("successRatio").getAsDouble(), a.get("successRatio").getAsDouble()));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(rows.size(), page * PAGE); i++) a.add(rows.get(i));
        return a;
    }

    /** The banners: the pool's explanation page, opened through the app's /common/openurl link. */
    private static JsonArray banners() {
        JsonArray a = new JsonArray();
        String base = "http://127.0.0.1:" + StandIns.httpPort + "/";
        for (String page : new String[]{"help", "product"})
            a.add(Http.obj("imgUrl", "", "jumpUrl", base + "common/openurl?url=" + base + "o2o/shop/stockpool/" + page + ".html"));
        return a;
    }
}
