package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's financial products (api/financial/): the risk map of product and client levels, the
 * products on offer, the match of a product against the client's risk level (a risk disclosure to sign when the
 * product's level is above the client's), buys kept per client, and the H5 pages the app opens (recommend.html,
 * detail.html, dalibao/index_new.html, the bond repo's help guozhai/help.html). A client is known by its financial token ("guest" without one); its level is
 * the one the account-opening risk survey of the mobile number of its financial login gave (C1..C5), else 2.
 */
final class Financial {
    static final String[] PRODUCT_LEVELS = {"低风险(R1)", "中低风险(R2)", "中风险(R3)", "中高风险(R4)", "高风险(R5)"};
    static final String[] CLIENT_LEVELS = {"保守型(C1)", "谨慎型(C2)", "稳健型(C3)", "积极型(C4)", "激进型(C5)"};
    /** The risk disclosure batch issued to a client per product code, and the client's buys. */
    static final Map<String, Map<String, String>> BATCHES = new HashMap<>();
    static final Map<String, List<JsonObject>> BUYS = new HashMap<>();

    private Financial() {
    }

    static int clientLevel(String token) {
        String mobile;
        synchronized (Robo.class) {
            mobile = token == null ? null : Robo.MOBILES.get(token);
        }
        String level = Http.riskLevel(mobile);
        return level == null ? 2 : Integer.parseInt(level.substring(1));
    }

    static JsonObject product(String code) {
        for (JsonElement e : Http.products()) if (e.getAsJsonObject().get("prod_code").getAsString().equals(code)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject handle(String action, Map<String, String> p) {
        String me = p.getOrDefault("token", "guest");
        JsonObject product = product(p.getOrDefault("productCode", p.getOrDefault("productId", "")));
        switch (action) {
            case "risk/map": {
                JsonArray prod = new JsonArray(), corp = new JsonArray();
                for (int i = 0; i < PRODUCT_LEVELS.length; i++) {
                    prod.add(Http.obj("level", i + 1, "desc", PRODUCT_LEVELS[i], "minCorpLevel", i + 1));
                    corp.add(Http.obj("level", i + 1, "desc", CLIENT_LEVELS[i]));
                }
                return Http.reply(200, "", Http.obj("prodRiskLevel", prod, "corpRiskLevel", corp));
            }
            case "product/list":
                return Http.reply(200, "", Http.products());
            case "product/detail":
                return product == null ? Http.reply(404, "产品不存在", null) : Http.reply(200, "", product);
            case "matching": {
                if (product == null) return Http.reply(404, "产品不存在", null);
                int level = product.get("risk_level").getAsInt(), mine = clientLevel(p.get("token"));
                boolean riskMatch = level <= mine;
                JsonArray contracts = new JsonArray();
                String batch = "";
                if (!riskMatch) {
                    batch = "B" + Math.abs((me + product.get("prod_code").getAsString() + BATCHES.size()).hashCode());
                    BATCHES.computeIfAbsent(me, k -> new HashMap<>()).put(product.get("prod_code").getAsString(), batch);
                    contracts.add(Http.obj("title", "风险揭示书", "content", "您购买的" + product.get("prod_name").getAsString() + "风险等级为"
                            + PRODUCT_LEVELS[level - 1] + ", 超出您的风险承受能力" + CLIENT_LEVELS[mine - 1] + "."));
                }
                return Http.reply(200, "", Http.obj("isMatch", riskMatch, "isRiskMatch", riskMatch, "isTermMatch", true, "isInvestKindMatch", true,
                        "instrBatchNo", batch, "contractList", contracts));
            }
            case "buy": {
                if (product == null) return Http.reply(404, "产品不存在", null);
                String code = product.get("prod_code").getAsString();
                double amount = p.containsKey("amount") ? Double.parseDouble(p.get("amount")) : 0, min = product.get("min_amount").getAsDouble();
                if (amount < min) return Http.reply(400, "起购金额为" + (long) min + "元", null);
                if (product.get("risk_level").getAsInt() > clientLevel(p.get("token"))
                        && !p.getOrDefault("instrBatchNo", "-").equals(BATCHES.getOrDefault(me, new HashMap<>()).get(code)))
                    return Http.reply(400, "请先签署风险揭示书", null);
                List<JsonObject> mine = BUYS.computeIfAbsent(me, k -> new ArrayList<>());
                JsonObject buy = Http.obj("entrustNo", String.valueOf(mine.size() + 1), "productCode", code, "productName", product.get("prod_name"),
                        "amount", amount, "expireCode", p.getOrDefault("expireCode", ""));
                mine.add(buy);
                return Http.reply(200, "", buy);
            }
            default:
                return null;
        }
    }

    /** The H5 page at api/financial/h5/view/&lt;page&gt;, null for a page this stand-in doesn't serve. */
    static String page(String page, Map<String, String> p) {
        StringBuilder b = new StringBuilder();
        switch (page) {
            case "recommend.html":
                for (JsonElement e : Http.products()) {
                    JsonObject o = e.getAsJsonObject();
                    b.append(String.format("<li onclick=\"jsObject.handleMsgWithParam('financeDetail', JSON.stringify({productCode: '%s'}))\">"
                                    + "<b>%s</b> 预期年化 %s%% · %s天 · %s</li>", o.get("prod_code").getAsString(), o.get("prod_name").getAsString(),
                            o.get("expect_rate").getAsString(), o.get("period_days").getAsString(), PRODUCT_LEVELS[o.get("risk_level").getAsInt() - 1]));
                }
                return Pages.html("理财推荐", "<ul>" + b + "</ul>");
            case "detail.html": {
                JsonObject o = product(p.getOrDefault("productId", ""));
                if (o == null) return Pages.html("理财产品详情", "<p>产品不存在</p>");
                b.append(String.format("<h3>%s</h3><p>预期年化 %s%%, 期限 %s天, 起购 %s元, 风险等级 %s</p>", o.get("prod_name").getAsString(),
                        o.get("expect_rate").getAsString(), o.get("period_days").getAsString(), o.get("min_amount").getAsString(),
                        PRODUCT_LEVELS[o.get("risk_level").getAsInt() - 1]));
                b.append(String.format("<input id=\"amount\" value=\"%s\"><button onclick=\"appBridge.sendEvent('buy', JSON.stringify({productCode: '%s', "
                        + "productName: '%s', riskLevel: %s, amount: document.getElementById('amount').value}))\">购买</button>", o.get("min_amount").getAsString(),
                        o.get("prod_code").getAsString(), o.get("prod_name").getAsString(), o.get("risk_level").getAsString()));
                return Pages.html(o.get("prod_name").getAsString(), b.toString());
            }
            case "guozhai/help.html": // the bond repo's help: each repo product with its term and latest rate
                for (Market.Stock x : Market.STOCKS)
                    if (x.repo) b.append(String.format(java.util.Locale.US, "<tr><td>%s</td><td>%s</td><td>%s天</td><td>%.3f%%</td></tr>", x.name, x.code,
                            x.src.get("days").getAsString(), x.last));
                return Pages.html("国债逆回购帮助", "<p>借出资金, 到期收回本金和利息: 利息 = 借出金额 × 年化利率 × 占款天数 / 365.</p>"
                        + "<table><tr><th>名称</th><th>代码</th><th>期限</th><th>最新利率</th></tr>" + b + "</table>");
            case "dalibao/index_new.html":
                return Pages.html("新手大礼包", "<p>微信绑定成功. 新手大礼包: " + Http.products().size() + "款理财产品的购买资格已开通.</p>");
            default:
                return null;
        }
    }
}
