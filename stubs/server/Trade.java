package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.Market.Stock;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the brokerage's trade counter: accounts, funds, holdings, orders, bank transfers, IPO subscriptions
 * and bond repo lending, kept in memory while the stand-ins run. Functions follow the numbers the app sends.
 */
public final class Trade {
    static final Map<String, Account> ACCOUNTS = new HashMap<>();

    /** The titles of the order rows' columns, as the counter describes its query results. */
    static final Map<String, String> ORDER_TITLES = new LinkedHashMap<>();

    static {
        String[] t = {"entrust_no", "委托编号", "stock_code", "证券代码", "stock_name", "证券名称", "bs_name", "买卖方向", "entrust_price", "委托价格",
                "entrust_amount", "委托数量", "entrust_date", "委托日期", "entrust_status_name", "委托状态", "business_amount", "成交数量",
                "exchange_type", "交易类别", "stock_account", "股东代码", "entrust_bs", "买卖标志", "entrust_prop", "委托属性", "business_price", "成交价格",
                "business_balance", "成交金额", "entrust_status", "委托状态代码", "entrust_time", "委托时间", "business_time", "成交时间",
                "init_date", "交易日期", "date", "成交日期", "entrust_type", "委托类别", "current_amount", "当前数量", "enable_amount", "可用数量",
                "cost_price", "成本价", "last_price", "最新价", "market_value", "市值", "income_balance", "浮动盈亏", "profit_ratio", "盈亏比例(%)",
                "market_value_name", "市值", "income_balance_name", "浮动盈亏", "exchange_type_name", "交易市场"};
        for (int i = 0; i < t.length; i += 2) ORDER_TITLES.put(t[i], t[i + 1]);
    }

    static final class Order {
        String no, code, name, market, bs, prop, status, date, time, agreement;
        double price;
        long amount, done;

        /** 已成 when dealt (8), 已撤 when cancelled (6), else 已报. */
        String statusName() {
            return "8".equals(status) ? "已成" : "6".equals(status) ? "已撤" : "已报";
        }

        Map<String, String> row(Account a) {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("entrust_no", no); // the columns a query page shows first; the repo positions read the date as the 7th
            r.put("stock_code", code);
            r.put("stock_name", name);
            r.put("bs_name", "1".equals(bs) ? "买入" : "卖出");
            r.put("entrust_price", String.valueOf(price));
            r.put("entrust_amount", String.valueOf(amount));
            r.put("entrust_date", date);
            r.put("entrust_status_name", statusName());
            r.put("business_amount", String.valueOf(done));
            r.put("exchange_type", exchange(market));
            r.put("stock_account", a.stockAccount(market));
            r.put("entrust_bs", bs);
            r.put("entrust_prop", prop);
            r.put("business_price", String.valueOf(done > 0 ? price : 0));
            r.put("business_balance", String.valueOf(Market.round(done * price * unit(), 2)));
            r.put("entrust_status", status);
            r.put("entrust_time", time);
            r.put("business_time", time);
            r.put("init_date", date);
            r.put("date", date);
            r.put("entrust_type", "0");
            return r;
        }
        double unit() {
            return "R".equals(prop) ? ("1".equals(exchange(market)) ? 1000 : 100) / Math.max(price, 1e-9) : 1;
        }
    }

    static final class Account {
        String fundAccount, clientId, clientName, password;
        double cash, frozen, bank;
        final Map<String, String> stockAccounts = new HashMap<>();
        final Map<String, long[]> holdings = new LinkedHashMap<>();
        final Map<String, Double> costs = new HashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<Map<String, String>> flows = new ArrayList<>();

        String stockAccount(String market) {
            return stockAccounts.get(market);
        }
    }

    static String exchange(String market) {
        return "sh".equals(market) ? "1" : "sz".equals(market) ? "2" : "neeq".equals(market) ? "9" : "G";
    }

    static String market(String exchange) {
        return "1".equals(exchange) ? "sh" : "2".equals(exchange) ? "sz" : "G".equals(exchange) || "S".equals(exchange) ? "hk" : "9".equals(exchange) || "A".equals(exchange) ? "neeq" : null;
    }

