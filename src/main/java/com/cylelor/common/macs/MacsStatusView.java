/*
 * Shows a MACS connection's state as a bar. MacsStatusCallback passes each new state to
 * updateStatus, which sets the text and shows the bar for Connecting or Failed, and hides it for
 * any other state. The click listener reads both the last state and the runnable that
 * setRetryListener stored, so a tap only acts while the last reported state is Failed.
 */
package com.cylelor.common.macs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Bar over a screen that tells the connection is being made or has failed; hidden otherwise. A tap on a failed bar asks for a retry.
 */
public class MacsStatusView extends TextView implements MacsStatusHost {
    private Runnable retry;
    /**
     * Starts as Connected so a tap does nothing before the first updateStatus; the bar is hidden
     * from the constructor anyway.
     */
    private MacsStatus status = MacsStatus.Connected;

    public MacsStatusView(Context context) {
        this(context, null);
    }

    public MacsStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCCE93030);
        // Stays hidden until updateStatus reports Connecting or Failed.
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == MacsStatus.Failed && retry != null) {
                    retry.run();
                }
            }
        });
    }

    @Override
    public void updateStatus(MacsStatus newStatus) {
        status = newStatus;
        switch (newStatus) {
            case Connecting:
                setText("\u6b63\u5728\u8fde\u63a5\u670d\u52a1\u5668...");
                show();
                break;
            case Failed:
                setText("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5");
                show();
                break;
            default:
                hide();
        }
    }

    public MacsStatus getStatus() {
        return status;
    }

    @Override
    public void setRetryListener(Runnable retry) {
        this.retry = retry;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }
}
