/*
 * Keeps one socket to the quote or trade server and multiplexes requests over it by a request
 * number written into each header. sendBytes registers the caller's handler, arms a timeout and
 * hands the write to the single writer thread, which connects on demand through ensureConnected.
 * Each new socket starts its own reader thread, which matches answers to waiting handlers by that
 * number. close marks the sender closed for good and stops both executors.
 */
package com.cylelor.common.macs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cylelor.network.GroupLogger;
import com.cylelor.network.NetworkStatusBroadcaster;
import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.configs.ConnectionType;
import com.cylelor.network.dozes.DozeBroadcaster;
import com.cylelor.network.dozes.DozeListener;
import com.cylelor.network.services.ServiceAddress;
import com.wellebex.armo.base.util.io.convert.ByteConverter;
import com.wellebex.armo.sdk.base.net.NetworkEvent;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.net.http.RequestCallback;
import com.wellebex.winner.net.http.ResponseListener;
import com.wellebex.winner.net.request.RequestSource;
import com.wellebex.winner.push.PushRegistry;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The long connection to the quote or the trade MACS server. Packets go out as header + body
 * (BaseResponse.toBytes) with a request number of the sender's own in the header; the answer with
 * that number reaches the caller's handler as a message (what 0, obj ResponseMessage). A broken
 * connection fails the open requests (what -1, obj NetworkEvent), a missing answer times out
 * (what -2); the next send connects again. A quote packet no request waits for is a push: it goes to PushRegistry.
 */
public class RequestSender implements NetworkStatusBroadcaster.NetworkStatusListener, DozeListener {
    private static final String TAG = RequestSender.class.getSimpleName();
    /**
     * Both are milliseconds: 10 s to open the socket, 30 s for an answer, counted from when the
     * request is queued.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int ANSWER_TIMEOUT = 30000;
    private static final int WHAT_RESPONSE = 0;
    private static final int WHAT_ERROR = -1;
    private static final int WHAT_TIMEOUT = -2;

    private final boolean trade;
    private final MacsDataType dataType;
    /**
     * A refused packet still takes a number, so numbers are not handed out twice until the int
     * wraps.
     */
    private final AtomicInteger sequence = new AtomicInteger(1);
    /**
     * Entries leave by answer, timeout or fail, each taking them out with remove, so only the
     * first of the three messages a given handler.
     */
    private final Map<Integer, Handler> pending = new ConcurrentHashMap<>();
    /**
     * A single thread keeps frames in queuing order and makes connect and write run one at a time.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    private Socket socket;
    private OutputStream out;
    private DataInputStream input;
    private ServiceAddress address;
    private volatile boolean closed;

    public RequestSender(boolean trade, Context context) {
        this.trade = trade;
        this.dataType = MacsDataType.of(trade);
        NetworkStatusBroadcaster ns = ConnectionConfigManager.getNSBroadcaster();
        if (ns != null) {
            ns.registerListener(this);
        }
        DozeBroadcaster doze = ConnectionConfigManager.getDozeBroadcaster();
        if (doze != null) {
            doze.registerListener(this);
        }
    }

    public boolean isTrade() {
        return trade;
    }

    /**
     * sendPacket, sendRequest and sendQuoteRequest all end here; toBytes must give at least a full
     * header, or the handler gets an error at once.
     */
    public int send(BaseResponse packet, Handler handler) {
        return sendBytes(packet.toBytes(), handler);
    }

    public int sendPacket(BaseResponse packet, Handler handler) {
        return send(packet, handler);
    }

    public int sendRequest(BaseResponse packet, Handler handler) {
        return send(packet, handler);
    }

    public int sendQuoteRequest(BaseResponse packet, Handler handler) {
        return send(packet, handler);
    }

