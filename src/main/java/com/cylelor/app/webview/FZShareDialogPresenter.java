/*
 * Collects share text from a caller and builds a ShareDialog whose listener fills ShareParams for
 * each social platform and scene. Each getter resolves its value through a fallback chain. It
 * tries the non-empty value the caller set, then the WebViewConfig.ShareDataSource, then
 * TzyjWebViewService from ComponentManager, then a fixed default. Setters ignore null or empty
 * input, so a set value changes only to another non-empty value or is wiped by clearFields. The
 * dialog is created on the first show and kept. Its listener reads the fields at share time, so
 * setters called after creation still take effect.
 */
package com.cylelor.app.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.service.webview.TzyjWebViewService;
import com.cylelor.app.ui.widget.ShareDialog;
import com.cylelor.ifc.android.social.ShareScene;
import com.cylelor.ifc.android.social.SocialPlatform;
import com.cylelor.ifc.android.social.model.ShareParams;
import com.cylelor.utilities.analytics.Analytics;

public class FZShareDialogPresenter {
    protected Activity activity;
    private String title;
    private String shareTitle;
    private String content;
    private String imageUrl;
    private String url;
    private String shareText;
    private String timelineTitle;
    private String timelineContent;
    /**
     * Must be non-null whenever a getter reaches its fallback, because the getters call it without
     * a null check.
     */
    private WebViewConfig.ShareDataSource dataSource;
    /**
     * Set by the first show, or by any call to createShareDialog, which replaces it each time.
     */
    private ShareDialog shareDialog;

    /**
     * Uses the service's app name, or a fixed fallback when the service is missing or returns an
     * empty name.
     */
    private String getAppName() {
        String appName = "";
        TzyjWebViewService service = getTzyjService();
        if (null != service) {
            appName = service.getAppName();
        }
        if (TextUtils.isEmpty(appName)) {
            appName = "示例";
        }
        return appName;
    }

    /**
     * Returns 0 when no service is registered; resolveShareData then sends it as the string "0".
     */
    private int getAppId() {
        TzyjWebViewService service = getTzyjService();
        if (null != service) {
            return service.getAppId();
        } else {
            return 0;
        }
    }

    public FZShareDialogPresenter(Activity activity, WebViewConfig.ShareDataSource dataSource) {
        this.activity = activity;
        this.dataSource = dataSource;
    }

    private TzyjWebViewService getTzyjService() {
        TzyjWebViewService service = (TzyjWebViewService) ComponentManager.getInstance().
                getService(TzyjWebViewService.class.getSimpleName());
        if (service == null) {
            Log.e("FZShareDialogPresenter", "TZYJWebViewService is null!");
        }
        return service;
    }

    /**
     * Creates the dialog only on the first call and shows the same instance afterwards.
     */
    public void show() {
        if (null == shareDialog) {
            createShareDialog();
        }
        shareDialog.show();
    }

