package com.cylelor.utilities.repo.task;

import com.cylelor.utilities.repo.core.ProtocolType;

/**
 * Kind of repo task; each maps to the protocol it goes over.
 */
public enum RepoType {
    HTTP(ProtocolType.HTTP),
    HTTPS(ProtocolType.HTTPS);

    private final ProtocolType protocol;

    RepoType(ProtocolType protocol) {
        this.protocol = protocol;
    }

    public ProtocolType getProtocol() {
        return protocol;
    }
}
