package com.cylelor.app.financial.network;

/** How a request shows that it is running. */
public enum LoadingMode {
    /** Nothing is shown. */
    PROGRESS_MODE_NONE,
    /** A loading dialog over the activity until the answer comes. */
    PROGRESS_MODE_ACTIVITY_LOAD
}