    /**
     * Null or empty titles are ignored, so an earlier title stays in place.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
    }

    /**
     * Fallback order: the caller's share title, then the data source's default title, then the
     * data source's link. The link is returned even when empty, since nothing comes after it.
     */
    public String getShareTitle() {
        String shareTitle = "";
        if (!TextUtils.isEmpty(this.shareTitle)) {
            shareTitle = this.shareTitle;
        } else if (!TextUtils.isEmpty(dataSource.getDefaultTitle())) {
            shareTitle = dataSource.getDefaultTitle();
        } else {
            shareTitle = dataSource.getLink();
        }
        return shareTitle;
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.content = content;
        }
    }

    /**
     * Fallback order: the caller's title, then the data source title, then the app name, which is
     * never empty.
     */
    protected String getTitle() {
        String title = "";
        if (!TextUtils.isEmpty(this.title)) {
            title = this.title;
        } else if (!TextUtils.isEmpty(dataSource.getTitle())) {
            title = dataSource.getTitle();
        } else {
            title = getAppName();
        }
        return title;
    }

    public void setShareTitle(String shareTitle) {
        if (!TextUtils.isEmpty(shareTitle)) {
            this.shareTitle = shareTitle;
        }
    }

    /**
     * The data source title is checked before its content. Example: with no caller content, title
     * "Foo" and content "Bar" give "Foo"; content is used only when the title is empty.
     */
    public String getShareContent() {
        String shareContent = "";
        if (!TextUtils.isEmpty(this.content)) {
            shareContent = this.content;
        } else if (!TextUtils.isEmpty(dataSource.getTitle())) {
            shareContent = dataSource.getTitle();
        } else if (!TextUtils.isEmpty(dataSource.getContent())) {
            shareContent = dataSource.getContent();
        } else {
            shareContent = getAppName();
        }
        return shareContent;
    }

    public void setImageUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * Falls back to the full getShareContent chain when no share text is held.
     */
    public String getShareText() {
        String shareText = "";
        if (!TextUtils.isEmpty(this.shareText)) {
            shareText = this.shareText;
        } else {
            shareText = getShareContent();
        }
        return shareText;
    }

    public void setTimelineTitle(String timelineTitle) {
        if (!TextUtils.isEmpty(timelineTitle)) {
            this.timelineTitle = timelineTitle;
        }
    }

    /**
     * Each call builds a new dialog. Its getShareTitle returns this presenter's getCustomTitle
     * when that is non-empty, and otherwise the dialog's own default.
     */
    public ShareDialog createShareDialog() {
        shareDialog = new ShareDialog(activity) {
            @Override
            protected String getShareTitle() {
                String customTitle = getCustomTitle();
                return TextUtils.isEmpty(customTitle) ? super.getShareTitle() : customTitle;
            }
        };
        shareDialog.setListener(new ShareDialog.ShareListener() {
            // Maps a platform and scene to an analytics hook; only the listed pairs fire one, so a
            // Sina Weibo friend share fires nothing.
            private void notifyShared(SocialPlatform platform, ShareScene shareScene) {
                if (SocialPlatform.WEI_XIN == platform) {
                    if (ShareScene.FRIEND == shareScene) {
                        onWechatFriendsShared();
                    } else if (ShareScene.TIMELINE == shareScene) {
                        onWechatCircleShared();
                    }
                } else if (SocialPlatform.QQ == platform) {
                    if (ShareScene.FRIEND == shareScene) {
                        onQqFriendsShared();
                    } else if (ShareScene.TIMELINE == shareScene) {
                        onQqRoomShared();
                    }
                } else if (SocialPlatform.SINA_WEIBO == platform) {
                    if (ShareScene.TIMELINE == shareScene) {
                        onSinaWeiboShared();
                    }
                }
            }

            @Override
            public ShareParams resolveShareData(SocialPlatform platform, ShareScene shareScene) {
                // The hook fires when the parameters are requested, before they are built.
                notifyShared(platform, shareScene);
                ShareParams shareParams = new ShareParams();
                // Every platform gets this subtitle and the app ID; a WeChat timeline share then
                // overwrites the subtitle with the timeline content.
                shareParams.setSubtitle(getShareTitle());
                shareParams.setAppId(String.valueOf(getAppId()));
                if (SocialPlatform.WEI_XIN == platform) {
                    // A WeChat friend share sets title and content but no image URL.
                    if (ShareScene.FRIEND == shareScene) {
                        shareParams.setTitle(getTitle());
                        shareParams.setContent(getShareContent());
                    } else if (ShareScene.TIMELINE == shareScene) {
                        // Timeline title falls back to the share content, and timeline content
                        // falls back to the default title or link.
                        shareParams.setTitle(getTimelineTitle());
                        shareParams.setSubtitle(getTimelineContent());
                    }
                } else if (SocialPlatform.QQ == platform) {
                    // Both QQ scenes get the same title, content and image URL.
                    if (ShareScene.FRIEND == shareScene) {
                        shareParams.setTitle(getTitle());
                        shareParams.setContent(getShareContent());
                        shareParams.setImageUrl(getImageUrl());
                    } else if (ShareScene.TIMELINE == shareScene) {
                        shareParams.setTitle(getTitle());
                        shareParams.setContent(getShareContent());
                        shareParams.setImageUrl(getImageUrl());
                    }
                } else if (SocialPlatform.SINA_WEIBO == platform) {
                    // Only the Weibo timeline scene is filled, and it is the only case that adds
                    // share text; other platforms keep just the subtitle and app ID.
                    if (ShareScene.TIMELINE == shareScene) {
                        shareParams.setTitle(getTitle());
                        shareParams.setContent(getShareContent());
                        shareParams.setShareText(getShareText());
                    }
                }
                return shareParams;
            }

            @Override
            public String getLink() {
                // The dialog's link is the URL set by the caller, else the data source link.
                return TextUtils.isEmpty(FZShareDialogPresenter.this.url)
                        ? dataSource.getLink() : FZShareDialogPresenter.this.url;
            }

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onCancel() {
                // A cancelled dialog goes to the overridable onShareBack hook.
                onShareBack();
            }
        });
        return shareDialog;
    }

    public void setTimelineContent(String timelineContent) {
        if (!TextUtils.isEmpty(timelineContent)) {
            this.timelineContent = timelineContent;
        }
    }

    /**
     * Returns null by default, so the dialog keeps its own title unless a subclass supplies a
     * non-empty one.
     */
    protected String getCustomTitle() {
        return null;
    }

    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }

    /**
     * Fallback order: the caller's image URL, then the service's default, then a fixed URL used
     * only when the service is missing. The service's value is returned even when empty.
     */
    public String getImageUrl() {
        String imageUrl = "";
        if (!TextUtils.isEmpty(this.imageUrl)) {
            imageUrl = this.imageUrl;
        } else {
            TzyjWebViewService service = getTzyjService();
            if (null != service) {
                imageUrl = service.getDefaultImageUrl();
            } else {
                imageUrl = "http://soft.cdn.example/soft/512.png";
            }
        }
        return imageUrl;
    }

    protected String getTimelineTitle() {
        String timelineTitle = "";
        if (!TextUtils.isEmpty(this.timelineTitle)) {
            timelineTitle = this.timelineTitle;
        } else {
            timelineTitle = getShareContent();
        }
        return timelineTitle;
    }

    /**
     * Uses the same fallback chain as getShareTitle but starts from the timeline content field, so
     * the two differ only when a caller sets one of them.
     */
    public String getTimelineContent() {
        String timelineContent = "";
        if (!TextUtils.isEmpty(this.timelineContent)) {
            timelineContent = this.timelineContent;
        } else if (!TextUtils.isEmpty(dataSource.getDefaultTitle())) {
            timelineContent = dataSource.getDefaultTitle();
        } else {
            timelineContent = dataSource.getLink();
        }
        return timelineContent;
    }

    /**
     * The default hooks each log one fixed analytics event against the activity; subclasses may
     * override them.
     */
    protected void onShareBack() {
        Analytics.logEvent(activity, "message_shared_back");
    }

    protected void onWechatFriendsShared() {
        Analytics.logEvent(activity, "message_shared_wechat_friends");
    }

    protected void onWechatCircleShared() {
        Analytics.logEvent(activity, "message_shared_wechat_circle");
    }

    protected void onQqFriendsShared() {
        Analytics.logEvent(activity, "message_shared_qq_friends");
    }

    protected void onQqRoomShared() {
        Analytics.logEvent(activity, "message_shared_qq_room");
    }

    protected void onSinaWeiboShared() {
        Analytics.logEvent(activity, "message_shared_sina");
    }

    /**
     * Resets every caller-set value to null so that all getters fall back again. The dialog and
     * data source are kept, so the next share uses the fallbacks.
     */
    public void clearFields() {
        title = null;
        content = null;
        shareTitle = null;
        imageUrl = null;
        shareText = null;
        timelineTitle = null;
        timelineContent = null;
        url = null;
    }
}
