/*
 * Builds the new-share issue page in code, a title bar above a NewShareIssueView that fills the
 * remaining height, and links that view's calendar reminders to Android runtime permissions. The
 * view asks through its PermissionListener, the activity requests write and read calendar access,
 * and onRequestPermissionsResult reports the outcome through the ActivityPermissionListener set
 * with setPermissionListener. If no listener has been set by then, the answer is dropped.
 */
package com.cylelor.trade.newshare.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.newshare.view.NewShareIssueView;
import com.cylelor.trade.newshare.view.NewShareTitleView;

/**
 * 新股申购 (page "1-21-4-32"): the issues to subscribe today and the coming ones, grouped by day. Adding a calendar reminder asks for
 * the calendar permission first; the view in charge hears the answer.
 */
public class NewShareIssueActivity extends BaseTradeActivity {
    /**
     * Request code that lets onRequestPermissionsResult ignore answers to other permission
     * requests of this activity.
     */
    private static final int REQUEST_CALENDAR = 1;
    private ActivityPermissionListener permissionListener;

    public interface ActivityPermissionListener {
        void requestReminder();

        void showPermissionDenied();
    }

    public void setPermissionListener(ActivityPermissionListener listener) {
        permissionListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        NewShareTitleView titleView = new NewShareTitleView(this);
        titleView.setTitle("新股申购");
        root.addView(titleView);
        NewShareIssueView issueView = new NewShareIssueView(this);
        issueView.setCheckSelfPermissionListener(new NewShareIssueView.PermissionListener() {
            @Override
            public void requestCalendarPermission() {
                // Below API 23 permissions are granted at install and requestPermissions does not
                // exist, so nothing is requested and no result callback follows.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, REQUEST_CALENDAR);
                }
            }
        });
        root.addView(issueView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CALENDAR || permissionListener == null) {
            return;
        }
        // Granted only if at least one result came back and every result is granted; an empty
        // array, as from a cancelled request, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissionListener.requestReminder();
        } else {
            permissionListener.showPermissionDenied();
        }
    }
}
