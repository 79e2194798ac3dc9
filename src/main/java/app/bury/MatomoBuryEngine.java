/*
 * Analytics engine backed by the Matomo SDK. Its tracker is built on the first getTracker call
 * from the API URL and site id, using the Matomo instance for the application, and is then reused.
 * flush, onLowMemory and two trim levels all dispatch the tracker's queued hits.
 */
package app.bury;

import android.app.Application;

import androidx.annotation.NonNull;

import app.bury.listener.BuryEngine;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.matomo.sdk.Matomo;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;

public final class MatomoBuryEngine implements BuryEngine {

    @NonNull
    private final Application app;
    private final String apiUrl;
    private final int siteId;
    /**
     * Kotlin lazy holder, so the tracker is built once, on first getValue, and every later call
     * returns that same instance.
     */
    private final Lazy<Tracker> trackerLazy;

    public MatomoBuryEngine(@NonNull Application app, @NonNull String apiUrl, int siteId) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(apiUrl, "apiUrl");
        this.app = app;
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        // builds the tracker on first access
        final class TrackerFactory extends Lambda<Tracker> implements Function0<Tracker> {
            TrackerFactory() {
                super(0);
            }

            @Override
            @NonNull
            public final Tracker invoke() {
                // Reads the outer instance's fields, which are all assigned before this lazy is
                // created.
                return TrackerBuilder.createDefault(MatomoBuryEngine.this.apiUrl, MatomoBuryEngine.this.siteId).build(MatomoBuryEngine.this.getMatomo());
            }
        }
        this.trackerLazy = LazyKt.lazy(new TrackerFactory());
    }

    @Override
    @NonNull
    public Matomo getMatomo() {
        // Matomo.getInstance is looked up on each call; the check fails loudly if the SDK returns
        // null.
        Matomo matomoInstance = Matomo.getInstance(this.app);
        Intrinsics.checkNotNullExpressionValue(matomoInstance, "Matomo.getInstance(app)");
        return matomoInstance;
    }

    @NonNull
    public final Application getApp() {
        return this.app;
    }

    @Override
    @NonNull
    public Tracker getTracker() {
        return getCachedTracker();
    }

    @Override
    public void flush() {
        // Dispatching also builds the tracker if nothing has asked for it yet.
        getTracker().dispatch();
    }

    private final Tracker getCachedTracker() {
        return this.trackerLazy.getValue();
    }

    @Override
    public void onLowMemory() {
        getTracker().dispatch();
    }

    @Override
    public void onTrimMemory(int level) {
        // Only levels 20 (TRIM_MEMORY_UI_HIDDEN) and 80 (TRIM_MEMORY_COMPLETE) trigger a dispatch;
        // other levels are ignored.
        if (level == 20 || level == 80) {
            getTracker().dispatch();
        }
    }
}
