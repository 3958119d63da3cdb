/*
 * Adapter for the help list. It uses each HelpItem's itemType as its view type and builds a switch
 * row for type 1 and a text-with-arrow row for any other type. Each holder looks up its views in
 * onViewCreated and fills them in bind. bind also gives the last row, and only that row, a bottom
 * margin of itemSpacing.
 */
package com.cylelor.app.xf.robo.advisor.pages.help.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SettingItem;
import com.cylelor.app.xm.R;

public class SettingAdapter extends ItemAdapter<HelpItem> {
    /**
     * Bottom margin in pixels applied below the last row.
     */
    private int itemSpacing;

    public SettingAdapter(Context context) {
        // Converts 10 dp to pixels: at 480 dpi this is 10*480/160 = 30. Multiplying before
        // dividing keeps integer division from cutting the ratio down, since 240/160 alone would
        // give 1 instead of 1.5.
        itemSpacing = 10 * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    @Override
    protected int getViewType(int position) {
        // Item types 1 and 2 are passed through unchanged as view types.
        return getItem(position).getItemType();
    }

    @Override
    protected ViewHolder<ItemAdapter<HelpItem>, HelpItem> createViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets the text-arrow holder.
        return 1 == viewType ? new SwitchHolder(parent, this, viewType) :
                new TextArrowHolder(parent, this, viewType);
    }

    private class SwitchHolder extends ViewHolder<ItemAdapter<HelpItem>, HelpItem> {
        private RelativeLayout container;
        private TextView nameView;
        private ImageView switchView;

        SwitchHolder(ViewGroup parent, ItemAdapter<HelpItem> owner, int itemViewType) {
            super(parent, owner, itemViewType);
        }

        @Override
        public void bind(int position, HelpItem item) {
            super.bind(position, item);
            SettingItem setting = item.getSetting();
            // When there is no setting, the name and switch are not filled.
            if (setting != null) {
                nameView.setText(setting.getTitle());
                // The switch shows on only when isOpen is exactly 1; any other value shows off.
                switchView.setSelected(setting.getIsOpen() == 1);
            }

            // The cast expects the row container's parent to be a LinearLayout; any other parent
            // type would throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            // With 5 items only position 4 gets the margin. Other rows reset it to 0 because a
            // recycled view may have been the last row before.
            if (position == getOwner().getCount() - 1) {
                layoutParams.bottomMargin = itemSpacing;
            } else {
                layoutParams.bottomMargin = 0;
            }
            // Setting the params again makes the changed margin take effect on the next layout.
            container.setLayoutParams(layoutParams);
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            // Views are looked up once when the row is created and then reused by every bind.
            container = (RelativeLayout) view.findViewById(R.id.rl_text_switch);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            switchView = (ImageView) view.findViewById(R.id.iv_switch);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.custom_zntg_setting_item_switch;
        }
    }

    private class TextArrowHolder extends ViewHolder<ItemAdapter<HelpItem>, HelpItem> {
        private RelativeLayout container;
        private TextView nameView;

        TextArrowHolder(ViewGroup parent, ItemAdapter<HelpItem> owner, int itemViewType) {
            super(parent, owner, itemViewType);
        }

        @Override
        public void bind(int position, HelpItem item) {
            super.bind(position, item);
            // The title is set only through the (type, action, title) constructor, so setting rows
            // have none.
            nameView.setText(item.getTitle());

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            // Same last-row margin rule as the switch rows, with a reset to 0 for recycled views.
            if (position == getOwner().getCount() - 1) {
                layoutParams.bottomMargin = itemSpacing;
            } else {
                layoutParams.bottomMargin = 0;
            }
            container.setLayoutParams(layoutParams);
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            container = (RelativeLayout) view.findViewById(R.id.rl_text_arrow);
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_zntg_help_item_text_arrow;
        }
    }

}
