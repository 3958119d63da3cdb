package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the stand-ins of the brokerage's servers on loopback, at the ports the app's settings name
 * (res/raw/server_config, manifest meta-data): MACS quote and trade, the HTTP JSON servers, the Level-2 quote server
 * and its TCP push, the video witness server. `java -cp classes:gson.jar server.StandIns [project dir]` runs them until killed;
 * tests call start() and stop().
 */
public final class StandIns {
    public static int quotePort = 18801, tradePort = 18802, httpPort = 18080, level2Port = 22016, pushPort = 22017;
    /** The video witness server, at the port of the app's AccountConfig (the queue's answer names the host). */
    public static int videoPort = 8906;
    public static String level2AppKey = "local-level2-appkey";
    /** The project folder (its src/main/res and stubs/server data), found from the argument or the working folder. */
    public static File projectDir;
    private static final List<AutoCloseable> RUNNING = new ArrayList<>();

    public static synchronized void start() throws Exception {
        start(null);
    }

    public static synchronized void start(File project) throws Exception {
        if (!RUNNING.isEmpty()) return;
        readSettings(project);
        Market.load();
        final Macs quote = new Macs(quotePort, false), trade = new Macs(tradePort, true);
        RUNNING.add(quote::close);
        RUNNING.add(trade::close);
        final com.sun.net.httpserver.HttpServer http = Http.start(httpPort);
        RUNNING.add(() -> http.stop(0));
        RUNNING.add(Level2.start(level2Port, pushPort)::close);
        RUNNING.add(Video.start(videoPort)::close);
    }

    public static synchronized void stop() {
        for (AutoCloseable c : RUNNING) {
            try {
                c.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
        RUNNING.clear();
    }

    /** Ports of the app's settings; an address not on loopback is reported and left at its default. */
    static void readSettings(File project) {
        File dir = project != null ? project : new File(".").getAbsoluteFile();
        while (dir != null && !new File(dir, "src/main/res/raw/server_config").exists()) dir = dir.getParentFile();
        if (dir == null) return;
        projectDir = dir;
        try {
            JsonObject cfg = JsonParser.parseString(read(new File(dir, "src/main/res/raw/server_config"))).getAsJsonObject();
            JsonObject macs = cfg.getAsJsonObject("macsServices");
            quotePort = port(macs.getAsJsonObject("quote"), quotePort);
            tradePort = port(macs.getAsJsonObject("trade"), tradePort);
            String manifest = read(new File(dir, "src/main/AndroidManifest.xml"));
            String server = meta(manifest, "SERVER_ADDRESS");
            if (server != null && loopback(server)) httpPort = URI.create(server).getPort();
            String level2 = meta(manifest, "LEVEL2_AUTH_SERVER");
            if (level2 != null && loopback(level2)) level2Port = URI.create(level2).getPort();
            String key = meta(manifest, "LEVEL2_APPKEY");
            if (key != null) level2AppKey = key;
        } catch (Exception e) {
            System.err.println("stand-ins: settings not read, default ports: " + e);
        }
    }

    private static int port(JsonObject service, int def) {
        JsonObject a = service.getAsJsonArray("addresses").get(0).getAsJsonObject();
        String host = a.get("hostName").getAsString();
        if (!loopback("http://" + host)) {
            System.err.println("stand-ins: " + host + " is not loopback, listening at 127.0.0.1:" + def);
            return def;
        }
        return a.get("port").getAsInt();
    }

    private static boolean loopback(String url) {
        String h = URI.create(url).getHost();
        return "127.0.0.1".equals(h) || "localhost".equals(h);
    }

    static String meta(String manifest, String name) {
        Matcher m = Pattern.compile("android:name=\"" + name + "\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
        return m.find() ? m.group(1) : null;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? new File(args[0]) : null);
        System.out.println("stand-ins on 127.0.0.1: MACS quote " + quotePort + ", MACS trade " + tradePort + ", HTTP JSON " + httpPort
                + ", Level-2 HTTP " + level2Port + ", Level-2 push " + pushPort + ", video witness " + videoPort);
        Thread.currentThread().join();
    }

    /** Runs the task on a daemon thread of the name. */
    static void daemon(String name, Runnable task) {
        Thread t = new Thread(task, name);
        t.setDaemon(true);
        t.start();
    }

    /** Until the server closes, serves each connection on a daemon thread of the name, among the clients while it lasts. */
    static void accept(ServerSocket server, List<Socket> clients, Consumer<Socket> serve, String name) {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                clients.add(s);
                daemon(name, () -> {
                    try {
                        serve.accept(s);
                    } finally {
                        clients.remove(s);
                        try {
                            s.close();
                        } catch (IOException ignored) {
                            // already closed
                        }
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }
}
