/*
 * Adapts the shared strategy list to an ExpandableListView: each strategy is a group, and each of
 * its loaded dates is a child. A child row shows the date and, when the date is open and its
 * entrusts are loaded, a header plus one row per entrust. The last child also carries a footer
 * reflecting the group's has-more flag. Rendering only reads the list. Every click goes to a
 * listener that the owner must set before the user can click, because listeners are called without
 * null checks. The owner changes the list and then calls notifyDataSetChanged.
 */
package com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderEntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.TimeEntrustList;
import com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.view.InfoHeadView;
import com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.view.LoadFootView;
import com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.view.OperationItemView;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xm.R;

import java.util.List;

public class OrderStrategyAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The same list instance the owning screen changes; setStrategies swaps it when that screen
     * replaces the list.
     */
    private List<OrderStrategy> strategies;
    private OnTimeClickListener timeClickListener;
    private OnStrategyClickListener strategyClickListener;
    private OnLoadMoreClickListener loadMoreListener;


    public interface OnTimeClickListener {
        /**
         * groupId is the child index, meaning the date's position within the group.
         */
        void onTimeClick(int groupPosition, int groupId);
    }

    public interface OnStrategyClickListener {
        void onStrategyClick(int groupPosition, String type, String strategyId);
    }

    public interface OnLoadMoreClickListener {
        /**
         * The footer view is passed so the listener can switch it to loading, load-more or
         * no-more.
         */
        void onLoadMoreClick(int groupPosition, int groupId, LoadFootView loadFootView);
    }

    public OrderStrategyAdapter(Context context, List<OrderStrategy> strategies) {
        this.context = context;
        this.strategies = strategies;
    }

    public void setLoadMoreListener(OnLoadMoreClickListener listener) {
        this.loadMoreListener = listener;
    }

    public void setStrategyClickListener(OnStrategyClickListener strategyClickListener) {
        this.strategyClickListener = strategyClickListener;
    }

    public void setTimeClickListener(OnTimeClickListener timeClickListener) {
        this.timeClickListener = timeClickListener;
    }

    public void setStrategies(List<OrderStrategy> strategies) {
        this.strategies = strategies;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return strategies.get(groupPosition).getTimeEntrustList() == null ? 0 : strategies.get(groupPosition).getTimeEntrustList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, for children here and for groups in getGroupId.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their looked-up views in a ViewHolder stored as the tag, so
        // findViewById runs only when a row is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.operation_middle_list_item, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_translate_time);
            holder.customerAddLayout = (LinearLayout) convertView.findViewById(R.id.ll_customer_add);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.loadingLayout = (LinearLayout) convertView.findViewById(R.id.ll_loading);
            holder.childArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.timeText.setText("操作时间：" + RoboAdvisorUtils.formatDate(strategies.get(groupPosition).getTimeEntrustList().get(childPosition).getTime()));
        // The listener is bound again on every bind, because a recycled row may have belonged to
        // another position; the final parameters capture this row's indices.
        holder.timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeClickListener.onTimeClick(groupPosition, childPosition);
            }
        });
        if (strategies.get(groupPosition).getTimeEntrustList().get(childPosition).isOpen()) {
            if (strategies.get(groupPosition).getTimeEntrustList().get(childPosition).getEntrusts() != null) {
                // The container is cleared before rebuilding, since a recycled row may still hold
                // another date's rows; the header goes first, then the entrusts in list order.
                holder.customerAddLayout.removeAllViews();
                InfoHeadView infoHeadView = new InfoHeadView(context);
                holder.customerAddLayout.addView(infoHeadView);
                for (int i = 0; i < strategies.get(groupPosition).getTimeEntrustList().get(childPosition).getEntrusts().size(); i++) {
                    OrderEntrustInfo info = strategies.get(groupPosition).getTimeEntrustList().get(childPosition).getEntrusts().get(i);
                    OperationItemView itemView = new OperationItemView(context);
                    itemView.setData(info.getStockName(), info.getStockCode(), info.getTradeAmount(), info.getEntrustAmount(), info.getBusinessAmount(), info.getEntrustBs());
                    // The last entrust row hides its divider. For example, with 3 entrusts, only
                    // the row at i == 2 hides it.
                    if ((strategies.get(groupPosition).getTimeEntrustList().get(childPosition).getEntrusts().size() - 1) == i) {
                        itemView.hideDivider();
                    }
                    holder.customerAddLayout.addView(itemView);
                }
            }
        } else {
            // Closed dates show no entrust rows.
            holder.customerAddLayout.removeAllViews();
        }
        // Only the group's last child gets a fresh footer; other children clear theirs so recycled
        // rows don't keep a stale one.
        if (isLastChild) {
            final LoadFootView v = new LoadFootView(context);
            holder.loadingLayout.removeAllViews();
            holder.loadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadMoreListener.onLoadMoreClick(groupPosition, childPosition, v);
                }
            });
            // The footer's starting state follows the group's has-more flag; the click listener
            // then changes it through the callback.
            if (strategies.get(groupPosition).isHasMore()) {
                v.showLoadMore();
            } else {
                v.showNoMoreData();
            }
            holder.loadingLayout.addView(v);
        } else {
            holder.loadingLayout.removeAllViews();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null date list counts as zero children, so an expanded group stays empty until its
        // dates arrive.
        return strategies.get(groupPosition).getTimeEntrustList() == null ? 0 : strategies.get(groupPosition).getTimeEntrustList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return strategies.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return strategies.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.documentary_outside_list_item, null);
            holder.stockTypeText = (TextView) convertView.findViewById(R.id.tv_stock_type);
            holder.createTimeText = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.groupArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.stockTypeText.setText(strategies.get(groupPosition).getStrategyName());
        // createDate holds a millisecond-style number as text; Long.parseLong converts it for
        // formatDate, and it throws if the text isn't numeric.
        holder.createTimeText.setText("（创建于" + RoboAdvisorUtils.formatDate(Long.parseLong(strategies.get(groupPosition).getCreateDate())) + ")");
        holder.createTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The strategy name and the creation date both open the detail, passing the
                // group's type and id.
                strategyClickListener.onStrategyClick(groupPosition, strategies.get(groupPosition).getStrategyType(), strategies.get(groupPosition).getStrategyId());
            }
        });
        holder.stockTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strategyClickListener.onStrategyClick(groupPosition, strategies.get(groupPosition).getStrategyType(), strategies.get(groupPosition).getStrategyId());
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they match an item only as long as items are appended and never
        // reordered or removed.
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * One holder class serves both group and child rows, and each row kind fills only its own
     * fields.
     */
    private static class ViewHolder {
        TextView timeText;
        TextView stockTypeText;
        TextView createTimeText;
        LinearLayout customerAddLayout;
        LinearLayout timeLayout;
        LinearLayout loadingLayout;
        ImageView childArrow;
        ImageView groupArrow;

    }
}
