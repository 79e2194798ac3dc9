/*
 * Singleton that keeps all analytics state in static fields: the config, the engine, the
 * screen-tracking manager and a map of custom dimension values by index. configure must run first:
 * it records the base dimension index, clears the dimensions, flushes any earlier engine, builds a
 * MatomoBuryEngine from the config and then calls initAppTracking. Event and screen calls build a
 * fresh TrackHelper request, attach every stored dimension and send it through the engine's
 * tracker. The static getters throw an uninitialized-property exception before configure, so most
 * tracking calls fail until then, while flush and the memory callbacks just skip.
 */
package app.bury;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bury.listener.BuryEngine;
import app.bury.listener.BuryLifecycle;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.matomo.sdk.Tracker;
import org.matomo.sdk.extra.TrackHelper;

public final class G7BuryEngineHelper implements BuryLifecycle {
    @NonNull
    public static final G7BuryEngineHelper INSTANCE = new G7BuryEngineHelper();
    private static final String TAG = "G7BuryEngineHelper";
    private static BuryEngine mG7BuryEngine;
    /**
     * Base slot written by setDimension; setDimensionAtOffset1 and setDimensionAtOffset2 write the
     * next two slots.
     */
    private static int mG7DimensionIndex;
    private static ScreenTrackingManager mG7AppTracking;
    private static BuryConfig mG7BuryConfig;
    /**
     * Insertion-ordered map from dimension index to value, created in the static block. The same
     * map object is handed to ScreenTrackingManager, so later changes are visible there too.
     */
    private static final Map<Integer, String> mG7CustomDimensions;

    /**
     * First slot for appendDimension, three past the base. Example: configure(config, 5) reserves
     * slots 5, 6 and 7, and the first append writes slot 8.
     */
    private static int mG7NextDimensionIndex;

    private G7BuryEngineHelper() {
    }

    @NonNull
    private final Tracker getTracker() {
        return getBuryEngine(this).getTracker();
    }

    private void initAppTracking() {
        // The user id comes from the config, so a value stored by setUserIdValue is applied again
        // on the next configure that reuses that config.
        getTracker().setUserId(getBuryConfig(this).getCustomUserId());
        final TrackHelper track = TrackHelper.track();
        final ScreenTrackingManager newAppTracking = new ScreenTrackingManager(
                track,
                getBuryConfig(this).getApplication(),
                getBuryConfig(this),
                mG7CustomDimensions
        );
        // The old manager is flushed before its reference is replaced, so whatever it still holds
        // is handed on rather than lost.
        if (mG7AppTracking != null) getAppTracking(this).flush();
        mG7AppTracking = newAppTracking;
        // Lifecycle callbacks are tied to the tracker of the engine just built in configure.
        getAppTracking(this).createLifecycleCallbacks(getTracker());
        getTracker().addTrackingCallback(TrackCallback.INSTANCE);
    }

    @Override
    public void flush() {
        // The null checks make flush before configure do nothing instead of throwing.
        if (mG7AppTracking != null) getAppTracking(this).flush();
        if (mG7BuryEngine != null) getBuryEngine(this).flush();
    }