    static synchronized Account account(String fundAccount) {
        JsonObject t = Market.data.getAsJsonObject("account");
        String id = fundAccount == null || fundAccount.isEmpty() ? t.get("fund_account").getAsString() : fundAccount;
        Account a = ACCOUNTS.get(id);
        if (a == null) {
            a = new Account();
            a.fundAccount = id;
            a.clientId = id;
            a.clientName = t.get("client_name").getAsString();
            a.password = t.get("password").getAsString();
            a.cash = t.get("cash").getAsDouble();
            a.bank = t.get("bank").getAsDouble();
            for (String m : new String[]{"sh", "sz", "hk", "neeq"}) a.stockAccounts.put(m, t.get(m).getAsString());
            for (JsonElement e : t.getAsJsonArray("holdings")) {
                JsonObject h = e.getAsJsonObject();
                String key = h.get("m").getAsString() + h.get("c").getAsString();
                a.holdings.put(key, new long[]{h.get("qty").getAsLong(), h.get("qty").getAsLong()});
                a.costs.put(key, h.get("cost").getAsDouble());
            }
            ACCOUNTS.put(id, a);
        }
        return a;
    }

    static Stock stock(Packet req) {
        String code = req.get("stock_code");
        String m = market(req.get("exchange_type"));
        for (Stock s : Market.STOCKS) if (s.code.equals(code) && !s.index && (m == null || m.equals(s.market))) return s;
        return null;
    }

    static JsonObject ipo(String code) {
        for (JsonElement e : Market.data.getAsJsonArray("ipos")) if (e.getAsJsonObject().get("code").getAsString().equals(code)) return e.getAsJsonObject();
        return null;
    }

