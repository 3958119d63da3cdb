/*
 * Base of every chat row. The holder inflates getLayoutId and hands the view to initView, which
 * finds the time, progress and resend views, any of which a layout may lack. bind then shows the
 * time only when the message asks for it, the progress only while sending, and the resend mark
 * only after a failure. It also lets subclasses reach the owning ChatAdapter's listener, check
 * whether a message can be shown, and offer a long-press copy menu.
 */
package com.cylelor.app.im.chatitem;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.adapter.ChatAdapter;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgType;
import com.cylelor.app.im.listener.MessageItemListener;
import com.cylelor.app.im.util.TimeFormatUtils;
import com.cylelor.app.ui.widget.ItemAdapter;
import com.cylelor.app.ui.widget.ViewHolder;

/**
 * One row of a chat list. The row's layout (getLayoutId) may hold a time label (ci_tv_time), a sending progress
 * (ci_progressBar) and a resend mark (ci_iv_resend); subclasses find their own views in initView.
 */
public abstract class BaseChatItem extends ViewHolder<ItemAdapter<Message>, Message> {
    private TextView timeView;
    private View progressView;
    private View resendView;

    public BaseChatItem(ViewGroup viewGroup, ItemAdapter<Message> adapter, int viewType) {
        super(viewGroup, adapter, viewType);
    }

    protected abstract int getLayoutId();

    @Override
    protected int getLayoutResId() {
        // Bridges the holder's layout hook to the abstract getLayoutId that each row type
        // implements.
        return getLayoutId();
    }

    @Override
    protected void onViewCreated(View itemView) {
        // Subclass overrides of initView run from here and must call super.initView, or the time,
        // progress and resend views stay null and are never updated.
        initView(itemView);
    }

    protected void initView(View itemView) {
        timeView = (TextView) itemView.findViewById(ImResources.IdRes.ci_tv_time);
        progressView = itemView.findViewById(ImResources.IdRes.ci_progressBar);
        resendView = itemView.findViewById(ImResources.IdRes.ci_iv_resend);
    }

    @Override
    public void bind(int position, Message item) {
        super.bind(position, item);
        if (timeView != null) {
            // The text is set even when the label is hidden, so a later redraw only needs to
            // change visibility.
            timeView.setVisibility(item.isShowTime() ? View.VISIBLE : View.GONE);
            timeView.setText(TimeFormatUtils.formatRelativeTime(item.getCreateTime(), TimeFormatUtils.TIME_FORMAT_TYPE_DETAIL));
        }
        if (progressView != null) {
            // Send states other than sending and failure hide both the progress and the resend
            // mark.
            progressView.setVisibility(Message.SendState.sending == item.getSendSate() ? View.VISIBLE : View.GONE);
        }
        if (resendView != null) {
            resendView.setVisibility(Message.SendState.failure == item.getSendSate() ? View.VISIBLE : View.GONE);
        }
    }

    public Message getMessage() {
        return getItem();
    }

    protected MessageItemListener getListener() {
        // Null when the owner is not a ChatAdapter or no listener was set, so callers must check
        // it.
        return getOwner() instanceof ChatAdapter ? ((ChatAdapter) getOwner()).getItemListener() : null;
    }

    protected Context getContext() {
        return getItemView().getContext();
    }

    protected DisplayMetrics getDisplayMetrics() {
        return getContext().getResources().getDisplayMetrics();
    }

    /** Whether this app can show the message: a known type with content. */
    protected boolean isSupportedMessage(Message message) {
        // Location and music are excluded even when they have content.
        return message != null && message.getContent() != null && message.getType() != null
                && message.getType() != MsgType.location && message.getType() != MsgType.music;
    }

    /** Long-press menu of a message: copy its text. */
    protected void showPopupMenu(View anchor, final Message message) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add(android.R.string.copy);
        menu.setOnMenuItemClickListener(menuItem -> {
            Context context = anchor.getContext();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copying needs a clipboard service and message content; only the content's title is
            // copied, and a failure still shows a toast.
            boolean copied = clipboard != null && message != null && message.getContent() != null;
            if (copied) {
                clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getContent().getTitle()));
            }
            Toast.makeText(context, copied ? ImResources.StringRes.copy_success : ImResources.StringRes.copy_failure,
                    Toast.LENGTH_SHORT).show();
            // Returns true to mark the menu click as handled.
            return true;
        });
        menu.show();
    }
}
