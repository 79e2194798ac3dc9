/*
 * Matomo tracker callback added by initAppTracking. When the config is enabled, it logs every
 * parameter of each outgoing hit as key:value pairs at info level, and it always hands the same
 * TrackMe back unchanged.
 */
package app.bury;

import android.util.Log;

import androidx.annotation.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

final class TrackCallback implements Tracker.Callback {
    public static final TrackCallback INSTANCE = new TrackCallback();

    TrackCallback() {
    }

    @Override
    @Nullable
    public final TrackMe onTrack(TrackMe trackMe) {

        // getBuryConfig throws if configure never ran; the enabled flag only controls logging, not
        // whether the hit is sent.
        if (G7BuryEngineHelper.getBuryConfig(G7BuryEngineHelper.INSTANCE).isEnabled()) {
            final Map<String, String> map = trackMe.toMap();
            Intrinsics.checkNotNullExpressionValue(map, "trackMe.toMap()");
            // Capacity is sized to the map so adding one string per entry needs no resizing.
            Collection<String> collection = new ArrayList<>(map.size());
            for (Map.Entry entry : map.entrySet()) {
                collection.add(entry.getKey() + ":" + entry.getValue());
            }
            String format = String.format("Tracker.Callback.onTrack(%s)",
                    Arrays.copyOf(new Object[]{CollectionsKt.joinToString(collection, ", ", "", "", -1, "...", StringTransform.INSTANCE)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
            Log.i("G7BuryEngineHelper", format);
        }
        // Returning the TrackMe object it received lets the hit go on as it was.
        return trackMe;
    }
}
