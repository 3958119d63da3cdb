package com.wellebex.hybrid;

import com.wellebex.winner.application.hsactivity.base.activity.AbstractBaseActivity;

/**
 * Base of the screens that show web content besides native views; only pages of allowed hosts get the JS bridge.
 */
public abstract class HybridBaseActivity extends AbstractBaseActivity {
    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    public boolean isBridgeAllowed(String url) {
        return HybridManager.getInstance().isAllowed(url);
    }
}
