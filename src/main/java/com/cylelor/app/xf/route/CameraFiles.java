package com.cylelor.app.xf.route;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Files the camera writes photos to. */
public final class CameraFiles {

    private CameraFiles() {
    }

    /** A new, not yet existing file in the pictures folder, named after the time. */
    public static File createImageFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        return new File(dir, name);
    }
}
