package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static server.Http.obj;
import static server.Http.reply;

/**
 * Stand-in for the message centre's server (SERVER_ADDRESS) and its back office: the messages of the categories
 * (api/message/list, newest, del, detail) and the categories with their newest message (api/message/category), the message switches of each device (api/message/setting/switch/get and
 * update; position 1 the message centre's, 2 the robo-advisor's), the bulletin (api/notice/announcement) and the
 * files of the web pages (files/NAME, from market.json "files": a page or a document (sent as an attachment) as
 * given, an image's entry is its colour).
 * The back office puts a new message (admin/message/send) or bulletin (admin/notice/publish) on it as an operator
 * would; all is kept for the run.
 */
final class Messages {
    /** Message switches: position, id, title, description. */
    static final String[][] SWITCH_ROWS = {{"1", "1", "公告通知", "系统公告与服务通知"}, {"1", "2", "资讯推送", "市场资讯与公司动态"},
            {"2", "3", "调仓提醒", "智能投顾策略调仓时推送提醒"}};
    static final DateTimeFormatter PUBLISHED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Every message in the order sent; "clientId" "" is one for everyone. */
    static final List<JsonObject> BOX = new ArrayList<>();
    static final Map<String, Set<String>> READ = new HashMap<>();
    /** Device, switch id: 1 on, 0 off; on until changed. */
    static final Map<String, Map<String, Integer>> SWITCHES = new HashMap<>();
    static final List<JsonObject> NOTICES = new ArrayList<>();
    /** Category id: its name, as the back office named it (the seeded ones after the switches), "其他" as a push without one. */
    static final Map<String, String> NAMES = new HashMap<>();

    private Messages() {
    }

    /** The news of market.json as categories 1 and 2, one a trading day; today's opening bulletin. */
    private static void seed() {
        if (!BOX.isEmpty() || !NOTICES.isEmpty()) return;
        JsonArray news = Market.data.getAsJsonArray("news");
        for (int c = 1; c <= 2; c++)
            for (int i = 1; i <= news.size(); i++) {
                long time = Math.min(Market.tradeDay(news.size() - i).atTime(9, 30).atZone(Market.ZONE).toInstant().toEpochMilli(), System.currentTimeMillis());
                BOX.add(obj("msgId", String.valueOf(c * 100 + i), "categoryId", String.valueOf(c), "clientId", "", "msgType", "text", "createTime", time,
                        "serverTime", time, "content", obj("title", news.get(i - 1).getAsJsonArray().get(0), "summary", news.get(i - 1).getAsJsonArray().get(1))));
            }
        for (int c = 1; c <= 2; c++) NAMES.put(String.valueOf(c), SWITCH_ROWS[c - 1][2]);
        NOTICES.add(obj("id", "N" + Market.ymd(Market.today()), "title", "系统公告", "content", "今日行情与交易服务正常, 交易时间 9:30-11:30, 13:00-15:00.",
                "publishDate", Market.today().atTime(8, 30).format(PUBLISHED)));
    }

    static JsonObject handle(String path, Map<String, String> p) {
        seed();
        if (path.startsWith("api/message/")) return message(path.substring(12), p, p.getOrDefault("clientId", ""));
        switch (path) {
            case "api/notice/announcement": // the latest bulletin, {} when there is none
                return reply(200, "", NOTICES.isEmpty() ? new JsonObject() : NOTICES.get(NOTICES.size() - 1));
            case "admin/notice/publish": {
                if (p.getOrDefault("title", "").isEmpty() || p.getOrDefault("content", "").isEmpty()) return reply(400, "标题和内容不能为空", null);
                // published now, and after the one before it: a newer bulletin never has the same publishDate
                LocalDateTime last = LocalDateTime.parse(NOTICES.get(NOTICES.size() - 1).get("publishDate").getAsString(), PUBLISHED);
                LocalDateTime now = LocalDateTime.now(Market.ZONE).withNano(0);
                JsonObject n = obj("id", "N" + (NOTICES.size() + 1), "title", p.get("title"), "content", p.get("content"),
                        "publishDate", (now.isAfter(last) ? now : last.plusSeconds(1)).format(PUBLISHED));
                NOTICES.add(n);
                return reply(200, "", n);
            }
            case "admin/message/send": { // to one client (clientId) or everyone; the next id of all
                String cat = p.getOrDefault("categoryId", "");
                if (cat.isEmpty() || p.getOrDefault("title", "").isEmpty()) return reply(400, "分类和标题不能为空", null);
                if (p.containsKey("categoryName")) NAMES.put(cat, p.get("categoryName"));
                int id = 0;
                for (JsonObject m : BOX) id = Math.max(id, m.get("msgId").getAsInt());
                long time = System.currentTimeMillis();
                JsonObject content = obj("title", p.get("title"), "summary", p.getOrDefault("summary", ""));
                if (p.containsKey("targetUrl")) content.addProperty("targetUrl", p.get("targetUrl"));
                JsonObject m = obj("msgId", String.valueOf(id + 1), "categoryId", cat, "clientId", p.getOrDefault("clientId", ""),
                        "msgType", p.getOrDefault("msgType", "text"), "createTime", time, "serverTime", time, "content", content);
                BOX.add(m);
                return reply(200, "", m);
            }
            default:
                return reply(404, "unknown path " + path, null);
        }
    }

