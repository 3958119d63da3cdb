/*
 * Holds the settings for the quote and trade long-lived connections: one address list per service,
 * client identity strings, key and license bytes, an SSL password, and per-data-type flags for
 * watching connection state. getService picks the trade or quote Service by a boolean, and
 * Service.getPreferAddress takes the first of its addresses. The listener flags live in a HashMap
 * keyed by arbitrary objects; setConnectionListener writes them and isConnectionListened reads
 * them.
 */
package com.wellebex.armo.sdk.common.net;

import com.cylelor.network.services.ServiceAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情/交易长连接服务配置(由 server_config 读入)
 */
public class MacsServiceConfig
{
    private Service quote = new Service();

    private Service trade = new Service();

    private String clientType;

    private String clientVersion;

    private String clientUnique;

    private byte[] keyBytes;

    private String markId;

    private byte[] licenseBytes;

    private String sslPwd;

    /**
     * Marked transient, so serialization skips it; setConnectionListener recreates it when it is
     * null, and isConnectionListened treats a null map as nothing listened.
     */
    private transient Map<Object, Boolean> connectionListeners = new HashMap<Object, Boolean>();

    /** 一组服务地址 */
    public static class Service
    {
        private List<ServiceAddress> addresses = new ArrayList<ServiceAddress>();

        public List<ServiceAddress> getAddresses()
        {
            return addresses;
        }

        /**
         * Gives the first address in the list, or null when the list is null or empty.
         */
        public ServiceAddress getPreferAddress()
        {
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        }
    }

    /**
     * True selects the trade service and false the quote service.
     */
    public Service getService(boolean isTrade)
    {
        return isTrade ? trade : quote;
    }

    public void setClientType(String clientType)
    {
        this.clientType = clientType;
    }

    public String getClientType()
    {
        return clientType;
    }

    public void setClientVersion(String clientVersion)
    {
        this.clientVersion = clientVersion;
    }

    public String getClientVersion()
    {
        return clientVersion;
    }

    public void setClientUnique(String clientUnique)
    {
        this.clientUnique = clientUnique;
    }

    public String getClientUnique()
    {
        return clientUnique;
    }

    public void setKeyBytes(byte[] keyBytes)
    {
        this.keyBytes = keyBytes;
    }

    public byte[] getKeyBytes()
    {
        return keyBytes;
    }

    public void setMarkId(String markId)
    {
        this.markId = markId;
    }

    public String getMarkId()
    {
        return markId;
    }

    public void setLicenseBytes(byte[] licenseBytes)
    {
        this.licenseBytes = licenseBytes;
    }

    public byte[] getLicenseBytes()
    {
        return licenseBytes;
    }

    public void setSSLPWD(String sslPwd)
    {
        this.sslPwd = sslPwd;
    }

    public String getSSLPWD()
    {
        return sslPwd;
    }

    /** 是否监听该类连接的状态 */
    public void setConnectionListener(Object dataType, boolean listen)
    {
        if (connectionListeners == null)
        {
            connectionListeners = new HashMap<Object, Boolean>();
        }
        // Setting the same data type again overwrites the earlier flag, because HashMap keys
        // compare by equals and hashCode.
        connectionListeners.put(dataType, listen);
    }

    /**
     * Passes the same arguments to setConnectionListener.
     */
    public void setConnectListener(Object dataType, boolean listen)
    {
        setConnectionListener(dataType, listen);
    }

    public boolean isConnectionListened(Object dataType)
    {
        // Returns true only when a TRUE flag was stored; a missing key or a stored false both give
        // false.
        return connectionListeners != null && Boolean.TRUE.equals(connectionListeners.get(dataType));
    }
}
