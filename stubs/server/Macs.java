package server;

import server.Market.Stock;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the brokerage's MACS quote and trade servers: reads the app's packets off a socket and answers
 * each with the request number of its header, quotes from Market and trading from Trade; the quote server pushes the
 * quotes of the codes the app subscribes to (function 656).
 */
public final class Macs implements Runnable {
    private final ServerSocket socket;
    private final boolean trade;
    private final List<Socket> clients = new ArrayList<>();

    public Macs(int port, boolean trade) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.trade = trade;
        Thread t = new Thread(this, "macs-" + (trade ? "trade" : "quote") + "-" + port);
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void close() throws IOException {
        socket.close();
        synchronized (clients) {
            for (Socket s : clients) s.close();
        }
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                final Socket s = socket.accept();
                synchronized (clients) {
                    clients.add(s);
                }
                Thread t = new Thread(() -> serve(s), "macs-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        List<Stock> subs = new java.util.concurrent.CopyOnWriteArrayList<>();
        String[] session = new String[1]; // the fund account logged in on this connection
        try (Socket c = s) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            if (!trade) pusher(c, out, subs);
            byte[] head = new byte[Packet.HEADER];
            while (true) {
                in.readFully(head);
                int len = ((head[12] & 0xFF) << 24) | ((head[13] & 0xFF) << 16) | ((head[14] & 0xFF) << 8) | (head[15] & 0xFF);
                byte[] frame = new byte[Packet.HEADER + len];
                System.arraycopy(head, 0, frame, 0, Packet.HEADER);
                in.readFully(frame, Packet.HEADER, len);
                Packet req = Packet.decode(frame);
                if (!trade && req.system == 104 && req.function == PUSH && (!req.codes.isEmpty() || req.get("types") == null)) {
                    subs.clear();
                    subs.addAll(codes(req));
                }
                Packet ans;
                try {
                    ans = answer(req, session);
                } catch (RuntimeException e) {
                    ans = req.error(-1, "stand-in error: " + e);
                }
                synchronized (out) {
                    out.write(ans.encode());
                    out.flush();
                }
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            synchronized (clients) {
                clients.remove(s);
            }
        }
    }

    /** The quote push subscription (its codes replace the earlier ones; none stops the pushes). */
    static final int PUSH = 656;

    /** Every 3 s, the quotes of the subscribed codes, moved by a few ticks, as a packet no request waits for (number 0). */
    private static void pusher(Socket c, OutputStream out, List<Stock> subs) {
        Thread t = new Thread(() -> {
            try {
                for (int n = 1; !c.isClosed(); n++) {
                    Thread.sleep(3000 - System.currentTimeMillis() % 3000); // at the push price's step
                    if (subs.isEmpty()) continue;
                    Packet p = new Packet(104, PUSH);
                    for (Stock x : subs) {
                        code(p, x);
                        Map<String, String> r = p.row();
                        r.putAll(quoteRow(x));
                        double last = x.pushPrice();
                        put(r, x.fmt(last), "new_price", "last_price", "latest_price", "price", "close_price");
                        put(r, x.fmt(Market.round(last - x.pre, x.decimals)), "change");
                        put(r, String.valueOf(x.pre == 0 ? 0 : Market.round((last - x.pre) * 100 / x.pre, 2)), "change_rate");
                        put(r, x.fmt(Math.max(last, x.high)), "high", "high_price", "max_price");
                        put(r, x.fmt(Math.min(last, x.low)), "low", "low_price", "min_price");
                        put(r, String.valueOf(x.volume + 100L * n), "volume", "total_volume");
                        // the trade since the last push: 100 shares at the new price
                        put(r, "100", "current_volume");
                        r.put("time", String.valueOf(Market.sessionTime()));
                        r.put("f49", px(last));
                    }
                    synchronized (out) {
                        out.write(p.encode());
                        out.flush();
                    }
                }
            } catch (IOException | InterruptedException ignored) {
                // the client went away
            }
        }, "macs-quote-push");
        t.setDaemon(true);
        t.start();
    }

    Packet answer(Packet req, String[] session) throws IOException {
        if (!req.subs.isEmpty()) {
            Packet a = req.answer();
            for (byte[] sub : req.subs) {
                Packet p = Packet.decode(sub);
                a.subs.add(answer(p, session).encode());
                if (p.function == REALTIME) repoQuote(p, a);
            }
            if (!req.codes.isEmpty()) quote(req, a);
            return a;
        }
        return req.system == 103 || req.system == 111 || req.system == 112 || req.system == 18 || req.system == 2017 ? Trade.answer(req, session) : quoteAnswer(req);
    }

    // ---------------------------------------------------------------- quotes
    /** The realtime data (5812) of a repo comes with the repo's quote (5830), its rate as yield_rate, as the repo home reads it. */
    static final int REALTIME = 5812, REPO_QUOTE = 5830;

    private static void repoQuote(Packet req, Packet a) {
        for (Stock s : codes(req)) {
            if (!s.repo) continue;
            Packet r = req.answer();
            r.function = REPO_QUOTE;
            code(r, s);
            r.row().putAll(quoteRow(s));
            a.subs.add(r.encode());
        }
    }

    static List<Stock> codes(Packet req) {
        List<Stock> r = new ArrayList<>();
        for (Object[] c : req.codes) {
            Stock s = Market.find((String) c[0], (Integer) c[1]);
            if (s == null) s = Market.find((String) c[0], 0);
            if (s != null) r.add(s);
        }
        if (r.isEmpty() && req.get("stock_code") != null) {
            Stock s = Market.find(req.get("stock_code"), 0);
            if (s != null) r.add(s);
        }
        return r;
    }

    private Packet quoteAnswer(Packet req) throws IOException {
        Packet a = req.answer();
        int fn = req.function;
        switch (fn) {
            case 100: case 110: case 2306: case 2307:
                time(a, req);
                return a;
            case 306: { // whether q_day is a trade day of the market type
                java.time.LocalDate d = req.get("q_day", "").matches("\\d{8}") ? java.time.LocalDate.parse(req.get("q_day"), java.time.format.DateTimeFormatter.BASIC_ISO_DATE) : Market.today();
                Map<String, String> r = a.row();
                r.put("market_type", req.get("market_type", "0"));
                r.put("q_day", String.valueOf(Market.ymd(d)));
                // Any Monday-to-Friday date is reported as a trade day in this stub. A real
                // exchange calendar also closes on public holidays.
                r.put("istrade_day", String.valueOf(d.getDayOfWeek().getValue() < 6));
                return a;
            }
            case 217: case 237: case 1039:
                if (fn == 1039 && !req.codes.isEmpty()) quote(req, a); // realtime fields of the codes
                else search(req, a);
                return a;
            case 5009: case 5021:
                rank(req, a);
                return a;
            case 5010:
                a.row().put("value", "1");
                return a;
            case 307: // the repo products among the codes asked for, of the exchange (1 sh, 2 sz, 0 both)
                if (req.get("baseDate") != null) { // or the dates of a repo dealt on the base day (else the next trade day) for a day count (or a repo code, its term); none: the base day's own
                    java.time.LocalDate t = Trade.tradeDay(java.time.LocalDate.parse(req.get("baseDate"), java.time.format.DateTimeFormatter.BASIC_ISO_DATE).minusDays(1), 1);
                    Stock p = Market.find(req.get("addDayNumber", ""), 0); // a repo's code stands for its term
                    String n = p != null && p.repo ? p.src.get("days").getAsString() : req.get("addDayNumber", "").replaceAll("\\D", "");
                    java.time.LocalDate end = Trade.tradeDay(t.plusDays(n.isEmpty() ? 0 : Integer.parseInt(n.substring(Math.max(0, n.length() - 3)))).minusDays(1), 1);
                    Map<String, String> r = a.row();
                    r.put("shouciQingsuanDate", String.valueOf(Market.ymd(t)));
                    r.put("shouciZijinJiaoshouDate", String.valueOf(Market.ymd(Trade.tradeDay(t, 1))));
                    r.put("daoqiQingsuanDate", String.valueOf(Market.ymd(end)));
                    r.put("daoqiZijinJiaoshouDate", String.valueOf(Market.ymd(Trade.tradeDay(end, 1))));
                    r.put("shijiZhankuanDateNumber", String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(Trade.tradeDay(t, 1), Trade.tradeDay(end, 1))));
                    return a;
                }
                for (String c : req.get("stock_code", "").split(",")) {
                    Stock s = Market.find(c.trim(), 0);
                    int ex = req.getInt("exchange_type", 0);
                    if (s == null || !s.repo || ex != 0 && !s.market.equals(ex == 1 ? "sh" : "sz")) continue;
                    code(a, s);
                    Map<String, String> r = a.row();
                    put(r, s.code, "code", "stock_code");
                    put(r, String.valueOf(s.type), "code_type");
                    put(r, s.name, "stock_name");
                }
                return a;
            case 1026:
                kline(req, a);
                return a;
            case 1539: case 776:
                for (Stock s : codes(req)) {
                    code(a, s);
                    List<double[]> ticks = new java.util.ArrayList<>(s.ticks(req.getInt("count", 50)));
                    ticks.add(new double[]{Market.sessionTime(), s.pushPrice(), 100, 1}); // and the trade the pushes tell of now
                    for (double[] t : ticks) {
                        Map<String, String> r = a.row();
                        r.put("time", String.valueOf((long) t[0]));
                        r.put("price", s.fmt(t[1]));
                        r.put("volume", String.valueOf((long) t[2]));
                        r.put("direction", String.valueOf((int) t[3]));
                    }
                }
                return a;
            case 5014: case 5015:
                a.raw = rights(codes(req), fn == 5015);
                return a;
            default:
                if (fn >= 769 && fn <= 782) {
                    trend(req, a);
                    return a;
                }
                quote(req, a);
                return a;
        }
    }

