package app.util2;

import android.os.Handler;
import android.os.Looper;

/**
 * The shared handler of the main thread.
 */
public final class MainHandler {

    private static volatile Handler instance;

    private MainHandler() {
    }

    /**
     * A handler bound to the main looper; whatever thread posts, the runnable runs on the main
     * thread.
     */
    public static Handler getInstance() {
        Handler handler = instance;
        if (handler == null) {
            synchronized (MainHandler.class) {
                handler = instance;
                if (handler == null) {
                    instance = handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
