/*
 * Fetches the entrust detail for one date from the server and hands it to a caller's
 * ResultCallback. The request is posted through HttpHelper with an anonymous ResponseHandler whose
 * getTypeClass names the StandardHttpResponse payload to expect. The success path casts that
 * payload and forwards it, and the failure path turns the exception into a single string.
 */
package com.cylelor.app.xf.robo.advisor.models.data;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.base.http.HttpHelper;
import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.EntrustDetailRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustDetail;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class EntrustDetailApi {

    /**
     * The result comes back only through callback, and entrustDate is passed into the request
     * unchanged.
     */
    public static void loadEntrustDetail(Context context, String entrustDate, final ResultCallback<EntrustDetail> callback) {
        HttpHelper.post(
                new EntrustDetailRequest(context, entrustDate),
                new ResponseHandler() {
                    protected void deliver(EntrustDetail result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public Type getTypeClass() {
                        // The anonymous TypeToken subclass keeps the generic argument at runtime,
                        // so the cast to EntrustDetail in successWithStandardResponse must name
                        // the same class.
                        return new TypeToken<StandardHttpResponse<EntrustDetail>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        // A null or empty message becomes "unknown error". Otherwise the message
                        // gets "-" and, for a RepoException, its code, so a plain exception with
                        // message "timeout" yields "timeout-".
                        String message = TextUtils.isEmpty(ex.getMessage())
                                ? "unknown error"
                                : ex.getMessage() + "-" +
                                    (ex instanceof RepoException ? ((RepoException)ex).getCode() : "");

                        callback.onFailure(message + "");
                    }

                    @Override
                    protected void successWithStandardResponse(Object result) {
                        deliver((EntrustDetail) result);
                    }
                }
        );
    }
}
