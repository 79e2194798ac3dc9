// Stand-in for org.matomo.sdk.Matomo (Matomo Android tracker SDK; talks to an analytics server): the per-app SDK instance.
package org.matomo.sdk;

import android.content.Context;

public class Matomo {
    private static Matomo instance;

    private final Context context;

    private Matomo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) {
            instance = new Matomo(context);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
