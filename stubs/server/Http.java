/*
 * Runs a loopback HTTP server whose handler merges the query string, a form, JSON or multipart
 * body (file parts reduced to their byte count) and the token header into one parameter map. While
 * holding the class lock, it tries Pages first, then the account-opening routes for paths under
 * kh/, and otherwise the app routes, which pass many prefixes on to Messages, StockPool,
 * Financial, Robo and QuoteExtras. Account opening keeps one session per token in SESSIONS,
 * holding the mobile, an ID-card map and an index into STEPS that step advances; kh/ calls other
 * than login and common/ lists answer 401 until a login has made a session. Replies are JSON
 * envelopes from reply, sent with HTTP status 200 even when their code is an error, and a reply
 * whose only field is html goes out as text/html. The static maps SESSIONS, QUEUE, MY_STOCKS and
 * SMS keep their state for as long as the process runs.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import server.Market.Stock;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the brokerage's HTTP JSON servers on one port: account opening under kh/ (KH_ADDRESS) with a session
 * per token that walks the steps, and the app server (SERVER_ADDRESS): messages and bulletin (Messages), robo-advisor (Robo), financial
 * products (Financial), IPO info, level-2 offers and orders, my stocks, hot search, the shop's stock pool (StockPool), points;
 * web pages the app opens come from Pages. Answers {"code":200,"message","info"}.
 */
public final class Http {
    static final List<String> STEPS = Arrays.asList("office", "idCardFront", "idCardBack", "photo", "updateUserInfo", "videoAuthTip",
            "contract", "securityAccount", "pwdsetting", "bankSetting", "riskSurvey", "riskSurveyResult", "result");
    static final Map<String, Map<String, Object>> SESSIONS = new HashMap<>();
    static final Map<String, JsonElement> MY_STOCKS = new HashMap<>();
    static final Map<String, Integer> QUEUE = new HashMap<>();
    /** The SMS codes sent, by mobile number (what the phone has received). */
    public static final Map<String, String> SMS = new HashMap<>();
    static final Gson GSON = new Gson();
    static final Map<String, String> DONE = new HashMap<>();
    /** The account-opening risk survey: each question with its answers A, B, ... */
    static final String[][] RISK_SURVEY = {{"您的年龄", "60岁以上", "46至60岁", "31至45岁", "30岁以下"},
            {"您的投资经验", "没有经验", "1至3年", "3至10年", "10年以上"},
            {"您能承受的最大亏损", "不能亏损", "10%以内", "10%至30%", "30%以上"}};
    /** The hours (from, to) in which video witness agents are at work. */
    public static final int[] VIDEO_HOURS = {9, 22};

