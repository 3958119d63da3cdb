/*
 * Holds the connection layer's shared collaborators in static fields: the HTTP DNS resolver, the
 * persistent store, the application context, and the network status and doze broadcasters. Each is
 * set once by its setter and read back by its getter, which returns null until then. Each
 * ConnectionType gets one registered instance carrying its MacsServiceConfig and a packet-log
 * flag. getAddress, recordResult and resolveHost work together: recordResult keeps a persisted set
 * of failed addresses and the last good address, getAddress uses them to pick between the config's
 * preferred address and the last good one, and resolveHost turns the chosen address into a host.
 * Without setPersistEntry, recordResult does nothing and getAddress always returns the preferred
 * address.
 */
package com.cylelor.network.configs;

import android.content.Context;

import com.cylelor.network.GroupLogger;
import com.cylelor.network.NetworkStatusBroadcaster;
import com.cylelor.network.dozes.DozeBroadcaster;
import com.cylelor.network.services.DNS;
import com.cylelor.network.services.ServiceAddress;
import com.cylelor.network.storges.PersistEntry;
import com.wellebex.armo.sdk.common.net.MacsServiceConfig;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Settings shared by the long connections (DNS, storage, network and doze broadcasters) and, per
 * connection type, the service config the connections take their addresses from.
 */
public class ConnectionConfigManager {
    private static final String TAG = ConnectionConfigManager.class.getSimpleName();
    /**
     * Persisted set of "host:port" strings, as ServiceAddress.toString gives them, whose latest
     * recorded attempt failed.
     */
    private static final String KEY_FAILED = "failed_addresses";
    /**
     * The trade flag is appended to this prefix, so trade and quote keep separate entries:
     * "last_good_address_true" and "last_good_address_false".
     */
    private static final String KEY_LAST_GOOD = "last_good_address_";

    /**
     * Holds at most one manager per type and is touched only inside the synchronized static
     * methods.
     */
    private static final Map<ConnectionType, ConnectionConfigManager> instances = new EnumMap<>(ConnectionType.class);
    private static DNS dns;
    private static PersistEntry persistEntry;
    private static Context applicationContext;
    private static NetworkStatusBroadcaster nsBroadcaster;
    private static DozeBroadcaster dozeBroadcaster;

    private final ConnectionType type;
    private final MacsServiceConfig config;
    /**
     * Volatile, so a value set by setLogPacketJug on one thread is seen by isLogPacket on another.
     */
    private volatile boolean logPacket;

    private ConnectionConfigManager(ConnectionType type, MacsServiceConfig config) {
        this.type = type;
        this.config = config;
    }

    /**
     * Replaces any manager already registered for the type, so later getInstance calls return the
     * new one while older references keep the old config.
     */
    public static synchronized ConnectionConfigManager createInstance(ConnectionType type, MacsServiceConfig config) {
        ConnectionConfigManager manager = new ConnectionConfigManager(type, config);
        instances.put(type, manager);
        return manager;
    }

    /**
     * Fails fast instead of returning null when createInstance has not run for this type.
     */
    public static synchronized ConnectionConfigManager getInstance(ConnectionType type) {
        ConnectionConfigManager manager = instances.get(type);
        if (manager == null) {
            throw new IllegalStateException("No connection config created for " + type);
        }
        return manager;
    }

    public static synchronized boolean hasInstance(ConnectionType type) {
        return instances.containsKey(type);
    }

    public static void setDNS(DNS resolver) {
        dns = resolver;
    }

    public static DNS getDNS() {
        return dns;
    }

    public static void setPersistEntry(PersistEntry entry) {
        persistEntry = entry;
    }

    public static void setApplicationContext(Context context) {
        // Falls back to the given context when it reports no application context; a null context
        // throws here.
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setNSBroadcaster(NetworkStatusBroadcaster broadcaster) {
        nsBroadcaster = broadcaster;
    }

    public static NetworkStatusBroadcaster getNSBroadcaster() {
        return nsBroadcaster;
    }

    public static void setDozeBroadcaster(DozeBroadcaster broadcaster) {
        dozeBroadcaster = broadcaster;
    }

    public static DozeBroadcaster getDozeBroadcaster() {
        return dozeBroadcaster;
    }

    public ConnectionType getType() {
        return type;
    }

    public MacsServiceConfig getConfig() {
        return config;
    }

    public void setLogPacketJug(boolean log) {
        logPacket = log;
        GroupLogger.log("MACS", TAG, -1, "PACKET LOG " + (log ? "ON" : "OFF"));
    }

    public boolean isLogPacket() {
        return logPacket;
    }

    /**
     * The address of the trade or quote service: the preferred one of the config, unless it
     * failed last time and the last good one is known.
     */
    public ServiceAddress getAddress(boolean trade) {
        ServiceAddress address = config.getService(trade).getPreferAddress();
        // The fallback applies only when a store is set and the preferred "host:port" is in the
        // failed set.
        if (address != null && persistEntry != null
                && persistEntry.loadSet(KEY_FAILED).contains(address.toString())) {
            String lastGood = persistEntry.loadString(KEY_LAST_GOOD + trade);
            int colon = lastGood == null ? -1 : lastGood.lastIndexOf(':');
            if (colon > 0) {
                // A port that does not parse falls through to return the preferred address, even
                // though it is in the failed set.
                try {
                    ServiceAddress known = new ServiceAddress(lastGood.substring(0, colon),
                            Integer.parseInt(lastGood.substring(colon + 1)));
                    // The stored string holds only host and port, so the HTTP DNS flag is copied
                    // from the preferred address.
                    known.setDependHttpDNS(address.isDependHttpDNS());
                    return known;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return address;
    }

    /**
     * The host to connect to: resolved by the HTTP DNS where the address asks for it.
     */
    public static String resolveHost(ServiceAddress address) {
        // The resolver is asked only when the address needs it and one is set; a null or empty
        // answer falls back to the plain host name.
        if (address.isDependHttpDNS() && dns != null) {
            String ip = dns.getIpByHost(address.getHostName());
            if (ip != null && !ip.isEmpty()) {
                return ip;
            }
        }
        return address.getHostName();
    }

    /**
     * Keeps the outcome of a connection attempt for the next start.
     */
    public void recordResult(boolean trade, ServiceAddress address, boolean success) {
        if (persistEntry == null || address == null) {
            return;
        }
        // Changes are made to a copy of the loaded set, which is then written back whole.
        Set<String> failed = new HashSet<>(persistEntry.loadSet(KEY_FAILED));
        if (success) {
            // A success removes the address from the failed set and makes it the last good one for
            // trade or quote.
            failed.remove(address.toString());
            persistEntry.saveString(KEY_LAST_GOOD + trade, address.toString());
        } else {
            failed.add(address.toString());
        }
        // The set is saved on every call, including when a failure was already recorded.
        persistEntry.saveSet(KEY_FAILED, failed);
    }
}
