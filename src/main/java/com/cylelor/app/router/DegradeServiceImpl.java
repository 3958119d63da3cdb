/*
 * Provides ARouter's degrade service, which only logs its start-up in debug builds and does
 * nothing for lost routes, plus a static upgrade prompt. showUpgradeDialog reads the upgrade tips
 * from the app config and compares the installed version name with the newest one. When the app is
 * older, it posts a VersionUpgradeDialog with the download url onto the current main activity.
 */
package com.cylelor.app.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.cylelor.app.router.debug.DebugHelp;
import com.cylelor.app.xm.R;
import com.cylelor.app.xf.version.check.dialog.VersionUpgradeDialog;
import com.cylelor.data.config.AppConfigManager;
import com.cylelor.data.config.model.UpgradeTips;
import com.cylelor.utilities.app.AppInfoUtils;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.helper.ButtonStyler;

public class DegradeServiceImpl implements DegradeService {
    private static final String TAG = "ARouter-Log";

    @Override
    public void init(Context context) {
        if (DebugHelp.isDebugBuild()) {
            Log.e(TAG, DegradeServiceImpl.class.getName() + " has init.");
        }
    }

    @Override
    public void onLost(Context context, Postcard postcard) {
    }

    public static void showUpgradeDialog() {
        try {
            UpgradeTips upgradeTips = AppConfigManager.getInstance().getConfig().getUpgradeTips();
            // The prompt needs both a newest version and an Android download url; if either is
            // empty or the tips are null, only a debug log follows.
            if (upgradeTips != null && !TextUtils.isEmpty(upgradeTips.getNewestVersion()) &&
                    !TextUtils.isEmpty(upgradeTips.getAndroidUrl())) {
                String appVersion = AppInfoUtils.getAppVersionName(WinnerApplication.getInstance().getAppContext());
                // A result of zero or more is taken to mean the installed version is already
                // current, so no dialog is shown.
                if (ButtonStyler.compareVersion(appVersion, upgradeTips.getNewestVersion()) >= 0) {
                    if (DebugHelp.isDebugBuild()) {
                        Log.d(TAG, "upgradeTips is newest");
                    }
                } else {
                    // With no current activity the prompt is skipped without notice.
                    Activity activity = HsMainActivity.getCurrentActivity();
                    if (activity != null) {
                        // Built here but shown through MainLooper.runOnUiThread, so the show call
                        // lands on the UI thread whatever thread calls this method.
                        final VersionUpgradeDialog versionUpgradeDialog = new VersionUpgradeDialog(activity);
                        MainLooper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                versionUpgradeDialog.show(
                                        WinnerApplication.getInstance().getAppContext().getString(R.string.newfunction_need_new_version_title),
                                        WinnerApplication.getInstance().getAppContext().getString(R.string.newfunction_need_new_version),
                                        upgradeTips.getAndroidUrl());
                            }
                        });

                    }
                }
            } else {
                if (DebugHelp.isDebugBuild()) {
                    Log.d(TAG, "upgradeTips is null");
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing config, is printed and swallowed, so callers never
            // receive an exception.
            e.printStackTrace();
        }
    }
}
