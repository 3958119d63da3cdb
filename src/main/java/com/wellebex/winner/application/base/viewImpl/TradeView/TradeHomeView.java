/*
 * Builds the trade home screen: a ViewPager with one page per distinct account type in the session
 * store, three tab buttons that move to pager positions 0 to 2, and an account area for the page
 * in view. pageTypes records each page's account type in pager order, and the page listener, the
 * account-area click and refreshView read it. Stock and margin pages get an eight-item grid in
 * tabGroups and a HomeTradeMenu kept for badge refreshes. After the first layout, refreshView
 * restores the saved tab from the bundle and may open the holding item once.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.utilities.analytics.Analytics;
import com.wellebex.winner.application.base.BaseView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.home.components.HomeTradeMenu;
import com.wellebex.winner.application.hsactivity.home.components.NewsComponent;
import com.wellebex.winner.views.tab.TabPagerAdapter;
import com.wellebex.winner.business.menu.MenuProvider;
import com.wellebex.winner.business.menu.MenuProvider.MenuEntry;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.model.AccountItem;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeHomeView extends BaseView {

	private TextView stockTab;
	private TextView marginTab;
	private TextView optionTab;
	private ViewPager viewPager;

	private LinearLayout changeLoginLayout; // 显示帐号列表按钮
	private ImageView loginImage;
	private TextView accountNumberText; // 帐号文本显示的控件
	private TextView accountRemarkText; // 账户类型的文本显示的控件
	private TextView accountStrText; // 显示已登录还是请登录的文本显示的控件

	/**
	 * Account types of the stock, margin and option tags: 1, 3 and 4.
	 */
	private final int tabTypes[] = new int[] { 1, 3, 4 }; // 1：普通交易；3：融资交易；4：期权交易

	/**
	 * Index 0 is filled by the stock page (type 1) and index 1 by the margin page (type 3);
	 * refreshView indexes it by pager position for the holding shortcut.
	 */
	private final TabGroup[] tabGroups;
	/**
	 * Holds the stock and margin menus only, in page build order, for refreshTabComponents.
	 */
	private final List<HomeTradeMenu> tabComponents = new ArrayList<HomeTradeMenu>();
	private final List<Integer> pageTypes = new ArrayList<Integer>(); // 每个页面对应的帐号类型，按页面顺序
	/**
	 * Read from the bundle's index key in refreshView; the select methods write that key back, so
	 * the bundle keeps the last selected tab.
	 */
	private int currentIndex = 0; // 当前选中的页签
	/**
	 * Copied from the bundle's gotoHold flag; when it is true, refreshView clicks the holding item
	 * and clears the flag in the bundle.
	 */
	private boolean gotoHold = false;
	
	@SuppressLint("HandlerLeak")
	public TradeHomeView(Context context, String menuId, Bundle bundle) {
		super(context, menuId, bundle);
		// Both grids must exist before initView, which fills them while building pages; the
		// context is cast to Activity, so this view needs an Activity context.
		tabGroups = new TabGroup[] { new TabGroup((Activity) context, null), new TabGroup((Activity) context, null), };
		initView();
	}

	/**
	 * 跳转到交易页
	 * 
	 * @param context
	 * @param str
	 * @param tabType
	 *            1：普通交易；3：融资交易；4：期权交易
	 */
	private void openTrade(Context context, String str, int tabType, boolean isLogin) {
		Intent intent = new Intent();
		// When isLogin is true, the login activity opens with the trade type and a fixed activity
		// id and clears the activities above it if it is already in the stack; otherwise the page
		// id in str opens with an empty intent and no transition animation.
		if (isLogin) {
			intent.setClass(context, TradeLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("tradeType", tabType);
			intent.putExtra("activity_id", "1-21-1");
			context.startActivity(intent);
		} else {
			ActivityRouter.open(context, str, intent);
			((Activity) context).overridePendingTransition(0, 0);
		}
	}
	
	/**
	 * Fills the account area for an existing account: the selected login icon, the dark account
	 * name and the switch-account hint, then the type label for tabType.
	 */
	private void showAccount(AccountInfo accountInfo, int tabType) {
		loginImage.setImageDrawable(context.getResources().getDrawable(R.drawable.login_select_img));
		accountNumberText.setTextColor(context.getResources().getColor(R.color._000f1a));
		accountNumberText.setText(accountInfo.getDisplayName());
		accountStrText.setTextColor(context.getResources().getColor(R.color._818b91));
		accountStrText.setText(context.getResources().getString(R.string.switch_account_trade));
		updateCreditRemark(tabType);
	}
	
	/**
	 * Appends an account settings entry routed to page 1-21-55 to the end of the given menu list,
	 * so it comes after the provider's entries.
	 */
	private void addAccountSetItem(List<MenuEntry> list) {
		MenuEntry entry = new MenuEntry();
		entry.setPageId("1-21-55");
		entry.setTitle(context.getResources().getString(R.string.account_set));
		entry.setSubtitle(context.getResources().getString(R.string.account_set));
		list.add(entry);
	}
	
	/**
	 * Shows the first known account name for tabType with a go-to-login hint; shows must hold at
	 * least one element, which both callers check. The remark is hidden first, and
	 * updateCreditRemark then shows it again for types 3 and 4.
	 */
	private void showLoginPrompt(String[] shows, int tabType) {
		String item = shows[0];
		accountNumberText.setTextColor(context.getResources().getColor(R.color._818b91));
		accountNumberText.setText(item);
		loginImage.setImageDrawable(context.getResources().getDrawable(R.drawable.login_img));
		accountStrText.setTextColor(context.getResources().getColor(R.color._818b91));
		accountRemarkText.setVisibility(View.GONE);
		accountStrText.setText(context.getResources().getString(R.string.trade_home_go_login));
		updateCreditRemark(tabType);
	}
	
	/**
	 * Chooses what the account area shows for tabType, in this order: the current account if its
	 * type matches; otherwise every stored account of that type, each made current in turn, so the
	 * last match wins; otherwise a login prompt; otherwise the not-logged-in state. Example: the
	 * current account is type 1, tabType is 3, and the list holds margin accounts M1 then M2, so
	 * M2 ends up displayed and current.
	 */
	private void refreshAccount(int tabType) {		
		List<AccountInfo> list = getAccountList();
		if ((list != null) && (list.size() > 0))	{
			AccountInfo cur = WinnerApplication.getInstance().getSessionStore().getCurrentAccount();
			if (cur != null && cur.getAccountItem().getType() == tabType) {
				showAccount(cur, tabType);
			} else {
				boolean found = false;
				for (AccountInfo ai : list) {
					if (ai.getAccountItem().getType() == tabType) {
						showAccount(ai, tabType);
						found = true;
						WinnerApplication.getInstance().getSessionStore().setCurrentAccount(ai);
					}
				}
				if (!found) {
					String[] shows = AccountUtils.getAccountNames(tabType);
					if ((shows != null) && (shows.length > 0)) {
						showLoginPrompt(shows, tabType);
					} else {
						showNotLogin();
					}
				}
			}
		} else {
			// With no stored accounts, the area falls back to the known account names or the
			// not-logged-in state.
			String[] shows = AccountUtils.getAccountNames(tabType);
			if ((shows != null) && (shows.length > 0)) {
				showLoginPrompt(shows, tabType);
			} else {
				showNotLogin();
			}
		}
	}

	/**
	 * Compares tabType with tabTypes: type 1 hides the label, 3 shows the blue credit label and 4
	 * shows the orange option label. Any other type, such as 2, leaves the label unchanged.
	 */
	private void updateCreditRemark(int tabType) {
		if (tabTypes[0] == tabType) {
			accountRemarkText.setVisibility(View.GONE);
		} else if (tabTypes[1] == tabType) {
			accountRemarkText.setBackground(context.getResources().getDrawable(R.drawable.switch_account_list_view_textview));
			accountRemarkText.setTextColor(context.getResources().getColor(R.color._2297E6));
			accountRemarkText.setText(context.getResources().getString(R.string.credit));
			accountRemarkText.setVisibility(View.VISIBLE);
		} else if (tabTypes[2] == tabType) {
			accountRemarkText.setBackground(context.getResources().getDrawable(R.drawable.switch_account_list_view_textview_orange));
			accountRemarkText.setTextColor(context.getResources().getColor(R.color._FF703A));
			accountRemarkText.setText(context.getResources().getString(R.string.option));
			accountRemarkText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the store's list with the current account moved to the end. Entries identical to it
	 * are collected first and removed after the loop, because removing during the for-each would
	 * break the iteration; the account is then appended once. Example: [A, B, C] with B current
	 * gives [A, C, B]. Works on the list object the store returns.
	 */
	private List<AccountInfo> getAccountList() {
		List<AccountInfo> list = WinnerApplication.getInstance().getSessionStore().getAccountInfos();
		AccountInfo currentAccount = WinnerApplication.getInstance().getSessionStore().getCurrentAccount(); // 当前登录的帐号
		List<AccountInfo> removeAccountList = new ArrayList<AccountInfo>();
		for (AccountInfo item : list) {
			if (currentAccount == item) {
				removeAccountList.add(currentAccount);
			}
		}
		list.removeAll(removeAccountList);
		if (currentAccount != null) {
			list.add(currentAccount);
		}
		return list;
	}

	/**
	 * Used when no account of the type exists and no names are known: a not-logged-in label, a
	 * log-in-and-open-account hint and no type label.
	 */
	private void showNotLogin() {
		accountNumberText.setTextColor(context.getResources().getColor(R.color._818b91));
		accountNumberText.setText(context.getResources().getString(R.string.trade_home_not_login));
		loginImage.setImageDrawable(context.getResources().getDrawable(R.drawable.login_img));
		accountStrText.setTextColor(context.getResources().getColor(R.color._2C3338));
		accountStrText.setText(context.getResources().getString(R.string.trade_home_login_and_open));
		accountRemarkText.setVisibility(View.GONE);
	}

	/**
	 * 初始化登录控件
	 */
	private void initLoginView() {
		loginImage = (ImageView) findView(R.id.login_img);
		changeLoginLayout = (LinearLayout) findView(R.id.change_login);
		accountNumberText = (TextView) findView(R.id.login_account_number);
		accountStrText = (TextView) findView(R.id.login_account_str);
		accountRemarkText = (TextView) findView(R.id.account_remark);
		accountNumberText = (TextView) findView(R.id.login_account_number); // 帐号文本显示的控件
		accountStrText = (TextView) findView(R.id.login_account_str); // 显示已登录还是请登录的文本显示的控件
		accountRemarkText = (TextView) findView(R.id.account_remark); // 账户类型的文本显示的控件
		// 切换到当前页签对应的帐号，没有则跳转登录
		changeLoginLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pager position maps to the account type of the page shown there. The fixed
				// mapping 1 to 3 (margin), 2 to 4 (option), anything else to 1 (stock) is the fallback.
				int currentItem = viewPager.getCurrentItem();
				int tabType;
				if (currentItem == 1) {
					tabType = 3;
				} else if (currentItem == 2) {
					tabType = 4;
				} else {
					tabType = 1;
				}
				// Example: with pages built for types 1 and 4, position 1 gives 3 from the
				// fallback, but pageTypes yields 4, and 4 is used.
				if (currentItem < pageTypes.size()) {
					tabType = pageTypes.get(currentItem);
				}
				// When the traffic store reports a login, the click goes to page 1-3 with the
				// trade type and a next activity id, and the account search below is skipped.
				if (WinnerApplication.getInstance().getTrafficStore().isLogin()) {
					Intent intent = new Intent();
					intent.putExtra("next_activity_id", "trade");
					intent.putExtra("tradeType", tabType);
					ActivityRouter.open(v.getContext(), "1-3", intent);
				} else {
					AccountInfo accountInfo = WinnerApplication.getInstance().getSessionStore().getCurrentAccount();
					// The current account is reused only when its type matches; otherwise the
					// first stored account of that type becomes current and the trade page opens,
					// and with none the login page opens for the type.
					if (accountInfo == null || accountInfo.getAccountItem() == null || accountInfo.getAccountItem().getType() != tabType) {
						boolean isFind = false;
						List<AccountInfo> list = WinnerApplication.getInstance().getSessionStore().getAccountInfos();
						for (AccountInfo item : list) {
							if (item.getAccountItem().getType() == tabType) {
								isFind = true;
								WinnerApplication.getInstance().getSessionStore().setCurrentAccount(item);
								openTrade(context, "1-21-10", tabType, false);
								break;
							}
						}
						if (!isFind) {
							openTrade(context, "1-21-10", tabType, true);
						}
					} else {
						openTrade(context, "1-21-10", tabType, false);
					}
				}
			}
		});
	}

	/**
	 * 初始化页面按钮
	 */
	private void initTabButtons() {
		stockTab = (TextView) findView(R.id.trade_stock);
		marginTab = (TextView) findView(R.id.margin_stock);
		optionTab = (TextView) findView(R.id.option_stock);
		// Each tab only moves the pager; the tab highlight, bundle index and account refresh
		// happen in the page change listener.
		stockTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEvent("180001");
				viewPager.setCurrentItem(0);
			}
		});
		marginTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEvent("180002");
				viewPager.setCurrentItem(1);
			}
		});
		optionTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEvent("180003");
				viewPager.setCurrentItem(2);
			}
		});
	}

	/**
	 * Highlights the option tab and stores index 2, which refreshView reads back.
	 */
	private void selectOptionTab() {
		stockTab.setSelected(false);
		marginTab.setSelected(false);
		optionTab.setSelected(true);
		if (bundle != null) {
			bundle.putInt("index", 2);
		}
	}

	/**
	 * Highlights the margin tab, logs its event and stores index 1 for refreshView.
	 */
	private void selectMarginTab() {
		Analytics.onEvent("180013");
		stockTab.setSelected(false);
		marginTab.setSelected(true);
		optionTab.setSelected(false);
		if (bundle != null) {
			bundle.putInt("index", 1);
		}
	}

	/**
	 * Highlights the stock tab, logs its event and stores index 0 for refreshView.
	 */
	private void selectStockTab() {
		Analytics.onEvent("180012");
		stockTab.setSelected(true);
		marginTab.setSelected(false);
		optionTab.setSelected(false);
		if (bundle != null) {
			bundle.putInt("index", 0);
		}
	}

	@SuppressLint({"ResourceAsColor", "InflateParams"})
	@Override
	protected void initView() {
		// The root layout is assigned first, and the tab and login view lookups follow it.
		rootView = (LinearLayout) inflater.inflate(R.layout.stock_tab_activity, null);

		initTabButtons();

		initLoginView();

		stockTab.setSelected(true); // 默认选择为全部
		marginTab.setSelected(false); // 默认选择为没有
		optionTab.setSelected(false); // 默认选择为没有

		viewPager = (ViewPager) findView(R.id.viewpage);
		// Registered before the adapter is set. Positions 0 to 2 set the highlight and bundle
		// index, and every position refreshes the account area.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					selectStockTab();
				} else if (position == 1) {
					selectMarginTab();
				} else if (position == 2) {
					selectOptionTab();
				}
				// Page index selects the account type of the page built at that position.
				refreshAccount(pageTypes.get(position));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Distinct account types from the store in store order, deduplicated through contains and
		// so by equals; each becomes one page. Example: items of types 1, 3, 1 give pages for 1
		// and 3.
		final ArrayList<AccountItem> accountItems = new ArrayList<AccountItem>(); // 账号类型列表
		if (WinnerApplication.getInstance().getSessionStore().getAccountItems().size() > 0) {
			for (int i = 0; i < WinnerApplication.getInstance().getSessionStore().getAccountItems().size(); i++) {
				AccountItem accountInfo = WinnerApplication.getInstance().getSessionStore().getAccountItems().get(i);
				if (!accountItems.contains(accountInfo)) {
					accountItems.add(accountInfo);
				}
			}

			final String[] account_type = new String[accountItems.size()];
			for (int i = 0; i < account_type.length; i++) {
				AccountItem accountInfo = accountItems.get(i);
				account_type[i] = accountInfo.getName();
			}
		}

		MenuProvider menuProvider = WinnerApplication.getInstance().getTradeSession();
		// Reloaded once, before any page reads its main-function entries below.
		menuProvider.reload();

		final ArrayList<View> views = new ArrayList<View>();
		// Only types 1, 3, 4 and 2 build a page, and items of other types add nothing, so views
		// and pageTypes always grow together and stay in the same order.
		for (AccountItem item : accountItems) {
			if (item.getType() == 1) {
				View stockTabContainerView = inflater.inflate(R.layout.trade_tab_activity, null);
				LinearLayout stockTabContainer = (LinearLayout) stockTabContainerView.findViewById(R.id.linearLayout);

				TabGroup tabGroup = tabGroups[0];

				// Eight stock functions, each defaulting to page 1-21-4 with tab type 1, while
				// cases 5 and 6 set another page. Index 4 must stay the holding item, because
				// refreshView clicks index 4 for the gotoHold shortcut.
				List<FunctionItem> functionItems = new ArrayList<FunctionItem>();
				for (int i = 0; i < 8; i++) {
					FunctionItem functionItem = new FunctionItem();
					functionItem.setPageId("1-21-4");
					functionItem.setTabType(1);
					switch (i) {
					case 0:
						functionItem.setIconRes(R.drawable.stock_buy);
						functionItem.setAction(0);
						functionItem.setTitle(context.getResources().getString(R.string.mt_MaiRu));
						break;
					case 1:
						functionItem.setIconRes(R.drawable.stock_sell);
						functionItem.setAction(1);
						functionItem.setTitle(context.getResources().getString(R.string.mt_MaiChu));
						break;
					case 2:
						functionItem.setIconRes(R.drawable.stock_chedan);
						functionItem.setAction(2);
						functionItem.setTitle(context.getResources().getString(R.string.bjhg_chedan_btn));
						break;
					case 3:
						functionItem.setIconRes(R.drawable.stock_query);
						functionItem.setAction(4);
						functionItem.setTitle(context.getResources().getString(R.string.search_btn_text));
						break;
					case 4:
						functionItem.setIconRes(R.drawable.stock_hold);
						functionItem.setAction(3);
						functionItem.setTitle(context.getResources().getString(R.string.chicang_label));
						break;
					case 5:
						functionItem.setIconRes(R.drawable.stock_deal);
						functionItem.setAction(6);
						functionItem.setTitle(context.getResources().getString(R.string.today_delegation));
						functionItem.setPageId("1-21-4-9");
						break;
					case 6:
						functionItem.setIconRes(R.drawable.stock_transfer);
						functionItem.setAction(0);
						functionItem.setTitle(context.getResources().getString(R.string.title_bankstock));
						functionItem.setPageId("1-21-6");
						break;
					case 7:
						functionItem.setIconRes(R.drawable.stock_more);
						functionItem.setAction(5);
						functionItem.setTitle(context.getResources().getString(R.string.quote_more));
						break;
					}
					functionItems.add(functionItem);
				}
				
				// The grid gets its items and category before it is inflated into the page; its
				// menu entries are set further down, after inflation.
				tabGroup.setItems(functionItems);
				tabGroup.setCategory("general");
				tabGroup.inflateInto(stockTabContainer);
				
				// The menu takes the general main-function entries plus the account settings
				// entry, with the function list as sub items, and is built before it is inflated
				// under the grid.
				HomeTradeMenu menuComponent = new HomeTradeMenu((Activity) context, null);
				List<MenuEntry> entrys = menuProvider.getMenuItems("general", "main_function");
				addAccountSetItem(entrys);
				
				menuComponent.setCategory("general");
				menuComponent.setMainItems(entrys);
				tabGroup.setMenuItems(entrys);
				menuComponent.setSubItems(functionItems);
				menuComponent.build();
				menuComponent.inflateInto(stockTabContainer);
				tabComponents.add(menuComponent);

				views.add(stockTabContainerView);
				// Added together with the view, so pageTypes.get(position) gives the type of the
				// page at that position.
				pageTypes.add(item.getType());
			} else if (item.getType() == 3) {
				View marginView = inflater.inflate(R.layout.trade_tab_activity, null);
				LinearLayout marginTabContainer = (LinearLayout) marginView.findViewById(R.id.linearLayout);

				TabGroup tabGroup = tabGroups[1];
				// Eight margin functions, most with their own page id. Index 4 is the holding item
				// here as well, which the gotoHold shortcut depends on.
				List<FunctionItem> functionItems = new ArrayList<FunctionItem>();
				for (int i = 0; i < 8; i++) {
					FunctionItem functionItem = new FunctionItem();
					functionItem.setPageId("1-21-4");
					functionItem.setTabType(3);
					switch (i) {
					case 0:
						functionItem.setIconRes(R.drawable.guarantee_buy_icon);
						functionItem.setAction(0);
						functionItem.setPageId("3-1");
						functionItem.setTitle(context.getResources().getString(R.string.collateral_buy));
						break;
					case 1:
						functionItem.setIconRes(R.drawable.guarantee_sell_icon);
						functionItem.setAction(1);
						functionItem.setPageId("3-1");
						functionItem.setTitle(context.getResources().getString(R.string.collateral_sold));
						break;
					case 2:
						functionItem.setIconRes(R.drawable.stock_margin_buy);
						functionItem.setAction(0);
						functionItem.setPageId("1-21-9-2-1");
						functionItem.setTitle(context.getResources().getString(R.string.margin_buy));
						break;
					case 3:
						functionItem.setIconRes(R.drawable.stock_margin_sell);
						functionItem.setAction(0);
						functionItem.setPageId("1-21-9-3-1");
						functionItem.setTitle(context.getResources().getString(R.string.margin_sold));
						break;
					case 4:
						functionItem.setIconRes(R.drawable.stock_hold);
						functionItem.setAction(3);
						functionItem.setPageId("3-1");
						functionItem.setTitle(context.getResources().getString(R.string.chicang_label));
						break;
					case 5:
						functionItem.setIconRes(R.drawable.stock_chedan);
						functionItem.setPageId("3-1");
						functionItem.setAction(2);
						functionItem.setTitle(context.getResources().getString(R.string.bjhg_chedan_btn));
						break;
					case 6:
						functionItem.setIconRes(R.drawable.stock_query);
						functionItem.setAction(4);
						functionItem.setPageId("3-1");
						functionItem.setTitle( context.getResources().getString(R.string.search_btn_text));
						break;
					case 7:
						functionItem.setIconRes(R.drawable.assets_liability);
						functionItem.setAction(0);
						functionItem.setTitle( context.getResources().getString(R.string.assets_liabilities));
						functionItem.setPageId("3-4");

						break;
					}
					functionItems.add(functionItem);
				}

				tabGroup.setItems(functionItems);
				tabGroup.setCategory("margin");
				tabGroup.inflateInto(marginTabContainer);

				HomeTradeMenu menuComponent = new HomeTradeMenu((Activity) context, null);
				List<MenuEntry> entrys = menuProvider.getMenuItems("margin", "main_function");
				addAccountSetItem(entrys);
				menuComponent.setMainItems(entrys);
				tabGroup.setMenuItems(entrys);
				menuComponent.setCategory("margin");
				menuComponent.setSubItems(functionItems);
				menuComponent.build();
				menuComponent.inflateInto(marginTabContainer);
				tabComponents.add(menuComponent);

				views.add(marginView);
				pageTypes.add(item.getType());
			} else if (item.getType() == 4) { // 4表示期权
				// The option page has no grid: its news component gets the option main-function
				// entries without the account settings entry, plus one item that carries only tab
				// type 4, and it is not added to tabComponents.
				List<FunctionItem> functionItems = new ArrayList<FunctionItem>();
				FunctionItem functionItem = new FunctionItem();
				functionItem.setTabType(4);
				functionItems.add(functionItem);
				View optionView = inflater.inflate(R.layout.trade_tab_activity, null);
				LinearLayout optionContainer = (LinearLayout) optionView.findViewById(R.id.linearLayout);
				NewsComponent optionComponent = new NewsComponent((Activity) context, null);
				List<MenuEntry> entrys = menuProvider.getMenuItems("option", "main_function");
				optionComponent.setMainItems(entrys);
				optionComponent.setCategory("option");
				optionComponent.setSubItems(functionItems);
				optionComponent.build();
				optionComponent.inflateInto(optionContainer);
				views.add(optionView);
				pageTypes.add(item.getType());
			} else if (item.getType() == 2) {
				// A type 2 page gets the futures main-function entries plus the account settings
				// entry and one placeholder item with tab type 2; it is not added to
				// tabComponents.
				List<FunctionItem> dummyItems = new ArrayList<FunctionItem>();
				FunctionItem dummyItem = new FunctionItem();
				dummyItem.setTabType(2);
				dummyItems.add(dummyItem);
				View stockFutures = inflater.inflate(R.layout.trade_tab_activity, null);
				LinearLayout futuresContainer = (LinearLayout) stockFutures.findViewById(R.id.linearLayout);
				NewsComponent futuresComponent = new NewsComponent((Activity) context, null);
				List<MenuEntry> entrys = menuProvider.getMenuItems("futures", "main_function");
				addAccountSetItem(entrys);
				futuresComponent.setMainItems(entrys);
				futuresComponent.setCategory("futures");
				futuresComponent.setSubItems(dummyItems);
				futuresComponent.inflateInto(futuresContainer);
				views.add(stockFutures);
				pageTypes.add(item.getType());
			} 
		}

		// Pages appear in the order they were added to views, and with no matching account items
		// the pager has no pages.
		TabPagerAdapter pagerAdapter = new TabPagerAdapter();
		pagerAdapter.setViews(views);
		viewPager.setAdapter(pagerAdapter);

		// refreshView moves the pager and reads its current item, so it runs after the first
		// global layout; the listener then removes itself, so this happens once.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				refreshView();
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	protected void onPause() {}

	/**
	 * Moves the pager; if the position changes, the page listener updates the highlight, bundle
	 * index and account area.
	 */
	public void setCurrentTab(int index) {
		viewPager.setCurrentItem(index);
	}
	
	@Override
	public void onResume() {
	}

	@Override
	public void refreshView() {
		WinnerApplication.getInstance().getTrafficStore().putString("mystock_change_jug_tab", "true");
		refreshTabComponents();
		if (bundle != null) {
			// The stored index, or 0 when absent, is applied to the pager before the account
			// refresh below reads the current item.
			currentIndex = bundle.getInt("index", 0);
			viewPager.setCurrentItem(currentIndex);
			gotoHold = bundle.getBoolean("gotoHold", false);
			if (gotoHold) {
				if (currentIndex == 0 || 1 == currentIndex) {
					//0和1才有持仓
					tabGroups[currentIndex].items.get(4).performClick();
				}
				// Cleared so that the holding click happens on this refresh only.
				bundle.putBoolean("gotoHold", false);
			}
		}
		// Each page refreshes the account area with the account type it was built for; with no
		// pages, page 0 uses type 1.
		if (viewPager.getCurrentItem() < pageTypes.size()) {
			refreshAccount(pageTypes.get(viewPager.getCurrentItem()));
		} else if (viewPager.getCurrentItem() == 0) {
			refreshAccount(tabTypes[0]);
		}
	}

	/**
	 * Refreshes badges on the stock and margin menus only.
	 */
	public void refreshTabComponents() {
		for (int i = 0, j = tabComponents.size(); i < j; i++) {
			tabComponents.get(i).refreshBadges();
		}
	}
	
	/**
	 * One grid entry: a tab type, an action code, a title, a page id and an icon resource, with
	 * Parcelable implemented by hand. The writer and the Parcel constructor must handle the fields
	 * in the same order.
	 */
	public static class FunctionItem implements Parcelable {

		private int tabType;
		
		private int action;
		
		private String title;

		private String pageId;

		private int iconRes;

		public FunctionItem() {}
		
		public int getTabType() {
			return tabType;
		}

		/**
		 * Returns the same value as getTabType.
		 */
		public int getTradeType() {
			return tabType;
		}

		public void setTabType(int tabType) {
			this.tabType = tabType;
		}

		public void setPageId(String pageId) {
			this.pageId = pageId;
		}
		public String getPageId() {
			return pageId;
		}
		
		public void setTitle(String title) {
			this.title = title;
		}

		public void setAction(int action) {
			this.action = action;
		}
		public int getAction() {
			return action;
		}

		public void setIconRes(int iconRes) {
			this.iconRes = iconRes;
		}

		public String getTitle() {
			return title;
		}

		public int getIconRes() {
			return iconRes;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The order here must match the Parcel constructor below: tabType, pageId, action,
			// title, iconRes.
			dest.writeInt(tabType);
			dest.writeString(pageId);
			dest.writeInt(action);
			dest.writeString(title);
			dest.writeInt(iconRes);
		}

		protected FunctionItem(Parcel in) {
			tabType = in.readInt();
			pageId = in.readString();
			action = in.readInt();
			title = in.readString();
			iconRes = in.readInt();
		}

		/**
		 * Lets the platform rebuild single items and item arrays from a Parcel.
		 */
		public static final Parcelable.Creator<FunctionItem> CREATOR = new Parcelable.Creator<FunctionItem>() {

			@Override
			public FunctionItem createFromParcel(Parcel dest) {
				return new FunctionItem(dest);
			}

			@Override
			public FunctionItem[] newArray(int size) {
				return new FunctionItem[size];
			}
		};
	}
}
