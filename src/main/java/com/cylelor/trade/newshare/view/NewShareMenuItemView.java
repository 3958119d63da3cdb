/*
 * A menu entry inflated from its own layout, with an icon, a title and an allocation text. The
 * three-argument constructor fills in the title and icon and clears the allocation text. The other
 * constructors leave the layout's defaults until the setters are called.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xm.R;

public class NewShareMenuItemView extends LinearLayout {
    private ImageView iconImage;
    private TextView titleText;
    private TextView allocateText;
    private View contentView;
    private Context context;

    public NewShareMenuItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NewShareMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * The icon is passed through setIconImage, so an icon of 0 keeps the layout's own background.
     */
    public NewShareMenuItemView(Context context, String title, int icon) {
        super(context);
        this.context = context;
        initView();
        setTitle(title);
        setIconImage(icon);
        allocateText.setText("");
    }

    private void initView() {
        // inflate attaches the layout to this view and returns this view, so lookups through
        // contentView search this view's own children.
        contentView = inflate(getContext(), R.layout.new_share_menu_item_view, this);

        iconImage = (ImageView) contentView.findViewById(R.id.icon_image);
        titleText = (TextView) contentView.findViewById(R.id.title_name);
        allocateText = (TextView) contentView.findViewById(R.id.allocate);
    }

    public void setAllocate(String allocate) {
        allocateText.setText(allocate);
    }

    /**
     * Sets the drawable as the view's background, not its image source. Zero or negative ids leave
     * the current background unchanged.
     */
    public void setIconImage(int resId) {
        if (resId > 0) {
            iconImage.setBackground(context.getResources().getDrawable(resId));
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