    /**
     * The binary ex-rights bodies: count (i16), 3 (detail) or 2 (factors) spare bytes, then per code its type (i16),
     * code (6 bytes), entry count (i16) and entries: date (seconds), give, allot, allot price, bonus (detail) or date (yyyyMMdd), factor.
     */
    static byte[] rights(List<Stock> stocks, boolean detail) throws IOException {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bos);
        if (stocks.isEmpty()) stocks = Market.STOCKS;
        List<Object[]> items = new ArrayList<>();
        for (Stock s : stocks) {
            com.google.gson.JsonObject f10 = Market.data.getAsJsonObject("f10").getAsJsonObject(s.code);
            if (s.index || f10 == null) continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("10派([0-9.]+)").matcher(f10.getAsJsonArray("bonus").get(0).getAsJsonArray().get(1).getAsString());
            if (m.find()) items.add(new Object[]{s, Float.parseFloat(m.group(1)) / 10});
        }
        out.writeShort(items.size());
        out.write(new byte[detail ? 3 : 2]);
        for (Object[] it : items) {
            Stock s = (Stock) it[0];
            float bonus = (Float) it[1];
            List<double[]> bars = s.dayBars();
            double[] before = bars.get(bars.size() - 13);
            out.writeShort(s.type);
            out.write(String.format("%-6s", s.code).getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            out.writeShort(1);
            // the detail dates the ex-day in seconds (its noon in China, the same day in any nearby zone), the factors as yyyyMMdd
            out.writeInt(detail ? (int) Market.tradeDay(11).atTime(12, 0).atZone(Market.ZONE).toEpochSecond() : Market.ymd(Market.tradeDay(11)));
            if (detail) {
                out.writeFloat(0);
                out.writeFloat(0);
                out.writeFloat(0);
                out.writeFloat(bonus);
            } else {
                out.writeFloat((float) ((before[4] - bonus) / before[4]));
            }
        }
        return bos.toByteArray();
    }

