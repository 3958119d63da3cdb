/*
 * Drains the local entrust queue to the server from a java.util.Timer thread. start replaces any
 * existing timer and runs an upload at once. Each run loads the pending rows from
 * EntrustInfoStore, marks them "uploading" and posts them in one request. Success deletes the
 * batch and runs again straight away to pick up anything left, while failure or no network retries
 * after five minutes. An empty queue ends the chain until start is called again, and the
 * synchronized methods share the singleton's lock and timer field.
 */
package com.cylelor.app.xf.robo.advisor.models.data;

import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.base.http.HttpHelper;
import com.cylelor.app.xf.robo.advisor.models.entities.request.EntrustUploadRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustInfo;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EntrustInfoUploader {

    private static final String TAG = EntrustInfoUploader.class.getSimpleName();

    private static EntrustInfoUploader instance;

    /**
     * Owned by start. scheduleUpload uses it, so start must run before any upload is scheduled.
     */
    private Timer timer;

    private EntrustInfoUploader() {
    }

    public static synchronized EntrustInfoUploader getInstance() {
        if (instance == null) {
            instance = new EntrustInfoUploader();
        }

        return instance;
    }

    /**
     * Cancelling and purging the old timer drops any task still queued on it before the new timer
     * takes over.
     */
    public synchronized void start() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        timer = new Timer();

        uploadNow();
    }

    private void uploadNow() {
        scheduleUpload(0);
    }

    private void scheduleRetry() {
        // 5 * 60 * 1000 = 300,000 ms, which is five minutes.
        scheduleUpload(5 * 60 * 1000);
    }

    private void scheduleUpload(long after) {
        TimerTask task = new UploadTask();
        timer.schedule(task, after);
    }

    private class UploadTask extends TimerTask {

        @Override
        public void run() {
            uploadPending();
        }
    }

    /**
     * Each call handles one batch: every row that loadPending returns goes out in a single
     * request.
     */
    private synchronized void uploadPending() {
        final List<EntrustInfo> pending = EntrustInfoStore.getInstance(WinnerApplication.getContext()).loadPending();
        // Nothing is rescheduled here, so an empty queue stops the chain.
        if (pending == null || pending.isEmpty()) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(WinnerApplication.getContext())) {
            scheduleRetry();
            return;
        }

        // Marked before posting so that loadPending will not hand out the same rows again for two
        // minutes while this request is in flight.
        EntrustInfoStore.getInstance(WinnerApplication.getContext()).updateStatus(pending, "uploading", System.currentTimeMillis());

        HttpHelper.post(
                new EntrustUploadRequest(WinnerApplication.getContext(), pending),
                new ResponseHandler() {
                    protected void onUploadSuccess(Void result) {
                        handleUploadSuccess(pending);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Void>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        handleUploadFailure(ex, pending);
                    }

                    @Override
                    protected void successWithStandardResponse(Object result) {
                        onUploadSuccess((Void) result);
                    }
                }
        );
    }

    /**
     * The sent rows are deleted first, so the immediate rerun sees only the rows still pending.
     */
    private synchronized void handleUploadSuccess(final List<EntrustInfo> pending) {
        EntrustInfoStore.getInstance(WinnerApplication.getContext()).delete(pending);

        uploadNow();
    }

    private synchronized void handleUploadFailure(Exception ex, final List<EntrustInfo> pending) {
        String failure = TextUtils.isEmpty(ex.getMessage()) ? "upload entrust info unknown error" : ex.getMessage();
        Log.e(TAG, failure, ex);

        // Marking the rows "failure" makes them eligible for loadPending again at once, so the
        // retry five minutes later resends them.
        EntrustInfoStore.getInstance(WinnerApplication.getContext()).updateStatus(pending, "failure", System.currentTimeMillis());

        scheduleRetry();
    }
}
