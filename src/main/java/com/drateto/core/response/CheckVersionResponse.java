package com.drateto.core.response;

import com.drateto.core.CheckVersion;

/**
 * The newest app version the server knows of.
 */
public class CheckVersionResponse extends Response {
    public CheckVersion info;
}
