package com.drateto.core;

/**
 * The newest app version: number, status, description and download address.
 */
public class CheckVersion {
    public String ver, status, desc, download;
}
