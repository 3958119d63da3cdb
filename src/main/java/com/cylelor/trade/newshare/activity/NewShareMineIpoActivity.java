/*
 * Shows two tabs in one FrameLayout, current subscriptions and subscription history, switched by a
 * SegmentControl. The current-subscriptions view is built in onCreate and is given the handler. A
 * message with what == 1 on that handler marks a refresh as pending, and the next onResume
 * rebuilds the current view if tab 0 is selected. The history view is created the first time its
 * tab is chosen and then reused.
 */
package com.cylelor.trade.newshare.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.cylelor.app.xm.R;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.newshare.view.HistorySubscribeView;
import com.cylelor.trade.newshare.view.NewShareCurrentSubscribeView;
import com.cylelor.trade.newshare.view.NewShareTitleView;
import com.cylelor.trade.newshare.view.SegmentControl;

public class NewShareMineIpoActivity extends BaseTradeActivity {

    private FrameLayout contentLayout;
    private View currentView;
    private View historyView;
    /**
     * The selected tab index, which onResume checks before rebuilding the current view.
     */
    private int selectedIndex = 0;
    /**
     * Stays true while tab 1 is shown, so the rebuild happens at the first onResume after
     * returning to tab 0.
     */
    private boolean refreshPending = false;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                refreshPending = true;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_share_calendar_activity);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the current view with a new one, so it loads its data again, and clears the
        // flag so that later resumes do not rebuild it.
        if (selectedIndex == 0 && refreshPending) {
            contentLayout.removeView(currentView);
            currentView = new NewShareCurrentSubscribeView(this, handler);
            contentLayout.addView(currentView);
            refreshPending = false;
        }
    }

    private void initViews() {
        NewShareTitleView titleView = (NewShareTitleView) findViewById(R.id.new_share_title);
        titleView.setTitle("");

        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        currentView = new NewShareCurrentSubscribeView(this, handler);
        contentLayout.addView(currentView);

        SegmentControl segmentControl = (SegmentControl) findViewById(R.id.sc_new_share);
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.SegmentClickListener() {

            @Override
            public void onSegmentControlClick(int index) {
                // Only one tab's view is attached at a time. An index other than 0 or 1 leaves the
                // content empty.
                contentLayout.removeAllViews();
                selectedIndex = index;
                if (index == 0) {
                    // currentView is set in initViews, so the tab-0 view is normally reused rather
                    // than rebuilt here.
                    if (currentView == null) {
                        currentView = new NewShareCurrentSubscribeView(
                                NewShareMineIpoActivity.this,
                                NewShareMineIpoActivity.this.handler);
                    }
                    contentLayout.addView(currentView);
                } else if (index == 1) {
                    if (historyView == null) {
                        historyView = new HistorySubscribeView(NewShareMineIpoActivity.this);
                    }
                    contentLayout.addView(historyView);
                }
                Log.i("ddd", "onSegmentControlClick: index = " + index);
            }
        });
    }
}
