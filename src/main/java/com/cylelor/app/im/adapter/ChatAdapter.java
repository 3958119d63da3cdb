/*
 * Turns each Message into one of seven row types: sent text, image or voice, and received text,
 * image, rich link or notice. Sent types map to their own chat item classes. Every received type
 * shares ReceivedItem, which picks its layout from creatingType, set just before it is built.
 * Received rows show a picture or a title-plus-detail text, and a header hidden by default that
 * subclasses may fill through bindHeader. A row tap reaches the item listener, and a picture tap
 * opens the image preview.
 */
package com.cylelor.app.im.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.activity.ImagePreviewActivity;
import com.cylelor.app.im.activity.model.ImagePreview;
import com.cylelor.app.im.chatitem.BaseChatItem;
import com.cylelor.app.im.chatitem.SentImageItem;
import com.cylelor.app.im.chatitem.SentTextItem;
import com.cylelor.app.im.chatitem.SentVoiceItem;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgDirection;
import com.cylelor.app.im.db.table.MsgType;
import com.cylelor.app.im.listener.MessageItemListener;
import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat list: messages sent from this device as text, image or voice rows, received ones as text, image, rich link
 * or notice rows. Taps go to the item listener.
 */
public class ChatAdapter extends ItemAdapter<Message> {
    /**
     * Values 0 to 6, which must stay below getViewTypeCount's 7.
     */
    protected static final int TYPE_SENT_TEXT = 0;
    protected static final int TYPE_SENT_IMAGE = 1;
    protected static final int TYPE_SENT_VOICE = 2;
    protected static final int TYPE_RECEIVED_TEXT = 3;
    protected static final int TYPE_RECEIVED_IMAGE = 4;
    protected static final int TYPE_RECEIVED_RICH_LINK = 5;
    protected static final int TYPE_RECEIVED_NOTIFIER = 6;

    private MessageItemListener itemListener;
    /** Type of the received row being made: a holder inflates its layout before it learns its view type. */
    private int creatingType;

    public void setItemListener(MessageItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public MessageItemListener getItemListener() {
        return itemListener;
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    protected int getViewType(int position) {
        Message message = getItem(position);
        MsgType type = message == null ? null : message.getType();
        // Direction is checked first: a sent voice message becomes TYPE_SENT_VOICE (2), but a
        // received one becomes TYPE_RECEIVED_TEXT (3), as there is no received voice row.
        if (message != null && MsgDirection.SEND == message.getDirection()) {
            return MsgType.image == type ? TYPE_SENT_IMAGE : MsgType.voice == type ? TYPE_SENT_VOICE : TYPE_SENT_TEXT;
        }
        if (MsgType.image == type) {
            return TYPE_RECEIVED_IMAGE;
        } else if (MsgType.richLink == type) {
            return TYPE_RECEIVED_RICH_LINK;
        } else if (MsgType.notifier == type) {
            return TYPE_RECEIVED_NOTIFIER;
        }
        // Received text, voice, location, music and untyped messages, and a null item, all land
        // here.
        return TYPE_RECEIVED_TEXT;
    }

    @Override
    protected ViewHolder<ItemAdapter<Message>, Message> createViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SENT_IMAGE:
                return new SentImageItem(parent, this, viewType);
            case TYPE_SENT_VOICE:
                return new SentVoiceItem(parent, this, viewType);
            case TYPE_SENT_TEXT:
                return new SentTextItem(parent, this, viewType);
            default:
                // Set right before construction, because ReceivedItem reads it in getLayoutId
                // during the superclass constructor, before its own fields exist.
                creatingType = viewType;
                return new ReceivedItem(parent, this, viewType);
        }
    }

    /** Header picture of received rows, by default none. */
    protected void bindHeader(View headerView) {
        // Hidden by default; MessageAdapter overrides this to show the category picture.
        headerView.setVisibility(View.GONE);
    }

