/*
 * Builds a vertical header: a title row with a refresh text, and below it one LuckyNumberItemView
 * per won IPO entry. The refresh text sends an empty message (what 0) to the handler set through
 * setmLoadMoreHandler. Tapping an entry wraps it in a NewShareSubscribe with source "1", opens
 * NewShareIssueDetailActivity with it under the "newShareSubscribe" extra, and then messages the
 * handler given at construction. setData rebuilds every row on each call, so the header shows only
 * the latest list.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.newshare.activity.NewShareIssueDetailActivity;
import com.cylelor.trade.newshare.model.NewShareLuckyNumber;
import com.cylelor.trade.newshare.model.NewShareSubscribe;

import java.util.List;

/**
 * Header of the current subscriptions: the won ones, each opening its detail page, and a
 * refresh action that asks the list to load the payment records again.
 */
public class NewShareLuckyHeaderView extends LinearLayout {
    /** what of the message telling the page to rebuild the list when it comes back */
    private static final int MSG_REFRESH_ON_RESUME = 1;
    /**
     * Fixed at construction and may be null; with null, a tapped entry still opens its page but no
     * follow-up message is sent.
     */
    private final Handler parentHandler;
    /**
     * Set after construction; while it is unset or null, tapping refresh does nothing.
     */
    private Handler mLoadMoreHandler;
    private final LinearLayout itemsLayout;

    public NewShareLuckyHeaderView(Context context, Handler parentHandler) {
        super(context);
        this.parentHandler = parentHandler;
        setOrientation(VERTICAL);
        LinearLayout titleRow = new LinearLayout(context);
        TextView titleText = new TextView(context);
        titleText.setText("中签新股");
        titleRow.addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView refreshText = new TextView(context);
        refreshText.setText("刷新");
        refreshText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadMoreHandler != null) {
                    mLoadMoreHandler.sendEmptyMessage(0);
                }
            }
        });
        titleRow.addView(refreshText);
        // These padding values are raw pixels, not density-scaled units.
        titleRow.setPadding(24, 16, 24, 16);
        addView(titleRow);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        addView(itemsLayout);
    }

    public void setmLoadMoreHandler(Handler handler) {
        mLoadMoreHandler = handler;
    }

    public void setData(List<NewShareLuckyNumber> luckyList) {
        // Rows from the previous call are cleared first, so a null list leaves only the title row.
        itemsLayout.removeAllViews();
        if (luckyList == null) {
            return;
        }
        // Each row's listener captures its own luckyNumber, so every row opens the entry it
        // displays.
        for (final NewShareLuckyNumber luckyNumber : luckyList) {
            LuckyNumberItemView item = new LuckyNumberItemView(getContext());
            item.setData(luckyNumber);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewShareSubscribe subscribe = new NewShareSubscribe();
                    subscribe.setSource("1");
                    subscribe.setNewShare(luckyNumber);
                    Intent intent = new Intent(getContext(), NewShareIssueDetailActivity.class);
                    intent.putExtra("newShareSubscribe", subscribe);
                    getContext().startActivity(intent);
                    // The message is sent right after the launch request, not on return from the
                    // detail page; what happens next is up to the parent's handler.
                    if (parentHandler != null) {
                        parentHandler.sendEmptyMessage(MSG_REFRESH_ON_RESUME);
                    }
                }
            });
            itemsLayout.addView(item);
        }
    }
}
