package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import server.Market.Stock;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import static server.Http.obj;
import static server.Http.reply;

/**
 * Stand-in for the robo-advisor server (robo/... of SERVER_ADDRESS) and the financial login that gives its token.
 * The strategy templates of market.json ("robo") each run their rule over their stocks' day bars as a simulated fund:
 * the trades of each day, the holdings, the yield curve against the index. Per client (the token of his financial
 * login) it keeps what the app sends: his strategies made from the templates with his fund and stocks, their order and
 * deletion, the contracts he signed, his risk level from the questionnaire and the robo orders the app uploads; the
 * contract status tells whether the client of the mobile number asked for has a risk evaluation on file (Http). His
 * holdings in a strategy follow from those orders, and its recommendation is the rule's holding for his fund less
 * what he holds.
 */
final class Robo {
    static final class Template {
        String id, name, desc, rule, risk;
        int type, poolMin, poolMax;
        double min, equity;
        List<Stock> pool = new ArrayList<>();
    }

    static final class Mine {
        String id, name;
        Template template;
        double fund;
        boolean templateStocks;
        List<Stock> pool = new ArrayList<>();
        long created;
    }

    static final class Client {
        final List<Mine> strategies = new ArrayList<>();
        final Set<String> signed = new LinkedHashSet<>();
        final List<JsonObject> entrusts = new ArrayList<>();
        String account, risk;
        int seq;
    }

    /** A fund run over the bars: per day its value, the shares held after the close and the trades of that day. */
    static final class Run {
        final List<Long> dates = new ArrayList<>();
        final List<Double> values = new ArrayList<>();
        final List<Map<Stock, Long>> shares = new ArrayList<>();
        final List<List<JsonObject>> trades = new ArrayList<>();
        final Map<Stock, Double> costs = new HashMap<>();
    }

    static final Map<String, Client> CLIENTS = new HashMap<>();
    static final Map<String, String> TOKENS = new HashMap<>();
    /** The mobile number each financial token was signed in from. */
    static final Map<String, String> MOBILES = new HashMap<>();
    static List<Template> templates;

    private Robo() {
    }

    static JsonObject data() {
        return Market.data.getAsJsonObject("robo");
    }