    /** A received row: its text (title, and summary or description below), or its picture, and a tap on it. */
    protected class ReceivedItem extends BaseChatItem implements View.OnClickListener {
        private TextView contentView;
        private View headerView;
        private SimpleDraweeView imageView;

        ReceivedItem(ViewGroup parent, ItemAdapter<Message> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected int getLayoutId() {
            switch (creatingType) {
                case TYPE_RECEIVED_IMAGE:
                    return ImResources.LayoutRes.chat_item_received_image;
                case TYPE_RECEIVED_RICH_LINK:
                    return ImResources.LayoutRes.chat_item_received_rich_link;
                case TYPE_RECEIVED_NOTIFIER:
                    return ImResources.LayoutRes.chat_item_received_notifier_link;
                default:
                    return ImResources.LayoutRes.chat_item_received_text;
            }
        }

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            // Each of these may be null when the chosen layout lacks it, and bind checks each
            // before use.
            contentView = (TextView) itemView.findViewById(ImResources.IdRes.ci_tv_content);
            headerView = itemView.findViewById(ImResources.IdRes.ci_iv_header);
            imageView = (SimpleDraweeView) itemView.findViewById(ImResources.IdRes.ci_iv_content);
            if (imageView != null) {
                // A tap on the picture opens the preview; taps elsewhere on the row reach onClick.
                imageView.setOnClickListener(v -> openPreview(v, getMessage()));
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position, Message item) {
            super.bind(position, item);
            if (headerView != null) {
                bindHeader(headerView);
            }
            if (imageView != null && item.getContent() != null) {
                Message.Content c = item.getContent();
                // The local file is used only when its path is set and still exists. A deleted
                // local file falls back to the thumbnail, then to the full remote path.
                boolean local = !TextUtils.isEmpty(c.getLocalPath()) && new File(c.getLocalPath()).exists();
                imageView.setImageURI(local ? "file://" + c.getLocalPath()
                        : !TextUtils.isEmpty(c.getThumbnailRemotePath()) ? c.getThumbnailRemotePath() : c.getRemotePath());
            }
            // Rows whose layout has no content text view stop after the picture.
            if (contentView == null) {
                return;
            }
            // Unsupported messages (no content, no type, location or music) show a fixed notice
            // instead of their text.
            if (!isSupportedMessage(item)) {
                contentView.setText(ImResources.StringRes.notSupportThisMessage);
                return;
            }
            Message.Content content = item.getContent();
            // Summary wins over description. Title "A" with an empty summary and desc "B" shows
            // "A\nB"; with both empty it shows just "A".
            String detail = !TextUtils.isEmpty(content.getSummary()) ? content.getSummary() : content.getDesc();
            String title = content.getTitle() == null ? "" : content.getTitle();
            contentView.setText(TextUtils.isEmpty(detail) ? title : title + "\n" + detail);
        }

        @Override
        public void onClick(View v) {
            if (getItemListener() != null) {
                getItemListener().onMessageClick(getPosition());
            }
        }

        /** Opens the preview over the session's or category's images at this one, as a sent image does. */
        private void openPreview(View v, Message m) {
            // Messages with a category id draw images from that category for the client; others
            // draw from the user's session.
            List<ImagePreview> images = TextUtils.isEmpty(m.getCategoryId())
                    ? MessageDatabase.getInstance().getSessionImages(m.getUserId(), m.getSessionId())
                    : MessageDatabase.getInstance().getCategoryImages(m.getCategoryId(), m.getClientId());
            int position = 0;
            // Keeps the last index whose id matches; with no match, or a null msgId, the preview
            // starts at 0.
            for (int i = 0; i < images.size(); i++) {
                if (m.getMsgId() != null && m.getMsgId().equals(images.get(i).getId())) {
                    position = i;
                }
            }
            // An empty image list opens nothing.
            if (!images.isEmpty()) {
                v.getContext().startActivity(new Intent(v.getContext(), ImagePreviewActivity.class)
                        .putParcelableArrayListExtra("data", new ArrayList<>(images)).putExtra("position", position));
            }
        }
    }
}
