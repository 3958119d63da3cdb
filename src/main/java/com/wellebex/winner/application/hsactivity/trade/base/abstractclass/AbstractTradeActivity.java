package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.content.Intent;
import android.os.Bundle;

import com.wellebex.winner.application.hsactivity.base.activity.AbstractBaseActivity;
import com.wellebex.winner.application.session.TradeSession;
import com.wellebex.winner.helper.ActivityRouter;

/**
 * Base of the trade screens: they belong to the trade session (closed with it) and need a logged-in account; without
 * one the trade login opens with this page as the next one.
 */
public abstract class AbstractTradeActivity extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TradeSession.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TradeSession.getInstance().refresh();
        if (!getWinnerApplication().getSessionStore().isLoggedIn() && activityId != null) {
            Intent intent = new Intent();
            intent.putExtra("next_activity_id", activityId);
            ActivityRouter.open(this, ActivityRouter.LOGIN_PAGE, intent, false, false);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        TradeSession.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
