package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.Market.Stock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

/**
 * Stand-in for the web pages the app opens in its web views (HTML, not JSON): the points pages of the WeChat server
 * (wx/integral/: a daily sign-in adds points, kept per phone), the financial H5 pages (Financial.page), the stock
 * pool's banner pages and the shop's home (o2o/shop/), the live broadcasts (live/live/), one per news item of
 * market.json, the news home (api/newinfo/: the indexes, the day's moves of the stocks, the news of market.json and the
 * companies' bulletins from their F10 dividends), the stock detail's news, bulletin and F10 tabs of one stock
 * (api/info/h5/), the big-data page (api/bigdata/: the day's rankings of the stocks and the count of risers and fallers), the
 * dragon-tiger list (longhubang/: the day's top risers and fallers), the investment bill (bill/: an account's holdings at the
 * day's prices), and the business (handheld/) and 小方必应 (o2o/kf/) pages: today's subscriptions, repo rates and banks.
 */
final class Pages {
    static final int SIGN_POINTS = 10;
    static final Map<String, Integer> POINTS = new HashMap<>();
    static final Map<String, String> SIGNED_ON = new HashMap<>();

    private Pages() {
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    /** The page at the path, null when the path is no page of these. */
    static String page(String path, Map<String, String> p) {
        if (path.startsWith("api/financial/h5/view/")) return Financial.page(path.substring(22), p);
        JsonArray news = Market.data.getAsJsonArray("news");
        switch (path) {
            case "wx/integral/auth": // authorized: on to the points page
                return "<!DOCTYPE html><html><head><meta http-equiv=\"refresh\" content=\"0;url=credit-index.html\"></head></html>";
            case "wx/integral/credit-index.html":
                return html("小方积分", "<p>我的积分: <b id=\"points\">0</b></p><button onclick=\"sign()\">每日签到 +" + SIGN_POINTS + "</button>"
                        + "<script>var mobile = JSON.parse(appBridge.getParams()).mobile || '';"
                        + "function show(r) { document.getElementById('points').innerText = JSON.parse(r).info.points; }"
                        + "function call(a) { var x = new XMLHttpRequest(); x.onload = function () { show(x.responseText); };"
                        + " x.open('POST', a + '?mobile=' + mobile); x.send(); }"
                        + "function sign() { call('sign'); } call('points');</script>");
            case "o2o/shop/stockpool/help.html":
                return html("小方决策说明", "<p>每日收盘后扫描" + StockPool.pool().size() + "只股票: 当日涨幅高于股票池平均的给出买入信号, 其余给出卖出信号; "
                        + "成功率为该股以往同类信号次日兑现的比例.</p>");
            case "o2o/shop/stockpool/product.html": case "o2o/shop/index.html": {
                JsonObject product = StockPool.handle("product", new HashMap<>()).getAsJsonObject("info");
                return html("商城", "<p><b>" + product.get("productName").getAsString() + "</b> " + product.get("price").getAsString() + "</p><p>"
                        + product.get("desc").getAsString() + "</p><button onclick=\"jsObject.handleMsgWithParam('goToXFJC', '{}')\">进入小方决策</button>");
            }
            case "o2o/kf/index.html": // 小方必应: the step asked about, the day's hours and subscriptions
                return html("小方必应", (p.containsKey("title") ? "<p>关于「" + p.get("title") + "」</p>" : "") + "<p>" + Market.today()
                        + " 交易时间 9:30-11:30, 13:00-15:00</p>" + business());
            case "handheld/m/project/views/index.html":
                return html("业务办理", business());
            case "longhubang/": {
                List<Stock> r = ranked(Stock::changeRate);
                Function<Stock, String> rate = x -> String.format(Locale.US, "%+.2f%%, 成交额%s", x.changeRate(), amount(x.amount));
                return html("龙虎榜 " + Market.today(), rank("涨幅居前", r.subList(0, 3), rate) + rank("涨幅居后", r.subList(r.size() - 3, r.size()), rate));
            }
            case "bill/": { // the account's holdings at the day's last prices, its cash and the day's orders
                Trade.Account a = Trade.account(p.get("fund_account"));
                StringBuilder b = new StringBuilder("<table>");
                double value = 0;
                for (Stock x : Market.STOCKS) {
                    long[] h = a.holdings.get(x.market + x.code);
                    if (h == null) continue;
                    value += h[0] * x.last;
                    b.append(String.format(Locale.US, "<tr><td>%s</td><td>%d股</td><td>成本%.2f</td><td>现价%s</td><td>盈亏%.2f</td></tr>", x.name, h[0],
                            a.costs.get(x.market + x.code), x.fmt(x.last), h[0] * (x.last - a.costs.get(x.market + x.code))));
                }
                return html("投资账单 " + Market.today(), b + "</table>" + String.format(Locale.US, "<p>持仓市值 %.2f, 可用资金 %.2f, 今日委托 %d 笔</p>",
                        value, a.cash, a.orders.stream().filter(o -> o.date.equals(String.valueOf(Market.ymd(Trade.day())))).count()));
            }
            case "api/newinfo/index.html": {
                List<Stock> indexes = new ArrayList<>();
                for (Stock x : Market.STOCKS) if (x.index) indexes.add(x);
                return html("资讯", "<h3>大盘</h3>" + moves(indexes) + "<h3>个股异动</h3>" + moves(ranked(Stock::changeRate)) + "<h3>要闻</h3>" + news()
                        + "<h3>公告</h3>" + bulletins(StockPool.pool()));
            }
            case "api/info/h5/news.html": case "api/info/h5/announcement.html": case "api/info/h5/f10.html": case "api/info/h5/f10v2/index.html": {
                Stock x = path.contains("f10v2") ? Market.bySymbol(p.get("stock_code")) : Market.find(p.getOrDefault("stock_code", ""), Level2.parse(p.get("code_type"), 0));
                if (x == null) return null;
                if (path.endsWith("news.html")) return html(x.name + " 新闻", moves(Collections.singletonList(x)) + news());
                if (path.endsWith("announcement.html")) return html(x.name + " 公告", bulletins(Collections.singletonList(x)));
                return html(x.name + " F10", f10(x));
            }
            case "api/bigdata/index.html": {
                int up = 0, down = 0;
                for (Stock x : StockPool.pool()) if (x.change() > 0) up++; else if (x.change() < 0) down++;
                return html("大数据", "<p>上涨 " + up + " 家, 下跌 " + down + " 家, 平盘 " + (StockPool.pool().size() - up - down) + " 家</p>"
                        + rank("涨幅榜", ranked(Stock::changeRate), x -> String.format(Locale.US, "%+.2f%%", x.changeRate()))
                        + rank("成交额榜", ranked(x -> x.amount), x -> amount(x.amount))
                        + rank("换手率榜", ranked(x -> x.floatShares > 0 ? (double) x.volume / x.floatShares : 0),
                                x -> x.floatShares > 0 ? String.format(Locale.US, "%.2f%%", x.volume * 100.0 / x.floatShares) : "--"));
            }
            case "live/live/list": {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < news.size(); i++)
                    b.append(String.format("<li onclick=\"appBridge.sendEvent('openUrl', location.origin + '/live/live/vhall/%d')\">%s %s</li>", i + 1,
                            Market.tradeDay(news.size() - 1 - i), news.get(i).getAsJsonArray().get(0).getAsString()));
                return html("直播", "<ul>" + b + "</ul>");
            }
            default:
                int n = path.startsWith("live/live/vhall/") ? Level2.parse(path.substring(16), 0) : 0;
                if (n < 1 || n > news.size()) return null;
                return html(news.get(n - 1).getAsJsonArray().get(0).getAsString(), "<p>" + news.get(n - 1).getAsJsonArray().get(1).getAsString() + "</p>");
        }
    }

