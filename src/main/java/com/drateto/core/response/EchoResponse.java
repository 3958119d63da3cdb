package com.drateto.core.response;

import com.drateto.core.Echo;

/**
 * The answer to echo: server time and markets.
 */
public class EchoResponse extends Response {
    public Echo info;
}
