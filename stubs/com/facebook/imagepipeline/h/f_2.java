// Stands in for the obfuscated Fresco ImageInfo: wraps the served ImageInfo of a loaded image.
package com.facebook.imagepipeline.h;

import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;

public final class f_2 implements ImageInfo {
    private final ImageInfo info;

    public f_2(ImageInfo info) {
        this.info = info;
    }

    @Override public int getWidth() { return info.getWidth(); }
    @Override public int getHeight() { return info.getHeight(); }
    @Override public QualityInfo getQualityInfo() { return info.getQualityInfo(); }
}
