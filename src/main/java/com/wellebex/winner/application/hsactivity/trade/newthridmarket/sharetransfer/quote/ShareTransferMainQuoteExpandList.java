/*
 * Layout that hosts an expandable quote list. Each name in groups is a key into stockMap, and the
 * rows of that group's RankData become its children. Callers supply groups, map and showFields,
 * then call refreshList, which builds the adapter on the first call and only notifies it
 * afterwards, expanding every group while expand is true. Tapping a child copies all rows of its
 * group into StockInfo2 objects, stores them on the application as holdings, and opens the stock
 * detail for the tapped row. Every row and header view the adapter inflates is kept so that
 * applyTheme can recolor them in place.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.quote;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.sdk.common.data.quote.RankData;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.model.FormattedItem;
import com.wellebex.winner.application.hsactivity.quote.main.view.CustomExpandableListView;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.helper.HsQuoteFormatter;
import com.wellebex.winner.model.StockInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情分组可展开列表
 */
public class ShareTransferMainQuoteExpandList extends LinearLayout {

	/**
	 * Reused buffer: it is cleared and refilled on each child tap.
	 */
	private List<StockInfo2> stockList = new ArrayList<StockInfo2>();
	private CustomExpandableListView listView;
	private Context context;
	private List<String> groups;
	private Map<String, RankData> stockMap = new HashMap<String, RankData>();
	private QuoteExpandAdapter adapter;
	/**
	 * Field ids handed to HsQuoteFormatter. getChildView reads items 0 to 3 of each result, and
	 * item 4 as well for the "成交额榜" group.
	 */
	protected byte[] showFields;
	private boolean expand = true; //默认全部展开
	/**
	 * Allocated all true by setGroup and then overwritten with each header's last bound expanded
	 * state.
	 */
	boolean[] isExpandArray;
	private OnLoadMoreClickListener loadMoreListener;
	/**
	 * ChildView点击
	 */
	ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

			// Builds the holdings list from every row of the tapped group, not only the tapped
			// row.
			stockList.clear();
			RankData stockData = stockMap.get(groups.get(groupPosition));
			for (int i = 0; i < stockData.getRowCount(); i++) {
				stockData.setIndex(i);
				StockInfo2 stockInfo = new StockInfo2();
				stockInfo.setStockName(stockData.getString((byte) 1));
				stockInfo.setCodeInfo(stockData.getCodeInfo());
				try {
					// Price strings are scaled down by 1000, so "12340" becomes 12.34. If either
					// parse fails, the prices stay unset for that stock.
					stockInfo.setNewPrice(Float.parseFloat(stockData.getString((byte) 2)) / 1000);
					stockInfo.setPrevClosePrice(Float.parseFloat(stockData.getString((byte) 49))/1000);
				} catch (Exception e) {
					// 价格无法解析时不设置
				}
				stockList.add(stockInfo);
			}

