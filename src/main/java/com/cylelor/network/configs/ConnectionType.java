/*
 * Kinds of long connection a ConnectionConfigManager can be registered for.
 */
package com.cylelor.network.configs;

public enum ConnectionType {
    MACS
}
