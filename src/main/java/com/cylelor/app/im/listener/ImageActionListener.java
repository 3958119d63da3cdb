/*
 * Callback through which an image view hands over its ImagePreview for the preview action.
 */
package com.cylelor.app.im.listener;

import com.facebook.drawee.view.GenericDraweeView;
import com.cylelor.app.im.activity.model.ImagePreview;

public interface ImageActionListener {
    void onImagePreviewAction(GenericDraweeView mimageview, ImagePreview currentImagePreview);
}
