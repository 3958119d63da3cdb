package com.cylelor.utilities.resource;

import android.content.Context;

import java.io.InputStream;

public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static InputStream openRaw(Context context, int resId) {
        return ResourceUtils.openRawResource(context, resId);
    }
}