    private static void time(Packet a, Packet req) {
        Map<String, String> r = a.row();
        long now = System.currentTimeMillis();
        r.put("server_time", String.valueOf(now / 1000));
        r.put("system_time", String.valueOf(now));
        r.put("trade_day", String.valueOf(Market.ymd(Market.today())));
        r.put("init_date", String.valueOf(Market.ymd(Market.today())));
        int days = req.getInt("days", 1);
        // This stub takes the next trade date by adding the requested days and skipping a weekend.
        // It ignores exchange holidays, which a real trading calendar leaves out.
        r.put("next_trade_date", String.valueOf(Market.ymd(Market.today().plusDays(days <= 0 ? 1 : days + (Market.today().getDayOfWeek().getValue() + days > 5 ? 2 : 0)))));
    }

    static void code(Packet a, Stock s) {
        for (Object[] c : a.codes) if (c[0].equals(s.code) && (Integer) c[1] == s.type) return;
        a.codes.add(new Object[]{s.code, s.type});
    }

    private static void search(Packet req, Packet a) {
        String key = req.get("keyword", req.get("key", req.get("stock_code", "")));
        int max = req.getInt("max_count", 20);
        int market = req.getInt("market_type", req.getInt("type", 0));
        for (Stock s : Market.search(key)) {
            if (a.rows.size() >= max) break;
            if (market > 0xFF && (market & 0xF000) != (s.type & 0xF000) && market != s.type) continue;
            code(a, s);
            Map<String, String> r = a.row();
            r.put("stock_code", s.code);
            r.put("code", s.code);
            r.put("stock_name", s.name);
            r.put("name", s.name);
            r.put("code_type", String.valueOf(s.type));
            r.put("market_type", String.valueOf(s.type));
            r.put("stock_type", String.valueOf(s.type));
            r.put("exchange_type", Trade.exchange(s.market));
            r.put("pinyin", s.py);
        }
    }

