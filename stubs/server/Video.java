package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the video witness server that the video SDK (com.bairuitech.anychat) links to: a line per message over
 * TCP. The account-opening queue (Http, video/queue) gives an applicant the room of an agent, who waits there. The
 * applicant logs in with his session's token and enters that room; once his camera is on the agent greets him (a text
 * message) and, after the witness, records it on the applicant's session and sends the transparent buffer that leads
 * the app on to the agreements ("SYS:contract:..."). The applicant hanging up ("SYS:10002") or leaving ends the
 * witness unrecorded. Applicant's lines: LOGIN token, ENTER room, CAMERA 0|1, BUF user base64, LEAVE; the server's:
 * LOGIN userId error, ENTER room error, ONLINE room userIds, USER userId 0|1, TEXT from to text, BUF from base64.
 */
final class Video {
    /** Seconds the agent takes for the witness once he sees the applicant. */
    static int witnessSeconds = 2;
    private static final Map<Integer, Room> ROOMS = new HashMap<>();
    private static final ScheduledExecutorService AGENTS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "video-agents");
        t.setDaemon(true);
        return t;
    });
    private static int nextUser = 10001;
    private final ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    /** An agent's room and the applicant it was given to. */
    static final class Room {
        String token, staff;
        int agent;
        Client client;
        ScheduledFuture<?> witness;
    }

    static final class Client {
        final Socket socket;
        String token;
        int id;
        Room room;

        Client(Socket socket) {
            this.socket = socket;
        }

        void send(String line) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // the applicant's link is gone; his reader ends the session
            }
        }
    }

    private Video(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        StandIns.daemon("video", () -> StandIns.accept(server, clients, this::serve, "video-client"));
    }

    static Video start(int port) throws IOException {
        return new Video(port);
    }

    void close() throws IOException {
        server.close();
        for (Socket s : clients) s.close();
    }

    /** The queue gives the applicant (his token) the room of the agent staff, who waits in it. */
    static synchronized void assign(int room, String token, String staff) {
        Room r = ROOMS.get(room);
        if (r == null || !token.equals(r.token)) {
            r = new Room();
            ROOMS.put(room, r);
        }
        r.token = token;
        r.staff = staff;
        r.agent = 1000 + Integer.parseInt(staff.replaceAll("\\D", ""));
    }

    private void serve(Socket s) {
        Client c = new Client(s);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) handle(c, line.split(" ", 3));
        } catch (IOException e) {
            // the link closed
        } finally {
            leave(c);
        }
    }

    private static synchronized void handle(Client c, String[] f) {
        switch (f[0]) {
            case "LOGIN":
                c.token = f.length > 1 ? f[1] : "";
                c.id = c.token.isEmpty() ? 0 : nextUser++;
                c.send("LOGIN " + c.id + " " + (c.id == 0 ? 200 : 0));
                break;
            case "ENTER": {
                Room r = ROOMS.get((int) Http.lp(f.length > 1 ? f[1] : "", -1));
                if (c.id == 0 || r == null || !r.token.equals(c.token)) { // a room that is not the applicant's
                    c.send("ENTER " + (f.length > 1 ? f[1] : "") + " 300");
                    break;
                }
                leave(c);
                r.client = c;
                c.room = r;
                c.send("ENTER " + f[1] + " 0");
                c.send("ONLINE " + f[1] + " " + r.agent);
                break;
            }
            case "CAMERA": // the agent sees the applicant: he greets him and takes the witness
                if (c.room != null && "1".equals(f[1]) && c.room.witness == null) {
                    Room r = c.room;
                    c.send("TEXT " + r.agent + " " + c.id + " USR:0:您好，我是见证人员" + r.staff + "，请出示您的身份证原件");
                    r.witness = AGENTS.schedule(() -> witnessed(r, c), witnessSeconds, TimeUnit.SECONDS);
                }
                break;
            case "BUF": {
                String text = f.length > 2 ? new String(Base64.getDecoder().decode(f[2]), StandardCharsets.UTF_8) : "";
                if (c.room != null && text.startsWith("SYS:10002")) leave(c); // hung up
                break;
            }
            case "LEAVE":
                leave(c);
                break;
            default:
                c.send("ERROR unknown " + f[0]);
                break;
        }
    }

    /** The applicant left the room: a witness under way ends unrecorded. */
    private static synchronized void leave(Client c) {
        Room r = c.room;
        c.room = null;
        if (r == null || r.client != c) return;
        if (r.witness != null) r.witness.cancel(false);
        r.witness = null;
        r.client = null;
    }

    /** The agent passes the applicant still in his room: the session records the witness, the app goes on. */
    private static void witnessed(Room r, Client c) {
        synchronized (Video.class) {
            if (r.client != c) return;
        }
        Http.witnessed(r.token);
        c.send("BUF " + r.agent + " " + Base64.getEncoder().encodeToString("SYS:contract:见证已通过，请签署开户协议".getBytes(StandardCharsets.UTF_8)));
    }
}