    /** Answers a request of the connection whose logged-in fund account is session[0]. */
    static synchronized Packet answer(Packet req, String[] session) {
        Packet a = req.answer();
        Account acc = account(req.get("fund_account", req.get("account_content", session[0])));
        switch (req.function) {
            case 200:
                if (req.get("account_content") != null) return login(req, a, acc, session);
                if (req.get("stock_code", "").contains(",")) { // the codes of the repo positions at once: a row each
                    for (String c : req.get("stock_code").split(",")) if (Market.find(c, 0) != null) a.row().putAll(Macs.quoteRow(Market.find(c, 0)));
                    return a;
                }
                Stock s = stock(req);
                JsonObject ipo = ipo(req.get("stock_code"));
                if (s == null && ipo == null) return req.error(-61, "证券代码不存在");
                Map<String, String> r = a.row();
                if (s != null) r.putAll(Macs.quoteRow(s));
                else {
                    r.put("stock_code", ipo.get("code").getAsString());
                    r.put("stock_name", ipo.get("name").getAsString());
                    r.put("last_price", ipo.get("price").getAsString());
                }
                r.put("exchange_type", exchange(s != null ? s.market : ipo.get("market").getAsString()));
                if (s == null) r.put("stock_type", "0"); // a stock's is its code type, as the quote row has it
                r.put("amount_per_hand", String.valueOf(s != null ? s.lot : 500));
                return a;
            case 300: case 301:
                return enable(req, a, acc);
            case 302: case 332:
                return entrust(req, a, acc);
            case 2307: // the counter's clock
                a.row().put("system_time", String.valueOf(System.currentTimeMillis()));
                return a;
            case 5010: // the balance available for orders per money type (type "0" yuan)
                for (String m : new String[]{"0", "1", "2"}) {
                    Map<String, String> row = a.row();
                    row.put("type", m);
                    row.put("value", money("0".equals(m) ? acc.cash - acc.frozen : 0));
                }
                return a;
            case 1731: // a batch of orders (the robo-advisor's one-key order): "exchange,account,code,bs,price,amount,prop;..."
                for (String item : req.get("batch_entrust_info", "").split(";")) {
                    String[] f = item.split(",", -1);
                    if (f.length < 7) return req.error(-66, "委托信息不完整");
                    Packet one = new Packet(req.system, 302);
                    Map<String, String> q = one.row();
                    String[] keys = {"exchange_type", "stock_account", "stock_code", "entrust_bs", "entrust_price", "entrust_amount", "entrust_prop"};
                    for (int i = 0; i < keys.length; i++) q.put(keys[i], "null".equals(f[i]) ? "" : f[i]);
                    Packet done = entrust(one, one.answer(), acc);
                    Map<String, String> row = a.row();
                    row.put("stock_code", f[2]);
                    row.put("entrust_no", done.errorNo == 0 ? done.rows.get(0).get("entrust_no") : "-1");
                    row.put("entrust_result", done.errorNo == 0 ? "委托已受理" : done.errorInfo);
                }
                return a;
            case 304:
                for (Order o : acc.orders)
                    if (o.no.equals(req.get("entrust_no")) && "2".equals(o.status)) {
                        o.status = "6";
                        if ("1".equals(o.bs)) acc.frozen -= o.price * o.amount * o.unit();
                        else if (!"R".equals(o.prop)) acc.holdings.get(o.market + o.code)[1] += o.amount;
                        a.row().put("entrust_no", o.no);
                        return a;
                    }
                return req.error(-51, "委托不存在或不可撤单");
            case 100:
                a.row().put("init_date", String.valueOf(Market.ymd(day())));
                return a;
            case 110:
                String from = req.get("init_date", String.valueOf(Market.ymd(day())));
                java.time.LocalDate day = from.matches("\\d{8}") ? java.time.LocalDate.parse(from, DateTimeFormatter.BASIC_ISO_DATE) : day();
                a.row().put("next_trade_date", String.valueOf(Market.ymd(tradeDay(day, req.getInt("days", 1)))));
                return a;
            case 414:
                for (int i = acc.orders.size() - 1; i >= 0; i--) {
                    Order o = acc.orders.get(i);
                    if (lucky(o) == 0) continue;
                    Map<String, String> row = a.row();
                    row.putAll(o.row(acc));
                    row.put("occur_amount", String.valueOf(lucky(o)));
                    row.put("business_price", String.valueOf(o.price));
                    row.put("ipo_lucky_amount", String.valueOf(lucky(o)));
                }
                return a;
            case 401: case 402: case 411: case 412: case 421: // orders (deals: 402, 412), of the exchange, code and kind asked for
                // history (411, 412): the days before today from start_date to end_date
                boolean ipoOnly = "ipo".equals(req.get("query_type")) || req.function == 421, history = req.function == 411 || req.function == 412;
                String since = req.get("start_date", "0").replaceAll("\\D", ""), until = req.get("end_date", "99999999").replaceAll("\\D", "");
                for (int i = acc.orders.size() - 1; i >= 0; i--) {
                    Order o = acc.orders.get(i);
                    if (ipoOnly != "P".equals(o.prop) || (req.function == 402 || history) && o.done == 0) continue;
                    if (history && (Long.parseLong(o.date) >= Market.ymd(day()) || o.date.compareTo(since) < 0 || o.date.compareTo(until) > 0)) continue;
                    if (!req.get("stock_code", o.code).equals(o.code) || !req.get("exchange_type", exchange(o.market)).equals(exchange(o.market))
                            || !req.get("entrust_prop", o.prop).equals(o.prop)) continue;
                    Map<String, String> row = a.row();
                    row.putAll(o.row(acc));
                }
                a.titles.putAll(ORDER_TITLES);
                return a;
            case 403:
                for (Map.Entry<String, long[]> e : acc.holdings.entrySet()) {
                    if (e.getValue()[0] <= 0) continue;
                    String m = e.getKey().replaceAll("[0-9]+$", ""), code = e.getKey().substring(m.length());
                    Stock st = Market.find(code, 0);
                    for (Stock x : Market.STOCKS) if (x.code.equals(code) && x.market.equals(m) && !x.index) st = x;
                    double cost = acc.costs.getOrDefault(e.getKey(), 0.0), last = st == null ? cost : st.last;
                    Map<String, String> row = a.row();
                    row.put("stock_code", code);
                    row.put("stock_name", st == null ? code : st.name);
                    row.put("exchange_type", exchange(m));
                    row.put("stock_account", acc.stockAccount(m));
                    row.put("current_amount", String.valueOf(e.getValue()[0]));
                    row.put("enable_amount", String.valueOf(e.getValue()[1]));
                    row.put("cost_price", String.valueOf(Market.round(cost, 3)));
                    row.put("last_price", String.valueOf(last));
                    row.put("market_value", String.valueOf(Market.round(last * e.getValue()[0], 2)));
                    row.put("income_balance", String.valueOf(Market.round((last - cost) * e.getValue()[0], 2)));
                    row.put("profit_ratio", String.valueOf(cost == 0 ? 0 : Market.round((last - cost) * 100 / cost, 2)));
                    row.put("market_value_name", row.get("market_value"));
                    row.put("income_balance_name", row.get("income_balance"));
                    row.put("exchange_type_name", "sh".equals(m) ? "上海A" : "sz".equals(m) ? "深圳A" : "neeq".equals(m) ? "股转" : "港股通");
                }
                a.titles.putAll(ORDER_TITLES);
                return a;
            case 405:
                double value = 0;
                for (Map.Entry<String, long[]> e : acc.holdings.entrySet()) {
                    Stock st = null;
                    for (Stock x : Market.STOCKS) if ((x.market + x.code).equals(e.getKey()) && !x.index) st = x;
                    value += (st == null ? 0 : st.last) * e.getValue()[0];
                }
                Map<String, String> f = a.row();
                f.put("money_type", req.get("money_type", "0"));
                f.put("current_balance", money(acc.cash));
                f.put("enable_balance", money(acc.cash - acc.frozen));
                f.put("fetch_balance", money(acc.cash - acc.frozen));
                f.put("frozen_balance", money(acc.frozen));
                f.put("market_value", money(value));
                f.put("asset_balance", money(acc.cash + value));
                return a;
            case 407:
                for (String m : new String[]{"sh", "sz", "hk", "neeq"}) {
                    Map<String, String> row = a.row();
                    row.put("exchange_type", exchange(m));
                    row.put("stock_account", acc.stockAccount(m));
                    row.put("main_flag", "1");
                    row.put("holder_status", "0");
                    row.put("fund_account", acc.fundAccount);
                    row.put("enable_quota", "sh".equals(m) ? "15000" : "sz".equals(m) ? "9000" : "0");
                }
                return a;
            case 355: // lucky numbers (allotments) of the drawn subscriptions
                for (Order o : acc.orders) {
                    long n = lucky(o);
                    if (n == 0) continue;
                    Map<String, String> row = a.row();
                    row.put("stock_code", o.code);
                    row.put("stock_name", o.name);
                    row.put("exchange_type", exchange(o.market));
                    row.put("stock_type", "0");
                    row.put("issue_price", String.valueOf(o.price));
                    row.put("ipo_lucky_amount", String.valueOf(n));
                    row.put("business_amount", String.valueOf(n));
                    row.put("lucky_balance", money(n * o.price));
                    row.put("init_date", o.date);
                }
                return a;
            case 418: // the transfers of the days from start_date to end_date, each value in the column the app's flow lists
                // file it under for its label on the transfer detail (转账时间 entrust_time, 转账类别 entrust_no, 发生金额 business_time,
                // 币种名称 money_type, 银行名称 bank_name, 委托状态 business_type, 委托编号 occur_balance, 资金账号 entrust_status,
                // 备注 fund_account, 转账日期 remark, 成交时间 bank_error_info, 银行返回信息 curr_date)
                for (Map<String, String> fl : acc.flows)
                    if (fl.get("init_date").compareTo(req.get("start_date", "0")) >= 0 && fl.get("init_date").compareTo(req.get("end_date", "99999999")) <= 0) {
                        Map<String, String> row = a.row();
                        row.put("entrust_time", fl.get("entrust_time"));
                        row.put("entrust_no", "1".equals(fl.get("transfer_direction")) ? "银行转存" : "银行转取");
                        row.put("business_time", fl.get("occur_balance"));
                        row.put("money_type", "人民币");
                        row.put("bank_name", fl.get("bank_name"));
                        row.put("business_type", "已成");
                        row.put("occur_balance", fl.get("entrust_no"));
                        row.put("entrust_status", fl.get("fund_account"));
                        row.put("fund_account", fl.get("remark"));
                        row.put("remark", fl.get("init_date"));
                        row.put("bank_error_info", fl.get("business_time").replaceAll("(\\d\\d)(\\d\\d)(\\d\\d)", "$1:$2:$3"));
                        row.put("curr_date", "银行处理成功");
                    }
                return a;
            case 452: case 9601:
                for (JsonElement e : Market.data.getAsJsonArray("banks")) {
                    JsonObject b = e.getAsJsonObject();
                    Map<String, String> row = a.row();
                    row.put("bank_no", b.get("no").getAsString());
                    row.put("bank_name", b.get("name").getAsString());
                    row.put("bank_account", b.get("account").getAsString());
                    row.put("money_type", "0");
                    row.put("fund_account", acc.fundAccount);
                    row.put("main_account_flag", a.rows.size() == 1 ? "1" : "0");
                    row.put("default_flag", row.get("main_account_flag"));
                    row.put("bank_password_require", "1");
                    row.put("showpassword", "1");
                    row.put("show_password", "1");
                }
                return a;
            case 500:
                double amount = req.getDouble("amount");
                boolean in = "1".equals(req.get("transfer_direction", "1"));
                if (amount <= 0) return req.error(-71, "转账金额无效");
                if (in ? amount > acc.bank : amount > acc.cash - acc.frozen) return req.error(-72, "可转金额不足");
                acc.bank += in ? -amount : amount;
                acc.cash += in ? amount : -amount;
                Map<String, String> flow = new LinkedHashMap<>();
                flow.put("entrust_no", String.valueOf(900000 + acc.flows.size() + 1));
                flow.put("serial_no", flow.get("entrust_no"));
                flow.put("bank_no", req.get("bank_no", "1"));
                flow.put("bank_name", bankName(req.get("bank_no", "1")));
                flow.put("transfer_direction", in ? "1" : "2");
                flow.put("business_type", in ? "银行转证券" : "证券转银行");
                flow.put("occur_balance", money(amount));
                flow.put("money_type", "0");
                flow.put("entrust_status", "2");
                flow.put("entrust_time", now());
                flow.put("init_date", String.valueOf(Market.ymd(day())));
                flow.put("curr_date", flow.get("init_date"));
                flow.put("business_time", flow.get("entrust_time"));
                flow.put("fund_account", acc.fundAccount);
                flow.put("remark", "转账成功");
                acc.flows.add(flow);
                a.row().putAll(flow);
                return a;
            case 501: case 502: case 1012: case 1013:
                if (req.get("entrust_no") != null) { // the result of a transfer, as the transfer screen shows it
                    for (Map<String, String> fl : acc.flows)
                        if (fl.get("entrust_no").equals(req.get("entrust_no"))) {
                            Map<String, String> row = a.row();
                            row.putAll(fl);
                            row.put("money_type", "人民币");
                            row.put("entrust_status", "已成");
                        }
                    return a;
                }
                Map<String, String> bal = a.row();
                bal.put("bank_no", req.get("bank_no", "1"));
                bal.put("enable_balance", money(acc.bank));
                bal.put("occur_balance", money(acc.bank));
                bal.put("fetch_balance", money(acc.bank));
                bal.put("entrust_result", "0");
                return a;
            case 715: case 716: // financing (715) and short-selling (716) targets: the Shanghai and Shenzhen stocks, a page of
                // request_num after position_str, or the one stock_code; the bail ratio grows with the stock's day range
                int after = Level2.parse(req.get("position_str"), 0), num = Level2.parse(req.get("request_num"), Integer.MAX_VALUE), n = 0;
                for (Stock st : Market.STOCKS) {
                    if (st.index || st.repo || !"1".equals(exchange(st.market)) && !"2".equals(exchange(st.market))) continue;
                    if (!req.get("stock_code", st.code).equals(st.code) || ++n <= after || a.rows.size() >= num) continue;
                    double ratio = Market.round(0.5 + Math.min(0.5, (st.high - st.low) / st.pre * 10), 2);
                    Map<String, String> row = a.row();
                    row.put("stock_code", st.code);
                    row.put("stock_name", st.name);
                    row.put("exchange_type", exchange(st.market));
                    row.put("bail_ratio", String.valueOf(req.function == 715 ? ratio : Market.round(ratio + 0.3, 2)));
                    row.put("enable_amount", String.valueOf(req.function == 715 ? 0 : st.lot * 100L));
                    row.put(req.function == 715 ? "fin_status_name" : "shortsell_status_name", "正常");
                    row.put("position_str", String.valueOf(n));
                }
                return a;
            case 406: // the match numbers given to the IPO subscriptions of earlier days (numbers come the day after): one per 1000 shares in Shanghai, per 500 in Shenzhen
                for (Order o : acc.orders) {
                    if (!"P".equals(o.prop) || Long.parseLong(o.date) >= Market.ymd(day())) continue;
                    long per = "sh".equals(o.market) ? 1000 : 500;
                    Map<String, String> row = a.row();
                    row.put("stock_code", o.code);
                    row.put("stock_name", o.name);
                    row.put("init_date", o.date);
                    row.put("begin_match_no", String.valueOf(100000000L + Long.parseLong(o.no) * 1000));
                    row.put("occur_amount", String.valueOf(o.amount / per));
                    row.put("exchange_type", exchange(o.market));
                }
                return a;
            case 2000: // today's profit per money type: the held shares' move since the previous close, today's fills from their price
                double profit = 0;
                for (Map.Entry<String, long[]> e : acc.holdings.entrySet()) {
                    Stock st = null;
                    for (Stock x : Market.STOCKS) if ((x.market + x.code).equals(e.getKey()) && !x.index) st = x;
                    if (st != null) profit += (st.last - st.pre) * e.getValue()[0];
                }
                for (Order o : acc.orders) {
                    Stock st = null;
                    for (Stock x : Market.STOCKS) if (x.market.equals(o.market) && x.code.equals(o.code) && !x.index) st = x;
                    if (st != null && o.done > 0 && !"R".equals(o.prop) && o.date.equals(String.valueOf(Market.ymd(day()))))
                        profit += ("1".equals(o.bs) ? st.pre - o.price : o.price - st.pre) * o.done;
                }
                a.row().put("profit-0", money(profit));
                return a;
            default:
                return req.error(-1, "不支持的功能号 " + req.function);
        }
    }

