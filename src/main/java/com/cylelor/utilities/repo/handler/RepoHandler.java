/*
 * Base callback for one request: DealSuccess runs filter on the raw input, then onSuccess on its
 * result, and any Exception from either goes to onFailure. The RequestType is fixed at
 * construction, and the progress and cancel hooks only log unless overridden.
 */
package com.cylelor.utilities.repo.handler;

import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.repo.exception.HttpStatusException;

import org.json.JSONException;

public abstract class RepoHandler<T,Q> {

    RequestType m_type;

    /**
     * Checked exceptions declared here reach onFailure through DealSuccess.
     */
    protected abstract T filter(Q streamStr) throws HttpStatusException, JSONException;

    /**
     * 执行逻辑，分别对应各个请求方（文件上传、下载、字符串上传、下载）
     * @param t
     */
    protected abstract void onSuccess(T t);

    /**
     * 异常处理
     * @param exc
     */
    public abstract void onFailure(Exception exc);


    protected RepoHandler(RequestType type) {
        m_type = type;
    }

    /**
     * 先经filter处理，再交给onSuccess；出错时交给onFailure
     *
     * @param str
     */
    public void DealSuccess(Q str) {
        // An exception thrown by onSuccess itself also lands in onFailure, while one thrown by
        // onFailure propagates to the caller.
        try {
            T content = filter(str);
            onSuccess(content);
        } catch (Exception e) {
            onFailure(e);
        }
    }

    /**
     * 是否在UI线程中执行DealSuccess 方法
     *
     * @return
     */
    public boolean isRunOnUI() {
        return true;
    }

    /**
     * 执行前的准备工作
     */
    public void preExecute() {

    }

    public void DealDownloadProgress(int totalTraffic, int currentProgress, boolean isDone) {
        // Values are logged as given and labeled KB, so (2048, 512, false) logs finished 512 KB in
        // total 2048 KB, not done yet.
        LogUtils.log("RepoHandler", "Progress of download " + (isDone ? "already done" : "not done yet") + ", with finished "
                + currentProgress + " KB in total " + totalTraffic + " KB.");
    }

    public void DealUploadProgress(int totalTraffic, int currentProgress, boolean isDone) {
        LogUtils.log("RepoHandler", "Progress of upload " + (isDone ? "already done" : "not done yet") + ", with finished "
                + currentProgress + " KB in total " + totalTraffic + " KB.");
    }

    /**
     * 请求被取消时调用
     */
    public void DealCancel() {
        LogUtils.log("RepoHandler", "request cancelled");
    }

    public enum RequestType {
        STRING,
        STREAM,
        HEADER
    }

    public RequestType getType() {
        return m_type;
    }


}
