/*
 * A plain holder of share fields with a getter and setter for each; every field starts null.
 * ShareLauncher.buildText joins the title, subtitle, shareText and content, skipping any that are
 * null or empty.
 */
package com.cylelor.ifc.android.social.model;

/**
 * What to share: title, subtitle, content (usually the link), image and the text for text-only
 * platforms.
 */
public class ShareParams {
    private String appId;
    /**
     * Also sent as the intent's subject when it is not empty.
     */
    private String title;
    private String subtitle;
    private String content;
    private String imageUrl;
    /**
     * buildText skips a part already contained in the text built so far, so a shareText that
     * repeats the title is not added twice.
     */
    private String shareText;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }
}