    /** The full lists' column sort ids (the rise, 10057, is above); 10060 the volume ratio, 10122 the turnover. */
    private static final Map<Integer, java.util.function.ToDoubleFunction<Stock>> SORT_IDS = Map.of(
            10049, s -> s.last, 10050, Stock::change, 10067, s -> s.amount, 10059, s -> s.pre,
            10053, s -> s.high, 10054, s -> s.low, 10070, s -> (s.high - s.low) / s.pre,
            10060, s -> s.volume / fiveDayVolume(s), 10122, s -> s.floatShares > 0 ? (double) s.volume / s.floatShares : 0);

    /** The average day's volume of the five days before today. */
    static double fiveDayVolume(Stock s) {
        List<double[]> days = s.dayBars();
        double v = 0;
        for (int i = days.size() - 6; i < days.size() - 1; i++) v += days.get(i)[5] / 5;
        return v;
    }

    private static void rank(Packet req, Packet a) {
        List<Stock> list = codes(req);
        if (list.isEmpty()) {
            int type = req.getInt("type", 0);
            // or of the market types listed, of the layers whose flags are given (the share transfer's)
            List<String> types = req.get("types") == null ? null : java.util.Arrays.asList(req.get("types").split(","));
            long layers = (long) num(req.get("market_flag"));
            for (Stock s : Market.STOCKS) {
                boolean hit = types != null ? types.contains(String.valueOf(s.type)) && (layers <= 0 || s.src.has("layer") && (s.src.get("layer").getAsLong() & layers) != 0)
                        : type <= 0 || s.type == type || (type & 0xFF) == 0 && (s.type & 0xFF00) == (type & 0xFF00) && !s.index
                        || (type & 0x0FFF) == 0 && (s.type & 0xF000) == type && !s.index && (s.type & 0x0F00) <= 0x0200; // A shares: SH, SZ
                if (hit && !s.repo) list.add(s);
            }
        }
        final int sort = req.getInt("sort", 49);
        Comparator<Stock> by = Comparator.comparingDouble(s -> num(fields(s).get("f" + sort)));
        if (sort == 49 || sort == 0 || sort == 10057) by = Comparator.comparingDouble(Stock::changeRate);
        else if (SORT_IDS.containsKey(sort)) by = Comparator.comparingDouble(SORT_IDS.get(sort));
        if (req.codes.isEmpty() || req.get("sort") != null) list.sort(req.getInt("direction", 1) == 1 ? by.reversed() : by); // 1 largest first; codes asked for stay in their order
        int begin = Math.max(0, req.getInt("begin", 0)), count = req.getInt("count", 20);
        for (int i = begin; i < list.size() && i < begin + count; i++) {
            code(a, list.get(i));
            a.row().putAll(quoteRow(list.get(i)));
        }
    }

