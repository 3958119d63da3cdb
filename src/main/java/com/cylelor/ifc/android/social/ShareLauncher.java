package com.cylelor.ifc.android.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cylelor.ifc.android.social.model.ShareParams;

/**
 * Shares through the platform's installed app with the system send intent (the platforms' SDKs
 * are not part of this build): title, subtitle, content and text become the shared text.
 */
public final class ShareLauncher {
    private ShareLauncher() {
    }

    public static boolean isInstalled(Context context, SocialPlatform platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The platform app is installed and there is something to share.
     */
    public static boolean canShare(Context context, SocialPlatform platform, ShareScene scene, ShareParams params) {
        return params != null && platform != null && scene != null && isInstalled(context, platform)
                && !TextUtils.isEmpty(buildText(params));
    }

    static String buildText(ShareParams params) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{params.getTitle(), params.getSubtitle(), params.getShareText(), params.getContent()}) {
            if (!TextUtils.isEmpty(part) && sb.indexOf(part) < 0) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static void share(Activity activity, SocialPlatform platform, ShareScene scene, ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(platform.getPackageName());
        if (!TextUtils.isEmpty(params.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        }
        intent.putExtra(Intent.EXTRA_TEXT, buildText(params));
        activity.startActivity(intent);
    }
}
