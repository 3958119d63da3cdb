// Stands in for the obfuscated Fresco PipelineDraweeControllerBuilder (a(uri)=setUri, b(request)=
// setImageRequest, a(old)=setOldController, a(listener)=setControllerListener, i()=build): wraps the
// served builder.
package com.facebook.drawee.a.a;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.h.f_2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.l.b_2;

public class c_2 {
    private final PipelineDraweeControllerBuilder builder;
    private DraweeController old;

    c_2(PipelineDraweeControllerBuilder builder) {
        this.builder = builder;
    }

    public c_2 a(String uri) {
        builder.setUri(uri);
        return this;
    }

    public c_2 b(b_2 request) {
        builder.setImageRequest(request.request);
        return this;
    }

    public c_2 a(DraweeController oldController) {
        old = oldController;
        builder.setOldController(oldController instanceof com.facebook.drawee.c.a_2
                ? ((com.facebook.drawee.c.a_2) oldController).controller : oldController);
        return this;
    }

    public c_2 a(final com.facebook.drawee.c.c_2<f_2> listener) {
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override public void onSubmit(String id, Object callerContext) { listener.onSubmit(id, callerContext); }
            @Override public void onFinalImageSet(String id, ImageInfo info, Animatable anim) { listener.onFinalImageSet(id, info == null ? null : new f_2(info), anim); }
            @Override public void onIntermediateImageSet(String id, ImageInfo info) { listener.onIntermediateImageSet(id, info == null ? null : new f_2(info)); }
            @Override public void onIntermediateImageFailed(String id, Throwable t) { listener.onIntermediateImageFailed(id, t); }
            @Override public void onFailure(String id, Throwable t) { listener.onFailure(id, t); }
            @Override public void onRelease(String id) { listener.onRelease(id); }
        });
        return this;
    }

    public com.facebook.drawee.a.a.b_2 i() {
        PipelineDraweeController built = (PipelineDraweeController) builder.build();
        if (old instanceof com.facebook.drawee.a.a.b_2 && ((com.facebook.drawee.a.a.b_2) old).controller == built) {
            return (com.facebook.drawee.a.a.b_2) old;
        }
        return new com.facebook.drawee.a.a.b_2(built);
    }
}