    static synchronized List<Template> templates() {
        if (templates != null) return templates;
        templates = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("templates")) {
            JsonObject o = e.getAsJsonObject();
            Template t = new Template();
            t.id = o.get("id").getAsString();
            t.name = o.get("name").getAsString();
            t.desc = o.get("desc").getAsString();
            t.rule = o.get("rule").getAsString();
            t.type = o.get("type").getAsInt();
            t.min = o.get("min").getAsDouble();
            t.equity = o.has("equity") ? o.get("equity").getAsDouble() : 1;
            t.risk = o.has("risk") ? o.get("risk").getAsString() : null;
            for (JsonElement c : o.getAsJsonArray("pool")) t.pool.add(Market.bySymbol(c.getAsString()));
            t.poolMin = o.has("poolMin") ? o.get("poolMin").getAsInt() : t.pool.size();
            t.poolMax = o.has("poolMax") ? o.get("poolMax").getAsInt() : t.pool.size();
            templates.add(t);
        }
        return templates;
    }

    static Template template(String id) {
        for (Template t : templates()) if (t.id.equals(id)) return t;
        return null;
    }

    // ------------------------------------------------------------------ the rule and its run

    /** Weights of the pool's stocks on day k by the template's rule; the rest is cash. */
    static Map<Stock, Double> weights(Template t, List<Stock> pool, int k) {
        Map<Stock, Double> w = new LinkedHashMap<>();
        List<Stock> held = new ArrayList<>();
        if ("ma".equals(t.rule)) {
            for (Stock s : pool) {
                double sum = 0;
                int n = 0;
                for (int i = Math.max(0, k - 4); i <= k; i++, n++) sum += close(s, i);
                if (close(s, k) >= sum / n) held.add(s);
            }
        } else if ("top".equals(t.rule)) {
            List<Stock> sorted = new ArrayList<>(pool);
            sorted.sort((a, b) -> Double.compare(close(b, k) / close(b, Math.max(0, k - 5)), close(a, k) / close(a, Math.max(0, k - 5))));
            held.addAll(sorted.subList(0, Math.min(2, sorted.size())));
        } else {
            held.addAll(pool);
        }
        for (Stock s : pool) w.put(s, held.contains(s) ? t.equity / held.size() : 0);
        return w;
    }

    static final Map<Stock, List<double[]>> BARS = new HashMap<>();

    static double close(Stock s, int k) {
        return BARS.computeIfAbsent(s, Stock::dayBars).get(k)[4];
    }

    static int days() {
        return BARS.computeIfAbsent(Market.STOCKS.get(0), Stock::dayBars).size();
    }

    static long date(int k) {
        double ymd = BARS.computeIfAbsent(Market.STOCKS.get(0), Stock::dayBars).get(k)[0];
        return LocalDate.parse(String.valueOf((int) ymd), DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(Market.ZONE).toInstant().toEpochMilli();
    }

    static long dayOf(long ms) {
        return Instant.ofEpochMilli(ms).atZone(Market.ZONE).toLocalDate().atStartOfDay(Market.ZONE).toInstant().toEpochMilli();
    }

    /** Shares of stock s that weight w of value buys at price p, in whole lots. */
    static long target(Stock s, double value, double w, double p) {
        return (long) (value * w / p / s.lot) * s.lot;
    }

    /** The fund run from the first bar: each close the holding is moved to the rule's weights. */
    static Run run(Template t, List<Stock> pool, double fund) {
        Run r = new Run();
        double cash = fund;
        Map<Stock, Long> held = new LinkedHashMap<>();
        for (Stock s : pool) held.put(s, 0L);
        for (int k = 0; k < days(); k++) {
            double value = cash;
            for (Stock s : pool) value += held.get(s) * close(s, k);
            Map<Stock, Double> w = weights(t, pool, k);
            List<JsonObject> trades = new ArrayList<>();
            Map<Stock, Long> next = new LinkedHashMap<>();
            for (Stock s : pool) {
                double p = close(s, k);
                long from = held.get(s), to = target(s, value, w.get(s), p);
                next.put(s, to);
                if (to == from) continue;
                if (to > from) r.costs.put(s, (r.costs.getOrDefault(s, 0.0) * from + p * (to - from)) / to);
                cash -= (to - from) * p;
                trades.add(operation(s, to > from ? 1 : 2, Math.abs(to - from), p, from * p / value, to * p / value, date(k)));
            }
            held = next;
            r.dates.add(date(k));
            r.values.add(value);
            r.shares.add(next);
            r.trades.add(trades);
        }
        return r;
    }

    /** One operation (OperateInfo, OperationsInfo, AssetRecommend): buy 1 or sell 2 of amount at price, position from and to. */
    static JsonObject operation(Stock s, int bs, long amount, double price, double from, double to, long date) {
        return obj("stockCode", s.code, "stockName", s.name, "market", String.valueOf(s.type), "entrustBs", bs, "tradeAmount", amount,
                "tradePrice", price, "positionStart", Market.round(from, 4), "positionEnd", Market.round(to, 4), "operationDate", date, "type", 1);
    }

    static double maxDrawdown(List<Double> v) {
        double peak = v.get(0), dd = 0;
        for (double x : v) {
            peak = Math.max(peak, x);
            dd = Math.min(dd, x / peak - 1);
        }
        return Market.round(dd, 4);
    }

    /** A template as the strategy list shows it (StrategyInfo): its run's yield, yesterday's yield, drawdown and year yield. */
    static JsonObject info(Template t) {
        Run r = run(t, t.pool, 1000000);
        List<Double> v = r.values;
        double yield = v.get(v.size() - 1) / v.get(0) - 1;
        return obj("id", t.id, "name", t.name, "type", t.type, "desc", t.desc, "minBalance", t.min, "maxBalance", data().get("maxBalance"),
                "minStrategyStockPool", t.poolMin, "maxStrategyStockPool", t.poolMax, "yield", Market.round(yield, 4),
                "ystYield", Market.round(v.get(v.size() - 1) / v.get(v.size() - 2) - 1, 4), "maxDrawdown", maxDrawdown(v),
                "yearYield", Market.round(Math.pow(1 + yield, 250.0 / v.size()) - 1, 4), "risk", t.risk, "riskName", t.risk,
                "createDate", r.dates.get(0), "status", "1");
    }

    /** A stock as the app lists it (StockInfo); amount and cost when held. */
    static JsonObject stock(Stock s, long amount, double cost, double value) {
        double profit = cost > 0 ? (s.last - cost) * amount : 0;
        return obj("stockCode", s.code, "stockName", s.name, "market", String.valueOf(s.type), "amount", amount, "newPrice", s.last,
                "currentPrice", s.fmt(s.last), "yesterdayPrice", s.pre, "upLimit", s.upLimit(), "downLimit", s.downLimit(),
                "position", value > 0 ? Market.round(amount * s.last / value, 4) : 0, "yield", cost > 0 ? Market.round(s.last / cost - 1, 4) : 0,
                "profit", Market.round(profit, 2), "dailyProfit", Market.round((s.last - s.pre) * amount, 2),
                "industry", industry(s), "stopFlag", 0);
    }

    static String industry(Stock s) {
        JsonObject ind = data().getAsJsonObject("industry");
        String key = s.code + "." + s.market;
        return ind.has(key) ? ind.get(key).getAsString() : "";
    }

    static JsonArray holdings(Map<Stock, Long> shares, Map<Stock, Double> costs, double value) {
        JsonArray a = new JsonArray();
        for (Map.Entry<Stock, Long> e : shares.entrySet())
            if (e.getValue() > 0) a.add(stock(e.getKey(), e.getValue(), costs.getOrDefault(e.getKey(), 0.0), value));
        return a;
    }

    /** The yield curve (YieldInfo) of a run's last days (all when 0) against the benchmark index, as fractions. */
    static JsonObject trend(Run r, int days) {
        Stock bench = Market.bySymbol(data().get("benchmark").getAsString());
        int n = r.values.size(), from = days <= 0 || days >= n ? 0 : n - days;
        JsonArray a = new JsonArray();
        for (int k = from; k < n; k++)
            a.add(obj("date", r.dates.get(k), "yield", Market.round(r.values.get(k) / r.values.get(from) - 1, 4),
                    "benchmark", Market.round(close(bench, k) / close(bench, from) - 1, 4)));
        return obj("benchmarkName", bench.name, "yields", a);
    }

    /** Operations of the run, newest first, a page of pageSize from pageNumber (both counted from 1). */
    static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        int size = Level2.parse(p.get("pageSize"), 10), from = (Level2.parse(p.get("pageNumber"), 1) - 1) * size;
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) a.add(all.get(i));
        return a;
    }

    // ------------------------------------------------------------------ a client's strategy

    /** What the client holds in his strategy: shares from his accepted robo orders, and the cash left of his fund. */
    static final class Holding {
        final Map<Stock, Long> shares = new LinkedHashMap<>();
        final Map<Stock, Double> costs = new HashMap<>();
        double cash, value;
        long last;
    }

    static Holding holding(Client c, Mine m) {
        Holding h = new Holding();
        h.cash = m.fund;
        for (Stock s : m.pool) h.shares.put(s, 0L);
        for (JsonObject o : c.entrusts) {
            if (!m.id.equals(str(o, "strategyId")) || !"1".equals(str(o, "status"))) continue;
            Stock s = find(str(o, "stockCode"), str(o, "market"));
            if (s == null) continue;
            long n = Level2.parse(str(o, "entrustAmount"), 0), before = h.shares.getOrDefault(s, 0L);
            double p = Double.parseDouble(str(o, "price"));
            boolean buy = "1".equals(str(o, "entrustBs"));
            long after = buy ? before + n : Math.max(0, before - n);
            if (buy) h.costs.put(s, (h.costs.getOrDefault(s, 0.0) * before + p * n) / after);
            h.shares.put(s, after);
            h.cash += buy ? -n * p : (before - after) * p;
            h.last = Math.max(h.last, Long.parseLong(str(o, "entrustDate")));
        }
        h.value = h.cash;
        for (Map.Entry<Stock, Long> e : h.shares.entrySet()) h.value += e.getValue() * e.getKey().last;
        return h;
    }

    /** The latest recommendation of his strategy: the rule's holding for his value today less what he holds. */
    static List<JsonObject> recommend(Client c, Mine m) {
        Holding h = holding(c, m);
        int k = days() - 1;
        Map<Stock, Double> w = weights(m.template, m.pool, k);
        List<JsonObject> ops = new ArrayList<>();
        for (Stock s : m.pool) {
            long from = h.shares.getOrDefault(s, 0L), to = target(s, h.value, w.get(s), s.last);
            if (to != from) ops.add(operation(s, to > from ? 1 : 2, Math.abs(to - from), s.last, from * s.last / h.value, to * s.last / h.value, date(k)));
        }
        return ops;
    }

    static JsonObject info(Client c, Mine m) {
        Holding h = holding(c, m);
        double assets = h.value - h.cash;
        int duration = 0;
        for (int k = 0; k < days(); k++) if (date(k) >= dayOf(m.created)) duration++;
        return obj("id", m.id, "name", m.name, "clientId", c.account, "type", m.template.type, "templateId", m.template.id, "desc", m.template.desc,
                "riskName", m.template.risk, "minBalance", m.template.min, "maxBalance", data().get("maxBalance"),
                "minStrategyStockPool", m.template.poolMin, "maxStrategyStockPool", m.template.poolMax, "createDate", m.created,
                "updateDate", date(days() - 1), "operationDate", date(days() - 1), "duration", Math.max(1, duration),
                "yield", Market.round(h.value / m.fund - 1, 4), "assets", Market.round(assets, 2), "cash", Market.round(h.cash, 2),
                "position", Market.round(assets / h.value, 4), "hasOperation", !recommend(c, m).isEmpty(), "hasActual", h.last > 0,
                "status", "1");
    }

    static Mine mine(Client c, String id) {
        for (Mine m : c.strategies) if (m.id.equals(id)) return m;
        return null;
    }

    /** Stocks sent as "code-market,..." (market the code type), known ones only. */
    static List<Stock> stocks(String keys) {
        List<Stock> l = new ArrayList<>();
        if (keys == null) return l;
        for (String k : keys.split(",")) {
            String[] cm = k.trim().split("-");
            Stock s = cm.length == 2 ? find(cm[0], cm[1]) : null;
            if (s != null && !l.contains(s)) l.add(s);
        }
        return l;
    }

    static Stock find(String code, String market) {
        return Market.find(code, Level2.parse(market, 0));
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    // ------------------------------------------------------------------ requests

    /** The financial login of a trade account: checked against the trade counter's password, a token per fund account, kept with the mobile number sent. */
    static synchronized JsonObject login(Map<String, String> p) {
        String account = p.getOrDefault("fund_account", "");
        Trade.Account a = account.isEmpty() ? null : Trade.account(account);
        if (a == null || !a.password.equals(p.get("password"))) return reply(401, "账号或密码错误", null);
        String token = TOKENS.computeIfAbsent(account, x -> UUID.randomUUID().toString().replace("-", ""));
        MOBILES.put(token, p.get("mobile"));
        return reply(200, "", obj("token", token, "crmAuth", "CRM" + account, "clientId", a.clientId, "accountId", a.fundAccount));
    }

    static synchronized JsonObject handle(String sub, Map<String, String> p) {
        switch (sub) {
            case "template/list": {
                JsonArray a = new JsonArray();
                for (Template t : templates()) a.add(info(t));
                return reply(200, "", obj("maxBalance", data().get("maxBalance"), "templates", a));
            }
            case "asset/risk/question": {
                JsonArray qs = new JsonArray();
                JsonArray q = data().getAsJsonObject("risk").getAsJsonArray("questions");
                for (int i = 0; i < q.size(); i++) {
                    JsonArray opts = new JsonArray();
                    for (int j = 1; j < q.get(i).getAsJsonArray().size(); j++)
                        opts.add(obj("id", j, "label", String.valueOf((char) ('A' + j - 1)), "content", q.get(i).getAsJsonArray().get(j)));
                    qs.add(obj("id", i + 1, "question", q.get(i).getAsJsonArray().get(0), "multi", false, "options", opts));
                }
                return reply(200, "", qs);
            }
            case "help":
                return page("产品介绍", data().get("help").getAsString());
            case "contract/content":
                for (JsonElement e : data().getAsJsonArray("contracts"))
                    if (e.getAsJsonArray().get(0).getAsString().equals(p.get("id")))
                        return page(e.getAsJsonArray().get(1).getAsString(), e.getAsJsonArray().get(2).getAsString());
                return reply(404, "协议不存在", null);
            default:
                break;
        }
        Template t = template(p.getOrDefault("strategyId", p.getOrDefault("assetId", "")));
        if (sub.startsWith("template/")) {
            if (t == null || !sub.contains(t.type == 1 ? "/strategy/" : "/asset/")) return reply(404, "策略不存在", null);
            Run r = run(t, t.pool, 1000000);
            int last = days() - 1;
            switch (sub) {
                case "template/strategy/position": case "template/asset/position":
                    return reply(200, "", obj("stocks", holdings(r.shares.get(last), r.costs, r.values.get(last))));
                case "template/strategy/history": case "template/asset/history": {
                    List<JsonObject> all = new ArrayList<>();
                    for (int k = last; k >= 0; k--) all.addAll(r.trades.get(k));
                    return reply(200, "", obj("tradeInfos", page(all, p)));
                }
                case "template/strategy/stocks": {
                    JsonArray a = new JsonArray();
                    for (Stock s : t.pool) a.add(stock(s, 0, 0, 0));
                    return reply(200, "", obj("isTemplateStocks", true, "minStrategyStockPool", t.poolMin, "maxStrategyStockPool", t.poolMax, "stocks", a));
                }
                case "template/asset/info": {
                    JsonArray alloc = new JsonArray();
                    Map<Stock, Double> w = weights(t, t.pool, last);
                    for (Stock s : t.pool)
                        alloc.add(obj("name", s.name, "code", s.code, "ratio", w.get(s), "amount", Market.round(w.get(s) * t.min, 2)));
                    alloc.add(obj("name", "现金", "code", "", "ratio", Market.round(1 - t.equity, 4), "amount", Market.round((1 - t.equity) * t.min, 2)));
                    return reply(200, "", obj("templateId", t.id, "name", t.name, "riskName", t.risk, "expect", info(t).get("yearYield"),
                            "depositRate", Market.round(1 - t.equity, 4), "allocation", alloc));
                }
                default:
                    return reply(404, "unknown path robo/" + sub, null);
            }
        }
        if ((sub.equals("strategy/trend") || sub.equals("asset/trend")) && "1".equals(p.get("isTemplate"))) {
            if (t == null) return reply(404, "策略不存在", null);
            return reply(200, "", trend(run(t, t.pool, 1000000), Level2.parse(p.get("days"), 0)));
        }
        // the client's own: his token of the financial login
        String token = p.get("token");
        if (token == null || !TOKENS.containsValue(token)) return reply(401, "请先登录理财账户", null);
        Client c = CLIENTS.computeIfAbsent(token, x -> new Client());
        for (Map.Entry<String, String> e : TOKENS.entrySet()) if (e.getValue().equals(token)) c.account = e.getKey();
        String id = p.getOrDefault("strategyId", p.getOrDefault("assetId", ""));
        Mine m = mine(c, id);
        switch (sub) {
            case "strategy/list": {
                JsonArray a = new JsonArray();
                for (Mine x : c.strategies) a.add(info(c, x));
                return reply(200, "", obj("myGroups", a));
            }
            case "strategy/add": case "asset/add": {
                Template from = template(p.get("templateId"));
                if (from == null || from.type != (sub.startsWith("asset") ? 2 : 1)) return reply(404, "策略不存在", null);
                double fund = Macs.num(p.get("fund"));
                if (fund < from.min || fund > data().get("maxBalance").getAsDouble()) return reply(1003, "投入金额须在" + (long) from.min + "至" + data().get("maxBalance").getAsLong() + "元之间", null);
                if (c.strategies.size() >= data().get("maxStrategies").getAsInt()) return reply(1001, "策略数量已达上限", null);
                List<Stock> pool = from.pool;
                boolean own = "0".equals(p.get("isTemplateStocks"));
                if (own) {
                    pool = stocks(p.get("stocks"));
                    if (pool.size() < from.poolMin || pool.size() > from.poolMax)
                        return reply(1003, "股票池须有" + from.poolMin + "至" + from.poolMax + "只股票", null);
                }
                Mine x = new Mine();
                x.id = "M" + (++c.seq);
                x.template = from;
                x.fund = fund;
                x.templateStocks = !own;
                x.pool = new ArrayList<>(pool);
                x.created = System.currentTimeMillis();
                x.name = from.name + "(" + (long) fund + "元)";
                c.strategies.add(0, x);
                return reply(200, "", info(c, x));
            }
            case "strategy/update": { // the strategies kept, in the order given; the others are deleted
                List<Mine> kept = new ArrayList<>();
                for (String s : p.getOrDefault("strategyIds", "").split(",")) {
                    if (s.isEmpty()) continue;
                    Mine x = mine(c, s);
                    if (x == null) return reply(404, "策略不存在: " + s, null);
                    if (!kept.contains(x)) kept.add(x);
                }
                c.strategies.clear();
                c.strategies.addAll(kept);
                return reply(200, "", null);
            }
            case "asset/risk/commit": {
                JsonArray q = data().getAsJsonObject("risk").getAsJsonArray("questions");
                JsonElement answer = p.getOrDefault("answer", "").isEmpty() ? new JsonObject() : JsonParser.parseString(p.get("answer"));
                int score = 0;
                for (int i = 1; i <= q.size(); i++) {
                    JsonElement ids = answer.isJsonObject() ? answer.getAsJsonObject().get(String.valueOf(i)) : null;
                    int opt = ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() == 1 ? ids.getAsJsonArray().get(0).getAsInt() : -1;
                    if (opt < 1 || opt >= q.get(i - 1).getAsJsonArray().size()) return reply(400, "第" + i + "题未作答", null);
                    score += opt;
                }
                for (JsonElement l : data().getAsJsonObject("risk").getAsJsonArray("levels"))
                    if (score >= l.getAsJsonArray().get(1).getAsInt()) c.risk = l.getAsJsonArray().get(0).getAsString();
                return reply(200, "", obj("userLevel", c.risk, "risks", levels()));
            }
            case "asset/risk":
                return reply(200, "", obj("userLevel", c.risk == null ? "" : c.risk, "risks", levels()));
            case "contract/status": {
                JsonArray a = new JsonArray();
                for (JsonElement e : data().getAsJsonArray("contracts")) {
                    String cid = e.getAsJsonArray().get(0).getAsString();
                    a.add(obj("contractId", cid, "receiptId", "R" + cid + Math.abs(token.hashCode() % 10000), "contractName", e.getAsJsonArray().get(1),
                            "contractUrl", "http://127.0.0.1:" + StandIns.httpPort + "/robo/contract/content?id=" + cid, "hasSign", c.signed.contains(cid)));
                }
                return reply(200, "", obj("validRiskEvaluation", Http.riskLevel(p.get("mobileNo")) != null, "contracts", a));
            }
            case "contract/sign": {
                String cid = p.getOrDefault("contractId", "");
                boolean known = false;
                for (JsonElement e : data().getAsJsonArray("contracts")) known |= e.getAsJsonArray().get(0).getAsString().equals(cid);
                if (!known || !("R" + cid + Math.abs(token.hashCode() % 10000)).equals(p.get("receiptId"))) return reply(400, "协议不存在", null);
                c.signed.add(cid);
                return reply(200, "", null);
            }
            default:
                break;
        }
        if (sub.startsWith("entrust/") || sub.startsWith("order/")) return Entrusts.handle(sub, p, c);
        if (m == null) return reply(404, "策略不存在", null);
        Holding h = holding(c, m);
        switch (sub) {
            case "strategy/stocks": {
                JsonArray a = new JsonArray();
                for (Stock s : m.pool) a.add(stock(s, h.shares.getOrDefault(s, 0L), h.costs.getOrDefault(s, 0.0), h.value));
                return reply(200, "", obj("isTemplateStocks", m.templateStocks, "minStrategyStockPool", m.template.poolMin,
                        "maxStrategyStockPool", m.template.poolMax, "stocks", a));
            }
            case "strategy/stocks/update": {
                List<Stock> pool = stocks(p.get("stocks"));
                if (pool.size() < m.template.poolMin || pool.size() > m.template.poolMax)
                    return reply(1003, "股票池须有" + m.template.poolMin + "至" + m.template.poolMax + "只股票", null);
                m.pool = pool;
                m.templateStocks = false;
                return reply(200, "", null);
            }
            case "strategy/positions": case "asset/positions":
                return reply(200, "", obj("stocks", holdings(h.shares, h.costs, h.value)));
            case "strategy/recommend/latest": case "asset/recommend/latest": {
                JsonArray a = new JsonArray();
                for (JsonObject o : recommend(c, m)) a.add(o);
                return reply(200, "", obj("operationDate", date(days() - 1), "recommends", a));
            }
            case "strategy/recommend/dateList": case "asset/recommend/dateList": {
                List<JsonObject> dates = new ArrayList<>();
                Run r = run(m.template, m.pool, m.fund);
                if (!recommend(c, m).isEmpty()) dates.add(obj("d", date(days() - 1)));
                for (int k = days() - 2; k >= 0; k--) if (!r.trades.get(k).isEmpty()) dates.add(obj("d", date(k)));
                JsonArray a = new JsonArray();
                for (JsonElement e : page(dates, p)) a.add(e.getAsJsonObject().get("d"));
                return reply(200, "", obj("dateList", a));
            }
            case "strategy/recommend/detail": case "asset/recommend/detail": {
                long day = dayOf(Http.lp(p.get("recommendDate"), 0));
                JsonArray a = new JsonArray();
                if (day == date(days() - 1)) for (JsonObject o : recommend(c, m)) a.add(o);
                else {
                    Run r = run(m.template, m.pool, m.fund);
                    for (int k = 0; k < days() - 1; k++) if (date(k) == day) for (JsonObject o : r.trades.get(k)) a.add(o);
                }
                return reply(200, "", obj("operationDate", day, "recommends", a));
            }
            case "strategy/trend": case "asset/trend":
                return reply(200, "", trend(run(m.template, m.pool, m.fund), Level2.parse(p.get("days"), 0)));
            default:
                return reply(404, "unknown path robo/" + sub, null);
        }
    }

    static JsonArray levels() {
        JsonArray a = new JsonArray();
        int i = 0;
        for (JsonElement l : data().getAsJsonObject("risk").getAsJsonArray("levels"))
            a.add(obj("type", String.valueOf(++i), "level", l.getAsJsonArray().get(0), "msg", l.getAsJsonArray().get(0)));
        return a;
    }

    /** A web page (the help and the contracts) that Http sends as HTML. */
    static JsonObject page(String title, String text) {
        return obj("html", "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>");
    }

    /** The client's robo orders as the app uploads them, and the queries of them by day and by strategy. */
    static final class Entrusts {
        static JsonObject handle(String sub, Map<String, String> p, Client c) {
            String id = p.getOrDefault("strategyId", "");
            if (sub.equals("entrust/uploadInfo")) { // taken when they parse as a list of orders of his strategies
                JsonElement e = JsonParser.parseString(p.getOrDefault("entrusts", "{}"));
                if (!e.isJsonArray()) return reply(400, "无委托信息", null);
                for (JsonElement o : e.getAsJsonArray()) {
                    JsonObject x = o.getAsJsonObject();
                    Stock s = find(str(x, "stockCode"), str(x, "market"));
                    if (mine(c, str(x, "strategyId")) == null || s == null) continue;
                    if (str(x, "entrustDate").isEmpty()) x.addProperty("entrustDate", String.valueOf(System.currentTimeMillis()));
                    x.addProperty("price", str(x, "entrustPrice").isEmpty() ? String.valueOf(s.last) : str(x, "entrustPrice"));
                    x.addProperty("stockName", s.name);
                    c.entrusts.add(x);
                }
                return reply(200, "", null);
            }
            long asked = Http.lp(p.getOrDefault("recommendDate", p.get("entrustDate")), 0);
            long day = dayOf(asked < 0 ? System.currentTimeMillis() : asked); // -1: today
            long from = Http.lp(p.get("startTime"), 0), to = Http.lp(p.get("endTime"), Long.MAX_VALUE);
            TreeSet<Long> dates = new TreeSet<>(Collections.reverseOrder());
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            JsonArray orders = new JsonArray();
            for (JsonObject o : c.entrusts) {
                long t = Long.parseLong(str(o, "entrustDate"));
                if (t >= from && t <= to) dates.add(dayOf(t));
                String sid = str(o, "strategyId"), amount = str(o, "entrustAmount");
                if (dayOf(t) != day || sub.equals("order/entrust") && !sid.equals(id)) continue;
                Trade.Order x = order(o);
                String done = x == null ? "0" : String.valueOf(x.done);
                JsonObject e = obj("stockCode", str(o, "stockCode"), "stockName", str(o, "stockName"), "entrustBs", str(o, "entrustBs"),
                        "entrustAmount", amount, "entrustTime", String.valueOf(t), "entrustPrice", str(o, "entrustPrice").isEmpty() ? "市价" : str(o, "price"),
                        "status", x == null ? "已报" : x.statusName(),
                        "businessAmount", done, "tradeAmount", done, "businessPrice", x != null && x.done > 0 ? String.valueOf(x.price) : "0");
                orders.add(e);
                Mine m = mine(c, sid);
                groups.computeIfAbsent(sid, k -> obj("strategyId", sid, "strategyName", m == null ? sid : m.name, "strategyType", m == null ? 1 : m.template.type,
                        "createDate", String.valueOf(m == null ? t : m.created), "entrustDate", String.valueOf(day), "entrusts", new JsonArray()))
                        .getAsJsonArray("entrusts").add(e);
            }
            switch (sub) {
                case "order/entrust":
                    return reply(200, "", obj("entrustDate", String.valueOf(day), "entrusts", orders));
                case "entrust/detail":
                    return reply(200, "", obj("date", day, "entrustDetail", Http.GSON.toJsonTree(groups.values())));
                case "entrust/date/list": {
                    int size = Level2.parse(p.get("pageSize"), 10), pg = Level2.parse(p.get("pageNumber"), 1);
                    JsonArray l = new JsonArray();
                    new ArrayList<>(dates).stream().skip((long) (pg - 1) * size).limit(size).forEach(l::add);
                    return reply(200, "", obj("total", dates.size(), "dateList", l));
                }
                case "order/strategy/list": { // his strategies with the number of his orders under each
                    JsonArray l = new JsonArray();
                    for (Mine m : c.strategies) {
                        int count = 0;
                        for (JsonObject o : c.entrusts) if (m.id.equals(str(o, "strategyId"))) count++;
                        l.add(obj("strategyId", m.id, "strategyName", m.name, "strategyType", String.valueOf(m.template.type),
                                "createDate", String.valueOf(m.created), "size", count, "hasMore", count > 0));
                    }
                    return reply(200, "", obj("strategies", l));
                }
                case "order/recommend/dateList": { // the days he ordered under the strategy, before recommendDate when given
                    Mine m = mine(c, id);
                    if (m == null) return reply(404, "策略不存在", null);
                    long before = Http.lp(p.get("recommendDate"), Long.MAX_VALUE);
                    TreeSet<Long> days = new TreeSet<>(Collections.reverseOrder());
                    for (JsonObject o : c.entrusts) {
                        long t = dayOf(Long.parseLong(str(o, "entrustDate")));
                        if (m.id.equals(str(o, "strategyId")) && t < before) days.add(t);
                    }
                    int size = Level2.parse(p.get("pageSize"), 10);
                    JsonArray l = new JsonArray();
                    days.stream().limit(size).forEach(l::add);
                    return reply(200, "", obj("hasMore", days.size() > size, "dateList", l));
                }
                case "order/recommend/detail": {
                    Mine m = mine(c, id);
                    if (m == null) return reply(404, "策略不存在", null);
                    JsonObject s = info(c, m);
                    s.addProperty("operationDate", day);
                    JsonArray r = new JsonArray();
                    r.add(s);
                    return reply(200, "", obj("operationDate", String.valueOf(day), "recommends", r));
                }
                default:
                    return reply(404, "unknown path robo/" + sub, null);
            }
        }
    }

    /** The trade counter's order of an uploaded robo order, found by its account and number. */
    static Trade.Order order(JsonObject o) {
        Trade.Account a = Trade.ACCOUNTS.get(str(o, "clientId"));
        if (a != null) for (Trade.Order x : a.orders) if (x.no.equals(str(o, "entrustNo"))) return x;
        return null;
    }
}
