/*
 * Builds a full-width drop-down popup from the trade_title_pop layout and handles its buttons
 * through one shared click listener. initView must run before any click, because popupWindow stays
 * null until then and every branch checks for null before it shows or dismisses. The pop button
 * opens the popup under the page title view. The stock and more buttons close it first, then
 * refresh the trade session or open another page.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cylelor.app.xm.R;
import com.wellebex.winner.application.session.TradeSession;
import com.wellebex.winner.application.frame.page.PageTitleManager;
import com.wellebex.winner.application.base.BaseView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;

public abstract class TradeAbstractView extends BaseView {

	/**
	 * Created once in initView; every show and dismiss below acts on this same instance.
	 */
	private PopupWindow popupWindow;
	
	public TradeAbstractView(Context context, String menuId, Bundle bundle) {
		super(context, menuId, bundle);
	}
	
	@Override
	protected void initView() {
		View view = inflater.inflate(R.layout.trade_title_pop, null);
		popupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// An empty bitmap drawable gives the popup a background, so that with outside touch
		// enabled a tap elsewhere dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		view.findViewById(R.id.trade_stock_button).setOnClickListener(clickListener);
		view.findViewById(R.id.trade_more_button).setOnClickListener(clickListener);
		ButtonStyler.apply((Button) view.findViewById(R.id.trade_stock_button));
	}
	
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.trade_stock_button:
				if ((popupWindow != null) && (popupWindow.isShowing())) {
					popupWindow.dismiss();
				}
				AccountInfo accountInfo = WinnerApplication.getInstance().getSessionStore().getCurrentAccount();
				// All three account kinds trigger the same session refresh; an account of any
				// other kind leaves the session as it is.
				if (accountInfo.isStockAccount()) {
					TradeSession.getInstance().refresh();
				}else if (accountInfo.isMarginAccount()) {
					TradeSession.getInstance().refresh();
				}else if (accountInfo.isOptionAccount()) {
					TradeSession.getInstance().refresh();
				}
				break;
			case R.id.trade_pop_button:
				// Showing only while hidden keeps an open popup from being shown a second time.
				if ((popupWindow != null) && (!popupWindow.isShowing())) {
					popupWindow.showAsDropDown(PageTitleManager.getInstance().getTitleView());
				}
				break;
			case R.id.trade_more_button:
				if ((popupWindow != null) && (popupWindow.isShowing())) {
					popupWindow.dismiss();
				}
				ActivityRouter.open(context, "1-21-32");
				break;
			default:
				break;
			}
		}
	};
}
