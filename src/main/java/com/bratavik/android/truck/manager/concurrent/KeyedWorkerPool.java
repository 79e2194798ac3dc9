/*
 * Runs tasks one after another per integer key, each key owning a background HandlerThread that
 * lives only while it has queued work. post finds or creates the worker under the class lock and
 * queues the task. After each task the worker stops its thread and leaves the map once nothing is
 * pending, so the next post for that key starts a new worker.
 */
package com.bratavik.android.truck.manager.concurrent;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

public class KeyedWorkerPool {

    private static SparseArray<HandlerWorker> workers = new SparseArray<HandlerWorker>();

    public static synchronized void post(int key, Runnable task) {
        HandlerWorker worker = workers.get(key);
        if (worker == null) {
            worker = new HandlerWorker(key);
            workers.put(key, worker);
        }

        worker.enqueue(task);
    }

    private static class HandlerWorker implements Handler.Callback {

        private HandlerThread thread = new HandlerThread(HandlerWorker.class.getSimpleName());
        private Handler handler;
        private int key;

        private HandlerWorker(int key) {
            thread.start();
            handler = new Handler(thread.getLooper(), this);
            this.key = key;
        }

        @Override
        public boolean handleMessage(Message msg) {
            ((Runnable) msg.obj).run();

            // Holding the same class lock that post uses makes this empty check and the removal
            // atomic with enqueueing.
            synchronized (KeyedWorkerPool.class) {
                if (!handler.hasMessages(0)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        thread.quitSafely();
                    } else {
                        thread.quit();
                    }
                    workers.remove(key);
                }
            }

            return true;
        }

        private void enqueue(Runnable task) {
            handler.obtainMessage(0, task).sendToTarget();
        }
    }
}
