/*
 * A tab item that inflates the arrow variant of the item layout instead of the default one, plus a
 * factory that buildTabs or rebuildTabs can take to produce such items.
 */
package com.cylelor.trade.detail.widget.tabview;

import android.content.Context;
import android.view.View;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;

public class ArrowTabItemView extends TabItemView {

	public ArrowTabItemView(Context context, Integer textSize, Integer itemHeight) {
		super(context, textSize, itemHeight);
		// noticeIcon is already set here because the superclass constructor inflated the layout;
		// when isBlack() is true its image is replaced.
		if(ResourceManager.isBlack())
            this.noticeIcon.setImageResource(ResourceManager.getResourceId("colligate_more_fields"));
	}
	
	@Override
	public View createItemView() {
		return inflate(context, R.layout.my_tab_item_view_with_arrow, this);
	}
	
	public static TabItemFactory getCreater(){
		return new TabItemFactory() {
			@Override
			public TabItemView create(Context context, Integer textSize, Integer itemHeight) {
				return new ArrowTabItemView(context, textSize, itemHeight);
			}
		};
		
	}

}