    /** The day's businesses: today's subscriptions, the repo rates and the banks of the transfer. */
    static String business() {
        StringBuilder b = new StringBuilder("<h3>新股申购</h3><ul>");
        for (JsonElement e : Market.data.getAsJsonArray("ipos"))
            if (!e.getAsJsonObject().has("date") || e.getAsJsonObject().get("date").getAsInt() == 0)
                b.append("<li>").append(e.getAsJsonObject().get("name").getAsString()).append('(').append(e.getAsJsonObject().get("code").getAsString())
                        .append(") ").append(e.getAsJsonObject().get("price").getAsString()).append("元</li>");
        b.append("</ul><h3>国债逆回购</h3><ul>");
        for (Stock x : Market.STOCKS) if (x.repo) b.append("<li>").append(x.name).append(' ').append(x.fmt(x.last)).append("%</li>");
        b.append("</ul><h3>银证转账</h3><ul>");
        for (JsonElement e : Market.data.getAsJsonArray("banks")) b.append("<li>").append(e.getAsJsonObject().get("name").getAsString()).append("</li>");
        return b.append("</ul>").toString();
    }

    /** The stocks the rankings list (neither an index nor a repo), by the measure, largest first. */
    static List<Stock> ranked(ToDoubleFunction<Stock> by) {
        List<Stock> r = StockPool.pool();
        r.sort(Comparator.comparingDouble(by).reversed());
        return r;
    }

    static String amount(double v) {
        return v >= 1e8 ? String.format(Locale.US, "%.2f亿", v / 1e8) : v >= 1e4 ? String.format(Locale.US, "%.2f万", v / 1e4) : String.format(Locale.US, "%.0f", v);
    }

