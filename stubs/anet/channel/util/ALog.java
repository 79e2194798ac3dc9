// Stand-in for the Alibaba network library's ALog (anet.channel.util): writes to the Android log.
package anet.channel.util;

import android.util.Log;

public final class ALog {

    private ALog() {
    }

    /** A warning: the message, the sequence id and any key/value pairs, in one line. */
    public static void w(String tag, String msg, String seq, Object... kvs) {
        StringBuilder line = new StringBuilder();
        if (msg != null) {
            line.append(msg);
        }
        if (seq != null) {
            line.append(" [seq:").append(seq).append(']');
        }
        if (kvs != null) {
            for (int i = 0; i + 1 < kvs.length; i += 2) {
                line.append(' ').append(kvs[i]).append(':').append(kvs[i + 1]);
            }
        }
        Log.w(tag, line.toString());
    }
}