    /** A client's messages newest first, each with its readState for that client; a list leaves out those up to the clear's mark it is sent (delMsgId). */
    private static JsonObject message(String sub, Map<String, String> p, String client) {
        String cat = p.getOrDefault("categoryId", "");
        Set<String> read = READ.computeIfAbsent(client, k -> new HashSet<>());
        int del = Level2.parse(p.get("delMsgId"), -1), pos = Level2.parse(p.get("position"), -1), dir = Level2.parse(p.get("direction"), 1);
        switch (sub) {
            case "list": case "newest": {
                int amount = sub.equals("newest") ? 1 : Level2.parse(p.get("amount"), 10);
                JsonArray a = new JsonArray();
                for (int i = BOX.size() - 1; i >= 0 && a.size() < amount; i--) {
                    JsonObject m = BOX.get(i);
                    String c = m.get("categoryId").getAsString(), to = m.get("clientId").getAsString();
                    int id = m.get("msgId").getAsInt();
                    if ((cat.isEmpty() || cat.equals(c)) && (to.isEmpty() || to.equals(client)) && id > del
                            && (pos < 0 || (dir < 0 ? id < pos : id > pos))) {
                        JsonObject shown = m.deepCopy();
                        shown.addProperty("readState", read.contains(m.get("msgId").getAsString()) ? 1 : 0);
                        a.add(shown);
                    }
                }
                return reply(200, "", a);
            }
            case "category": { // the client's categories, cleared or not, newest message first, each with its newest message's id, title and time
                Map<String, JsonObject> found = new LinkedHashMap<>();
                for (int i = BOX.size() - 1; i >= 0; i--) {
                    JsonObject m = BOX.get(i);
                    String c = m.get("categoryId").getAsString(), to = m.get("clientId").getAsString();
                    if (!to.isEmpty() && !to.equals(client)) continue;
                    found.putIfAbsent(c, obj("id", c, "name", NAMES.getOrDefault(c, "其他"), "icon", "http://127.0.0.1:" + StandIns.httpPort + "/files/message.png",
                            "type", m.get("msgType"), "lastMsgId", m.get("msgId"), "lastMsgTitle", m.getAsJsonObject("content").get("title"),
                            "lastMsgTime", m.get("createTime")));
                }
                JsonArray a = new JsonArray();
                found.values().forEach(a::add);
                return reply(200, "", a);
            }
            case "del": // the client clears the category up to delMsgId, a message of his there; the app keeps the mark and sends it with its lists
                if (cat.isEmpty() || del < 0) return reply(400, "缺少分类或消息", null);
                for (JsonObject m : BOX)
                    if (m.get("msgId").getAsInt() == del && cat.equals(m.get("categoryId").getAsString())
                            && (m.get("clientId").getAsString().isEmpty() || m.get("clientId").getAsString().equals(client))) return reply(200, "", obj("delMsgId", del));
                return reply(404, "消息不存在", null);
            case "setting/switch/get": {
                Map<String, Integer> mine = SWITCHES.computeIfAbsent(p.getOrDefault("deviceId", ""), k -> new HashMap<>());
                JsonArray list = new JsonArray();
                for (String[] r : SWITCH_ROWS)
                    if (r[0].equals(p.getOrDefault("position", "1")))
                        list.add(obj("id", Integer.parseInt(r[1]), "title", r[2], "desc", r[3], "isOpen", mine.getOrDefault(r[1], 1)));
                return reply(200, "", obj("list", list));
            }
            case "setting/switch/update":
                for (String[] r : SWITCH_ROWS)
                    if (r[1].equals(p.get("id"))) {
                        int open = Level2.parse(p.get("isOpen"), 1) == 0 ? 0 : 1;
                        SWITCHES.computeIfAbsent(p.getOrDefault("deviceId", ""), k -> new HashMap<>()).put(r[1], open);
                        return reply(200, "", obj("id", Integer.parseInt(r[1]), "isOpen", open));
                    }
                return reply(404, "开关不存在", null);
            default:
                String id = sub.replaceAll("^(view|detail|Detail)/", "");
                for (JsonObject m : BOX)
                    if (m.get("msgId").getAsString().equals(id)) {
                        read.add(id);
                        JsonObject shown = m.deepCopy();
                        shown.addProperty("readState", 1);
                        return reply(200, "", shown);
                    }
                return reply(404, "消息不存在", null);
        }
    }

    /** files/NAME of market.json "files"; HEAD answers the type only. */
    static void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceFirst("^/files/", "");
        JsonObject files = Market.data.getAsJsonObject("files");
        JsonElement entry = files == null ? null : files.get(name);
        byte[] body;
        String type;
        if (entry == null) {
            body = reply(404, "unknown file " + name, null).toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=utf-8";
        } else if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color colour = Color.decode(entry.getAsString());
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, colour.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            body = out.toByteArray();
            type = "image/png";
        } else {
            body = entry.getAsString().getBytes(StandardCharsets.UTF_8);
            type = (name.endsWith(".html") ? "text/html" : "text/plain") + ";charset=utf-8";
            if (!name.endsWith(".html")) ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=" + name);
        }
        ex.getResponseHeaders().add("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(entry == null ? 404 : 200, head ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(body);
        }
    }
}
