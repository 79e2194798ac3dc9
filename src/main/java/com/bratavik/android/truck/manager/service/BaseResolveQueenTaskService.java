package com.bratavik.android.truck.manager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bound service that collects items to resolve (addresses, photos...) into a queue keyed by
 * {@link #getTaskId}, hands them to the subclass in batches through {@link #onItemsReady}, and
 * takes the outcome back through {@link #updateItems}. One batch runs at a time.
 * <p>
 * Item states: {@link #STATE_RESOLVED} 0 done, {@link #STATE_RUNNING} 1 in flight,
 * {@link #STATE_PENDING} 2 waiting (new, or failed and to be tried again).
 *
 * @param <T> the queued item
 * @param <K> the key that identifies an item
 */
public abstract class BaseResolveQueenTaskService<T, K> extends Service {

    public static final int STATE_RESOLVED = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PENDING = 2;

    /** Items handed to the subclass at once. */
    private static final int BATCH_SIZE = 20;
    /** Short wait so that items added while a list is drawn go out in one batch. */
    private static final long BATCH_DELAY_MS = 300L;
    /** A failed item is tried again at most this many times before it is left alone. */
    private static final int MAX_ATTEMPTS = 3;
    /** A batch that has not reported back by then is taken as failed. */
    private static final long BATCH_TIMEOUT_MS = 30_000L;

    protected boolean destroyed;

    private final Map<K, QueueItem<T>> queue = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IBinder binder = new LocalBinder();
    private boolean busy;

    private final Runnable batchRunner = new Runnable() {
        @Override
        public void run() {
            runNextBatch();
        }
    };

    private final Runnable batchTimeout = new Runnable() {
        @Override
        public void run() {
            synchronized (queue) {
                for (QueueItem<T> queued : queue.values()) {
                    if (queued.getState() == STATE_RUNNING) {
                        queued.setState(STATE_PENDING);
                    }
                }
            }
            busy = false;
            scheduleBatch();
        }
    };

    /** Key of an item; items with the same key are not resolved twice at once. */
    public abstract K getTaskId(T item);

    /** Resolves one batch; the subclass reports the outcome with {@link #updateItems}. */
    protected abstract void onItemsReady(List<T> items);

    /**
     * Queues an item unless the same key is in flight. A waiting, failed or resolved item with
     * that key is replaced by the new one.
     */
    protected void enqueue(QueueItem<T> item) {
        if (destroyed || item == null || item.getItem() == null) {
            return;
        }
        K key = getTaskId(item.getItem());
        if (key == null) {
            return;
        }
        synchronized (queue) {
            QueueItem<T> old = queue.get(key);
            if (old != null && old.getState() == STATE_RUNNING) {
                return;
            }
            queue.put(key, item);
        }
        scheduleBatch();
    }

    /** Queues an item as waiting. */
    public void addTask(T item) {
        QueueItem<T> queueItem = new QueueItem<>();
        queueItem.setItem(item);
        queueItem.setState(STATE_PENDING);
        enqueue(queueItem);
    }

    /** Forgets every item that is not in flight, so they can be queued again. */
    public void clearPending() {
        synchronized (queue) {
            Iterator<QueueItem<T>> it = queue.values().iterator();
            while (it.hasNext()) {
                if (it.next().getState() != STATE_RUNNING) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Sets the state of the queued items with the same keys as {@code items}. When no item is in
     * flight any more, the next batch is started.
     */
    protected void updateItems(List<T> items, int state) {
        if (items == null) {
            return;
        }
        boolean idle;
        synchronized (queue) {
            boolean unmatched = false;
            for (T item : items) {
                QueueItem<T> queued = queue.get(getTaskId(item));
                if (queued != null) {
                    queued.setState(state);
                } else {
                    unmatched = true;
                }
            }
            // A reply that cannot name its items (no key) stands for the whole batch in flight,
            // since only one batch runs at a time.
            if (unmatched) {
                for (QueueItem<T> queued : queue.values()) {
                    if (queued.getState() == STATE_RUNNING) {
                        queued.setState(state);
                    }
                }
            }
            idle = true;
            for (QueueItem<T> queued : queue.values()) {
                if (queued.getState() == STATE_RUNNING) {
                    idle = false;
                    break;
                }
            }
        }
        if (idle) {
            handler.removeCallbacks(batchTimeout);
            busy = false;
            scheduleBatch();
        }
    }

    private void scheduleBatch() {
        handler.removeCallbacks(batchRunner);
        handler.postDelayed(batchRunner, BATCH_DELAY_MS);
    }

    private void runNextBatch() {
        if (destroyed || busy) {
            return;
        }
        List<T> batch = new ArrayList<>();
        synchronized (queue) {
            for (QueueItem<T> queued : queue.values()) {
                if (queued.getState() == STATE_PENDING && queued.attempts < MAX_ATTEMPTS) {
                    queued.attempts++;
                    queued.setState(STATE_RUNNING);
                    batch.add(queued.getItem());
                    if (batch.size() >= BATCH_SIZE) {
                        break;
                    }
                }
            }
        }
        if (!batch.isEmpty()) {
            busy = true;
            handler.postDelayed(batchTimeout, BATCH_TIMEOUT_MS);
            onItemsReady(batch);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacks(batchRunner);
        handler.removeCallbacks(batchTimeout);
        synchronized (queue) {
            queue.clear();
        }
        super.onDestroy();
    }

    /** One queued item and its state. */
    public static class QueueItem<T> {
        private T item;
        private int state = STATE_PENDING;
        int attempts;

        public T getItem() {
            return item;
        }

        public void setItem(T item) {
            this.item = item;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /** Binder of a service running in this process; gives the service itself. */
    public class LocalBinder extends Binder {
        public BaseResolveQueenTaskService getService() {
            return BaseResolveQueenTaskService.this;
        }
    }
}