    private static Packet login(Packet req, Packet a, Account acc, String[] session) {
        if (!acc.password.equals(req.get("password"))) return req.error(-100, "账号或密码错误");
        session[0] = acc.fundAccount;
        for (String m : new String[]{"sh", "sz", "hk", "neeq"}) {
            Map<String, String> r = a.row();
            r.put("client_id", acc.clientId);
            r.put("client_name", acc.clientName);
            r.put("fund_account", acc.fundAccount);
            r.put("exchange_type", exchange(m));
            r.put("stock_account", acc.stockAccount(m));
            r.put("user_token", Integer.toHexString((acc.fundAccount + System.nanoTime()).hashCode()));
            r.put("init_date", String.valueOf(Market.ymd(day())));
        }
        return a;
    }

    private static Packet enable(Packet req, Packet a, Account acc) {
        Stock s = stock(req);
        String bs = req.get("entrust_bs", req.get("entrust_direction", "1"));
        double price = req.getDouble("entrust_price");
        long n;
        if ("1".equals(bs)) {
            if (price <= 0 && s != null) price = s.last;
            long lot = s == null ? 100 : s.lot;
            n = price <= 0 ? 0 : (long) ((acc.cash - acc.frozen) / price / lot) * lot;
        } else {
            long[] h = s == null ? null : acc.holdings.get(s.market + s.code);
            n = h == null ? 0 : h[1];
            if (s != null && s.repo) n = (long) ((acc.cash - acc.frozen) / ("sh".equals(s.market) ? 1000 : 100));
        }
        Map<String, String> r = a.row();
        r.put("enable_amount", String.valueOf(n));
        r.put("stock_code", req.get("stock_code"));
        r.put("elig_riskmatch_flag", "1");
        return a;
    }

