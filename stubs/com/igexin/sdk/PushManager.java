// Stands in for the Getui push SDK's PushManager: no push service can be had, so message feedback
// (arrived 90001, shown 90003, ...) is recorded on the device and logged instead of being sent.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final List<String> feedback = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (taskId == null || messageId == null) {
            return false;
        }
        String entry = taskId + "," + messageId + "," + actionId;
        feedback.add(entry);
        Log.i("PushManager", "feedback " + entry);
        return true;
    }

    public synchronized List<String> getFeedback() {
        return new ArrayList<>(feedback);
    }
}
