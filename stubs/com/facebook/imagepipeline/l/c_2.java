// Stands in for the obfuscated Fresco ImageRequestBuilder (a(uri)/a(resId)=newBuilderWith..., a(choice)=
// setCacheChoice, a(b)=setAutoRotateEnabled, b(b)=setLocalThumbnailPreviewsEnabled,
// c(b)=setProgressiveRenderingEnabled, l()=build): wraps the served ImageRequestBuilder.
package com.facebook.imagepipeline.l;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequestBuilder;

public final class c_2 {
    private final ImageRequestBuilder builder;

    private c_2(ImageRequestBuilder builder) {
        this.builder = builder;
    }

    public static c_2 a(Uri uri) {
        return new c_2(ImageRequestBuilder.newBuilderWithSource(uri));
    }

    public static c_2 a(int resId) {
        return new c_2(ImageRequestBuilder.newBuilderWithResourceId(resId));
    }

    public c_2 a(b_2.a_2 cacheChoice) {
        builder.setCacheChoice(cacheChoice.choice);
        return this;
    }

    @SuppressWarnings("deprecation")
    public c_2 a(boolean enabled) {
        builder.setAutoRotateEnabled(enabled);
        return this;
    }

    public c_2 b(boolean enabled) {
        builder.setLocalThumbnailPreviewsEnabled(enabled);
        return this;
    }

    public c_2 c(boolean enabled) {
        builder.setProgressiveRenderingEnabled(enabled);
        return this;
    }

    public b_2 l() {
        return new b_2(builder.build());
    }
}
