/*
 * Two-level list for the entrust query screen: each group is one strategy with its name and
 * creation date, and its children are that strategy's entrusts. Group and child views reuse
 * convertView through a ViewHolder stored in the view's tag. Taps on a group's name or date go to
 * the registered OnStrategyClickListener with the group position, strategy type and id. The groups
 * list is held as given, so callback positions index straight into it.
 */
package com.cylelor.app.xf.robo.advisor.pages.entrustquerymore.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetailInfoList;
import com.cylelor.app.xf.robo.advisor.pages.util.DateUtils;
import com.cylelor.app.xm.R;

import java.util.List;

public class EntrustQueryMoreAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference. A null list yields zero groups, but the other methods index into it
     * directly.
     */
    List<EntrustDetailInfoList> groups;
    private Context context;
    private OnStrategyClickListener listener;

    public EntrustQueryMoreAdapter(Context context, List<EntrustDetailInfoList> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnStrategyClickListener(OnStrategyClickListener l) {
        this.listener = l;
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes each group's entrust list is non-null.
        return groups.get(groupPosition).getEntrusts().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getEntrusts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions: group 2 has id 2, and child 0 of any group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and looks up its views only for a new row; a recycled row already
        // carries its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater =
                    (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.operation_outside_list_item, null);

            holder.strategyTypeView = (TextView) convertView.findViewById(R.id.tv_stock_type);
            holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.strategyTypeView.setText(groups.get(groupPosition).getStrategyName());
        // createDate is parsed as a long before formatting, so it must be a numeric string. The
        // formatted date is wrapped in a label and a closing parenthesis.
        holder.createTimeView.setText("（创建于"
                + RoboAdvisorUtils.formatDate(Long.parseLong(groups.get(groupPosition).getCreateDate())) + ")");

        // The name and the date report the same click. Listeners are replaced on every bind, so a
        // recycled row reports its current group and not the group it was created for.
        holder.strategyTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The strategy type is passed in string form, so type 1 becomes "1".
                    listener.onStrategyClick(groupPosition,
                            String.valueOf(groups.get(groupPosition).getStrategyType()),
                            groups.get(groupPosition).getStrategyId());
                }
            }
        });

        holder.createTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStrategyClick(groupPosition,
                            String.valueOf(groups.get(groupPosition).getStrategyType()),
                            groups.get(groupPosition).getStrategyId());
                }
            }
        });

        // The arrow points up while the group is expanded and down while it is collapsed. It is
        // set on every bind because rows are reused.
        if (isExpanded) {
            holder.arrowView.setImageResource(R.drawable.his_date_arrow_up);
        } else {
            holder.arrowView.setImageResource(R.drawable.his_date_arrow_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater =
                    (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.entrust_inside_entrust_item, null);

            holder.stockCodeView = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.stockNameView = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_entrust_price);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_stock_amount);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            holder.buySellIcon = (ImageView) convertView.findViewById(R.id.im_isbuy);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first child of each group shows the column title row, so the titles appear once
        // per expanded group. The else branch hides them again on recycled rows.
        if (childPosition == 0) {
            holder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }

        if (TextUtils.equals(groups.get(groupPosition).getEntrusts().get(childPosition).getEntrustBs(), "1")) {
        }

        // The stock code view shows the entrust time. The time is parsed from a numeric string and
        // formatted by DateUtils.formatTime.
        holder.stockCodeView.setText(DateUtils.formatTime(Long.parseLong(groups.get(groupPosition).getEntrusts().get(childPosition).getEntrustTime())));
        holder.stockNameView.setText(groups.get(groupPosition).getEntrusts().get(childPosition).getStockName());
        String price = groups.get(groupPosition).getEntrusts().get(childPosition).getEntrustPrice();
        // A null price clears the price view.
        if (price != null) {
            // The literal market-price label is shown as is, while any other price is parsed as a
            // double and must be numeric.
            if (!TextUtils.equals(price, "市价")) {
                // Here strategy type 1 gets two decimal places and other types three. For example,
                // 10.5 is formatted to two places for type 1.
                holder.priceView.setText(RoboAdvisorUtils.formatDecimal(Double.parseDouble(price),
                        groups.get(groupPosition).getStrategyType() == 1 ? 2 : 3));
            } else {
                holder.priceView.setText(price);
            }
        } else {
            holder.priceView.setText("");
        }

        holder.amountView.setText(groups.get(groupPosition).getEntrusts().get(childPosition).getEntrustAmount());
        holder.statusView.setText(groups.get(groupPosition).getEntrusts().get(childPosition).getStatus());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Implemented by the screen to react to a tap on a group header: position is the group index,
     * and type and id identify the strategy.
     */
    public interface OnStrategyClickListener {
        void onStrategyClick(int position, String type, String id);
    }

    /**
     * One holder class serves both layouts. Group rows fill strategyTypeView, createTimeView and
     * arrowView, and child rows fill the stock, price, amount, status and title fields.
     */
    private static class ViewHolder {
        TextView stockNameView;
        TextView stockCodeView;
        TextView priceView;
        TextView amountView;
        TextView statusView;
        TextView strategyTypeView;
        TextView createTimeView;
        ImageView arrowView;
        ImageView buySellIcon;
        RelativeLayout titleLayout;
    }
}
