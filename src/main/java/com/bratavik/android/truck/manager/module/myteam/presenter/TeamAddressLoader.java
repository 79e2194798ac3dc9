/*
 * Loads and saves the team cache and moves addresses between the cache's live states and the
 * shared AddressResolver. On save, resolveAddresses runs on a serial background queue: it fills
 * each state's address from the resolver, or null for an invalid location, then stores the cache
 * through RomCacheUtils. On load, loadData reads the stored cache in the background, moves its
 * saved addresses into the resolver and clears them from the states. It then reposts the same
 * Runnable to the main thread, which hands the cache to the callback.
 */
package com.bratavik.android.truck.manager.module.myteam.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.cache.AddressResolver;
import app.cache.ObjectCache;
import app.thread.MainHandler;
import app.thread.ThreadPoolManager;

import com.bratavik.android.truck.manager.module.myteam.model.TeamTruckCache;
import com.bratavik.android.truck.manager.net.entity.CurrentMobileStateEntity;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.utils.OsUtils;

/**
 * 车队缓存数据的加载与保存，并处理其中的地址信息
 *
 */
public class TeamAddressLoader {
    public interface LoadCallback {
        void onLoaded(TeamTruckCache cache);
    }

    /**
     * Invalid locations get a null address; the rest take whatever the resolver returns for their
     * latitude and longitude.
     */
    void fillAddresses(TeamTruckCache cache) {
        if (null != cache && null != cache.mobileStates) {
            for (CurrentMobileStateEntity entity : cache.mobileStates.values()) {
                if (entity.isInvalidLocation()) {
                    entity.mAddress = null;
                } else {
                    entity.mAddress = AddressResolver.getInstance().getAddress(entity.lat, entity.lng);
                }
            }
        }
    }

    public void resolveAddresses(final TeamTruckCache cache) {
        // The serial queue runs saves one at a time in the order they are submitted; 10 is the
        // priority given to the pool.
        ThreadPoolManager.executeSerialWithPriority(new Runnable() {
            @Override
            public void run() {
                fillAddresses(cache);
                // The cache is stored only after addresses are filled, so the saved snapshot
                // carries them.
                RomCacheUtils.setTruckBlackList(cache);
            }
        }, 10);
    }

    public void loadData(@NonNull final LoadCallback callback) {

        ThreadPoolManager.executeParallelWithPriority(new Runnable() {
            // Carries the cache from the background pass of this Runnable to its main-thread pass.
            private TeamTruckCache cache;

            @Override
            public void run() {
                // 在主线程回调，否则先在后台读取缓存再切回主线程
                if (OsUtils.isMainThread()) {
                    callback.onLoaded(this.cache);
                } else {
                    // Background pass: read the stored cache and hand its addresses to the
                    // resolver before going back to the main thread.
                    this.cache = ObjectCache.unwrap(RomCacheUtils.getTruckBlackListStore());
                    cacheAddresses(this.cache);
                    // Posting this same Runnable runs it again on the main thread, where the first
                    // branch delivers the cache.
                    MainHandler.post(this);
                }
            }
        }, 10);
    }

    void cacheAddresses(TeamTruckCache cache) {
        // When the resolver's cache is disabled nothing is moved, and the states keep whatever
        // addresses they were stored with.
        if (null != cache && null != cache.mobileStates && AddressResolver.getInstance().isCacheEnabled()) {
            for (CurrentMobileStateEntity entity : cache.mobileStates.values()) {
                if (entity.isInvalidLocation() || TextUtils.isEmpty(entity.mAddress)) {
                    entity.mAddress = null;
                } else {
                    // After the address is handed to the resolver, the state's own copy is
                    // cleared, so loaded states carry no address until fillAddresses runs again.
                    AddressResolver.getInstance().putAddress(entity.lat, entity.lng, entity.mAddress);
                    entity.mAddress = null;
                }
            }
        }
    }
}
