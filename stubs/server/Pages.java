package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the web pages the app opens in its web views (HTML, not JSON): the points pages of the WeChat server
 * (wx/integral/: a daily sign-in adds points, kept per phone), the financial H5 pages (Financial.page), the stock
 * pool's banner pages and the shop's home (o2o/shop/), and the live broadcasts (live/live/), one per news item of
 * market.json.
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
