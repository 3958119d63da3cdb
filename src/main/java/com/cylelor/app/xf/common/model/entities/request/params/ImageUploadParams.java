/*
 * Holds the local path of an image to upload; toString labels it UploadImageParams.
 */
package com.cylelor.app.xf.common.model.entities.request.params;

import lombok.Data;

@Data
public class ImageUploadParams {
    private String filePath;

    @Override
    public String toString() {
        return "UploadImageParams(filePath=" + getFilePath() + ")";
    }
}