    private static Packet entrust(Packet req, Packet a, Account acc) {
        Stock s = stock(req);
        JsonObject ipo = ipo(req.get("stock_code"));
        boolean isIpo = ipo != null || "P".equals(req.get("entrust_prop"));
        if (s == null && ipo == null) return req.error(-61, "证券代码不存在");
        String bs = req.get("entrust_bs", req.get("entrust_direction", "1"));
        double price = req.getDouble("entrust_price");
        long amount = (long) req.getDouble("entrust_amount");
        if (amount <= 0) return req.error(-62, "委托数量无效");
        Order o = new Order();
        o.no = String.valueOf(1000 + acc.orders.size() + 1);
        o.code = req.get("stock_code");
        o.name = s != null ? s.name : ipo.get("name").getAsString();
        o.market = s != null ? s.market : ipo.get("market").getAsString();
        o.bs = bs;
        o.prop = isIpo ? "P" : s.repo ? "R" : req.get("entrust_prop", "0");
        o.price = price > 0 ? price : s != null ? s.last : ipo.get("price").getAsDouble();
        o.amount = amount;
        o.date = String.valueOf(Market.ymd(day()));
        o.time = now();
        o.status = "2";
        String key = o.market + o.code;
        boolean protocol = "neeq".equals(o.market) && !"0".equals(o.prop) && !"d".equals(o.prop);
        o.agreement = req.get("agreement_no", "");
        if (isIpo) {
            if (amount > ipo.get("max").getAsLong()) return req.error(-63, "超过申购上限");
        } else if ("R".equals(o.prop)) {
            double money = amount * ("sh".equals(o.market) ? 1000 : 100);
            if (money > acc.cash - acc.frozen) return req.error(-64, "可用资金不足");
            acc.cash -= money;
            o.done = amount;
            o.status = "8";
        } else if ("1".equals(bs)) {
            if (o.price * amount > acc.cash - acc.frozen) return req.error(-64, "可用资金不足");
            if (protocol ? counterParty(o) : o.price >= s.last) {
                fill(acc, o, key);
            } else {
                acc.frozen += o.price * amount;
            }
        } else {
            long[] h = acc.holdings.get(key);
            if (h == null || h[1] < amount) return req.error(-65, "可卖数量不足");
            h[1] -= amount;
            if (protocol ? counterParty(o) : o.price <= s.last) fill(acc, o, key);
        }
        acc.orders.add(o);
        Map<String, String> r = a.row();
        r.putAll(o.row(acc));
        r.put("batch_no", o.no);
        r.put("entrust_result", "委托已受理");
        return a;
    }

