package com.cylelor.utilities.resource;

import android.content.Context;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Holds the data bundle shipped in the raw resources, loaded once at start-up.
 */
public final class BundleLoader {
    private static byte[] bundle;

    private BundleLoader() {
    }

    public static synchronized void load(byte[] data) {
        bundle = data == null ? null : Arrays.copyOf(data, data.length);
    }

    public static synchronized boolean isLoaded() {
        return bundle != null;
    }

    public static synchronized byte[] getBundle() {
        return bundle == null ? null : Arrays.copyOf(bundle, bundle.length);
    }

    public static InputStream openRawResource(Context context, int resId) {
        return ResourceUtils.openRawResource(context, resId);
    }
}
