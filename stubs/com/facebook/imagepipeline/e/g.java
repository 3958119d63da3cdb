// Stands in for the obfuscated Fresco ImagePipeline (a(uri)=evictFromMemoryCache, c(uri)=evictFromCache,
// a()=clearMemoryCaches): wraps the served ImagePipeline.
package com.facebook.imagepipeline.e;

import android.net.Uri;

import com.facebook.imagepipeline.core.ImagePipeline;

public final class g {
    private final ImagePipeline pipeline;

    public g(ImagePipeline pipeline) {
        this.pipeline = pipeline;
    }

    public void a(Uri uri) {
        pipeline.evictFromMemoryCache(uri);
    }

    public void c(Uri uri) {
        pipeline.evictFromCache(uri);
    }

    public void a() {
        pipeline.clearMemoryCaches();
    }
}
