/*
 * Runs work on the main thread through one Handler on the main Looper, created when the class is
 * initialized. Runnables are posted to that Handler directly. Each send variant wraps the caller's
 * Message and Handler.Callback in an Object[] carried as obj of a what-0 message. This class, as
 * the Handler's callback, unpacks the pair on the main thread and calls the callback with the
 * inner Message.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Instead of the inconvenience of handler to delivery to the main thread
 */
public class MainHandler implements Handler.Callback {
    private static final String TAG = "MainHandler";
    private static final boolean DEBUG = false;

    private static final MainHandler INSTANCE = new MainHandler();

    private final Handler handler;

    private MainHandler() {
        super();

        // Passing this as the callback routes every sent message to handleMessage below; posted
        // Runnables bypass it because Handler runs a message's own callback first.
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    public static void post(Runnable runnable) {
        INSTANCE.handler.post(runnable);
    }

    public static void postAtFrontOfQueue(Runnable runnable) {
        INSTANCE.handler.postAtFrontOfQueue(runnable);
    }

    public static void postAtTime(Runnable runnable, long uptimeMillis) {
        INSTANCE.handler.postAtTime(runnable, uptimeMillis);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        INSTANCE.handler.postDelayed(runnable, delayMillis);
    }

    public static void sendMessage(int what, Handler.Callback callback) {
        // Only what is set; arg1, arg2 and obj keep the values a freshly obtained Message has.
        Message message = Message.obtain();

        message.what = what;

        sendMessageWithCallback(message, callback);
    }

    public static void sendMessageWithCallback(Message message, Handler.Callback callback) {
        // The inner message is not enqueued itself, so its target and timing fields are ignored;
        // timing comes from the outer message, here immediate.
        INSTANCE.handler.sendMessage(INSTANCE.handler.obtainMessage(0, new Object[]{message, callback}));
    }

    public static void sendMessageAtFront(int what, Handler.Callback callback) {
        Message message = Message.obtain();

        message.what = what;

        sendMessageAtFrontWithCallback(message, callback);
    }

    public static void sendMessageAtFrontWithCallback(Message message, Handler.Callback callback) {
        INSTANCE.handler.sendMessageAtFrontOfQueue(INSTANCE.handler.obtainMessage(0, new Object[]{message, callback}));
    }

    public static void sendMessageAtTime(int what, Handler.Callback callback, long uptimeMillis) {
        Message message = Message.obtain();

        message.what = what;

        sendMessageAtTimeWithCallback(message, callback, uptimeMillis);
    }

    public static void sendMessageAtTimeWithCallback(Message message, Handler.Callback callback, long uptimeMillis) {
        INSTANCE.handler.sendMessageAtTime(INSTANCE.handler.obtainMessage(0, new Object[]{message, callback}), uptimeMillis);
    }

    public static void sendMessageDelayed(int what, Handler.Callback callback, long delayMillis) {
        Message message = Message.obtain();

        message.what = what;

        sendMessageDelayedWithCallback(message, callback, delayMillis);
    }


    public static void sendMessageDelayedWithCallback(Message message, Handler.Callback callback, long delayMillis) {
        INSTANCE.handler.sendMessageDelayed(INSTANCE.handler.obtainMessage(0, new Object[]{message, callback}), delayMillis);
    }

    /**
     * Unpacks the wrapped message and hands it to the callback it was sent with
     *
     * @param msg msg whose obj is {@link Object} [] {message, callback}
     * @return result of the callback
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Every message on this private Handler is built by the send methods above, so obj is
        // always the two-element array.
        Object[] args = (Object[]) msg.obj;

        Message message = (Message) args [0];

        Handler.Callback callback = (Handler.Callback) args [1];

        // A false result falls through to the plain Handler's own handleMessage, which does
        // nothing.
        return callback.handleMessage(message);
    }
}
