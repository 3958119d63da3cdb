package com.drateto.core.response;

/**
 * A news picture as its bytes.
 */
public class FinInfoImageResponse extends Response {
    public byte[] imageData;
}
