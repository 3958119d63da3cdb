/*
 * Backs an expandable list in which each group is an operation strategy and each child is one of
 * its timed entries. Group rows show the strategy's name and creation date, and a tap on either is
 * reported to the strategy listener. Child rows show the operation time and, when the entry is
 * marked open, one StrategyInfoView per strategy info. The last child in a group also carries a
 * load-more footer wired to the load-more listener. The adapter only reads the list it holds, so
 * the caller must update it, call setStrategies if the list object changed, and then notify the
 * list view so it redraws.
 */
package com.cylelor.app.xf.robo.advisor.pages.operationstrategy.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.view.LoadFootView;
import com.cylelor.app.xf.robo.advisor.pages.operationstrategy.view.StrategyInfoView;
import com.cylelor.app.xm.R;

import java.util.List;

/**
 * 操作策略列表
 */
public class OperationStrategyAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<OrderStrategy> strategies;
    private StrategyClickListener strategyListener;
    private TimeClickListener timeListener;
    private LoadMoreListener loadMoreListener;
    private boolean autoExpand;

    /**
     * The list must not be null, because getGroupCount calls size on it directly.
     */
    public OperationStrategyAdapter(Context context, List<OrderStrategy> strategies) {
        this.context = context;
        this.strategies = strategies;
        autoExpand = true;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setStrategyListener(StrategyClickListener strategyListener) {
        this.strategyListener = strategyListener;
    }

    public void setTimeListener(TimeClickListener timeListener) {
        this.timeListener = timeListener;
    }

    /**
     * 设置数据
     *
     * @param strategies
     */
    public void setStrategies(List<OrderStrategy> strategies) {
        // Replaces only the reference; nothing is redrawn until the caller notifies the list of
        // the change.
        this.strategies = strategies;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (strategies.get(groupPosition).getTimeEntrustList() == null) {
            return 0;
        } else {
            return strategies.get(groupPosition).getTimeEntrustList().get(childPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its subviews are cached in a ViewHolder
        // only when no row is supplied; otherwise the cached holder is reused, so every field
        // below is reset on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.operation_middle_list_item, null);
            holder.translateTime = (TextView) convertView.findViewById(R.id.tv_translate_time);
            holder.customerAddLayout = (LinearLayout) convertView.findViewById(R.id
                    .ll_customer_add);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.loadingLayout = (LinearLayout) convertView.findViewById(R.id.ll_loading);
            holder.childArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This reads the timed entry list without a null check; it relies on getChildrenCount
        // returning 0 for a null list, so this method never runs for such a group.
        holder.translateTime.setText("操作时间：" + RoboAdvisorUtils.formatDate(strategies.get
                (groupPosition).getTimeEntrustList().get(childPosition).getTime()));
        // A fresh listener is set on each bind, so a recycled row reports its current group and
        // child positions rather than the ones it was built for.
        holder.timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeListener.onTimeClick(groupPosition, childPosition);
            }
        });
        // Closed entries clear the container, so a recycled row shows no info views left over from
        // an earlier entry.
        if (strategies.get(groupPosition).getTimeEntrustList().get(childPosition).isOpen()) {
            if (strategies.get(groupPosition).getTimeEntrustList().get(childPosition).getStrategyInfos() != null) {
                // The container is emptied before adding, so binding the same row again does not
                // stack duplicate info views.
                holder.customerAddLayout.removeAllViews();
                for (StrategyInfo strategyInfo : strategies.get(groupPosition)
                        .getTimeEntrustList().get(childPosition).getStrategyInfos()) {
                    StrategyInfoView strategyInfoView = new StrategyInfoView(context);
                    strategyInfoView.bindInfo(strategyInfo, strategies.get(groupPosition).getStrategyType());
                    // Any status other than null or "0" counts as followed: for example, "1" shows
                    // the status and amount fields, while "0" or null hides them.
                    if (strategyInfo.getStatus() != null && !TextUtils.equals(strategyInfo.getStatus(), "0")) {
                        strategyInfoView.showFollowed();
                    } else {
                        strategyInfoView.hideDetails();
                    }
                    holder.customerAddLayout.addView(strategyInfoView);
                }
            }
        } else {
            holder.customerAddLayout.removeAllViews();
        }
        // Only the last child of a group hosts the footer; other rows clear it, because a recycled
        // row may have been a last child before.
        if (isLastChild) {
            // A new footer is created on each bind and handed to the load-more listener, so the
            // listener gets the footer that was tapped.
            final LoadFootView loadFootView = new LoadFootView(context);
            holder.loadingLayout.removeAllViews();
            holder.loadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreListener.onLoadMore(groupPosition, loadFootView);
                }
            });
            // isHasMore picks the footer state: true shows the load-more prompt, and false shows
            // the no-more-data text.
            if (strategies.get(groupPosition).isHasMore()) {
                loadFootView.showLoadMore();
            } else {
                loadFootView.showNoMoreData();
            }
            holder.loadingLayout.addView(loadFootView);
        } else {
            holder.loadingLayout.removeAllViews();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (strategies.get(groupPosition).getTimeEntrustList() == null) {
            return 0;
        } else {
            return strategies.get(groupPosition).getTimeEntrustList().size();
        }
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
        // Group rows are recycled in the same way as child rows, using their own layout.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.operation_outside_list_item, null);
            holder.stockType = (TextView) convertView.findViewById(R.id.tv_stock_type);
            holder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.groupArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.stockType.setText(strategies.get(groupPosition).getStrategyName());
        // getCreateDate must be a numeric string, because Long.parseLong throws
        // NumberFormatException on null or non-digit text while the row is being bound.
        holder.createTime.setText("（创建于" + RoboAdvisorUtils.formatDate(Long.parseLong(strategies
                .get(groupPosition).getCreateDate())) + ")");
        // The date and the name are both clickable, and both send the same group position,
        // strategy type and strategy id.
        holder.createTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strategyListener.onStrategyClick(groupPosition, strategies.get(groupPosition)
                        .getStrategyType(), strategies.get(groupPosition).getStrategyId());
            }
        });
        holder.stockType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strategyListener.onStrategyClick(groupPosition, strategies.get(groupPosition).getStrategyType(), strategies.get(groupPosition).getStrategyId());
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One holder type serves both row kinds: group rows fill stockType, createTime and groupArrow,
     * and child rows fill the rest.
     */
    private static class ViewHolder {
        TextView stockType;
        TextView createTime;
        TextView translateTime;
        LinearLayout customerAddLayout;
        LinearLayout timeLayout;
        LinearLayout loadingLayout;
        ImageView groupArrow;
        ImageView childArrow;
    }

    /**
     * Fired from a group row's name or date, with that group's position.
     */
    public interface StrategyClickListener {
        /**
         * @param index 操作策略位置
         * @param operationType 操作策略类型
         * @param StrategyId 策略Id
         */
        void onStrategyClick(int index, String operationType, String StrategyId);
    }

    /**
     * Fired from a child row's time area, with the group position and the child position.
     */
    public interface TimeClickListener {
        void onTimeClick(int index, int position);
    }

    /**
     * Fired from the last child's footer, with the group position and that row's footer view.
     */
    public interface LoadMoreListener {
        void onLoadMore(int index, LoadFootView footView);
    }
}
