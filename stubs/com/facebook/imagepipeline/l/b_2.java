// Stands in for the obfuscated Fresco ImageRequest (a_2=CacheChoice): wraps the served ImageRequest.
package com.facebook.imagepipeline.l;

import com.facebook.imagepipeline.request.ImageRequest;

public final class b_2 {
    public final ImageRequest request;

    b_2(ImageRequest request) {
        this.request = request;
    }

    public enum a_2 {
        SMALL(ImageRequest.CacheChoice.SMALL), DEFAULT(ImageRequest.CacheChoice.DEFAULT);

        final ImageRequest.CacheChoice choice;

        a_2(ImageRequest.CacheChoice choice) {
            this.choice = choice;
        }
    }
}
