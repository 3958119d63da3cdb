/*
 * Shows new-share issues grouped by date, one row per date key. setData supplies the ordered date
 * keys and a map from each key to its issues. getView builds the row's issue views and picks
 * button visibility from the last issue's status and today's 15:00 cutoff. It wires every
 * clickable view to the one listener from setOnItemClickListener. getView also stores its
 * ViewHelper as the row's tag, which refreshButtons later reads to change a visible row without
 * rebinding it.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.im.util.TimeFormatUtils;
import com.cylelor.app.xm.R;
import com.cylelor.trade.newshare.model.NewShareIssue;
import com.cylelor.trade.newshare.view.NewShareIssueItem;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewShareGroupAdapter extends BaseNewShareAdapter {
    private View.OnClickListener clickListener;
    protected List<String> dates;
    protected Map<String, List<NewShareIssue>> groupedItems;

    public NewShareGroupAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.groupedItems = new HashMap();
        this.dates = new ArrayList();
    }

    /**
     * Converts an adapter position to a child index of the ListView: with first visible position
     * 5, position 7 is child 2. Positions off screen are skipped, since getView binds them again
     * when they scroll into view.
     */
    public void refreshButtons(int position, ListView listView) {
        int firstPosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();
        if (position >= firstPosition && position <= lastPosition) {
            ViewHelper helper = (ViewHelper) listView.getChildAt(position - firstPosition).getTag();
            helper.setVisible(R.id.tv_add_notification, true);
            helper.setVisible(R.id.iv_search_sys_date, false);
            helper.setVisible(R.id.btn_new_share, true);
        }
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces both collections without notifying. Each date in dates must have a list in
     * groupedItems, because getView iterates that list.
     */
    public void setData(List<String> dates, Map<String, List<NewShareIssue>> groupedItems) {
        this.dates = dates;
        this.groupedItems = groupedItems;
    }

    @Override
    public int getCount() {
        return this.dates == null ? 0 : this.dates.size();
    }

    @Override
    public View getView(int itemId, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = this.inflater.inflate(this.layoutId, null);
        }
        this.viewHelper = new ViewHelper(this.context, view);
        String date = this.dates.get(itemId);
        List issues = this.groupedItems.get(date);
        // The tag lets refreshButtons find this helper from the row view.
        view.setTag(this.viewHelper);
        this.viewHelper.bindView(view);
        // Joins every issue's stock name with commas and no trailing comma, so names A, B, C give
        // A,B,C. Each issue item then shows the whole joined string.
        String stockCodes = "";
        for (int i = 0; i < issues.size(); i++) {
            stockCodes = stockCodes + ((NewShareIssue) issues.get(i)).getStockName();
            if (i != issues.size() - 1) {
                stockCodes = stockCodes + ",";
            }
        }
        LinearLayout layout = (LinearLayout) this.viewHelper.findView(R.id.ll_items);
        // Clears issue views added the last time this reused row was bound.
        layout.removeAllViews();
        String state = "0";
        for (int i2 = 0; i2 < issues.size(); i2++) {
            NewShareIssueItem item = new NewShareIssueItem(this.context);
            item.setData((NewShareIssue) issues.get(i2));
            item.setContent(stockCodes);
            ((LinearLayout) this.viewHelper.findView(R.id.ll_items)).addView(item);
            // A divider goes only between items, so three issues get two dividers.
            if (i2 < issues.size() - 1) {
                View vSplitter = new View(this.context);
                // The divider is full width and 2 pixels tall, indented 16dp from the left.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 2);
                params.setMargins(ButtonStyler.dpToPx(16.0f), 0, 0, 0);
                vSplitter.setBackgroundColor(this.context.getResources().getColor(R.color.bg_dadde0));
                ((LinearLayout) this.viewHelper.findView(R.id.ll_items)).addView(vSplitter, params);
            }
            // Overwritten on every pass, so only the last issue's status decides the buttons
            // below; with no issues it stays 0.
            state = ((NewShareIssue) issues.get(i2)).getStatus();
        }
        // Status 1 shows the notification view and hides the date search icon; any other status,
        // or null, does the reverse.
        if (state == null || !state.equals("1")) {
            this.viewHelper.setVisible(R.id.tv_add_notification, false).setVisible(R.id.iv_search_sys_date, true).setVisible(R.id.tv_subscript_end, true).setVisible(R.id.btn_new_share, true);
        } else {
            this.viewHelper.setVisible(R.id.tv_add_notification, true).setVisible(R.id.iv_search_sys_date, false).setVisible(R.id.tv_subscript_end, true).setVisible(R.id.btn_new_share, true);
        }
        // Date keys come as yyyy-MM-dd; without their dashes they match today's yyyyMMdd.
        String todayDate = TimeFormatUtils.formatDate(new Date(), "yyyyMMdd");
        if (TextUtils.equals(todayDate, date.replaceAll("-", ""))) {
            this.viewHelper.setText(R.id.tv_date, ButtonStyler.formatMonthDay(this.dates.get(itemId)) + "  今日");
            String now = TimeFormatUtils.formatDate(new Date(), "yyyyMMddHHmmss");
            this.viewHelper.setTextColor(R.id.tv_date, this.context.getResources().getColor(R.color.text_e6174e));
            // compare the current time with today's 15:00 cutoff
            if (!ButtonStyler.isBefore(now, todayDate + "150000", "yyyyMMddHHmmss")) {
                // At or after 15:00 today, the subscription-end text shows and the purchase button
                // hides. Before then it is the other way round. Both the notification and search
                // views show either way.
                this.viewHelper.setVisible(R.id.tv_subscript_end, true).setVisible(R.id.btn_new_share, false).setVisible(R.id.tv_add_notification, true).setVisible(R.id.iv_search_sys_date, true);
            } else {
                this.viewHelper.setVisible(R.id.tv_subscript_end, false).setVisible(R.id.btn_new_share, true).setVisible(R.id.tv_add_notification, true).setVisible(R.id.iv_search_sys_date, true);
            }
        } else {
            // Other days show month-day plus the weekday and keep the purchase button visible.
            this.viewHelper.setText(R.id.tv_date, ButtonStyler.formatMonthDay(this.dates.get(itemId)) + "  " + ButtonStyler.formatWeekday(this.dates.get(itemId)));
            this.viewHelper.setVisible(R.id.btn_new_share, true);
            this.viewHelper.setTextColor(R.id.tv_date, this.context.getResources().getColor(R.color._14171a));
        }
        // The position tag lets the shared listener tell which date row's notification was tapped;
        // the other two views get no tag here.
        this.viewHelper.setOnClickListener(R.id.tv_add_notification, this.clickListener).setTag(R.id.tv_add_notification, itemId);
        this.viewHelper.setOnClickListener(R.id.btn_new_share, this.clickListener);
        this.viewHelper.setOnClickListener(R.id.iv_search_sys_date, this.clickListener);
        return view;
    }
}
