/*
 * Caches the distribution channel, read once through ChannelReader with "web" as the second
 * argument, so later calls return the stored string without reading again.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.text.TextUtils;

import apk.channel.reader.core.ChannelReader;

public class AppChannel {

    private static String channel = "";

    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(channel)) {
            synchronized (channel) {
                if (TextUtils.isEmpty(channel)) {
                    // An empty result looks the same as an unread one, so the next call reads
                    // again.
                    channel = ChannelReader.getChannel(context, "web");
                } else {
                    return channel;
                }
            }
        }
        return channel;
    }
}
