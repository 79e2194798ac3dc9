/*
 * Keeps per-truck capability entries in an in-memory map backed by a ROM copy, and treats an entry
 * as valid only if it was stamped today. addListener and fetchCapabilities move work off the main
 * thread into requestCapabilities. That method answers cache hits with one main-thread callback,
 * registers the listener weakly for every missing truck and sends the misses in batches of up to
 * 100. Each reply is merged and saved, then the waiting listeners are called on the main thread.
 * While any batch is in flight, the helper listens for environment changes, which cancel the
 * batches and stop all later writes.
 */
package com.bratavik.android.truck.manager.map.fence;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.DeviceBindingApi;
import com.bratavik.android.truck.manager.net.entity.ems.GetTruckCapabilitiesResponse;
import com.bratavik.android.truck.manager.net.entity.ems.TruckCapabilitiesEntity;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.utils.OsUtils;

import app.thread.MainHandler;
import app.thread.ThreadPoolManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Cache truck capabilities in rom. Check validation of data by date in seconds. Cache is invalid if
 * timestamp is not today.
 */
public class TruckCapabilityHelper implements EnvUtils.EnvChangeListener {

    private static final String TAG = "TruckCapabilityHelper_3_14";
    private static final boolean DEBUG = false;

    public static final String PORTABLE_COLD_CHAIN = "portableColdChain";
    public static final String FIX_COLD_CHAIN = "fixColdChain";

    /**
     * Example: 250 uncached ids go out as three requests of 100, 100 and 50.
     */
    private static final int MAX_BATCH_SIZE = 100;

    /**
     * Set by onEnvChanged and never cleared; once set, saveCapabilities writes neither the ROM
     * copy nor the memory cache.
     */
    private volatile boolean released;
    /**
     * The token at construction time; getInstance builds a new helper as soon as the current token
     * differs.
     */
    private String sessionId = EnvUtils.getReversedToken();
    /**
     * Maps a truck id to weak listener references waiting for that truck; guarded by synchronizing
     * on the map itself.
     */
    private final HashMap<String, LinkedList<WeakReference<CapabilityListener>>> pendingListeners =
            new HashMap<>();

    @NonNull
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * In-flight batches, guarded by synchronizing on the list; while it is non-empty, the helper
     * stays registered with EnvUtils.
     */
    private final LinkedList<CapabilityRequest> pendingRequests = new LinkedList<>();
    /**
     * Null until the first load or save; after that it is replaced by a whole new map rather than
     * edited in place.
     */
    private AtomicReference<Map<String, TruckCapabilitiesEntity>> capabilityCache =
            new AtomicReference<>();

    /**
     * Held weakly, so once no caller keeps the helper it can be collected and is rebuilt on the
     * next getInstance.
     */
    private static WeakReference<TruckCapabilityHelper> instance;

    private TruckCapabilityHelper() {
    }

