/*
 * Callback with a single method that takes an ImageButton and a string parameter.
 */
package com.cylelor.app.kh.callback;

import android.widget.ImageButton;

public interface ImageButtonUpdater {
    void update(ImageButton button, String param);
}