    /** Each stock's day: last price, change and percent against the previous close, and the amount dealt. */
    static String moves(List<Stock> stocks) {
        StringBuilder b = new StringBuilder();
        for (Stock x : stocks)
            b.append(String.format(Locale.US, "<li>%s(%s) %s %s %s%.2f%%, 成交额%s</li>", x.name, x.code, Market.today(), x.fmt(x.last),
                    x.change() > 0 ? "涨" : x.change() < 0 ? "跌" : "平", Math.abs(x.changeRate()), amount(x.amount)));
        return "<ul>" + b + "</ul>";
    }

    /** The news of market.json, one a trade day back from today (as the quote server's news lists date them). */
    static String news() {
        JsonArray news = Market.data.getAsJsonArray("news");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < news.size(); i++)
            b.append("<li>").append(Market.tradeDay(i)).append(' ').append(news.get(i).getAsJsonArray().get(0).getAsString()).append("<br>")
                    .append(news.get(i).getAsJsonArray().get(1).getAsString()).append("</li>");
        return "<ul>" + b + "</ul>";
    }

    /** The dividend bulletins of the stocks' F10; the latest one with its ex-day (11 trade days back, as the quote server's ex-rights). */
    static String bulletins(List<Stock> stocks) {
        StringBuilder b = new StringBuilder();
        for (Stock x : stocks) {
            JsonObject f = Market.data.getAsJsonObject("f10").getAsJsonObject(x.code);
            if (f == null || x.index) continue;
            JsonArray bonus = f.getAsJsonArray("bonus");
            for (int i = 0; i < bonus.size(); i++)
                b.append(String.format("<li>%s(%s) %s年度利润分配: %s%s</li>", x.name, x.code, bonus.get(i).getAsJsonArray().get(0).getAsString(),
                        bonus.get(i).getAsJsonArray().get(1).getAsString(), i == 0 ? ", 除权除息日 " + Market.tradeDay(11) : ""));
        }
        return b.length() == 0 ? "<p>暂无公告</p>" : "<ul>" + b + "</ul>";
    }

    /** The company data of the stock's F10 and its per-share figures. */
    static String f10(Stock x) {
        JsonObject f = Market.data.getAsJsonObject("f10").getAsJsonObject(x.code);
        StringBuilder b = new StringBuilder("<table>");
        if (f != null) {
            String[][] rows = {{"公司名称", "company"}, {"所属行业", "industry"}, {"上市日期", "listed"}, {"主营业务", "main"}};
            for (String[] r : rows) b.append("<tr><td>").append(r[0]).append("</td><td>").append(f.get(r[1]).getAsString()).append("</td></tr>");
        }
        b.append(String.format(Locale.US, "<tr><td>每股收益</td><td>%.2f</td></tr><tr><td>每股净资产</td><td>%.2f</td></tr><tr><td>市盈率</td><td>%s</td></tr>"
                + "<tr><td>总股本</td><td>%s</td></tr><tr><td>流通股本</td><td>%s</td></tr>", x.eps, x.nav,
                x.eps > 0 ? String.format(Locale.US, "%.2f", x.last / x.eps) : "--", amount(x.shares), amount(x.floatShares)));
        if (f != null) for (JsonElement h : f.getAsJsonArray("holders"))
            b.append("<tr><td>股东 ").append(h.getAsJsonArray().get(0).getAsString()).append("</td><td>").append(h.getAsJsonArray().get(1).getAsString()).append("%</td></tr>");
        return b.append("</table>").toString();
    }

    /** A ranking as a table: name, code, last price and the figure ranked by. */
    static String rank(String title, List<Stock> stocks, Function<Stock, String> figure) {
        StringBuilder b = new StringBuilder("<h3>" + title + "</h3><table>");
        for (Stock x : stocks)
            b.append("<tr><td>").append(x.name).append("</td><td>").append(x.code).append("</td><td>").append(x.fmt(x.last)).append("</td><td>")
                    .append(figure.apply(x)).append("</td></tr>");
        return b.append("</table>").toString();
    }

    /** The points of a phone (wx/integral/points) and its daily sign-in (wx/integral/sign). */
    static JsonObject points(String action, Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        if (mobile.isEmpty()) return Http.reply(401, "请先登录", null);
        if (action.equals("sign")) {
            String today = Market.today().toString();
            if (today.equals(SIGNED_ON.get(mobile))) return Http.reply(400, "今日已签到", Http.obj("points", POINTS.getOrDefault(mobile, 0)));
            SIGNED_ON.put(mobile, today);
            POINTS.merge(mobile, SIGN_POINTS, Integer::sum);
        } else if (!action.equals("points")) {
            return Http.reply(404, "unknown path wx/integral/" + action, null);
        }
        return Http.reply(200, "", Http.obj("mobile", mobile, "points", POINTS.getOrDefault(mobile, 0)));
    }
}
