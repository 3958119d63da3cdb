package com.drateto.core;

import com.drateto.core.response.HKParticipantResponse;

/**
 * Holds the Hong Kong broker seats loaded at login, for naming the brokers of the broker queues.
 */
public class HKParticipantInfo {
    private static HKParticipantResponse response;

    public static void setHkParticipantResponse(HKParticipantResponse r) {
        response = r;
    }

    /** The broker name of a seat, or null when unknown. */
    public static String getName(String seat) {
        HKParticipantResponse r = response;
        return r == null || r.list == null || seat == null ? null : r.list.get(seat);
    }
}
