package com.cylelor.ifc.android.social;

/**
 * The social apps the app shares to, by their package.
 */
public enum SocialPlatform {
    WEI_XIN("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    SINA_WEIBO("com.sina.weibo");

    private final String packageName;

    SocialPlatform(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
