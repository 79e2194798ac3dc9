/*
 * Runs a Runnable inline, on the main thread or on a new thread, skipping null, and defines the
 * mode ids 1, 2 and 3 that RequestTask compares against.
 */
package app.net.request;

import android.os.Handler;
import android.os.Looper;

public class ThreadDispatcher {

    /**
     * Starts a new, unpooled thread for every call.
     */
    public static void runOnIo(Runnable r) {
        if (r != null) {
            new Thread(r).start();
        }
    }

    public static void runOnMain(Runnable r) {
        if (r != null) {
            MainHandler.getInstance().post(r);
        }
    }

    public static void runOnCurrent(Runnable r) {
        if (r != null) {
            r.run();
        }
    }

    public static int modeCurrent() {
        return 1;
    }

    public static int modeMain() {
        return 2;
    }

    public static int modeIo() {
        return 3;
    }

    /**
     * Bound to the main looper in its constructor, so getInstance works from any thread; the
     * volatile field with double-checked locking creates exactly one instance.
     */
    public static class MainHandler extends Handler {
        private static volatile MainHandler instance;

        private MainHandler() {
            super(Looper.getMainLooper());
        }

        public static MainHandler getInstance() {
            if (instance == null) {
                synchronized (MainHandler.class) {
                    if (instance == null) {
                        instance = new MainHandler();
                    }
                }
            }
            return instance;
        }

        public static void init() {
            MainHandler.getInstance();
        }

    }

}
