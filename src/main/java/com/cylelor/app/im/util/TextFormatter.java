package com.cylelor.app.im.util;

import android.content.Context;

import com.cylelor.app.im.text.link.LinkHelper;

/** Formats the text of a chat message for display: line ends kept, links clickable. */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static CharSequence format(Context context, String text, LinkHelper.LinkClickListener listener) {
        String plain = text == null ? "" : text.replace("\r\n", "\n");
        return LinkHelper.addLinks(plain, listener);
    }
}
