/*
 * Builds one horizontal row of equal-width text buttons from the function items given to setItems,
 * and opens a page when a button is tapped. setItems and setMenuItems keep the caller's list
 * itself, with null becoming an empty list, so the row shows that list as it is when onCreateView
 * runs. Each click builds a fresh Intent from the tapped item's values and hands it to
 * ActivityRouter with the item's page id.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.application.hsactivity.home.components.HomeComponent;
import com.wellebex.winner.business.menu.MenuProvider.MenuEntry;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of function buttons of a trade tab (buy, sell, cancel, query, positions ...). A button opens its page
 * with the action as "index" and the tab's trade type; items holds the buttons in order.
 */
public class TabGroup extends HomeComponent {
    public final List<View> items = new ArrayList<>();
    private List<TradeHomeView.FunctionItem> functions = new ArrayList<>();
    private List<MenuEntry> menuItems = new ArrayList<>();
    private String category;

    public TabGroup(Activity activity, Handler uiHandler) {
        super(activity, uiHandler);
    }

    public void setItems(List<TradeHomeView.FunctionItem> functions) {
        this.functions = functions == null ? new ArrayList<TradeHomeView.FunctionItem>() : functions;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setMenuItems(List<MenuEntry> menuItems) {
        this.menuItems = menuItems == null ? new ArrayList<MenuEntry>() : menuItems;
    }

    public List<MenuEntry> getMenuItems() {
        return menuItems;
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        // items is emptied first, so it holds only the buttons from this call; a second call still
        // adds a second row to the parent.
        items.clear();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (final TradeHomeView.FunctionItem f : functions) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(f.getTitle());
            // An icon id of 0 means no icon; any other id puts the icon above the text.
            if (f.getIconRes() != 0) button.setCompoundDrawablesWithIntrinsicBounds(0, f.getIconRes(), 0, 0);
            button.setPadding(0, ButtonStyler.dpToPx(10), 0, ButtonStyler.dpToPx(10));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Each listener captures its own item, so a click reads that item's values at
                    // the time of the click.
                    intent.putExtra("index", f.getAction());
                    intent.putExtra("tradeType", f.getTradeType());
                    ActivityRouter.open(v.getContext(), f.getPageId(), intent);
                }
            });
            // A width of 0 with weight 1 splits the row evenly; with four items, each button gets
            // a quarter.
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            items.add(button);
        }
        parent.addView(row);
    }
}
