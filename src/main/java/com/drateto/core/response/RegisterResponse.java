package com.drateto.core.response;

/**
 * Outcome of the login handshake.
 */
public class RegisterResponse extends Response {
    public boolean sucess;
}