    public final void trackEvent(@NonNull String category, @NonNull String action) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(action, "action");
        // need to set custom dimensions
        final TrackHelper track = TrackHelper.track();
        // Each event gets a fresh TrackHelper, so every stored dimension has to be attached again
        // on every call.
        for (Map.Entry<Integer, String> entry : mG7CustomDimensions.entrySet()) {
            track.dimension(((Number) entry.getKey()).intValue(), entry.getValue());
        }
        track.event(category, action)
                .with(this.getTracker());
    }

    public final void configure(@NonNull BuryConfig g7BuryConfig, int dimensionIndex) {
        Intrinsics.checkNotNullParameter(g7BuryConfig, "g7BuryConfig");
        mG7DimensionIndex = dimensionIndex;
        // Three slots, base through base + 2, are kept for the fixed setters.
        int lastIndex = 3;
        mG7NextDimensionIndex = dimensionIndex + lastIndex;
        // Clearing drops all values from an earlier configuration, including appended ones.
        mG7CustomDimensions.clear();
        mG7BuryConfig = g7BuryConfig;

        // The old engine dispatches its queue before it is replaced by a new one built from the
        // new config.
        if (mG7BuryEngine != null) getBuryEngine(this).flush();
        mG7BuryEngine = new MatomoBuryEngine(getBuryConfig(this).getApplication(),getBuryConfig(this).getApiUrl(),getBuryConfig(this).getSiteId());
        initAppTracking();
    }

    public static /* synthetic */ void configure$default(G7BuryEngineHelper g7BuryEngineHelper, BuryConfig g7BuryConfig, int dimensionIndex, int mask, Object obj) {
        // Bit 2 of the mask means the caller left out dimensionIndex; for example, mask 2
        // configures with base index 0.
        if ((mask & 2) != 0) {
            dimensionIndex = 0;
        }
        g7BuryEngineHelper.configure(g7BuryConfig, dimensionIndex);
    }

    public final void onLowMemory() {
        // Memory callbacks are forwarded only once an engine exists.
        if (mG7BuryEngine != null) getBuryEngine(this).onLowMemory();
    }

    public final void onTrimMemory(int level) {
        if (mG7BuryEngine != null) getBuryEngine(this).onTrimMemory(level);
    }

    public final void trackScreen(@NonNull String path, @NonNull String title) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(title, "title");
        final TrackHelper.Screen screen = TrackHelper.track().screen(path).title(title);
        // need to set custom dimensions again
        for (Map.Entry<Integer, String> entry : mG7CustomDimensions.entrySet()) {
            screen.dimension(((Number) entry.getKey()).intValue(), entry.getValue());
        }
        // Goes through INSTANCE, which is the same singleton as this.
        screen.with(INSTANCE.getTracker());
    }

    public final void setDimension(@NonNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Overwrites the base slot, so a second call replaces the earlier name.
        mG7CustomDimensions.put(mG7DimensionIndex, name);
    }

    public final void appendDimension(@NonNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Post-increment gives each call its own slot, and the counter is reset only by configure.
        // Example: with base 5, two calls write slots 8 and 9.
        mG7CustomDimensions.put(mG7NextDimensionIndex++, name);
    }

    public final void setDimensionAtOffset1(@NonNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        mG7CustomDimensions.put(mG7DimensionIndex + 1, name);
    }

    public final void setDimensionAtOffset2(@NonNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        mG7CustomDimensions.put(mG7DimensionIndex + 2, name);
    }

    public final void setUserIdValue(@Nullable String userId) {
        // Throws before configure, because both the config and the tracker must exist.
        getBuryConfig(this).setCustomUserId(userId);
        getTracker().setUserId(userId);
    }

    public final void setVisitorId(@Nullable String visitorId) {
        getTracker().setVisitorId(visitorId);
    }

    // static accessors, also used by the property reference classes
    @NonNull
    public static final ScreenTrackingManager getAppTracking(G7BuryEngineHelper helper) {
        // The helper argument is unused; this getter and the next two read the static field and
        // throw UninitializedPropertyAccessException while it is null.
        ScreenTrackingManager screenTrackingManager = mG7AppTracking;
        if (screenTrackingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mG7AppTracking");
        }
        return screenTrackingManager;
    }

    public static final BuryEngine getBuryEngine(G7BuryEngineHelper helper) {
        BuryEngine buryEngine = mG7BuryEngine;
        if (buryEngine == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mG7BuryEngine");
        }
        return buryEngine;
    }

    @NonNull
    public static final BuryConfig getBuryConfig(G7BuryEngineHelper helper) {
        BuryConfig buryConfig = mG7BuryConfig;
        if (buryConfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mG7BuryConfig");
        }
        return buryConfig;
    }

    public static final void setAppTrackingRaw(G7BuryEngineHelper helper, ScreenTrackingManager appTracking) {
        // Raw setters store the value without flushing or registering anything, unlike configure.
        mG7AppTracking = appTracking;
    }

    public static final void setBuryEngine(G7BuryEngineHelper helper, BuryEngine buryEngine) {
        mG7BuryEngine = buryEngine;
    }

    static {
        // LinkedHashMap keeps insertion order, so dimensions are attached to hits in the order
        // they were first set.
        Map<Integer, String> dimensions = new LinkedHashMap<>();
        mG7CustomDimensions = dimensions;
    }
}
