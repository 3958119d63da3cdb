package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import server.Market.Stock;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Level-2 quote servers of com.drateto: echo, auth (Triple DES with the key from the app key),
 * service tables, quotes, time-share, K-lines, ticks, price levels, order queues, code list and F10 over HTTP
 * (rows 0x03, cells 0x02, numbers in Base93), and the TCP line push (AUTH, SUB, UNSUB).
 */
public final class Level2 {
    static final String R = "\u0003", C = "\u0002";
    /** Order-book lists: between levels, between volume and order count (outside the Base93 digits, as SplitType). */
    static final String LEVEL = "\u0005", PAIR = "\u0006";
    static final int DRIFT = 3;
    private final HttpServer http;
    private final ServerSocket push;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final int httpPort, pushPort;

    private Level2(int httpPort, int pushPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 50);
        http.createContext("/", this::handle);
        http.start();
        push = new ServerSocket(pushPort, 50, InetAddress.getLoopbackAddress());
        this.httpPort = http.getAddress().getPort();
        this.pushPort = push.getLocalPort();
        StandIns.daemon("level2-push", () -> StandIns.accept(push, clients, this::servePush, "level2-push-client"));
    }

    public static Level2 start(int httpPort, int pushPort) throws IOException {
        return new Level2(httpPort, pushPort);
    }

    public void close() throws IOException {
        http.stop(0);
        push.close();
        for (Socket s : clients) s.close();
    }

    /** Base93: digits '!'(0)..'}'(92), most significant first, '~' marks a negative number. */
    static String b93(long v) {
        if (v == 0) return "!";
        StringBuilder sb = new StringBuilder();
        for (long a = Math.abs(v); a > 0; a /= 93) sb.append((char) ('!' + a % 93));
        return (v < 0 ? "~" : "") + sb.reverse();
    }

    static String px(double v) {
        return b93(Math.round(v * Math.pow(10, DRIFT)));
    }

    static String subtype(Stock s) {
        return s.index ? "1400" : s.repo ? "1300" : (s.type & 0xF000) == 0x2000 ? "3002" : "1001";
    }

    static String id(Stock s) {
        return s.code + "." + s.market;
    }

    // ------------------------------------------------------------------ HTTP
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/v\\d+", "");
        Headers h = ex.getRequestHeaders();
        byte[] body = readAll(ex.getRequestBody());
        int status = 200;
        String out;
        try {
            if (path.equals("/service/echo") || path.equals("/service/ping")) {
                ex.getResponseHeaders().add("t", String.valueOf(System.currentTimeMillis() / 1000));
                ex.getResponseHeaders().add("ex", "1,1,1");
                out = "ok";
            } else if (path.equals("/auth")) {
                out = auth(new String(body, StandardCharsets.UTF_8).trim());
                if (out == null) {
                    status = 401;
                    out = "{\"error\":\"auth failed\"}";
                }
            } else if (!path.equals("/service/marketinfo") && !path.equals("/logs/") && (h.getFirst("token") == null || h.getFirst("token").isEmpty())) {
                status = 403;
                out = "no token";
            } else {
                ex.getResponseHeaders().add("t", String.valueOf(System.currentTimeMillis() / 1000));
                out = answer(path, h);
                if (out == null) {
                    status = 404;
                    out = "unknown path " + path;
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e);
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static byte[] des(int mode, byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(StandIns.level2AppKey.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 24), "DESede"));
        return c.doFinal(data);
    }

    /** The login: the app's device data sealed with the app key; answers a token and the server tables, sealed alike. */
    private String auth(String sealed) {
        JsonObject req;
        try {
            req = JsonParser.parseString(new String(des(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
        if (req.get("appkey") == null || !StandIns.level2AppKey.equals(req.get("appkey").getAsString())) return null;
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        JsonObject service = new JsonObject();
        service.add("quote", servers());
        service.add("trade", new JsonArray());
        reply.add("service", service);
        reply.add("marketinfo", marketInfo());
        JsonObject out = new JsonObject();
        try {
            out.addProperty("data", Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, reply.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            return null;
        }
        out.addProperty("ip", "127.0.0.1");
        out.addProperty("isc", "0");
        out.addProperty("hz", "00700");
        out.addProperty("hh", "00700");
        return out.toString();
    }

    private JsonObject servers() {
        JsonObject q = new JsonObject();
        // The push address goes in the market's own list: the app files tcp:// entries under "tcp" + market itself.
        for (String k : new String[]{"sh", "sz", "hk", "shl2", "szl2", "pb", "cff", "auth"}) {
            JsonArray a = new JsonArray();
            JsonObject ip = new JsonObject();
            ip.addProperty("ip", "http://127.0.0.1:" + httpPort);
            a.add(ip);
            if (k.matches("sh|sz|hk|shl2|szl2")) {
                JsonObject tcp = new JsonObject();
                tcp.addProperty("ip", "tcp://127.0.0.1:" + pushPort);
                a.add(tcp);
            }
            q.add(k, a);
        }
        return q;
    }

    static JsonObject marketInfo() {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"sh", "sz", "hk"}) {
            JsonObject o = new JsonObject();
            o.addProperty("driftLen", DRIFT);
            o.addProperty("suffixRetainLen", k.equals("hk") ? 3 : 2);
            o.addProperty("unit", k.equals("hk") ? 1 : 100);
            o.add("timezone", JsonParser.parseString(k.equals("hk") ? "[[\"0930\",\"1200\"],[\"1300\",\"1600\"]]" : "[[\"0930\",\"1130\"],[\"1300\",\"1500\"]]"));
            m.add(k, o);
        }
        return m;
    }

    private String answer(String path, Headers h) {
        String sym = h.getFirst("symbol");
        Stock s = Market.bySymbol(sym == null ? null : sym.split(",")[0]);
        StringBuilder sb = new StringBuilder();
        switch (path) {
            case "/service/marketinfo":
                return marketInfo().toString();
            case "/service/getServerIP": {
                JsonObject o = new JsonObject();
                o.add("quote", servers());
                return o.toString();
            }
            case "/service/hkParticipant": {
                JsonObject o = new JsonObject();
                for (JsonElement e : Market.data.getAsJsonArray("brokers")) o.add(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1));
                return o.toString();
            }
            case "/service/event":
                return "[]";
            case "/logs/":
                return "";
            case "/quote": case "/catequote": case "/quotentrd1": case "/quotentrd5": case "/quotentrd10": {
                String param = h.getFirst("param");
                String qp = param == null ? "" : param.split("\\|", -1)[0];
                for (String code : sym == null ? new String[0] : sym.split(",")) {
                    Stock x = Market.bySymbol(code);
                    if (x == null) continue;
                    if (sb.length() > 0) sb.append(R);
                    String[] cols = columns(x, path.equals("/quotentrd10") ? 10 : 5);
                    if (qp.isEmpty() || qp.equals("-1")) sb.append(String.join(C, cols));
                    else {
                        String[] ids = qp.split(",");
                        for (int i = 0; i < ids.length; i++) {
                            int k = Integer.parseInt(ids[i].trim());
                            sb.append(i > 0 ? C : "").append(k >= 0 && k < cols.length ? cols[k] : "");
                        }
                    }
                }
                return sb.toString();
            }
            case "/line": case "/line5d": case "/line1/": {
                if (s == null) return "";
                List<double[]> days = s.dayBars();
                int n = path.equals("/line5d") ? 5 : 1;
                for (int d = n - 1; d >= 0; d--) {
                    double[] bar = days.get(days.size() - 1 - d);
                    double scale = bar[4] / s.last;
                    for (int i = 0; i <= 240; i++) {
                        if (sb.length() > 0) sb.append(R);
                        sb.append(b93((long) bar[0] * 10000 + Market.hhmm(i))).append(C).append(px(s.minutes[i] * scale)).append(C)
                                .append(px(s.average(i) * scale)).append(C).append(b93(s.minuteVolumes[i])).append(C)
                                .append(b93(Math.round(s.minuteVolumes[i] * s.minutes[i] * scale)));
                    }
                }
                return sb.toString();
            }
            case "/dayk": case "/weekk": case "/monthk": case "/m1": case "/m5": case "/m15": case "/m30": case "/m60": case "/m120": {
                if (s == null) return "";
                List<double[]> bars = path.equals("/dayk") ? s.bars(1) : path.equals("/weekk") ? s.bars(5) : path.equals("/monthk") ? s.bars(20)
                        : s.minuteBars(Integer.parseInt(path.substring(2)));
                double pre = 0;
                for (double[] b : bars) {
                    if (sb.length() > 0) sb.append(R);
                    long dt = (long) b[0];
                    boolean minute = dt > 100000000L;
                    sb.append(b93(minute ? dt / 10000 : dt)).append(C).append(b93(minute ? dt % 10000 * 100 : 150000)).append(C)
                            .append(px(b[1])).append(C).append(px(b[2])).append(C).append(px(b[3])).append(C).append(px(b[4])).append(C)
                            .append(b93((long) b[5])).append(C).append(px(pre == 0 ? b[1] : pre)).append(C).append(b93((long) b[6]));
                    pre = b[4];
                }
                return sb.toString();
            }
            case "/tick": case "/tickdetail_l2": {
                if (s == null) return "";
                String[] range = String.valueOf(h.getFirst("param")).split(","); // "start,count,direction"
                List<double[]> ticks = s.ticks(parse(range.length > 1 ? range[1] : null, 100));
                for (int i = ticks.size() - 1; i >= 0; i--) {
                    double[] t = ticks.get(i);
                    if (sb.length() > 0) sb.append(R);
                    sb.append(i + 1).append(C).append(b93((long) t[0] * 100)).append(C).append(b93((long) t[2])).append(C).append(px(t[1]))
                            .append(C).append(b93((long) t[3]));
                }
                return sb.toString();
            }
            case "/pv": {
                if (s == null) return "";
                Map<Long, long[]> levels = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
                for (int i = 0; i <= 240; i++) {
                    long[] v = levels.computeIfAbsent(Math.round(s.minutes[i] * 1000), k -> new long[2]);
                    v[i > 0 && s.minutes[i] < s.minutes[i - 1] ? 1 : 0] += s.minuteVolumes[i];
                }
                for (Map.Entry<Long, long[]> e : levels.entrySet()) {
                    if (sb.length() > 0) sb.append(R);
                    sb.append(b93(e.getKey())).append(C).append(b93(e.getValue()[0] + e.getValue()[1])).append(C).append(b93(e.getValue()[0]))
                            .append(C).append(b93(e.getValue()[1]));
                }
                return sb.toString();
            }
            case "/orderQty": {
                if (s == null) return "";
                for (int i = 0; i < 20; i++) {
                    boolean buy = i >= 10;
                    int level = buy ? i - 9 : 10 - i;
                    if (sb.length() > 0) sb.append(R);
                    long left = s.bookVolume(buy, Math.min(level, 5));
                    for (int j = 0; j < 6 && left > 0; j++) {
                        long q = j == 5 ? left : Math.max(s.lot, left / 3 / s.lot * s.lot);
                        sb.append(j > 0 ? C : "").append(70000 + i * 10 + j).append('=').append(q);
                        left -= q;
                    }
                }
                return sb.toString();
            }
            case "/addvalue":
                return QuoteExtras.moneyFlow(s);
            case "/stocklist": {
                String key = sym == null ? "" : sym;
                String m = key.length() == 6 && key.matches("[A-Za-z]{2}\\d{4}") ? key.substring(0, 2).toLowerCase() : null;
                for (Stock x : Market.STOCKS) {
                    boolean hit = m != null ? x.market.equals(m) && subtype(x).equals(key.substring(2))
                        : x == Market.bySymbol(key) || Market.search(key).contains(x);
                    if (!hit) continue;
                    if (sb.length() > 0) sb.append(R);
                    sb.append(id(x)).append(C).append(x.name).append(C).append(x.py).append(C).append(x.market).append(C).append(subtype(x));
                }
                return sb.toString();
            }
            default:
                return f10(path, s);
        }
    }

    static int parse(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The quote columns in the order of the app's column table (QuoteParser.ALL). */
    static String[] columns(Stock s) {
        return columns(s, 5);
    }

    /** The quote columns with the given number of book levels (the ten-level detail asks for 10). */
    static String[] columns(Stock s, int levels) {
        String[] c = new String[44];
        Arrays.fill(c, "");
        c[0] = "1";
        c[1] = id(s);
        c[2] = s.name;
        c[3] = b93(Market.ymd(Market.today()) * 1000000L + Market.sessionTime());
        c[4] = s.py;
        c[5] = s.market;
        c[6] = subtype(s);
        c[7] = px(s.last);
        c[8] = px(s.high);
        c[9] = px(s.low);
        c[10] = px(s.open);
        c[11] = px(s.pre);
        c[13] = b93(s.volume);
        c[14] = b93(s.minuteVolumes[240]);
        c[16] = px(s.upLimit());
        c[17] = px(s.downLimit());
        c[18] = px(s.average(240));
        c[20] = b93(Math.round(s.amount));
        if (!s.index) {
            c[22] = px(s.bookPrice(true, 1));
            c[23] = px(s.bookPrice(false, 1));
            c[24] = b93(s.bookVolume(true, 1));
            c[25] = b93(s.bookVolume(false, 1));
            StringBuilder bp = new StringBuilder(), bv = new StringBuilder(), sp = new StringBuilder(), sv = new StringBuilder();
            for (int i = 1; i <= levels; i++) {
                String sep = i > 1 ? LEVEL : "";
                bp.append(sep).append(px(s.bookPrice(true, i)));
                sp.append(sep).append(px(s.bookPrice(false, i)));
                bv.append(sep).append(b93(s.bookVolume(true, i))).append(PAIR).append(b93(3 + i));
                sv.append(sep).append(b93(s.bookVolume(false, i))).append(PAIR).append(b93(2 + i));
            }
            c[33] = bp.toString();
            c[34] = bv.toString();
            c[35] = sp.toString();
            c[36] = sv.toString();
        }
        c[26] = b93(Math.round(s.last * s.shares));
        c[27] = b93(Math.round(s.last * s.floatShares));
        c[28] = String.valueOf(s.nav);
        c[29] = "{}";
        c[31] = b93(s.shares);
        c[32] = b93(s.floatShares);
        if ((s.type & 0xF000) == 0x2000) c[43] = b93(s.lot);
        return c;
    }

    /**
     * The pushed book around the pushed price p (push n): ten levels of prices and volumes (columns 33-36) and the
     * order queues of each level, sell levels 10..1 under "os", buy levels 1..10 under "bs" ("[{id=qty,...},...]").
     */
    static String book(Stock s, double p, int n) {
        StringBuilder bp = new StringBuilder(), bv = new StringBuilder(), sp = new StringBuilder(), sv = new StringBuilder();
        StringBuilder os = new StringBuilder("["), bs = new StringBuilder("[");
        for (int i = 1; i <= 10; i++) {
            String sep = i > 1 ? LEVEL : "";
            long buy = s.lot * (long) ((20 + 15 * Market.noise(s.code, 100 * n + i)) * (1 + i));
            long sell = s.lot * (long) ((20 + 15 * Market.noise(s.code, 100 * n + 10 + i)) * (1 + i));
            bp.append(sep).append(px(Market.round(p - i * s.tick(), s.decimals)));
            sp.append(sep).append(px(Market.round(p + i * s.tick(), s.decimals)));
            bv.append(sep).append(b93(buy)).append(PAIR).append(b93(3 + i));
            sv.append(sep).append(b93(sell)).append(PAIR).append(b93(2 + i));
            bs.append(i > 1 ? "," : "").append(queue(s, buy, 80000 + 100 * i));
            os.insert(1, queue(s, sell, 90000 + 100 * i) + (i > 1 ? "," : ""));
        }
        return "\u0001" + "33" + C + bp + "\u0001" + "34" + C + bv + "\u0001" + "35" + C + sp + "\u0001" + "36" + C + sv
                + "\u0001" + "os" + C + os.append(']') + "\u0001" + "bs" + C + bs.append(']');
    }

    /** One level's volume as up to six orders "{id=qty,...}", whole lots. */
    private static String queue(Stock s, long volume, int firstId) {
        StringBuilder q = new StringBuilder("{");
        long left = volume;
        for (int j = 0; j < 6 && left > 0; j++) {
            long o = j == 5 ? left : Math.max(s.lot, left / 3 / s.lot * s.lot);
            q.append(j > 0 ? "," : "").append(firstId + j).append('=').append(o);
            left -= o;
        }
        return q.append('}').toString();
    }

    /** F10 pages of the stock, JSON in the layout F10V2Parser reads. */
    private static String f10(String path, Stock s) {
        JsonObject f = s == null ? null : Market.data.getAsJsonObject("f10").getAsJsonObject(s.code);
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        if (s == null) return null;
        switch (path) {
            case "/companymain": case "/newindex": case "/companyinfo":
                if (f != null) for (String k : new String[]{"company", "industry", "listed", "main"}) o.add(k, f.get(k));
                o.addProperty("eps", s.eps);
                o.addProperty("nav", s.nav);
                o.addProperty("pe", s.eps == 0 ? 0 : Market.round(s.last / s.eps, 2));
                o.addProperty("totalShares", s.shares);
                o.addProperty("floatShares", s.floatShares);
                return o.toString();
            case "/holdashareur10": case "/holdashareurnew10": case "/leaderposition": case "/fundshareholding":
                if (f != null) for (JsonElement e : f.getAsJsonArray("holders")) {
                    JsonObject r = new JsonObject();
                    r.add("name", e.getAsJsonArray().get(0));
                    r.add("ratio", e.getAsJsonArray().get(1));
                    r.addProperty("shares", Math.round(s.shares * e.getAsJsonArray().get(1).getAsDouble() / 100));
                    list.add(r);
                }
                break;
            case "/dividend": case "/fnddividend":
                if (f != null) for (JsonElement e : f.getAsJsonArray("bonus")) {
                    JsonObject r = new JsonObject();
                    r.add("year", e.getAsJsonArray().get(0));
                    r.add("plan", e.getAsJsonArray().get(1));
                    list.add(r);
                }
                break;
            case "/stocknewslist": case "/stockbulletinlist": case "/stockreportlist":
                int i = 0;
                for (JsonElement e : Market.data.getAsJsonArray("news")) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", s.code + "-" + i);
                    r.add("title", e.getAsJsonArray().get(0));
                    r.addProperty("date", Market.ymd(Market.tradeDay(i++)));
                    list.add(r);
                }
                break;
            case "/mainfinaindexnas": case "/mainfinadatanas": case "/forecastyear": case "/corebusiness": case "/fndfinance":
                List<double[]> bars = s.dayBars();
                for (int y = 0; y < 4; y++) {
                    JsonObject r = new JsonObject();
                    r.addProperty("reportDate", Market.ymd(Market.today()) / 10000 - y + "1231");
                    r.addProperty("eps", Market.round(s.eps * (1 - 0.08 * y), 3));
                    r.addProperty("nav", Market.round(s.nav * (1 - 0.05 * y), 3));
                    r.addProperty("revenue", Math.round(s.shares * s.eps * 6 * (1 - 0.1 * y)));
                    r.addProperty("close", bars.get(Math.max(0, bars.size() - 1 - y * 5))[4]);
                    list.add(r);
                }
                break;
            default:
                return null;
        }
        o.addProperty("code", id(s));
        o.add("list", list);
        return new Gson().toJson(o);
    }

    // ------------------------------------------------------------------ push
    private void servePush(Socket s) {
        Set<String> subs = ConcurrentHashMap.newKeySet();
        boolean[] authed = {false};
        StandIns.daemon("level2-pusher", () -> {
            try {
                OutputStream out = s.getOutputStream();
                for (int n = 0; !s.isClosed(); n++) {
                    Thread.sleep(3000 - System.currentTimeMillis() % 3000); // at the push price's step
                    if (!authed[0]) continue;
                    for (String code : subs) {
                        Stock x = Market.bySymbol(code);
                        if (x == null) continue;
                        double p = x.pushPrice();
                        String line = code + "\u0001" + "1" + C + id(x) + "\u0001" + "5" + C + x.market + "\u0001" + "6" + C + subtype(x) + "\u0001" + "7" + C + px(p)
                                + "\u0001" + "8" + C + px(Math.max(p, x.high)) + "\u0001" + "9" + C + px(Math.min(p, x.low))
                                + "\u0001" + "13" + C + b93(x.volume + 100L * n) + "\u0001" + "3" + C + columns(x)[3]
                                + (x.index ? "" : "\u0001" + "16" + C + px(x.upLimit()) + "\u0001" + "17" + C + px(x.downLimit()) + book(x, p, n)) + "\n";
                        out.write(line.getBytes(StandardCharsets.UTF_8));
                    }
                    out.flush();
                }
            } catch (Exception ignored) {
                // the client went away
            }
        });
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] p = line.trim().split(" ", 2);
                String arg = p.length > 1 ? p[1] : "";
                if (p[0].equals("AUTH")) authed[0] = !arg.isEmpty();
                else if (p[0].equals("SUB")) subs.addAll(Arrays.asList(arg.split(",")));
                else if (p[0].equals("UNSUB")) subs.removeAll(Arrays.asList(arg.split(",")));
            }
        } catch (IOException ignored) {
            // closed
        }
    }
}
