package com.cylelor.network.services;

/**
 * One server address of a long-connection service, as server_config lists it.
 */
public class ServiceAddress {
    private String hostName;
    private int port;
    /** The host is resolved through the HTTP DNS service rather than the system resolver. */
    private boolean dependHttpDNS;

    public ServiceAddress() {
    }

    public ServiceAddress(String hostName, int port) {
        this.hostName = hostName;
        this.port = port;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isDependHttpDNS() {
        return dependHttpDNS;
    }

    public void setDependHttpDNS(boolean dependHttpDNS) {
        this.dependHttpDNS = dependHttpDNS;
    }

    @Override
    public String toString() {
        return hostName + ":" + port;
    }
}
