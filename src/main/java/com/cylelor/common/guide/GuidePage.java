/*
 * Shows a series of image resources full screen in a translucent dialog that cannot be cancelled.
 * show resets to the first image and builds a new dialog. Each tap on the image moves the index
 * forward, and the tap past the last image calls dismiss, which closes the dialog and drops it. A
 * null or empty image array, or a finishing activity, shows nothing.
 */
package com.cylelor.common.guide;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * Full-screen guide over an activity: shows the images one after another, a tap moves to the next,
 * and a tap on the last closes it.
 */
public class GuidePage {
    private final Activity activity;
    private final int[] images;
    private Dialog dialog;
    /**
     * Position in images of the picture now shown; each call to show resets it to 0.
     */
    private int index;

    public GuidePage(Activity activity, int[] images) {
        this.activity = activity;
        // A null array becomes an empty one, so show only needs to check the length.
        this.images = images == null ? new int[0] : images;
    }

    public void show() {
        if (images.length == 0 || activity.isFinishing()) {
            return;
        }
        index = 0;
        final ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(images[index]);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 images, taps move index to 1, 2, then 3, and the third tap dismisses
                // because 3 is not below the length.
                index++;
                if (index < images.length) {
                    imageView.setImageResource(images[index]);
                } else {
                    dismiss();
                }
            }
        });
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Because the dialog cannot be cancelled, the back key does not close it; only tapping
        // through to the end, or a call to dismiss, does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so any later dismiss does nothing.
        dialog = null;
    }
}
