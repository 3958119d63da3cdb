// Stands in for the obfuscated Fresco ImagePipelineConfig (a(context)=newBuilder; Builder a(boolean)=
// setDownsampleEnabled, a(config)=setBitmapsConfig, a(listeners)=setRequestListeners, b()=build).
package com.facebook.imagepipeline.e;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.i.b_2;
import com.facebook.imagepipeline.listener.RequestListener;

import java.util.HashSet;
import java.util.Set;

public final class h {
    private h() {
    }

    public static Builder a(Context context) {
        return new Builder(ImagePipelineConfig.newBuilder(context));
    }

    public static final class Builder {
        private final ImagePipelineConfig.Builder builder;

        Builder(ImagePipelineConfig.Builder builder) {
            this.builder = builder;
        }

        public Builder a(boolean downsampleEnabled) {
            builder.setDownsampleEnabled(downsampleEnabled);
            return this;
        }

        public Builder a(Bitmap.Config config) {
            builder.setBitmapsConfig(config);
            return this;
        }

        public Builder a(Set<b_2> listeners) {
            builder.setRequestListeners(new HashSet<RequestListener>(listeners));
            return this;
        }

        public ImagePipelineConfig b() {
            return builder.build();
        }
    }
}
