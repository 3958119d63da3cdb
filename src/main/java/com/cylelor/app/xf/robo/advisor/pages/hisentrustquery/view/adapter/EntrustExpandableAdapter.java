/*
 * Adapts the caller's list of EntrustDetail days to an ExpandableListView. Each day is a group and
 * its children are the day's strategies; an open strategy shows a header plus one
 * HisEntrustItemView per entrust inside its child row. The list is held by reference, so the
 * caller edits it and calls notifyDataSetChanged, and a day with no details yet has no children.
 * Taps on a child's time row, and on its strategy name or creation time, go to two listeners the
 * caller sets, carrying positions and the strategy's type and id.
 */
package com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetail;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetailInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetailInfoList;
import com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.view.HisEntrustHeadView;
import com.cylelor.app.xf.robo.advisor.pages.hisentrustquery.view.HisEntrustItemView;
import com.cylelor.app.xm.R;

import java.util.List;

public class EntrustExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Shared with the caller, not copied.
     */
    private List<EntrustDetail> groups;
    /**
     * Both listeners must be set before any child row can be tapped, since the click handlers call
     * them directly.
     */
    private OnToggleListener toggleListener;
    private OnStrategyClickListener strategyClickListener;

    public EntrustExpandableAdapter(Context context, List<EntrustDetail> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setStrategyClickListener(OnStrategyClickListener strategyClickListener) {
        this.strategyClickListener = strategyClickListener;
    }

    public void setToggleListener(OnToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A child's data is the strategy's entrust list, which can be null for a strategy with
        // none.
        return groups.get(groupPosition).getEntrustDetail().get(childPosition).getEntrusts();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a fresh view gets a ViewHolder stored as its tag, and a reused view
        // gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.his_entrust_middle_list_item, null);
            holder.strategyType = (TextView) convertView.findViewById(R.id.tv_stock_type);
            holder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.customerAddLayout = (LinearLayout) convertView.findViewById(R.id.ll_customer_add);
            holder.childArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are set on every bind, not only at inflation, so a recycled row reports its
        // current positions rather than the ones it was built for.
        holder.timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleListener.onToggle(groupPosition, childPosition);
            }
        });

        holder.strategyType.setText(groups.get(groupPosition).getEntrustDetail().get(childPosition).getStrategyName());
        // createDate must be a numeric string; it is parsed to a long, formatted by
        // RoboAdvisorUtils.formatDate and wrapped in full-width brackets after a creation label.
        holder.createTime.setText("（创建于" + RoboAdvisorUtils.formatDate(Long.parseLong(groups.get(groupPosition).getEntrustDetail().get(childPosition).getCreateDate())) + "）");

        // The name and the creation time both open the strategy, sending its type as a string and
        // its id.
        holder.strategyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strategyClickListener.onStrategyClick(groupPosition, String.valueOf(groups.get(groupPosition).getEntrustDetail().get(childPosition).getStrategyType()), groups.get(groupPosition).getEntrustDetail().get(childPosition).getStrategyId());
            }
        });

        holder.createTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strategyClickListener.onStrategyClick(groupPosition, String.valueOf(groups.get(groupPosition).getEntrustDetail().get(childPosition).getStrategyType()), groups.get(groupPosition).getEntrustDetail().get(childPosition).getStrategyId());
            }
        });

        // An open strategy that has entrusts gets its rows rebuilt on each bind: the container is
        // emptied, then a header and one item per entrust are added, so a recycled row shows no
        // leftover entries. A closed strategy's container is emptied.
        if (groups.get(groupPosition).getEntrustDetail().get(childPosition).isOpen()) {
            if (groups.get(groupPosition).getEntrustDetail().get(childPosition).getEntrusts() != null) {
                holder.customerAddLayout.removeAllViews();
                HisEntrustHeadView headView = new HisEntrustHeadView(context);
                holder.customerAddLayout.addView(headView);

                for (EntrustDetailInfo detailInfo : groups.get(groupPosition).getEntrustDetail().get(childPosition).getEntrusts()) {
                    HisEntrustItemView entrustItemView = new HisEntrustItemView(context);
                    entrustItemView.bind(detailInfo.getStockName(), detailInfo.getStockCode(), detailInfo.getEntrustTime(),
                            detailInfo.getStatus(), detailInfo.getEntrustPrice(), detailInfo.getBusinessPrice(),
                            detailInfo.getEntrustAmount(), detailInfo.getEntrustBs(),groups.get(groupPosition).getEntrustDetail().get(childPosition).getStrategyType());

                    holder.customerAddLayout.addView(entrustItemView);
                }

            }
        }else{
            holder.customerAddLayout.removeAllViews();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Null details mean zero children, so a day expands to nothing until its details are
        // loaded.
        return groups.get(groupPosition).getEntrustDetail() == null ? 0 : groups.get(groupPosition).getEntrustDetail().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.history_entrust_list_item, null);
            holder.entrustTime = (TextView) convertView.findViewById(R.id.tv_entrust_time);
            holder.groupArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.entrustTime.setText("委托日期：" + RoboAdvisorUtils.formatDate(groups.get(groupPosition).getDate()));

        // The arrow points up while the group is expanded and down otherwise.
        if (isExpanded) {
            holder.groupArrow.setImageResource(R.drawable.his_date_arrow_up);
        } else {
            holder.groupArrow.setImageResource(R.drawable.his_date_arrow_down);
        }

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
     * One holder type serves both row kinds: group rows fill only entrustTime and groupArrow, and
     * child rows fill the rest.
     */
    private static class ViewHolder {
        TextView entrustTime;
        ImageView groupArrow;
        LinearLayout customerAddLayout;
        TextView strategyType;
        TextView createTime;
        ImageView childArrow;
        LinearLayout timeLayout;
    }

    /**
     * Called with the tapped child's positions; the caller decides whether it opens.
     */
    public interface OnToggleListener {
        void onToggle(int groupPosition, int childPosition);
    }

    public interface OnStrategyClickListener {
        void onStrategyClick(int groupPosition, String strategyType, String strategyId);
    }

}
