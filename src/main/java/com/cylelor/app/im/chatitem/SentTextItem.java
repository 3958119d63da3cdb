/*
 * Chat row for a sent text message. Supported messages have their title formatted into clickable
 * text whose link taps go to the adapter's listener. Unsupported ones show a fixed notice instead.
 * Long-pressing the text opens the row's popup menu for the bound message.
 */
package com.cylelor.app.im.chatitem;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.adapter.ChatAdapter;
import com.cylelor.app.im.text.link.LinkHelper;
import com.cylelor.app.im.util.TextFormatter;
import com.cylelor.app.im.db.table.Message;

public class SentTextItem extends BaseChatItem {
    private TextView textView;

    public SentTextItem(ViewGroup viewGroup, ChatAdapter adapter, int position) {
        super(viewGroup, adapter, position);
    }

    @Override
    public void bind(int position, Message item) {
        super.bind(position, item);
        if (isSupportedMessage(item)) {
            // Link taps are forwarded only when the adapter has a listener; otherwise they are
            // dropped.
            CharSequence spannable = TextFormatter.format(this.textView.getContext(), item.getContent().getTitle(), new LinkHelper.LinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    if (SentTextItem.this.getListener() != null) {
                        SentTextItem.this.getListener().onTextLinkClick(url);
                    }
                }
            });
            this.textView.setText(spannable);
        } else {
            this.textView.setText(this.textView.getContext().getString(ImResources.StringRes.notSupportThisMessage));
        }
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        textView = (TextView) itemView.findViewById(ImResources.IdRes.ci_tv_content);
        // Limits bubbles to 65% of the screen width, for example 702 px on a 1080 px screen.
        textView.setMaxWidth((getDisplayMetrics().widthPixels * 65) / 100);
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopupMenu(SentTextItem.this.textView, getMessage());
                return true;
            }
        });
        // LinkMovementMethod is what lets the link spans in the formatted text receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return ImResources.LayoutRes.chat_item_sent_text;
    }

}
