/*
 * Binds one Category to a row of the message category list, showing its name, last message
 * summary, relative time, an unread marker and an icon. onViewCreated looks up the child views
 * once, and each bind then refills every one of them through updateView, so nothing from a
 * recycled row carries over.
 */
package com.cylelor.app.message.list;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.util.TimeFormatUtils;
import com.cylelor.app.im.db.table.Category;
import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.route.LoginRouter;
import com.cylelor.app.xm.R;

public class CategoryItemView extends ViewHolder<ItemAdapter<Category>, Category> {

    private SimpleDraweeView iconView;
    private TextView nameView;
    private TextView timeView;
    private TextView msgView;
    private ImageView newMsgIcon;

    public CategoryItemView(ViewGroup parent, ItemAdapter<Category> adapter, int viewType) {
        super(parent, adapter, viewType);
    }

    @Override
    public void bind(int position, Category data) {
        super.bind(position, data);
        updateView(position, data);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        iconView = (SimpleDraweeView) view.findViewById(R.id.mti_icon);
        nameView = (TextView) view.findViewById(R.id.mti_tv_name);
        timeView = (TextView) view.findViewById(R.id.mti_tv_time);
        msgView = (TextView) view.findViewById(R.id.mti_tv_msg);
        newMsgIcon = (ImageView) view.findViewById(R.id.mti_iv_newMsg);
    }

    public void updateView(int position, Category category) {
        nameView.setText(category.getName());

        // Non-template categories whose last message is not newer than the stored id show no summary
        String delId = MessageDatabase.getInstance().getDelMsgId(category.getCategoryId());
        // The type check runs before the ids are parsed, so template categories never reach
        // Long.parseLong, while for the others both ids must be decimal numbers or parsing throws.
        // Example: lastMsgId 120 with delId 150 gives 120 <= 150, so the row is blanked; lastMsgId
        // 151 falls to the else branch.
        if (!TextUtils.isEmpty(delId) && !TextUtils.isEmpty(category.getLastMsgId())
                && !category.getType().contains("template") && Long.parseLong(category.getLastMsgId()) <= Long.parseLong(delId)) {
            newMsgIcon.setVisibility(View.GONE);
            msgView.setText("");
            timeView.setText("");
        } else {

            // An unread count of one or more shows the new-message marker; zero or less hides it.
            if (category.getUnreadCount() >= 1) {
                newMsgIcon.setVisibility(View.VISIBLE);
            } else {
                newMsgIcon.setVisibility(View.GONE);
            }

            // A template category with unread messages and no trade account shows a fixed prompt
            // asking the user to log in, in place of its last title.
            if (category.getType().contains("template") && category.getUnreadCount() >= 1 && !LoginRouter.hasTradeAccount()) {
                msgView.setText("您有一条新的通知提醒，请登录查看");
            } else if (TextUtils.isEmpty(category.getLastMsgTitle())) {
                // An empty or null title is shown as a single space rather than left empty.
                msgView.setText(" ");
            } else {
                msgView.setText(category.getLastMsgTitle());
            }
            timeView.setText(TimeFormatUtils.formatRelativeTime(category.getLastMsgTime(), 1));
        }

        if (!TextUtils.isEmpty(category.getIcon())) {
            iconView.setImageURI(Uri.parse(category.getIcon()));
        } else {
            // Without an icon URL the row falls back to a packaged resource URI.
            iconView.setImageURI(Uri.parse("res:///2130838142"));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.message_type_item;
    }
}
