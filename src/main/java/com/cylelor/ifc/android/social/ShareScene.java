package com.cylelor.ifc.android.social;

/**
 * Where on the platform: to a friend (chat) or to the timeline / space.
 */
public enum ShareScene {
    FRIEND,
    TIMELINE
}
