package com.cylelor.app.im.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Where saved chat pictures go, and telling the gallery about them. */
public final class ImLocalStore {

    private ImLocalStore() {
    }

    /** A new file path for a picture in the chat folder's images folder. */
    public static String newImagePath() {
        File dir = new File(FileHelper.getRootDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static void notifyMediaScanner(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
