/*
 * Finds each web address in a text with the platform's WEB_URL pattern and puts a ClickableSpan
 * over it; a tap on the span hands the address to a LinkClickListener.
 */
package com.cylelor.app.im.text.link;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;

import java.util.regex.Matcher;

/** Makes the web addresses in a text clickable. */
public final class LinkHelper {

    /** Hears a tap on a link. */
    public interface LinkClickListener {
        void onLinkClick(String url);
    }

    private LinkHelper() {
    }

    public static Spannable addLinks(CharSequence text, final LinkClickListener listener) {
        // Null text gives an empty result with no links.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = Patterns.WEB_URL.matcher(spannable);
        while (matcher.find()) {
            final String url = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onLinkClick(url.matches("(?s)[a-zA-Z][a-zA-Z0-9+.-]*://.*") ? url : "http://" + url);
                    }
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
