package com.drateto.core.response;

import java.util.Hashtable;

/**
 * The Hong Kong broker seats: seat number to broker name.
 */
public class HKParticipantResponse extends Response {
    public Hashtable<String, String> list;
}
