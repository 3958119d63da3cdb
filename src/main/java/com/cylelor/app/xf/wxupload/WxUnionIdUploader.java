/*
 * Decides whether the union id or the mobile number still has to be sent, and sends both in one
 * AccountInfoRequest over HTTP. Per-part flags in a private preference file record what the server
 * has accepted. uploadIfNeeded reads those flags, the stored openid and unionid, and the app's
 * stored telephone, and drops unusable mobile values. It calls uploadAccountInfo only when some
 * unsent part has a value. The two clear methods reset a flag so the next uploadIfNeeded sends
 * that part again.
 */
package com.cylelor.app.xf.wxupload;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.http.account.AccountInfoRequest;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.storage.LocalAccountStore;
import com.cylelor.utilities.repo.core.ProtocolType;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestFactory;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Type;

// Uploads the WeChat union id and the user's mobile number, remembering each successful upload.
public class WxUnionIdUploader {

    private static final String TAG = WxUnionIdUploader.class.getSimpleName();

    public static void clearUploadedUnionid(Context context) {
        // commit writes synchronously, so the flag is gone before this method returns.
        getPreferences(context).edit().remove("upload_unionid").commit();
    }


    /**
     * All three values go into the request even when only one part is missing, so an already-sent
     * union id is resent alongside a new mobile number.
     */
    private static void uploadAccountInfo(final String openId, final String unionId, final String mobile,
                                          final Context context) {

        RequestFactory factory = RequestFactory.getInstance(context);
        AccountInfoRequest accountInfo = new AccountInfoRequest(unionId, openId, mobile);
        HttpRequest request = factory.createRequest(accountInfo);
        RepoBuilder.Builder builder = new RepoBuilder.Builder();
        builder.setProtocol(ProtocolType.HTTP).setHandler(new ResponseHandler<Void>() {

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<Void>>() {
                }.getType();
            }

            @Override
            public void successWithStandardResponse(Void data) {
                SharedPreferences preferences = getPreferences(context);
                // Flags are set only for parts that were non-empty in this request. An empty
                // mobile leaves upload_mobile false, and it is tried again on a later call.
                if (!TextUtils.isEmpty(unionId)) {
                    preferences.edit().putBoolean("upload_unionid", true).commit();
                }
                if (!TextUtils.isEmpty(mobile)) {
                    preferences.edit().putBoolean("upload_mobile", true).commit();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure only logs and sets no flag, so the next uploadIfNeeded retries the
                // same upload.
                Log.e(TAG, e.getMessage(), e);
            }
        }).setRequest(request).execute();
    }

    public static void clearUploadedMobile(Context context) {
        getPreferences(context).edit().remove("upload_mobile").commit();
    }

    public static void uploadIfNeeded(Context context) {
        try {
            SharedPreferences preferences = getPreferences(context);
            // Both flags default to false, so on first use both parts count as not yet sent.
            boolean needUploadUnionid = !preferences.getBoolean("upload_unionid", false);
            boolean needUploadMobile = !preferences.getBoolean("upload_mobile", false);
            if (!needUploadUnionid && !needUploadMobile) {
                return;
            }
            String openId = preferences.getString("openid", "");
            String unionId = preferences.getString("unionid", "");
            String mobile = WinnerApplication.getInstance().getTrafficStore().getString("user_telephone");
            String devicePhone = AppInfoUtils.getLocalPhoneNumber(context);
            // A mobile of all zeros is treated the same as having no mobile.
            if ("00000000000".equals(mobile)) {
                mobile = null;
            }
            // the mobile number is not uploaded when it equals the device's own number
            if (!TextUtils.isEmpty(mobile)) {
                if (mobile.equals(devicePhone)) {
                    mobile = null;
                }
            }
            // For example, if the union id is already sent, the mobile is not, and the mobile was
            // dropped above, this is false and nothing is sent.
            boolean needUpload = (needUploadUnionid && !TextUtils.isEmpty(unionId)) || (needUploadMobile
                    && !TextUtils.isEmpty(mobile));
            if (needUpload) {
                uploadAccountInfo(openId, unionId, mobile, context);
            }
        } catch (Exception e) {
            // Any exception is logged, with empty text when it has no message, and never reaches
            // the caller.
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        // The upload flags and the stored openid and unionid all come from this one preference
        // file.
        return LocalAccountStore.getSharedPreferences(context, "com.cylelor.openaccount.wx");
    }
}
