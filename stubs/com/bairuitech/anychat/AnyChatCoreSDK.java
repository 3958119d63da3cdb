// Stands in for the video-witness SDK core (no native engine can be had): keeps the local user's
// camera/speaker state, SDK options and bound views on the device, and links to the video server
// (stubs/server/Video) with a line per message: log in, enter a room, the local camera's state, transparent
// buffers and leaving. What the server sends (room users, text messages, buffers, a closed link) reaches the
// events set, on the main thread. A user in the room shows his camera open; Release() drops all state.
package com.bairuitech.anychat;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnyChatCoreSDK {
    private static final int LOCAL = -1;
    private static final Map<Integer, Integer> OPTIONS = new HashMap<>();
    private static AnyChatCoreSDK instance;
    public static final CameraHelper mCameraHelper = new CameraHelper();

    public final VideoHelper mVideoHelper = new VideoHelper();
    public final SensorHelper mSensorHelper = new SensorHelper();
    private final Map<Integer, Integer> cameraState = new HashMap<>();
    private final Map<Integer, Integer> speakState = new HashMap<>();
    private final Map<Integer, Surface> videoPos = new HashMap<>();
    private AnyChatBaseEvent baseEvent;
    private AnyChatTextMsgEvent textEvent;
    private AnyChatTransDataEvent transEvent;
    private String videoCapture;
    private final int videoWidth = 320, videoHeight = 240;
    /** The other users in the room entered, as the server tells them. */
    private final List<Integer> roomUsers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Connects, sends and closes the link in order, off the main thread. */
    private final ExecutorService link = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "anychat-link");
        t.setDaemon(true);
        return t;
    });
    private Socket socket;
    private volatile boolean closing;

    public static synchronized AnyChatCoreSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AnyChatCoreSDK();
        }
        return instance;
    }

    public static int GetSDKOptionInt(int option) {
        synchronized (OPTIONS) {
            Integer v = OPTIONS.get(option);
            return v == null ? 0 : v;
        }
    }

    public static int SetSDKOptionInt(int option, int value) {
        synchronized (OPTIONS) {
            OPTIONS.put(option, value);
        }
        return 0;
    }

    public void SetBaseEvent(AnyChatBaseEvent e) { baseEvent = e; }
    public void SetTextMessageEvent(AnyChatTextMsgEvent e) { textEvent = e; }
    public void SetTransDataEvent(AnyChatTransDataEvent e) { transEvent = e; }

    /** Opens the link to the video server; OnAnyChatConnectMessage tells whether it stands. */
    public int Connect(final String address, final int port) {
        closing = false;
        link.execute(() -> {
            final Socket s;
            try {
                s = new Socket(address, port);
            } catch (IOException e) {
                post("CONNECT 0");
                return;
            }
            socket = s;
            post("CONNECT 1");
            Thread reader = new Thread(() -> read(s), "anychat-read");
            reader.setDaemon(true);
            reader.start();
        });
        return 0;
    }

    public int Login(String userName, String password) {
        return send("LOGIN " + userName);
    }

    public int EnterRoom(int roomId, String password) {
        return send("ENTER " + roomId);
    }

    /** Users in the room besides the local one. */
    public int[] GetOnlineUser() {
        int[] users = new int[roomUsers.size()];
        for (int i = 0; i < users.length; i++) {
            users[i] = roomUsers.get(i);
        }
        return users;
    }

    public int UserCameraControl(int userId, int open) {
        // the local camera opens at once (state 2 = open) and the server learns of it
        if (userId == LOCAL) {
            cameraState.put(userId, open == 1 ? 2 : 0);
            send("CAMERA " + open);
        }
        return 0;
    }

    public int UserSpeakControl(int userId, int open) {
        if (userId == LOCAL) {
            speakState.put(userId, open);
        }
        return 0;
    }

    public int GetCameraState(int userId) {
        if (userId != LOCAL) {
            return roomUsers.contains(userId) ? 2 : 0;
        }
        Integer s = cameraState.get(userId);
        return s == null ? 0 : s;
    }

    public int GetUserVideoWidth(int userId) { return GetCameraState(userId) == 2 ? videoWidth : 0; }
    public int GetUserVideoHeight(int userId) { return GetCameraState(userId) == 2 ? videoHeight : 0; }

    public int SetVideoPos(int userId, Surface surface, int left, int top, int right, int bottom) {
        videoPos.put(userId, surface);
        return 0;
    }

    public String[] EnumVideoCapture() {
        int n = mCameraHelper.GetCameraNumber();
        String[] names = new String[n];
        for (int i = 0; i < n; i++) {
            names[i] = "Camera" + i + (i == 1 ? " Front" : " Back");
        }
        return names;
    }

    public void SelectVideoCapture(String name) { videoCapture = name; }

    /** Sends a buffer to a user (-1 = everyone in the room). */
    public int TransBuffer(int userId, byte[] buf, int len) {
        return send("BUF " + userId + " " + Base64.encodeToString(buf, 0, len, Base64.NO_WRAP));
    }

    /** Per-user state; 9 = network speed in bytes per second, none here as nothing is sent. */
    public int QueryUserStateInt(int userId, int infoName) { return 0; }

    public int LeaveRoom(int roomId) {
        send("LEAVE");
        roomUsers.clear();
        videoPos.clear();
        cameraState.remove(LOCAL);
        speakState.remove(LOCAL);
        return 0;
    }

    public int Logout() {
        LeaveRoom(-1);
        closing = true;
        if (link.isShutdown()) {
            return 0;
        }
        link.execute(() -> {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
                // already closed
            }
            socket = null;
        });
        return 0;
    }

    public void Release() {
        Logout();
        link.shutdown();
        baseEvent = null;
        textEvent = null;
        transEvent = null;
        synchronized (AnyChatCoreSDK.class) {
            instance = null;
        }
    }

    private int send(final String line) {
        if (link.isShutdown()) {
            return -1;
        }
        link.execute(() -> {
            try {
                if (socket != null) {
                    OutputStream out = socket.getOutputStream();
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException e) {
                post("CLOSED");
            }
        });
        return 0;
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                post(line);
            }
        } catch (IOException e) {
            // the link is gone
        }
        post("CLOSED");
    }

    /** Hands a message of the link to the events set, on the main thread (the state changes there too). */
    private void post(final String line) {
        main.post(() -> dispatch(line.split(" ", 4)));
    }

    private void dispatch(String[] f) {
        switch (f[0]) {
            case "CONNECT":
                if (baseEvent != null) baseEvent.OnAnyChatConnectMessage("1".equals(f[1]));
                break;
            case "LOGIN": // LOGIN userId error
                if (baseEvent != null) baseEvent.OnAnyChatLoginMessage(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                break;
            case "ENTER": // ENTER room error
                if (baseEvent != null) baseEvent.OnAnyChatEnterRoomMessage(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                break;
            case "ONLINE": { // ONLINE room [userId,userId...]
                roomUsers.clear();
                if (f.length > 2) {
                    for (String id : f[2].split(",")) roomUsers.add(Integer.parseInt(id));
                }
                if (baseEvent != null) baseEvent.OnAnyChatOnlineUserMessage(roomUsers.size(), Integer.parseInt(f[1]));
                break;
            }
            case "USER": { // USER userId 1|0
                Integer id = Integer.parseInt(f[1]);
                roomUsers.remove(id);
                if ("1".equals(f[2])) roomUsers.add(id);
                if (baseEvent != null) baseEvent.OnAnyChatUserAtRoomMessage(id, "1".equals(f[2]));
                break;
            }
            case "TEXT": // TEXT from to message
                if (textEvent != null) textEvent.OnAnyChatTextMessage(Integer.parseInt(f[1]), Integer.parseInt(f[2]), false, f.length > 3 ? f[3] : "");
                break;
            case "BUF": { // BUF from base64
                byte[] buf = Base64.decode(f.length > 2 ? f[2] : "", Base64.NO_WRAP);
                if (transEvent != null) transEvent.OnAnyChatTransBuffer(Integer.parseInt(f[1]), buf, buf.length);
                break;
            }
            case "CLOSED":
                if (!closing) {
                    closing = true;
                    roomUsers.clear();
                    if (baseEvent != null) baseEvent.OnAnyChatLinkCloseMessage(0);
                }
                break;
            default:
                break;
        }
    }

    /** Camera capture helper: counts the device's cameras and remembers the chosen one. */
    public static class CameraHelper implements SurfaceHolder.Callback {
        private int selected;
        private SurfaceHolder holder;

        public int GetCameraNumber() {
            try {
                return Camera.getNumberOfCameras();
            } catch (RuntimeException e) {
                return 0;
            }
        }

        public void SelectVideoCapture(int index) { selected = index; }

        @Override public void surfaceCreated(SurfaceHolder h) { holder = h; }
        @Override public void surfaceChanged(SurfaceHolder h, int format, int width, int height) { holder = h; }
        @Override public void surfaceDestroyed(SurfaceHolder h) { holder = null; }
    }

    /** Video render helper: hands out an index per bound surface and records the user shown there. */
    public static class VideoHelper {
        private final Map<Integer, SurfaceHolder> holders = new HashMap<>();
        private final Map<Integer, Integer> users = new HashMap<>();

        public synchronized int bindVideo(SurfaceHolder holder) {
            int index = holders.size();
            holders.put(index, holder);
            return index;
        }

        public synchronized void SetVideoUser(int index, int userId) { users.put(index, userId); }
    }

    /** Orientation sensor helper: remembers the context it was started with. */
    public static class SensorHelper {
        private Context context;

        public void InitSensor(Context context) { this.context = context.getApplicationContext(); }
    }
}
