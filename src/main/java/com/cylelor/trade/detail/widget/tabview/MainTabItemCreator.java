package com.cylelor.trade.detail.widget.tabview;

import android.content.Context;

/**
 * Tabs of the landscape chart's main tab bar: tab items with the arrow icon that shows whether
 * the "more" panel is open.
 */
public class MainTabItemCreator implements TabItemFactory {

    @Override
    public TabItemView create(Context context, Integer textSize, Integer itemHeight) {
        return new ArrowTabItemView(context, textSize, itemHeight);
    }

    public static TabItemFactory getCreater() {
        return new MainTabItemCreator();
    }
}