    /**
     * Opens the connection now rather than with the first request.
     */
    public void connect() {
        // Queued on the writer like a send so it cannot race a write; a failure goes through fail
        // and reaches any waiting handlers.
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ensureConnected();
                } catch (IOException | RuntimeException e) {
                    fail(e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the message's raw bytes through the same path; sendBytes writes a fresh request number
     * over the one they carry.
     */
    public int sendMessage(ResponseMessage message, Handler handler) {
        return sendBytes(message.getData(), handler);
    }

    /**
     * Info server (HTTP) requests of the IPO screens.
     */
    public static void send(RequestSource source, ResponseListener listener) {
        MacsRequestExecutor.execute(source, listener);
    }

    public static void send(RequestSource source, RequestCallback callback) {
        MacsRequestExecutor.execute(source, callback);
    }

    /**
     * Queues the packet; returns the request number its answer will carry.
     */
    private int sendBytes(byte[] packet, Handler handler) {
        // Taken first so even a refused packet returns a number; its handler then gets WHAT_ERROR
        // instead of an answer.
        final int requestId = sequence.getAndIncrement();
        // A packet shorter than the header has no room for the request number, so it is refused
        // before anything is queued.
        if (packet == null || packet.length < BaseResponse.HEADER_LENGTH) {
            deliverError(handler, -1, "\u62a5\u6587\u4e3a\u7a7a");
            return requestId;
        }
        if (closed) { // closed on the app's exit: nothing more goes out
            deliverError(handler, -1, "connection closed");
            return requestId;
        }
        // Copied so writing the number does not change the caller's array.
        final byte[] frame = packet.clone();
        // Offset 8 is where read looks for the number in each answer, so the two must stay in
        // step.
        ByteConverter.putInt(frame, 8, requestId);
        // Without a handler nothing waits: no pending entry and no timeout, and an answer with
        // this number is handed to PushRegistry for quote or dropped for trade.
        if (handler != null) {
            pending.put(requestId, handler);
            // Fires 30 s after queuing even if the write is still waiting on a connect; if the
            // answer or fail came first, remove returns null and nothing is sent.
            timer.schedule(new Runnable() {
                @Override
                public void run() {
                    Handler waiting = pending.remove(requestId);
                    if (waiting != null) {
                        waiting.obtainMessage(WHAT_TIMEOUT, errorEvent(-2, "\u8bf7\u6c42\u8d85\u65f6")).sendToTarget();
                    }
                }
            }, ANSWER_TIMEOUT, TimeUnit.MILLISECONDS);
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Connects on this thread when needed, so the first send after fail or a lost
                    // network dials again.
                    ensureConnected();
                    out.write(frame);
                    out.flush();
                    MacsDataType.addTraffic(frame.length);
                    if (isLogPacket()) {
                        GroupLogger.log("MACS", TAG, requestId, "SENT " + frame.length + " BYTES");
                    }
                } catch (IOException | RuntimeException e) {
                    // Any connect or write error drops the socket and fails every pending request,
                    // not just this one.
                    fail(e.getMessage());
                }
            }
        });
        return requestId;
    }

    private boolean isLogPacket() {
        return ConnectionConfigManager.hasInstance(ConnectionType.MACS)
                && ConnectionConfigManager.getInstance(ConnectionType.MACS).isLogPacket();
    }

    /**
     * Synchronized with disconnect and the reader's failure check, so socket, out and input change
     * together.
     */
    private synchronized void ensureConnected() throws IOException {
        if (closed) {
            throw new IOException("connection closed");
        }
        // A live socket is reused; after disconnect it is null, so the next call dials again.
        if (socket != null && socket.isConnected() && !socket.isClosed()) {
            return;
        }
        ConnectionConfigManager manager = ConnectionConfigManager.getInstance(ConnectionType.MACS);
        // The address is fetched anew on each connect, and recordResult reports whether that
        // address worked.
        address = manager.getAddress(trade);
        if (address == null) {
            throw new IOException("no " + (trade ? "trade" : "quote") + " server address");
        }
        // Reported before dialing, so listeners see Connecting while connect blocks for up to 10
        // s.
        dataType.setStatus(MacsStatus.Connecting);
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(ConnectionConfigManager.resolveHost(address), address.getPort()), CONNECT_TIMEOUT);
        } catch (IOException e) {
            // The unconnected socket is closed before the error goes up; the caller's catch turns
            // it into fail.
            s.close();
            manager.recordResult(trade, address, false);
            throw e;
        }
        manager.recordResult(trade, address, true);
        socket = s;
        out = s.getOutputStream();
        dataType.setStatus(MacsStatus.Connected);
        GroupLogger.log("MACS", TAG, -1, "CONNECTED TO " + address);
        // Each reader is bound to its own stream; input remembers the current one so an old reader
        // can tell it was replaced.
        final DataInputStream in = new DataInputStream(s.getInputStream());
        input = in;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(in);
            }
        }, "macs-" + (trade ? "trade" : "quote"));
        // Daemon so a reader blocked on a silent socket does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    private void read(DataInputStream in) {
        byte[] header = new byte[BaseResponse.HEADER_LENGTH];
        try {
            while (!closed) {
                in.readFully(header);
                // The body length is the int at header offset 12, so a length of 100 makes a frame
                // of HEADER_LENGTH + 100 bytes that keeps header and body together for
                // ResponseMessage.
                int length = ByteConverter.bytesToInt(header, 12);
                // A negative length cannot size an array, so it ends the reader like a broken
                // stream.
                if (length < 0) {
                    throw new IOException("bad packet length " + length);
                }
                byte[] frame = new byte[BaseResponse.HEADER_LENGTH + length];
                System.arraycopy(header, 0, frame, 0, header.length);
                in.readFully(frame, BaseResponse.HEADER_LENGTH, length);
                MacsDataType.addTraffic(frame.length);
                int requestId = ByteConverter.bytesToInt(frame, 8);
                // remove rather than get, so a later timeout finds nothing and the handler is
                // messaged once.
                Handler handler = pending.remove(requestId);
                if (handler != null) {
                    handler.obtainMessage(WHAT_RESPONSE, new ResponseMessage(frame)).sendToTarget();
                } else if (!trade) {
                    PushRegistry.dispatch(frame);
                } else {
                    GroupLogger.log("MACS", TAG, requestId, "ANSWER WITHOUT WAITING REQUEST DROPPED");
                }
            }
        } catch (IOException e) {
            // Checked under the lock: after close, or once disconnect or a newer connection has
            // replaced input, this reader's error must not fail the new connection's requests.
            synchronized (this) {
                if (!closed && in == input) {
                    fail(e.getMessage());
                }
            }
        }
    }

    /**
     * Drops the connection and fails every open request.
     */
    private void fail(String reason) {
        GroupLogger.log("MACS", TAG, -1, "CONNECTION FAILED: " + reason);
        // Drops the socket first, so a send racing this loop dials a new connection.
        disconnect();
        // After close the status stays Disconnected, as close set it.
        if (!closed) {
            dataType.setStatus(MacsStatus.Failed);
        }
        // Keys are copied and each removed singly, so an answer or timeout racing this loop takes
        // a given handler at most once between them.
        List<Integer> ids = new ArrayList<>(pending.keySet());
        for (Integer id : ids) {
            Handler handler = pending.remove(id);
            // An exception without a message gives a null reason, replaced by a default text.
            deliverError(handler, -1, reason == null ? "\u7f51\u7edc\u5f02\u5e38" : reason);
        }
    }

    private static NetworkEvent errorEvent(int code, String info) {
        NetworkEvent event = new NetworkEvent();
        event.setError(code, info);
        return event;
    }

    private static void deliverError(Handler handler, int code, String info) {
        if (handler != null) {
            Message message = handler.obtainMessage(WHAT_ERROR, errorEvent(code, info));
            handler.sendMessage(message);
        }
    }

    /**
     * Nulling input here is what tells the old reader that its error belongs to a dropped socket.
     */
    private synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
        input = null;
    }

    public void close() {
        // Set first, so the reader loop, ensureConnected and sendBytes stop before the socket is
        // closed.
        closed = true;
        disconnect();
        dataType.setStatus(MacsStatus.Disconnected);
        // shutdown still runs queued writes and delayed timeouts; those writes then fail in
        // ensureConnected because closed is set.
        writer.shutdown();
        timer.shutdown();
        NetworkStatusBroadcaster ns = ConnectionConfigManager.getNSBroadcaster();
        if (ns != null) {
            ns.unregisterListener(this);
        }
        DozeBroadcaster doze = ConnectionConfigManager.getDozeBroadcaster();
        if (doze != null) {
            doze.unregisterListener(this);
        }
    }

    /**
     * A lost network breaks the connection now; the next send connects again.
     */
    @Override
    public void onNetworkStatusChanged(boolean connected, int networkType) {
        // Only a lost network acts; a regained one waits for the next send to connect.
        if (!connected) {
            fail("network lost");
        }
    }

    @Override
    public void onDozeStatusChanged(DozeBroadcaster.DozeStatus status) {
        // Doze changes are only logged; the connection is left as it is.
        GroupLogger.log("MACS", TAG, -1, (trade ? "TRADE" : "QUOTE") + " CONNECTION SEES DOZE " + status);
    }
}
