package com.cylelor.homepage.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.homepage.widget.ninecase.NineCaseItem;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.helper.ButtonStyler;

/**
 * A cell of the home grid menu: the item's icon above its label, taking an equal share of its row.
 */
public class NineCaseItemView extends LinearLayout {
    private final NineCaseItem item;
    private final ImageView iconView;
    private final TextView nameView;

    public NineCaseItemView(Context context, NineCaseItem item) {
        super(context);
        this.item = item;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Width 0 with weight 1 gives the cell an equal share of a horizontal row.
        setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        int iconSize = ButtonStyler.dpToPx(32);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameView.setGravity(Gravity.CENTER);
        nameView.setSingleLine(true);
        nameView.setPadding(0, ButtonStyler.dpToPx(6), 0, 0);
        // The blank item has no name; a space keeps the label's line height, so blank cells
        // measure like real ones.
        nameView.setText(item.getName() == null ? " " : item.getName());
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        applyTheme();
    }

    public NineCaseItem getItem() {
        return item;
    }

    public void applyTheme() {
        nameView.setTextColor(ResourceManager.getColorValue("home_nine_case_text_color"));
        // Only named items get an icon; a blank item keeps an empty image of the same size.
        if (item.getName() != null) {
            iconView.setImageDrawable(ResourceManager.getDrawable(item.getIconKey()));
        }
    }
}
