package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckApi;
import com.bratavik.android.truck.manager.net.entity.OrgSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.OrgSummaryResponse;
import com.chinawayltd.saas.gscc.map.model.CarDataLaunchMode;
import com.chinawayltd.saas.gscc.map.model.TruckStat;

import java.util.Collections;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Loads the vehicle counts of the car monitor (TruckStat) for its screens and tells the listener
 * set with setTruckStatListener: with the stat, or with null when the load failed. With autoRefresh
 * the count is loaded again every REFRESH_INTERVAL_MS (REPEAT launches) until stop().
 */
public class CarDataEngine {
    public static final long REFRESH_INTERVAL_MS = 30_000L;

    /** Why the listener is told: the first load, a repeat load, or the stat being closed. */
    public enum TruckStatLaunchMode {
        FIRST,
        REPEAT,
        CLOSE
    }

    private final Activity activity;
    /** Only the counts are loaded, not the vehicles themselves. */
    private final boolean statOnly;
    private final boolean autoRefresh;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Function2<? super TruckStatLaunchMode, ? super TruckStat, Unit> truckStatListener;
    private Set<CarDataLaunchMode> launchModes = Collections.emptySet();
    private TruckStat truckStat;
    private boolean loaded;
    private boolean stopped;
    private boolean mapShown;
    private RequestHandle request;

    private final Runnable repeatLoad = new Runnable() {
        @Override
        public void run() {
            load(true, null, launchModes);
        }
    };

    public CarDataEngine(Activity activity, boolean statOnly, boolean autoRefresh) {
        this.activity = activity;
        this.statOnly = statOnly;
        this.autoRefresh = autoRefresh;
    }

    public void setTruckStatListener(Function2<? super TruckStatLaunchMode, ? super TruckStat, Unit> listener) {
        this.truckStatListener = listener;
    }

    public TruckStat getTruckStat() {
        return truckStat;
    }

    public boolean isStatOnly() {
        return statOnly;
    }

    public boolean isMapShown() {
        return mapShown;
    }

    /** load with its defaults for the parameters whose bit is set in mask (1: repeat, 2: onLoaded). */
    public static void load$default(CarDataEngine engine, boolean repeat, Function0<Unit> onLoaded,
            Set<CarDataLaunchMode> modes, int mask, Object unused) {
        if ((mask & 1) != 0) {
            repeat = false;
        }
        if ((mask & 2) != 0) {
            onLoaded = null;
        }
        engine.load(repeat, onLoaded, modes);
    }

    /**
     * Loads the counts of the vehicles of modes; the listener hears FIRST for the first load after
     * creation or reset, REPEAT after that (or when repeat is true). onLoaded runs after the listener.
     */
    public void load(boolean repeat, Function0<Unit> onLoaded, Set<CarDataLaunchMode> modes) {
        stopped = false;
        launchModes = modes;
        final TruckStatLaunchMode mode = repeat || loaded ? TruckStatLaunchMode.REPEAT : TruckStatLaunchMode.FIRST;
        handler.removeCallbacks(repeatLoad);
        if (request != null) {
            request.cancel();
        }
        request = TruckApi.getOrgSummary(activity, new BaseApi.ResponseCallback<OrgSummaryResponse>() {
            @Override
            public void onResult(int code, OrgSummaryResponse result) {
                OrgSummaryEntity summary = result == null || !result.isSuccess() ? null : result.getData();
                deliver(mode, summary == null ? null : new TruckStat(summary.truckCount, summary.truckCount), onLoaded);
            }

            @Override
            public void onError2(int code, Throwable error) {
                deliver(mode, null, onLoaded);
            }
        });
    }

    private void deliver(TruckStatLaunchMode mode, TruckStat stat, Function0<Unit> onLoaded) {
        request = null;
        if (stopped || activity.isFinishing()) {
            return;
        }
        loaded = true;
        if (stat != null) {
            truckStat = stat;
        }
        if (truckStatListener != null) {
            truckStatListener.invoke(mode, stat);
        }
        if (onLoaded != null) {
            onLoaded.invoke();
        }
        if (autoRefresh) {
            handler.postDelayed(repeatLoad, REFRESH_INTERVAL_MS);
        }
    }

    /** Forgets the last stat, so the next load is a FIRST one again. */
    public void reset() {
        loaded = false;
        truckStat = null;
        mapShown = false;
    }

    /** Cancels the pending load and the repeat loads; nothing more is delivered until load. */
    public void stop() {
        stopped = true;
        handler.removeCallbacks(repeatLoad);
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /** Closes the stat; with notify the listener hears mode with no stat. */
    public void closeTruckStat(boolean notify, TruckStatLaunchMode mode) {
        truckStat = null;
        if (notify && truckStatListener != null) {
            truckStatListener.invoke(mode, null);
        }
    }

    /** Turns to the map: loads the counts again (a repeat load unless firstLoad), then runs onShown. */
    public void showMap(Activity host, boolean firstLoad, Function0<Unit> onShown) {
        mapShown = true;
        load(!firstLoad, onShown, launchModes);
    }
}