    static {
        String[] d = {"user/office", "office", "user/cardinfo/update", "updateUserInfo", "account/security", "securityAccount", "contract/sign",
                "contract", "account/password", "pwdsetting", "account/bank", "bankSetting", "risk/survey/confirm", "riskSurveyResult"};
        for (int i = 0; i < d.length; i += 2) DONE.put(d[i], d[i + 1]);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        s.createContext("/", Http::handle);
        s.createContext("/files/", Messages::file);
        s.start();
        return s;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        byte[] raw = Level2.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Object out;
        try {
            params(ex.getRequestURI().getRawQuery(), p);
            String body = new String(raw, StandardCharsets.UTF_8).trim();
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(raw, type, p);
            } else if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else if (body.contains("=")) {
                params(body, p);
            }
            if (ex.getRequestHeaders().getFirst("token") != null) p.putIfAbsent("token", ex.getRequestHeaders().getFirst("token"));
            synchronized (Http.class) {
                String page = Pages.page(path, p);
                out = page != null ? page : path.startsWith("kh/") ? kh(path.substring(3).replaceFirst("^api/", ""), p, ex.getRequestHeaders().getFirst("token")) : app(path, p);
            }
        } catch (RuntimeException e) {
            out = reply(500, e.toString(), null);
        }
        if (out instanceof JsonObject && ((JsonObject) out).size() == 1 && ((JsonObject) out).has("html")) out = ((JsonObject) out).get("html").getAsString(); // Robo.page
        byte[] b = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", (out instanceof String ? "text/html" : "application/json") + ";charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static void params(String q, Map<String, String> p) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                try {
                    p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The parts of a multipart/form-data body: text parts as values, a file part as its size in bytes. */
    private static void multipart(byte[] raw, String type, Map<String, String> p) {
        byte[] boundary = ("--" + type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(raw, boundary, 0); at >= 0; ) {
            int next = indexOf(raw, boundary, at + boundary.length);
            int head = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(raw, at, head - at, StandardCharsets.UTF_8);
            String name = headers.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            int length = Math.max(0, next - 2 - (head + 4)); // the part ends with CRLF before the boundary
            if (!name.equals(headers)) p.put(name, headers.contains("filename=") ? String.valueOf(length) : new String(raw, head + 4, length, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static JsonObject reply(int code, String message, Object info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("status", code == 200 ? "ok" : "error");
        o.addProperty("message", message);
        o.add("info", info instanceof JsonElement ? (JsonElement) info : GSON.toJsonTree(info));
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    // ------------------------------------------------------------------ account opening
    @SuppressWarnings("unchecked")
    private static JsonObject kh(String path, Map<String, String> p, String headerToken) {
        String token = p.getOrDefault("token", headerToken);
        Map<String, Object> s = token == null ? null : SESSIONS.get(token);
        switch (path) {
            case "login/broker/show":
                return reply(200, "", obj("show", true));
            case "login/broker/info":
                return reply(200, "", obj("name", "客户经理", "mobile", "13800000000"));
            case "login/captcha": case "user/sms_code":
                String code = String.format("%04d", Math.abs((p.getOrDefault("mobile", "") + "x").hashCode()) % 10000);
                return reply(200, "", obj("captcha", code, "code", code));
            case "login": case "login/financial": {
                String mobile = p.getOrDefault("mobile", p.getOrDefault("account", ""));
                if (mobile.isEmpty()) return reply(400, "请输入手机号", null);
                for (Map.Entry<String, Map<String, Object>> e : SESSIONS.entrySet())
                    if (mobile.equals(e.getValue().get("mobile"))) {
                        token = e.getKey();
                        s = e.getValue();
                    }
                if (s == null) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    s = new HashMap<>();
                    s.put("mobile", mobile);
                    s.put("step", 0);
                    s.put("card", new LinkedHashMap<String, String>());
                    SESSIONS.put(token, s);
                }
                JsonObject r = step(token, s, null);
                if (path.equals("login/financial"))
                    r.add("info", obj("account", Trade.account(null).fundAccount, "name", card(s).getOrDefault("name", ""), "idNo",
                            card(s).getOrDefault("idCardNumber", ""), "mobile", mobile, "hangAuth", "1"));
                return r;
            }
            default:
                break;
        }
        if (path.startsWith("common/")) return reply(200, "", common(path));
        if (s == null) return reply(401, "请重新登录", null);
        Map<String, String> card = card(s);
        switch (path) {
            case "user/office": case "user/cardinfo/update": case "account/security": case "account/password": case "account/bank":
            case "contract/sign": case "risk/survey/confirm": case "financial/survey":
                s.putAll(p);
                if (path.equals("user/cardinfo/update")) card.putAll(p);
                if (path.equals("contract/sign")) s.put("signed", true);
                return step(token, s, DONE.get(path));
            case "user/cardinfo":
                return reply(200, "", card);
            case "upload/image":
                String kind = p.getOrDefault("picType", "");
                if (Level2.parse(p.get("file"), 0) <= 0) return reply(400, "请上传照片", null);
                s.put("image" + kind, Level2.parse(p.get("file"), 0));
                if (card.get("name") == null) {
                    card.put("name", "张三");
                    card.put("idCardNumber", "110101199001011234");
                    card.put("idCardBeginDate", "2020-01-01");
                    card.put("idCardEndDate", "2040-01-01");
                    card.put("addr", "北京市东城区示例路1号");
                    card.put("nativeAddr", "北京市东城区示例路1号");
                    card.put("zipCode", "100010");
                    String[] region = {"provinceId", "110000", "provinceName", "北京市", "cityId", "110100", "cityName", "北京市",
                            "countryId", "110101", "countryName", "东城区", "townId", "110101001", "townName", "东华门街道"};
                    for (int i = 0; i < region.length; i += 2) card.put(region[i], region[i + 1]);
                    card.put("issueOrg", "北京市公安局东城分局");
                    card.put("gender", "男");
                    card.put("ethnic", "汉");
                    card.put("birthDay", "1990-01-01");
                }
                String at = STEPS.get((Integer) s.get("step"));
                return step(token, s, at.startsWith("idCard") || at.equals("photo") ? at : null);
            case "video/worktime":
                int hour = java.time.LocalTime.now(Market.ZONE).getHour();
                return reply(200, "", obj("work_time", hour >= VIDEO_HOURS[0] && hour < VIDEO_HOURS[1] ? "1" : "0",
                        "tips", String.format("视频见证时间为每日 %02d:00-%02d:00", VIDEO_HOURS[0], VIDEO_HOURS[1])));
            case "video/auth": case "video/userInfo":
                return reply(200, "", obj("name", card.getOrDefault("name", ""), "idCardNumber", card.getOrDefault("idCardNumber", ""),
                        "mobile", s.get("mobile")));
            case "video/queue/join":
                QUEUE.put(token, 3);
                return reply(200, "", lineUp(token));
            case "video/queue/query": {
                Integer n = QUEUE.get(token);
                if (n != null && n > 0) QUEUE.put(token, n - 1);
                return reply(200, "", lineUp(token));
            }
            case "video/queue/quit":
                QUEUE.remove(token);
                return reply(200, "", obj("status", 0));
            case "contract/list": case "contract/status": {
                JsonArray list = new JsonArray();
                String[] names = {"证券交易委托代理协议", "风险揭示书", "客户须知"};
                for (int i = 0; i < names.length; i++)
                    list.add(obj("id", String.valueOf(i + 1), "name", names[i], "signed", s.containsKey("signed"), "url", "kh/contract/content?id=" + (i + 1)));
                return reply(200, "", list);
            }
            case "contract/content":
                return reply(200, "", obj("id", p.get("id"), "content", "本协议由客户" + card.getOrDefault("name", "") + "与证券公司签订."));
            case "contract/receipt": case "risk/evaluation/receipt":
                return reply(200, "", obj("contractNo", "HT" + Math.abs(token.hashCode()), "receiptIds", "1,2,3",
                        "riskLevel", s.getOrDefault("riskLevel", "C3")));
            case "risk/survey": case "risk/survey/questions": { // as the survey step reads them: name, answers as nextOptions
                JsonArray qs = new JsonArray();
                for (int i = 0; i < RISK_SURVEY.length; i++) {
                    JsonArray opts = new JsonArray();
                    for (int j = 1; j < RISK_SURVEY[i].length; j++) opts.add(obj("id", (char) ('A' + j - 1) + "", "name", RISK_SURVEY[i][j]));
                    qs.add(obj("id", String.valueOf(i + 1), "name", RISK_SURVEY[i][0], "nextOptions", opts));
                }
                return reply(200, "", qs);
            }
            case "risk/survey/submit": { // answers "question:answer|...": 5 points for A up to 20 for D, every question answered
                int[] answer = new int[RISK_SURVEY.length];
                for (String v : p.getOrDefault("answers", "").split("\\|")) {
                    String[] qa = v.split(":");
                    int q = qa.length == 2 ? Level2.parse(qa[0], 0) : 0, a = qa.length == 2 && qa[1].length() == 1 ? qa[1].charAt(0) - 'A' + 1 : 0;
                    if (q >= 1 && q <= RISK_SURVEY.length && a >= 1 && a < RISK_SURVEY[q - 1].length) answer[q - 1] = a;
                }
                int score = 0;
                for (int i = 0; i < answer.length; i++) {
                    if (answer[i] == 0) return reply(400, "请回答第" + (i + 1) + "题", null);
                    score += answer[i] * 5;
                }
                int n = score >= 50 ? 5 : score >= 40 ? 4 : score >= 30 ? 3 : score >= 20 ? 2 : 1;
                s.put("riskLevel", "C" + n);
                JsonObject r = step(token, s, "riskSurvey");
                r.add("info", obj("title", "您的风险测评结果", "message", "测评得分 " + score + " 分, 您的风险承受能力等级为" + Financial.CLIENT_LEVELS[n - 1]));
                return r;
            }
            default:
                return reply(404, "unknown path " + path, null);
        }
    }

    /** The client's risk evaluation on file (C1..C5): what the account-opening risk survey of his mobile number gave, else null. */
    static String riskLevel(String mobile) {
        synchronized (Http.class) {
            for (Map<String, Object> s : SESSIONS.values()) if (mobile != null && mobile.equals(s.get("mobile"))) return (String) s.get("riskLevel");
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> card(Map<String, Object> s) {
        return (Map<String, String>) s.get("card");
    }

    /** Marks the step done (none for a login or a page outside the steps) and tells where to go next. */
    private static JsonObject step(String token, Map<String, Object> s, String done) {
        int n = Math.max((Integer) s.get("step"), STEPS.indexOf(done) + 1);
        s.put("step", n = Math.min(n, STEPS.size() - 1));
        String location = STEPS.get(n);
        JsonObject r = reply(200, "", location.equals("result")
                ? obj("resultPage", "RESULT", "title", "提交成功", "message", "开户申请已提交, 请等待审核", "rejectItems", new JsonArray()) : null);
        r.addProperty("token", token);
        r.addProperty("location", location);
        r.addProperty("reject", "");
        return r;
    }

    private static JsonObject lineUp(String token) {
        int n = QUEUE.getOrDefault(token, 0), room = Math.abs(token.hashCode() % 1000);
        if (n == 0) Video.assign(room, token, "S001");
        return obj("status", n > 0 ? 0 : 1, "location", n, "videoServerURL", "127.0.0.1", "roomNum", String.valueOf(room),
                "staffId", n > 0 ? "" : "S001");
    }

    /** The video witness agent has passed the applicant (Video): the witness step is done. */
    static void witnessed(String token) {
        synchronized (Http.class) {
            Map<String, Object> s = SESSIONS.get(token);
            if (s != null) step(token, s, "videoAuthTip");
            QUEUE.remove(token);
        }
    }

    private static JsonElement common(String path) {
        JsonArray a = new JsonArray();
        switch (path) {
            case "common/bank/list":
                for (JsonElement e : Market.data.getAsJsonArray("banks"))
                    a.add(obj("id", e.getAsJsonObject().get("no"), "name", e.getAsJsonObject().get("name")));
                return a;
            case "common/office/list":
                a.add(obj("id", "1001", "name", "北京营业部", "address", "北京市西城区金融街1号"));
                a.add(obj("id", "2001", "name", "上海营业部", "address", "上海市浦东新区世纪大道100号"));
                return a;
            case "common/bginfo/list":
                JsonArray degree = new JsonArray(), prof = new JsonArray();
                String[] d = {"博士", "硕士", "本科", "大专", "其他"}, w = {"专业技术人员", "企业管理人员", "自由职业者", "学生", "其他"};
                for (int i = 0; i < d.length; i++) {
                    degree.add(obj("id", String.valueOf(i + 1), "name", d[i]));
                    prof.add(obj("id", String.valueOf(i + 1), "name", w[i]));
                }
                return obj("degree", degree, "profession", prof);
            default:
                String[] names = path.contains("province") ? new String[]{"北京市", "上海市", "广东省"} : path.contains("city") ? new String[]{"北京市", "广州市", "深圳市"}
                        : path.contains("country") ? new String[]{"中国"} : new String[]{"其他"};
                for (int i = 0; i < names.length; i++) a.add(obj("id", String.valueOf(i + 1), "name", names[i]));
                return a;
        }
    }

    // ------------------------------------------------------------------ app server
    private static JsonObject app(String path, Map<String, String> p) {
        String user = p.getOrDefault("mobile", p.getOrDefault("phone", p.getOrDefault("userId", p.getOrDefault("fund_account", "guest"))));
        if (path.matches("(api/message|api/notice|admin/message|admin/notice)/.*")) return Messages.handle(path, p);
        if (path.startsWith("o2o/shop/stockpool/")) return StockPool.handle(path.substring(19), p);
        if (path.startsWith("wx/integral/")) return Pages.points(path.substring(12), p);
        JsonObject financial = path.startsWith("api/financial/") ? Financial.handle(path.substring(14), p) : null;
        if (financial != null) return financial;
        if (path.startsWith("info/v2/query/new_share")) {
            // info server: data[0] holds the rows under the list's name; "date" of market.json is the subscription day's offset from today
            String kind = path.substring(path.lastIndexOf('/') + 1);
            JsonArray list = new JsonArray();
            for (JsonElement e : Market.data.getAsJsonArray("ipos")) {
                JsonObject o = e.getAsJsonObject();
                int day = o.has("date") ? o.get("date").getAsInt() : 0;
                if ("purchase_today".equals(kind) ? day != 0 : "not_issued".equals(kind) ? day <= 0 : "issued_not_listed".equals(kind) ? day >= 0
                        : !kind.matches("\\d*|all|new_share") && !kind.equalsIgnoreCase(o.get("market").getAsString())) continue;
                java.time.LocalDate issued = Market.today().plusDays(day);
                list.add(obj("prod_code", o.get("code"), "prod_name", o.get("name"), "stock_code", o.get("code"), "stock_name", o.get("name"),
                        "secu_market", "sh".equals(o.get("market").getAsString()) ? "83" : "90", "issue_price", o.get("price"), "allot_max", o.get("max"),
                        "issue_vol", o.get("issue"), "diluted_pe_ratio", o.get("pe"), "prospectus_date", String.valueOf(Market.ymd(issued)),
                        "listed_date", String.valueOf(Market.ymd(issued.plusDays(10))), "lucky_balance", "0.0345", "indurstry", "信息技术",
                        "worth_value", String.valueOf(o.get("max").getAsDouble() * 10), "brief_introduction", o.get("name").getAsString() + "主营业务介绍",
                        "code_num", o.get("unit")));
            }
            JsonObject rows = new JsonObject();
            rows.add(kind, list);
            JsonArray data = new JsonArray();
            data.add(rows);
            return obj("error_no", "0", "data", data);
        }
        switch (path) {
            case "api/level2/activities":
                JsonArray acts = new JsonArray();
                acts.add(obj("id", "L2TRIAL", "title", "Level-2 免费体验7天", "days", 7, "price", 0));
                acts.add(obj("id", "L2MONTH", "title", "Level-2 月卡", "days", 30, "price", 30));
                return reply(200, "", acts);
            case "api/level2/orders":
                JsonArray orders = new JsonArray();
                if (p.get("mobile") != null) orders.add(obj("orderId", "L2" + Math.abs(p.get("mobile").hashCode()), "mobile", p.get("mobile"),
                        "name", "Level-2 免费体验7天", "startDate", Market.today().toString(), "endDate", Market.today().plusDays(7).toString()));
                return reply(200, "", orders);
            case "api/newshare/next_trade_day":
                JsonArray days = new JsonArray(); // T+1 (numbers given) and T+2 (lucky numbers out) of each day asked
                for (String d : p.getOrDefault("dates", "").split(",")) {
                    if (!d.matches("\\d{8}")) continue;
                    java.time.LocalDate q = java.time.LocalDate.parse(d, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
                    days.add(obj("queryDate", d, "firstDate", String.valueOf(Market.ymd(Trade.tradeDay(q, 1))),
                            "secondDate", String.valueOf(Market.ymd(Trade.tradeDay(q, 2)))));
                }
                return reply(200, "", days);
            case "api/user/sms_code": // the phone's SMS: a code of the number, kept until it registers
                SMS.put(p.getOrDefault("mobile", ""), String.format("%04d", Math.abs((p.getOrDefault("mobile", "") + "x").hashCode()) % 10000));
                return reply(200, "", obj("mobile", p.get("mobile")));
            case "api/user/register":
                if (p.get("code") == null || !p.get("code").equals(SMS.get(p.getOrDefault("mobile", "")))) return reply(400, "验证码错误", null);
                return reply(200, "", obj("mobile", p.get("mobile")));
            case "api/mystock/upload": { // "codeType-code" entries, comma separated
                JsonArray stocks = new JsonArray();
                for (String c : p.getOrDefault("stocks", p.getOrDefault("my_stocks", "")).split(",")) if (c.trim().matches("\\d+-\\w+")) stocks.add(c.trim());
                MY_STOCKS.put(user, stocks);
                return reply(200, "", obj("count", stocks.size()));
            }
            case "api/mystock/download": { // the my-stock server's envelope carries its answer as "data"
                JsonObject o = reply(200, "", null);
                o.remove("info");
                o.add("data", obj("error_no", "0", "stock_list", MY_STOCKS.getOrDefault(user, new JsonArray())));
                return o;
            }
            case "api/bigdata/homepage": // the home page's big-data entry: the page its "more" opens
                return reply(200, "", obj("title", "大数据", "more_url", "http://127.0.0.1:" + StandIns.httpPort + "/api/bigdata/index.html"));
            case "quote/v1/real": case "quote/hotsearch": case "quote/hotsearch/display": {
                List<Stock> list = new ArrayList<>();
                for (String c : p.getOrDefault("codes", p.getOrDefault("code", "")).split(",")) {
                    Stock st = Market.bySymbol(c);
                    if (st != null) list.add(st);
                }
                if (list.isEmpty()) list = Pages.ranked(st -> st.amount);
                JsonArray a = new JsonArray();
                for (Stock st : list)
                    a.add(obj("stock_code", st.code, "stock_name", st.name, "code_type", st.type, "market", st.market, "last_price", st.last,
                            "pre_close", st.pre, "change_rate", st.changeRate(), "volume", st.volume, "amount", st.amount));
                return reply(200, "", a);
            }
            case "api/cyq/turnrate":
                return QuoteExtras.turnRates(p.get("stockCode"), Level2.parse(p.get("pageSize"), 200), Level2.parse(p.get("pageIndex"), 0));
            case "api/cloud/indicator": { // periods tuned to the stock: the wider its day's range, the shorter they are
                Stock st = Market.bySymbol(p.get("stockcode"));
                if (st == null) return reply(404, "unknown stock " + p.get("stockcode"), null);
                int k = (int) Math.min(4, Math.round((st.high - st.low) / st.pre * 50));
                return reply(200, "", obj("stockcode", p.get("stockcode"), "indicator", obj(
                        "macd", obj("shortParam", 12 - k, "longParam", 26 - 2 * k, "deaParam", 9 - k / 2),
                        "kdj", obj("m0Param", 9 - k, "m1Param", 3, "m2Param", 3),
                        "rsi", obj("shortParam", 6 - k / 2, "middleParam", 12 - k, "longParam", 24 - 2 * k),
                        "wr", obj("p0", 14 - k, "p1", 28 - 2 * k))));
            }
            default:
                if (path.startsWith("robo/")) return Robo.handle(path.substring(5), p);
                if (path.equals("api/financial/login")) return Robo.login(p);
                if (path.equals("api/financial/overdue")) { // a product no longer on offer has come due: the app then opens the client's holdings
                    for (JsonElement e : products()) if (e.getAsJsonObject().get("prod_code").getAsString().equals(p.get("productCode")))
                        return reply(200, "", obj("productCode", p.get("productCode"), "overdue", 0));
                    return reply(200, "", obj("productCode", p.get("productCode"), "overdue", 1));
                }
                return reply(404, "unknown path " + path, null);
        }
    }

    static JsonArray products() {
        JsonArray a = new JsonArray();
        String[][] prods = {{"F001", "稳健理财1号", "2", "3.65", "90"}, {"F002", "成长精选", "3", "6.20", "180"}, {"F003", "货币增利", "1", "2.10", "1"}};
        for (String[] f : prods)
            a.add(obj("prod_code", f[0], "prod_name", f[1], "risk_level", f[2], "expect_rate", f[3], "period_days", f[4], "min_amount", "10000"));
        return a;
    }

    static long lp(String v, long def) {
        try {
            return Long.parseLong(v);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
