package app.cache;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A handle to an in-memory cache value shared under one key. The value may be tied to activities
 * with {@link #attach}: once every attached activity has been released or destroyed, the value is
 * dropped. A value that was never attached stays until {@link AppConfig#remove} clears memory.
 *
 * @param <T> the value type
 */
public final class ActivityScopedRequest<T> implements AutoCloseable {

    private static final Map<String, Entry> ENTRIES = new HashMap<>();

    private static final class Entry {
        Object value;
        final List<WeakReference<Activity>> owners = new LinkedList<>();
        boolean attached;
    }

    private final String key;

    ActivityScopedRequest(@NonNull String key) {
        this.key = key;
    }

    private static Entry entry(String key) {
        synchronized (ENTRIES) {
            Entry entry = ENTRIES.get(key);
            if (entry == null) {
                entry = new Entry();
                ENTRIES.put(key, entry);
            }
            return entry;
        }
    }

    static void clearAll() {
        synchronized (ENTRIES) {
            ENTRIES.clear();
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public T getValue() {
        synchronized (ENTRIES) {
            return (T) entry(key).value;
        }
    }

    /**
     * Same as {@link #getValue()}.
     */
    @Nullable
    public T getData() {
        return getValue();
    }

    public void setValue(@Nullable T value) {
        synchronized (ENTRIES) {
            entry(key).value = value;
        }
    }

    /**
     * Same as {@link #setValue}.
     */
    public void saveAll(@Nullable T value) {
        setValue(value);
    }

    /**
     * Ties the value to the activity's lifetime.
     */
    public void attach(@NonNull Activity activity) {
        synchronized (ENTRIES) {
            Entry entry = entry(key);
            for (WeakReference<Activity> ref : entry.owners) {
                if (ref.get() == activity) {
                    return;
                }
            }
            entry.owners.add(new WeakReference<>(activity));
            entry.attached = true;
        }
    }

    /**
     * Unties the value from the activity; the value is dropped when no owner is left.
     */
    public void release(@NonNull Activity activity) {
        synchronized (ENTRIES) {
            Entry entry = entry(key);
            Iterator<WeakReference<Activity>> it = entry.owners.iterator();
            while (it.hasNext()) {
                Activity owner = it.next().get();
                if (owner == null || owner == activity) {
                    it.remove();
                }
            }
            dropIfUnowned(entry);
        }
    }

    /**
     * Ends the use of this handle: owners that are gone or destroyed are released, and the value
     * is dropped if it was attached and no owner is left.
     */
    @Override
    public void close() {
        synchronized (ENTRIES) {
            Entry entry = ENTRIES.get(key);
            if (entry == null) {
                return;
            }
            Iterator<WeakReference<Activity>> it = entry.owners.iterator();
            while (it.hasNext()) {
                Activity owner = it.next().get();
                if (owner == null || owner.isDestroyed()) {
                    it.remove();
                }
            }
            dropIfUnowned(entry);
        }
    }

    private void dropIfUnowned(Entry entry) {
        if (entry.attached && entry.owners.isEmpty()) {
            ENTRIES.remove(key);
        }
    }
}
