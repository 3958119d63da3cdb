package com.cylelor.common.macs;

/**
 * State of a MACS long connection.
 */
public enum MacsStatus {
    Disconnected,
    Connecting,
    Connected,
    Failed
}
