// Stands in for the obfuscated Fresco entry point (a(context, config)=initialize,
// a()=newDraweeControllerBuilder, c()=getImagePipeline): hands on to the served Fresco class.
package com.facebook.drawee.a.a;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.e.g;

public final class a_2 {
    private a_2() {
    }

    public static void a(Context context, ImagePipelineConfig config) {
        Fresco.initialize(context, config);
    }

    public static c_2 a() {
        return new c_2(Fresco.newDraweeControllerBuilder());
    }

    public static g c() {
        return new g(Fresco.getImagePipeline());
    }
}
