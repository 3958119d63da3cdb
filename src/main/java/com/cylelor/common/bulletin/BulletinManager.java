/*
 * Polls a server endpoint for an announcement and shows it in a dialog on whichever activity is on
 * duty. scheduleFirstRetrieve starts the loop: refreshTask runs the request, and the response
 * callbacks parse the JSON and post refreshTask again on the same Handler, with a success or
 * failure delay. The stored Bulletin, the open dialog and the last publishDate are shared by the
 * response callbacks, the duty callbacks and showBulletin, so a bulletin follows duty from one
 * activity to the next until the user confirms it.
 */
package com.cylelor.common.bulletin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.common.DutyListener;
import com.cylelor.common.DutyManager;
import com.cylelor.utilities.repo.handler.JsonInfoHandler;
import com.cylelor.app.config.AppConfig;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.storage.LocalAccountStore;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.constant.HttpConstants;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.wellebex.winner.application.base.WinnerApplication;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class BulletinManager extends DutyListener {
    private static final String TAG = BulletinManager.class.getSimpleName();

    static BulletinManager instance = null;

    /**
     * The context for application.
     */
    private final Context context;

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that runs init, so
     * every posted refreshTask executes on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * The latest bulletin.
     */
    private Bulletin bulletin;

    /**
     * The timestamp of the latest bulletin.
     */
    private String publishDate = null;

    /**
     * The identifier of the shown bulletin.
     */
    private int shownBulletinId = -1;

    /**
     * Bulletin shown dialog.
     */
    private Dialog dialog = null;

    /**
     * The repeated request executor.
     */
    private final RepoBuilder requestExecutor;

    /**
     * Background refresh task.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            requestExecutor.execute();
        }
    };

    private BulletinManager(Context applicationContext, DutyManager dutyManager) {
        super(dutyManager);
        this.context = applicationContext;

        String bulletinUrl = AppConfig.getInstance().getServerUrl();
        HttpRequest request =
                new HttpRequest.HttpRequestBuilder().setBaseUrl(bulletinUrl)
                        .addHeader("User-Agent", AppInfoUtils.getUserAgent(this.context, true))
                        .setPath("api/notice/announcement")
                        .setMethod(HttpConstants.HttpMethod.GET)
                        .setTimeout(10000)
                        .build();

        // A null payload and a request failure both retry after the failure delay, and a non-empty
        // object goes to parseBulletin, which posts the next retrieval itself. An empty object
        // only logs, and no further retrieval is posted on that path.
        JsonInfoHandler handler = new JsonInfoHandler("info") {
            public void handleResponse(JSONObject payload) {
                if (payload == null) {
                    Log.v("WARNING", "Empty response from bulletin server");
                    BulletinManager.this.handler.postDelayed(refreshTask, AppConfig.getInstance().getDuration("BULLETIN_RETRIEVE_AFTER_FAIL"));
                }
                else if (payload.length() > 0)
                    parseBulletin(payload);
                else
                    Log.v("INFO", "No available bulletin from server");
            }

            @Override
            public boolean isRunOnUI() {
                return true;
            }

            @Override
            public void onFailure(Exception ex) {
                Log.v("EXCEPTION", "Exception when getting bulletin, with message: " + (ex.getMessage() == null ? "EMPTY." : ex.getMessage()));
                BulletinManager.this.handler.postDelayed(refreshTask, AppConfig.getInstance().getDuration("BULLETIN_RETRIEVE_AFTER_FAIL"));
            }

            @Override
            public void onSuccess(JSONObject obj) {
                // filter hands over the JSONObject it parsed.
                handleResponse(obj);
            }

            @Override
            public void preExecute() {
                Log.v("INFO", "Pre-execute of bulletin request.");
            }
        };

        RepoBuilder.Builder builder = new RepoBuilder.Builder();
        builder.setProtocol(ProtocolType.HTTP).setHandler(handler);
        // The executor is built once and run again on each refresh, so every poll reuses the same
        // URL, headers and timeout.
        requestExecutor = builder.build(request);
    }

    /**
     * Content goes into the font tag as it is, so any HTML in the announcement is rendered by the
     * WebView in grey.
     */
    private String wrapHtml(String content) {
        return "<font color='#666666'>" + content + "</font>";
    }

    public static void init(Context applicationContext, DutyManager dutyManager) {
        instance = new BulletinManager(applicationContext, dutyManager);
    }

    /**
     * A bulletin replaces the stored one only when its publishDate differs from the last one seen:
     * polls returning "A", then "A", then "B" show A once, skip the second, then show B.
     * publishDate is kept after the user confirms, so a dismissed bulletin with the same date is
     * not shown again. A JSONException, such as a missing title, schedules the failure-delay retry
     * and returns false; handleResponse ignores the result.
     */
    private boolean parseBulletin(JSONObject jsonObject) {
        try {
            String timestamp = jsonObject.getString("publishDate");
            if (publishDate == null || !timestamp.equals(publishDate)) {
                this.bulletin = new Bulletin(jsonObject.getString("title"), jsonObject.getString("content"), timestamp);
                publishDate = timestamp;
                // showBulletin returns at once when no activity is on duty; the bulletin stays
                // stored and onDutyStart shows it later.
                showBulletin(getCurrentActivity());
            }
            else
                Log.v("INFO", "No available bulletin from server");
            handler.postDelayed(refreshTask, AppConfig.getInstance().getDuration("BULLETIN_RETRIEVE_AFTER_SUCCESS"));
            return true;
        } catch (JSONException error) {
            Log.e(TAG, error.getMessage() == null ? "" : error.getMessage(), error);
        }
        handler.postDelayed(refreshTask, AppConfig.getInstance().getDuration("BULLETIN_RETRIEVE_AFTER_FAIL"));
        Log.v("INFO", "No available bulletin from server");
        return false;
    }

    /**
     * Returns null until init has run.
     */
    public static BulletinManager getInstance() {
        return instance;
    }

    private SharedPreferences getPreferences() {
        return LocalAccountStore.getSharedPreferences(context, "PERFERENCES_CYLELOR_SETTINGS", Context.MODE_PRIVATE);
    }

    /**
     * Each activity that comes on duty shows the pending bulletin, including one that arrived
     * while no activity was on duty.
     */
    @Override
    public void onDutyStart(Activity activity) {
        showBulletin(activity);
    }

    /**
     * The flag is written both to preferences and to the runtime config because isBulletinEnabled
     * requires both. Enabling calls register() and then shows any pending bulletin at once;
     * disabling calls unregister() and leaves an open dialog as it is.
     */
    public void setBulletinEnabled(boolean enabled) {
        SharedPreferences preferences = getPreferences();
        preferences.edit().putBoolean("BULLETIN_SHOW_ON", enabled).apply();
        if (enabled) {
            register();
            WinnerApplication.getInstance().getRuntimeConfig().setConfig("is_common_notice_switch_open", "true");
            showBulletin(getCurrentActivity());
        }
        else {
            unregister();
            WinnerApplication.getInstance().getRuntimeConfig().setConfig("is_common_notice_switch_open", "false");
        }
    }

    /**
     * Dismisses the dialog owned by the leaving activity and drops the reference, so the next
     * showBulletin builds a new Dialog for the next activity. The bulletin is kept, so onDutyStart
     * shows it again there.
     */
    @Override
    public void onDutyEnd(Activity activity) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Returns without effect when there is no activity, no bulletin, or showing is switched off.
     * The work is posted with runOnUiThread because the Dialog and its views must be created on
     * the UI thread.
     */
    public void showBulletin(final Activity activity) {
        if (activity == null || bulletin == null || !isBulletinEnabled())
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("INFO", MessageFormat.format("Will show bulletin: title: {0}, content: {1}, timestamp: {2}", bulletin.getTitle(), bulletin.getContent(), bulletin.getPublishDate()));
                // Only one dialog exists at a time: a new one is built when none is open.
                // Otherwise its title and content are replaced in place only when the bulletin's
                // id differs from shownBulletinId, so a repeated call for the same bulletin
                // changes nothing.
                if (dialog == null) {
                    shownBulletinId = bulletin.getId();
                    dialog = new Dialog(activity);
                    // Not cancelable, so back presses and outside touches do not close it; only
                    // the confirm button does.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.bullet_doalog);
                    TextView bulletinTitle = (TextView)dialog.findViewById(R.id.bulletin_dialog_title);
                    bulletinTitle.setText(bulletin.getTitle());
                    WebView bulletinContent = (WebView)dialog.findViewById(R.id.bulletin_dialog_content);
                    bulletinContent.loadDataWithBaseURL(null, wrapHtml(bulletin.getContent()), "text/html", "utf-8", null);
                    bulletinContent.getSettings().setDefaultFontSize(16);
                    Button confirmButton = (Button)dialog.findViewById(R.id.bulletin_dialog_button);
                    confirmButton.setText("确定");
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Clearing the bulletin stops onDutyStart and later calls from showing
                            // it again until parseBulletin stores a new one.
                            bulletin = null;
                            dialog = null;
                        }
                    });
                    // ColorDrawable(0) is fully transparent, so only the layout's own background
                    // is visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.show();
                }
                else if (bulletin.getId() != shownBulletinId) {
                    shownBulletinId = bulletin.getId();
                    TextView title = (TextView)dialog.findViewById(R.id.bulletin_dialog_title);
                    title.setText(bulletin.getTitle());
                    WebView content = (WebView)dialog.findViewById(R.id.bulletin_dialog_content);
                    content.loadDataWithBaseURL(null, wrapHtml(bulletin.getContent()), "text/html", "utf-8", null);
                }
            }
        });
    }

    /**
     * Both switches must be on; the preference counts as on when it has never been set.
     */
    public boolean isBulletinEnabled() {
        SharedPreferences preferences = getPreferences();
        return preferences.getBoolean("BULLETIN_SHOW_ON", true) && WinnerApplication.getInstance().getRuntimeConfig().getBooleanConfig("is_common_notice_switch_open");
    }

    /**
     * Nothing else posts refreshTask first, so this must be called once after init to start
     * polling; each response then posts the next run.
     */
    public void scheduleFirstRetrieve() {
        handler.postDelayed(refreshTask, AppConfig.getInstance().getDuration("BULLETIN_FIRST_RETRIEVE_DELAY"));
    }
}
