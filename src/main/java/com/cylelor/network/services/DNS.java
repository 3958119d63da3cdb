package com.cylelor.network.services;

/**
 * Resolves a host name to an IP address (e.g. over HTTP DNS); null when it has none.
 */
public interface DNS {
    String getIpByHost(String host);
}
