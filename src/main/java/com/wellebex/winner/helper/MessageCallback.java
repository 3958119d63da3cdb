package com.wellebex.winner.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.base.net.NetworkEvent;
import com.wellebex.armo.sdk.net.event.ResponseMessage;

/**
 * Receives the replies of requests on the main thread. Each hook by default hands on to the next, so a
 * subclass overrides the one it wants: a reply goes onMessage, onResponse, onReceive, onResult, handleResponse,
 * and a reply with a non-zero return code then goes to the error hooks; no reply goes to onError() / onFailure().
 */
public class MessageCallback extends Handler {
    public static final int WHAT_RESPONSE = 0, WHAT_ERROR = -1, WHAT_TIMEOUT = -2, WHAT_CANCEL = -3, WHAT_START = -4, WHAT_FINISH = -5;

    public MessageCallback() {
        super(Looper.getMainLooper());
    }

    public MessageCallback(Looper looper) {
        super(looper);
    }

    public static boolean isSuccess(NetworkEvent event) {
        return event != null && event.getReturnCode() == 0;
    }

    public static boolean isSuccess(Message msg) {
        return msg != null && (!(msg.obj instanceof NetworkEvent) || isSuccess((NetworkEvent) msg.obj));
    }

    /** A push carries no request number. */
    public static boolean isPushMessage(NetworkEvent event) {
        return event != null && event.getData() != null && new com.wellebex.armo.sdk.common.business.quote.BaseResponse(event.getData()).getRequestId() == 0;
    }

    /** The return code of an answer (0 when it succeeded). */
    public static short extractCode(NetworkEvent event) {
        return (short) (event == null ? -1 : event.getReturnCode());
    }

    public static String getErrorInfo(NetworkEvent event) {
        if (event == null) return "网络异常，请稍后重试";
        String info = event.getErrorInfo();
        return ButtonStyler.isEmpty(info) ? "错误号: " + event.getReturnCode() : info;
    }

    @Override
    public void handleMessage(Message msg) {
        if (isCancelled() || isCanceled() || isIntercepted()) return;
        switch (msg.what) {
            case WHAT_START:
                onStart();
                break;
            case WHAT_FINISH:
                onFinish();
                break;
            case WHAT_TIMEOUT:
                onTimeout();
                break;
            case WHAT_CANCEL:
                onCancel();
                break;
            case WHAT_ERROR:
                if (msg.obj instanceof NetworkEvent) dispatchError((NetworkEvent) msg.obj);
                else onError();
                break;
            default:
                onMessage(msg);
                break;
        }
    }

    private void dispatchError(NetworkEvent event) {
        if (event instanceof ResponseMessage) onError((ResponseMessage) event);
        else onError(event);
    }

    public void onMessage(Message msg) {
        onResponse(msg);
    }

    public void onResponse(Message msg) {
        onReceive(msg);
    }

    public void onReceive(Message msg) {
        onResult(msg);
    }

    public void onResult(Message msg) {
        handleResponse(msg);
    }

    /** The last reply hook: a reply carrying an error code goes on to the error hooks. */
    public void handleResponse(Message msg) {
        if (msg.obj instanceof NetworkEvent && !isSuccess((NetworkEvent) msg.obj)) {
            dispatchError((NetworkEvent) msg.obj);
        }
    }

    public void onError(ResponseMessage response) {
        onErrorResponse(response);
    }

    public void onErrorResponse(ResponseMessage response) {
        handleError(response);
    }

    protected void handleError(ResponseMessage response) {
        onError((NetworkEvent) response);
    }

    public void onError(NetworkEvent event) {
        onError();
    }

    public void onError() {
        onFailure();
    }

    public void onFailure() {
        if (shouldShowProgress()) ButtonStyler.showToast("网络异常，请稍后重试");
    }

    public void onTimeout() {
        handleTimeout(null);
    }

    public void handleTimeout(ResponseMessage request) {
        onError();
    }

    public void onCancel() {
        handleCancel();
    }

    public void handleCancel() {
        onReset();
    }

    /** Called when a request is cancelled; a subclass clears what it showed. */
    public void onReset() {
        removeCallbacksAndMessages(null);
    }

    public void onStart() {
        onPrepare();
    }

    /** Called before a request is sent. */
    public void onPrepare() {
        removeMessages(WHAT_TIMEOUT);
    }

    public void onFinish() {
        onRequestFinished();
    }

    /** Called after the last reply of a request. */
    public void onRequestFinished() {
        removeMessages(WHAT_TIMEOUT);
    }

    /** Called when a failed request is sent again. */
    public void onRetry() {
        removeMessages(WHAT_TIMEOUT);
    }

    public boolean shouldShowProgress() {
        return true;
    }

    public boolean isCancelled() {
        return false;
    }

    public boolean isCanceled() {
        return false;
    }

    public boolean isIntercepted() {
        return false;
    }
}
