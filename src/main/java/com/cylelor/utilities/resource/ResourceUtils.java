package com.cylelor.utilities.resource;

import android.content.Context;

import java.io.InputStream;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static InputStream openRawResource(Context context, int resId) {
        return context.getResources().openRawResource(resId);
    }
}
