package app.bury.listener;

import androidx.annotation.NonNull;

import org.matomo.sdk.Matomo;
import org.matomo.sdk.Tracker;

/**
 * The engine behind the tracking helper: owns the tracker and reacts to memory pressure.
 */
public interface BuryEngine extends BuryLifecycle {
    @NonNull
    Matomo getMatomo();

    @NonNull
    Tracker getTracker();

    void onLowMemory();

    void onTrimMemory(int level);
}
