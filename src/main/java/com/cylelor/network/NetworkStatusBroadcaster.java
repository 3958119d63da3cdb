/*
 * Singleton receiver of the connectivity broadcast. Each broadcast is turned into a connected flag
 * and a network type read from ConnectivityManager, and listeners are called only when the flag
 * differs from the last one seen. Listener registration and the receiver's lifecycle go through
 * the SystemEventBroadcaster base. release() drops the singleton, so the next getInstance builds a
 * fresh one with no remembered state.
 */
package com.cylelor.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cylelor.broadcast.SystemEventBroadcaster;

/**
 * Tells listeners when the device gains or loses its network connection.
 */
public class NetworkStatusBroadcaster extends SystemEventBroadcaster<NetworkStatusBroadcaster.NetworkStatusListener> {
    private static final String TAG = NetworkStatusBroadcaster.class.getSimpleName();

    public interface NetworkStatusListener {
        void onNetworkStatusChanged(boolean connected, int networkType);
    }

    private static NetworkStatusBroadcaster instance = null;

    /**
     * Null until the first broadcast, so the first state is always taken; after that, only changes
     * of the flag are.
     */
    private Boolean lastConnected;

    @SuppressWarnings("deprecation")
    private NetworkStatusBroadcaster(Context context) {
        super(context, ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore the
     * context they pass.
     */
    public static synchronized NetworkStatusBroadcaster getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStatusBroadcaster(context);
        }
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            instance._release();
            instance = null;
        }
    }

    public void registerListener(NetworkStatusListener listener) {
        _registerListener(listener);
    }

    public void unregisterListener(NetworkStatusListener listener) {
        _unregisterListener(listener);
    }

    @Override
    protected void onUpdate(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // -1 means no active network. Because only the connected flag is compared, a switch
        // between two connected networks of different types is neither logged nor passed on.
        int type = info == null ? -1 : info.getType();
        // Repeated broadcasts of the same state are passed on only once.
        if (lastConnected != null && lastConnected == connected) {
            return;
        }
        lastConnected = connected;
        GroupLogger.log("NETWORK-STATUS", TAG, -1, "NETWORK " + (connected ? "CONNECTED, TYPE " + type : "LOST"));
        // used comes from the base; when it is false, the state is still recorded and logged, but
        // no listener is called.
        if (!used) return;
        synchronized (mListeners) {
            for (NetworkStatusListener listener : mListeners) {
                listener.onNetworkStatusChanged(connected, type);
            }
        }
    }
}
