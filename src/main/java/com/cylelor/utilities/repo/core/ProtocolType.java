package com.cylelor.utilities.repo.core;

/**
 * Transport a repo request goes over.
 */
public enum ProtocolType {
    HTTP,
    HTTPS
}
