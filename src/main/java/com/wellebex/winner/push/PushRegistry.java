package com.wellebex.winner.push;

import android.os.Handler;
import android.os.Looper;

import com.wellebex.armo.base.data.codec.util.BytesReader;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.business.quote.RealtimePushData;
import com.wellebex.armo.sdk.common.packet.quote.AutoPushPacket;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of quote pushes. Each change asks the quote server to push the codes of all listeners; a push that
 * arrives goes, on the main thread, to the listeners that list one of its codes.
 */
public final class PushRegistry {
    private static final List<PushListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private PushRegistry() {
    }

    public static void register(PushListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            subscribe();
        }
    }

    public static void unregister(PushListener listener) {
        if (listeners.remove(listener)) subscribe();
    }

    /** Drops every listener and the subscription. */
    public static void unregister() {
        listeners.clear();
        subscribe();
    }

    public static void add(PushListener listener) {
        register(listener);
    }

    public static void remove(PushListener listener) {
        unregister(listener);
    }

    public static void addListener(PushListener listener) {
        register(listener);
    }

    public static void removeListener(PushListener listener) {
        unregister(listener);
    }

    public static boolean contains(PushListener listener) {
        return listeners.contains(listener);
    }

    /** The codes of all listeners, each once. */
    public static List<CodeInfo> getCodeInfos() {
        Set<CodeInfo> codes = new LinkedHashSet<>();
        for (PushListener l : listeners) {
            List<CodeInfo> c = l.getCodeInfos();
            if (c != null) codes.addAll(c);
        }
        return new ArrayList<>(codes);
    }

    private static void subscribe() {
        RequestSender.subscribePush(getCodeInfos());
    }

    /** Hands a push packet (header + body) to the listeners of its codes. */
    public static void dispatch(byte[] frame) {
        if (frame == null) return;
        // 205 is read as RealtimePushData (FivePriceInfoView), the other pushes as quote fields (AbstractEntrustView)
        final PushData data = BytesReader.readUnsignedShort(frame, 0) == 205 ? new RealtimePushData(frame) : new QuoteFieldsPacket(frame);
        final AutoPushPacket packet = new AutoPushPacket(frame);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (PushListener l : listeners) {
                    List<CodeInfo> codes = l.getCodeInfos();
                    if (codes == null) continue;
                    for (CodeInfo c : codes) {
                        if (data.containsCode(c)) {
                            l.onPush(data);
                            l.onReceivePush(packet);
                            break;
                        }
                    }
                }
            }
        });
    }
}
