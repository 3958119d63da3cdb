/*
 * Builds a home-page list of trade menu rows and decides where each tapped row leads. inflateInto
 * calls collectItems, which flattens the configured menu tree into TradeMenuItem rows tagged with
 * the first tab's type, appends a 1-21-55 row and merges the 1-21-99 sub-entries through
 * groupOtherItems. The rows feed a TradeItemAdapter bound to the inflated ListView. The adapter
 * reads inherited state (context, menuItems, configType, configs, hiddenMenuIds) both to style
 * rows and, on a tap, to choose between the list page, login route 1-3, or openMenuItem after
 * matching the current account to the row's type.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.common.TradeListPageActivity;
import com.cylelor.trade.common.TradeMenuItem;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeHomeView;
import com.wellebex.winner.config.menu.MenuConfig;
import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsComponent extends HomeTradeMenu {
	/**
	 * Stays null until inflateInto has run.
	 */
	private ListView newsListView;

	public NewsComponent(Activity context, Handler mHandler) {
		super(context, mHandler);
	}

	/**
	 * Caches a row's child views in the row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView titleView;
		LinearLayout itemLayout;
		View dividerView;
	}

	// Replaces the type-4 "1-21-99-x" entries with a single "其他" entry
	// at the position of "1-21-99-1".
	private void groupOtherItems(List<TradeMenuItem> list) {
		if (list != null && list.size() > 0) {
			TradeMenuItem bean = null;
			int index = 0;
			// When an entry is removed in place, i steps back so the entry that slid into its slot
			// is still checked.
			for (int i = 0; i < list.size(); i++) {
				TradeMenuItem b = list.get(i);
				if (b != null) {
					if (b.getType() == 4) {
						// Only the exact trimmed id is remembered, and index is its position after
						// earlier removals. Example: [A, 1-21-99-2, 1-21-99-1, B] records index 1
						// and ends as [A, 其他, B].
						if (b.getId().trim().equals("1-21-99-1")) {
							index = i;
							bean = b;
						}
						// The test uses contains, so an id such as 1-21-99-10 also matches and is
						// dropped. Entries of any type other than 4 are kept.
						if (b.getId().trim().contains("1-21-99-1")
								|| b.getId().trim().contains("1-21-99-2")
								|| b.getId().trim().contains("1-21-99-4")
								|| b.getId().trim().contains("1-21-99-3")
								|| b.getId().trim().contains("1-21-99-5")) {
							i--;
							list.remove(b);
						}

					}
				}

			}
			// If there is no exact 1-21-99-1 entry, the matched entries are removed and nothing
			// replaces them. The new row keeps that entry's id, which the click handler checks
			// for.
			if (bean != null) {
				if (index >= 0) {
					list.add(index, new TradeMenuItem(bean.getId(), "其他", bean.getType()));
				}
			}
		}
	}

	/**
	 * Binds TradeMenuItem rows to trade_list_page_item views and gives each row a click handler. A
	 * null list shows no rows.
	 */
	class TradeItemAdapter extends BaseAdapter {
		private List<TradeMenuItem> items;
		private Context context;

		public TradeItemAdapter(Context context, List<TradeMenuItem> items) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the row id; the string menu id is not used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.trade_list_page_item, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.trade_image_name);
				holder.dividerView = convertView.findViewById(R.id.view_line);
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.item_all);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Set on every bind because a recycled row may still carry the colour given to one of
			// the ids below.
			holder.dividerView.setBackgroundColor(context.getResources()
					.getColor(R.color._C6C9CC));
			final TradeMenuItem b = items.get(position);
			final String id = b.getId();
			final int type = b.getType();
			final String title = b.getTitle();
			holder.titleView.setText(title);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The merged row opens a list page with the inherited menuItems and configs.
					// Both must be ArrayList instances, or these casts throw ClassCastException.
					if (id.equals("1-21-99-1")) {
						int[] positions = new int[] {};
						Intent intent = new Intent();
						intent.putExtra("titleName", "其他");
						intent.putExtra("configType", configType);
						intent.putExtra("positions", positions);
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("list",
								(ArrayList) menuItems);
						bundle.putParcelableArrayList("configs",
								(ArrayList) configs);
						intent.putExtras(bundle);
						intent.setClass(context, TradeListPageActivity.class);
						context.startActivity(intent);
					} else {
						// While the traffic store needs login, every row except 1-21-55 goes
						// through route 1-3, carrying next_activity_id "trade" and the row's type.
						if (WinnerApplication.getInstance().getTrafficStore()
								.needsLogin()
								&& !id.equals("1-21-55")) {
							Intent intent = new Intent();
							intent.putExtra("next_activity_id", "trade");
							intent.putExtra("tradeType", type);
							ActivityRouter.startActivity(v.getContext(), "1-3", intent);
						} else {
							AccountInfo currentAccount = WinnerApplication.getInstance()
									.getSessionStore().getCurrentAccount();

							// If the current trade account is missing or of another type, the code
							// first switches to a stored account of the row's type. The first
							// match wins, and openMenuItem then gets false.
							if (currentAccount == null || currentAccount.getTradeAccount() == null
									|| currentAccount.getTradeAccount().getAccountType() != type) {
								// Switch to a logged-in account of the matching type, if any
								Iterator<AccountInfo> it = WinnerApplication
										.getInstance().getSessionStore().getAccounts()
										.iterator();

								// Every stored account needs a trade account, because
								// getTradeAccount() is dereferenced here without a null check.
								while (it.hasNext()) {
									AccountInfo info = it.next();
									if (info.getTradeAccount().getAccountType() == type) {
										WinnerApplication.getInstance().getSessionStore()
												.setCurrentAccount(info);
										openMenuItem(v, id, type,
												false, title);
										return;
									}
								}
								// When no stored account matches, the fourth argument is true for
								// every row except 1-21-55.
								if (id.equals("1-21-55")) {
									openMenuItem(v, id, type,
											false, title);
								} else {
									openMenuItem(v, id, type,
											true, title);
								}
							} else {
								openMenuItem(v, id, type, false,
										title);
							}
						}
					}
				}
			});

			// Rows whose ids are in hiddenMenuIds stay visible. They get a 48dp height, an 8dp top
			// margin and a divider indented 16dp.
			if (hiddenMenuIds != null && hiddenMenuIds.length > 0) {
				for (int i = 0; i < hiddenMenuIds.length; i++) {
					if (id.equals(hiddenMenuIds[i])) {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								ButtonStyler.dpToPx(48.0F));
						layoutParams.setMargins(0,
								ButtonStyler.dpToPx(8.0F), 0, 0);
						holder.itemLayout.setLayoutParams(layoutParams);
						LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) holder.dividerView
								.getLayoutParams();
						dividerLayoutParams.setMargins(
								ButtonStyler.dpToPx(16.0F), 0, 0, 0);
						holder.dividerView
								.setLayoutParams(dividerLayoutParams);
					}
				}
			}

			// Runs after the block above, so for these ids it removes any divider indent and uses
			// the _e4e8eb colour.
			if (id.equals("1-21-24-2-6") || id.equals("1-21-6-6")
					|| id.equals("1-21-12") || id.equals("1-21-55")
					|| id.equals("1-21-99") || id.equals("1-21-99-1")) {
				LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) holder.dividerView
						.getLayoutParams();
				dividerLayoutParams.setMargins(0, 0, 0, 0);
				holder.dividerView.setLayoutParams(dividerLayoutParams);
				holder.dividerView.setBackgroundColor(context.getResources()
						.getColor(R.color._e4e8eb));
			}
			return convertView;
		}

	}

	/**
	 * Fills the caller's items list instead of returning one. tabs must hold at least one entry,
	 * because tabs.get(0) supplies the type of every row, including the appended 1-21-55 row.
	 */
	private void collectItems(List<MenuConfig.MenuItem> menuItems, List<TradeMenuItem> items, String configType, List<TradeHomeView.FunctionItem> tabs) {

		for (MenuConfig.MenuItem menuItem : menuItems) {
			String id = menuItem.getId();
			List<MenuConfig.MenuItem> children = WinnerApplication
					.getInstance().getTradeSession().getSubMenus(configType, id);
			// A menu with sub-menus takes its rows from each child's item list. A child whose list
			// is null ends the scan of that menu's remaining children.
			if (null != children && children.size() != 0) {
				for (MenuConfig.MenuItem child : children) {
					String childId = child.getId();
					List<MenuConfig.MenuItem> grandchildren = WinnerApplication
							.getInstance().getTradeSession()
							.getMenuItems(configType, id, childId);
					if (null != grandchildren) {
						for (MenuConfig.MenuItem grandchild : grandchildren) {
							items.add(new TradeMenuItem(grandchild.getId(), grandchild.getTitle(),
									tabs.get(0).getTabType()));
						}
					} else {
						break;
					}
				}
			} else {
				// A menu without sub-menus has its items looked up with a null child id.
				List<MenuConfig.MenuItem> grandchildren = WinnerApplication
						.getInstance().getTradeSession().getMenuItems(configType, id, null);
				if (null != grandchildren) {
					for (MenuConfig.MenuItem grandchild : grandchildren) {
						items.add(new TradeMenuItem(grandchild.getId(), grandchild.getTitle(), tabs.get(0).getTabType()));
					}
				}
			}
		}
		// This row is appended before grouping. Any merged row is inserted at an earlier position,
		// so this row stays last.
		items.add(new TradeMenuItem("1-21-55", context.getResources().getString(
				R.string.account_set), tabs.get(0).getTabType()));
		groupOtherItems(items);
	}

	@SuppressLint("InlinedApi")
	@Override
	public void inflateInto(ViewGroup container) {

		// The rows are rebuilt on each call, so each call adds another view with fresh rows to the
		// container.
		List<TradeMenuItem> items = new ArrayList<TradeMenuItem>();
		collectItems(menuItems, items, configType, configs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.home_page_news_widget,
				null);
		// 8 is View.GONE, so the divider takes no space in the layout.
		view.findViewById(R.id.title_content_divide_line).setVisibility(8);
		newsListView = (ListView) view.findViewById(R.id.listView_news);
		newsListView.setBackgroundColor(context.getResources().getColor(
				R.color._f7f9fa));
		newsListView.setAdapter(new TradeItemAdapter(context, items));
		container.addView(view);
	}
}
