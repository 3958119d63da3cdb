/*
 * Chat row for a sent voice message. bind sizes the bubble by clip length, shows the length in
 * seconds, and starts or stops the play animation from the message content. A click reports the
 * row position to the adapter's listener, which handles playback.
 */
package com.cylelor.app.im.chatitem;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.ui.widget.ItemAdapter;

public class SentVoiceItem extends BaseChatItem implements View.OnClickListener {

    private LinearLayout container;
    private ImageView voiceIcon;
    private TextView durationText;

    public SentVoiceItem(ViewGroup viewGroup, ItemAdapter<Message> adapter, int position) {
        super(viewGroup, adapter, position);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        container = (LinearLayout) itemView.findViewById(ImResources.IdRes.ci_ll_content);
        voiceIcon = (ImageView) itemView.findViewById(ImResources.IdRes.ci_iv_content);
        this.durationText = (TextView) itemView.findViewById(ImResources.IdRes.tv_voiceDuration);
    }

    /**
     * Maps seconds to a width in dp units. Lengths of 2 or less give 80. From 3 to 9 the width
     * grows 9 per second (5 gives 107). From 10 to 59 it grows 9 per ten seconds (10 gives 152, 59
     * gives 188). From 60 on it is fixed at 200.
     */
    public int getWidthForDuration(int duration) {
        if (duration <= 2) {
            return 80;

        } else if (duration < 10) {
            return (duration - 2) * 9 + 80;

        } else if (duration < 60) {
            return (duration / 10 + 7) * 9 + 80;

        } else {
            return 200;
        }
    }

    /**
     * Playing swaps in the animated drawable and starts it. Stopping halts any running animation
     * before restoring the still icon.
     */
    public void setPlaying(boolean playing) {
        if (playing == true) {
            this.voiceIcon.setImageResource(ImResources.DrawableRes.sent_voice_play);
            AnimationDrawable anim = (AnimationDrawable) this.voiceIcon.getDrawable();
            anim.start();

        } else {
            Drawable drawable = this.voiceIcon.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                anim.stop();
            }
            this.voiceIcon.setImageResource(ImResources.DrawableRes.voice_right_3);
        }
    }

    @Override
    public void bind(int position, Message bean) {
        super.bind(position, bean);

        Message.Content content = bean.getContent();

        // A missing content leaves the duration at 0, so the bubble gets the minimum width and
        // shows 0".
        int duration = 0;

        if (content != null) {
            duration = content.getDuration();
        }

        setPlaying(content != null && content.isPlaying());

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.container.getLayoutParams();

        // Converts the dp width to pixels; for example, a 5-second clip at 320 dpi gives 107 * 320
        // / 160 = 214 px.
        int width = getWidthForDuration(duration) * getDisplayMetrics().densityDpi / 160;

        layoutParams.width = width;

        this.container.setLayoutParams(layoutParams);

        this.durationText.setText(duration + "\"");

        // The listener is set on each bind; the row itself handles the click and reports its
        // current position.
        container.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return ImResources.LayoutRes.chat_item_sent_voice;
    }

    @Override
    public void onClick(View v) {
        if (this.getListener() != null) {
            this.getListener().onVoiceClick(getPosition());
        }
    }
}
