/*
 * Keeps one TCP socket to a push server: connect opens it, sends the token and starts a daemon
 * reader thread that turns each pushed line into an id and a key-value map for the listener. A
 * lost connection reaches the listener as onFailure, a deliberate disConnect as onDisconnect, and
 * the closed flag stops connect from reopening until reConnect. subscribe and unSubCodes write
 * command lines over the same socket, and subscribe also starts the HTTP fetch whose result comes
 * back through httpConnect.
 */
package com.drateto.core.network;

import com.drateto.core.disklrucache.L;
import com.drateto.core.parser.SplitType;
import com.drateto.core.request.QuoteRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push socket of one quote server. The line protocol (UTF-8, one command or message a line):
 * the client sends "AUTH token", "SUB code,code" and "UNSUB code,code"; the server pushes
 * "id" 0x01 key 0x02 value 0x01 key 0x02 value ... for each changed quote. After subscribing, the
 * static columns of the codes are fetched once over HTTP and handed on through httpConnect.
 */
public class Ds2 {
    private static final String TAG = "Ds2";
    private static final int CONNECT_TIMEOUT = 5000;

    public interface StatusListener {
        void httpConnect(boolean isSuccess, QuoteResponse response);

        void onFailure(String failTcpIp);

        void onDisconnect();

        void onConnectSuccess(String tcpAddress);

        void messageArrived(String id, ConcurrentHashMap<String, String> msg);
    }

    public String market;
    public String mTcpAddres;
    protected List<String> mCodeList = new CopyOnWriteArrayList<String>();
    private final String token;
    private StatusListener listener;
    /**
     * Volatile because the reader thread compares it with its own socket to tell a lost connection
     * from one that was dropped or replaced.
     */
    private volatile Socket socket;
    /**
     * Set by disConnect and cleared by reConnect; while it is set, connect returns at once.
     */
    private volatile boolean closed;

    public Ds2(String tcpAddress, String token) {
        this.mTcpAddres = tcpAddress;
        this.token = token;
    }

    public void setOnStatusListener(StatusListener listener) {
        this.listener = listener;
    }

    public String getTcpAddres() {
        return mTcpAddres;
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** Opens the socket, sends the token and starts reading pushes; a failure goes to onFailure. */
    synchronized void connect() {
        // Calling connect while a socket is open does nothing, so repeated calls open at most one
        // socket.
        if (closed || isConnected()) return;
        final Socket s = new Socket();
        try {
            s.connect(address(mTcpAddres), CONNECT_TIMEOUT);
            // Assigned before AUTH is sent, since send writes only to the current socket.
            socket = s;
            send("AUTH " + token);
        } catch (Exception e) {
            L.e(TAG, "connect " + mTcpAddres + ": " + e);
            try {
                s.close();
            } catch (Exception ignored) {
            }
            socket = null;
            if (listener != null) listener.onFailure(mTcpAddres);
            return;
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(s);
            }
        }, "Ds2-" + market);
        // A daemon thread, so a reader blocked on the socket never keeps the process alive.
        reader.setDaemon(true);
        reader.start();
        if (listener != null) listener.onConnectSuccess(mTcpAddres);
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.split(SplitType.SPLIT_0x01);
                // A line with no 0x01 field after the id carries no values and is dropped, as are
                // all lines while no listener is set.
                if (parts.length < 2 || listener == null) continue;
                ConcurrentHashMap<String, String> msg = new ConcurrentHashMap<String, String>();
                for (int i = 1; i < parts.length; i++) {
                    // The limit of 2 keeps any further 0x02 bytes inside the value; a field with
                    // no separator or with an empty key is skipped.
                    String[] kv = parts[i].split(SplitType.SPLIT_0x02, 2);
                    if (kv.length == 2 && kv[0].length() > 0) msg.put(kv[0], kv[1]);
                }
                listener.messageArrived(parts[0], msg);
            }
        } catch (Exception e) {
            L.e(TAG, "read " + mTcpAddres + ": " + e);
        }
        try {
            s.close();
        } catch (Exception ignored) {
        }
        // disConnect clears socket before closing it, so a deliberate close fails this check and
        // gives no onFailure; an old reader whose socket was already replaced is silenced the same
        // way.
        if (socket == s && !closed) {
            socket = null;
            if (listener != null) listener.onFailure(mTcpAddres);
        }
    }

    public void subscribe(String[] codes) {
        if (codes == null || codes.length == 0) return;
        // With no socket open, send drops the SUB line silently, but the HTTP fetch below still
        // runs.
        send("SUB " + join(codes));
        new QuoteRequest().send(codes, new IResponseCallback() {
            @Override
            public void callback(Response response) {
                if (listener != null) listener.httpConnect(true, (QuoteResponse) response);
            }

            @Override
            public void exception(int code, String message) {
                // On an HTTP error the listener gets isSuccess false and a null response.
                if (listener != null) listener.httpConnect(false, null);
            }
        });
    }

    public void unSubCodes(String[] codes) {
        if (codes != null && codes.length > 0) send("UNSUB " + join(codes));
    }

    /**
     * Synchronized with connect, so it waits for a connect in progress, up to the 5 s connect
     * timeout, before closing.
     */
    public synchronized void disConnect() {
        closed = true;
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reported only when a socket was actually open.
            if (listener != null) listener.onDisconnect();
        }
    }

    /** Allows connect again after disConnect. */
    public synchronized void reConnect() {
        closed = false;
    }

    /**
     * Synchronized, so command lines from different threads are written whole and never
     * interleave.
     */
    private synchronized void send(String line) {
        Socket s = socket;
        if (s == null) return;
        try {
            OutputStream out = s.getOutputStream();
            out.write((line + "\n").getBytes("UTF-8"));
            out.flush();
        } catch (Exception e) {
            L.e(TAG, "send " + mTcpAddres + ": " + e);
        }
    }

    /**
     * For example {"A","B"} becomes "A,B".
     */
    private static String join(String[] codes) {
        StringBuilder sb = new StringBuilder();
        for (String c : codes) {
            if (sb.length() > 0) sb.append(',');
            sb.append(c);
        }
        return sb.toString();
    }

    /** "host:port", optionally with a scheme and path ("tcp://host:port/..."). */
    private static InetSocketAddress address(String tcpAddress) {
        String a = tcpAddress.trim();
        if (a.contains("://")) {
            URI uri = URI.create(a);
            return new InetSocketAddress(uri.getHost(), uri.getPort());
        }
        int slash = a.indexOf('/');
        if (slash >= 0) a = a.substring(0, slash);
        // Without a scheme the text from the first slash on is cut and the last colon splits host
        // from port, so "host:9000/p" gives host and 9000.
        int colon = a.lastIndexOf(':');
        return new InetSocketAddress(a.substring(0, colon), Integer.parseInt(a.substring(colon + 1)));
    }
}
