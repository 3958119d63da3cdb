/*
 * Sends an image upload request through HttpHelper.postFile and reports the outcome to an
 * ApiResultCallback. The anonymous ResponseHandler tells the helper, through getTypeClass, to
 * parse the body as a StandardHttpResponse wrapping an ImageUploadResult. The parsed model reaches
 * successWithStandardResponse, is cast, and goes to callback.onSuccess; failures hand only the
 * exception message to callback.onFailure.
 */
package com.cylelor.app.xf.common.model.api;

import com.cylelor.app.xf.base.http.HttpHelper;
import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.common.model.entities.request.ImageUploadRequest;
import com.cylelor.app.xf.common.model.entities.response.ImageUploadResult;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ImageUploader {
    private static final String TAG = ImageUploader.class.getSimpleName();

    public static void upload(ImageUploadRequest request, final ApiResultCallback<ImageUploadResult> callback) {
        HttpHelper.postFile(request, new ResponseHandler() {
            protected void onUploaded(ImageUploadResult result) {
                callback.onSuccess(result);
            }

            @Override
            public Type getTypeClass() {
                // The anonymous TypeToken subclass keeps the full generic type at runtime, which a
                // plain class literal would lose.
                return new TypeToken<StandardHttpResponse<ImageUploadResult>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                // The callback gets only the message, which is null for an exception that has
                // none.
                callback.onFailure(e.getMessage());
            }

            @Override
            protected void successWithStandardResponse(Object models) {
                // The cast holds only because getTypeClass asks for ImageUploadResult as the
                // wrapped model.
                onUploaded((ImageUploadResult) models);
            }
        });
    }
}