			WinnerApplication.getInstance().setHoldings(stockList);
			// The loop left the cursor on the last row, so it is moved back to the tapped row
			// before reading name and code.
			stockData.setIndex(childPosition);
			StockInfo2 sinfo = new StockInfo2();
			sinfo.setCodeInfo(stockData.getCodeInfo());
			sinfo.setStockName(stockData.getString((byte) 1));
			Intent intent = new Intent();
			intent.putExtra("stock_key", sinfo);
			intent.putExtra("activity_id", "1-6");
			//跳转至行情详细
			ActivityRouter.openStockDetail(context,sinfo);
			// Returning false leaves the click unconsumed, so the list's default child-click
			// handling still runs.
			return false;
		}
	};

	private List<View> childViews = new ArrayList<View>();
	private List<View> groupViews = new ArrayList<View>();

	public ShareTransferMainQuoteExpandList(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ShareTransferMainQuoteExpandList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ShareTransferMainQuoteExpandList(Context context, AttributeSet attrs,
											int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * 加载布局，设置列表点击监听
	 */

	public void initView() {
		LayoutInflater.from(context).inflate(
				R.layout.main_quote_expand_list, this);

		listView = (CustomExpandableListView) findViewById(R.id.expand_list);
		listView.setOnChildClickListener(childClickListener);

		// Removes the built-in group arrow; each header draws its own dropImg instead.
		listView.setGroupIndicator(null);
	}
	
	public void refreshList() {
		// setGroup must already have run, because the adapter and the expand loop read
		// groups.size().
		if (adapter == null) {
			adapter = new QuoteExpandAdapter();
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		if (expand) {
			for (int i=0; i<adapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}
		}
	}
	
	public void applyTheme() {
		for (View view : childViews) {
			ChildViewHolder holder = (ChildViewHolder) view.getTag();
			view.setBackground(ResourceManager.getDrawable( "home_optional_stock_background"));

			// The percent text is recolored only when it shares the stock-name color, as the
			// "成交额榜" rows do. Red, green or black price colors are kept.
			if (holder.percent.getCurrentTextColor() == holder.stockName.getCurrentTextColor()) {
				holder.percent.setTextColor(ResourceManager.getColorValue( "getQuoteExpandListItemTwoStockName"));
			}
			
			holder.stockName.setTextColor(ResourceManager.getColorValue( "getQuoteExpandListItemTwoStockName"));
			holder.stockCode.setTextColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockCode"));
			view.invalidate();
		}
		
		for (View view : groupViews) {
			GroupViewHolder holder = (GroupViewHolder) view.getTag();
			holder.container.setBackgroundColor(ResourceManager.getColorValue("quoteExpandListGroup"));
			holder.divideLine.setBackgroundColor(ResourceManager.getColorValue( "getQuoteExpandListItemTwoViewLine"));
			holder.groupName.setTextColor(ResourceManager.getColorValue("quoteExpandListGroupName"));
			holder.loadMoreImg.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupMoreImg"));
			// Uses the expanded state saved at the last bind, since it cannot be read from the
			// view itself.
			holder.dropImg.setImageResource(ResourceManager.getResourceId(holder.expanded ? "quoteExpandListGroupDropOpenImg" : "quoteExpandListGroupDropCloseImg"));
			view.invalidate();
		}
	}

	public boolean[] getIsExpandArray() {
		return isExpandArray;
	}

	public byte[] getShowFields() {
		return showFields;
	}

	/**
	 * Replaces the list's adapter directly; refreshList keeps working with its own
	 * QuoteExpandAdapter field.
	 */
	public void setAdapter(BaseExpandableListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setGroup(List<String> groups) {
		this.groups = groups;
		// Resets every group's saved state to expanded whenever the group list is replaced.
		this.isExpandArray = new boolean[groups.size()];
		for (int i = 0; i < this.isExpandArray.length; i++) {
			this.isExpandArray[i] = true;
		}
	}

	public void setIsExpand(boolean isExpand) {
		this.expand = isExpand;
	}

	public void setMap(Map<String, RankData> map) {
		this.stockMap = map;
	}

	public void setOnLoadMoreClickListener(OnLoadMoreClickListener listener) {
		loadMoreListener = listener;
	}

	public void setShowFields(byte[] bs) {
		this.showFields = bs;
	}

	class QuoteExpandAdapter extends BaseExpandableListAdapter {

		/**
		 * Returns the whole RankData of the group rather than a single row; the row is picked by
		 * moving the cursor.
		 */
		public Object getChild(int groupPosition, int childPosition) {
			return stockMap.get(groups.get(groupPosition));
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(final int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;
			// A recycled view is reused only if it carries a holder tag. A tagless view is emptied
			// and a fresh row is inflated in its place.
			if (null == convertView || (convertView != null && convertView.getTag() == null)) {
				holder = new ChildViewHolder();
				if (convertView != null) {
					((LinearLayout) convertView).removeAllViews();
				}
				convertView = LayoutInflater.from(context).inflate(
						R.layout.share_transfer_quote_main_stock_item, null);
				holder.stockName = (TextView) convertView
						.findViewById(R.id.stock_name);
				holder.stockCode = (TextView) convertView
						.findViewById(R.id.stock_code);
				holder.newPrice = (TextView) convertView
						.findViewById(R.id.stock_new_price);
				holder.percent = (TextView) convertView
						.findViewById(R.id.stock_percent);
				convertView.setTag(holder);
				// Kept for applyTheme. The list only grows, so every row ever inflated is
				// recolored.
				childViews.add(convertView);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			
			convertView.setBackground(ResourceManager.getDrawable("home_optional_stock_background"));

			RankData stockData = stockMap.get(groups.get(groupPosition));
			// The cursor must point at this row before the formatter reads it.
			stockData.setIndex(childPosition);
			FormattedItem[] recommendItems = HsQuoteFormatter.format(stockData,
					showFields);

			holder.stockName.setText(recommendItems[0].getText());
			holder.stockCode.setText(recommendItems[1].getText());
			
			int color;
			holder.stockName.setTextColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockName"));
			holder.stockCode.setTextColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockCode"));

			// The formatter's two fixed colors are mapped to the theme's red and green; any other
			// color maps to the theme's black.
			if ((color = recommendItems[2].getColor()) == -2618344) {
				color = ResourceManager.getColorValue("myStock_TextColor_RED");
			} else if (color == -15428076) {
				color = ResourceManager.getColorValue("myStock_TextColor_GREEN");
			} else {
				color = ResourceManager.getColorValue("myStock_TextColor_BLACK");
			}
			holder.newPrice.setText(recommendItems[2].getText());
			holder.newPrice.setTextColor(color);

			// The "成交额榜" group shows item 4 in the plain name color. Every other group shows item
			// 3 in the same color as the price.
			if (groups.get(groupPosition).equals("成交额榜")) {
				holder.percent.setText(recommendItems[4].getText());
				holder.percent.setTextColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoStockName"));
			} else {
				holder.percent.setText(recommendItems[3].getText());
				holder.percent.setTextColor(color);
			}

			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			// A group with no map entry shows no children instead of failing.
			return stockMap.get(groups.get(groupPosition)) == null ? 0
					: stockMap.get(groups.get(groupPosition)).getRowCount();
		}

		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		public int getGroupCount() {
			return groups.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(final int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			if (null == convertView || (convertView != null && convertView.getTag() == null)) {
				holder = new GroupViewHolder();
				if (null != convertView) {
					((LinearLayout) convertView).removeAllViews();
				}
				convertView = LayoutInflater.from(context).inflate(
						R.layout.share_transfer_quote_hs_group_item, null);
				holder.container = convertView
						.findViewById(R.id.market_title_container);
				holder.divideLine = convertView.findViewById(R.id.divide_line);
				holder.dropImg = (ImageView) convertView.findViewById(R.id.drop_img);
				holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
				holder.loadMoreImg = (ImageView) convertView.findViewById(R.id.load_more_img);
				convertView.setTag(holder);
				groupViews.add(convertView);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			
			holder.container.setBackgroundColor(ResourceManager.getColorValue("quoteExpandListGroup"));
			holder.divideLine.setBackgroundColor(ResourceManager.getColorValue( "getQuoteExpandListItemTwoViewLine"));
			holder.groupName.setTextColor(ResourceManager.getColorValue("quoteExpandListGroupName"));
			holder.loadMoreImg.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupMoreImg"));
			if (isExpanded) {
				holder.dropImg.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupDropOpenImg"));
			} else {
				holder.dropImg.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupDropCloseImg"));
			}

			// Saved for getIsExpandArray and for applyTheme's arrow image.
			isExpandArray[groupPosition] = isExpanded;
			holder.expanded = isExpanded;

			holder.groupName.setText(groups.get(groupPosition));
			// The listener is attached again on every bind and passes this group's position.
			// setOnLoadMoreClickListener must be called before a header is tapped.
			holder.loadMoreImg.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					loadMoreListener.onLoadMore(groupPosition);
				}
			});

			return convertView;
		}

		public boolean hasStableIds() {
			// Ids are plain positions, so they are not stable across data changes.
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * 点击加载更多
	 */
	public interface OnLoadMoreClickListener {
		void onLoadMore(int groupPosition);
	}

	/**
	 * GroupView holder 优化
	 */
	class GroupViewHolder {

		/**
		 * 根布局
		 */
		View container;

		/**
		 * 分割线
		 */
		View divideLine;

		/**
		 * 展开和收起的箭头
		 */
		ImageView dropImg;

		/**
		 * 组名
		 */
		TextView groupName;

		/**
		 * 点击加载更多
		 */
		ImageView loadMoreImg;

		/**
		 * 最近一次绑定时的展开状态
		 */
		boolean expanded;
	}

	/**
	 * ChildView holder 优化
	 */
	class ChildViewHolder {

		/**
		 * 股票名
		 */
		TextView stockName;

		/**
		 * 股票代码
		 */
		TextView stockCode;

		/**
		 * 最新价
		 */
		TextView newPrice;

		/**
		 * 涨跌幅或成交额
		 */
		TextView percent;
	}

}