    /** A protocol order fills against a waiting opposite protocol order of the same code, price, amount and agreement no. */
    private static boolean counterParty(Order o) {
        for (Account b : ACCOUNTS.values())
            for (Order c : b.orders)
                if ("2".equals(c.status) && c.prop.equals(o.prop) && !c.bs.equals(o.bs) && c.code.equals(o.code) && c.market.equals(o.market)
                        && c.price == o.price && c.amount == o.amount && c.agreement.equals(o.agreement)) {
                    if ("1".equals(c.bs)) b.frozen -= c.price * c.amount;
                    fill(b, c, c.market + c.code);
                    return true;
                }
        return false;
    }

    private static void fill(Account acc, Order o, String key) {
        o.done = o.amount;
        o.status = "8";
        long[] h = acc.holdings.computeIfAbsent(key, k -> new long[2]);
        if ("1".equals(o.bs)) {
            double cost = acc.costs.getOrDefault(key, 0.0);
            acc.costs.put(key, (cost * h[0] + o.price * o.amount) / (h[0] + o.amount));
            h[0] += o.amount;
            h[1] += o.amount;
            acc.cash -= o.price * o.amount;
        } else {
            h[0] -= o.amount;
            acc.cash += o.price * o.amount;
        }
    }

    private static String bankName(String no) {
        for (JsonElement e : Market.data.getAsJsonArray("banks"))
            if (e.getAsJsonObject().get("no").getAsString().equals(no)) return e.getAsJsonObject().get("name").getAsString();
        return no;
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    /** The counter's day: the calendar day in China, which dates orders and transfers on a day without trading too. */
    static java.time.LocalDate day() {
        return java.time.LocalDate.now(Market.ZONE);
    }

    /** The trade day n trade days after d (before it when n < 0), weekends skipped. */
    static java.time.LocalDate tradeDay(java.time.LocalDate d, int n) {
        for (int i = 0; i < Math.abs(n); ) {
            d = d.plusDays(n > 0 ? 1 : -1);
            if (d.getDayOfWeek().getValue() < 6) i++;
        }
        return d;
    }

    /** Shares allotted to a subscription once drawn (orders of earlier days): one lot of 500 when 1000 or more were subscribed. */
    static long lucky(Order o) {
        return "P".equals(o.prop) && Long.parseLong(o.date) < Market.ymd(day()) && o.amount >= 1000 ? 500 : 0;
    }

    static String now() {
        return LocalTime.now(Market.ZONE).format(DateTimeFormatter.ofPattern("HHmmss"));
    }
}
