package com.cylelor.app.im.util;

import android.os.Environment;

import java.io.File;

/** Files of the chat (pictures, voice) kept on the device. */
public final class FileHelper {
    private static final String ROOT_DIR_NAME = "im";

    private FileHelper() {
    }

    /** The folder all chat files go in, made when missing. */
    public static File getRootDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), ROOT_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
