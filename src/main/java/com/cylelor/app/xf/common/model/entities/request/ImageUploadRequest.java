/*
 * Describes the image upload: no headers, a fixed relative path, and a single form field named
 * file that holds the image as a File.
 */
package com.cylelor.app.xf.common.model.entities.request;

import com.cylelor.app.xf.common.model.entities.request.params.ImageUploadParams;

import java.io.File;
import java.util.HashMap;

public class ImageUploadRequest extends AbstractUploadRequest {

    ImageUploadParams params;

    public ImageUploadRequest(ImageUploadParams params) {
        this.params = params;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public String getPath() {
        // Relative path only. AbstractUploadRequest joins it to the base from
        // O2O_SERVER_ADDRESS.
        return "im/client/upload/image";
    }

    @Override
    public HashMap<String, Object> getFormParams() {
        // This local map hides the params field, so the field is reached through this.params.
        HashMap<String, Object> params = new HashMap<>();
        // The File only wraps the path and is not checked for existence; a null path makes the
        // File constructor throw.
        params.put("file", new File(this.params.getFilePath()));
        return params;
    }
}
