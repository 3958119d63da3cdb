/*
 * Loads the stock list from market.json once, looking first on the classpath, then at the
 * standins.data property, then for a stubs/server/market.json found by walking up from the project
 * directory. It then serves made-up quotes from that list. Each Stock interpolates its shipped
 * "tr" points into 241 session minutes and spreads the day's volume over them. It also extends its
 * shipped "k" closes backward to 640 trade days. All jitter comes from noise, a hash of the code
 * and an index, so the series repeat between calls on the same day; pushPrice is the exception and
 * changes every 3 seconds. Trade days skip only weekends, in the Asia/Shanghai zone. load must run
 * before find, bySymbol or search can see any stock.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in data of the brokerage's quote servers: the stocks of market.json (beside this class) with the
 * time-share, K-line, tick and order book series derived from the shipped points (the day closes before the shipped
 * ones walk back from the first of them by a fixed pseudo random step).
 */
public final class Market {
    public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    public static JsonObject data;
    public static final List<Stock> STOCKS = new ArrayList<>();
    /** Trade days of history before today (about two and a half years, so that the month K-line has its 30-bar average). */
    public static final int HISTORY = 640;

    public static synchronized void load() {
        if (data != null) return;
        try (InputStream in = open()) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("server/market.json not found", e);
        }
        for (JsonElement e : data.getAsJsonArray("stocks")) STOCKS.add(new Stock(e.getAsJsonObject()));
    }

    private static InputStream open() throws Exception {
        InputStream in = Market.class.getResourceAsStream("market.json");
        if (in != null) return in;
        String p = System.getProperty("standins.data");
        File start = StandIns.projectDir != null ? StandIns.projectDir : new File(".").getAbsoluteFile();
        for (File d = start; p == null && d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/market.json");
            if (f.exists()) p = f.getPath();
        }
        return Files.newInputStream(new File(p == null ? "stubs/server/market.json" : p).toPath());
    }

    public static Stock find(String code, int type) {
        for (Stock s : STOCKS) if (s.code.equals(code) && (type <= 0 || s.type == type)) return s;
        return null;
    }

    /** By "600570.sh", "sh600570" or a bare code (first hit). */
    public static Stock bySymbol(String sym) {
        if (sym == null) return null;
        sym = sym.trim().toLowerCase(Locale.ROOT);
        int dot = sym.indexOf('.');
        String code = dot > 0 ? sym.substring(0, dot) : sym.replaceAll("^[a-z]+", "");
        String m = dot > 0 ? sym.substring(dot + 1) : sym.replaceAll("[0-9]+$", "");
        for (Stock s : STOCKS) if (s.code.equals(code) && (m.isEmpty() || m.startsWith(s.market))) return s;
        return null;
    }

    public static List<Stock> search(String key) {
        List<Stock> r = new ArrayList<>();
        String k = key == null ? "" : key.trim().toUpperCase(Locale.ROOT);
        for (Stock s : STOCKS)
            if (k.isEmpty() || s.code.contains(k) || s.py.contains(k) || s.name.contains(k) || (s.market + s.code).toUpperCase(Locale.ROOT).contains(k)) r.add(s);
        return r;
    }

    public static LocalDate today() {
        LocalDate d = LocalDate.now(ZONE);
        while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.minusDays(1);
        return d;
    }

    /** The trade day n days before today (weekends skipped). */
    public static LocalDate tradeDay(int back) {
        LocalDate d = today();
        for (int i = 0; i < back; ) {
            d = d.minusDays(1);
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) i++;
        }
        return d;
    }

    public static int ymd(LocalDate d) {
        return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
    }

    /** The time of a trade now (HHmmss): the clock in a trade day's session, else the end of the session part before it. */
    public static int sessionTime() {
        java.time.LocalDateTime t = java.time.LocalDateTime.now(ZONE);
        int s = t.toLocalTime().toSecondOfDay(), hms = s / 3600 * 10000 + s / 60 % 60 * 100 + s % 60;
        return !t.toLocalDate().equals(today()) || hms < 93000 || hms > 150000 ? 150000 : hms > 113000 && hms < 130000 ? 113000 : hms;
    }

    /** Minute n (0..240) of the session as HHmm. */
    public static int hhmm(int n) {
        int m = n <= 120 ? 570 + n : 780 + n - 120;
        return m / 60 * 100 + m % 60;
    }

    public static double round(double v, int dec) {
        double f = Math.pow(10, dec);
        return Math.round(v * f) / f;
    }

    /** A fixed pseudo random number in [-1, 1) for the stock and index. */
    static double noise(String seed, int i) {
        int h = (seed + ":" + i).hashCode() * 0x9E3779B1;
        return ((h >>> 8) & 0xFFFF) / 32768.0 - 1;
    }

    public static final class Stock {
        public final String code, name, py, market;
        public final int type, lot, decimals;
        public final double pre, open, high, low, last, eps, nav, amount;
        public final long volume, shares, floatShares;
        public final boolean index, repo;
        public final double[] minutes = new double[241];
        public final long[] minuteVolumes = new long[241];
        public final JsonObject src;
        private final double[] closes;
        private List<double[]> bars;
        private int barsDay;

        Stock(JsonObject o) {
            src = o;
            code = o.get("c").getAsString();
            type = o.get("t").getAsInt();
            market = o.get("m").getAsString();
            name = o.get("n").getAsString();
            py = o.get("py").getAsString();
            pre = o.get("pre").getAsDouble();
            open = o.get("open").getAsDouble();
            volume = o.get("vol").getAsLong();
            amount = o.get("amt").getAsDouble();
            shares = o.get("shares").getAsLong();
            floatShares = o.get("float").getAsLong();
            eps = o.get("eps").getAsDouble();
            nav = o.has("nav") ? o.get("nav").getAsDouble() : 0;
            index = (type & 0xFF) == 0;
            repo = o.has("repo");
            lot = o.has("lot") ? o.get("lot").getAsInt() : repo ? 10 : 100;
            decimals = repo || (type & 0xF000) == 0x2000 ? 3 : 2;
            JsonArray tr = o.getAsJsonArray("tr");
            double hi = 0, lo = Double.MAX_VALUE, w = 0;
            for (int n = 0; n <= 240; n++) {
                double pos = n / 30.0;
                int a = Math.min((int) pos, tr.size() - 2);
                double base = tr.get(a).getAsDouble() + (tr.get(a + 1).getAsDouble() - tr.get(a).getAsDouble()) * (pos - a);
                double p = n == 0 || n == 240 ? base : base * (1 + noise(code, n) * 0.0015);
                minutes[n] = round(p, decimals);
                hi = Math.max(hi, minutes[n]);
                lo = Math.min(lo, minutes[n]);
                w += 1.5 + noise(code, n + 1000) + (n < 30 || n > 210 ? 1 : 0);
            }
            long left = volume;
            for (int n = 0; n <= 240; n++) {
                minuteVolumes[n] = n == 240 ? left : (long) (volume * (1.5 + noise(code, n + 1000) + (n < 30 || n > 210 ? 1 : 0)) / w);
                left -= n == 240 ? 0 : minuteVolumes[n];
            }
            high = Math.max(hi, open);
            low = Math.min(lo, open);
            last = minutes[240];
            JsonArray k = o.getAsJsonArray("k");
            closes = new double[HISTORY];
            int first = HISTORY - k.size(); // the shipped closes are the latest; the ones before walk back from the first of them
            for (int i = 0; i < k.size(); i++) closes[first + i] = k.get(i).getAsDouble();
            for (int i = first - 1; i >= 0; i--) closes[i] = round(closes[i + 1] / (1 + noise(code, 3000 + i) * 0.012), decimals);
        }

        /** The price the quote pushes (MACS and Level-2 alike) carry now: the close moved by up to 3 ticks, a step each 3 s. */
        public double pushPrice() {
            return round(last + tick() * Math.round(3 * noise(code, (int) (System.currentTimeMillis() / 3000))), decimals);
        }

        public double tick() {
            return decimals == 3 ? 0.001 : 0.01;
        }

        public double change() {
            return round(last - pre, decimals);
        }

        public double changeRate() {
            return pre == 0 ? 0 : round((last - pre) * 100 / pre, 2);
        }

        public double upLimit() {
            return index || (type & 0xF000) != 0x1000 ? 0 : round(pre * (code.startsWith("30") ? 1.2 : 1.1), decimals);
        }

        public double downLimit() {
            return index || (type & 0xF000) != 0x1000 ? 0 : round(pre * (code.startsWith("30") ? 0.8 : 0.9), decimals);
        }

        /** Book level i (1..5): price and volume of the buy (true) or sell side. */
        public double bookPrice(boolean buy, int i) {
            return index ? 0 : round(last + (buy ? -i : i) * tick(), decimals);
        }

        public long bookVolume(boolean buy, int i) {
            return index ? 0 : lot * (long) ((20 + 15 * noise(code, buy ? i : 10 + i)) * (1 + i));
        }

        public double average(int n) {
            double a = 0, v = 0;
            for (int i = 0; i <= n; i++) {
                a += minutes[i] * minuteVolumes[i];
                v += minuteVolumes[i];
            }
            return v == 0 ? minutes[n] : round(a / v, decimals);
        }

        /** Daily bars, oldest first; the last is today: {date, open, high, low, close, volume, amount}. Made once a day. */
        public synchronized List<double[]> dayBars() {
            int day = ymd(today());
            if (day != barsDay) {
                barsDay = day;
                bars = java.util.Collections.unmodifiableList(makeDayBars());
            }
            return bars;
        }

        private List<double[]> makeDayBars() {
            List<double[]> r = new ArrayList<>();
            int n = closes.length;
            for (int i = 0; i < n; i++) {
                double c = closes[i], prev = i == 0 ? c * (1 - noise(code, 500) * 0.01) : closes[i - 1];
                double o = round(prev * (1 + noise(code, 600 + i) * 0.008), decimals);
                double h = round(Math.max(o, c) * (1 + Math.abs(noise(code, 700 + i)) * 0.01), decimals);
                double l = round(Math.min(o, c) * (1 - Math.abs(noise(code, 800 + i)) * 0.01), decimals);
                double v = volume * (1 + noise(code, 900 + i) * 0.4);
                r.add(new double[]{ymd(tradeDay(n - i)), o, h, l, c, Math.round(v), round(v * c, 0)});
            }
            r.add(new double[]{ymd(today()), open, high, low, last, volume, amount});
            return r;
        }

        /** Bars of minutes (period 1, 5, 15, 30, 60, 120) of today: {date*10000+HHmm, o, h, l, c, v, a}. */
        public List<double[]> minuteBars(int period) {
            List<double[]> r = new ArrayList<>();
            int day = ymd(today());
            for (int s = 1; s <= 240; s += period) {
                int e = Math.min(240, s + period - 1);
                double o = minutes[s - 1], h = o, l = o, v = 0, a = 0;
                for (int i = s; i <= e; i++) {
                    h = Math.max(h, minutes[i]);
                    l = Math.min(l, minutes[i]);
                    v += minuteVolumes[i];
                    a += minuteVolumes[i] * minutes[i];
                }
                r.add(new double[]{day * 10000L + hhmm(e), o, h, l, minutes[e], v, round(a, 0)});
            }
            return r;
        }

        /** Bars of a period of days (1 day, 5 week, 20 month) built from the daily bars. */
        public List<double[]> bars(int days) {
            List<double[]> d = dayBars();
            if (days <= 1) return d;
            List<double[]> r = new ArrayList<>();
            for (int s = d.size() % days == 0 ? 0 : -(days - d.size() % days); s < d.size(); s += days) {
                double[] b = null;
                for (int i = Math.max(0, s); i < s + days; i++) {
                    double[] x = d.get(i);
                    if (b == null) b = x.clone();
                    else {
                        b[0] = x[0];
                        b[2] = Math.max(b[2], x[2]);
                        b[3] = Math.min(b[3], x[3]);
                        b[4] = x[4];
                        b[5] += x[5];
                        b[6] += x[6];
                    }
                }
                r.add(b);
            }
            return r;
        }

        /** Ticks of the day, latest last (those closing 11:30 and 15:00 on the minute): {HHmmss, price, volume, direction 1 buy / 2 sell}. */
        public List<double[]> ticks(int count) {
            List<double[]> r = new ArrayList<>();
            for (int n = Math.max(1, 241 - count); n <= 240; n++)
                r.add(new double[]{hhmm(n) * 100 + (n % 120 == 0 ? 0 : (int) (30 + 29 * noise(code, n + 2000))), minutes[n], minuteVolumes[n] / 100 * 100,
                        minutes[n] >= minutes[n - 1] ? 1 : 2});
            return r;
        }

        public String fmt(double v) {
            return String.format(Locale.US, "%." + decimals + "f", v);
        }
    }
}
