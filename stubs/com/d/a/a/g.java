// Stands in for the obfuscated APK channel reader (a(context, default)=getChannel): hands on to ChannelReader.
package com.d.a.a;

import android.content.Context;

import com.channel.reader.helper.ChannelReader;

public final class g {
    private g() {
    }

    public static String a(Context context, String defaultChannel) {
        return ChannelReader.get(context, defaultChannel);
    }
}
