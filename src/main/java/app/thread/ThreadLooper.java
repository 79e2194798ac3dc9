/*
 * Wraps a started HandlerThread and a Handler on its Looper, and keeps a package-wide count of
 * live loopers that ThreadPoolManager.getActiveCount reads.
 */
package app.thread;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

public class ThreadLooper {

    @NonNull
    public final Handler handler;

    private final HandlerThread thread;

    static final AtomicInteger liveCount = new AtomicInteger(0);

    private final static AtomicInteger threadCount = new AtomicInteger(0);

    ThreadLooper(Handler.Callback callback, int priority) {
        this.thread = new HandlerThread("THREAD_LOOPER#" + threadCount.incrementAndGet(), priority);
        // The thread must be started before getLooper(), which returns null for a thread that is
        // not alive and otherwise blocks until the Looper is ready.
        this.thread.start();

        this.handler = new Handler(thread.getLooper(), callback);

        liveCount.incrementAndGet();
    }

    public boolean quit() {
        // The live count drops only when the HandlerThread reports it stopped a Looper.
        if (thread.quit()) {
            liveCount.decrementAndGet();
        }
        return false;
    }

    public boolean quitSafely() {
        if (thread.quitSafely()) {
            liveCount.decrementAndGet();
        }
        return false;
    }

    public void removeMessages(@NonNull int... what) {
        final Handler handler = this.handler;
        for (int each : what) {
            handler.removeMessages(each);
        }
    }

    public void setName(String name) {
        this.thread.setName(name);
    }
}
