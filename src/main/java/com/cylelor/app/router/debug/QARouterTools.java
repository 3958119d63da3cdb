/*
 * Debug helpers for testers, each gated by DebugHelp.canPutDebugInfo on the application. showQALog
 * writes an info log line, and showQAToast shows a long toast on the current main activity via the
 * UI thread. toastForQA builds a summary of a resolved route and sends it to both. Each method
 * catches and prints its own exceptions, so errors here are not thrown to the caller.
 */
package com.cylelor.app.router.debug;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.cylelor.app.router.MainLooper;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;

public class QARouterTools {

    private static final String TAG = "ARouter-Log-" + QARouterTools.class.getSimpleName();

    public static void showQALog(String qaLogString) {
        try {
            if (DebugHelp.canPutDebugInfo(WinnerApplication.getInstance())) {
                Log.i(TAG, qaLogString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showQAToast(final String qaLogString) {
        try {
            if (DebugHelp.canPutDebugInfo(WinnerApplication.getInstance())) {
                // Skipped when there is no current activity or the text is empty; the toast is
                // posted through MainLooper so this can be called from any thread.
                final Context context = HsMainActivity.getCurrentActivity();
                if (context != null && !TextUtils.isEmpty(qaLogString)) {
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, qaLogString, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toastForQA(Postcard arouterPostcard) {
        try {
            if (DebugHelp.canPutDebugInfo(WinnerApplication.getInstance()) && null != arouterPostcard) {
                Class cls = arouterPostcard.getDestination();
                // Only routes already matched to a destination class are reported.
                if (null != cls) {
                    String uri = arouterPostcard.getUri() == null ? arouterPostcard.getPath() : arouterPostcard.getUri().toString();
                    String clsName = cls.getSimpleName();
                    Bundle bundle = arouterPostcard.getExtras();
                    String url = bundle.getString("url");

                    String infoStr = String.format("{\n" +
                                    "\t URI: %s\n" +
                                    "\t CLS: %s\n" +
                                    "\t URL: %s\n" +
                                    "}\n",
                            uri, clsName, url == null ? "" : url);

                    showQALog(infoStr);
                    showQAToast(infoStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