    static double num(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** K-line bars: "flag" the period (the app's codes: 16 day, 128 week, 144 month, 192/48/64/80/96/112 minutes), "count" bars ending "offset" bars before the latest. */
    private static void kline(Packet req, Packet a) {
        int flag = req.getInt("flag", 16), count = req.getInt("count", 100), offset = Math.max(0, req.getInt("offset", 0));
        for (Stock s : codes(req)) {
            code(a, s);
            List<double[]> bars;
            switch (flag) {
                case 192: bars = s.minuteBars(1); break;
                case 48: bars = s.minuteBars(5); break;
                case 64: bars = s.minuteBars(15); break;
                case 80: bars = s.minuteBars(30); break;
                case 96: bars = s.minuteBars(60); break;
                case 112: bars = s.minuteBars(120); break;
                case 128: bars = s.bars(5); break;
                case 144: bars = s.bars(20); break;
                default: bars = s.bars(1);
            }
            int end = Math.max(0, bars.size() - offset);
            for (double[] b : bars.subList(Math.max(0, end - count), end)) {
                Map<String, String> r = a.row();
                r.put("date", String.valueOf((long) b[0]));
                r.put("open", String.valueOf(Math.round(b[1] * 1000)));
                r.put("high", String.valueOf(Math.round(b[2] * 1000)));
                r.put("low", String.valueOf(Math.round(b[3] * 1000)));
                r.put("close", String.valueOf(Math.round(b[4] * 1000)));
                r.put("volume", String.valueOf((long) b[5]));
                r.put("amount", String.valueOf((long) b[6]));
            }
        }
    }

    private static void trend(Packet req, Packet a) {
        int days = req.function == 779 || req.function == 780 ? Math.max(1, req.getInt("day_count", 5)) : 1;
        for (Stock s : codes(req)) {
            code(a, s);
            List<double[]> bars = s.dayBars();
            int last = bars.size() - 1; // the history trend (772) of the day asked for, none for a day without a bar
            if (req.function == 772 && req.get("date") != null) {
                while (last >= 0 && (long) bars.get(last)[0] != (long) num(req.get("date"))) last--;
                if (last < 0) continue;
            }
            for (int d = days - 1; d >= 0; d--) {
                double[] bar = bars.get(last - d);
                double scale = bar[4] / s.last;
                for (int n = 0; n <= 240; n++) {
                    Map<String, String> r = a.row();
                    r.put("date", String.valueOf((long) bar[0]));
                    r.put("time", String.valueOf(Market.hhmm(n)));
                    r.put("price", s.fmt(Market.round(s.minutes[n] * scale, s.decimals)));
                    r.put("volume", String.valueOf(s.minuteVolumes[n]));
                    r.put("amount", String.valueOf(Math.round(s.minuteVolumes[n] * s.minutes[n])));
                    r.put("avg_price", s.fmt(s.average(n) * scale));
                }
            }
            Map<String, String> head = a.rows.isEmpty() ? a.row() : a.rows.get(0);
            put(head, s.fmt(last == bars.size() - 1 ? s.pre : bars.get(Math.max(0, last - 1))[4]), "pre_close", "prev_close_price");
            head.put("stock_type", String.valueOf(s.type));
        }
    }

    private static void quote(Packet req, Packet a) {
        List<Stock> list = codes(req);
        if (list.isEmpty() && req.get("types") != null)
            for (String t : req.get("types").split(","))
                for (Stock s : Market.STOCKS) if (!t.trim().isEmpty() && (s.type & 0xFF00) == (Integer.parseInt(t.trim()) & 0xFF00)) list.add(s);
        for (Stock s : list) {
            code(a, s);
            a.row().putAll(quoteRow(s));
        }
    }

    /** Every quote key the app's packets read, named and by field number ("f" + n, prices x1000). */
    static Map<String, String> quoteRow(Stock s) {
        Map<String, String> r = fields(s);
        String last = s.fmt(s.last), pre = s.fmt(s.pre);
        put(r, s.code, "code", "stock_code");
        put(r, String.valueOf(s.type), "code_type", "market_type", "stock_type");
        put(r, s.name, "name", "stock_name");
        put(r, last, "new_price", "last_price", "latest_price", "price");
        put(r, pre, "pre_close", "pre_close_price", "prev_close_price");
        put(r, s.fmt(s.open), "open", "open_price");
        put(r, s.fmt(s.high), "high", "high_price", "max_price");
        put(r, s.fmt(s.low), "low", "low_price", "min_price");
        put(r, String.valueOf(s.volume), "volume", "total_volume");
        put(r, String.valueOf(Math.round(s.amount)), "amount", "turnover", "total_money", "total_amount"); // the detail and my stocks show it as 成交额
        put(r, s.fmt(s.change()), "change");
        put(r, String.valueOf(s.changeRate()), "change_rate");
        put(r, "4", "growth_rate"); // the quarters the eps covers (the detail's P/E annualises by it): market.json's eps is a year's
        put(r, s.fmt(s.upLimit()), "limit_up_price", "futures_upper_limit");
        put(r, s.fmt(s.downLimit()), "limit_down_price", "futures_lower_limit");
        // the limits as scaled integers: in hundredths for two-decimal Shanghai and Shenzhen shares, else thousandths
        // (the detail's fields and the share transfer's quote, up/down_limit_price); in thousandths but hundredths for
        // bonds and kind 6 (the quick trade's quote, upper/lower_limit_price)
        int kind = s.type & 0xFF;
        boolean stock = (s.type & 0xF000) == 0x1000;
        long fieldUnit = stock && (s.type & 0x0F00) <= 0x0200 && kind != 2 && kind != 3 && kind != 4 && kind != 7 ? 100 : 1000,
                tradeUnit = stock && (kind == 3 || kind == 6) ? 100 : 1000;
        put(r, String.valueOf(Math.round(s.upLimit() * fieldUnit)), "up_limit_price");
        put(r, String.valueOf(Math.round(s.downLimit() * fieldUnit)), "down_limit_price");
        put(r, String.valueOf(Math.round(s.upLimit() * tradeUnit)), "upper_limit_price");
        put(r, String.valueOf(Math.round(s.downLimit() * tradeUnit)), "lower_limit_price");
        put(r, String.valueOf(s.shares / ((s.type & 0xF000) == 0x2000 ? 1000000 : 10000)), "total_shares"); // the field reply counts shares in ten thousands, in Hong Kong in millions
        put(r, String.valueOf(s.floatShares), "float_shares", "circulating_shares");
        put(r, String.valueOf(s.floatShares / 10000), "listed_float_shares", "total_float_shares");
        if (s.floatShares > 0) put(r, String.format(java.util.Locale.US, "%.2f%%", s.volume * 100.0 / s.floatShares), "turnover_rate");
        put(r, String.valueOf(s.eps), "eps", "earnings_per_share");
        put(r, String.valueOf(s.nav), "net_asset_per_share");
        put(r, String.valueOf(s.lot), "lot_size", "trade_unit");
        put(r, String.valueOf(Math.round(s.last * s.shares)), "market_value", "total_capital");
        put(r, String.valueOf(Math.round(s.last * s.floatShares)), "circulation_capital");
        put(r, "0", "stop_flag");
        put(r, "T", "trade_status");
        put(r, String.valueOf(System.currentTimeMillis() / 1000), "update_time");
        put(r, s.fmt(s.average(240)), "avg_price");
        long in = 0;
        for (int i = 1; i <= 240; i++) if (s.minutes[i] >= s.minutes[i - 1]) in += s.minuteVolumes[i];
        put(r, String.valueOf(in), "outside_volume");
        put(r, String.valueOf(s.volume - in), "inside_volume");
        for (int i = 1; i <= 5; i++) {
            put(r, s.fmt(s.bookPrice(true, i)), "buy_price" + i);
            put(r, String.valueOf(s.bookVolume(true, i)), "buy_volume" + i, "buy_amount" + i);
            put(r, s.fmt(s.bookPrice(false, i)), "sell_price" + i);
            put(r, String.valueOf(s.bookVolume(false, i)), "sell_volume" + i, "sell_amount" + i);
        }
        put(r, s.fmt(s.bookPrice(true, 1)), "buy_price", "bid_price", "buy_price_str", "buy_price_text");
        put(r, s.fmt(s.bookPrice(false, 1)), "sell_price", "ask_price", "sell_price_str", "sell_price_text");
        long bid = 0, ask = 0;
        for (int i = 1; i <= 5; i++) {
            bid += s.bookVolume(true, i);
            ask += s.bookVolume(false, i);
        }
        put(r, String.valueOf(bid), "buy_volume", "buy_order_volume", "unmatched_buy_volume", "buy_volume_text", "unmatched_buy_volume_str");
        put(r, String.valueOf(ask), "sell_volume", "sell_order_volume", "unmatched_sell_volume", "sell_volume_text", "unmatched_sell_volume_str");
        put(r, String.valueOf(bid + ask == 0 ? 0 : Market.round((bid - ask) * 100.0 / (bid + ask), 2)), "entrust_ratio");
        put(r, String.valueOf((bid - ask) / s.lot), "entrust_diff"); // in hands, as the detail shows it
        put(r, String.valueOf(s.minuteVolumes[240]), "current_volume", "current_volume_text");
        put(r, String.valueOf(s.tick()), "min_price_step");
        put(r, last, "close_price", "yield_rate", "current_yield");
        put(r, pre, "settlement_price", "pre_settlement_price", "prev_settlement_price", "prev_settlement_text", "refer_price", "base_refer_price", "previous_yield");
        put(r, s.fmt(s.high), "max_price_str", "primary_price"); // the share transfer's price part: highest and lowest
        put(r, s.fmt(s.low), "secondary_price");
        put(r, s.fmt(s.low), "min_price_str");
        put(r, String.valueOf(s.volume), "total_volume_text", "matched_volume_str");
        put(r, String.valueOf(Math.round(s.amount)), "total_amount_str");
        put(r, String.valueOf(s.nav), "net_value");
        put(r, s.code.startsWith("30") ? "20" : "10", "limit_ratio", "up_limit_ratio");
        put(r, s.market, "market");
        put(r, "1", "valid");
        put(r, "0", "status", "stock_flag", "stock_property", "change_type");
        int up = 0, down = 0;
        for (Stock x : Market.STOCKS)
            if (!x.index && (x.type & 0xFF00) == (s.type & 0xFF00)) {
                if (x.change() > 0) up++;
                else if (x.change() < 0) down++;
            }
        put(r, String.valueOf(up), "rise_count");
        put(r, String.valueOf(down), "fall_count");
        return r;
    }

    private static void put(Map<String, String> r, String v, String... keys) {
        for (String k : keys) r.put(k, v);
    }

    /**
     * Quote fields by number, as the market lists read them: prices x1000; the volume (50) of an index in hands (the list
     * scales it by 100), of a stock in shares, with the shares of its lot (72); the five-day volume (3) in the list's lots
     * (hands, shares in Hong Kong) beside the minutes traded (93) for the volume ratio; book volumes in hands.
     */
    static Map<String, String> fields(Stock s) {
        Map<String, String> r = new java.util.LinkedHashMap<>();
        long hand = s.index ? 100 : s.lot;
        r.put("f1", s.name);
        r.put("f2", px(s.pre));
        r.put("f3", String.valueOf(Math.round(fiveDayVolume(s) / (s.index ? 100 : (s.type & 0xF000) == 0x2000 ? 1 : s.lot))));
        r.put("f4", px(s.upLimit()));
        r.put("f5", px(s.downLimit()));
        r.put("f7", "4");
        r.put("f8", String.valueOf(s.shares / 10000));
        r.put("f12", String.valueOf(Math.round(s.nav * s.shares / 10000)));
        r.put("f14", String.valueOf(s.floatShares / 10000));
        r.put("f40", String.valueOf(s.eps));
        r.put("f41", String.valueOf(s.nav));
        r.put("f46", px(s.open));
        r.put("f47", px(s.high));
        r.put("f48", px(s.low));
        r.put("f49", px(s.last));
        r.put("f50", String.valueOf(s.index ? s.volume / 100 : s.volume));
        r.put("f51", String.valueOf(Math.round(s.amount)));
        for (int i = 1; i <= 5; i++) {
            r.put("f" + (50 + 2 * i), px(s.bookPrice(true, i)));
            r.put("f" + (51 + 2 * i), String.valueOf(s.bookVolume(true, i) / hand));
            r.put("f" + (60 + 2 * i), px(s.bookPrice(false, i)));
            r.put("f" + (61 + 2 * i), String.valueOf(s.bookVolume(false, i) / hand));
        }
        r.put("f72", String.valueOf(s.index ? 1 : s.lot));
        r.put("f77", px(s.pre));
        r.put("f93", "240"); // the stand-in's day is a whole session
        r.put("f94", String.valueOf(s.change() >= 0 ? 1 : 0));
        r.put("f95", String.valueOf(s.change() < 0 ? 1 : 0));
        r.put("f106", String.valueOf(Market.round((s.minutes[240] - s.minutes[235]) * 100 / s.minutes[235], 2)));
        return r;
    }

    static String px(double v) {
        return String.valueOf(Math.round(v * 1000));
    }
}
