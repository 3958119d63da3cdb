/*
 * A tab bar with a sliding indicator under the selected tab and optional split lines between tabs.
 * One tab can open a popup list of choices. The bar sits in a vertical stack with a content area
 * and a popup area inflated from a container layout. buildTabs creates items through a
 * TabItemFactory, wires each to a shared click listener and marks the tab width as pending; the
 * next onMeasure splits the measured width evenly and places the indicator. Selection by click,
 * index, name or popup entry moves selectedTab, swaps text colors, moves the indicator and
 * notifies the TabSelectedListener. setPopupTab turns one tab into a popup opener, replacing its
 * click listener, until another tab takes that role or the tabs are rebuilt.
 */
package com.cylelor.trade.detail.widget.tabview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.widget.MoreOptionsPopup;
import com.cylelor.trade.common.LoadingView;
import com.wellebex.winner.application.widget.TabBarWidget;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

public class MyTabViewWithNotice extends LinearLayout
{
    private LinearLayout tabBar;
    private LinearLayout contentContainer;
    private RelativeLayout popupContainer;
    private LinearLayout tabRow;
    
    private View containerView;
    
    private MoreOptionsPopup tabPopup;
    /**
     * Entries of the current popup, kept so getTabIndexByName can map an entry's text to
     * popupTabIndex.
     */
    private final List<String> popupItems = new ArrayList<String>();
    /**
     * Whether the popup opens below its tab; read both when the popup is shown and when it is
     * dismissed, so the last setPopupTab call decides both.
     */
    private boolean popupBelow = true;

    private List<TabItemView> tabViews = new ArrayList<TabItemView>();
    private TabItemView selectedTab;
    private View indicatorView;
    private LayoutParams indicatorParams;
    
    /**
     * Texts given to buildTabs; name lookups compare against these, not against the text a tab
     * currently shows, and getTabViewSize counts them.
     */
    private CharSequence[] tabNames;
    
    /**
     * Width of one tab in pixels, or -1 until onMeasure computes it; the indicator is placed only
     * once this is positive.
     */
    private int tabWidth = -1;
    private int textSize;
    private int itemHeight;
    /**
     * Extra pixels added to the selected text width to get the indicator width.
     */
    private int moreButtonWidth = 0;
    
    /**
     * When true, onMeasure recomputes tabWidth and snaps the indicator; set after building or
     * selecting by name, cleared after a click selection.
     */
    private boolean pendingWidthUpdate = false;

    private TabBarWidget.ItemStyle itemStyle;
    
    private TabSelectedListener tabSelectedListener;
    private LoadingView loadingView;
    private int selectedBgId;
    private int normalBgId;
    
    private int normalTextColor;
    private int selectedTextColor;
    
    private int splitLineColor;
    
    private boolean showSplitLines = true;

    /**
     * 1 puts the content above the tab bar, any other value puts the tab bar first; read only in
     * initViews.
     */
    private int layoutOrder = 0;
    
    public MyTabViewWithNotice(Context context)
    {
        super(context);
        initViews();
    }
    
    public MyTabViewWithNotice(Context context, int layoutOrder) {
    	super(context);
    	this.layoutOrder = layoutOrder;
    	initViews();
    }

    public MyTabViewWithNotice(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        initViews();
    }
    
    /**
     * Selects and recolors the given tab but leaves deselecting the previous one to the caller.
     * The 150 ms animation runs only when tabWidth is known; during buildTabs it is -1, so the
     * first placement waits for onMeasure.
     */
    private void selectTab(TabItemView tabItemView) {
        selectedTab = tabItemView;
        selectedTab.setSelected(true);
        applyTextColor(selectedTab, true);
        if(tabWidth > 0){
            updateIndicator(150);
        }
    }
    
    /**
     * The indicator spans the selected text plus moreButtonWidth, or just the text when that would
     * not fit in a tab, and is centred in the tab. E.g. tabWidth 200, moreButtonWidth 30, text 60,
     * index 2 gives width 90 and offset 400 + (200 - 90) / 2 = 455. A duration of 0 or less jumps
     * there; otherwise it animates from the current x.
     */
    private void updateIndicator(int duration){
        int indicatorWidth = (int)(moreButtonWidth+selectedTab.getTextValueWidth());
        if (indicatorWidth >= tabWidth) 
		{
        	indicatorWidth = (int)selectedTab.getTextValueWidth();
		}
        indicatorParams.width = indicatorWidth;
        indicatorView.setLayoutParams(indicatorParams);
        
        int index = (Integer)selectedTab.getTag();
        final float indicatorOffset = tabWidth * index  + (tabWidth-indicatorWidth)/2;
        if(duration <= 0){
        	indicatorView.setTranslationX(indicatorOffset);
        }else{
            ObjectAnimator scroller = ObjectAnimator.ofFloat(indicatorView, "translationX",  indicatorView.getX(), indicatorOffset);
            scroller.setDuration(duration).start();
        }
    }

