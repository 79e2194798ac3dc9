// Stand-in for the com.chinawayltd.android tracking SDK (the maker's non-public SDK): package helper; the facade stand-ins only log what they would have sent.
package com.chinawayltd.android;

import android.util.Log;
import android.view.View;

final class TrackLog {
    private static final String TAG = "ChinawayTrack";

    private TrackLog() {
    }

    static void log(String what, Object subject) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, what + (subject == null ? "" : " " + describe(subject)));
        }
    }

    private static String describe(Object subject) {
        if (subject instanceof View) {
            View view = (View) subject;
            return view.getClass().getSimpleName() + "#" + view.getId();
        }
        return subject instanceof String ? (String) subject : subject.getClass().getSimpleName();
    }
}
