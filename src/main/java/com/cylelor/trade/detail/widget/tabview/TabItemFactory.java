/*
 * Lets callers choose which TabItemView subclass fills the tab row.
 */
package com.cylelor.trade.detail.widget.tabview;

import android.content.Context;

public interface TabItemFactory {

	public TabItemView create(Context context, Integer textSize, Integer itemHeight);
}
