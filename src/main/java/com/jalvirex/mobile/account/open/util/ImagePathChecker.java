package com.jalvirex.mobile.account.open.util;

import android.text.TextUtils;

import java.io.File;

/**
 * A path is valid when it names an existing, non-empty file.
 */
public class ImagePathChecker {

    private ImagePathChecker() {
    }

    public static boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
