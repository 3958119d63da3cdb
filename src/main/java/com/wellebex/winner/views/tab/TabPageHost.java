package com.wellebex.winner.views.tab;

import android.os.Bundle;

/**
 * The screen that holds tab pages: pages open other pages through it.
 */
public interface TabPageHost {
    void openPage(String pageId, Bundle extras);
}
