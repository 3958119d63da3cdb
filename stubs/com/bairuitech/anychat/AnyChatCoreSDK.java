// Stands in for the video-witness SDK core (no video server or native engine can be had): keeps the
// local user's camera/speaker state, SDK options and bound views on the device. The room holds only the
// local user, so GetOnlineUser() is empty and sent buffers reach nobody; Release() drops all state.
package com.bairuitech.anychat;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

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

    /** Users in the room besides the local one: none, as no server joins anybody. */
    public int[] GetOnlineUser() {
        return new int[0];
    }

    public int UserCameraControl(int userId, int open) {
        // the local camera opens at once (state 2 = open); remote users never join, so theirs stays 0
        if (userId == LOCAL) {
            cameraState.put(userId, open == 1 ? 2 : 0);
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

    /** Sends a buffer to a user (-1 = everyone in the room); nobody else is in the room, so nobody gets it. */
    public int TransBuffer(int userId, byte[] buf, int len) { return 0; }

    /** Per-user state; 9 = network speed in bytes per second, none here as nothing is sent. */
    public int QueryUserStateInt(int userId, int infoName) { return 0; }

    public int LeaveRoom(int roomId) {
        videoPos.clear();
        cameraState.remove(LOCAL);
        speakState.remove(LOCAL);
        return 0;
    }

    public int Logout() {
        LeaveRoom(-1);
        return 0;
    }

    public void Release() {
        Logout();
        baseEvent = null;
        textEvent = null;
        transEvent = null;
        synchronized (AnyChatCoreSDK.class) {
            instance = null;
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
