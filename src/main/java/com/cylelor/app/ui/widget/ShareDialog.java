/*
 * Bottom-anchored dialog offering shares to WeChat friends or timeline, QQ friends or zone and
 * Sina Weibo, plus a copy-link action. Construction sets up the window, then inflates the layout
 * and wires every option to onClick, which maps the tapped view to a platform and scene pair. The
 * ShareListener set by the caller supplies the share data, link and activity for each action.
 * Clicks other than close do nothing while it is unset. The dialog calls dismiss only after a
 * share launch passes its check, a successful copy, or close.
 */
package com.cylelor.app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.ui.R;
import com.cylelor.ifc.android.social.ShareLauncher;
import com.cylelor.ifc.android.social.ShareScene;
import com.cylelor.ifc.android.social.SocialPlatform;
import com.cylelor.ifc.android.social.model.ShareParams;
import com.cylelor.utilities.storage.LocalAccountStore;

/**
 * 分享弹框
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Callback the dialog depends on for every action; onCancel is invoked only from the close
     * button.
     */
    public interface ShareListener {
        /**
         * Called once per share tap with the mapped pair; returning null leaves the dialog open
         * without sharing.
         */
        ShareParams resolveShareData(SocialPlatform platform, ShareScene scene);

        String getLink();

        /**
         * 关闭
         */
        void onCancel();

        /**
         * 获取Activity
         */
        Activity getActivity();
    }

    private Context context;
    private ShareListener listener;

    private TextView titleView;

    //分享到 微信好友
    private TextView wxFriendView;
    //分享到 微信朋友圈
    private TextView wxTimelineView;

    private TextView qqFriendView;
    private TextView qqZoneView;
    private TextView sinaWeiboView;
    private TextView copyLinkView;
    private DisplayMetrics displayMetrics;
    private SharedPreferences preferences;

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
        // Screen metrics are read before initViews, which sizes the content from widthPixels.
        this.displayMetrics = context.getResources().getDisplayMetrics();
        // setupWindow must run before initViews because requestFeature has to be called before
        // setContentView adds content, which Android otherwise rejects with an exception.
        setupWindow();
        initViews();
        preferences = loadPreferences(context);
    }

    private static SharedPreferences loadPreferences(Context context) {
        return LocalAccountStore.getPreferences(context, "messageFontSize");
    }

    private void shareTo(SocialPlatform platform, ShareScene scene) {
        ShareParams shareParams = listener.resolveShareData(platform, scene);
        if (shareParams != null) {
            // If the platform cannot take these params the dialog simply stays open; the check
            // uses the dialog's context while the launch uses the listener's activity.
            if (ShareLauncher.canShare(getContext(), platform, scene, shareParams)) {
                ShareLauncher.share(listener.getActivity(), platform, scene, shareParams);
                dismiss();
            }
        }
    }

    private void initViews() {
        View shareView = View.inflate(getContext(), R.layout.dialog_share, null);
        titleView = (TextView) shareView.findViewById(R.id.title_share);
        wxFriendView = (TextView) shareView.findViewById(R.id.share_fz_wx_friend);
        wxTimelineView = (TextView) shareView.findViewById(R.id.share_fz_wx_timeline);
        qqFriendView = (TextView) shareView.findViewById(R.id.share_fz_qq_friend);
        qqZoneView = (TextView) shareView.findViewById(R.id.share_fz_qq_zone);
        sinaWeiboView = (TextView) shareView.findViewById(R.id.share_fz_sina_weibo);
        copyLinkView = (TextView) shareView.findViewById(R.id.share_fz_copy_link);
        Button closeButton = (Button) shareView.findViewById(R.id.fz_close_btn);
        titleView.setText(getShareTitle());
        wxFriendView.setOnClickListener(this);
        wxTimelineView.setOnClickListener(this);
        qqFriendView.setOnClickListener(this);
        qqZoneView.setOnClickListener(this);
        sinaWeiboView.setOnClickListener(this);
        copyLinkView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The width is the screen width minus 40 px, so a 1080 px wide screen gives a 1040 px
        // content view; the height wraps the layout.
        setContentView(shareView, new LinearLayout.LayoutParams(displayMetrics.widthPixels - 40,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void copyLink() {
        String link = listener.getLink();
        // An empty or null link shows a failure toast and keeps the dialog open.
        if (TextUtils.isEmpty(link)) {
            Toast.makeText(getContext(), R.string.copy_failure, Toast.LENGTH_SHORT).show();
        } else {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context
                    .CLIPBOARD_SERVICE);
            // The clip label is empty; only the link text goes onto the clipboard.
            cmb.setPrimaryClip(ClipData.newPlainText("", link));
            Toast.makeText(getContext(), R.string.copy_success, Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    /**
     * Dims the content behind to 0.3 with a transparent window background, so only the inflated
     * layout is drawn. It also anchors the window at the bottom with a -20 vertical offset and
     * applies the custom enter and exit animation.
     */
    protected void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.y = -20;
        lp.dimAmount = 0.3f;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.customDialogThemeAnimation;
        getWindow().setAttributes(lp);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    protected String getShareTitle() {
        return "文章分享";
    }

    /**
     * Leaves only the two WeChat options and also hides the second-row container, which is looked
     * up through the dialog because no field holds it. It works any time after construction, since
     * the constructor has already set the content view.
     */
    public void hideSecondaryOptions() {
        qqFriendView.setVisibility(View.GONE);
        qqZoneView.setVisibility(View.GONE);
        sinaWeiboView.setVisibility(View.GONE);
        copyLinkView.setVisibility(View.GONE);
        findViewById(R.id.share_fz_second_ll).setVisibility(View.GONE);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        SocialPlatform sharePlatform = null;
        ShareScene shareScene = null;
        // Close always dismisses, notifying the listener first if one is set.
        if (v.getId() == R.id.fz_close_btn) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else {
            if (listener != null) {
                // Copy link is handled separately and returns before the platform mapping.
                if (v.getId() == R.id.share_fz_copy_link) {
                    copyLink();
                    return;
                }
                // Each share option maps to a platform and scene: WeChat and QQ use FRIEND for
                // chats and TIMELINE for the feed or zone, and Weibo uses only TIMELINE.
                if (v.getId() == R.id.share_fz_wx_friend) {
                    sharePlatform = SocialPlatform.WEI_XIN;
                    shareScene = ShareScene.FRIEND;
                }
                if (v.getId() == R.id.share_fz_wx_timeline) {
                    sharePlatform = SocialPlatform.WEI_XIN;
                    shareScene = ShareScene.TIMELINE;
                }
                if (v.getId() == R.id.share_fz_qq_friend) {
                    sharePlatform = SocialPlatform.QQ;
                    shareScene = ShareScene.FRIEND;
                }
                if (v.getId() == R.id.share_fz_qq_zone) {
                    sharePlatform = SocialPlatform.QQ;
                    shareScene = ShareScene.TIMELINE;
                }
                if (v.getId() == R.id.share_fz_sina_weibo) {
                    sharePlatform = SocialPlatform.SINA_WEIBO;
                    shareScene = ShareScene.TIMELINE;
                }
                shareTo(sharePlatform, shareScene);
            }
        }
    }
}
