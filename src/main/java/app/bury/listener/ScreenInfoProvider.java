package app.bury.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bury.G7BuryStaticsData;

/**
 * Supplies the reported path and title of a screen (activity or fragment) and names the screens
 * that are not reported.
 */
public interface ScreenInfoProvider {
    @Nullable
    G7BuryStaticsData staticsFor(@NonNull Object screen);

    boolean isExcluded(@NonNull String className);
}