    /**
     * Theme values must be loaded before the tab row takes its background, and layoutOrder must
     * already be set, which is why the two-argument constructor assigns it first. The tab bar
     * stacks the tab row above the indicator.
     */
    private void initViews()
    {
        loadThemeResources();
        setOrientation(LinearLayout.VERTICAL);

        loadingView = new LoadingView(getContext());

        indicatorView = new View(getContext());
        indicatorView.setBackgroundColor(getContext().getResources().getColor(R.color.bg_ff322f));
        indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getContext().getResources().getDimensionPixelSize(R.dimen.tab_notice_bar_height));
        moreButtonWidth = getContext().getResources().getDimensionPixelSize(R.dimen.tab_notice_bar_more_width);
        indicatorView.setLayoutParams(indicatorParams);
        
        tabBar = new LinearLayout(getContext());
        tabBar.setOrientation(LinearLayout.VERTICAL);

        tabRow = new LinearLayout(getContext());
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        tabRow.setBackgroundColor(getBackgroundColor());
        LayoutParams tabRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabRow.setLayoutParams(tabRowParams);
        tabBar.setLayoutParams(tabRowParams);
        tabBar.addView(tabRow);
        tabBar.addView(indicatorView);
        
        

        containerView = LayoutInflater.from(getContext()).inflate(R.layout.view_tab_view_container, null);
        contentContainer = (LinearLayout) containerView.findViewById(R.id.ll_tab_content);
        popupContainer = (RelativeLayout) containerView.findViewById(R.id.rl_tab_popup);

