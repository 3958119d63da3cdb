/*
 * Supplies the rows of the strategy sort list: each row shows a strategy's name, its formatted
 * create date and a top icon that moves that strategy to the head of the list. The class
 * implements NewDragListView.DragAdapter. swapItems and removeItem change the inherited items list
 * in place and then call notifyDataSetChanged so the list shows the change.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.sort.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xm.R;

import java.util.Collections;
import java.util.List;

public class StrategySortAdapter extends ItemAdapter<StrategyInfo> implements com.cylelor.app.xf.robo.advisor.pages.view.NewDragListView.DragAdapter {

    @Override
    public ViewHolder<ItemAdapter<StrategyInfo>, StrategyInfo> createViewHolder(ViewGroup parent, int viewType) {
        return new StrategyViewHolder(parent, this, viewType);
    }

    /**
     * Exchanges the two entries, so from 0 and to 2 on [A, B, C] gives [C, B, A]; an index outside
     * the list makes Collections.swap throw IndexOutOfBoundsException.
     */
    public void swapItems(int from, int to) {
        Collections.swap(items, from, to);
        notifyDataSetChanged();
    }

    /**
     * Removes by index, and every later item shifts down by one.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public class StrategyViewHolder extends ViewHolder<ItemAdapter<StrategyInfo>, StrategyInfo> {

        private ImageView topIcon;
        private ImageView sortIcon;
        private TextView nameText;
        private TextView timeText;

        public StrategyViewHolder(ViewGroup parent, ItemAdapter<StrategyInfo> owner, int itemViewType) {
            super(parent, owner, itemViewType);
        }

        @Override
        public void bind(final int position, final StrategyInfo item) {
            super.bind(position, item);

            // The views were looked up in onViewCreated, so they exist before bind fills them.
            nameText.setText(item.getName());
            long createDate = item.getCreateDate();
            timeText.setText(RoboAdvisorUtils.formatDate(createDate));
            // Moves the clicked strategy to the top of the list
            topIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index captured when this row was bound; tapping the icon at
                    // position 2 of [A, B, C] removes C and reinserts it at 0, giving [C, A, B],
                    // and notifyDataSetChanged redraws the rows in the new order.
                    List<StrategyInfo> strategies = getOwner().getItems();
                    StrategyInfo strategyInfo = strategies.get(position);
                    strategies.remove(position);
                    strategies.add(0, strategyInfo);
                    getOwner().notifyDataSetChanged();
                }
            });
        }

        @Override
        protected void onViewCreated(View view) {
            topIcon = (ImageView) view.findViewById(R.id.iv_top);
            // sortIcon is looked up, but bind gives it no listener.
            sortIcon = (ImageView) view.findViewById(R.id.iv_sort);
            nameText = (TextView) view.findViewById(R.id.tv_group_name);
            timeText = (TextView) view.findViewById(R.id.tv_create_time);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.zntg_group_list_sort_item;
        }
    }
}
