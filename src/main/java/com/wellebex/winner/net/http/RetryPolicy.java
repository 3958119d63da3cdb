package com.wellebex.winner.net.http;

/**
 * How often a failed HTTP request is tried again.
 */
public class RetryPolicy {
    private int retryCount;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
    }

    /** True while the attempt (counted from 0) may be followed by another. */
    public boolean shouldRetry(int attempt) {
        return attempt < retryCount;
    }
}
