/*
 * A single tab whose inflated layout holds a text view and a notice icon, taking an equal weighted
 * share of its row. It records the drawn width of its text so the tab bar can size its indicator,
 * and rotates the notice icon to mark whether a popup is open.
 */
package com.cylelor.trade.detail.widget.tabview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.stock.util.ArrowAnimator;
import com.wellebex.winner.helper.ButtonStyler;

public class TabItemView extends LinearLayout {
	
	private TextView textView;
	
	private int index;
	
	protected View itemView;
	
	protected Context context;
	
	private float textWidth = 0;
	
	protected ImageView noticeIcon;
	
	public TabItemView(Context context, Integer textSize, Integer itemHeight) {
		super(context);
		this.context = context;
		initViews(textSize, itemHeight);
	}
	
	/**
	 * Runs from the constructor, so an overriding createItemView executes before the subclass
	 * constructor body; it may use context, which is set first. itemView is this view itself,
	 * since inflating with this as root attaches the layout and returns the root, so width 0 with
	 * weight 1 splits the row evenly.
	 */
	private void initViews(int textSize, int itemHeight){
		itemView = createItemView();
		itemView.setLayoutParams(
				new LayoutParams(0, ButtonStyler.dpToPx(itemHeight), 1.0f));
		textView = (TextView) itemView
				.findViewById(R.id.tab_text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		noticeIcon = (ImageView) itemView.findViewById(R.id.icon_notice);
	}
	
	public static TabItemFactory getCreater(){
		return new TabItemFactory() {
			@Override
			public TabItemView create(Context context, Integer textSize, Integer itemHeight) {
				return new TabItemView(context, textSize, itemHeight);
			}
		};
		
	}
	
	protected View createItemView() {
		return inflate(context, R.layout.my_tab_view_item_layout, this);
	}

	public void setNoticeVisible(boolean isVisible){
		noticeIcon.setVisibility(isVisible?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Posted to the view's message queue so the rotation runs after current work; the flag passes
	 * through to ArrowAnimator.rotate.
	 */
	public void updateNoticeIcon(final boolean isShowUp) {
		this.post(new Runnable() {

			@Override
			public void run() {
				ArrowAnimator.rotate(noticeIcon, isShowUp);
			}
		});
	}

	public int getIndex() {
		return index;
	}
	
	public View getLayoutView() {
		return this;
	}

	public String getText() {
		return textView.getText().toString();
	}
	
	public float getTextValueWidth(){
		return textWidth;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		textView.setSelected(selected);
	}
	
	public void setText(int resId){
		textView.setText(context.getResources().getString(resId));
	}
	
	/**
	 * Measures the text with the view's paint; getTextValueWidth returns this value and the tab
	 * bar uses it for the indicator. It stays 0 until this overload is called.
	 */
	public void setText(CharSequence sequence){
		textView.setText(sequence);
		textWidth = textView.getPaint()
				.measureText(sequence.toString());
	}
	
	public void setTextColor(int color){
		textView.setTextColor(color);
	}
}
