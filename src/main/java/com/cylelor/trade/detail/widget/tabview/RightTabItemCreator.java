package com.cylelor.trade.detail.widget.tabview;

import android.content.Context;

import com.cylelor.trade.detail.model.ResourceManager;

/**
 * Tabs of the landscape chart's right panel (five/ten prices, details): plain tab items in the
 * panel's tab text colour.
 */
public class RightTabItemCreator implements TabItemFactory {

    @Override
    public TabItemView create(Context context, Integer textSize, Integer itemHeight) {
        TabItemView item = new TabItemView(context, textSize, itemHeight);
        item.setTextColor(ResourceManager.getColorValue("stock_detail_tab_text_color_normal"));
        return item;
    }

    public static TabItemFactory getCreater() {
        return new RightTabItemCreator();
    }
}