        if(layoutOrder == 1){
            addView(containerView);
            addView(tabBar);
        }else{
            addView(tabBar);
            addView(containerView);
        }
    }
    
    /**
     * Non-positive widths are ignored so an unmeasured view keeps -1; a positive width moves the
     * indicator at once without animation.
     */
    private void setTabWidth(int tabWidth)
    {
        if(tabWidth > 0){
            this.tabWidth = tabWidth;
            updateIndicator(0);
        }
    }

    protected int getBackgroundColor(){
        return ResourceManager.getColorValue("stock_detail_tab_background_color");
    }
    
    /**
     * Built names are checked first and give that tab's tag, which equals its position. Next, a
     * matching popup entry gives popupTabIndex if a popup exists and that index is in range. Any
     * other name gives 0.
     */
    public int getTabIndexByName(String tabName)
    {
        for(int i = 0; i< tabNames.length; i++){
            if(tabName.equals(tabNames[i])){
                return (Integer)tabViews.get(i).getTag();
            }
        }
        if(tabPopup != null && popupTabIndex >= 0 && popupTabIndex < tabNames.length){
        	for(int i = 0; i< popupItems.size(); i++){
        		if(tabName.equals(popupItems.get(i))){
        			return popupTabIndex;
        		}
        	}
            
            return 0;
        }else{
            return 0;
        }
    }
    
    /**
     * Wraps at both ends: with 4 tabs at index 0, previous is (0 - 1 + 4) % 4 = 3, and next from 3
     * is (3 + 1 + 4) % 4 = 0. Returns -1 with no tabs; otherwise it reads selectedTab, so a tab
     * must be selected.
     */
    public int getAdjacentTabIndex(boolean isPrevious){
        return getTabViewSize() <= 0? 
                -1 : (isPrevious?
                        (getShowIndex() - 1 + getTabViewSize())%getTabViewSize():
                        (getShowIndex() + 1 + getTabViewSize())%getTabViewSize());
    }
    
    /**
     * An index outside the built names gives an empty string.
     */
    public String getTabName(int index){
        return index>=0 && index<tabNames.length? tabNames[index].toString(): "";
    }

    /**
     * Running this again overwrites colors and backgrounds set through setTabBackgroundIds or
     * setTabTextColors.
     */
    public void loadThemeResources(){
		selectedBgId = ResourceManager
				.getResourceId("default_my_tab_view_background_right");
		normalBgId = ResourceManager
				.getResourceId("default_my_tab_view_background_left");
		normalTextColor = ResourceManager
				.getColorValue("my_tab_text_color_normal");
		selectedTextColor = ResourceManager
				.getColorValue("my_tab_text_color_selected");
		splitLineColor = ResourceManager
				.getColorValue("my_tab_split_line_color");
	}
    
    /**
     * Only tabs built after this call see the new backgrounds, since they are applied in
     * buildTabs.
     */
    public void setTabBackgroundIds(int selectedBgId, int normalBgId){
        this.selectedBgId = selectedBgId;
        this.normalBgId = normalBgId;
    }

    public void setPopupItems(final int tabIndex, final List<String> items) {
        setPopupTab(tabIndex, items, null, true);
    }

    /**
     * Index of the tab that opens the popup, or -1 when none does; buildTabs resets it.
     */
    private int popupTabIndex = -1;

    /**
     * Returns without change when tabIndex names no built tab. A previous popup tab gets the
     * shared click listener back and hides its notice icon, so one tab at a time opens a popup. A
     * new popup replaces any old one; an empty title picks the constructor without a title.
     */
    public void setPopupTab(final int tabIndex, final List<String> items, String title, boolean popupBelow){
        if(tabViews == null || tabViews.size() <= 0 || tabIndex < 0 || tabIndex >= tabViews.size()){
            return;
        }
        
        this.popupBelow = popupBelow;
        popupItems.clear();
        popupItems.addAll(items);

        if (popupTabIndex >= 0 && popupTabIndex != tabIndex && popupTabIndex < tabViews.size()) {
            TabItemView oldTab = tabViews.get(popupTabIndex);
            oldTab.setOnClickListener(tabClickListener);
            oldTab.setNoticeVisible(false);
        }
        popupTabIndex = tabIndex;
        final TabItemView tab = tabViews.get(tabIndex);
        tab.setNoticeVisible(true);
        // The icon's closed state is false when the popup opens below and true when it opens
        // above; showing the popup flips it and dismissing restores it.
        if (!this.popupBelow) {
            tab.updateNoticeIcon(true);
        }
        
       if(ButtonStyler.isEmpty(title)){
           tabPopup = new MoreOptionsPopup(getContext(), items);
       } else{
           tabPopup = new MoreOptionsPopup(getContext(), items, title);
       }
		tabPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Posted so the icon update runs after the dismissal; the direction is read from
				// the field at run time, not captured.
				post(new Runnable() {

					@Override
					public void run() {
						if (MyTabViewWithNotice.this.popupBelow) {
							tab.updateNoticeIcon(false);
						} else {
							tab.updateNoticeIcon(true);
						}
					}
				});
			}
		});

        // Picking an entry selects the popup tab if needed, labels it with the entry's tag text
        // and reports that text with the tab's index, so a listener must be set.
        tabPopup.setItemClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                tabPopup.dismiss();

                if(selectedTab != tab){
                    selectedTab.setSelected(false);
                    applyTextColor(selectedTab, false);
                    selectTab(tab);
                    pendingWidthUpdate = false;
                }
                selectedTab.setText((String) v.getTag());
                tabSelectedListener.onTabSelected((String) v.getTag(), (Integer) tab.getTag());
            }
        });

        // This replaces the shared listener, so a click here only shows the popup. When opening
        // above, the vertical offset is minus the content height minus the item height in pixels,
        // which lifts the popup over the tab.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v)
            {
                if (tabPopup != null) {
					if (MyTabViewWithNotice.this.popupBelow) {
						tab.updateNoticeIcon(true);
						tabPopup.showAsDropDown(v, 0, 1);
					} else {
						tab.updateNoticeIcon(false);
						tabPopup.showAsDropDown(
								v,
								0,
								-tabPopup.getContentHeight()
										- ButtonStyler.dpToPx(itemHeight)
						);
					}
				}
            }
        });
        
        // If the popup tab is already selected, its label becomes the popup's selected entry at
        // once.
        if (selectedTab == tab)
        {
            selectedTab.setText((String) tabPopup.getSelectedView().getTag());
        }
    }

    public void setContentView(View contentView){
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
    }
    
    protected void applyTextColor(TabItemView tab, boolean selected)
    {
    	if(tab==null)return;
        if(selected){
            tab.setTextColor(selectedTextColor);
        }else{
            tab.setTextColor(normalTextColor);
        }
    }

    /**
     * The last tab gets selectedBgId and every other tab normalBgId, whichever tab is selected;
     * itemStyle is not consulted.
     */
    protected void applyTabBackground(TabItemView tab, boolean lastItem, TabBarWidget.ItemStyle itemStyle)
    {
        if (tab!=null) 
	    	if (lastItem)
	        {
	            tab.setBackgroundResource(selectedBgId);
	        } else
	        {
	            tab.setBackgroundResource(normalBgId);
	        }
    }
    
    /**
     * Matches each tab's current text, so a popup tab is found by its chosen entry; every tab with
     * that text is updated.
     */
    public void setNoticeVisibleByName(String tabname, boolean isVisible){
   	 	for(TabItemView tab_item : tabViews){
   	 		if(!tabname.equals(tab_item.getText())){
   	 			continue;
   	 		}
   	 		tab_item.setNoticeVisible(isVisible);
 		}
   }
    
    /**
     * Items pair with tabs by position, so the list must be no longer than the tab list; the entry
     * equal to the literal below is left as it is. Disabled tabs ignore clicks and show at 30
     * percent opacity.
     */
    public void setTabsEnabled(List<String> items, boolean isVisible){
    	for(int i=0; i<items.size(); i++){
    		if(items.get(i).equals("日K")){
    			continue;
    		}
    		if(!isVisible){
        		tabViews.get(i).setClickable(false);
        		tabViews.get(i).setEnabled(false);
        		tabViews.get(i).setAlpha(0.3f);
        	}else{
        		tabViews.get(i).setClickable(true);
        		tabViews.get(i).setEnabled(true);
        		tabViews.get(i).setAlpha(1f);
        	}
    	}
    }

    /**
     * Resets popup state and tabWidth, then creates one item per text through the factory, or a
     * plain TabItemView without one. Each tag is the item's position, which every index lookup
     * relies on. Old views in the row are not removed here; rebuildTabs clears them first.
     */
    public void buildTabs(CharSequence[] tabTexts, int textSize, int itemHeight, TabBarWidget.ItemStyle itemStyle,
                          int selectTabIndex, TabItemFactory factory)
    {
    	popupTabIndex = -1;
    	tabPopup = null;
    	popupItems.clear();
    	this.tabNames = tabTexts;
    	tabWidth = -1;
    	
        this.textSize = textSize;
        this.itemHeight = itemHeight;
        this.itemStyle = itemStyle;
        tabViews.clear();
        
        int verticalMargin = getContext().getResources().getDimensionPixelSize(R.dimen.tab_split_line_top_bottom_margin);
        // One LayoutParams is shared by every split line: its height is the item height in pixels
        // minus twice the margin, and its top margin centres it.
        LayoutParams splitLineParams = new LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.tab_split_line_width),
                ButtonStyler.dpToPx(itemHeight) - verticalMargin*2);
        
        for (int i = 0; i < tabTexts.length; i++)
        {
            TabItemView item = null;
            if (factory == null) {
                item = new TabItemView(getContext(), textSize, itemHeight);
            } else {
                item = factory.create(getContext(), textSize, itemHeight);
            }
            item.setText(tabTexts[i]);
            item.setTag(i);
            applyTabBackground(item, i == tabTexts.length - 1, itemStyle);
            item.setOnClickListener(tabClickListener);
            if (i == selectTabIndex)
            {
                selectTab(item);
                item.setSelected(true);
                applyTextColor(item, true);
            } else
            {
                applyTextColor(item, false);
            }
            
            tabViews.add(item);
            tabRow.addView(item);
            
            // Lines go only between tabs, so n tabs get n - 1 lines.
            if(showSplitLines && i < tabTexts.length - 1){
                View splitLine = new View(getContext());
                splitLine.setBackgroundColor(splitLineColor);
                splitLineParams.topMargin = verticalMargin;
                splitLine.setLayoutParams(splitLineParams);
                tabRow.addView(splitLine);
            }
        }
        // The next onMeasure divides the width among the new tabs and places the indicator.
        pendingWidthUpdate = true;
    }


    /**
     * Reuses the text size, item height and style of the last build, and selects the first tab.
     */
    public void rebuildTabs(CharSequence[] tabTexts, TabItemFactory factory){
        clearTabs();
        buildTabs(tabTexts, textSize, itemHeight, itemStyle, 0, factory);
    }

    /**
     * Resizes the loading view only when its height differs from the content area's by more than 5
     * pixels, then shows it in place of the content.
     */
    public void showLoadingView()
    {
        int viewHeight = contentContainer.getHeight();
        if (Math.abs(viewHeight - loadingView.getHeight()) > 5)
        {
            loadingView.setViewHeight(viewHeight);
        }
        contentContainer.removeAllViews();
        contentContainer.addView(loadingView);
    }
    
    public void setTabTextColors(int norColor, int selColor)
    {
        this.normalTextColor = norColor;
        this.selectedTextColor = selColor;
    }
    
    public void setPopupView(View popupView){
        popupContainer.removeAllViews();
        popupContainer.addView(popupView);
    }
    
    /**
     * Also makes the next measure pass recompute the tab width and snap the indicator.
     */
    public void selectTabByName(String tabName){
        setTabShowByTabName(tabName);
        pendingWidthUpdate = true;
    }
    
    /**
     * Goes through setTabShowByIndex, so moving onto the popup tab reports its current entry;
     * wraps from last to first.
     */
    public void selectNextTab(){
        if(getTabViewSize()>0){
            setTabShowByIndex(getAdjacentTabIndex(false));
        }
    }
    
    public boolean hasPopupView(){
        return popupContainer.getChildCount() != 0;
    }
    
    public void clearPopupView(){
        popupContainer.removeAllViews();
    }
    
    public void clearContent(){
        contentContainer.removeAllViews();
    }
    
    public void clearTabs(){
        clearContent();
        tabRow.removeAllViews();
        tabViews.clear();
        tabNames = null;
    }
    
    /**
     * Needs a selected tab; the tag is its position.
     */
    public int getShowIndex(){
        return (Integer) selectedTab.getTag();
    }
    
    public String getShowingTabName(){
    	return selectedTab!=null?selectedTab.getText():"";
    }

    public List<TabItemView> getTabView(){
	return tabViews;
	}
    /**
     * Counts built names, not list entries, so it is 0 after clearTabs.
     */
    public int getTabViewSize(){
        return tabNames == null? 0: tabNames.length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        if (pendingWidthUpdate && tabNames != null) {
            int tabwidth = getMeasuredWidth()/tabNames.length;
            if (this.tabWidth != tabwidth) {
                setTabWidth(tabwidth);
            }
        }
    }

    public void setOnTabSelectedListener(TabSelectedListener listener)
    {
        tabSelectedListener = listener;
    }
    
    public void setTabBackgroundResourceId(int bgResId){
        tabBar.setBackgroundResource(bgResId);
    }

    /**
     * Selects through clicks so the flow matches a user tap. For the popup tab, whose click only
     * opens the popup, it clicks the popup's selected entry instead. Out-of-range indexes are
     * ignored.
     */
    public void setTabShowByIndex(int tabIndex)
    {
         if (tabIndex >= 0 && tabIndex < tabViews.size())
         {
        	 if(tabIndex!=popupTabIndex){
        		 tabViews.get(tabIndex).performClick();
        	 }else{
        		 tabPopup.getSelectedView().performClick();
        	 }
         }
         return;
    }

    /**
     * Unknown names resolve to index 0. The listener fires when the selection changes and again
     * for the popup tab, whose label takes the given name, so switching to the popup tab reports
     * twice.
     */
    public void setTabShowByTabName(String tabName)
    {
        int index = getTabIndexByName(tabName);
        
        TabItemView item = tabViews.get(index);
        if (selectedTab != item) {
            selectedTab.setSelected(false);
            applyTextColor(selectedTab, false);
            selectedTab = item;
            selectedTab.setSelected(true);
            applyTextColor(selectedTab, true);
            if(tabWidth > 0){
                updateIndicator(0);
            }
            
            tabSelectedListener.onTabSelected(tabName, index);
        }
        
        if(popupTabIndex == index){
            tabViews.get(popupTabIndex).setText(tabName);
            tabSelectedListener.onTabSelected(tabName, index);
        }
    }

    
    /**
     * Replaces the list that builds, clicks and lookups use; buildTabs clears it in place.
     */
    public void setTabView(List<TabItemView> tabViews) {
		this.tabViews = tabViews;
	}

	/**
	 * Shared by every ordinary tab. A click on the selected tab does nothing; otherwise the old
	 * tab is deselected, the clicked one selected with a 150 ms animation, measure-driven updates
	 * stop, and the built name and index are reported.
	 */
	private View.OnClickListener tabClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if(selectedTab != v){
                selectedTab.setSelected(false);
                applyTextColor(selectedTab, false);
                
                selectTab((TabItemView)v);
                pendingWidthUpdate = false;
                
                int index = (Integer) selectedTab.getTag();
                tabSelectedListener.onTabSelected(tabNames[index].toString(), index);
            }
        }};

    public interface TabSelectedListener
    {

        void onTabSelected(String tabName, int tabIndex);
    }
}
