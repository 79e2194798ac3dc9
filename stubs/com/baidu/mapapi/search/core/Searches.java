// Part of the stand-in for the Baidu search SDK (com.baidu.mapapi.search): the search service is an online
// service that can't be reached here, so the searches are answered, on the main thread, with RESULT_NOT_FOUND
// and no data (the reverse geocode names points from the stand-in's own table, see GeoCoder).
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public final class Searches {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Searches() {
    }

    /** Posts the answer to the main thread, as the SDK delivers its results there. */
    public static void deliver(Runnable answer) {
        MAIN.post(answer);
    }
}