    /**
     * Each truck's entry is removed once collected, so a listener is told only once per truck; the
     * ArraySet merges a listener waiting on several trucks in the same reply into one call. The
     * callbacks are posted to the main thread after the map lock is released.
     */
    private void notifyPendingListeners(List<TruckCapabilitiesEntity> targetTrucks) {
        final ArraySet<CapabilityListener> receivers = new ArraySet<>();
        synchronized (pendingListeners) {
            for (TruckCapabilitiesEntity entity : targetTrucks) {
                if (TextUtils.isEmpty(entity.truckId)) continue;

                final LinkedList<WeakReference<CapabilityListener>> weakReferences =
                        pendingListeners.get(entity.truckId);
                if (weakReferences == null) continue;

                CapabilityListener listener;
                for (WeakReference<CapabilityListener> ref : weakReferences) {
                    if ((listener = ref.get()) == null) continue;
                    receivers.add(listener);
                }

                pendingListeners.remove(entity.truckId);
            }
        }

        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CapabilityListener listener : receivers) {
                    listener.onCapabilitiesChanged();
                }
            }
        });
    }

    /**
     * load capabilities from value storage.
     * @return list which is not null.
     */
    private List<TruckCapabilitiesEntity> loadCachedCapabilities() {
        // The ROM map is read only when nothing is in memory; a missing ROM map becomes EMPTY_MAP,
        // so it is not read again. The result is a new list, which requestCapabilities may remove
        // items from.
        lock.lock();
        final Map<String, TruckCapabilitiesEntity> cache;
        final List<TruckCapabilitiesEntity> result;
        try {
            cache = capabilityCache.get();
            if (cache == null) {
                Map<String, TruckCapabilitiesEntity> caps = RomCacheUtils.getTruckCapabilities();
                if (caps == null) {
                    result = Collections.emptyList();
                    capabilityCache.getAndSet(Collections.EMPTY_MAP);
                } else {
                    result = new LinkedList<>(caps.values());
                    capabilityCache.getAndSet(caps);
                }
            } else {
                result = new LinkedList<>(cache.values());
            }
            return result;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Creates a new helper when none exists, the old one was collected, or the token has changed
     * since it was built.
     */
    public static synchronized TruckCapabilityHelper getInstance() {
        TruckCapabilityHelper helper;
        if (instance == null || (helper = instance.get()) == null
                || !EnvUtils.getReversedToken().equals(helper.sessionId)) {
            instance = new WeakReference<>(helper = new TruckCapabilityHelper());
        }
        return helper;
    }

    /** id list of required trucks */
    private void requestCapabilities(final String[] truckIds,
                                     final WeakReference<CapabilityListener> listenerRef, boolean forceRefresh) {
        // A forced refresh uses an empty cache, so every id becomes a miss and is requested.
        final List<TruckCapabilitiesEntity> cache =
                forceRefresh ? Collections.<TruckCapabilitiesEntity>emptyList() : loadCachedCapabilities();

        // split big list to multiple chunks
        final List<List<String>> chunks = new ArrayList<>();

        List<String> chunk = null;
        int loadedCount = 0;
        for (String truckId : truckIds) {
            if (truckId == null) continue;

            // A hit is removed from the copied list, so later ids scan fewer entries; an entry
            // stamped on an earlier day is no hit, and its truck is fetched again.
            final Iterator<TruckCapabilitiesEntity> iter = cache.iterator();
            TruckCapabilitiesEntity entity;
            boolean cacheHit = false;
            while (iter.hasNext()) {
                entity = iter.next();
                if (truckId.equals(entity.truckId)) {
                    if (DateTimeUtils.isToday(entity.cacheTimeInSeconds)) {
                        cacheHit = true;
                        loadedCount += 1;
                        iter.remove();
                        break;
                    }
                }
            }
            if (cacheHit) continue;

            // The listener is registered before the batch is sent, so notifyPendingListeners finds
            // it when the reply arrives.
            synchronized (pendingListeners) {
                LinkedList<WeakReference<CapabilityListener>> refs =
                        pendingListeners.get(truckId);
                if (refs == null) {
                    refs = new LinkedList<>();
                    pendingListeners.put(truckId, refs);
                }

                // Each call wraps the listener in one WeakReference, so contains matches only
                // repeats within the same call: ids {"a","a"} send "a" once. A collected listener
                // also keeps the id out of every batch.
                if (listenerRef.get() == null || refs.contains(listenerRef)) continue;

                refs.add(listenerRef);
            }

            if (chunk == null || chunk.size() >= MAX_BATCH_SIZE) {
                chunks.add(chunk = new ArrayList<>());
            }
            chunk.add(truckId);
        }

        // One callback covers all cache hits, posted to the main thread and skipped if the
        // listener has since been collected.
        if (loadedCount > 0 && listenerRef.get() != null) {
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CapabilityListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onCapabilitiesChanged();
                    }
                }
            });
        }

        if (chunks.isEmpty()) return;

        final List<CapabilityRequest> requests = new ArrayList<>();
        synchronized (pendingRequests) {
            // Registered before sending, so an environment change while requests are open cancels
            // them; the last CapabilityRequest to finish removes it again.
            EnvUtils.addListener(this);
            for (int i = 0; i < chunks.size(); i++) {
                final CapabilityRequest request = new CapabilityRequest();
                pendingRequests.add(request);
                requests.add(request);
            }
        }
        // The requests are sent outside the lock; each handle is stored on its CapabilityRequest
        // so onEnvChanged can cancel it.
        for (int i = 0; i < chunks.size(); i++) {
            final CapabilityRequest request = requests.get(i);
            request.call = DeviceBindingApi
                    .getTruckCapabilities(BaseApplication.appContext, chunks.get(i), request);
        }
    }

    /**
     * Receives one batch's reply and also serves as the task that removes itself from
     * pendingRequests.
     */
    private class CapabilityRequest implements BaseApi.ResponseCallback<GetTruckCapabilitiesResponse>,
            Runnable {

        RequestHandle call;

        private void finish() {
            ThreadPoolManager.executeSerial(this);
        }

        @Override
        public void onResult(int code, final GetTruckCapabilitiesResponse response) {
            if (response != null) {
                final List<TruckCapabilitiesEntity> data = response.getData();
                // Only trucks present in data are saved and notified; ids missing from the reply
                // keep their listeners pending.
                if (!data.isEmpty()) {
                    ThreadPoolManager.executeParallelWithPriority(new Runnable() {
                        @Override
                        public void run() {
                            // Saving before notifying lets a listener read the new entries through
                            // getCapability, unless the helper was released.
                            saveCapabilities(data);
                            notifyPendingListeners(data);
                        }
                    }, 10);
                }
            }

            finish();
        }

        @Override
        public void onError2(int code, Throwable e) {
            // On error no listener is called, and this batch's entries stay in pendingListeners.
            finish();
        }

        @Override
        public void run() {
            synchronized (pendingRequests) {
                pendingRequests.remove(this);
                // The last batch to finish unregisters the helper from EnvUtils.
                if (pendingRequests.isEmpty()) {
                    EnvUtils.removeListener(TruckCapabilityHelper.this);
                }
            }
        }
    }

    /**
     * Merges the entities into the cache, stamped with the current time in seconds, and
     * persists the result unless this helper has been released.
     *
     * @param entities target capabilities
     */
    private void saveCapabilities(List<TruckCapabilitiesEntity> entities) {
        lock.lock();
        final Map<String, TruckCapabilitiesEntity> fresh;
        try {
            final Map<String, TruckCapabilitiesEntity> capabilities = capabilityCache.get();
            if (capabilities == null) {
                final Map<String, TruckCapabilitiesEntity> cachedOnRom = RomCacheUtils.getTruckCapabilities();
                fresh = cachedOnRom == null ? new HashMap<String, TruckCapabilitiesEntity>()
                        : cachedOnRom;
            } else {
                fresh = new HashMap<>(capabilities);
            }

            // Seconds, the same unit as the cacheTimeInSeconds check in requestCapabilities.
            final long now = System.currentTimeMillis() / 1000;
            for (TruckCapabilitiesEntity entity : entities) {
                if (TextUtils.isEmpty(entity.truckId)) continue;

                entity.cacheTimeInSeconds = now;
                fresh.put(entity.truckId, entity);
            }

            // if it's released, do not write
            if (!released) {
                // The ROM copy is written first, then the memory map is swapped, both under the
                // lock.
                RomCacheUtils.setTruckCapabilities(fresh);
                capabilityCache.getAndSet(fresh);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onEnvChanged() {
        // Cancels every in-flight batch whose handle is already set, then marks the helper
        // released.
        synchronized (pendingRequests) {
            for (CapabilityRequest request : pendingRequests) {
                if (request.call != null) {
                    request.call.cancel();
                }
            }
        }
        EnvUtils.removeListener(this);

        released = true;
    }

    /**
     * capability of target truck with {@code truckId}.
     *
     * @return null if it is not cached, otherwise not null.
     */
    @Nullable
    public TruckCapabilitiesEntity getCapability(String truckId) {
        // Reads only the in-memory map, so it returns null before the first load or save, even if
        // the ROM holds data.
        Map<String, TruckCapabilitiesEntity> caps = capabilityCache.get();

        return caps == null ? null : caps.get(truckId);
    }

    @Nullable
    public List<String> findTruckIdsWithCapability(String[] capabilities) {
        // A truck is added once, at its first matching capability; with nothing cached, the list
        // comes back empty.
        Map<String, TruckCapabilitiesEntity> caps = capabilityCache.get();

        List<String> result = new ArrayList<>();
        if (caps != null) {
            for (Map.Entry<String, TruckCapabilitiesEntity> entry : caps.entrySet()) {
                TruckCapabilitiesEntity entity = entry.getValue();
                for (String capability : capabilities) {
                    if (entity.capabilities.indexOf(capability) > -1) {
                        result.add(entry.getKey());
                        break;
                    }
                }
            }
        }
        return result;
    }

    public void addListener(@NonNull CapabilityListener listener, @NonNull List<String> truckIds) {
        addListener(listener, truckIds.toArray(new String[0]));
    }

    /**
     * @param listener   callbacks
     * @param truckIds varargs. requested in batches of at most 100 ids each.
     */
    public void addListener(@NonNull CapabilityListener listener, @NonNull String... truckIds) {
        // On the main thread, the request is moved to the pool at priority 10, since it may read
        // ROM; the listener is held weakly, so the caller must keep it referenced or the callbacks
        // are lost.
        if (truckIds.length == 0) return;

        final WeakReference<CapabilityListener> listenerRef = new WeakReference<>(listener);
        if (OsUtils.isMainThread()) {
            ThreadPoolManager.executeParallelWithPriority(new Runnable() {
                @Override
                public void run() {
                    requestCapabilities(truckIds, listenerRef, false);
                }
            }, 10);

        } else {
            requestCapabilities(truckIds, listenerRef, false);
        }
    }

    /**
     * Same flow as addListener, but with forceRefresh, so every listed truck is requested even if
     * it is cached today.
     */
    public void fetchCapabilities(@NonNull CapabilityListener listener, @NonNull List<String> truckIds) {
        final String[] trucks = truckIds.toArray(new String[0]);
        if (trucks.length == 0) return;

        final WeakReference<CapabilityListener> listenerRef = new WeakReference<>(listener);
        if (OsUtils.isMainThread()) {
            ThreadPoolManager.executeParallelWithPriority(new Runnable() {
                @Override
                public void run() {
                    requestCapabilities(trucks, listenerRef, true);
                }
            }, 10);

        } else {
            requestCapabilities(trucks, listenerRef, true);
        }
    }

    public interface CapabilityListener {
        /**
         * this callback returns on main thread
         */
        @MainThread
        void onCapabilitiesChanged();
    }
}
